// Stand-in for the CSJ (Pangle) ad SDK: native-to-banner view hook.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationNativeToBannerListener {
    View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo adInfo);
}
