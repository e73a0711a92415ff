/*
 * Requests a splash ad through the mediation loader without showing it, and records the load
 * outcome in a new lifecycle log. On a successful load it stores the ad and the log in the shared
 * AdCache and starts MediationSplashActivity, which reads both back and displays the ad.
 * preloadSplashAd must run first, because it sets the context and log that every listener callback
 * uses. It also builds the listeners before it hands the load listener to the loader. A failed
 * load or render only records the error on the log, and no activity is started.
 */
package magic.wealth.plugins.service.csj.splash;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import magic.wealth.plugins.entity.AdLifecycleLog;
import magic.wealth.plugins.service.csj.splash.config.TTAdManagerHolder;
import magic.wealth.plugins.service.csj.splash.utils.UIUtils;

public class MediationSplash {
    private static final String TAG = "TMe_Demo";

    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private Context context;
    private AdLifecycleLog log;

    public void preloadSplashAd(Context context) {
        this.context = context;
        // A new log is created on every call, and the callbacks from this load write to it. On
        // success it is the same object the activity later reports.
        this.log = new AdLifecycleLog("103406837", "穿山甲-Gromore", "开屏广告");
        // The accepted image size is the full screen width and height in pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("103406837")
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(context),
                        UIUtils.getScreenHeightInPx(context))
                .build();

        // If no loader is returned, nothing is requested and no callback fires, so the log stays
        // as it was created.
        TTAdNative adNativeLoader = TTAdManagerHolder.get().createAdNative(context);

        // This must run before loadSplashAd, because the load listener field is passed by value
        // into that call and would otherwise be null.
        initListeners();

        if (adNativeLoader != null) {
            // 只加载广告，不添加到页面
            adNativeLoader.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
        }
    }

    private void initListeners() {
        // 加载监听器
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // Rendering is not a show; the show is recorded when the ad is displayed.
                Log.d(TAG, "splash render success");
            }

            public void onSplashLoadSuccess() {
                log.markAdLoad();
                Log.d(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // A successful load is marked before the hand-off, so the cached log already
                // carries the load event.
                log.markAdLoad();
                Log.d(TAG, "splash load success");
                Intent intent = new Intent(context, MediationSplashActivity.class);
                // The ad and the log are cached before the activity starts, because its onCreate
                // reads both from AdCache.
                AdCache.getInstance().setSplashAd(csjSplashAd);
                AdCache.getInstance().setLog(log);
                ContextCompat.startActivity(context, intent, null);
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // On failure both the message and the code are recorded, and nothing is cached.
                // The activity is not started, so this log never reaches its onDestroy report.
                log.markError(csjAdError.getMsg());
                log.setErrorCode(csjAdError.getCode());
                Log.d(TAG, "splash load fail, errCode: " + csjAdError.getCode() +
                        ", errMsg: " + csjAdError.getMsg());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // Render failure is recorded the same way as a load failure.
                log.markError(csjAdError.getMsg());
                log.setErrorCode(csjAdError.getCode());
                Log.d(TAG, "splash render fail, errCode: " + csjAdError.getCode() +
                        ", errMsg: " + csjAdError.getMsg());
            }
        };

        // 交互监听器
        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                // The show is marked first. The mediation details are copied only when both the
                // manager and the shown-ad info exist.
                log.markAdShow();
                MediationBaseManager manager = csjSplashAd.getMediationManager();
                MediationAdEcpmInfo showEcpm = null;
                MediationAdEcpmInfo bestEcpm;
                if (manager != null) {
                    showEcpm = manager.getShowEcpm();
                }
                if (manager != null && showEcpm != null) {
                    bestEcpm = manager.getBestEcpm();
                    String ecpm = showEcpm.getEcpm();
                    String sdkName = showEcpm.getSdkName();
                    String slotId = showEcpm.getSlotId();
                    // When no best-eCPM info is available, null is stored rather than skipping the
                    // field.
                    log.setBestEcpm(bestEcpm != null ? bestEcpm.getEcpm() : null);
                    log.setRequestId(showEcpm.getRequestId());
                    log.setEcpm(ecpm);
                    log.setAdnName(sdkName);
                    log.setAdSlotId(slotId);
                }
                Log.d(TAG, "splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                log.markAdClick();
                Log.d(TAG, "splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                // 1: 点击跳过, 2: 倒计时结束, 3: 点击跳转
                switch (closeType) {
                    case 1:
                        log.markSplashSkipped();
                        Log.d(TAG, "开屏广告点击跳过");
                        break;
                    case 2:
                        log.markSplashCountDownOver();
                        Log.d(TAG, "开屏广告点击倒计时结束");
                        break;
                    case 3:
                        log.markSplashJumpClicked();
                        Log.d(TAG, "点击跳转");
                        break;
                }
            }
        };
    }
}
