package com.bribetra.sdk.vast.ad.model;

import com.bribetra.sdk.util.XmlUtils;
import com.bribetra.sdk.vast.error.VastError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An Ad of a VAST document (InLine or Wrapper) with its impression, error and event tracking
 * urls. level counts the wrappers above it (0 for an ad of the first document).
 */
public abstract class VastAd {

    public final List<String> impressionUrls = new ArrayList<>();
    public final List<String> errorUrls = new ArrayList<>();
    /**
     * Keyed by the event attribute, e.g. "start". Urls keep document order, and repeated events
     * append.
     */
    public final Map<String, List<String>> trackingUrls = new HashMap<>();
    public int level = 0;
    /**
     * null means playable; subclasses set it.
     */
    protected VastError error = null;

    protected VastAd(Node node) {
        addTexts(node, "Impression", this.impressionUrls);
        addTexts(node, "Error", this.errorUrls);
        // Only the tracking events of Linear creatives are read.
        NodeList events = XmlUtils.selectNodes(node, "Creatives/Creative/Linear/TrackingEvents/Tracking");
        for (int i = 0; i < events.getLength(); i++) {
            String event = events.item(i).getAttributes().getNamedItem("event").getNodeValue();
            // Unlike addTexts, empty urls are kept here.
            this.trackingUrls.computeIfAbsent(event, e -> new ArrayList<>()).add(events.item(i).getTextContent().trim());
        }
    }

    /**
     * The xpath is relative to the node. Texts that are blank after trimming are skipped.
     */
    static void addTexts(Node node, String xpath, List<String> into) {
        NodeList nodes = XmlUtils.selectNodes(node, xpath);
        for (int i = 0; i < nodes.getLength(); i++) {
            String text = nodes.item(i).getTextContent().trim();
            if (!text.isEmpty()) {
                into.add(text);
            }
        }
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Why the ad cannot be played, or null.
     */
    public VastError getError() {
        return this.error;
    }
}
