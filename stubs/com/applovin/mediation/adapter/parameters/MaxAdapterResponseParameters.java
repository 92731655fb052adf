// Stand-in for AppLovin MAX's ad response parameters (outside ad SDK, not rebuilt).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterResponseParameters extends MaxAdapterParameters {
    public MaxAdapterResponseParameters(Bundle serverParameters, boolean userConsent) {
        super(serverParameters, userConsent);
    }
}
