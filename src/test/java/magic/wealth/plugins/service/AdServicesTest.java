package magic.wealth.plugins.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import backend.BackendServer;

import com.norsavan.smartcontrol.AppHarness;
import com.norsavan.smartcontrol.TestBackend;

import magic.wealth.plugins.service.csj.CsjBannerExpressAd;
import magic.wealth.plugins.service.csj.InterstitialFullAd;
import magic.wealth.plugins.service.csj.SplashAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdServicesTest {
    private static final String[] PLATFORMS = {"csj", "ks", "baidu", "tencent", "ms"};
    private final AppHarness app = new AppHarness(false);
    private BackendServer backend;

    @Before
    public void launch() throws Exception {
        backend = TestBackend.get();
        app.launch();
    }

    private void initAdPlatforms(String... platforms) throws Exception {
        JSONObject enabled = new JSONObject();
        for (String platform : platforms) {
            // Each platform's app id is "500" plus its name, e.g. "500csj", saved before
            // initAdPlatforms enables it.
            app.call("MagicWealth", "saveAdPlatformAppId", new JSONObject().put("platform", platform).put("appId", "500" + platform));
            enabled.put(platform, true);
        }
        app.call("MagicWealth", "initAdPlatforms", new JSONObject().put("platforms", enabled));
        app.settle();
    }

    private String startAd(String platform, String codeId) throws Exception {
        // post returns a callback id at once; the answers arrive later and are read with
        // awaitResult by their sequence number.
        return app.post("MagicWealth", "startAd", new JSONObject().put("platform", platform).put("codeId", codeId));
    }

    private boolean reported(String text) {
        // Only /adlog posts count and the text may match anywhere in the body, so callers quote
        // field names such as "adCloseTime" to avoid partial matches.
        return backend.posts.stream().anyMatch(p -> p.startsWith("/adlog ") && p.contains(text));
    }

    @Test
    public void rewardedVideoOnEveryPlatformResolvesWithItsLog() throws Exception {
        initAdPlatforms(PLATFORMS);
        for (String platform : PLATFORMS) {
            // The code id ends in the length of the platform name, e.g. "7001003" for csj and
            // "7001005" for baidu.
            String callbackId = startAd(platform, "700100" + platform.length());
            // Answer 1 reports the start, answer 2 the reward with its load, show and reward
            // times, and answer 3 the close; the last two share one uuid.
            assertTrue(app.awaitResult(callbackId, 1).getJSONObject("data").getBoolean("success"));
            JSONObject reward = app.awaitResult(callbackId, 2).getJSONObject("data");
            JSONObject close = app.awaitResult(callbackId, 3).getJSONObject("data");
            assertTrue(platform + reward, reward.has("adLoadTime") && reward.has("adShowTime") && reward.has("rewardArrivedTime"));
            assertTrue(platform + close, close.has("adCloseTime"));
            assertEquals(reward.getString("uuid"), close.getString("uuid"));
            // The close is also reported to the ad log server, matched by its uuid.
            assertTrue(app.await(() -> reported("\"adCloseTime\"") && reported(close.optString("uuid"))));
        }
    }

    @Test
    public void startAdBeforeInitEndsInAnErrorLogAndAToast() throws Exception {
        // Baidu is left out here; its failure before init is covered by its own test.
        for (String platform : new String[] {"csj", "ks", "tencent", "ms"}) {
            JSONObject error = app.awaitResult(startAd(platform, "7001"), 2).getJSONObject("data");
            assertTrue(platform + error, error.has("adErrorTime") && error.has("errorCode"));
            assertFalse(error.has("adLoadTime"));
        }
        // One toast per failed platform, four in all.
        assertEquals(4, app.events.stream().filter(e -> e.startsWith("toast")).count());
    }

    @Test
    public void baiduLoadFailureAnswersAtOnceAndRetriesLater() throws Exception {
        String callbackId = startAd("baidu", "7002");
        app.awaitResult(callbackId, 1);
        long started = System.currentTimeMillis();
        JSONObject error = app.awaitResult(callbackId, 2).getJSONObject("data");
        assertTrue(error.toString(), error.has("adErrorTime"));
        // The error answer must come within two seconds, so the failure path may not block the
        // main thread.
        assertTrue("the failure callback held the main thread", System.currentTimeMillis() - started < 2000);
        app.settle();
        // After settling, the callback holds exactly seven answers: the start answer and six more.
        assertEquals(1 + 6, app.answers(callbackId).size());
    }

    @Test
    public void unknownPlatformStartsNothing() throws Exception {
        initAdPlatforms("csj");
        String callbackId = startAd("other", "7009");
        app.settle();
        // Only the first answer arrives and no report names code 7009, so an unknown platform
        // loads no ad.
        assertEquals(1, app.answers(callbackId).size());
        assertFalse(reported("\"7009\""));
    }

    @Test
    public void splashIsPreloadedAndShownFromTheSecondStart() throws Exception {
        initAdPlatforms("csj");
        // The first start shows no splash activity; after a restart the same init shows it.
        assertFalse(app.events.toString(), app.events.stream().anyMatch(e -> e.startsWith("shows")));
        app.restart();
        initAdPlatforms("csj");
        assertTrue(app.events.toString(), app.events.contains("shows MediationSplashActivity: [Splash ad]"));
        assertTrue(app.events.contains("finished MediationSplashActivity"));
        assertTrue(app.await(() -> reported("\"splashCountDownOverTime\"")));
    }

    private boolean splashOnScreen() {
        ArrayList<View> found = new ArrayList<>();
        app.activity().getWindow().getDecorView().findViewsWithText(found, "Splash ad", View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    @Test
    public void publicCsjCallsLoadAndShowTheirAds() throws Exception {
        initAdPlatforms("csj");
        new SplashAd(app.activity());
        assertTrue(app.await(this::splashOnScreen));
        new InterstitialFullAd(app.activity());
        FrameLayout parent = new FrameLayout(app.activity());
        FrameLayout banner = new FrameLayout(app.activity());
        // The parent starts hidden so the test can check that loading the banner makes it visible.
        parent.setVisibility(View.GONE);
        parent.addView(banner);
        ((ViewGroup) app.activity().findViewById(android.R.id.content)).addView(parent);
        CsjBannerExpressAd.loadBannerAd(app.activity(), parent, banner, "7003", 0, 0);
        app.settle();
        // The reports must include the splash label and an adShowTime.
        assertTrue(app.await(() -> reported("\"开屏广告\"") && reported("\"adShowTime\"")));
        assertTrue(ShadowLog.getLogsForTag("InterstitialFullAd").stream().anyMatch(l -> l.msg.equals("onFullScreenVideoCached")));
        // A loaded banner makes its hidden parent visible and adds exactly one view to the banner
        // container.
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertEquals(1, banner.getChildCount());
        // By this point the splash is no longer on screen.
        assertFalse(splashOnScreen());
    }
}
