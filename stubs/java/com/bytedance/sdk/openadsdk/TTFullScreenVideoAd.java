// Stand-in for the CSJ (Pangle) ad SDK: loaded full-screen video; show delivers show, complete, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.function.Consumer;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private volatile FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return null;
    }

    /**
     * The activity is ignored and nothing appears on screen, unlike the real SDK, which plays the
     * video in its own activity.
     */
    public synchronized void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        deliver(FullScreenVideoAdInteractionListener::onAdShow);
        deliver(FullScreenVideoAdInteractionListener::onVideoComplete);
        deliver(FullScreenVideoAdInteractionListener::onAdClose);
    }

    /** Posts the event; the listener is read when it is delivered. */
    private void deliver(Consumer<FullScreenVideoAdInteractionListener> event) {
        TTAdSdk.post(() -> {
            FullScreenVideoAdInteractionListener l = listener;
            if (l != null) {
                event.accept(l);
            }
        });
    }
}
