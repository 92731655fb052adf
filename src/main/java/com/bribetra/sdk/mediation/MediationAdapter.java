package com.bribetra.sdk.mediation;

import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NetworkException;

import org.json.JSONObject;

/**
 * An ad network's adapter; it lives in the package named after its network. The caller checks
 * the integration, hands the config and the load listener, loads, and later destroys it.
 */
public interface MediationAdapter {

    MediationProvider getProvider();

    void checkIntegration();

    void setLoadListener(AdListener2 listener);

    void setParams(AdParams params);

    void setConfig(JSONObject config) throws NetworkConfigException;

    /**
     * Asked with the error code of a failed load whether another attempt is worth making.
     */
    boolean shouldRetry(int errorCode);

    AdConfig3 getConfig();

    void loadAd() throws NetworkException;

    boolean isReady();

    void destroy();
}
