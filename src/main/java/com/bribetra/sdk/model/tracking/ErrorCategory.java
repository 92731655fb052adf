package com.bribetra.sdk.model.tracking;

/**
 * GENERIC is the only category.
 */
public enum ErrorCategory {
    GENERIC
}
