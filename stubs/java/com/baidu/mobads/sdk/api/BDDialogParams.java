// Stand-in for the Baidu Mobads SDK: download dialog options (accepted and ignored).
package com.baidu.mobads.sdk.api;

public class BDDialogParams {

    private BDDialogParams() {
    }

    public static class Builder {
        public Builder setDlDialogType(int type) {
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams();
        }
    }
}
