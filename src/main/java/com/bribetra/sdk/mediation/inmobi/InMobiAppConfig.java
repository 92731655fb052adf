package com.bribetra.sdk.mediation.inmobi;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.network.error.NetworkConfigReadException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * InMobi's network config: the account id ("account_id", required).
 */
public final class InMobiAppConfig implements AdConfig2 {

    final String accountId;

    public InMobiAppConfig(JSONObject json) throws NetworkConfigReadException {
        try {
            // A missing key throws JSONException and a null json a NullPointerException; both
            // become a NetworkConfigReadException naming InMobi.
            this.accountId = json.getString("account_id");
        } catch (JSONException | NullPointerException e) {
            throw new NetworkConfigReadException("InMobi", e);
        }
    }
}
