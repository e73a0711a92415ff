// Stand-in for the XUtil library: AppUtils.getPackageName returns the running application's package name.
package com.xuexiang.xutil.app;

import android.content.Context;

public final class AppUtils {

    private AppUtils() {
    }

    /** Package name of the running application (via ActivityThread.currentApplication), "" if unavailable. */
    public static String getPackageName() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? ((Context) app).getPackageName() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
