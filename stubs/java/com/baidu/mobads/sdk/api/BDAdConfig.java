// Stand-in for the Baidu Mobads SDK: init configuration; init() keeps the app id and reports on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BDAdConfig {

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    /** The application init succeeded for; null until then. */
    private static volatile Context sInitApp;
    private static volatile String sAppsid;

    private final Context app;
    private final String appsid;
    private final BDAdInitListener listener;

    private BDAdConfig(Builder b, Context context) {
        app = context.getApplicationContext();
        appsid = b.appsid;
        listener = b.listener;
    }

    public void init() {
        boolean ok = !TextUtils.isEmpty(appsid);
        sAppsid = appsid;
        sInitApp = ok ? app : null;
        if (listener != null) {
            post(ok ? listener::success : listener::fail);
        }
    }

    static boolean isInitialised(Context context) {
        Context app = sInitApp;
        return app != null && context != null && context.getApplicationContext() == app;
    }

    // answers come back from the ad server a moment after the request, on the main looper
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, 50);
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener listener;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setWXAppid(String wxAppId) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this, context);
        }
    }
}
