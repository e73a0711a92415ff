// Stand-in for the Kuaishou (KS) ad SDK: entry point; init keeps the config, start reports on the main looper.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile Context sApp;
    private static volatile SdkConfig sConfig;
    /** The application start succeeded for; null until then. */
    private static volatile Context sStartedApp;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        sApp = context.getApplicationContext();
        sConfig = config;
        sStartedApp = null;
    }

    public static void start() {
        Context app = sApp;
        SdkConfig config = sConfig;
        boolean ok = app != null && config != null && !TextUtils.isEmpty(config.appId);
        sStartedApp = ok ? app : null;
        KsInitCallback callback = config != null ? config.startCallback : null;
        if (callback == null) {
            return;
        }
        post(() -> {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFail(-3, "empty app id");
            }
        });
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** Loads take no context, so the running application is compared with the one start succeeded for. */
    static boolean isStarted() {
        Context app = sStartedApp;
        return app != null && app == currentApplication();
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return sStartedApp;
        }
    }

    // answers come back from the ad server a moment after the request, on the main looper
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, 50);
    }
}
