/*
 * Shows a native ad's video inside a layout: a TextureView for the player, a poster overlay and
 * player controls, sized and placed by a custom measure and layout pass. Playback is driven by
 * three inputs: visibility tracker events, taps, and player callbacks. startVideo plays only when
 * the view is viewable and the player is READY or PLAYING; otherwise it sets pendingPlay so that
 * onReady retries it. The media source comes from resource callbacks: the cached local file, or
 * the remote URL if caching fails. Attaching to a window starts visibility tracking and
 * initializes the player, and detaching undoes both.
 */
package com.bribetra.sdk.layout.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribetra.sdk.activity.video.PlayerControls;
import com.bribetra.sdk.player.PlayerController;
import com.bribetra.sdk.player.PlayerData;
import com.bribetra.sdk.player.PlayerFactory;
import com.bribetra.sdk.player.PlayerState;
import com.bribetra.sdk.player.ProxyPlayerController;
import com.bribetra.sdk.drawable.PlaceholderDrawable;
import com.bribetra.sdk.manager.BribeTraManager;
import com.bribetra.sdk.manager.cache.ResourceCache;
import com.bribetra.sdk.manager.system.display.ScreenHelper;
import com.bribetra.sdk.manager.visibility.VisibilityTracker;
import com.bribetra.sdk.mediation.nativead.NativeAd;
import com.bribetra.sdk.model.config.RemoteConfig;
import com.bribetra.sdk.model.options.VideoOptions;
import com.bribetra.sdk.model.resource.Resource;
import com.bribetra.sdk.model.tracking.AdEvent;
import com.bribetra.sdk.model.tracking.ErrorCategory;
import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.util.ErrorReportingHelper;

/**
 * VideoMediaView used for inside a native ad layout
 */
public final class NativeAdVideoMediaView extends ViewGroup implements View.OnClickListener, PlayerController.Listener, VisibilityTracker.Listener, Resource.Listener {

  private VisibilityTracker visibilityTracker = null;
  public ResourceCache resourceCache = null;
  public ScreenHelper screenHelper = null;
  private RemoteConfig remoteConfig = null;
  private PlayerControls controls = null;
  public ProxyPlayerController playerController = null;
  private View posterView = null;
  private View controlsView = null;
  private View videoView = null;
  public NativeAd nativeAd;
  public VideoOptions options = null;
  /**
   * Fallback size in pixels, converted from options.defaultSize in dp; onMeasure uses it whenever
   * the height is not EXACTLY.
   */
  private int defaultSize;
  /**
   * True between a startVideo that passed the viewability check and the next pauseVideo; onClick
   * toggles on it.
   */
  private boolean started = false;
  /**
   * Set when startVideo runs before the player is READY or PLAYING; onReady consumes it and
   * retries the start.
   */
  private boolean pendingPlay = false;
  /**
   * Width over height of the view itself, fixed at 16:9, which drives onMeasure's own size.
   */
  private double aspectRatio = 16D / 9D;
  /**
   * Width over height of the decoded video, 0 until onReady reports dimensions; it sizes the
   * centered TextureView.
   */
  private double videoAspectRatio = 0.0D;
  public Resource resource;

  public NativeAdVideoMediaView(Context context, VideoOptions options) {
    super(context);
    try {
      this.remoteConfig = BribeTraManager.getInstance().getConfig(true, true);
      this.options = options;

      // Converts dp to pixels with the display density, e.g. 100 dp at density 2.0 gives 200 px.
      this.defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.options.defaultSize,
          context.getResources().getDisplayMetrics());

      this.resourceCache = ResourceCache.getInstance();
      this.screenHelper = ScreenHelper.getInstance();
      this.visibilityTracker = VisibilityTracker.getInstance(context);
      this.playerController = new ProxyPlayerController(this.getContext(), new PlayerFactory());
      // Registers this view so onReady, onPlaying, onCompleted and onError arrive here.
      this.playerController.addListener(this);
      this.controls = new PlayerControls(context, this.playerController);
      this.controls.setup(this.options.muted, true);

      // Children are added in the order video, poster, controls, which is also their drawing
      // order: the poster covers the video and the controls sit above both.
      this.videoView = buildVideoView(context, this.playerController);
      this.posterView = buildPosterView(context);
      this.controlsView = buildControlsView(context, this.controls);

      this.setBackgroundColor(Color.BLACK);
      this.setClickable(true);
      this.setOnClickListener(this);
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.init", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.init", ErrorCategory.GENERIC, e);
    }
  }

  /**
   * Returns without changing any state unless VisibilityTracker.isViewable accepts the view at the
   * configured threshold.
   */
  private void startVideo() {
    if (!VisibilityTracker.isViewable(this, this.options.visibilityThreshold)) {
      return;
    }

    // The poster hides and the controls show before the player state is checked, so the UI
    // switches even when playback is deferred.
    this.started = true;
    this.posterView.setVisibility(GONE);
    this.controlsView.setVisibility(VISIBLE);

    if (this.playerController.getState() == PlayerState.READY || this.playerController.getState() == PlayerState.PLAYING) {
      // Lancement de la vidéo
      this.playerController.play();
      this.pendingPlay = false;
    } else {
      // Attente du prepare
      this.pendingPlay = true;
    }
  }

  /**
   * Reverses startVideo's UI change. When the player cannot be paused yet, it clears pendingPlay
   * so a later onReady does not start playback that was meanwhile stopped.
   */
  private void pauseVideo() {
    this.started = false;
    this.posterView.setVisibility(VISIBLE);
    this.controlsView.setVisibility(GONE);

    if (this.playerController.getState() == PlayerState.READY || this.playerController.getState() == PlayerState.PLAYING) {
      // Mise en pause de la vidéo
      this.playerController.pause();
    } else {
      this.pendingPlay = false;
    }
  }

  /**
   * The controls' own view, anchored bottom-right by onLayout and hidden until startVideo shows
   * it.
   */
  private View buildControlsView(Context context, PlayerControls controls) {
    View result = controls.getView();
    // Alignement sur le coin inférieur droit de la vue
    result.setLayoutParams(new MediaLayoutParams(LayoutMode.BOTTOM_RIGHT));
    // Masquage par défaut
    result.setVisibility(GONE);
    if (result != null) {
      this.addView(result);
    }
    return result;
  }

  /**
   * Full-size poster with a placeholder drawable over a translucent black background (alpha 0xAA);
   * it is visible whenever playback is stopped.
   */
  private View buildPosterView(Context context) {
    // Création de la vue
    ImageView result = new ImageView(context);
    // Ajout du placeholder personnalisé
    result.setImageDrawable(new PlaceholderDrawable(context));
    // Configuration du ScaleType
    result.setScaleType(ImageView.ScaleType.FIT_XY);
    result.setLayoutParams(new MediaLayoutParams(LayoutMode.FILL));
    result.setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
    if (result != null) {
      this.addView(result);
    }
    return result;
  }

  /**
   * Centered TextureView that onMeasure sizes to the video's aspect ratio; the controller receives
   * it as its render surface.
   */
  private View buildVideoView(Context context, PlayerController controller) {
    TextureView result = new TextureView(context);
    result.setLayoutParams(new MediaLayoutParams(LayoutMode.CENTER));
    if (result != null) {
      this.addView(result);
    }
    controller.setTextureView(result);
    return result;
  }

  @Override
  public void onVisibilityChanged(View v, boolean visible) {
    try {
      // The tracker is shared, so only events for this view count. Becoming visible starts
      // playback only with autoPlay, while becoming invisible pauses in every case.
      if (v == this) {
        if (this.options.autoPlay && visible) {
          this.startVideo();
        } else if (!visible) {
          this.pauseVideo();
        }
      }
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onVisibilityChanged", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onVisibilityChanged", e);
    }
  }

  @Override
  public void onResourceCached(Resource resource) {
    try {
      this.resourceCache.markCached(resource);
      Uri resourceUri = Uri.parse("file://" + resource.file.getAbsolutePath());
      this.playerController.setDataSource(resourceUri);
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onResourceCached", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onResourceCached", ErrorCategory.GENERIC, e);
    }
  }

  @Override
  public void onResourceCachingFailed(Resource resource) {
    try {
      // Falls back to streaming from the resource's remote URL when caching fails.
      this.playFromUrl(resource);
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onResourceCachingFailed", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onResourceCachingFailed", ErrorCategory.GENERIC, e);
    }
  }

  @Override
  public void onReady(PlayerController controller) {
    double width;
    double height;
    try {
      width = (double) controller.getVideoWidth();
      height = (double) controller.getVideoHeight();
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onPlayerReady", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onPlayerReady", e);
      return;
    }

    // Example: a 1280x720 video gives 1.7778.
    double videoAR = width / height;
    try {
      // The 0.001 tolerance skips a relayout for an unchanged ratio. On the first ready with a
      // 1280x720 video, the ratio moves from 0 to 1.7778, which triggers requestLayout.
      if (videoAR < this.videoAspectRatio - 0.001 || videoAR > this.videoAspectRatio + 0.001) {
        this.videoAspectRatio = videoAR;
        this.requestLayout();
      }
      // startVideo checks viewability again, so a deferred play is dropped if the view is no
      // longer viewable. pendingPlay is then cleared in every case, even if startVideo set it
      // again.
      if (this.pendingPlay) {
        this.startVideo();
      }
      this.pendingPlay = false;
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onPlayerReady", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onPlayerReady", e);
    }
  }

  @Override
  public void onPlaying() {
    try {
      // Reports VIDEO_STARTED on every onPlaying callback from the player.
      this.nativeAd.tracker.track(new AdEvent(AdEvent.Type.VIDEO_STARTED));
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onPlayerPlaying", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onPlayerPlaying", e);
    }
  }

  @Override
  public void onCompleted(PlayerController controller) {
    try {
      this.nativeAd.tracker.track(new AdEvent(AdEvent.Type.VIDEO_FINISHED));
      // pauseVideo runs before controller.restart(false), so started is false and the next tap
      // goes through startVideo.
      this.pauseVideo();
      controller.restart(false);
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onPlayerCompleted", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onPlayerCompleted", e);
    }
  }

  @Override
  public void onError(PlayerController controller, PlayerData data) {
    // Player errors are reported with the ad's details URL only when remote config enables error
    // reporting. Nothing else reacts to them here, and the UI state is left as it is.
    if (this.remoteConfig.errorReportingEnabled) {
      ErrorReportingHelper.report(
          data,
          Uri.parse(this.nativeAd.getDetails().url),
          ErrorCategory.GENERIC,
          null,
          null
      );
    }
  }

  public void playFromUrl(Resource resource) {
    // Parses the remote URL as it is into a Uri, with no caching involved.
    Uri resourceUri = Uri.parse(resource.url);
    this.playerController.setDataSource(resourceUri);
  }

  @Override
  public void onClick(View v) {
    try {
      // A tap toggles on the started flag. A start still needs viewability, so a tap on a view
      // below the threshold changes nothing.
      if (this.started) {
        this.pauseVideo();
      } else {
        this.startVideo();
      }
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onClick", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onClick", e);
    }
  }

  /*
    Etat de la vue
    ============================================================================================
  */

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    try {
      // Pairs with onDetachedFromWindow: each attach registers with the shared tracker and
      // initializes the player, and each detach stops tracking and releases it.
      this.visibilityTracker.addListener(this);
      this.visibilityTracker.startTracking(this, this.options.visibilityThreshold);
      this.playerController.initPlayer(this.getContext());
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onAttachedToWindow", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onAttachedToWindow", e);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    try {
      this.visibilityTracker.stopTracking(this);
      this.visibilityTracker.removeListener(this);
      this.playerController.release();
    } catch (Throwable e) {
      AdLog.error("NativeAdVideoMediaView.onDetachedFromWindow", e);
      ErrorReportingHelper.report("NativeAdVideoMediaView.onDetachedFromWindow", e);
    }
  }

  /*
    Layout helpers
    ============================================================================================
  */

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Places children in local coordinates (0 to r-l, 0 to b-t) according to each child's
    // MediaLayoutParams mode.
    for (int i = 0; i < this.getChildCount(); i++) {
      View child = this.getChildAt(i);
      MediaLayoutParams layoutParams = (MediaLayoutParams) child.getLayoutParams();

      int width;
      int height;
      int dx;
      int dy;

      switch (layoutParams.mode) {
        case LayoutMode.BOTTOM_RIGHT:
          width = child.getMeasuredWidth();
          height = child.getMeasuredHeight();
          // Example: in a 400x225 view, a 120x40 controls view lands at (280,185)-(400,225).
          dx = r - l - width;
          dy = b - t - height;
          child.layout(
              dx,
              dy,
              r - l,
              b - t
          );
          break;
        case LayoutMode.FILL:
          child.layout(0, 0, r - l, b - t);
          break;
        case LayoutMode.CENTER:
          width = child.getMeasuredWidth();
          height = child.getMeasuredHeight();
          // The leftover space is split evenly, e.g. a 300x225 child in a 400x225 view gets dx 50
          // and bounds (50,0)-(350,225). Because the right edge is r-l-dx, an odd gap such as 101
          // makes the child one pixel wider than measured.
          dx = (int) Math.floor((double) (r - l - width) / 2D);
          dy = (int) Math.floor((double) (b - t - height) / 2D);
          child.layout(
              dx,
              dy,
              r - l - dx,
              b - t - dy
          );
          break;
      }
    }
  }

  /**
   * Sizes the view to aspectRatio from whichever side is constrained, and falls back to
   * defaultSize when neither side is. It then measures each child according to its mode.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width;
    int height;

    int desiredWidth;
    int widthMode;
    int desiredHeight;
    int heightMode;

    desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
    widthMode = MeasureSpec.getMode(widthMeasureSpec);
    desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
    heightMode = MeasureSpec.getMode(heightMeasureSpec);

    width = desiredWidth;
    height = desiredHeight;

    int w;
    int h;

    w = this.defaultSize;

    switch (heightMode) {
      case MeasureSpec.EXACTLY:
        height = desiredHeight;
        if (widthMode == MeasureSpec.EXACTLY) {
          width = desiredWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
          // Example: exact height 225 with an unbounded width gives 400 (225 x 16/9), capped by
          // the width limit under AT_MOST.
          width = Math.min(desiredWidth, (int) ((double) desiredHeight * this.aspectRatio));
        } else {
          width = (int) ((double) desiredHeight * this.aspectRatio);
        }
        break;
      case MeasureSpec.AT_MOST:
        if (widthMode == MeasureSpec.UNSPECIFIED) {
          // Example: defaultSize 200 with a height limit of 300 gives height 200 and width 355.
          height = Math.min(w, desiredHeight);
          width = (int) ((double) height * this.aspectRatio);
        } else {
          width = desiredWidth;
          // Example: width 720 gives height 405, raised to defaultSize if that is larger.
          height = Math.max(w, (int) ((double) width / this.aspectRatio));
        }
        break;
      case MeasureSpec.UNSPECIFIED:
        if (widthMode == MeasureSpec.UNSPECIFIED) {
          // With neither side constrained, defaultSize becomes the height and the width follows,
          // e.g. 200 px gives 355x200.
          width = (int) ((double) w * this.aspectRatio);
          height = w;
        } else {
          width = desiredWidth;
          height = Math.max(w, (int) ((double) width / this.aspectRatio));
        }
        break;
    }

    this.setMeasuredDimension(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    );

    for (int i = 0; i < this.getChildCount(); i++) {
      View child = this.getChildAt(i);
      MediaLayoutParams layoutParams = (MediaLayoutParams) child.getLayoutParams();

      int measuredWidth;
      int measuredHeight;
      int measuredWidthSpec;
      int measuredHeightSpec;

      switch (layoutParams.mode) {
        case LayoutMode.BOTTOM_RIGHT:
          // The controls may take any size up to the full view.
          measuredWidth = width;
          measuredHeight = height;
          measuredWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST);
          measuredHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);
          break;
        case LayoutMode.FILL:
          measuredWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
          measuredHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
          break;
        case LayoutMode.CENTER:
          int wSpec = width;
          int hSpec = height;
          if (this.aspectRatio < 0.001) {
            wSpec = 0;
            hSpec = 0;
          } else {
            // Fits the video inside the view: w, which no longer holds defaultSize, is the height
            // the full width would need. In a 400x225 view, a 2:1 video needs 200, which fits, so
            // it gets 400x200; a 1:1 video needs 400, so the height is capped at 225 and the width
            // becomes 225. Before onReady, videoAspectRatio is 0, so the division gives Infinity,
            // which casts to Integer.MAX_VALUE; the capped branch then yields width 0.
            w = (int) Math.floor((double) wSpec / this.videoAspectRatio);
            measuredHeight = hSpec;
            if (w > measuredHeight) {
              h = measuredHeight;
              measuredWidth = (int) Math.floor((double) h * this.videoAspectRatio);
            } else {
              measuredWidth = wSpec;
              h = w;
            }
            wSpec = measuredWidth;
            hSpec = h;
          }
          measuredWidthSpec = MeasureSpec.makeMeasureSpec(wSpec, MeasureSpec.EXACTLY);
          measuredHeightSpec = MeasureSpec.makeMeasureSpec(hSpec, MeasureSpec.EXACTLY);
          break;
        default:
          // A child with an unknown mode is skipped and not measured.
          continue;
      }

      child.measure(measuredWidthSpec, measuredHeightSpec);
    }
  }

  // Modes de layout
  static final class LayoutMode {
    /**
     * Constants for MediaLayoutParams.mode; onMeasure and onLayout switch on them.
     */
    public final static int CENTER = 1;
    public final static int FILL = 2;
    public final static int BOTTOM_RIGHT = 3;

    protected LayoutMode() {
    }
  }

  private final static class MediaLayoutParams extends LayoutParams {

    public int mode;

    public MediaLayoutParams(int mode) {
      // onMeasure here sizes children from mode alone, not from the 0x0 passed to super.
      super(0, 0);
      this.mode = mode;
    }
  }

}
