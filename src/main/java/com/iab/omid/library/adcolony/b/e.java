package com.iab.omid.library.adcolony.b;

/**
 * The sessions' lifecycle: the registry (a) starts it when the first session turns active and
 * stops it when none is left. While started, the screen monitor (b) follows the screen on the
 * application context that c holds.
 */
public class e {
    private static final e a = new e();

    private e() {
    }

    public static e a() {
        return a;
    }

    public void b() {
        // The context call comes before the start call, so starting finds it set.
        b.a().a(c.a().b());
        b.a().b();
    }

    public void c() {
        // Does not touch the context.
        b.a().c();
    }
}
