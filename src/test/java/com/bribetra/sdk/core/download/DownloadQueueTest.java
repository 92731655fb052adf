package com.bribetra.sdk.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bribetra.sdk.manager.BribeTraManager;
import com.bribetra.sdk.model.resource.Resource;
import com.bribetra.sdk.util.ContextProvider;
import com.bribetra.standin.BribeTraServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadQueueTest {

    private BribeTraServer server;
    /**
     * Collects each listener outcome for poll() on the test thread.
     */
    private final BlockingQueue<String> outcomes = new ArrayBlockingQueue<>(8);
    private final DownloadQueue queue = new DownloadQueue(BribeTraManager.getInstance());

    @Before
    public void setUp() throws Exception {
        this.server = BribeTraServer.start();
        // Set before any enqueue so the downloads have an application context.
        ContextProvider.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        this.server.stop();
    }

    private Resource resource(String url, String fileName) {
        Resource resource = new Resource(url, new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName));
        resource.listener = new Resource.Listener() {
            public void onResourceCached(Resource r) {
                // attempts counts tries, so "cached 2" means one failure and then one success.
                outcomes.add("cached " + r.attempts.get());
            }

            public void onResourceCachingFailed(Resource r) {
                outcomes.add("failed " + r.attempts.get());
            }
        };
        return resource;
    }

    @Test
    public void downloadsIntoTheCacheFileAfterAServerErrorRetry() throws Exception {
        // A 500 is retried; the second try gets the body "frames".
        this.server.answer("/video.mp4", 500, "").answer("/video.mp4", 200, "frames");
        Resource resource = this.queue.enqueue(resource(this.server.url() + "/video.mp4", "video.mp4"));

        String outcome = null;
        // At most 100 rounds of 100 ms looper time plus a 100 ms poll, so about 10 s of wall time.
        for (int i = 0; i < 100 && outcome == null; i++) {
            // the retry pass is posted on the pool's looper, whose clock is Robolectric's
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            outcome = this.outcomes.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("cached 2", outcome);
        assertTrue(resource.isLoaded());
        assertEquals("frames", new String(Files.readAllBytes(resource.file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void clientErrorFailsAtOnce() throws Exception {
        // A 404 is not retried: it fails after one attempt and leaves no cache file.
        this.server.answer("/missing.png", 404, "");
        Resource resource = this.queue.enqueue(resource(this.server.url() + "/missing.png", "missing.png"));

        assertEquals("failed 1", this.outcomes.poll(10, TimeUnit.SECONDS));
        assertFalse(resource.file.exists());
    }

    @Test
    public void copiesFileUrls() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.png");
        Files.write(source.toPath(), "png".getBytes(StandardCharsets.UTF_8));
        Resource resource = this.queue.enqueue(resource("file://" + source.getAbsolutePath(), "copy.png"));

        assertEquals("cached 1", this.outcomes.poll(10, TimeUnit.SECONDS));
        assertEquals("png", new String(Files.readAllBytes(resource.file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void ordersByDelayThenPriorityThenLatestOrder() {
        Resource delayed = resource("a", "a");
        delayed.priority = 9;
        delayed.retryDelay = 60000;
        delayed.lastRetry = System.currentTimeMillis();
        Resource low = resource("b", "b");
        Resource high = resource("c", "c");
        high.priority = 1;
        Resource lowLater = resource("d", "d");
        lowLater.order = 1;
        List<Resource> list = Arrays.asList(delayed, low, high, lowLater);
        list.sort(new DownloadQueue.ResourceComparator());

        // Priority 9 would put delayed first, but its 60 s retry delay has not passed, so it sorts
        // last. The rest go by higher priority first (1 before the default), then the larger order
        // first.
        assertEquals(Arrays.asList(high, lowLater, low, delayed), list);
    }
}
