// Stand-in for the Meishu (AdMate) ad SDK: init configuration (only the app id is used).
package com.meishu.sdk.core;

public class MSAdConfig {
    final String appId;

    private MSAdConfig(Builder b) {
        appId = b.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            return this;
        }

        public MSAdConfig build() {
            return new MSAdConfig(this);
        }
    }
}
