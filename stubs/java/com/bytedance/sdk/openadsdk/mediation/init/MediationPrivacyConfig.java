// Stand-in for the CSJ (Pangle) ad SDK: mediation privacy settings supplied by the app.
package com.bytedance.sdk.openadsdk.mediation.init;

public interface MediationPrivacyConfig {
    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();
}
