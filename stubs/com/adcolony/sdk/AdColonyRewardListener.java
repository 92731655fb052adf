// Stand-in for AdColony's reward listener (outside ad SDK, not rebuilt).
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
