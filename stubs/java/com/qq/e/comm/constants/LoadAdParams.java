// Stand-in for the Tencent GDT (Youlianghui) ad SDK: load parameters (accepted and ignored).
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    public void setDevExtra(Map<String, String> devExtra) {
    }
}
