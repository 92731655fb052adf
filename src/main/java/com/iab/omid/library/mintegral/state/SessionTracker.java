/*
 * Keeps two lists of ad sessions: all registered sessions and those that have been activated.
 * SessionLifecycle starts when the first session becomes active and stops when a removal leaves
 * none active, so it runs only while at least one active session exists. The singleton exists only
 * if the SDK was enabled when the class loaded.
 */
package com.iab.omid.library.mintegral.state;

import com.iab.omid.library.mintegral.adsession.AdSessionImpl;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SessionTracker {
    private static SessionTracker instance;
    private final ArrayList<AdSessionImpl> allSessions = new ArrayList<>();
    private final ArrayList<AdSessionImpl> activeSessions = new ArrayList<>();

    // The instance is only created while the SDK is enabled
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/mintegral/b/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/mintegral/b/a;-><clinit>()V");
            createInstance();
            stats.stopMeasure("Lcom/iab/omid/library/mintegral/b/a;-><clinit>()V");
        }
    }

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return instance;
    }

    static void createInstance() {
        instance = new SessionTracker();
    }

    public void addSession(AdSessionImpl adSession) {
        this.allSessions.add(adSession);
    }

    public Collection<AdSessionImpl> getAllSessions() {
        // Returns a read-only view backed by the list, so callers see later changes but cannot
        // make them. Iterating while the list changes throws ConcurrentModificationException.
        return Collections.unmodifiableCollection(this.allSessions);
    }

    public void activateSession(AdSessionImpl adSession) {
        // The state is read before the add, so only the change from empty to non-empty starts the
        // lifecycle. The list accepts duplicates, and each removeSession call drops one
        // occurrence.
        boolean hasActiveSessions = hasActiveSessions();
        this.activeSessions.add(adSession);
        if (!hasActiveSessions) {
            SessionLifecycle.getInstance().start();
        }
    }

    public Collection<AdSessionImpl> getActiveSessions() {
        return Collections.unmodifiableCollection(this.activeSessions);
    }

    public void removeSession(AdSessionImpl adSession) {
        boolean hasActiveSessions = hasActiveSessions();
        this.allSessions.remove(adSession);
        this.activeSessions.remove(adSession);
        // Example: removing the only active session gives true before and false after, so stop
        // runs. Removing a session that was never active leaves the result unchanged, and nothing
        // stops.
        if (hasActiveSessions && !hasActiveSessions()) {
            SessionLifecycle.getInstance().stop();
        }
    }

    public boolean hasActiveSessions() {
        return this.activeSessions.size() > 0;
    }
}
