package com.mintegral.msdk.mtgdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.mintegral.msdk.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mintegral.standin.MintegralServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadServiceTest {
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final byte[] apk = new byte[200_000];

    private DownloadManager.DownloadRequest download(MintegralServer server, String name, String md5) throws Exception {
        return download(server, name, md5, false);
    }

    private DownloadManager.DownloadRequest download(MintegralServer server, String name, String md5, boolean pause) throws Exception {
        new Random(1).nextBytes(apk);
        server.answer("/apk/" + name, apk);
        DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(server.baseUrl() + "/apk/" + name, name);
        request.fileName = name;
        request.md5 = md5;
        request.silent = true;
        request.pauseOnError = pause;
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), m -> messages.add(Message.obtain(m))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("request", request).putExtra("messenger", messenger);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        Sdk.await(() -> pause || !messages.isEmpty() && messages.get(messages.size() - 1).what == 5);
        return request;
    }

    private File apkDir() {
        return DownloadUtils.getDownloadDir("/apk", RuntimeEnvironment.getApplication(), new boolean[1]);
    }

    @Test
    public void downloadResumesFromPartialFileAndChecksMd5() throws Exception {
        MintegralServer server = Sdk.start();
        new Random(1).nextBytes(apk);
        Files.write(new File(apkDir(), "game.apk.tmp").toPath(), Arrays.copyOf(apk, 50_000));
        File tmp = File.createTempFile("apk", null);
        Files.write(tmp.toPath(), apk);
        download(server, "game", DownloadUtils.fileMd5(tmp));
        Message last = messages.get(messages.size() - 1);
        assertEquals(1, last.arg1);
        assertArrayEquals(apk, Files.readAllBytes(new File(last.getData().getString("filename")).toPath()));
        assertEquals(3, messages.get(0).what);
        assertTrue(messages.get(0).arg1 >= 25 && messages.get(0).arg1 < 100);
        assertEquals(0, DownloadService.clients.size());
        server.stop();
    }

    @Test
    public void md5MismatchFails() throws Exception {
        MintegralServer server = Sdk.start();
        download(server, "bad", "0123");
        assertEquals(0, messages.get(messages.size() - 1).arg1);
        assertEquals(0, DownloadService.downloadStates.size());
        Sdk.await(() -> true); // delivers all that was sent before the download was forgotten
        assertEquals(1, messages.stream().filter(m -> m.what == 5).count());
        server.stop();
    }

    @Test
    public void failedRequestIsRetried() throws Exception {
        MintegralServer server = Sdk.start();
        server.failNext("/apk/retry", 1);
        download(server, "retry", null);
        assertEquals(1, messages.get(messages.size() - 1).arg1);
        assertEquals(2, server.requests.stream().filter(r -> r.contains("/apk/retry")).count());
        assertTrue(new File(apkDir(), "retry.apk").exists());
        server.stop();
    }

    @Test
    public void pausedDownloadContinuesFromItsNotification() throws Exception {
        MintegralServer server = Sdk.start();
        server.failNext("/apk/paused", 1);
        download(server, "paused", null, true);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Sdk.await(() -> shadowOf(nm).size() == 1);
        Intent resume = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildService(DownloadService.class, resume).create().startCommand(0, 2);
        Sdk.await(() -> !messages.isEmpty() && messages.get(messages.size() - 1).what == 5);
        assertEquals(1, messages.get(messages.size() - 1).arg1);
        server.stop();
    }
}
