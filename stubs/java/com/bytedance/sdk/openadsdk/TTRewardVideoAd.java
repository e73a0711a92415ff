// Stand-in for the CSJ (Pangle) ad SDK: loaded rewarded video; show delivers show, complete, reward, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.function.Consumer;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private volatile RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return null;
    }

    /**
     * The activity is ignored and nothing appears on screen, unlike the real SDK, which plays the
     * video in its own activity.
     */
    public synchronized void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        deliver(RewardAdInteractionListener::onAdShow);
        deliver(RewardAdInteractionListener::onVideoComplete);
        deliver(l -> l.onRewardArrived(true, 0, new Bundle()));
        deliver(RewardAdInteractionListener::onAdClose);
    }

    /** Posts the event; the listener is read when it is delivered. */
    private void deliver(Consumer<RewardAdInteractionListener> event) {
        TTAdSdk.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l != null) {
                event.accept(l);
            }
        });
    }
}
