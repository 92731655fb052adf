package com.fyber.inneractive.sdk.ad.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Waits for the first layout with a non-zero size, then shows the last frame and hands over the bitmap.<br>
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {

	final VideoAdView videoAdView;
	final Bitmap lastFrame;
	
	LayoutChangeListener(VideoAdView videoAdView, Bitmap lastFrame) {
		this.videoAdView = videoAdView;
		this.lastFrame = lastFrame;
	}
	
	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Checks the video view's own size, not v's new bounds; zero-size layouts keep the
		// listener attached for the next pass.
		if (videoAdView.getWidth() > 0 &&  videoAdView.getHeight() > 0) {
			videoAdView.setLastFrameVisible(true);
			// Removed before setup, so later layouts do not repeat it.
			videoAdView.removeOnLayoutChangeListener(this);
			videoAdView.updateLastFrameSize(lastFrame);
		}
	}
}
