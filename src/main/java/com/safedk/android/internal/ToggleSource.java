package com.safedk.android.internal;

import org.json.JSONArray;

/** An SDK's SafeDK toggles, read from DexBridge: the SDK toggle ("sdk") is off when DexBridge has it off. */
public class ToggleSource {

    static final String SDK_TOGGLE = "sdk";
    private final String sdkPackage;

    public ToggleSource(String sdkPackage) {
        this.sdkPackage = sdkPackage;
    }

    /** The keys of the toggles that are off; with the package, "package:key". */
    public JSONArray getDeactivatedToggles(boolean withPackage) {
        JSONArray keys = new JSONArray();
        if (!DexBridge.isSDKEnabled(sdkPackage)) {
            // Only the SDK toggle is reported, and the array is empty while the SDK is on. With
            // the package it reads e.g. "com.x:sdk".
            keys.put(withPackage ? sdkPackage + ":" + SDK_TOGGLE : SDK_TOGGLE);
        }
        return keys;
    }
}
