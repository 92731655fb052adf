/*
 * Carries a VastError plus the ads it concerns, with a message built from the error's code. Every
 * public constructor funnels into one of two private ones, one taking a detail message and one a
 * cause. Both store the error and copy the given ads into the ads list.
 */
package com.bribetra.sdk.vast.error;

import com.bribetra.sdk.vast.ad.model.VastAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class VastException extends Exception {

	public VastError error;
	public List<VastAd> ads = new ArrayList<VastAd>();

	public VastException(VastError error) {
		this(error, new ArrayList<VastAd>(), (String) null);
	}

	public VastException(VastError error, VastAd ad) {
		this(error, Collections.singletonList(ad), (String) null);
	}

	public VastException(VastError error, VastAd ad, String message) {
		this(error, Collections.singletonList(ad), message);
	}

	/**
	 * The given ads are copied, so the exception's list stays separate from the caller's list.
	 */
	private VastException(VastError error, List<? extends VastAd> ads, String message) {
		super(buildMessage(error, message));

		this.error = error;
		this.ads.addAll(ads);
	}

	public VastException(VastError error, String message) {
		this(error, new ArrayList<VastAd>(), message);
	}

	/**
	 * The cause variant passes no detail, so its message holds only the code.
	 */
	private VastException(VastError error, List<? extends VastAd> ads, Throwable cause) {
		super(buildMessage(error, null), cause);

		this.error = error;
		this.ads.addAll(ads);
	}

	public VastException(VastError error, Throwable cause) {
		this(error, new ArrayList<VastAd>(), cause);
	}

	public VastException(VastError error, List<? extends VastAd> ads) {
		this(error, ads, (String) null);
	}

	/**
	 * For example, code 100 with message "bad" gives "VAST Error: 100. bad", and a null message
	 * gives "VAST Error: 100"; Locale.US keeps the digits in one fixed form.
	 */
	private static String buildMessage(VastError error, String message) {
		if (message == null) {
			return String.format(Locale.US, "VAST Error: %d", error.code);
		} else {
			return String.format(Locale.US, "VAST Error: %d. %s", error.code, message);
		}
	}

}
