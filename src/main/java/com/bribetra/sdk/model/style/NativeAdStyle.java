package com.bribetra.sdk.model.style;

/**
 * How the app styles a native ad's views; the networks that draw their own views ignore it.
 */
public final class NativeAdStyle {
}
