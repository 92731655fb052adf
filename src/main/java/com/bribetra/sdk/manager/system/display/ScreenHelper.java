package com.bribetra.sdk.manager.system.display;

/**
 * The SDK's handle on the screen, shared by its views.
 */
public final class ScreenHelper {

    /**
     * One shared instance, made when the class loads.
     */
    private static final ScreenHelper instance = new ScreenHelper();

    public static ScreenHelper getInstance() {
        return instance;
    }
}
