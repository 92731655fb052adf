package com.jalmetro;

import static com.torvanix.TorvaNixTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvarix.intodead.lenovo.error.R;
import com.torvanix.TorvaNixTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The splash job's screen: SplashShowActivity shows the unit's splash ad with its countdown and
 * returns on skip, on the countdown's end, or at once when there is no ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashShowActivityTest {

    @Before
    public void setUp() throws Exception {
        TorvaNixTesting.startServer();
    }

    private SplashShowActivity start(String unitId) {
        // The unit id travels in the "SplashAd" extra, the same one the torvanix init puts on the
        // splash intent.
        Intent intent = new Intent().putExtra("SplashAd", unitId);
        ActivityController<SplashShowActivity> controller = Robolectric.buildActivity(SplashShowActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void showsTheAdCountsDownAndSkipReturns() throws Exception {
        SplashShowActivity activity = start("splash1");
        ViewGroup container = activity.findViewById(R.id.splash_ad_container);
        TextView skip = activity.findViewById(R.id.splash_ad_skip);
        // The skip label stays hidden until the ad is in the container.
        assertEquals(View.GONE, skip.getVisibility());
        waitFor(() -> container.getChildCount() == 1 && skip.getVisibility() == View.VISIBLE);
        // Only the fixed suffix is checked, since the countdown figure before the separator keeps
        // changing.
        assertTrue(skip.getText().toString().endsWith("| 跳过"));

        skip.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownEndDismisses() throws Exception {
        SplashShowActivity activity = start("splash1");
        // Without a skip, the end of the countdown alone finishes the activity.
        waitFor(activity::isFinishing);
    }

    @Test
    public void noAdFinishesAtOnce() throws Exception {
        // An unknown unit yields no ad, so the activity finishes without adding anything to the
        // container.
        SplashShowActivity activity = start("no_such_unit");
        waitFor(activity::isFinishing);
        ViewGroup container = activity.findViewById(R.id.splash_ad_container);
        assertEquals(0, container.getChildCount());
    }
}
