package com.norsavan.smartcontrol;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import magic.security.plugins.NativeRSA;
import magic.wealth.plugins.MagicWealth;
import magic.wealth.plugins.service.csj.CsjBannerExpressAd;
import magic.wealth.plugins.service.csj.InterstitialFullAd;
import magic.wealth.plugins.service.csj.SplashAd;
import ms.security.debuggable.Dispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Java-side calls that no page makes, on a running app: MagicWealth's readers, the public CSJ
 * ad calls, the debuggable check and NativeRSA. Run: mvn -q test -Dtest=Examples
 */
@RunWith(RobolectricTestRunner.class)
public class Examples {

    @Test
    public void run() throws Throwable {
        AppHarness app = new AppHarness(true).launch();
        app.call("MagicWealth", "saveTenantId", new JSONObject().put("tenantId", "1001"));
        app.call("MagicWealth", "saveUserInfo", new JSONObject().put("userInfo", new JSONObject().put("id", 42))
                .put("loginInfo", new JSONObject().put("accessToken", "token-42")));
        app.call("MagicWealth", "saveAdPlatformAppId", new JSONObject().put("platform", "csj").put("appId", "5001001"));
        System.out.println("getTenantId: " + MagicWealth.getTenantId() + ", getUserId: " + MagicWealth.getUserId()
                + ", getAccessToken: " + MagicWealth.getAccessToken()
                + ", getAdPlatformAppId(csj): " + MagicWealth.getAdPlatformAppId(app.activity(), "csj", "none"));
        app.call("MagicWealth", "initAdPlatforms", new JSONObject().put("platforms", new JSONObject().put("csj", true)));
        app.settle();

        Activity activity = app.activity();
        System.out.println("new SplashAd(activity)");
        new SplashAd(activity);
        app.settle();
        System.out.println("new InterstitialFullAd(activity)");
        new InterstitialFullAd(activity);
        app.settle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialFullAd")) {
            System.out.println("log InterstitialFullAd: " + item.msg);
        }
        System.out.println("CsjBannerExpressAd.loadBannerAd(activity, parent, banner, \"103407026\", 0, 0)");
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout banner = new FrameLayout(activity);
        parent.addView(banner);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(parent);
        CsjBannerExpressAd.loadBannerAd(activity, parent, banner, "103407026", 0, 0);
        app.settle();
        for (int i = 0; i < banner.getChildCount(); i++) {
            TextView text = banner.getChildAt(i) instanceof TextView ? (TextView) banner.getChildAt(i) : null;
            System.out.println("banner shows " + banner.getChildAt(i).getClass().getSimpleName() + (text == null ? "" : " [" + text.getText() + "]"));
        }

        System.out.println("Dispatcher.dispatch(0, \"debuggable\", null): " + Dispatcher.dispatch(0, "debuggable", null));
        for (String text : new String[] {"hello", "hello", "你好"}) {
            System.out.println("NativeRSA.encrypt(\"" + text + "\"): " + NativeRSA.encrypt(text));
        }
    }
}
