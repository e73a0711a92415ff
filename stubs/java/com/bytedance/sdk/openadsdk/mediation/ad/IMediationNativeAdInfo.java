// Stand-in for the CSJ (Pangle) ad SDK: native ad info type.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationNativeAdInfo {
}
