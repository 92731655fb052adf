// Stand-in for an AppLovin SDK listener (outside ad SDK, not rebuilt).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
