package com.safedk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.safedk.android.analytics.anr.ANRReporter;
import com.safedk.android.analytics.anr.CrashCause;
import com.safedk.android.analytics.anr.CrashReporter;
import com.safedk.android.analytics.anr.DeviceReporter;
import com.safedk.android.http.HttpConnection;
import com.safedk.android.internal.ActivityTracker;
import com.safedk.android.server.ReportServer;
import com.safedk.android.utils.DeviceReportStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** SafeDK's jobs from the Application's start, against the report server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SafeDKMultidexApplication.class)
public class SafeDKStartTest {

    private static final String CRASH = "/api/v1/reports/crash";
    private static final String EVENTS = "/api/v1/reports/events";
    private static final String DEVICES = "/api/v1/reports/devices/";
    private static ReportServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ReportServer(0);
        System.setProperty(SafeDK.REPORTS_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Throwable thrownBy(String className, String message) {
        Throwable throwable = new IllegalStateException(message);
        throwable.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("android.os.Handler", "dispatchMessage", "Handler.java", 1),
                new StackTraceElement(className, "run", "X.java", 2)});
        return throwable;
    }

    /** All events the server took, across its posts. */
    private static String events() {
        return String.join("", server.getReports(EVENTS));
    }

    @Test
    public void uncaughtCrashIsClassifiedAndReported() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashReporter);
        int before = server.getReports(CRASH).size();

        handler.uncaughtException(Thread.currentThread(), thrownBy("com.mintegral.msdk.base.Task", "sdk crash"));
        handler.uncaughtException(Thread.currentThread(), thrownBy("com.renvarix.intodead.lenovo.error.Game", "app crash"));

        await(() -> server.getReports(CRASH).size() == before + 2);
        List<String> reports = server.getReports(CRASH);
        assertEquals("com.mintegral.msdk", new JSONObject(reports.get(before)).getString("SDK"));
        assertEquals("application", new JSONObject(reports.get(before + 1)).getString("SDK"));
    }

    @Test
    public void unsentCrashIsSavedPassedOnAndResentAtNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        server.setStatus(500);
        try {
            new CrashReporter(context, (thread, ex) -> passedOn.set(ex), server.getBaseUrl(), 0)
                    .uncaughtException(Thread.currentThread(), thrownBy("com.bribetra.sdk.Ad", "unsent"));
        } finally {
            server.setStatus(200);
        }
        assertEquals("unsent", passedOn.get().getMessage());
        File[] saved = context.getFilesDir().listFiles((dir, name) -> name.startsWith("safedk_crash_"));
        assertEquals(1, saved.length);

        SafeDK.getInstance().start(RuntimeEnvironment.getApplication());
        await(() -> server.getReports(CRASH).stream().anyMatch(r -> r.contains("unsent")));
        await(() -> !saved[0].exists());
    }

    @Test
    public void caughtExceptionsOnceAndAnrsReachStatsCollector() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Throwable caught = thrownBy("com.safedk.android.internal.X", "caught once " + System.nanoTime());
        new CrashReporter().reportCaughtException(caught);
        new CrashReporter().reportCaughtException(caught);
        StackTraceElement frame = new StackTraceElement("com.unity3d.ads.Loader", "load", "Loader.java", 3);
        new ANRReporter(context).reportAnr(new CrashCause(frame, "com.unity3d.ads"),
                new StackTraceElement[]{frame}, new StackTraceElement[]{frame}, "anr-hash");

        com.safedk.android.analytics.StatsCollector.getInstance().flush();

        JSONArray sent = new JSONArray(server.getReports(EVENTS).get(server.getReports(EVENTS).size() - 1));
        int caughtCount = 0;
        boolean anr = false;
        for (int i = 0; i < sent.length(); i++) {
            JSONObject event = sent.getJSONObject(i);
            if (event.toString().contains(caught.getMessage())) {
                caughtCount += event.getInt("count");
            }
            anr |= event.getString("type").equals("ANR") && event.getString("sdk").equals("com.unity3d.ads");
        }
        assertEquals(1, caughtCount);
        assertTrue(anr);
    }

    @Test
    public void hungMainThreadIsReportedAsAnAnrOfTheSdkItHangsIn() throws Exception {
        com.mintegral.msdk.Sdk.hold(8000);
        com.safedk.android.analytics.StatsCollector.getInstance().flush();
        JSONArray sent = new JSONArray(server.getReports(EVENTS).get(server.getReports(EVENTS).size() - 1));
        boolean anr = false;
        for (int i = 0; i < sent.length(); i++) {
            JSONObject event = sent.getJSONObject(i);
            anr |= event.getString("type").equals("ANR") && event.getString("sdk").equals("com.mintegral.msdk");
        }
        assertTrue(anr);
    }

    @Test
    public void sessionSeesForegroundAndBackground() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(ActivityTracker.getInstance().isInBackground());
        // a report built in the foreground reports the session's foreground first
        com.safedk.android.analytics.events.SessionManager.getInstance().getSessionIdForEvent(null);
        controller.pause().stop();

        assertTrue(ActivityTracker.getInstance().isInBackground());
        await(() -> events().contains("\"background\":true"));
    }

    @Test
    public void deviceReportGoesOutOncePerDay() throws Exception {
        String userId = SafeDK.getInstance().getUserId();
        await(() -> server.getReports(DEVICES + userId).size() == 1);
        JSONObject app = new JSONObject(server.getReports(DEVICES + userId).get(0)).getJSONObject("app");
        assertTrue(app.getBoolean("report_ever"));
        assertEquals(userId, app.getString("user_id"));

        DeviceReportStore store = new DeviceReportStore(RuntimeEnvironment.getApplication()
                .getSharedPreferences("SafeDKDevice", Context.MODE_PRIVATE));
        await(() -> store.getLastReportTime() != 0);
        new DeviceReporter(server.getBaseUrl(), userId, store.getLastVersionCode(), "1", false,
                userId, store, false, false, false).run();
        assertEquals(1, server.getReports(DEVICES + userId).size());

        // a request whose response code is read without connect() is monitored too
        new HttpConnection(new URL(server.getBaseUrl() + "/unknown").openConnection()).getResponseCode();
        assertTrue(ShadowLog.getLogsForTag("NetworkBridge").stream()
                .anyMatch(l -> l.msg.startsWith("com.safedk http request to " + server.getBaseUrl() + "/unknown took")));
    }
}
