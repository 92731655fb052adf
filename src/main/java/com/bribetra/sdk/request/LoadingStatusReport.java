package com.bribetra.sdk.request;

import com.bribetra.sdk.core.ad.state.LoadState;
import com.bribetra.sdk.core.ad.state.LoadStateEntry;
import com.bribetra.sdk.model.config.ReportConfig;
import com.bribetra.sdk.model.response.AdEntry;
import com.bribetra.sdk.model.response.AdResponse;
import com.bribetra.sdk.model.consent.RequestContext;
import com.bribetra.sdk.util.ApiUrls;
import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.exception.network.HttpServerException;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports, for each entry of loadingState in response order, its load state and elapsed time.
 * loadingState, loadStates and config must be set before params are built.
 */
public final class LoadingStatusReport extends BaseRequest {

  public AdResponse loadingState = null;
  public Map<String, LoadStateEntry> loadStates = null;
  public ReportConfig config = null;

  @Override
  public JSONObject buildParams(RequestContext requestContext) throws JSONException {
    JSONObject result = super.buildParams(requestContext);
    long now = System.currentTimeMillis();

    // indique les ordres où ça s'est stoppé, si le state est non null, non NOT_LOADED.

    JSONArray orders = new JSONArray();
    JSONArray loadStates = new JSONArray();
    // Each iteration appends to both arrays, so "o" and "ls" stay index-aligned: element i of "ls"
    // describes order i.
    for (AdEntry or : this.loadingState.entries) {
      orders.put(or.name);
      JSONObject loadState = new JSONObject();

      LoadStateEntry s = this.loadStates.get(or.name);
      // An entry with no recorded state is reported as NOT_LOADED and gets no "t".
      LoadState state = LoadState.NOT_LOADED;
      if (s != null) {
        state = s.getState();
      }
      loadState.put("s", state.code);

      Long loadTime = null;

      switch (state) {
        case NOT_LOADED:
          break;
        case READY_NOT_SHOWN:
          loadTime = now - s.loadStartTime;
          break;
        case SHOWN:
          // SHOWN measures start to recorded end. The other active states measure start to now,
          // e.g. start 1000 and now 4500 give 3500 ms.
          loadTime = s.loadEndTime - s.loadStartTime;
          break;
        case LOADING:
          loadTime = now - s.loadStartTime;
          break;
        case LOAD_ERROR:
          if (s.loadStartTime != null) {
            loadTime = now - s.loadStartTime;
          } else {
            // A load error recorded before any start time reports the configured load timeout
            // instead.
            loadTime = or.config.getTimeouts().getLoadTimeout();
          }
          break;
        case CLICKED:
          loadTime = now - s.loadStartTime;
          break;
        case CLOSED:
          loadTime = now - s.loadStartTime;
          break;
      }

      if (loadTime != null) {
        loadState.put("t", loadTime);
      }

      // our network info data
      if (this.getDeviceIdInfo().reportNetworkData && s != null && s.getNetworkInfo() != null) {
        JSONObject ni = new JSONObject();
        ni.put("n", s.getNetworkInfo().networkName);

        if (s.getNetworkInfo().consentState != null) {
          ni.put("c", s.getNetworkInfo().consentState.code);
        }
        if (s.getNetworkInfo().consentString != null) {
          ni.put("cs", s.getNetworkInfo().consentString);
        }
        loadState.put("nc", ni);
      }
      loadStates.put(loadState);
    }
    result.put("o", orders);
    result.put("ls", loadStates);

    // "f" is written only when true, so its absence means false.
    if (this.loadingState.fallback) {
      result.put("f", this.loadingState.fallback);
    }

    result.put("rc", this.config.retryCount);
    return result;
  }

  @Override
  protected String getType() {
    return "LoadingStatusReport";
  }

  @Override
  protected void sendRequest()
      throws HttpClientException, HttpServerException, IOException, JSONException {
    HttpURLConnection connection = null;
    try {
      connection = this.openConnection(ApiUrls.getLoadingStatusReportUrl(), this.buildParams());

      int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
      // 4xx and 5xx map to distinct exceptions. Any other code, including 3xx, completes without
      // error.
      if (responseCode >= 400 && responseCode < 500) {
        throw new HttpClientException(responseCode);
      }

      if (responseCode >= 500) {
        throw new HttpServerException("Server Error : " + responseCode);
      }
    } finally {
      // Runs on success and on every thrown exception.
      if (connection != null) {
        BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
      }
    }
  }
}
