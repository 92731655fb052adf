package com.bribetra.sdk.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetra.sdk.drawable.BadgeDrawable;
import com.bribetra.sdk.layout.CenterLayout;
import com.bribetra.sdk.model.ad.AdActivityModel;
import com.bribetra.sdk.model.ad.creative.AdModel;
import com.bribetra.sdk.model.tracking.ErrorCategory;
import com.bribetra.sdk.player.PlayerController;
import com.bribetra.sdk.player.PlayerData;
import com.bribetra.sdk.player.PlayerFactory;
import com.bribetra.sdk.player.PlayerState;
import com.bribetra.sdk.player.ProxyPlayerController;
import com.bribetra.sdk.request.ImpressionRequest;
import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.util.ContextProvider;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.display.DisplayUtils;
import com.bribetra.sdk.vast.ad.tracking.TrackingListener;

/**
 * A full-screen video ad, started with its AdActivityModel in the Intent (AdActivityModel.EXTRA).
 * It plays the video centred at its aspect ratio, with a close badge counting down to the skip
 * offset (or the end) and a mute button; a tap on the video is the call to action. Subclasses
 * hear the events through activityEvents and playerEvents. Each tracking event is broadcast in
 * the app as ACTION_TRACKING with the event's name in EXTRA_EVENT.
 */
public abstract class BaseAdActivity extends Activity implements PlayerController.Listener {

    public static final String ACTION_TRACKING = "com.bribetra.sdk.action.TRACKING";
    public static final String EXTRA_EVENT = "event";
    private static final long TICK_MS = 250;
    private static final long STALL_MS = 2000;

    protected final ActivityEvents activityEvents = new ActivityEvents();
    protected final PlayerEvents playerEvents = new PlayerEvents();
    protected final Configuration configuration = new Configuration();
    protected AdActivityModel activityModel;
    protected Context activityContext;
    protected PlayerController player;
    protected ClickHandler clickHandler;
    protected CloseHandler closeHandler;
    protected TrackingListener trackingListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CenterLayout videoLayout;
    private ImageView closeView;
    private BadgeDrawable badge;
    private ImageView companionView;
    private boolean muted = false;
    private boolean impressionDone = false;
    private boolean completed = false;
    private boolean failed = false;
    private long lastPosition = -1;
    private long lastProgressTime = 0;
    private boolean stallReported = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
            handler.postDelayed(this, TICK_MS);
        }
    };

    protected abstract AdModel getAdModel();

    protected abstract String getVideoSourceUrl();

    protected abstract Uri getVideoUri();

    protected abstract Uri getCompanionUri();

    protected abstract long getDuration();

    protected abstract long getSkipOffset();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdActivityModel model = (AdActivityModel) getIntent().getSerializableExtra(AdActivityModel.EXTRA);
        if (model == null) {
            finish();
            return;
        }
        initialize(getApplicationContext(), model);
        if (!setUp(getApplicationContext(), savedInstanceState)) {
            close();
            return;
        }
        if (savedInstanceState != null) {
            this.completed = savedInstanceState.getBoolean("c");
            this.impressionDone = savedInstanceState.getBoolean("i");
        }
        this.player.setDataSource(getVideoUri());
        if (!this.completed) {
            this.player.play();
        }
        this.handler.post(this.tick);
    }

    protected void initialize(Context applicationContext, AdActivityModel adActivityModel) {
        ContextProvider.setContext(applicationContext);
        this.activityModel = adActivityModel;
        this.activityContext = this;
    }

    /**
     * Builds the views and the player; false when the ad cannot be shown.
     */
    protected boolean setUp(Context applicationContext, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.setOnClickListener(v -> {
            for (ActivityEvents.Listener l : this.activityEvents.listeners) {
                l.onCallToActionClick(v);
            }
        });

        this.videoLayout = new CenterLayout(this);
        TextureView videoView = new TextureView(this);
        this.videoLayout.addView(videoView);
        root.addView(this.videoLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.companionView = new ImageView(this);
        this.companionView.setVisibility(View.GONE);
        root.addView(this.companionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int margin = DisplayUtils.dpToPx(this, 12);
        this.badge = new BadgeDrawable(this);
        this.closeView = new ImageView(this);
        this.closeView.setImageDrawable(this.badge);
        this.closeView.setContentDescription("Close");
        this.closeView.setOnClickListener(v -> requestClose());
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        closeParams.setMargins(margin, margin, margin, margin);
        root.addView(this.closeView, closeParams);

        TextView muteView = new TextView(this);
        muteView.setText("Mute");
        muteView.setTextColor(Color.WHITE);
        muteView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        muteView.setPadding(margin, margin / 2, margin, margin / 2);
        muteView.setOnClickListener(v -> {
            this.muted = !this.muted;
            this.player.setVolume(this.muted ? 0f : 1f);
            muteView.setText(this.muted ? "Unmute" : "Mute");
            for (ActivityEvents.Listener l : this.activityEvents.listeners) {
                l.onMuteChanged(this.muted, true);
            }
        });
        FrameLayout.LayoutParams muteParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        muteParams.setMargins(margin, margin, margin, margin);
        root.addView(muteView, muteParams);
        setContentView(root);

        this.player = new ProxyPlayerController(this, new PlayerFactory());
        this.player.setTextureView(videoView);
        this.player.addListener(this);
        this.closeHandler = new CloseHandler();
        AdModel adModel = getAdModel();
        this.clickHandler = new ClickHandler(adModel != null && adModel.getValue("c") != null);
        this.trackingListener = event -> sendBroadcast(new Intent(ACTION_TRACKING).setPackage(getPackageName()).putExtra(EXTRA_EVENT, event.key));
        return adModel != null;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putLong("p", this.player.getPosition());
        outState.putBoolean("c", this.completed);
        outState.putBoolean("i", this.impressionDone);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.player != null) {
            saveInstanceState(outState);
        }
    }

    private boolean canClose() {
        boolean skippable = getAdModel().getValue("so") != null || this.activityModel.skipOffset != null;
        return this.completed || this.failed || (skippable && this.player.getPosition() >= getSkipOffset());
    }

    private void requestClose() {
        if (canClose()) {
            onCloseRequested();
            close();
        }
    }

    @Override
    public void onBackPressed() {
        requestClose();
    }

    /**
     * The user asked to close the ad; close() follows.
     */
    protected void onCloseRequested() {
        AdLog.debug("Ad close requested at %d ms", this.player.getPosition());
    }

    protected void close() {
        if (this.closeHandler != null) {
            this.closeHandler.closed = true;
        }
        finish();
    }

    private void onTick() {
        long position = this.player.getPosition();
        boolean skippable = getAdModel().getValue("so") != null || this.activityModel.skipOffset != null;
        long closeAt = skippable ? getSkipOffset() : getDuration();
        if (canClose()) {
            this.badge.setState(new int[]{android.R.attr.state_enabled});
        } else {
            this.badge.setCount((int) Math.ceil(Math.max(0, closeAt - position) / 1000d));
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (position != this.lastPosition) {
            this.lastPosition = position;
            this.lastProgressTime = now;
            this.stallReported = false;
        } else if (this.player.getState() == PlayerState.PLAYING && !this.stallReported && now - this.lastProgressTime >= STALL_MS) {
            this.stallReported = true;
            PlayerData data = new PlayerData(this.player, getVideoUri(), "Playback stalled");
            for (PlayerEvents.Listener l : this.playerEvents.listeners) {
                l.onPlayerUpdate(this.player, data);
            }
        }
    }

    @Override
    public void onReady(PlayerController controller) {
        if (controller.getVideoHeight() > 0) {
            this.videoLayout.aspectRatio = controller.getVideoWidth() / (double) controller.getVideoHeight();
            this.videoLayout.requestLayout();
        }
    }

    @Override
    public void onPlaying() {
        if (!this.impressionDone) {
            this.impressionDone = true;
            for (ActivityEvents.Listener l : this.activityEvents.listeners) {
                l.onImpression(this.activityModel, !getAdModel().isCached());
            }
        }
    }

    @Override
    public void onCompleted(PlayerController controller) {
        this.completed = true;
        for (PlayerEvents.Listener l : this.playerEvents.listeners) {
            l.onPlaybackEnded(controller);
        }
    }

    @Override
    public void onError(PlayerController controller, PlayerData data) {
        this.failed = true;
        for (PlayerEvents.Listener l : this.playerEvents.listeners) {
            l.onPlayerUpdate(controller, data);
        }
        if (getVideoSourceUrl() != null) {
            ErrorReportingHelper.report(data, Uri.parse(getVideoSourceUrl()), ErrorCategory.GENERIC, this.activityModel.adType, null);
        }
    }

    /**
     * The ad was seen: reported to the server.
     */
    public void onImpression(AdActivityModel impression, Boolean wasFallbackUsed) {
        ImpressionRequest request = new ImpressionRequest();
        request.adObject = impression.ad;
        request.adInfo = impression.adType;
        request.sessionName = impression.sessionName;
        request.start();
    }

    public void onPlaybackEnded(PlayerController controller) {
        Uri companion = getCompanionUri();
        if (companion != null) {
            this.companionView.setImageURI(companion);
            this.companionView.setVisibility(View.VISIBLE);
        }
    }

    public void onPlayerUpdate(PlayerController controller, PlayerData data) {
        AdLog.debug("Player update: %s", data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.player != null && !this.completed) {
            this.player.play();
        }
    }

    @Override
    protected void onDestroy() {
        this.handler.removeCallbacks(this.tick);
        if (this.player != null) {
            this.player.release();
        }
        super.onDestroy();
    }

    /**
     * Playback rules: an ad that stops before minimumPlayRatio of its duration did not play it.
     */
    public static final class Configuration {
        public double minimumPlayRatio = 0.9;
    }

    /**
     * Lets one click at a time through, on an ad that has a click-through.
     */
    public static final class ClickHandler {
        private final boolean clickable;
        private boolean handling = false;

        ClickHandler(boolean clickable) {
            this.clickable = clickable;
        }

        public boolean isClickable() {
            return this.clickable;
        }

        public boolean canHandleClick() {
            return !this.handling;
        }

        public void onClickStarted() {
            this.handling = true;
        }

        public void onClickFinished() {
            this.handling = false;
        }
    }

    public static final class CloseHandler {
        boolean closed = false;

        public boolean isClosed() {
            return this.closed;
        }
    }
}
