package com.iab.omid.library.mintegral.state;

/**
 * The sessions' lifecycle: SessionTracker starts it when the first session turns active and stops
 * it when none is left. While started, ScreenStateMonitor follows the screen on the application
 * context that AppContextHolder holds.
 */
public class SessionLifecycle {
    private static final SessionLifecycle instance = new SessionLifecycle();

    private SessionLifecycle() {
    }

    public static SessionLifecycle getInstance() {
        return instance;
    }

    /**
     * The context is set again on every start, so the monitor always uses the context
     * AppContextHolder holds at that moment.
     */
    public void start() {
        ScreenStateMonitor.getInstance().setContext(AppContextHolder.getInstance().getContext());
        ScreenStateMonitor.getInstance().start();
    }

    public void stop() {
        ScreenStateMonitor.getInstance().stop();
    }
}
