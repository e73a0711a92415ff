/*
 * Requests a vertical, unmuted full-screen video ad for a fixed code id as soon as it is
 * constructed, and shows it once the video is cached. The constructor casts the context to
 * Activity, so a non-Activity context throws ClassCastException. Load errors are only logged. The
 * cached overload that receives the ad is the only path to showInterstitialFullAd. That method
 * attaches an interaction listener whose callbacks, apart from reading the show eCPM info, do
 * nothing, and then shows the ad.
 */
package magic.wealth.plugins.service.csj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

// 插屏广告 全屏视频
public class InterstitialFullAd {

    public InterstitialFullAd(Context context){
        // The request starts inside the constructor, so creating the object is what triggers it.
        // The instance keeps no fields.
        loadInterstitialFullAd((Activity) context);
    }

    private AdSlot buildInterstitialFullAdSlot(){
        return new AdSlot.Builder()
                .setCodeId("103407025")
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向：竖屏
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .build())
                .build();
    }
    private void loadInterstitialFullAd(Activity act){
        //step1:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(act);
        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = buildInterstitialFullAdSlot();
        //step3:调用loadFullScreenVideoAd()接口请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("InterstitialFullAd", "onError");
                Log.e("InterstitialFullAd", String.valueOf(code));
                Log.e("InterstitialFullAd", message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Loading alone does not show anything; showing waits for the cached callback.
                Log.e( "InterstitialFullAd", "onFullScreenVideoAdLoad");
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.e("InterstitialFullAd", "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Showing starts here, after the video is cached, rather than when the ad first
                // loads.
                showInterstitialFullAd(act,ttFullScreenVideoAd);
            }

        });
    }
    private void showInterstitialFullAd(Activity activity, TTFullScreenVideoAd ttFullScreenVideoAd){
        // A null activity or ad skips both the listener and the show call.
        if (activity != null && ttFullScreenVideoAd != null) {
            //step4:设置广告互动监听回调
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    MediationBaseManager mediationManager = ttFullScreenVideoAd.getMediationManager();
                    if (mediationManager != null) {
                        MediationAdEcpmInfo adEcpmInfo = mediationManager.getShowEcpm();
                        if (adEcpmInfo != null) {
                            adEcpmInfo.getEcpm();
                            adEcpmInfo.getSdkName();
                            adEcpmInfo.getSlotId();
                        }
                    }
                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            //step5:在获取到广告后展示
            ttFullScreenVideoAd.showFullScreenVideoAd(activity);


        }

    }
}
