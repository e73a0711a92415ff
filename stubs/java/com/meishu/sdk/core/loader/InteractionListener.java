// Stand-in for the Meishu (AdMate) ad SDK: ad interaction listener.
package com.meishu.sdk.core.loader;

public interface InteractionListener {
    void onAdClicked();

    void onAdExposure();

    void onAdClosed();
}
