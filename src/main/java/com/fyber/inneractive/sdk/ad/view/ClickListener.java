package com.fyber.inneractive.sdk.ad.view;

import android.view.View;

/**
 * Specialized click listener that forwards click actions to its {@link #videoAdView} instance's listener.
 */
final class ClickListener implements View.OnClickListener {

	final VideoAdView videoAdView;
	final int action;
	
	ClickListener(VideoAdView videoAdView, int action) {
		this.videoAdView = videoAdView;
		this.action = action;
	}
	
	@Override
	public final void onClick(View v) {
		// The listener is read at click time, so one set after construction is used; clicks with
		// no listener are dropped.
		if (videoAdView.listener != null) {
			videoAdView.listener.onClickAction(action);
		}
	}
}
