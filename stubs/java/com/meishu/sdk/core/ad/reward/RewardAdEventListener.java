// Stand-in for the Meishu (AdMate) ad SDK: rewarded video load/reward listener.
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.Map;

public interface RewardAdEventListener {
    void onVideoCached(RewardVideoAd ad);

    void onAdReady(RewardVideoAd ad);

    void onReward(Map<String, Object> map);

    void onAdError(AdErrorInfo errorInfo);
}
