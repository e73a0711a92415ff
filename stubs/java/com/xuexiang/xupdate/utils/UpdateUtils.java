// Stand-in for the XUpdate library: update helpers; getVersionCode reads the installed package's versionCode.
package com.xuexiang.xupdate.utils;

import android.content.Context;

public final class UpdateUtils {

    private UpdateUtils() {
    }

    /** The versionCode of the context's package, 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
