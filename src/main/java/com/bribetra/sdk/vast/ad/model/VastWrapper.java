package com.bribetra.sdk.vast.ad.model;

import com.bribetra.sdk.util.XmlUtils;

import org.w3c.dom.Node;

/**
 * A VAST Wrapper: its ad is in the VAST document at adTagUri; its tracking adds to that ad's.
 */
public final class VastWrapper extends VastAd {

    public final String adTagUri;

    public VastWrapper(Node node) {
        super(node);
        // The document to load next. The urls read by VastAd are this wrapper's own.
        this.adTagUri = XmlUtils.selectText(node, "VASTAdTagURI");
    }
}
