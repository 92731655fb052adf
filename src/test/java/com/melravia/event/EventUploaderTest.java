package com.melravia.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melravia.H5Listener;
import com.melravia.MagicAPI;
import com.melravia.MagicAPITest;
import com.melravia.h5.H5Controller;
import com.melravia.http.PrefsStore;
import com.melravia.standin.H5Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventUploaderTest {

    private static Field field(String name) throws Exception {
        Field field = EventUploader.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Waits until an upload has succeeded: it records its time. */
    private static void awaitUpload(Application app) throws InterruptedException {
        for (int i = 0; i < 200 && PrefsStore.getLong(app, "LOG_SEND_TIME", 0L) == 0; i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void showEventIsLoggedUploadedAndDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        H5Server server = new H5Server("{\"display_time\":0,\"daily_cap\":5,\"links\":[\"http://127.0.0.1/a\"]}");
        try {
            H5Controller.getInstance().initialized = false;
            H5Controller.getInstance().setting = null;
            // A fresh log for this app: the uploader's state is static and outlives other tests.
            for (String name : new String[] {"logFile", "logWriter", "pendingLineCount", "sender"}) {
                field(name).set(null, null);
            }
            field("sending").set(null, false);
            MagicAPITest.initAgainst(app);
            File log = (File) field("logFile").get(null);

            MagicAPI.show(app, null);
            awaitUpload(app);
            assertEquals("type=1&msg=1", server.eventLines.get(server.eventLines.size() - 1));
            assertEquals(0, log.length());

            // Within 30 minutes of that upload the next event waits in the log.
            int sent = server.eventLines.size();
            MagicAPI.show(app, null);
            Thread.sleep(200);
            assertEquals(sent, server.eventLines.size());
            assertEquals("type=1&msg=1\n", new String(Files.readAllBytes(log.toPath())));

            // A restart with that line still unsent: the next due upload sends both lines, and
            // the one after that is not held back.
            for (String name : new String[] {"logFile", "logWriter", "pendingLineCount"}) {
                field(name).set(null, null);
            }
            EventUploader.init(app, "key1");
            for (int upload = 0; upload < 2; upload++) {
                sent = server.eventLines.size();
                PrefsStore.putLong(app, "LOG_SEND_TIME", 0L);
                MagicAPI.show(app, null);
                awaitUpload(app);
                assertEquals(upload == 0 ? sent + 2 : sent + 1, server.eventLines.size());
            }
        } finally {
            server.stop();
        }
    }
}
