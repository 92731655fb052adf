package com.bribetra.sdk.util;

/**
 * Holds resources that must be given back.
 */
public interface Releasable {

    void release();
}
