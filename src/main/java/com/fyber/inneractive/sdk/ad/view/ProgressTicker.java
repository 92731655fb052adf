package com.fyber.inneractive.sdk.ad.view;

/**
 * Every 200 ms this advances the progress value and checks whether it has reached its maximum.<br>
 */
public final class ProgressTicker implements Runnable {

	final VideoAdView videoAdView;
	
	public ProgressTicker(VideoAdView videoAdView) {
		this.videoAdView = videoAdView;
	}
	
	@Override
	public final void run() {
		// The step matches the 200 ms repost delay.
		videoAdView.progress += 200;
		videoAdView.progressBar.setProgress(videoAdView.progress);

		// At progressMax, playback end is signalled, progress returns to 0 before onProgressReset,
		// and no further tick is posted.
		if (videoAdView.progress == videoAdView.progressMax) {
			videoAdView.onVideoPlaybackEnd();
			videoAdView.progress = 0;
			videoAdView.onProgressReset();
		} else {
			// Reposts through tickerTask rather than this instance.
			videoAdView.postDelayed(videoAdView.tickerTask, 200L);
		}
	}
}
