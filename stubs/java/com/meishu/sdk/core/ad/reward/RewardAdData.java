// Stand-in for the Meishu (AdMate) ad SDK: data of a loaded ad (the stand-in knows only its pid).
package com.meishu.sdk.core.ad.reward;

public class RewardAdData {
    private final String pid;

    RewardAdData(String pid) {
        this.pid = pid;
    }

    public String getEcpm() {
        return "";
    }

    public String getSdkName() {
        return null;
    }

    public String getReqId() {
        return null;
    }

    public String getPid() {
        return pid;
    }
}
