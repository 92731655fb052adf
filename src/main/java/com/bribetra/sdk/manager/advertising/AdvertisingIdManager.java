package com.bribetra.sdk.manager.advertising;

import com.bribetra.sdk.model.AdvertisingIdInfo;
import com.bribetra.sdk.util.ContextProvider;

/**
 * Reads the advertising id through Google Play services' AdvertisingIdClient when the app bundles
 * it; without it there is no id. Must not run on the main thread.
 */
public final class AdvertisingIdManager {

    private static final AdvertisingIdManager instance = new AdvertisingIdManager();

    public static AdvertisingIdManager getInstance() {
        return instance;
    }

    public AdvertisingIdInfo getAdvertisingIdInfo() {
        try {
            // Looked up by reflection, so the SDK still runs when the app doesn't bundle Play
            // services.
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", android.content.Context.class).invoke(null, ContextProvider.getContext());
            AdvertisingIdInfo result = new AdvertisingIdInfo();
            result.id = (String) info.getClass().getMethod("getId").invoke(info);
            result.limitAdTracking = (Boolean) info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info);
            return result;
        } catch (Throwable e) {
            return null;
        }
    }
}
