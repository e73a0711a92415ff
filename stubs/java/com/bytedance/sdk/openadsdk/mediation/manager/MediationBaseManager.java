// Stand-in for the CSJ (Pangle) ad SDK: mediation manager type (the stand-in ads have none).
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();

    MediationAdEcpmInfo getBestEcpm();

    void destroy();
}
