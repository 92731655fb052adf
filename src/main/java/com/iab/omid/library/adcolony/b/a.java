/*
 * Keeps two lists of ad sessions in one shared instance: all sessions passed to a(session), and
 * those passed to b(session), whose emptiness alone decides d(). e.a().b() is called when the
 * second list goes from empty to non-empty, and e.a().c() when c(session) empties it. The instance
 * exists only if the static block found the SDK enabled; otherwise a() returns null.
 */
package com.iab.omid.library.adcolony.b;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class a {
    private static a a;

    private final ArrayList<com.iab.omid.library.adcolony.adsession.a> b = new ArrayList<>();
    private final ArrayList<com.iab.omid.library.adcolony.adsession.a> c = new ArrayList<>();

    // The shared instance is only created while the SDK is enabled in SafeDK.
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/adcolony/b/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/adcolony/b/a;-><clinit>()V");
            safedkStaticInit();
            startTimeStats.stopMeasure("Lcom/iab/omid/library/adcolony/b/a;-><clinit>()V");
        }
    }

    private a() {

    }

    public static a a() {
        return a;
    }

    static void safedkStaticInit() {
        a = new a();
    }

    public void a(com.iab.omid.library.adcolony.adsession.a session) {
        b.add(session);
    }

    public Collection<com.iab.omid.library.adcolony.adsession.a> b() {
        return Collections.unmodifiableCollection(b);
    }

    /**
     * d() is read before the add so the call fires only for the first active session; duplicates
     * are kept, and c(session) removes one occurrence per call, so d() stays true until each copy
     * is removed.
     */
    public void b(com.iab.omid.library.adcolony.adsession.a session) {
        boolean areSessionsActive = d();

        c.add(session);

        if (!areSessionsActive) {
            e.a().b();
        }
    }

    public Collection<com.iab.omid.library.adcolony.adsession.a> c() {
        return Collections.unmodifiableCollection(c);
    }

    public void c(com.iab.omid.library.adcolony.adsession.a session) {
        boolean areSessionsActive = d();

        b.remove(session);
        c.remove(session);

        if (areSessionsActive && !d()) {
            e.a().c();
        }
    }

    public boolean d() {
        return c.size() > 0;
    }
}
