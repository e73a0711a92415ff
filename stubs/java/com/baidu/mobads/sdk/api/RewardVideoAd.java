// Stand-in for the Baidu Mobads SDK: rewarded video; load -> loaded, downloaded; show -> show, completion, reward, close.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public class RewardVideoAd {

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onRewardVerify(boolean rewardVerify);

        void onAdSkip(float playScale);

        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String errorMessage);
    }

    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private volatile boolean ready;
    private boolean shown;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /**
     * setUserId ignores its argument in this stub, whereas the Baidu SDK sends the user id with
     * the reward for server-side verification.
     */
    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setBidFloor(int bidFloor) {
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    /** The failure callback carries only a message, so the code is put into it. */
    public void load() {
        if (!BDAdConfig.isInitialised(context)) {
            BDAdConfig.post(() -> listener.onAdFailed("SDK not initialised (-1)"));
            return;
        }
        if (TextUtils.isEmpty(adPlaceId)) {
            BDAdConfig.post(() -> listener.onAdFailed("empty code id (-2)"));
            return;
        }
        BDAdConfig.post(listener::onAdLoaded);
        BDAdConfig.post(() -> {
            ready = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public synchronized void show() {
        if (!ready || shown) {
            return;
        }
        shown = true;
        BDAdConfig.post(listener::onAdShow);
        BDAdConfig.post(listener::playCompletion);
        BDAdConfig.post(() -> listener.onRewardVerify(true));
        BDAdConfig.post(() -> listener.onAdClose(1f));
    }

    /**
     * Always an empty string here, while the Baidu SDK reports the price level of a loaded ad.
     */
    public String getECPMLevel() {
        return "";
    }

    /** The stand-in runs no auction, so the bidding listener is never called. */
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
    }
}
