// Stand-in for the Kuaishou (KS) ad SDK: ad loader; results arrive on the main looper after the call returns.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    KsLoadManager() {
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (!KsAdSDK.isStarted()) {
            KsAdSDK.post(() -> listener.onError(-1, "SDK not initialised"));
            return;
        }
        if (scene == null || scene.posId <= 0) {
            KsAdSDK.post(() -> listener.onError(-2, "empty code id"));
            return;
        }
        // Always one ad made on the spot here; the real SDK fetches ads from its server and can
        // fail.
        List<KsRewardVideoAd> ads = new ArrayList<>();
        ads.add(new KsRewardVideoAd());
        KsAdSDK.post(() -> listener.onRewardVideoResult(ads));
        KsAdSDK.post(() -> listener.onRewardVideoAdLoad(ads));
    }
}
