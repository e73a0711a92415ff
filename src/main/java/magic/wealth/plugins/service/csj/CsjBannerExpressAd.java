/*
 * Loads a banner express ad for a given code id and places its view into a caller-supplied inner
 * frame. The outer frame is removed from the activity's content view on load failure or dismissal.
 * loadBannerAd records the outer frame in a static field and builds the slot. On a non-empty
 * result it makes the outer frame visible and passes the first ad to showBannerView.
 * showBannerView wires show, render and dislike listeners, then swaps the express view into the
 * inner frame. Because the container field is static, a later load replaces it, and dislike
 * callbacks from an earlier ad then remove the newer container.
 */
package magic.wealth.plugins.service.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.List;

import magic.wealth.plugins.service.csj.splash.utils.UIUtils;

public class CsjBannerExpressAd {
    /**
     * Set on each loadBannerAd call and read by the dislike callbacks, so it holds only the most
     * recent outer frame.
     */
    public static FrameLayout bannerParentContainer;

    /**
     * width and height are not used; the express width is the screen width in dp, the requested
     * height is 0.
     */
    public static AdSlot buildBannerAdslot(Activity act, String codeId, int width, int height){
       return new AdSlot.Builder()
                .setImageAcceptedSize(750, 340)
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(act), 0)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMediationNativeToBannerListener(new MediationNativeToBannerListener() {
                            @Override
                            public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo mediationNativeAdInfo) {
                                return null;
                            }
                        }).build()
                )
                .build();

    }

    public static void loadBannerAd(Activity act, FrameLayout bannerParentFl, FrameLayout bannerFl, String codeId, int width, int height){
        bannerParentContainer = bannerParentFl;
        //step1:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(act);
        //step2:创建广告请求参数 AdSlot
        AdSlot adSlot = buildBannerAdslot(act,codeId,width,height);
        //step3:调用load广告请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                System.out.println("加载失败");
                // Shows the SDK's message and then detaches the outer frame from
                // android.R.id.content. Any exception, such as a null content view, is swallowed.
                Toast.makeText(act, s, Toast.LENGTH_SHORT).show();
                try {
                    FrameLayout content = act.findViewById(android.R.id.content);
                    content.removeView(bannerParentFl);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad in the list is shown. A null or empty list leaves the outer
                // frame untouched and invisible state unchanged.
                if (ads != null && ads.size() > 0) {
                    bannerParentFl.setVisibility(View.VISIBLE);
                    showBannerView(act, ads.get(0),bannerFl);
                }
            }
        });
    }

    public static void showBannerView(Activity act,TTNativeExpressAd bannerAd,ViewGroup bannerFl){
        // If either argument is null, no listener is set and nothing is added.
        if (bannerAd != null && bannerFl != null) {
            bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    System.out.println("广告点击");
                }

                @Override
                public void onAdShow(View view, int i) {
                    MediationBaseManager mediationManager = bannerAd.getMediationManager();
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
                public void onRenderFail(View view, String s, int i) {
                    System.out.println("广告渲染失败");
                    System.out.println("渲染失败");
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    System.out.println("广告渲染成功");
                }
            });
            //（可选）设置广告关闭回调
            bannerAd.setDislikeCallback(act, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    // Choosing a dislike reason clears the inner frame and then removes the outer
                    // frame. Cancelling, handled below, removes only the outer frame.
                    bannerFl.removeAllViews();//移除容器内容
                    //移除bannerParentContainer父布局
                    try {
                        FrameLayout content = act.findViewById(android.R.id.content);
                        content.removeView(bannerParentContainer);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onCancel() {
                    //移除bannerParentContainer父布局
                    try {
                        FrameLayout content = act.findViewById(android.R.id.content);
                        content.removeView(bannerParentContainer);
                    } catch (Exception ignored) {
                    }
                }
            });
            // The express view is taken only after the listeners are attached.
            View mExpressView = bannerAd.getExpressAdView();
            if (mExpressView != null) {
                // Clearing first keeps exactly one express view in the frame if this runs again
                // for the same frame.
                bannerFl.removeAllViews();
                bannerFl.addView(mExpressView);
            }
        }
    }
}
