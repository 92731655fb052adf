package com.fyber.inneractive.sdk.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.ui.IAsmoothProgressBar;
import com.fyber.inneractive.sdk.util.BlurOptions;
import com.fyber.inneractive.sdk.util.BlurUtil;
import com.fyber.inneractive.sdk.util.IAlog;
import com.fyber.inneractive.sdk.util.Size;
import com.fyber.inneractive.sdk.util.WeakRefUtil;
import com.fyber.inneractive.videokit.R;

import java.lang.ref.WeakReference;

public abstract class VideoAdView extends AdViewBase {
    public int playbackPosition;
    protected Button endCardButton;
    protected View endCardView;
    public IAsmoothProgressBar progressBar;
    public ImageView muteButton;
    public Runnable hideRunnable;
    public int pendingSeekPosition;
    protected ImageView lastFrameView;
    protected ViewGroup textureHost;
    protected TextView ctaText;
    public TextView remainingTimeView;
    protected TextView skipButton;
    protected ViewGroup endCardOverlay;
    protected View defaultEndCardOverlay;
    public ImageView expandCollapseButton;
    protected View pausedOverlay;
    protected View bufferingOverlay;
    protected View errorOverlay;
    Size layoutSize;
    boolean expanded = false;
    /**
     * Playback progress in ms: the host sets progressMax and posts tickerTask, which advances
     * progress every 200 ms and ends playback at progressMax.
     */
    public int progress;
    public int progressMax;
    public final Runnable tickerTask = new ProgressTicker(this);
    /**
     * -1 marks the video size as unknown; computeFrameSize then fills the whole area.
     */
    protected int videoWidth = -1;
    protected int videoHeight = -1;
    private boolean ready = false;
    /**
     * Stays 0x0 until the first measure pass. setLastFrameBitmap relies on that to defer sizing.
     */
    Size frameSize = new Size(0, 0);
    private Size measuredSize = new Size(0, 0);

    private void init(Context context) {
        IAlog.log(IAlog.prefix(this) + "ctor called");
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.ia_video_view, this, true);
        setBackgroundColor(this.getResources().getColor(R.color.ia_video_background_color));
        lastFrameView = findViewById(R.id.ia_iv_last_frame);
        textureHost = findViewById(R.id.ia_texture_view_host);
        muteButton = findViewById(R.id.ia_iv_mute_button);
        ctaText = findViewById(R.id.ia_tv_call_to_action);
        expandCollapseButton = findViewById(R.id.ia_iv_expand_collapse_button);
        remainingTimeView = findViewById(R.id.ia_tv_remaining_time);
        progressBar = findViewById(R.id.ia_video_progressbar);
        defaultEndCardOverlay = findViewById(R.id.ia_default_endcard_video_overlay);
        endCardOverlay = findViewById(R.id.ia_endcard_video_overlay);
        pausedOverlay = findViewById(R.id.ia_paused_video_overlay);
        bufferingOverlay = findViewById(R.id.ia_buffering_overlay);
        errorOverlay = findViewById(R.id.ia_error_overlay);
        skipButton = findViewById(R.id.ia_tv_skip);
        endCardButton = findViewById(R.id.ia_b_end_card_call_to_action);

        // the number tells the click listener which overlay was clicked
        setOverlayClickListener(muteButton, 1);
        setOverlayClickListener(ctaText, 3);
        setOverlayClickListener(endCardButton, 8);
        setOverlayClickListener(expandCollapseButton, 5);
        setOverlayClickListener(textureHost, 7);
        setOverlayClickListener(skipButton, 6);
        setOverlayClickListener(errorOverlay, -1);
        setOverlayClickListener(findViewById(R.id.ia_default_endcard_video_overlay), -1);


        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoAdView(Context context) {
        super(context, '\0');
        init(context);
    }

    public abstract void refreshLayout();

    void onVideoPlaybackEnd() {
        if (listener != null) {
            listener.onVideoPlaybackEnd();
        }
    }

    void onProgressReset() {
        progressBar.setProgress(progress);
    }

    public void setMuteButtonState(boolean isMuted) {
        setMuteButtonStateImpl(isMuted);
    }

    public void setRemainingTime(String remaining) {
        setRemainingTimeImpl(remaining);
    }

    /**
     * Returns the view group that hosts the texture view.
     *
     * @return
     */
    protected ViewGroup getTextureHostImpl() {
        return textureHost;
    }

    protected void setVideoSizeImpl(int width,
                                    int height, boolean expanded) {
        // Only stores the values; nothing is measured or relaid out here.
        this.videoWidth = width;
        this.videoHeight = height;
        this.expanded = expanded;
    }

    /**
     * Sets the last frame image view visibility
     *
     * @param isVisible
     */
    protected void setLastFrameVisibleImpl(boolean isVisible) {
        if (lastFrameView != null) {
            lastFrameView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Sets the the mute button's visibility
     *
     * @param isVisible
     */
    protected void setMuteButtonVisibleImpl(boolean isVisible) {
        if (muteButton != null) {
            // Buttons, texts and the progress bar become INVISIBLE and keep their space. The last
            // frame and the paused, buffering and error overlays use GONE instead.
            muteButton.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Sets the mute button's state, according to whether the video is muted or not.
     *
     * @param isMuted
     */
    protected void setMuteButtonStateImpl(boolean isMuted) {
        // Requires the mute button to be in the layout; the selected state means muted.
        muteButton.setSelected(isMuted);
    }

    /**
     * Sets the CTA text and its visibility.
     *
     * @param isVisible
     * @param ctaUrl    the CTA url can be one of the following:
     *                  - a web url
     *                  - a app store url
     *                  - a deep link url
     *                  - javascript
     *                  - null if none provided.
     */
    protected void setCtaTextImpl(boolean isVisible, String ctaUrl) {
        if (ctaText != null) {
            // The text is chosen even when the CTA is being hidden, so it is already correct when
            // shown later.
            if (isStoreUrl(ctaUrl)) {
                ctaText.setText(R.string.ia_video_download_text);
            } else {
                ctaText.setText(R.string.ia_default_video_cta_text);
            }
            ctaText.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Sets the progress bar's visibility
     *
     * @param isVisible
     */
    public void setProgressBarVisibleImpl(boolean isVisible) {
        if (progressBar != null) {
            progressBar.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Sets the remaining time's visibility
     *
     * @param isVisible
     */
    public void setRemainingTimeVisibleImpl(final boolean isVisible) {
        if (remainingTimeView != null) {
            remainingTimeView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Sets the current remaining time shown to the user
     *
     * @param remaining time to be displayed
     */
    protected void setRemainingTimeImpl(String remaining) {
        if (remainingTimeView != null) {
            remainingTimeView.setText(remaining);
        }
    }

    public void showExpandButtonImpl() {
        if (expandCollapseButton != null) {
            expandCollapseButton.setVisibility(VISIBLE);
            // The button is selected whenever this method shows it.
            expandCollapseButton.setSelected(true);
        }
    }

    /**
     * Sets the skip button's visibility
     *
     * @param isVisible
     */
    protected void setSkipButtonVisibleImpl(boolean isVisible) {
        if (skipButton != null) {
            skipButton.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Set the text on the skip button
     *
     * @param text
     */
    protected void setSkipTextImpl(String text) {
        if (skipButton != null) {
            skipButton.setText(text);
        }
    }

    /**
     * Set the skip button to be enabled
     */
    public void enableSkipButtonImpl() {
        if (skipButton != null) {
            skipButton.setEnabled(true);
        }
    }


    /**
     * Sets the visibility of the paused video overlay.
     *
     * @param isVisible
     */
    protected void setPausedOverlayVisibleImpl(boolean isVisible) {
        if (pausedOverlay != null) {
            pausedOverlay.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Toggles the buffering overlay; setBufferingOverlayVisible calls it.
     */
    protected void setHideButtonVisibleImpl(boolean isVisible) {
        if (bufferingOverlay != null) {
            bufferingOverlay.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    protected void setErrorOverlayVisibleImpl(boolean isVisible) {
        if (errorOverlay != null) {
            errorOverlay.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    protected int getVideoWidthImpl() {
        return videoWidth;
    }

    protected int getVideoHeightImpl() {
        return videoHeight;
    }

    protected void setLastFrameBitmapImpl(Bitmap bitmap) {
        // The image is set before the size check, so it is already in place when the view is later
        // shown.
        IAlog.log(IAlog.prefix(this) + "setLastFrameBitmap - " + bitmap);
        if (lastFrameView != null) {
            lastFrameView.setImageBitmap(bitmap);
        }
        // frameSize stays 0x0 until the first onMeasure. Until then the last frame is hidden, and
        // sizing is left to a LayoutChangeListener that holds this view and the bitmap.
        if (frameSize.width == 0 || frameSize.height == 0) {
            setLastFrameVisible(false);
            addOnLayoutChangeListener(new LayoutChangeListener(this, bitmap));
        } else {
            updateLastFrameSize(bitmap);
        }
    }

    protected void setLastFrameBitmapBlurredImpl(Bitmap bitmap) {
        // A null bitmap, or a missing view, leaves the current image untouched, unlike
        // setLastFrameBitmap. The blur output is requested at the input's width and height.
        if (lastFrameView != null && bitmap != null) {
            BlurOptions options = new BlurOptions();
            options.radius = 20;
            options.sampling = 1;
            options.width = bitmap.getWidth();
            options.height = bitmap.getHeight();
            bitmap = BlurUtil.blur(getContext(), bitmap, options);
            lastFrameView.setImageBitmap(bitmap);
        }
    }


    /**
     * Resizes the last frame view to the area the frame takes within the current frame size.
     */
    private void updateLastFrameSizeImpl(Bitmap bitmap) {
        if (bitmap != null) {
            Size measured = new Size(0, 0);
            computeFrameSize(measured, bitmap.getWidth(), bitmap.getHeight(), frameSize.width, frameSize.height);
            if (lastFrameView != null) {
                // The layout params are changed in place, so the new size takes effect on the next
                // layout pass. A null bitmap leaves the view's size unchanged.
                lastFrameView.getLayoutParams().width = measured.width;
                lastFrameView.getLayoutParams().height = measured.height;
            }
        }
    }


    protected void destroyImpl() {
        // super.destroy() here calls AdViewBase.destroy, not the final destroy() of this class, so
        // it does not recurse back into destroyImpl.
        super.destroy();
        IAlog.log(IAlog.prefix(this) + "destroyed called");
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
            // Cleared so that a second destroy skips removeCallbacks.
            hideRunnable = null;
        }
        if (textureHost != null) {
            textureHost.removeAllViews();
        }
    }

    private void setOverlayClickListenerImpl(View view, final int action) {
        if (view != null) {
            view.setOnClickListener(new ClickListener(this, action));
        }
    }

    /**
     * Measures this view to the computed size, or to the given size if none could be computed,
     * and refreshes the layout when the frame size changes.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    protected void onMeasureImpl(int widthMeasureSpec, int heightMeasureSpec) {
        final int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int screenHeight = MeasureSpec.getSize(heightMeasureSpec);
        computeSize(measuredSize, screenWidth, screenHeight);
        // Measures exactly to the computed size only when both dimensions are positive. Otherwise
        // the size from the incoming specs is recorded and the specs are passed on unchanged.
        if (measuredSize.width > 0 && measuredSize.height > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredSize.width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredSize.height, MeasureSpec.EXACTLY);
        } else {
            measuredSize.width = screenWidth;
            measuredSize.height = screenHeight;
        }
        // refreshLayout runs only when the measured size changes, not on every measure pass.
        if (!frameSize.equals(measuredSize)) {
            // Copies the values instead of sharing measuredSize. If both fields pointed to one
            // object, the comparison above would always match after the first pass, and
            // refreshLayout would never run again.
            frameSize.width = measuredSize.width;
            frameSize.height = measuredSize.height;
            refreshLayout();
        }

        // Android requires onMeasure to set the measured dimension, so super is always called,
        // even when the specs are left unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Fits the video into maxWidth by maxHeight while keeping its aspect ratio, and writes the
     * result into size. Example: a 1280x720 video in 1080x1920 scales by 1080/1280 = 0.84375,
     * giving 1080x607 (truncated), because 607.5 is below 1920.
     */
    protected void computeFrameSizeImpl(Size size, int videoWidth, int videoHeight, int maxWidth, int maxHeight) {
        final int width;
        final int height;
        // A zero or negative dimension, including the -1 set before setVideoSize runs, fills the
        // whole area. This also keeps the aspect ratio below from dividing by zero.
        if (videoWidth <= 0 || videoHeight <= 0) {
            width = maxWidth;
            height = maxHeight;
        } else {
            final float videoAr = (float) (videoWidth) / (float) videoHeight;
            // SQUARE fills maxHeight and derives the width from the aspect ratio, without checking
            // maxWidth. A 16:9 video with maxHeight 300 gets 533x300 even if maxWidth is smaller.
            if (displayType == UnitDisplayType.SQUARE) {
                width = (int) (maxHeight * videoAr);
                height = maxHeight;
            } else {
                final float landscapeRatio = 16f / 9f;
                final float portraitRatio = 4f / 3f;
                final float deltaLandscapeRatio = 0.1f;
                if (!(Math.abs(videoAr - landscapeRatio) < deltaLandscapeRatio)) {
                    Math.abs(videoAr - portraitRatio);
                }

                // Limits upscaling to tenfold. A 100x100 video in 2000x3000 stops at 1000x1000, so
                // the result can be smaller than the area in both dimensions.
                final float maxScaleRatio = 10f;
                final float widthScaleFactor = Math.min((float) maxWidth / (float) videoWidth, maxScaleRatio);
                final float heightScaleFactor = Math.min((float) maxHeight / (float) videoHeight, maxScaleRatio);

                final float widthFactorHeight = widthScaleFactor * videoHeight;
                // Scaling to the width wins only while the scaled height stays strictly below
                // maxHeight. Otherwise the height factor is used, so neither dimension exceeds the
                // area unless the cap applies.
                final boolean isHeightWithinBound = maxHeight > widthFactorHeight;

                if (isHeightWithinBound) {
                    width = (int) (widthScaleFactor * videoWidth);
                    height = (int) widthFactorHeight;
                } else {
                    width = (int) (heightScaleFactor * videoWidth);
                    height = (int) (heightScaleFactor * videoHeight);
                }
            }
        }
        size.width = width;
        size.height = height;
    }

    public static final class ParentTextureView extends TextureView {
        private WeakReference<VideoAdView> parentRef;

        public final void setParent(VideoAdView parent) {
            setParentImpl(parent);
        }

        /**
         * Keeps a weak reference to the video view whose layout size this view takes.
         *
         * @param parent
         */
        protected void setParentImpl(VideoAdView parent) {
            parentRef = new WeakReference<>(parent);
        }

        public ParentTextureView(Context context) {
            super(context);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            onMeasureImpl(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Measures this view to the exact layout size of the parent video view,
         * if that view is still referenced.
         *
         * @param widthMeasureSpec
         * @param heightMeasureSpec
         */
        protected void onMeasureImpl(int widthMeasureSpec, int heightMeasureSpec) {
            // Only a weak reference is held, so this texture view does not keep the ad view alive.
            // Without a referenced parent, the incoming specs are used as given.
            VideoAdView parent = WeakRefUtil.get(parentRef);
            if (parent != null) {
                // Measures exactly to the parent's layoutSize, so that field must be set before
                // this view is measured.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(parent.layoutSize.width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(parent.layoutSize.height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Gets the view group which hosts the {@link ParentTextureView}
     *
     * @return
     */
    public ViewGroup getTextureHost() {
        return getTextureHostImpl();
    }

    /**
     * Sets the video size and whether the video is expanded.
     *
     * @param videoWidth
     * @param videoHeight
     * @param expanded
     */
    public final void setVideoSize(int videoWidth, int videoHeight, boolean expanded) {
        setVideoSizeImpl(videoWidth, videoHeight, expanded);
    }

    /**
     * Sets the last frame image view visibility
     *
     * @param isVisible
     */

    public final void setLastFrameVisible(boolean isVisible) {
        setLastFrameVisibleImpl(isVisible);
    }

    /**
     * Sets the the mute button's visibility
     *
     * @param isVisible
     */
    public final void setMuteButtonVisible(boolean isVisible) {
        setMuteButtonVisibleImpl(isVisible);
    }

    /**
     * Sets the CTA text and its visibility.
     *
     * @param isVisible
     * @param ctaUrl the CTA url can be one of the following:
     *               - a web url
     *               - a app store url
     *               - a deep link url
     *               - javascript
     *               - null if none provided.
     */
    public final void setCtaText(boolean isVisible, String ctaUrl) {
        setCtaTextImpl(isVisible, ctaUrl);
    }

    /**
     * Sets whether the progress bar should be visible or not
     *
     * @param isVisible
     */
    public final void setProgressBarVisible(boolean isVisible) {
        setProgressBarVisibleImpl(isVisible);
    }

    /**
     * Sets whether the remaining time should be visible or not
     *
     * @param isVisible
     */
    public final void setRemainingTimeVisible(boolean isVisible) {
        setRemainingTimeVisibleImpl(isVisible);
    }

    public final void showExpandButton() {
        showExpandButtonImpl();
    }

    /**
     * Sets the skip button's visibility
     *
     * @param isVisible
     */
    public final void setSkipButtonVisible(boolean isVisible) {
        setSkipButtonVisibleImpl(isVisible);
    }

    /**
     * Set the text on the skip button
     *
     * @param text
     */
    public void setSkipText(String text) {
        setSkipTextImpl(text);
    }

    /**
     * Set the skip button to be enabled
     */
    public final void enableSkipButton() {
        enableSkipButtonImpl();
    }

    /**
     * Sets the visibility of the paused video overlay.
     *
     * @param isVisible
     */
    public final void setPausedOverlayVisible(boolean isVisible) {
        setPausedOverlayVisibleImpl(isVisible);
    }

    public final void setBufferingOverlayVisible(boolean isVisible) {
        setHideButtonVisibleImpl(isVisible);
    }

    public final void setErrorOverlayVisible(boolean isVisible) {
        setErrorOverlayVisibleImpl(isVisible);
    }

    public int getVideoWidth() {
        return getVideoWidthImpl();
    }

    public int getVideoHeight() {
        return getVideoHeightImpl();
    }

    /**
     * Sets the last frame image and sizes its view once the frame size is known.
     *
     * @param bitmap
     */
    public void setLastFrameBitmap(Bitmap bitmap) {
        setLastFrameBitmapImpl(bitmap);
    }

    /**
     * Sets a blurred copy of the given bitmap as the last frame image.
     *
     * @param bitmap
     */
    public void setLastFrameBitmapBlurred(Bitmap bitmap) {
        setLastFrameBitmapBlurredImpl(bitmap);
    }

    /**
     * Resizes the last frame view to the area the frame takes within the current frame size.
     */
    void updateLastFrameSize(Bitmap bitmap) {
        updateLastFrameSizeImpl(bitmap);
    }

    /**
     * Cancels the pending runnable and removes the views from the texture host.
     */
    @Override
    public final void destroy() {
        destroyImpl();
    }

    /**
     * Attach the required click event.
     *
     * @param view
     * @param action
     */
    private void setOverlayClickListener(View view, final int action) {
        setOverlayClickListenerImpl(view, action);
    }

    /**
     * Measures this view to the computed size, or to the given size if none could be computed.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasureImpl(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Computes the size of a frame according to the video size and the available area
     *
     * @param size
     * @param videoWidth
     * @param videoHeight
     * @param maxWidth
     * @param maxHeight
     */
    protected final void computeFrameSize(Size size,
                                          int videoWidth, int videoHeight,
                                          int maxWidth, int maxHeight) {
        computeFrameSizeImpl(size, videoWidth, videoHeight, maxWidth, maxHeight);
    }

    /**
     * Shows the given {@link View} as the end card of this ad view.
     *
     * @param endCardView {@link View} object to show as the end card.
     */
    public final void setEndCardView(View endCardView) {
        setEndCardViewImpl(endCardView);
    }

    protected void setEndCardViewImpl(View endCardView) {
        // Stored even when null or when there is no overlay, so getEndCardView returns it even
        // when it is not shown.
        this.endCardView = endCardView;
        if (endCardView != null && endCardOverlay != null) {
            // A view that already has a parent cannot be added to another ViewGroup; Android
            // throws IllegalStateException. It is detached from its current parent first.
            ViewParent parent = endCardView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parentVG = (ViewGroup) parent;
                parentVG.removeView(endCardView);
            }
            endCardOverlay.setVisibility(VISIBLE);
            // Index 0 puts the end card below the overlay's other children in drawing order.
            endCardOverlay.addView(endCardView, 0);
            setOverlayClickListener(endCardView, 4);
        }
    }

    /**
     * Returns the end card view that was last set.
     */
    public View getEndCardView() {
        return getEndCardViewImpl();
    }

    @Override
    public final boolean isEndCardShowing() {
        return isEndCardShowingImpl();
    }


    protected boolean isEndCardShowingImpl() {
        boolean isShowing = false;
        // Counts as showing if the default overlay is visible, or if the custom overlay has any
        // child. The custom overlay's own visibility is not checked.
        if (defaultEndCardOverlay.getVisibility() == View.VISIBLE) {
            isShowing = true;
        } else if (endCardOverlay.getChildCount() > 0) {
            isShowing = true;
        }
        return isShowing;
    }


    protected View getEndCardViewImpl() {
        return endCardView;
    }

    /**
     * Shows, hides or resets the default end card overlay.
     *
     * @param visible - shows or hides the button and image
     * @param hasCta  - indicates if the ad has an intent CTA, to be displayed in the button text.
     * @param ctaUrl  - Used to determine the button text to display (download or visit site)
     */
    protected void showEndCardButtonImpl(boolean visible, boolean hasCta, String ctaUrl) {
        if (defaultEndCardOverlay != null) {
            // Runs only when the default end card overlay exists. The button's text and size are
            // still updated when visible is false.
            defaultEndCardOverlay.setVisibility(visible ? VISIBLE : GONE);

            // update button text if has cta
            if (hasCta) {
                if (isStoreUrl(ctaUrl)) {
                    endCardButton.setText(R.string.ia_video_download_text);
                } else {
                    endCardButton.setText(R.string.ia_default_video_cta_text);
                }

                // in case is landscape or mrect decrease button size
                UnitDisplayType adUnit = unitConfig.getVideoConfig().getUnitDisplayType();
                // LANDSCAPE and MRECT units get the medium background and the smaller text size.
                // All other display types get the larger ones.
                if (adUnit.equals(UnitDisplayType.LANDSCAPE) || adUnit.equals(UnitDisplayType.MRECT)) {
                    endCardButton.setBackgroundResource(R.drawable.bg_green_medium);
                    endCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ia_video_overlay_text_large));
                } else {
                    endCardButton.setBackgroundResource(R.drawable.bg_green);
                    endCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ia_video_overlay_text_large_plus));
                }

                endCardButton.setVisibility(View.VISIBLE);
            } else {
                endCardButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the default end card overlay and its CTA button.
     *
     * @param visible
     * @param hasCta
     * @param ctaUrl the CTA url can be one of the following:
     *               - a web url
     *               - a app store url
     *               - a deep link url
     *               - javascript
     *               - null if none provided.
     */
    public final void showEndCardButton(boolean visible, boolean hasCta, String ctaUrl) {
        showEndCardButtonImpl(visible, hasCta, ctaUrl);
    }

    /**
     * @param url can be one of the following:
     *            - a web url
     *            - a app store url
     *            - a deep link url
     *            - javascript
     *            - null if none provided.
     * @return true if url is referring to an app store or markets.
     */
    private static boolean isStoreUrl(String url) {
        boolean ret = false;

        // A null URL is not a store URL.
        if (url != null) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // Only http: or https: URLs whose host is exactly play.google.com or
            // market.android.com match. The scheme check is case-sensitive on the raw string, and
            // subdomains or other schemes do not match.
            if ((url.startsWith("http:") || url.startsWith("https:")) && ("play.google.com".equals(host) || "market.android.com".equals(host))) {
                ret = true;
            }
        }
        return ret;
    }
}
