// Stand-in for the CSJ (Pangle) ad SDK: mediation ECPM info type.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    String getEcpm();

    String getSdkName();

    String getSlotId();

    String getRequestId();
}
