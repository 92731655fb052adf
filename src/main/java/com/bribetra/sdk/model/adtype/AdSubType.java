package com.bribetra.sdk.model.adtype;

public enum AdSubType {
    /**
     * key is a fixed string, so renaming a constant does not change it.
     */
    VIDEO("video"),
    DISPLAY("display");

    public final String key;

    AdSubType(String key) {
        this.key = key;
    }
}
