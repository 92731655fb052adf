package com.bribetra.sdk.request;

import android.net.Uri;

import com.bribetra.sdk.player.PlayerData;
import com.bribetra.sdk.model.consent.RequestContext;
import com.bribetra.sdk.util.ApiUrls;
import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.exception.network.HttpServerException;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a media player failure. playerData must be set before params are built.
 */
public final class PlayerErrorReport extends BaseRequest {

  public PlayerData playerData = null;
  public Uri mediaUri = null;

  @Override
  public JSONObject buildParams(RequestContext requestContext) throws JSONException {
    JSONObject result = super.buildParams(requestContext);

    result.put("pn", this.playerData.playerName);
    result.put("ps", this.playerData.state.code);
    result.put("cp", this.playerData.currentPosition);
    Object thisMediaUri = this.mediaUri;
    // An explicitly set mediaUri takes precedence over the one held in playerData.
    if (thisMediaUri == null) {
      thisMediaUri = this.playerData.mediaUri;
    }
    result.put("mu", thisMediaUri);
    result.put("m", this.playerData.message);

    return result;
  }

  @Override
  protected String getType() {
    return "PlayerErrorReport";
  }

  @Override
  protected void sendRequest()
      throws HttpClientException, HttpServerException, IOException, JSONException {
    HttpURLConnection connection = null;
    try {
      connection = this.openConnection(ApiUrls.getPlayerErrorReportUrl(), this.buildParams());

      int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
      // 4xx and 5xx throw distinct exceptions. Any other code returns normally, and the connection
      // is always disconnected.
      if (responseCode >= 400 && responseCode < 500) {
        throw new HttpClientException(responseCode);
      }

      if (responseCode >= 500) {
        throw new HttpServerException("Server Error : " + responseCode);
      }
    } finally {
      if (connection != null) {
        BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
      }
    }
  }
}
