/*
 * Tracks one user session id across app foreground and background transitions through a lazily
 * created singleton. start and onForeground schedule a one-shot timer that reports a foreground
 * session event once the app has stayed in the foreground for foregroundDelay seconds.
 * onBackground records when the app left and returns a background event for the caller to report.
 * A session is dropped when the app comes back, or an id is requested, after more than
 * backgroundTimeout time in the background. createSessionEvent lets only events that alternate
 * between foreground and background through, so repeated events of the same kind are not emitted.
 */
package com.safedk.android.analytics.events;

import android.os.SystemClock;

import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.anr.CrashReporter;
import com.safedk.android.analytics.events.base.StatsEvent;
import com.safedk.android.internal.ActivityTracker;
import com.safedk.android.utils.DebugLogger;
import com.safedk.android.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class SessionManager {

    public static final int DEFAULT_BACKGROUND_DELAY = 10;
    public static final int DEFAULT_FOREGROUND_DELAY = 10;

    private static final String TAG = "SessionManager";
    private static final Object LOCK = new Object();

    private static boolean collecting = false;

    /**
     * Current session id; null means no session, either not yet set or cleared by
     * expireSessionIfIdle.
     */
    private String sessionId;
    /**
     * Elapsed time of start or of the last return to the foreground, compared against
     * backgroundTime to tell whether the app is still in the background.
     */
    private long lastActivityTime;
    /**
     * Elapsed time of the last effective onBackground call; the timer task also reads it to detect
     * a background transition after it was scheduled.
     */
    private long backgroundTime;
    /**
     * True between an effective onBackground and the next onForeground, so repeated calls of
     * either one are ignored.
     */
    private boolean paused;
    private int foregroundDelay;
    private int backgroundTimeout;
    /**
     * Whether the last emitted session event was a foreground one; starts false, so the first
     * event that can pass is a foreground event.
     */
    private boolean lastReportedForeground;


    public static void resetCollecting(boolean collect){
        synchronized (LOCK) {
            collecting = false;
        }
    }

    private static SessionManager INSTANCE = null;

    /**
     * Synchronized lazy singleton: the first call creates the instance and later calls return the
     * same one.
     */
    public static synchronized SessionManager getInstance(){
        if(INSTANCE != null){
            return INSTANCE;
        }

        INSTANCE = new SessionManager();
        return INSTANCE;
    }

    private SessionManager() {
    }

    /**
     * Stores the timer delay in seconds and the idle timeout, marks the current time as activity,
     * and arms the first foreground check.
     */
    public void start(int foregroundDelayParam, int backgroundTimeoutParam) {

        foregroundDelay = foregroundDelayParam;
        backgroundTimeout = backgroundTimeoutParam;

        lastActivityTime =  getElapsedTime();

        scheduleForegroundCheck();
        paused = false;
    }

    /**
     * Clears the session only if the app went to the background after the last activity and has
     * stayed there longer than backgroundTimeout. For example, lastActivityTime 100,
     * backgroundTime 150, now 170 and timeout 10 give 20 > 10, so sessionId becomes null. If
     * lastActivityTime were 160, the first test fails and the session is kept.
     */
    private void expireSessionIfIdle() {
        long time = getElapsedTime();
        boolean isBackgroundMoreRecentThanLastActivity = backgroundTime > lastActivityTime;
        boolean isSessionExpired = time - backgroundTime > backgroundTimeout;
        if(isBackgroundMoreRecentThanLastActivity && isSessionExpired){
            sessionId = null;
        }
    }

    /**
     * For a null type and the three listed types, a foreground session event is attempted while
     * the app is in the foreground. That call can replace sessionId before it is returned.
     */
    public String getSessionIdForEvent(StatsCollector.EventType eventType) {
        expireSessionIfIdle();

        // These event types report a foreground session event right away while the app is in the foreground
        if((eventType == null || eventType == StatsCollector.EventType.BrandSafety || eventType == StatsCollector.EventType.ANR ||
                eventType == StatsCollector.EventType.CaughtException)) {
            boolean isInBackground = ActivityTracker.getInstance().isInBackground();
            if (!isInBackground) {
                reportSessionEvent(false, DebugLogger.b(System.currentTimeMillis()));
            }
        }
        return sessionId;

    }

    /**
     * Reports only when createSessionEvent lets the event through; a suppressed duplicate yields
     * null and nothing is sent.
     */
    private void reportSessionEvent(boolean isBackground, long eventTime) {
        StatsEvent sessionEvent =  createSessionEvent(isBackground, eventTime);

        if(sessionEvent != null){
            StatsCollector.getInstance().reportEvent(sessionEvent);
        }
    }

    private StatsEvent createSessionEvent(boolean isBackground, long eventTime) {
        UserSessionEvent usEventForeground = new UserSessionEvent(isBackground, sessionId,
                eventTime);
        UserSessionEvent sessionEvent = usEventForeground;

        // sessionId is overwritten with the event's id even when the event is discarded below.
        sessionId = sessionEvent.getSessionId();

        // A background event passes only if the last emitted event was foreground, and a
        // foreground event only if it was not. After a foreground event, a second foreground event
        // is dropped and lastReportedForeground stays true.
        if (isBackground == lastReportedForeground) {
            Logger.d(TAG, "collecting event. isInBackground: " + isBackground + " session id: " + sessionId);
            lastReportedForeground = !isBackground;
        } else {
            sessionEvent = null;
        }

        return sessionEvent;
    }

    // Assumes is called when app goes into the background
    public StatsEvent onBackground(){
        // Returns the background event instead of reporting it, so the caller must report it. The
        // result is null if the app is already paused, if the event was a duplicate, or if an
        // exception was caught.
        StatsEvent sessionEvent = null;

        try {
            if(!paused) {
                paused = true;
                // mark time, but don't reset
                backgroundTime = getElapsedTime();
                Logger.d(TAG, "sending background session event with id: " + sessionId);
                // lastActivityTime is left untouched, so expireSessionIfIdle can later compare it
                // with this background time.
                sessionEvent = createSessionEvent(true, DebugLogger.b(System.currentTimeMillis()));
            }
        } catch (Throwable e) {
            Logger.e(TAG, "exception during onBackground", e);
            new CrashReporter().reportCaughtException(e);
		}

        return sessionEvent;
    }

    public void onForeground(){
        try {
            if(paused) {
                paused = false;
                // Must run before lastActivityTime is updated; otherwise backgroundTime would
                // never exceed it and the session could never expire.
                expireSessionIfIdle();
                lastActivityTime = getElapsedTime();
                // Each return to the foreground arms a fresh check, so a session event needs
                // another full foregroundDelay of uninterrupted foreground time.
                scheduleForegroundCheck();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "exception during onForeground()", e);
            new CrashReporter().reportCaughtException(e);
        }
    }

    private void scheduleForegroundCheck() {
        // The wall-clock start is captured now, so a reported event carries the time the
        // foreground stretch began, not the time the timer fired.
        final long startTime = DebugLogger.b(System.currentTimeMillis());
        final long elapsedTime = getElapsedTime();
        Timer timer = new Timer();

        // A new Timer fires this task once after foregroundDelay seconds, converted to
        // milliseconds. A delay of 10 means 10000 ms.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    boolean appStillActive = !ActivityTracker.getInstance().isInBackground();
                    // backgroundTime greater than the captured elapsedTime means onBackground ran
                    // after this check was scheduled, so this check must not report.
                    boolean nothingHappenedInTheMeantime = backgroundTime <= elapsedTime;
                    if (appStillActive && nothingHappenedInTheMeantime) {
                        // still active
                        boolean sessionExpired = (sessionId == null || !lastReportedForeground);
                        // A foreground event is reported only when there is no session or the last
                        // emitted event was background, which avoids a duplicate foreground event.
                        if (sessionExpired) {
                            Logger.d(TAG, "'currentUserSessionId == null || !lastReportedEventWasForeground' is true");
                            reportSessionEvent(false, startTime);
                        }
                    } else {
                        // something happened in the meantime
                        Logger.d(TAG, "foreground delayed task - doing nothing because we are not " + foregroundDelay + " consecutive secons on foreground");
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "exception during onForeground() timer", e);
                    new CrashReporter().reportCaughtException(e);
                }
            }
        }, foregroundDelay * 1000);
    }


    /**
     * lastActivityTime, backgroundTime and the timer's captured time all come from this method,
     * which is based on SystemClock.elapsedRealtime. That clock is not affected by changes to the
     * wall clock, unlike the System.currentTimeMillis values used as event times.
     */
    private long getElapsedTime() {
        return DebugLogger.b(SystemClock.elapsedRealtime());
    }
}
