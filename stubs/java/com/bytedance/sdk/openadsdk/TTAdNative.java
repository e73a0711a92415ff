// Stand-in for the CSJ (Pangle) ad SDK: ad loader; every result arrives on the main looper after the call returns.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private static final int NOT_INITIALISED = -1;
    private static final int EMPTY_CODE_ID = -2;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        int error = check(slot);
        if (error != 0) {
            TTAdSdk.post(() -> listener.onError(error, message(error)));
            return;
        }
        // Past the checks the stub always succeeds with an ad made on the spot, unlike the real
        // SDK, which fetches ads from its server and can fail.
        TTRewardVideoAd ad = new TTRewardVideoAd();
        TTAdSdk.post(() -> listener.onRewardVideoAdLoad(ad));
        TTAdSdk.post(listener::onRewardVideoCached);
        TTAdSdk.post(() -> listener.onRewardVideoCached(ad));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        int error = check(slot);
        if (error != 0) {
            TTAdSdk.post(() -> listener.onError(error, message(error)));
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        TTAdSdk.post(() -> listener.onFullScreenVideoAdLoad(ad));
        TTAdSdk.post(listener::onFullScreenVideoCached);
        TTAdSdk.post(() -> listener.onFullScreenVideoCached(ad));
    }

    /** timeout is not used: the stand-in always answers well within it. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        int error = check(slot);
        if (error != 0) {
            TTAdSdk.post(() -> listener.onSplashLoadFail(new CSJAdError(error, message(error))));
            return;
        }
        // Splash load and render both always succeed here, while the real SDK's splash can fail at
        // either step.
        CSJSplashAd ad = new CSJSplashAd(context);
        TTAdSdk.post(() -> listener.onSplashLoadSuccess(ad));
        TTAdSdk.post(() -> listener.onSplashRenderSuccess(ad));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        int error = check(slot);
        if (error != 0) {
            TTAdSdk.post(() -> listener.onError(error, message(error)));
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
        TTAdSdk.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    private int check(AdSlot slot) {
        if (!TTAdSdk.isStarted(context)) {
            return NOT_INITIALISED;
        }
        if (slot == null || TextUtils.isEmpty(slot.codeId)) {
            return EMPTY_CODE_ID;
        }
        return 0;
    }

    private static String message(int error) {
        return error == NOT_INITIALISED ? "SDK not initialised" : "empty code id";
    }
}
