package com.iab.omid.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.iab.omid.library.inmobi.state.ContextHolder;
import com.iab.omid.library.inmobi.state.SessionRegistry;
import com.iab.omid.library.inmobi.views.ViewProcessor;
import com.iab.omid.library.inmobi.views.ViewTreeWalker;
import com.iab.omid.library.mintegral.adsession.AdSessionImpl;
import com.iab.omid.library.mintegral.state.AppContextHolder;
import com.iab.omid.library.mintegral.state.SessionTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Each vendor copy: activating the first session starts the screen monitor through the lifecycle,
 * a screen broadcast reaches every session's publisher, and removing the last active session stops
 * the monitor (its receiver is unregistered).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OmidSessionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Broadcasts are delivered on the main looper; idling it runs the receivers before the
     * publisher is read.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The monitor counts as running while any receiver for SCREEN_OFF is registered on the
     * application.
     */
    private boolean monitorRegistered() {
        return !shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty();
    }

    @Test
    public void adcolonyRegistryDrivesScreenMonitor() {
        // The application is handed over before any session call; the receiver checked below is
        // looked up on this same application.
        com.iab.omid.library.adcolony.b.c.a().a(app);
        com.iab.omid.library.adcolony.b.a registry = com.iab.omid.library.adcolony.b.a.a();
        com.iab.omid.library.adcolony.adsession.a session = new com.iab.omid.library.adcolony.adsession.a();
        registry.a(session);
        registry.b(session);
        // The receiver must be present once both calls on the session have run.
        assertTrue(monitorRegistered());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(session.getAdSessionStatePublisher().isInteractive());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(session.getAdSessionStatePublisher().isInteractive());
        registry.c(session);
        assertFalse(monitorRegistered());
    }

    @Test
    public void oathRegistryDrivesScreenMonitor() {
        com.iab.omid.library.oath.b.c.a().a(app);
        com.iab.omid.library.oath.b.a registry = com.iab.omid.library.oath.b.a.a();
        com.iab.omid.library.oath.adsession.a session = new com.iab.omid.library.oath.adsession.a();
        registry.a(session);
        registry.b(session);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(session.getAdSessionStatePublisher().isInteractive());
        // In this copy USER_PRESENT, not SCREEN_ON, brings the session back to interactive.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(session.getAdSessionStatePublisher().isInteractive());
        registry.c(session);
        assertFalse(monitorRegistered());
    }

    @Test
    public void inmobiRegistryDrivesScreenMonitor() {
        // The context is set before any session is registered, as in the other copies.
        ContextHolder.getInstance().setContext(app);
        SessionRegistry registry = SessionRegistry.getInstance();
        com.iab.omid.library.inmobi.adsession.a first = new com.iab.omid.library.inmobi.adsession.a();
        com.iab.omid.library.inmobi.adsession.a second = new com.iab.omid.library.inmobi.adsession.a();
        registry.registerSession(first);
        registry.registerSession(second);
        registry.activateSession(first);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // Every registered session hears it, not only the active one.
        assertFalse(first.getAdSessionStatePublisher().isInteractive());
        assertFalse(second.getAdSessionStatePublisher().isInteractive());
        // Removing one of two sessions leaves the monitor running; only removing the last one
        // unregisters it.
        registry.removeSession(second);
        assertTrue(monitorRegistered());
        registry.removeSession(first);
        assertFalse(monitorRegistered());
    }

    @Test
    public void mintegralTrackerDrivesScreenMonitor() {
        AppContextHolder.getInstance().setContext(app);
        SessionTracker tracker = SessionTracker.getInstance();
        AdSessionImpl session = new AdSessionImpl();
        tracker.addSession(session);
        tracker.activateSession(session);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // This copy's publisher exposes isScreenOn where the others have isInteractive.
        assertFalse(session.getAdSessionStatePublisher().isScreenOn());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(session.getAdSessionStatePublisher().isScreenOn());
        tracker.removeSession(session);
        assertFalse(monitorRegistered());
    }

    @Test
    public void inmobiWalkerGivesRectsAndVisitsChildrenByZ() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        View low = new View(activity);
        View high = new View(activity);
        // high gets the larger Z but is added first, so Z order and child index order differ.
        high.setZ(2f);
        low.setZ(1f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50);
        params.leftMargin = 10;
        params.topMargin = 20;
        parent.addView(high, params);
        parent.addView(low);
        activity.setContentView(parent);
        // Idling runs layout; without it the views have no position or size for getState.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected x and y are the parent's screen origin plus the margins, e.g. origin (0, 0)
        // gives x 10 and y 20.
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        JSONObject rect = new ViewTreeWalker().getState(high);
        assertEquals(origin[0] + 10, rect.getInt("x"));
        assertEquals(origin[1] + 20, rect.getInt("y"));
        assertEquals(100, rect.getInt("width"));
        assertEquals(50, rect.getInt("height"));

        List<View> visited = new ArrayList<>();
        ViewProcessor.ChildVisitor visitor = (child, processor, state) -> visited.add(child);
        // true visits children by ascending Z (low at 1, then high at 2); false keeps the order
        // they were added (high, low).
        new ViewTreeWalker().iterateChildren(parent, rect, visitor, true);
        assertEquals(List.of(low, high), visited);
        visited.clear();
        new ViewTreeWalker().iterateChildren(parent, rect, visitor, false);
        assertEquals(List.of(high, low), visited);
    }
}
