/*
 * Loads a splash ad for a fixed code id when constructed and records its lifecycle in an
 * AdLifecycleLog. Once the ad renders, it is overlaid on the activity. Load and render failures
 * only record the message and code in the log. A render success adds a full-size FrameLayout over
 * the content and passes it to showSplashAd, which sets the listener and shows the view. The close
 * callback removes that frame again. The log is filled here but not sent anywhere by this class.
 */
package magic.wealth.plugins.service.csj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import magic.wealth.plugins.entity.AdLifecycleLog;
import magic.wealth.plugins.service.csj.splash.utils.UIUtils;

public class SplashAd {
    /**
     * Written only by this instance's callbacks.
     */
    private AdLifecycleLog log;

    public SplashAd(Context context){
        this.log = new AdLifecycleLog("103406837", "穿山甲-Gromore","开屏广告");
        // The context is cast to Activity, so any other context throws ClassCastException.
        loadSplashAd((Activity) context);
    }

    private AdSlot buildSplashAdslot(){
        return new AdSlot.Builder()
                .setCodeId("103406837")
                .build();
    }

    private void loadSplashAd(Activity act){
        //step1:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(act);
        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = buildSplashAdslot();
        //step3:调用loadSplashAd()接口请求广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // Load success only marks the log. The view is shown after render success.
                log.markAdLoad();
                Log.e( "InterstitialFullAd", "onFullScreenVideoAdLoad");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                log.markError(error.getMsg());
                log.setErrorCode(error.getCode());
                Log.e( "InterstitialFullAd", "onFullScreenVideoAdLoad");
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // The splash view goes into a new FrameLayout laid over act's content at this
                // point; it is removed when the splash closes.
                FrameLayout splashContainer = new FrameLayout(act);
                act.addContentView(splashContainer, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                showSplashAd(ad,splashContainer);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                log.markError(error.getMsg());
                log.setErrorCode(error.getCode());
                Log.e( "InterstitialFullAd", "onFullScreenVideoAdLoad");
            }
        },30);
    }
    private void showSplashAd(CSJSplashAd ad, FrameLayout frameLayout){
        // If either argument is null, this returns without showing, and the frame added on render
        // success stays over the content.
        if (ad == null || frameLayout == null) {
          return;
        }
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                //开发者回调代码写到此处
                log.markAdShow();
                // eCPM, channel and slot are copied only when the mediation manager and its show
                // info exist. The show mark is recorded regardless.
                MediationBaseManager mediationManager = ad.getMediationManager();
                if (mediationManager != null) {
                    MediationAdEcpmInfo adEcpmInfo = mediationManager.getShowEcpm();
                    if (adEcpmInfo != null) {
                        String ecpm = adEcpmInfo.getEcpm();
                        String sdkName = adEcpmInfo.getSdkName();
                        String slotId = adEcpmInfo.getSlotId();
                        log.setEcpm(ecpm);
                        log.setAdnName(sdkName);
                        log.setAdSlotId(slotId);
                    }
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                //开发者回调代码写到此处
                log.markAdClick();
                System.out.println("onSplashAdClick");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                //开发者回调代码写到此处
                log.markAdClose();
                // Removes the overlay frame added on render success, uncovering the activity.
                UIUtils.removeFromParent(frameLayout);
                System.out.println("onSplashAdClose");
            }
        });
        //step5:在获取到广告后展示
        ad.showSplashView(frameLayout);
    }
}
