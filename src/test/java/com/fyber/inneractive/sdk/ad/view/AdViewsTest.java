package com.fyber.inneractive.sdk.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.fyber.inneractive.sdk.config.UnitConfig;
import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The mdpi qualifier gives density 1, so dp values in these assertions equal pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1080dp-h1920dp-mdpi")
public class AdViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> events = new ArrayList<>();
    private final AdViewBase.Listener listener = new AdViewBase.Listener() {
        @Override
        public void onClickAction(int action) {
            events.add(action);
        }

        @Override
        public void onVideoPlaybackEnd() {
            events.add(100);
        }
    };

    /**
     * AT_MOST bounds let the view choose its own size up to the given width and height.
     */
    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }

    private ScalingAdView video(UnitDisplayType type) {
        ScalingAdView view = new ScalingAdView(app);
        view.setUnitConfig(new UnitConfig(0, type));
        view.listener = listener;
        return view;
    }

    private static void attach(View view) {
        Robolectric.setupActivity(Activity.class).setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Density 1 (mdpi), window 1080 px wide: 16 dp padding each side, minHeight 40 dp. */
    @Test
    public void bannerSizesItselfAndItsContentByDisplayType() {
        View content = new View(app);
        BannerAdView banner = new BannerAdView(app, content);
        // The cap is below the 1080 px window, so content width is 900 - 2 × 16 = 868; SQUARE then
        // makes the height 868.
        banner.maxWidth = 900;
        banner.setUnitConfig(new UnitConfig(16, UnitDisplayType.SQUARE));
        attach(banner);
        assertEquals(868, banner.getHeight());
        assertEquals(868, content.getMeasuredHeight());

        banner.setUnitConfig(new UnitConfig(16, UnitDisplayType.LANDSCAPE));
        banner.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // LANDSCAPE gives 868 × 9 / 16 = 488 in integer math, plus 40, which makes 528.
        assertEquals(868 * 9 / 16 + 40, content.getMeasuredHeight());

        banner.setUnitConfig(new UnitConfig(16, UnitDisplayType.MRECT));
        banner.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // MRECT ignores the available width and uses a fixed 300 × 250.
        assertEquals(300, content.getMeasuredWidth());
        assertEquals(250, banner.getHeight());
    }

    @Test
    public void videoViewControlsOverlaysAndClicks() {
        ScalingAdView view = video(UnitDisplayType.LANDSCAPE);
        view.setMuteButtonState(true);
        assertTrue(view.muteButton.isSelected());
        view.setCtaText(true, "https://play.google.com/store/apps/details?id=a");
        assertEquals("Download", view.ctaText.getText().toString());
        view.setCtaText(true, "market://details?id=a");
        assertEquals("Visit site", view.ctaText.getText().toString());
        view.setSkipButtonVisible(true);
        view.enableSkipButton();
        view.setBufferingOverlayVisible(true);
        assertEquals(View.VISIBLE, view.bufferingOverlay.getVisibility());

        view.showEndCardButton(true, true, "https://example.com");
        assertTrue(view.isEndCardShowing());
        assertEquals("Visit site", view.endCardButton.getText().toString());
        // At density 1, the end card button's text size is 16 px.
        assertEquals(16f, view.endCardButton.getTextSize(), 0.01f);
        View endCard = new View(app);
        view.setEndCardView(endCard);
        assertEquals(endCard, view.endCardOverlay.getChildAt(0));

        view.muteButton.performClick();
        view.skipButton.performClick();
        endCard.performClick();
        view.endCardButton.performClick();
        // Click action codes in click order: mute 1, skip 6, end card 4, end card button 8.
        assertEquals(List.of(1, 6, 4, 8), events);

        // A 1280x720 video fitted to 1080 wide gives 1080 × 9 / 16 = 607; layoutSize comes out
        // 1079 × 607.
        view.setVideoSize(1280, 720, false);
        measure(view, 1080, 1920);
        assertEquals(1080 * 9 / 16, view.getMeasuredHeight());
        assertEquals(1079, view.layoutSize.width);
        assertEquals(607, view.layoutSize.height);
    }

    @Test
    public void progressTicksEvery200msUntilPlaybackEnds() {
        ScalingAdView view = video(UnitDisplayType.DEFAULT);
        // Each tick adds 200. The first tick runs at once and reaches 200; the next one reaches
        // the max of 400.
        view.progressMax = 400;
        attach(view);
        view.post(view.tickerTask);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, view.progress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Reaching the max resets progress to 0 and reports playback end (100) exactly once.
        assertEquals(0, view.progress);
        assertEquals(List.of(100), events);
        // After the end no further ticks change progress or add events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, view.progress);
    }

    /** A last frame set before the first measure waits for the first layout, then shows, fitted. */
    @Test
    public void lastFrameShowsFittedAfterFirstLayout() {
        ScalingAdView view = video(UnitDisplayType.DEFAULT);
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        // A 160x90 frame set before any measure stays GONE until the first layout.
        view.setLastFrameBitmap(frame);
        assertEquals(View.GONE, view.lastFrameView.getVisibility());
        measure(view, 1080, 1920);
        view.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, view.lastFrameView.getVisibility());
        // The frame is fitted to 1080 wide, and its height becomes 1080 × 90 / 160 = 607.
        assertEquals(1080, view.lastFrameView.getLayoutParams().width);
        assertEquals(607, view.lastFrameView.getLayoutParams().height);

        // A single black pixel on white must spread to its neighbour as a grey strictly between 0
        // and 255. The blurred bitmap is a new object, not the input.
        frame.eraseColor(Color.WHITE);
        frame.setPixel(80, 45, Color.BLACK);
        view.setLastFrameBitmapBlurred(frame);
        Bitmap blurred = ((BitmapDrawable) view.lastFrameView.getDrawable()).getBitmap();
        assertNotSame(frame, blurred);
        int grey = Color.red(blurred.getPixel(81, 45));
        assertTrue("blurred " + grey, grey > 0 && grey < 255);
    }
}
