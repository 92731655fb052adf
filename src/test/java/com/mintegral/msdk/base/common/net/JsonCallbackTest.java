package com.mintegral.msdk.base.common.net;

import static org.junit.Assert.assertEquals;

import com.mintegral.msdk.Sdk;
import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.net.json.JsonCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mintegral.standin.MintegralServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonCallbackTest {
    private final List<String> results = new CopyOnWriteArrayList<>();

    private void get(String path) throws Exception {
        // Waiting for one more result makes the requests run one at a time, so results keep path
        // order.
        int before = results.size();
        CommonRequest.get(CommonConst.baseUrl + path, null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                results.add("data " + data);
            }

            @Override
            public void onError(String error) {
                results.add("error " + error);
            }
        });
        Sdk.await(() -> results.size() > before);
    }

    @Test
    public void statusOneOr200GivesDataElseError() throws Exception {
        MintegralServer server = Sdk.start();
        // Status 200 and 1 both give data, and 0 gives its msg as the error. Text that is not JSON
        // gives a parse error, and an unserved path gives a 404 error.
        server.answer("/a", "{\"status\":200,\"data\":{\"k\":1}}").answer("/b", "{\"status\":1,\"data\":{}}")
                .answer("/c", "{\"status\":0,\"msg\":\"no fill\"}").answer("/d", "not json");
        for (String path : new String[]{"/a", "/b", "/c", "/d", "/missing"}) {
            get(path);
        }
        server.stop();
        assertEquals(List.of("data {\"k\":1}", "data {}", "error no fill", "error response parse error",
                "error http error 404"), results);
    }
}
