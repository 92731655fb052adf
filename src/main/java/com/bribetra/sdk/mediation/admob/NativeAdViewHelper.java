/*
 * Finds views inside a native ad container and undoes a NativeAdView wrapping. The searches walk
 * the views that LayoutSizes.collectViews returns for an empty class list, or use
 * LayoutSizes.findView. removeNativeAdView takes out the wrapper, moves its content back into the
 * container and empties the wrapper, and its Google calls go through the two SafeDK wrappers
 * below. An instance keeps only a context and an AdViewHelper made from it.
 */
package com.bribetra.sdk.mediation.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetra.sdk.util.view.AdViewHelper;
import com.bribetra.sdk.util.view.LayoutSizes;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdView;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NativeAdViewHelper {

	Context context = null;
	AdViewHelper viewCache = null;

	public NativeAdViewHelper(Context context) {
		this.context = context;
		this.viewCache = new AdViewHelper(this.context);
	}

	/**
	 * Returns the first TextView, in collectViews order, whose text equals the given string, or
	 * null if there is none. The string must not be null. String.equals matches only another
	 * String, so a view whose getText returns a styled CharSequence with the same characters is
	 * not found.
	 */
	static TextView findTextView(ViewGroup container, String text) {
		TextView textView = null;

		Iterator<View> it = LayoutSizes.collectViews(container, Collections.<Class<? extends View>>emptyList())
				.iterator();
		while (textView == null && it.hasNext()) {
			View cv = it.next();
			if (cv instanceof TextView && text.equals(((TextView) cv).getText())) {
				textView = (TextView) cv;
			}
		}

		return textView;
	}

	/**
	 * Collects every ImageView in the same traversal. The result is empty, never null, when there
	 * are none.
	 */
	static List<ImageView> findImageViews(ViewGroup container) {
		List<ImageView> imageViews = new ArrayList<>();
		for (View cv : LayoutSizes
				.collectViews(container, Collections.<Class<? extends View>>emptyList())) {
			if (cv instanceof ImageView) {
				imageViews.add((ImageView) cv);
			}
		}
		return imageViews;
	}

	static MediaView findMediaView(ViewGroup container) {
		return LayoutSizes
				.findView(container, MediaView.class);
	}

	/**
	 * Does nothing when the container holds no NativeAdView.
	 */
	static void removeNativeAdView(ViewGroup container) {
		NativeAdView nav = LayoutSizes
				.findView(container, NativeAdView.class);
		if (nav != null) {
			// Detach the wrapper first, then move the contents of its first child back into
			// container, but only when that child is a ViewGroup.
			container.removeView(nav);
			// With SafeDK disabled, this returns a plain new View, so moveChildren is skipped and
			// the wrapper is still taken out of the container, and its content is dropped with it.
			View child = safedkNativeAdViewGetChildAt(nav, 0);
			if (child instanceof ViewGroup) {
				LayoutSizes.moveChildren((ViewGroup) child, container);
			}
			safedkNativeAdViewRemoveAllViews(nav);
		}
	}

	// The calls below go through SafeDK: each one is logged, timed and skipped when the SDK is disabled.

	public static View safedkNativeAdViewGetChildAt(NativeAdView view, int index) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAdView;->getChildAt(I)Landroid/view/View;");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			// It returns a fresh empty View rather than null, so the caller's instanceof check
			// simply fails.
			return new View(SafeDK.getInstance().getApplicationContext());
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/formats/NativeAdView;->getChildAt(I)Landroid/view/View;");
		View childAt = view.getChildAt(index);
		instance.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAdView;->getChildAt(I)Landroid/view/View;");
		return childAt;
	}

	public static void safedkNativeAdViewRemoveAllViews(NativeAdView view) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAdView;->removeAllViews()V");
		// When disabled, the detached wrapper keeps its children.
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/formats/NativeAdView;->removeAllViews()V");
		view.removeAllViews();
		instance.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAdView;->removeAllViews()V");
	}

}
