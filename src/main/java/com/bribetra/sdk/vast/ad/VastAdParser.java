/*
 * Turns a VAST DOM node into ad models, making each InLine or Wrapper child of an Ad element a
 * VastInLine or VastWrapper. The list is built on the first getAds call and then cached, and
 * getAdsAtLevel filters that cached list.
 */
package com.bribetra.sdk.vast.ad;

import com.bribetra.sdk.vast.ad.model.VastAd;
import com.bribetra.sdk.vast.ad.model.VastInLine;
import com.bribetra.sdk.vast.ad.model.VastWrapper;
import com.bribetra.sdk.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class VastAdParser {

	private Node node;
	private List<VastAd> ads = null;

	public VastAdParser(Node node) {
		this.node = node;
	}

	public final List<VastAd> getAds() {
		if (this.ads == null) {
			this.ads = new ArrayList<VastAd>();

			// The union matches both ad kinds under each Ad child of the stored node, keeping
			// their document order.
			NodeList adsNodes = XmlUtils.selectNodes(this.node, "Ad/InLine | Ad/Wrapper");

			for (int i = 0; i < adsNodes.getLength(); i++) {
				VastAd ad = null;
				Node adNode = adsNodes.item(i);

				// Any node that is neither kind leaves ad null and is skipped below.
				if ("InLine".equals(adNode.getNodeName())) {
					ad = new VastInLine(adNode);
				} else if ("Wrapper".equals(adNode.getNodeName())) {
					ad = new VastWrapper(adNode);
				}

				if (ad != null) {
					this.ads.add(ad);
				}
			}
		}

		return this.ads;
	}

	public final List<VastAd> getAdsAtLevel(int level) {
		List<VastAd> ads = new ArrayList<VastAd>();
		for (VastAd ad : this.getAds()) {
			// Ads carrying an error are dropped even when their level matches; no match yields an
			// empty list, never null.
			if (ad.getLevel() == level && ad.getError() == null) {
				ads.add(ad);
			}
		}

		return ads;
	}
}
