// Stand-in for the Meishu (AdMate) ad SDK: rewarded video loader; results arrive on the main looper after the call returns.
package com.meishu.sdk.core.ad.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

public class RewardVideoLoader {
    private final Context context;
    private final MsAdSlot slot;
    private final RewardAdEventListener listener;

    public RewardVideoLoader(Context context, MsAdSlot slot, RewardAdEventListener listener) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        if (!AdSdk.isInitialised(context)) {
            post(() -> listener.onAdError(new AdErrorInfo(-1, "SDK not initialised")));
            return;
        }
        if (slot == null || TextUtils.isEmpty(slot.getPid())) {
            post(() -> listener.onAdError(new AdErrorInfo(-2, "empty code id")));
            return;
        }
        RewardVideoAd ad = new RewardVideoAd(slot.getPid(), listener);
        post(() -> listener.onAdReady(ad));
        post(() -> listener.onVideoCached(ad));
    }

    // answers come back from the ad server a moment after the request, on the main looper
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, 50);
    }
}
