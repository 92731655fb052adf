package com.bribetra.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /**
     * Callbacks are logged in order; an error entry carries the player name so the test can tell
     * which backend failed.
     */
    private final PlayerController.Listener listener = new PlayerController.Listener() {
        public void onReady(PlayerController controller) {
            events.add("ready");
        }

        public void onPlaying() {
            events.add("playing");
        }

        public void onCompleted(PlayerController controller) {
            events.add("completed");
        }

        public void onError(PlayerController controller, PlayerData data) {
            events.add("error " + data.playerName);
        }
    };

    /**
     * Advances the main looper clock by ms, so the media player's delayed prepare and playback
     * callbacks run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void proxyPlaysThroughMediaPlayerAndKeepsSettingsAcrossRelease() {
        Uri uri = Uri.parse("file:///cache/ad.mp4");
        // The shadow player needs media info for this exact data source: 30000 ms duration and a
        // 50 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this.context, uri), new ShadowMediaPlayer.MediaInfo(30000, 50));
        ProxyPlayerController player = new ProxyPlayerController(this.context, new PlayerFactory());
        player.addListener(this.listener);
        player.setDataSource(uri);
        player.play();
        // 100 ms covers the 50 ms preparation delay, so ready and then playing have fired.
        idle(100);

        assertEquals("MediaPlayer", player.getName());
        assertEquals(PlayerState.PLAYING, player.getState());

        // After release the state is PREPARING rather than idle. The source and play intent
        // survive, so initPlayer resumes playback and repeats ready and playing.
        player.release();
        assertEquals(PlayerState.PREPARING, player.getState());
        player.initPlayer(this.context);
        idle(100);

        assertEquals(PlayerState.PLAYING, player.getState());
        assertEquals(Arrays.asList("ready", "playing", "ready", "playing"), this.events);
    }

    @Test
    public void unplayableSourceEndsInErrorAndStopKeepsIt() {
        PlayerController player = new PlayerFactory().createPlayer(this.context);
        player.addListener(this.listener);
        // The registered IOException makes the source unplayable. A later stop must keep ERROR,
        // and exactly one error event fires.
        ShadowMediaPlayer.addException(DataSource.toDataSource(this.context, Uri.parse("file:///broken.mp4")), new java.io.IOException("unreadable"));
        player.setDataSource(Uri.parse("file:///broken.mp4"));
        player.stop();

        assertEquals(PlayerState.ERROR, player.getState());
        assertEquals(Arrays.asList("error MediaPlayer"), this.events);
    }

    @Test
    public void exoPlayerIsPickedWhenEnabled() {
        // With exoPlayerEnabled set, the factory returns the ExoPlayer2 controller instead of the
        // MediaPlayer one.
        PlayerConfig config = new PlayerConfig();
        config.exoPlayerEnabled = true;

        assertEquals("ExoPlayer2", new PlayerFactory(config).createPlayer(this.context).getName());
    }
}
