package com.applovin.impl.sdk;

/**
 * The AppLovin SDK's core instance, which the SDK hands to the views it creates
 * (AppLovinVideoView keeps it). The views call none of its members.
 */
public class SdkCore {
}
