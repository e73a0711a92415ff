// Stand-in for the Kuaishou (KS) ad SDK: loaded rewarded video; show delivers start, end, reward, dismiss.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.KSAdInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extraMap);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }

    private volatile RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    /**
     * Always 0 in this stub, while the real SDK returns the loaded ad's price.
     */
    public int getECPM() {
        return 0;
    }

    public List<KSAdInfoData> getKSAdInfoDatas() {
        return new ArrayList<>();
    }

    /** The stand-in plays no inner ads, so this listener is never called. */
    public void setInnerAdInteractionListener(KsInnerAd.KsInnerAdInteractionListener listener) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments are ignored and nothing is played, unlike the real SDK, which shows the video
     * on screen.
     */
    public synchronized void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown) {
            return;
        }
        shown = true;
        deliver(RewardAdInteractionListener::onVideoPlayStart);
        deliver(RewardAdInteractionListener::onVideoPlayEnd);
        deliver(l -> l.onRewardVerify(new HashMap<>()));
        deliver(RewardAdInteractionListener::onPageDismiss);
    }

    /** Posts the event; the listener is read when it is delivered. */
    private void deliver(Consumer<RewardAdInteractionListener> event) {
        KsAdSDK.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l != null) {
                event.accept(l);
            }
        });
    }
}
