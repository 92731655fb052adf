package com.bribetra.sdk.model.ad.creative;

public enum CreativeType {
    /**
     * This is the only type, and every AdModel starts with it.
     */
    VIDEO
}
