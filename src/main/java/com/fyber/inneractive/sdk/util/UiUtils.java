package com.fyber.inneractive.sdk.util;

import android.content.res.Resources;

public class UiUtils {

    private UiUtils() {
    }

    /**
     * Density-independent pixels to pixels on this device's display.
     */
    public static int dpToPx(int dp) {
        // Uses the system display's density. At 2.625, 10 dp gives 26.25, which rounds to 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
