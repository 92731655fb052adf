/*
 * Holds two lists of ad sessions: every registered session, and the ones that have been activated.
 * activateSession and removeSession check whether any active session exists before and after the
 * change. They call e.a().b() when the active list goes from empty to non-empty, and e.a().c()
 * when it goes from non-empty to empty. Both getters return read-only views that follow later
 * changes to the lists.
 */
package com.iab.omid.library.inmobi.state;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import com.iab.omid.library.inmobi.adsession.a;
import com.iab.omid.library.inmobi.state.e;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SessionRegistry {

    private static SessionRegistry instance;
    private final ArrayList<a> sessions = new ArrayList<>();
    private final ArrayList<a> activeSessions = new ArrayList<>();

    // The instance is only created when SafeDK reports the SDK as enabled.
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/inmobi/b/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/inmobi/b/a;-><clinit>()V");
            createInstance();
            startTimeStats.stopMeasure("Lcom/iab/omid/library/inmobi/b/a;-><clinit>()V");
        }
    }

    private SessionRegistry() {
    }

    public static SessionRegistry getInstance() {
        return instance;
    }

    static void createInstance() {
        instance = new SessionRegistry();
    }

    public void registerSession(a adSession) {
        sessions.add(adSession);
    }

    public Collection<a> getSessions() {
        return Collections.unmodifiableCollection(sessions);
    }

    /**
     * Has no registration or duplicate check. Activating the same session twice adds it twice, and
     * one removeSession then drops only the first copy, so the session stays active.
     */
    public void activateSession(a adSession) {
        boolean activeSessionsExist = hasActiveSessions();
        activeSessions.add(adSession);

        // For example, activating a session with 0 active makes the call; with 1 already active,
        // it does not.
        if (!activeSessionsExist) {
            e.a().b();
        }
    }

    public Collection<a> getActiveSessions() {
        return Collections.unmodifiableCollection(activeSessions);
    }

    /**
     * Removes from both lists. Removing the last active session triggers c(), while removing an
     * inactive session while others remain active triggers nothing.
     */
    public void removeSession(a adSession) {
        boolean activeSessionsExist = hasActiveSessions();
        sessions.remove(adSession);
        activeSessions.remove(adSession);

        if (activeSessionsExist && !hasActiveSessions()) {
            e.a().c();
        }
    }

    public boolean hasActiveSessions() {
        return activeSessions.size() > 0;
    }

}
