// Stand-in for an AppLovin SDK listener (outside ad SDK, not rebuilt).
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, java.util.Map map);
    void userOverQuota(AppLovinAd ad, java.util.Map map);
    void userRewardRejected(AppLovinAd ad, java.util.Map map);
    void validationRequestFailed(AppLovinAd ad, int code);
    void userDeclinedToViewAd(AppLovinAd ad);
}
