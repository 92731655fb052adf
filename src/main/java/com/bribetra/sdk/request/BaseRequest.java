/*
 * Builds the JSON body shared by every ad request subclass and adjusts RequestMode's retry, naming
 * and error reporting for them. buildParams gathers app version, device, screen, network, locale
 * and identifier data, and encodes identifiers with PayloadEncoder using the config from
 * getDeviceIdInfo. It nests them under "a", "d" and "s", then adds consent, load time, ad type
 * keys and a timestamp. Subclasses override the one-argument buildParams, call super first and
 * append their own keys. Their sendRequest calls the no-argument overload, which supplies the
 * current consent context, so the override runs on every send. finishRequest sends failures to a
 * fallback host while one exists.
 */
package com.bribetra.sdk.request;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.bribetra.sdk.manager.BribeTraManager;
import com.bribetra.sdk.manager.advertising.AdvertisingIdManager;
import com.bribetra.sdk.manager.consent.ConsentManager;
import com.bribetra.sdk.model.AdvertisingIdInfo;
import com.bribetra.sdk.model.adtype.AdSubType;
import com.bribetra.sdk.model.adtype.AdType;
import com.bribetra.sdk.model.config.ConfigFlag;
import com.bribetra.sdk.model.config.RemoteConfig;
import com.bribetra.sdk.model.consent.RequestContext;
import com.bribetra.sdk.request.info.AppInfo;
import com.bribetra.sdk.request.info.DeviceInfo;
import com.bribetra.sdk.request.info.SdkInfo;
import com.bribetra.sdk.util.ApiUrls;
import com.bribetra.sdk.util.ContextProvider;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.HashHelper;
import com.bribetra.sdk.util.PayloadEncoder;
import com.bribetra.sdk.util.SdkHelper;
import com.bribetra.sdk.util.display.DisplayUtils;
import com.bribetra.sdk.util.device.IdentifierHelper;
import com.bribetra.sdk.util.device.NetworkHelper;
import com.bribetra.sdk.util.device.OsHelper;
import com.bribetra.sdk.util.device.PackageInfoHelper;
import com.bribetra.sdk.util.web.WebViewHelper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends RequestMode {
    /**
     * Its key is sent as "at" and forms part of the request name; while it is null, "ast" and "ar"
     * are left out even if secondaryAdInfo or autoReload are set.
     */
    public AdType adInfo;
    /**
     * Sent as "ar" only when adInfo is set; a null value drops the key, because org.json's put
     * with a null Object removes the mapping.
     */
    public Boolean autoReload;
    public AdSubType secondaryAdInfo;

    public final JSONObject buildParams() throws JSONException {
        // Final, so every caller gets the live consent context from ConsentManager, while subclass
        // overrides of the one-argument form still run.
        return buildParams(ConsentManager.getInstance().getRequestContext());
    }

    public JSONObject buildParams(RequestContext deviceRequestContext) throws JSONException {
        JSONObject obj = new JSONObject();
        Context context = ContextProvider.getContext();
        new AppInfo.Builder();
        AppInfo appInfo = new AppInfo();
        appInfo.packageName = context.getPackageName();
        appInfo.versionCode = PackageInfoHelper.getVersionCode(context);
        appInfo.versionName = PackageInfoHelper.getVersionName(context);
        JSONObject objApp = new JSONObject();
        objApp.put("pa", appInfo.packageName);
        objApp.put("vc", appInfo.versionCode);
        objApp.put("vn", appInfo.versionName);
        obj.put("a", objApp);
        new DeviceInfo.Builder();
        // This config controls how PayloadEncoder encodes every identifier below; subclasses can
        // supply a different one by overriding getDeviceIdInfo.
        RemoteConfig deviceIdInfo = getDeviceIdInfo();
        DeviceInfo deviceInfo = new DeviceInfo();
        // A second config, fetched with both flags true, decides whether the Android ID is read at
        // all; a null config means it is not read.
        RemoteConfig consentConfig = BribeTraManager.getInstance().getConfig(true, true);
        String androidId;
        if (consentConfig != null && RemoteConfig.isEnabled(consentConfig, ConfigFlag.ANDROID_ID)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } else {
            androidId = null;
        }
        if (androidId != null) {
            deviceInfo.androidId = PayloadEncoder.encode(deviceIdInfo, androidId);
        }
        AdvertisingIdInfo advertisingIdInfo = AdvertisingIdManager.getInstance().getAdvertisingIdInfo();
        // With no advertising info, advertisingId and limitAdTracking stay unset; a null id still
        // copies the limit flag.
        if (advertisingIdInfo != null) {
            if (advertisingIdInfo.id != null) {
                deviceInfo.advertisingId = PayloadEncoder.encode(deviceIdInfo, advertisingIdInfo.id);
            }
            deviceInfo.limitAdTracking = advertisingIdInfo.limitAdTracking;
        }
        deviceInfo.browserUserAgent = WebViewHelper.getUserAgent(context);
        deviceInfo.osName = OsHelper.getOsName();
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        if (IdentifierHelper.getDeviceId(context) != null) {
            // The SHA-1 of the raw id is encoded alongside it; a null raw id passes null to encode
            // instead of a hash.
            deviceInfo.deviceId = PayloadEncoder.encode(deviceIdInfo, IdentifierHelper.getDeviceId(context));
            String rawDeviceId = IdentifierHelper.getRawDeviceId(context);
            deviceInfo.deviceIdSha1 = PayloadEncoder.encode(deviceIdInfo, rawDeviceId == null ? null : HashHelper.hash("SHA-1", rawDeviceId));
        }
        if (IdentifierHelper.getMacAddress(context) != null) {
            deviceInfo.macAddress = PayloadEncoder.encode(deviceIdInfo, IdentifierHelper.getMacAddress(context));
            String rawMacAddress = IdentifierHelper.getRawMacAddress(context);
            deviceInfo.macAddressSha1 = PayloadEncoder.encode(deviceIdInfo, rawMacAddress == null ? null : HashHelper.hash("SHA-1", rawMacAddress));
        }
        deviceInfo.screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;
        deviceInfo.screenHeight = DisplayUtils.getDisplayMetrics(context).heightPixels;
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(context);
        // Uses the larger axis density, truncated: xdpi 401.2 and ydpi 403.7 give 403.
        deviceInfo.screenDpi = (int) Math.max(metrics.xdpi, metrics.ydpi);
        deviceInfo.screenDensity = DisplayUtils.getDisplayMetrics(context).density;
        NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo(context);
        // Type and subtype are null with no active network; a null Integer later drops "nt" and
        // "nst" from the payload.
        deviceInfo.networkType = networkInfo == null ? null : Integer.valueOf(networkInfo.getType());
        NetworkInfo subtypeNetworkInfo = NetworkHelper.getActiveNetworkInfo(context);
        deviceInfo.networkSubtype = subtypeNetworkInfo != null ? Integer.valueOf(subtypeNetworkInfo.getSubtype()) : null;
        // Casts the "phone" system service directly, with no null check before the call.
        deviceInfo.networkOperator = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperator();
        deviceInfo.networkOperatorName = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String countryCode = telephonyManager.getSimCountryIso();
        // CDMA phones do not report a reliable network country
        if ((countryCode == null || countryCode.length() == 0) && telephonyManager.getPhoneType() != 2) {
            countryCode = telephonyManager.getNetworkCountryIso();
        }
        if (countryCode == null || countryCode.length() == 0) {
            // Last fallback is the configured locale's country, which can be an empty string; an
            // empty value stays empty after the steps below.
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        if (countryCode != null) {
            // Locale.US keeps upper-casing free of locale-specific rules such as the Turkish
            // dotted i.
            countryCode = countryCode.toUpperCase(Locale.US);
        }
        // Keeps at most two characters: "USA" becomes "US", while "de" has already become "DE" and
        // is kept whole.
        deviceInfo.countryCode = countryCode != null && countryCode.length() > 2 ? countryCode.substring(0, 2) : countryCode;
        String language = context.getResources().getConfiguration().locale.getLanguage();
        deviceInfo.language = language == null ? Locale.getDefault().getLanguage() : language;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.product = Build.PRODUCT;
        deviceInfo.cpuAbi = Build.CPU_ABI;
        JSONObject objDevice = new JSONObject();
        objDevice.put("s", deviceInfo.osName);
        objDevice.put("v", deviceInfo.osVersion);
        // The encoded id and its hash travel as a pair, both only when the encoded id is present;
        // the MAC pair below follows the same rule.
        if (deviceInfo.deviceId != null) {
            objDevice.put("im", deviceInfo.deviceId);
            objDevice.put("is", deviceInfo.deviceIdSha1);
        }
        if (deviceInfo.macAddress != null) {
            objDevice.put("mm", deviceInfo.macAddress);
            objDevice.put("ms", deviceInfo.macAddressSha1);
        }
        objDevice.put("sw", deviceInfo.screenWidth);
        objDevice.put("sh", deviceInfo.screenHeight);
        objDevice.put("sd", deviceInfo.screenDpi);
        objDevice.put("sdf", deviceInfo.screenDensity);
        objDevice.put("nt", deviceInfo.networkType);
        objDevice.put("nst", deviceInfo.networkSubtype);
        objDevice.put("ma", deviceInfo.manufacturer);
        objDevice.put("mo", deviceInfo.model);
        objDevice.put("p", deviceInfo.product);
        objDevice.put("cp", deviceInfo.cpuAbi);
        // "ai" and "lat" are added outside the consent check; a null value leaves either key out.
        objDevice.put("ai", deviceInfo.advertisingId);
        objDevice.put("lat", deviceInfo.limitAdTracking);
        // Identifying fields are only sent when consent is granted
        if (deviceRequestContext.consentState != null && deviceRequestContext.consentState.isGranted()) {
            if (deviceInfo.androidId != null) {
                objDevice.put("a", deviceInfo.androidId);
            }
            objDevice.put("bua", deviceInfo.browserUserAgent);
            objDevice.put("c", deviceInfo.countryCode);
            objDevice.put("l", deviceInfo.language);
            objDevice.put("no", deviceInfo.networkOperator);
            objDevice.put("non", deviceInfo.networkOperatorName);
        }
        obj.put("d", objDevice);
        new SdkInfo.Builder();
        // SDK block with fixed version and type strings, sent as "s" beside "a" and "d".
        SdkInfo sdkInfo = new SdkInfo();
        sdkInfo.packageName = SdkHelper.getPackageName();
        sdkInfo.version = "2.7.7";
        sdkInfo.type = "Java";
        JSONObject objSdk = new JSONObject();
        objSdk.put("pk", sdkInfo.packageName);
        objSdk.put("v", sdkInfo.version);
        objSdk.put("t", sdkInfo.type);
        obj.put("s", objSdk);
        if (deviceRequestContext.consentState != null) {
            // Consent code and name are sent whenever a state exists, whether it is granted or
            // not.
            obj.put("c", deviceRequestContext.consentState.code);
            obj.put("cn", deviceRequestContext.consentName);
        }
        // A null load time drops "lct".
        obj.put("lct", getLoadTime());
        if (this.adInfo != null) {
            obj.put("at", this.adInfo.key);
            if (this.secondaryAdInfo != null) {
                obj.put("ast", this.secondaryAdInfo.key);
            }
            obj.put("ar", this.autoReload);
        }
        // Stamped with the current wall-clock time on each build, so a later attempt that rebuilds
        // the params sends a new "t".
        obj.put("t", System.currentTimeMillis());
        return obj;
    }

    /**
     * While a fallback host remains, a failed finish switches host and reschedules without
     * counting the attempt. Otherwise RequestMode's own finish runs.
     */
    @Override
    protected final void finishRequest(boolean success) {
        // Retry on the fallback host without counting the attempt
        if (!success && ApiUrls.hasFallback()) {
            // The host switches before the retry is scheduled; once hasFallback turns false, a
            // further failure reaches RequestMode's finish.
            ApiUrls.switchToFallback();
            this.attemptCount--;
            scheduleRetry();
            return;
        }
        super.finishRequest(success);
    }

    /**
     * ImpressionRequest also reads includeNetworkConsent from this config, so an override must
     * return one that is not null there.
     */
    protected RemoteConfig getDeviceIdInfo() {
        return BribeTraManager.getInstance().getConfig(true, false);
    }

    protected Long getLoadTime() {
        return BribeTraManager.getInstance().getLastConfigTime(true);
    }

    @Override
    protected final String getRequestName() {
        // Gives "<type>", "<type> - <ad key>" or "<type> - <ad key> - <sub-type key>", depending
        // on which ad fields are set.
        String s = getType();
        if (this.adInfo != null) {
            s = (s + " - ") + this.adInfo.key;
            if (this.secondaryAdInfo != null) {
                s = (s + " - ") + this.secondaryAdInfo.key;
            }
        }
        return s;
    }

    @Override
    protected void reportError(Throwable e) {
        // Reports under one fixed tag with the ad type, sub-type and reload flag as context;
        // EventReportRequest replaces this with a no-op.
        ErrorReportingHelper.report("GenericBribeTraRequest.run", this.adInfo, this.secondaryAdInfo, this.autoReload, e);
    }
}
