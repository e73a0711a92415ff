// Stand-in for the CSJ (Pangle) ad SDK: entry point; init keeps the app id, start reports on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile Context sApp;
    private static volatile String sAppId;
    /** The application start succeeded for; null until then. */
    private static volatile Context sStartedApp;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sApp = context.getApplicationContext();
        sAppId = config.appId;
        sStartedApp = null;
    }

    public static void start(Callback callback) {
        Context app = sApp;
        boolean ok = app != null && !TextUtils.isEmpty(sAppId);
        sStartedApp = ok ? app : null;
        if (callback == null) {
            return;
        }
        post(() -> {
            if (ok) {
                callback.success();
            } else if (app == null) {
                callback.fail(-1, "SDK not initialised");
            } else {
                callback.fail(-3, "empty app id");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static boolean isStarted(Context context) {
        Context app = sStartedApp;
        return app != null && context != null && context.getApplicationContext() == app;
    }

    // answers come back from the ad server a moment after the request, on the main looper
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, 50);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }
}
