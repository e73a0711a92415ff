// Stand-in for the Tencent GDT (Youlianghui) ad SDK: entry point; keeps the app id, start reports on the main looper.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static volatile Context sApp;
    private static volatile String sAppId;
    /** The application start succeeded for; null until then. */
    private static volatile Context sStartedApp;

    private GDTAdSdk() {
    }

    /** Keeps the app id and starts. */
    public static void init(Context context, String appId) {
        initWithoutStart(context, appId);
        start(null);
    }

    public static void initWithoutStart(Context context, String appId) {
        sApp = context.getApplicationContext();
        sAppId = appId;
        sStartedApp = null;
    }

    public static void start(OnStartListener listener) {
        Context app = sApp;
        boolean ok = app != null && !TextUtils.isEmpty(sAppId);
        sStartedApp = ok ? app : null;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (ok) {
                listener.onStartSuccess();
            } else {
                listener.onStartFailed(new IllegalStateException(
                        app == null ? "SDK not initialised" : "empty app id"));
            }
        }, 50);
    }

    /** Whether start succeeded for this context's application (read by the ad classes). */
    public static boolean isStarted(Context context) {
        Context app = sStartedApp;
        return app != null && context != null && context.getApplicationContext() == app;
    }
}
