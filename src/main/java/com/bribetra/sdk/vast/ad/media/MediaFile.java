package com.bribetra.sdk.vast.ad.media;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A VAST MediaFile: the url of one encoding of the video, with its type, size and bitrate.
 */
public final class MediaFile implements Serializable {

    private final String url;
    private final String type;
    private final int width;
    private final int height;
    private final Integer bitrate;

    public MediaFile(Element element) {
        // The text is trimmed, so whitespace around the url in the element is dropped.
        this.url = element.getTextContent().trim();
        this.type = element.getAttribute("type");
        // A missing attribute reads as an empty string, which fails to parse and gives 0.
        this.width = parseInt(element.getAttribute("width"), 0);
        this.height = parseInt(element.getAttribute("height"), 0);
        // -1 marks a missing or unparsable bitrate. Any negative bitrate also becomes null.
        Integer bitrate = parseInt(element.getAttribute("bitrate"), -1);
        this.bitrate = bitrate < 0 ? null : bitrate;
    }

    private static int parseInt(String text, int orElse) {
        try {
            // Values such as "1.5" or "1,000" fall back to orElse.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    public String getUrl() {
        return this.url;
    }

    public String getType() {
        return this.type;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public Integer getBitrate() {
        return this.bitrate;
    }
}
