// Stand-in for the CSJ (Pangle) ad SDK: privacy/permission hooks supplied by the app.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

public interface TTCustomController {
    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();

    boolean isCanUseAndroidId();

    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    MediationPrivacyConfig getMediationPrivacyConfig();
}
