package com.fyber.inneractive.sdk.config.enums;

/**
 * How an ad unit is shown, which decides the size of its view.
 */
public enum UnitDisplayType {
    /**
     * Only DEFAULT units take their video's size when autoSized is set.
     */
    DEFAULT,
    SQUARE,
    LANDSCAPE,
    MRECT
}
