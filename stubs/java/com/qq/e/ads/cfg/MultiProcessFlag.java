// Stand-in for the Tencent GDT (Youlianghui) ad SDK: multi-process switch (accepted and ignored).
package com.qq.e.ads.cfg;

public final class MultiProcessFlag {

    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean multiProcess) {
    }
}
