// Stand-in for AppLovin MAX's initialization parameters (outside ad SDK, not rebuilt).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterInitializationParameters extends MaxAdapterParameters {
    public MaxAdapterInitializationParameters(Bundle serverParameters, boolean userConsent) {
        super(serverParameters, userConsent);
    }
}
