// Stand-in for the Meishu (AdMate) ad SDK: rewarded video playback listener.
package com.meishu.sdk.core.ad.reward;

public interface RewardAdMediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError();

    void onSkippedVideo();
}
