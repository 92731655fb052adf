package com.fyber.inneractive.sdk.config;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;

/**
 * An ad unit's settings as its views read them: the display padding (dp) and the video's display
 * type.
 */
public class UnitConfig {
    /**
     * Both parts are built once in the constructor and never change.
     */
    private final DisplayConfig displayConfig;
    private final VideoConfig videoConfig;

    /**
     * padding is in dp, not pixels.
     */
    public UnitConfig(int padding, UnitDisplayType unitDisplayType) {
        this.displayConfig = new DisplayConfig(padding);
        this.videoConfig = new VideoConfig(unitDisplayType);
    }

    public DisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public static class DisplayConfig {
        private final int padding;

        DisplayConfig(int padding) {
            this.padding = padding;
        }

        public int getPadding() {
            return padding;
        }
    }

    public static class VideoConfig {
        private final UnitDisplayType unitDisplayType;

        VideoConfig(UnitDisplayType unitDisplayType) {
            this.unitDisplayType = unitDisplayType;
        }

        public UnitDisplayType getUnitDisplayType() {
            return unitDisplayType;
        }
    }
}
