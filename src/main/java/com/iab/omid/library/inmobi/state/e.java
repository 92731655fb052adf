package com.iab.omid.library.inmobi.state;

/**
 * The sessions' lifecycle: SessionRegistry starts it when the first session turns active and
 * stops it when none is left. While started, ScreenStateMonitor follows the screen on the
 * application context that ContextHolder holds.
 */
public class e {
    private static final e a = new e();

    private e() {
    }

    public static e a() {
        return a;
    }

    public void b() {
        // Every start passes the held context again, so a changed context is picked up. It is set
        // before start so the monitor starts with it.
        ScreenStateMonitor.getInstance().setContext(ContextHolder.getInstance().getContext());
        ScreenStateMonitor.getInstance().start();
    }

    public void c() {
        ScreenStateMonitor.getInstance().stop();
    }
}
