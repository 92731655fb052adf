// Stand-in for Google Mobile Ads' reward item (outside ad SDK, not rebuilt).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
