// Stand-in for the Kuaishou (KS) ad SDK: ad info entry type (the stand-in ads list none).
package com.kwad.sdk.api.model;

public interface KSAdInfoData {
    String getProductName();
}
