package com.bribetra.sdk.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.bribetra.sdk.util.AdLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkErrorTest {

    @Before
    public void clearLog() {
        // Each test starts from an empty log, so counts cover only its own output.
        ShadowLog.clear();
    }

    /**
     * Messages under the tag BribeTra at exactly one priority.
     */
    private static List<String> logged(int priority) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BribeTra")) {
            if (item.type == priority) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void reportDefaultLogsMessageThenHintLines() {
        new InvalidInternetError().reportDefault();

        List<String> lines = logged(Log.INFO);
        // Three INFO lines: the message first, then the hint lines, the last starting "Try to
        // open".
        assertEquals(3, lines.size());
        assertEquals("Following error occurred: INVALID_INTERNET: Server request responded HTTP '403 Forbidden'.", lines.get(0));
        assertTrue(lines.get(2).startsWith("Try to open"));
    }

    @Test
    public void reportToUsesTheErrorsOwnLevel() {
        MissingAppKeyError error = new MissingAppKeyError();
        error.reportTo(error.getType());

        // MissingAppKeyError's own type is WARN, so exactly one WARN line appears; CappingError's
        // type is ERROR.
        assertEquals(1, logged(Log.WARN).size());
        assertEquals(new CappingError(30000).getType(), AdLog.Level.ERROR);
    }

    @Test
    public void unknownErrorLogsItsCauseAsError() {
        // The cause's class and message go into the single ERROR line.
        new UnknownError(new IllegalStateException("boom")).reportDefault();

        List<String> lines = logged(Log.ERROR);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("Following error occurred: UNKNOWN_EXCEPTION: "));
        assertTrue(lines.get(0).contains("IllegalStateException: boom"));
    }
}
