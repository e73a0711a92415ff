// Stand-in for the Meishu (AdMate) ad SDK: loaded rewarded video; show -> exposure, start, completed, reward, closed.
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;

import com.meishu.sdk.core.loader.InteractionListener;

import java.util.HashMap;

public class RewardVideoAd {
    private final RewardAdData data;
    private final RewardAdEventListener eventListener;
    private volatile InteractionListener interactionListener;
    private volatile RewardAdMediaListener mediaListener;
    private boolean shown;

    RewardVideoAd(String pid, RewardAdEventListener eventListener) {
        this.data = new RewardAdData(pid);
        this.eventListener = eventListener;
    }

    public RewardAdData getData() {
        return data;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setMediaListener(RewardAdMediaListener listener) {
        this.mediaListener = listener;
    }

    /** Events are posted and the listeners read at delivery, so listeners set just after this call still get them. */
    public synchronized void showAd(Activity activity) {
        // The activity is ignored and nothing appears on screen, unlike the real SDK, which plays
        // the video.
        if (shown) {
            return;
        }
        shown = true;
        RewardVideoLoader.post(() -> {
            InteractionListener l = interactionListener;
            if (l != null) {
                l.onAdExposure();
            }
        });
        RewardVideoLoader.post(() -> {
            RewardAdMediaListener l = mediaListener;
            if (l != null) {
                l.onVideoStart();
            }
        });
        RewardVideoLoader.post(() -> {
            RewardAdMediaListener l = mediaListener;
            if (l != null) {
                l.onVideoCompleted();
            }
        });
        RewardVideoLoader.post(() -> eventListener.onReward(new HashMap<>()));
        RewardVideoLoader.post(() -> {
            InteractionListener l = interactionListener;
            if (l != null) {
                l.onAdClosed();
            }
        });
    }
}
