package com.fyber.inneractive.sdk.util;

/**
 * A width and height in pixels; two sizes are equal when both values are.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        // An instance of a Size subclass can equal a plain Size.
        return other instanceof Size && ((Size) other).width == width && ((Size) other).height == height;
    }

    @Override
    public int hashCode() {
        // The fields are public and mutable, so changing a Size used as a hash key breaks lookups.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
