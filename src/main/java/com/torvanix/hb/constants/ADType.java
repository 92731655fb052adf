/*
 * String constants naming three ad formats, each equal to its own field name.
 */
package com.torvanix.hb.constants;

public class ADType {
	public static final String INTERSTITIAL = "INTERSTITIAL";
	public static final String REWARDED_VIDEO = "REWARDED_VIDEO";
	public static final String NATIVE = "NATIVE";
}
