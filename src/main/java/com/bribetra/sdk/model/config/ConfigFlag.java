package com.bribetra.sdk.model.config;

/**
 * Features the remote config switches on, listed by name under "f".
 */
public enum ConfigFlag {
    /**
     * Server names must match these constants exactly; RemoteConfig drops any other name.
     */
    ANDROID_ID,
    USER_DATA
}
