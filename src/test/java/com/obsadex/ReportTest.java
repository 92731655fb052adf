package com.obsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mintegral.msdk.Sdk;
import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.net.RequestParams;
import com.mintegral.msdk.base.common.task.ReportTask;
import com.mintegral.msdk.base.common.task.StatefulTask;
import com.obsadex.manager.ReportManager;
import com.obsadex.report.ReportParams;
import com.obsadex.report.ReportTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mintegral.standin.MintegralServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportTest {
    @Test
    public void reportDlApkPostsTheParamsAsJson() throws Exception {
        MintegralServer server = Sdk.start();
        server.answer("/mapi/report", "ok");
        ReportTool.reportDlApk(RuntimeEnvironment.getApplication(), new ReportParams().put("pkg", "com.game"));
        // Empty params must send nothing; only the first call reaches the server.
        ReportTool.reportDlApk(RuntimeEnvironment.getApplication(), new ReportParams());
        Sdk.await(() -> !server.requests.isEmpty());
        // Gives the empty call time to post, if it were going to, before the count is checked.
        Thread.sleep(200);
        assertEquals(1, server.requests.size());
        String request = server.requests.get(0);
        // The params go out as URL-encoded JSON in a data field.
        assertTrue(request, request.startsWith("POST /mapi/report ") && request.contains("data=%7B%22pkg%22%3A%22com.game%22%7D"));
        server.stop();
    }

    @Test
    public void reporterRunsTheTaskOnItsScheduler() throws Exception {
        MintegralServer server = Sdk.start();
        server.answer("/mapi/report", "ok");
        List<Integer> states = new CopyOnWriteArrayList<>();
        ReportManager.getInstance(RuntimeEnvironment.getApplication()).getReporter()
                .sendWithCallback(new ReportTask(CommonConst.reportUrl(), new RequestParams().add("key", "k1")), states::add);
        Sdk.await(() -> !server.requests.isEmpty());
        // The callback must see RUNNING and then FINISHED, in that order.
        assertEquals(List.of(StatefulTask.State.RUNNING, StatefulTask.State.FINISHED), states);
        assertTrue(server.requests.get(0).endsWith(" key=k1"));
        server.stop();
    }
}
