package com.bribetra.sdk.vast.ad.model;

import com.bribetra.sdk.model.time.TimeOffset;
import com.bribetra.sdk.util.XmlUtils;
import com.bribetra.sdk.vast.ad.media.MediaFile;
import com.bribetra.sdk.vast.error.VastError;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A VAST InLine ad: its linear video (media files, duration, skip offset, click-through and click
 * tracking) and its first static companion image. Without media files it has an error.
 */
public final class VastInLine extends VastAd {

    public final List<MediaFile> mediaFiles = new ArrayList<>();
    public final List<String> clickTrackingUrls = new ArrayList<>();
    public final long durationMs;
    public final String skipOffset;
    public final String clickThrough;
    public final String companionUrl;

    public VastInLine(Node node) {
        super(node);
        // Every MediaFile of every Linear creative is collected, in document order.
        NodeList files = XmlUtils.selectNodes(node, "Creatives/Creative/Linear/MediaFiles/MediaFile");
        for (int i = 0; i < files.getLength(); i++) {
            this.mediaFiles.add(new MediaFile((Element) files.item(i)));
        }
        String duration = XmlUtils.selectText(node, "Creatives/Creative/Linear/Duration");
        // Without a Duration element the duration is 0.
        this.durationMs = duration == null ? 0 : TimeOffset.parse(duration, 0).millis;
        NodeList linear = XmlUtils.selectNodes(node, "Creatives/Creative/Linear");
        // Only the first Linear's skipoffset is read. An absent attribute reads as an empty string
        // and is stored as null.
        String skip = linear.getLength() == 0 ? "" : ((Element) linear.item(0)).getAttribute("skipoffset");
        this.skipOffset = skip.isEmpty() ? null : skip;
        this.clickThrough = XmlUtils.selectText(node, "Creatives/Creative/Linear/VideoClicks/ClickThrough");
        // Blank ClickTracking texts are dropped by addTexts.
        addTexts(node, "Creatives/Creative/Linear/VideoClicks/ClickTracking", this.clickTrackingUrls);
        this.companionUrl = XmlUtils.selectText(node, "Creatives/Creative/CompanionAds/Companion/StaticResource");
        // An ad without media files still parses, and the error marks it unplayable.
        if (this.mediaFiles.isEmpty()) {
            this.error = VastError.NO_SUPPORTED_MEDIA;
        }
    }
}
