// Stand-in for the Kuaishou (KS) ad SDK: start result callback.
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
