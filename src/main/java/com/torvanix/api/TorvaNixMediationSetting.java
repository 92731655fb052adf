package com.torvanix.api;

/**
 * Extra load settings for one ad network, handed to that network's adapter; registered per
 * network firm id (see TorvaNixRewardVideoAd.addSetting).
 */
public interface TorvaNixMediationSetting {
}
