// Stand-in for the Tencent GDT (Youlianghui) ad SDK: rewarded video; load -> load, cached; show -> show, expose, complete, reward, close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Only imitates a rewarded video: loadAD reports load and cache without fetching anything, showAD
 * displays nothing and just posts the show-to-close callbacks once, and volumeOn, token and the
 * three setters are ignored, unlike GDT, which fetches and plays a full-screen ad.
 */
public class RewardVideoAD {

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn,
                         String token) {
        this(context, posId, listener, volumeOn);
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void loadAD() {
        if (!GDTAdSdk.isStarted(context)) {
            post(() -> listener.onError(new AdError(-1, "SDK not initialised")));
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            post(() -> listener.onError(new AdError(-2, "empty code id")));
            return;
        }
        post(listener::onADLoad);
        post(listener::onVideoCached);
    }

    public synchronized void showAD() {
        if (shown) {
            return;
        }
        shown = true;
        post(listener::onADShow);
        post(listener::onADExpose);
        post(listener::onVideoComplete);
        post(() -> listener.onReward(new HashMap<>()));
        post(listener::onADClose);
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    /** 0: a video ad, the only kind the stand-in serves. */
    public int getRewardAdType() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    // answers come back from the ad server a moment after the request, on the main looper
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, 50);
    }
}
