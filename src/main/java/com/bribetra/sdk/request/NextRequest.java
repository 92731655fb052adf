package com.bribetra.sdk.request;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.manager.BribeTraManager;
import com.bribetra.sdk.core.cache.CacheLock;
import com.bribetra.sdk.core.ad.history.FillHistoryEntry;
import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.config.ConfigFlag;
import com.bribetra.sdk.model.config.RemoteConfig;
import com.bribetra.sdk.model.response.AdResponse;
import com.bribetra.sdk.model.request.ConsentData;
import com.bribetra.sdk.model.consent.RequestContext;
import com.bribetra.sdk.exception.request.EmptyResponseException;
import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.exception.network.HttpServerException;
import com.bribetra.sdk.exception.request.ParseException;
import com.bribetra.sdk.network.error.NetworkConfigReadException;
import com.bribetra.sdk.request.data.LocationData;
import com.bribetra.sdk.request.data.UserData;
import com.bribetra.sdk.util.ApiUrls;
import com.bribetra.sdk.util.ContextProvider;
import com.bribetra.sdk.util.display.DisplayUtils;
import com.bribetra.sdk.util.PayloadEncoder;
import com.bribetra.sdk.util.StreamReader;
import com.bribetra.sdk.util.StreamUtil;
import com.bribetra.sdk.util.device.InstalledApps;
import com.bribetra.sdk.util.device.LocationProvider;
import com.bribetra.sdk.util.tracking.Tracker;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad request to the Next endpoint. It runs on a dedicated thread and hands config, ads and errors
 * to whichever listeners are set.
 */
public final class NextRequest extends BaseRequest {

  /* ------------------- */

  private CacheLock initializer = null;

  /* ------------------- */

  public String appRequestName = null;
  public NativeAdOptions nativeAdOptions = null;
  public Map<String, String> extraParams = null;
  public List<FillHistoryEntry> fillHistory = null;
  public ConsentData consentData = null;

  public ConfigListener configListener = null;
  public ErrorListener errorListener = null;
  public ResponseListener responseListener = null;

  /* ------------------- */

  public NextRequest() {
    super();

    // Captured at construction. sendRequest waits on it until the cache is ready.
    this.initializer = CacheLock.getInstance();
  }

  /* ------------------- */

  @Override
  protected RequestMode.ThreadType getMode() {
    return RequestMode.ThreadType.DEDICATED;
  }

  /* ------------------- */

  @Override
  protected RemoteConfig getDeviceIdInfo() {
    return BribeTraManager.getInstance().getConfig(false, false);
  }

  /* ------------------- */

  @Override
  protected Long getLoadTime() {
    return BribeTraManager.getInstance().getLastConfigTime(false);
  }

  /* ------------------- */

  @Override
  public JSONObject buildParams(RequestContext requestContext) throws JSONException {
    JSONObject result = super.buildParams(requestContext);

    Context context = ContextProvider.getContext();
    RemoteConfig deviceIdInfo = this.getDeviceIdInfo();

    // request name
    if (this.appRequestName != null) {
      result.put("arn", this.appRequestName);
    }

    // native options
    if (this.nativeAdOptions != null) {
      JSONObject nativeOptions = new JSONObject();
      nativeOptions.put("n", this.nativeAdOptions.getNbAds());
      nativeOptions.put("umvc", this.nativeAdOptions.usesMediaViewForCover());
      nativeOptions.put("uivi", this.nativeAdOptions.usesIconViewForIcon());
      result.put("no", nativeOptions);
    }

    // extra params
    JSONObject anv = new JSONObject();
    // extraParams must be non-null here. Null values are sent as empty strings so every key keeps
    // a string value.
    for (Map.Entry<String, String> entry : this.extraParams.entrySet()) {
      String value = entry.getValue();
      if (value == null) {
        value = "";
      }

      anv.put((entry.getKey()), value);
    }
    result.put("anv", anv);

    // liste des apps installées
    List<String> installedApps = InstalledApps.getPackageNames(context);

    // "p" is omitted entirely when no package names are returned.
    if (!installedApps.isEmpty()) {
      JSONArray payloadToEncode = new JSONArray();

      for (String packageName : installedApps) {
        payloadToEncode.put(packageName);
      }

      String base64Data;
      String dataToEncode = payloadToEncode.toString();
      base64Data = PayloadEncoder.encode(deviceIdInfo, dataToEncode);
      result.put("p", base64Data);
    }

    // fill history
    if (this.fillHistory != null) {
      JSONArray listFHE = new JSONArray();

      for (FillHistoryEntry fhe : this.fillHistory) {
        JSONObject fheJSON = new JSONObject();

        fheJSON.put("n", fhe.name);
        fheJSON.put("f", fhe.fills);
        fheJSON.put("nf", fhe.noFills);
        fheJSON.put("t", fhe.timestamp);

        listFHE.put(fheJSON);
      }

      result.put("fh", listFHE);
    }

    // consent data
    if (this.consentData != null) {
      JSONObject csJSON = new JSONObject();

      csJSON.put("c", this.consentData.consent);
      csJSON.put("n", this.consentData.networks);

      result.put("cs", csJSON);
    }

    Point p = DisplayUtils.getScreenSize(context);
    result.put("mw", p.x);
    result.put("mh", p.y);

    result.put("pi", Tracker.getInstance().getIndex(this.adInfo));

    // --- user data / location : seulement si l'api est initialisée
    if (requestContext.api != null && requestContext.api.isInitialized()) {

      // infos de l'utilisateur
      UserData.Collector settingsGrabber = new UserData.Collector();
      // User data and location are collected only when the request context has an api that is
      // initialized.
      AdSettings settings = settingsGrabber.settings;
      UserData userData;
      if (settings == null) {
        userData = null;
      } else {
        userData = new UserData();
        userData.gender = settingsGrabber.settings.gender;
        userData.maritalStatus = settingsGrabber.settings.maritalStatus;
        userData.birthYear = settingsGrabber.settings.getBirthYear();
        Location userLocation = settingsGrabber.settings.location;
        if (userLocation != null) {
          userData.latitude = userLocation.getLatitude();
          userData.longitude = userLocation.getLongitude();
        }
      }

      // Sent only when settings exist and the USER_DATA flag is enabled in the remote config. Each
      // field is added only when set.
      if (userData != null && RemoteConfig.isEnabled(deviceIdInfo, ConfigFlag.USER_DATA)) {
        JSONObject ui = new JSONObject();

        if (userData.gender != null) {
          ui.put("g", userData.gender.code);
        }

        if (userData.maritalStatus != null) {
          ui.put("ms", userData.maritalStatus.code);
        }

        if (userData.birthYear != null) {
          ui.put("by", userData.birthYear.intValue());
        }

        // Coordinates are sent as a pair; one without the other is dropped.
        if (userData.latitude != null && userData.longitude != null) {
          ui.put("uplat", userData.latitude);
          ui.put("uplon", userData.longitude);
        }

        String base64Data;
        String dataToEncode = ui.toString();
        base64Data = PayloadEncoder.encode(deviceIdInfo, dataToEncode);
        result.put("u", base64Data);
      }

      // location
      new LocationData.Collector();
      // Unlike user data, location is not gated by a config flag here. "g" is sent whenever a last
      // known location exists.
      Location location = LocationProvider.getLastKnownLocation(context);
      LocationData locationData = null;
      if (location != null) {
        locationData = new LocationData();
        locationData.latitude = location.getLatitude();
        locationData.longitude = location.getLongitude();
        locationData.time = location.getTime();
        locationData.accuracy = location.getAccuracy();
        locationData.provider = location.getProvider();
      }

      if (locationData != null) {
        JSONObject l = new JSONObject();

        l.put("a", locationData.latitude);
        l.put("o", locationData.longitude);
        l.put("t", locationData.time);
        l.put("c", locationData.accuracy);
        l.put("p", locationData.provider);

        String base64Data;
        String dataToEncode = l.toString();
        base64Data = PayloadEncoder.encode(deviceIdInfo, dataToEncode);
        result.put("g", base64Data);
      }
    }

    return result;
  }

  /* ------------------- */

  @Override
  protected String getType() {
    return "Next";
  }

  /* ------------------- */

  @Override
  protected void sendRequest()
      throws HttpClientException, EmptyResponseException, ParseException, HttpServerException,
      IOException, JSONException {
    HttpURLConnection connection = null;
    try {
      // on attend la fin de l'init si le cache n'est pas encore prêt
      CacheLock initializer = this.initializer;
      // Acquiring and immediately releasing the semaphore blocks until initialisation releases it,
      // without keeping it held. An interrupt just ends the wait.
      if (initializer.cache == null) {
        try {
          initializer.semaphore.acquire();
          initializer.semaphore.release();
        } catch (InterruptedException x) {
        }
      }
      // on s'assure qu'on peut continuer
      this.ensureCanContinue();
      connection = this.openConnection(ApiUrls.getNextUrl(), this.buildParams());

      int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
      // On 5xx, onFinished is called before the exception is thrown.
      if (responseCode >= 500) {
        if (this.errorListener != null) {
          this.errorListener.onFinished(this);
        }
        throw new HttpServerException("Server Error : " + responseCode);
      }

      // avant de parser la réponse, vérifions que la requête n'a pas été annulée pendant son traitement
      if (this.isCancelled()) {
        return;
      }

      String responseDataString = StreamReader.readString(StreamUtil.getResponseStream(connection));

      // ad response
      if (responseCode == 200) {
        // A 200 with a missing or empty body is an error, not an empty ad list.
        if (responseDataString == null || responseDataString.isEmpty()) {
          throw new EmptyResponseException();
        }

        try {
          JSONObject json = new JSONObject(responseDataString);

          // config
          if (json.has("c")) {
            // The config in "c" is delivered before the ad response, so listeners see the new
            // config first.
            RemoteConfig remoteConfig = RemoteConfig.fromJson(json.getJSONObject("c"));
            if (this.configListener != null) {
              this.configListener.onConfigReceived(remoteConfig);
            }
          }

          AdResponse response = AdResponse.fromJson(json);
          response.autoReload = this.autoReload;

          if (this.responseListener != null) {
            this.responseListener.onResponse(response);
          }
        } catch (JSONException x) {
          // Both malformed JSON and unreadable network config surface as ParseException.
          throw new ParseException(x);
        } catch (NetworkConfigReadException x) {
          throw new ParseException(x);
        }
      }

      // error
      if (responseCode >= 400) {

        // on tente le parse
        if (!this.parseResponse(responseCode, responseDataString)) {
          // Thrown only when the error body could not be interpreted. A parsed code or a 403 ends
          // the request without an exception.
          throw new HttpClientException(responseCode);
        }
      }
    } finally {
      if (connection != null) {
        BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
      }
    }
  }

  /* ------------------- */

  @Override
  protected void onGaveUp() {
    if (this.errorListener != null) {
      this.errorListener.onFinished(this);
    }
  }

  /* ------------------- */

  /**
   * réponse d'erreur.
   */
  private boolean parseResponse(int responseCode, String jsonData) {
    // Returns true when the body has an error code "c", which goes to the error listener, or
    // otherwise when the status is 403. Returns false in every other case.
    try {
      JSONObject jsonObject = new JSONObject(jsonData);

      // "c" is required; without it the body counts as unparseable.
      String code = jsonObject.getString("c");

      if (jsonObject.has("d")) {
        jsonObject.getString("d");
      }

      if (this.errorListener != null) {
        this.errorListener.onCodeReceived(code);
      }
      return true;
    } catch (JSONException x) {
      // access denied
      if (responseCode == 403) {
        if (this.errorListener != null) {
          this.errorListener.onAccessDenied();
        }
        return true;
      }
    }

    return false;
  }

  /* ------------------- */

  public interface ConfigListener {

    void onConfigReceived(RemoteConfig remoteConfig);
  }

  public interface ErrorListener {

    void onCodeReceived(String code);

    void onAccessDenied();

    void onFinished(NextRequest request);
  }

  public interface ResponseListener {

    void onResponse(AdResponse response);
  }

}
