/*
 * Singleton registry of ad sessions kept in two lists: b holds every session added with a(...),
 * and c holds those also passed to b(...). The registry calls e.a().b() when the first session
 * enters c and e.a().c() when a removal leaves c empty. c(...) drops a session from both lists.
 * The getters return read-only views that follow later changes. When DexBridge reports the library
 * disabled, the instance is never created and a() returns null.
 */
package com.iab.omid.library.oath.b;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class a {
    private static a a;
    private final ArrayList<com.iab.omid.library.oath.adsession.a> c = new ArrayList<>();
    private final ArrayList<com.iab.omid.library.oath.adsession.a> b = new ArrayList<>();

    // The singleton is only created when the SDK is enabled.
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/oath/b/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/oath/b/a;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/iab/omid/library/oath/b/a;-><clinit>()V");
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

    public void a(com.iab.omid.library.oath.adsession.a adSession) {
        this.b.add(adSession);
    }

    public Collection<com.iab.omid.library.oath.adsession.a> b() {
        return Collections.unmodifiableCollection(this.b);
    }

    public void b(com.iab.omid.library.oath.adsession.a adSession) {
        // d() is read before the add, so e.a().b() runs only on the change from zero to one entry.
        // For example, c empty means d() is false, the add happens, and the call follows. A second
        // b(...) call sees true and skips it.
        boolean hasActiveSessions = d();
        this.c.add(adSession);
        if (!hasActiveSessions) {
            e.a().b();
        }
    }

    public Collection<com.iab.omid.library.oath.adsession.a> c() {
        return Collections.unmodifiableCollection(this.c);
    }

    public void c(com.iab.omid.library.oath.adsession.a adSession) {
        boolean hasActiveSessions = d();
        this.b.remove(adSession);
        this.c.remove(adSession);
        // Both checks are needed. With two entries in c, removing one leaves d() true, so nothing
        // is called. Removing a session that was never in c sees false first and also calls
        // nothing.
        if (hasActiveSessions && !d()) {
            e.a().c();
        }
    }

    public boolean d() {
        return this.c.size() > 0;
    }
}
