package com.bribetra.sdk.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bribetra.sdk.util.ContextProvider;
import com.bribetra.standin.BribeTraServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingReportTest {

    private BribeTraServer server;

    @Before
    public void setUp() throws Exception {
        this.server = BribeTraServer.start();
        ContextProvider.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        this.server.stop();
    }

    /**
     * The query "e=start" is appended; the server records the query of each request, which the
     * assertions read back.
     */
    private void track(String path) {
        TrackingReport report = new TrackingReport();
        report.url = this.server.url() + path + "?e=start";
        report.start();
    }

    @Test
    public void pixelIsFetchedAndServerErrorRetried() throws Exception {
        // Answers are served in order, so the first fetch gets 503 and the retry gets 200.
        this.server.answer("/px", 503, "").answer("/px", 200, "");
        track("/px");

        // Two requests must arrive, and the retry carries the same query as the first.
        assertEquals("e=start", this.server.received("/px", 2, 5000).get(1));
    }

    @Test
    public void clientErrorIsNoFailure() throws Exception {
        // A 404 is not a failure to retry: exactly one request arrives even after an extra 1.5 s.
        this.server.answer("/gone", 404, "");
        track("/gone");

        assertEquals(1, this.server.received("/gone", 1, 5000).size());
        assertEquals(1, this.server.received("/gone", 2, 1500).size());
    }
}
