// Stand-in for AppLovin MAX's adapter parameters (outside ad SDK, not rebuilt): the values MAX
// hands an adapter, set by MAX's part (here the test that plays MAX).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterParameters {
    private final Bundle serverParameters;
    private final boolean userConsent;

    public MaxAdapterParameters(Bundle serverParameters, boolean userConsent) {
        this.serverParameters = serverParameters;
        this.userConsent = userConsent;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public boolean hasUserConsent() {
        return userConsent;
    }
}
