package com.bribetra.sdk.core.executor;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.bribetra.sdk.request.RequestMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExecutorProviderTest {

    @Test
    public void oneExecutorPerThreadType() {
        // Executors are kept per thread type: a type returns the same one on every call, and
        // different types get different ones.
        ExecutorProvider provider = ExecutorProvider.getInstance();

        assertSame(provider.getExecutor(RequestMode.ThreadType.FIXED), provider.getExecutor(RequestMode.ThreadType.FIXED));
        assertNotSame(provider.getExecutor(RequestMode.ThreadType.SINGLE), provider.getExecutor(RequestMode.ThreadType.CACHED));
        // dedicated requests run on a thread of their own
        assertNull(provider.getExecutor(RequestMode.ThreadType.DEDICATED));
    }
}
