// Stand-in for the Meishu (AdMate) ad SDK: entry point; init keeps the app id (it has no result callback).
package com.meishu.sdk.core;

import android.content.Context;
import android.text.TextUtils;

public final class AdSdk {

    /** The application init succeeded for; null until then. */
    private static volatile Context sInitApp;
    private static volatile String sAppId;

    private AdSdk() {
    }

    public static void init(Context context, MSAdConfig config) {
        sAppId = config.appId;
        sInitApp = TextUtils.isEmpty(config.appId) ? null : context.getApplicationContext();
    }

    /** Whether init succeeded for this context's application (read by the ad classes). */
    public static boolean isInitialised(Context context) {
        Context app = sInitApp;
        return app != null && context != null && context.getApplicationContext() == app;
    }
}
