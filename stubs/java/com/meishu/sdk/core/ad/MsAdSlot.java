// Stand-in for the Meishu (AdMate) ad SDK: ad request (only the pid is used).
package com.meishu.sdk.core.ad;

public class MsAdSlot {
    private final String pid;

    private MsAdSlot(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public static class Builder {
        private String pid;

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setVideoMute(boolean mute) {
            return this;
        }

        public MsAdSlot build() {
            return new MsAdSlot(pid);
        }
    }
}
