// Stand-in for the Meishu (AdMate) ad SDK: logging helper over android.util.Log.
package com.meishu.sdk.core.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
