package com.fyber.inneractive.sdk.util;

/**
 * How BlurUtil blurs: the radius in pixels of the scaled-down image, the down-scaling factor
 * (sampling), and the size of the result.
 */
public class BlurOptions {
    public int radius;
    /**
     * BlurUtil treats values below 1 as 1, and does the same with width and height.
     */
    public int sampling = 1;
    public int width;
    public int height;
}
