package com.applovin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.applovin.impl.adview.AppLovinVideoView;
import com.applovin.impl.mediation.a.listitem.SectionListItemViewModel;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.b.a;
import com.safedk.android.internal.DexBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLovinImplTest {

    /**
     * videoViewSizesItsSurface turns the com.applovin SDK off, and re-enabling it after every test
     * lets the next test start with it on.
     */
    @After
    public void enable() {
        DexBridge.setSDKEnabled("com.applovin", true);
    }

    /** setVideoSize sets the surface size and asks for a new layout; disabled, the view takes no space and ignores it. */
    @Test
    public void videoViewSizesItsSurface() {
        AppLovinVideoView view = new AppLovinVideoView(RuntimeEnvironment.getApplication(), new SdkCore());
        // EXACTLY 320 on both axes, so an enabled view measures 320 by 320.
        int spec = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        // A layout pass clears the pending layout request, so isLayoutRequested below reflects
        // only setVideoSize.
        view.layout(0, 0, 320, 320);
        assertEquals(320, view.getMeasuredWidth());
        view.setVideoSize(640, 360);
        assertTrue(view.isLayoutRequested());

        DexBridge.setSDKEnabled("com.applovin", false);
        view.measure(spec, spec);
        // Laid out again to clear the earlier request, so the false result shows that the disabled
        // view ignored setVideoSize.
        view.layout(0, 0, 0, 0);
        assertEquals(0, view.getMeasuredWidth());
        view.setVideoSize(640, 360);
        assertFalse(view.isLayoutRequested());
    }

    @Test
    public void settingsKeyAndSectionItem() {
        assertEquals("c_sticky_topics", a.a.getName());
        assertTrue(a.a.getDefaultValue().startsWith("safedk_init,max_ad_events,"));
        assertEquals("SectionListItemViewModel{text=Networks}", new SectionListItemViewModel("Networks").toString());
    }
}
