// Stand-in for the Baidu Mobads SDK: bidding result callback.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean win, String msg, HashMap<String, Object> ext);
}
