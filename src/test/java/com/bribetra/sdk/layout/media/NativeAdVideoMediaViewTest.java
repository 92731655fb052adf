package com.bribetra.sdk.layout.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bribetra.sdk.mediation.nativead.NativeAd;
import com.bribetra.sdk.model.options.VideoOptions;
import com.bribetra.sdk.model.resource.Resource;
import com.bribetra.sdk.model.tracking.AdEvent;
import com.bribetra.sdk.player.PlayerState;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdVideoMediaViewTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void autoplaysWhenVisibleAndPausesWhenHidden() {
        String url = "http://127.0.0.1/native.mp4";
        // This registers a clip of 10000 ms with a 50 ms preparation delay for this URL, so the
        // shadow player can prepare and play it without a network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(10000, 50));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdVideoMediaView view = new NativeAdVideoMediaView(activity, new VideoOptions());
        List<AdEvent.Type> events = new ArrayList<>();
        view.nativeAd = new NativeAd();
        view.nativeAd.tracker = event -> events.add(event.type);
        // Playback is requested before the view is attached; it starts only once the view is shown
        // by setContentView.
        view.playFromUrl(new Resource(url, new File(activity.getCacheDir(), "native.mp4")));
        activity.setContentView(view);
        // 500 ms is well past the 50 ms preparation delay, so the player has prepared and started.
        idle(500);

        assertEquals(PlayerState.PLAYING, view.playerController.getState());
        assertEquals(Arrays.asList(AdEvent.Type.VIDEO_STARTED), events);

        view.setVisibility(View.INVISIBLE);
        idle(300);
        assertEquals(false, view.playerController.isPlaying());

        view.setVisibility(View.VISIBLE);
        // 10500 ms runs past the 10000 ms clip, so playback finishes. Resuming after the hide does
        // not report VIDEO_STARTED a second time.
        idle(10500);
        assertEquals(Arrays.asList(AdEvent.Type.VIDEO_STARTED, AdEvent.Type.VIDEO_FINISHED), events);
    }
}
