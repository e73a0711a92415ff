/*
 * A full-screen activity that displays the splash ad preloaded by MediationSplash, taking the ad
 * and its lifecycle log from AdCache. In onCreate the ad's view becomes the content view, and a
 * listener records show, click and close events on the log. Any close finishes the activity, and
 * with no cached ad it finishes at once. A main-thread timer also finishes it after 10 seconds.
 * onDestroy reports the log and then destroys the ad's mediation manager. loadAndShowSplashAd and
 * initListeners instead load and render an ad into mSplashContainer inside the activity, write to
 * the same log, and finish on a load or render failure.
 */
package magic.wealth.plugins.service.csj.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import magic.wealth.plugins.entity.AdLifecycleLog;
import magic.wealth.plugins.service.csj.splash.config.TTAdManagerHolder;
import magic.wealth.plugins.service.csj.splash.utils.UIUtils;
import magic.wealth.plugins.utils.HttpUtil;

public class MediationSplashActivity extends Activity {
    private static final String TAG = "TMe_Demo";

    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private CSJSplashAd mCsjSplashAd;
    private FrameLayout mSplashContainer;
    private AdLifecycleLog log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 从缓存中获取预加载的广告
        CSJSplashAd preloadedAd = AdCache.getInstance().getSplashAd();
        // The callbacks below write to the log object that the preloading code created, so load
        // and display events end up in one record.
        log = AdCache.getInstance().getLog();
        if (preloadedAd != null) {
            // Kept so that onDestroy releases the ad's mediation manager.
            mCsjSplashAd = preloadedAd;
            // The SDK's splash view becomes the entire content view, and no separate layout is
            // inflated.
            setContentView(preloadedAd.getSplashView());
            preloadedAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    MediationBaseManager manager = csjSplashAd.getMediationManager();
                    MediationAdEcpmInfo showEcpm = null;
                    MediationAdEcpmInfo bestEcpm;
                    if (manager != null) {
                        showEcpm = manager.getShowEcpm();
                    }
                    // The mediation details are copied only when both the manager and the shown-ad
                    // info exist. In this handler the show is marked after they are copied.
                    if (manager != null && showEcpm != null) {
                        bestEcpm = manager.getBestEcpm();
                        String ecpm = showEcpm.getEcpm();
                        String sdkName = showEcpm.getSdkName();
                        String slotId = showEcpm.getSlotId();
                        log.setBestEcpm(bestEcpm != null ? bestEcpm.getEcpm() : null);
                        log.setRequestId(showEcpm.getRequestId());
                        log.setEcpm(ecpm);
                        log.setAdnName(sdkName);
                        log.setAdSlotId(slotId);
                    }
                    log.markAdShow();
                }

                @Override
                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                    log.markAdClick();
                }

                @Override
                public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                    // 1: 点击跳过, 2: 倒计时结束, 3: 点击跳转
                    if (closeType == 1) {
                        log.markSplashSkipped();
                        Log.d(TAG, "开屏广告点击跳过");
                    } else if (closeType == 2) {
                        log.markSplashCountDownOver();
                        Log.d(TAG, "开屏广告点击倒计时结束");
                    } else if (closeType == 3) {
                        log.markSplashJumpClicked();
                        Log.d(TAG, "点击跳转");
                    }
                    // Finishing leads to onDestroy, which reports the log with whichever close
                    // event was recorded.
                    finish();
                }
            });
        } else {
            // With nothing to show, the activity finishes at once, and onDestroy still reports the
            // log.
            finish();
        }
        // 最多展示10秒
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, 10000);
    }

    /**
     * 加载并显示广告
     */
    private void loadAndShowSplashAd() {
        // This uses the same code ID and full-screen size as the preload request in
        // MediationSplash.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("103406837")
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(MediationSplashActivity.this),
                        UIUtils.getScreenHeightInPx(MediationSplashActivity.this))
                .build();
        TTAdNative adNativeLoader = TTAdManagerHolder.get().createAdNative(this);
        // The listeners are built first, because the load listener field is read as an argument on
        // the next call.
        initListeners();
        if (adNativeLoader != null) {
            // 3500 is the SDK timeout argument, the same as in the preload.
            adNativeLoader.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
        }
    }

    private void initListeners() {
        // 加载监听器
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // The show is recorded by onSplashAdShow once the view is displayed.
                Log.d(TAG, "splash render success");
                // The rendered ad is stored so that onDestroy can release its mediation manager.
                mCsjSplashAd = csjSplashAd;
                // The interaction listener is attached before the view is added, so the show
                // callback reaches it.
                mCsjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View view = mCsjSplashAd.getSplashView();
                // The view is detached from any previous parent first, because Android throws
                // IllegalStateException when a view that already has a parent is added.
                UIUtils.removeFromParent(view);
                // Clearing the container leaves only the newly rendered splash view in it.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
            }

            public void onSplashLoadSuccess() {
                log.markAdLoad();
                Log.d(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                log.markAdLoad();
                Log.d(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                log.markError(csjAdError.getMsg());
                log.setErrorCode(csjAdError.getCode());
                Log.d(TAG, "splash load fail, errCode: " + csjAdError.getCode() +
                        ", errMsg: " + csjAdError.getMsg());
                // A failed load ends the activity, so onDestroy reports a log that already carries
                // the error message and code.
                finish();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                log.markError(csjAdError.getMsg());
                log.setErrorCode(csjAdError.getCode());
                Log.d(TAG, "splash render fail, errCode: " + csjAdError.getCode() +
                        ", errMsg: " + csjAdError.getMsg());
                // A failed render ends the activity in the same way as a failed load.
                finish();
            }
        };

        // 交互监听器
        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                // In this handler the show is marked before the mediation details are copied.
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
                    // When no best-eCPM info is available, null is stored.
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
                // The close types are 1 for skip, 2 for countdown end and 3 for a jump click.
                if (closeType == 1) {
                    log.markSplashSkipped();
                    Log.d(TAG, "开屏广告点击跳过");
                    } else if (closeType == 2) {
                    log.markSplashCountDownOver();
                    Log.d(TAG, "开屏广告点击倒计时结束");
                    } else if (closeType == 3) {
                    log.markSplashJumpClicked();
                    Log.d(TAG, "点击跳转");
                }
                // Every close, including an unlisted type, finishes the activity.
                finish();
            }
        };
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // The log is reported on every destroy, whether the ad closed, failed, hit the 10-second
        // limit or was never cached, and before the manager is released.
        HttpUtil.reportAdLog(log);
        super.onDestroy();
        // mCsjSplashAd is the preloaded ad shown in onCreate, or the ad rendered by
        // loadAndShowSplashAd.
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            // The manager is fetched again here and is destroyed only after the null check above.
            mCsjSplashAd.getMediationManager().destroy();
        }
    }
}
