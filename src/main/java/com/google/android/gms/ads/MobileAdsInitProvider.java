/*
 * Wraps a content provider so that each lifecycle and data call passes through a gate, a timer and
 * a plain forward to a delegate object. Each overridden provider method first logs its entry, then
 * asks DexBridge whether the "com.google.ads" SDK is enabled; if not, it returns a fixed fallback
 * without touching the delegate. When enabled, it brackets a call to the matching delegate* method
 * between startMeasure and stopMeasure on the StartTimeStats singleton. Construction is timed too:
 * the public constructor opens the measurement through a static helper and closes it after the
 * private constructor finishes.
 */
package com.google.android.gms.ads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.gms.internal.ads.zzabh;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MobileAdsInitProvider extends ContentProvider {

    // the provider calls are forwarded to this delegate
    private zzabh delegate = new zzabh();

    /**
     * Takes the StartTimeStats instance only so that the public constructor can run
     * beginConstruction first; the parameter itself is never read. It logs entry again and asks
     * DexBridge to start the construction measurement.
     */
    private MobileAdsInitProvider(StartTimeStats startTimeStats) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.google.ads|Lcom/google/android/gms/ads/MobileAdsInitProvider;-><init>()V");
    }

    /**
     * Each delegate* method is a one-line forward to the matching method on delegate, with no gate
     * or timing of its own; the overrides below add those around these calls, so calling a
     * delegate* method directly skips the enabled check.
     */
    public void delegateAttachInfo(Context context, ProviderInfo info) {
        this.delegate.attachInfo(context, info);
    }

    public boolean delegateOnCreate() {
        return this.delegate.onCreate();
    }

    public Cursor delegateQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                String sortOrder) {
        return this.delegate.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public String delegateGetType(Uri uri) {
        return this.delegate.getType(uri);
    }

    public Uri delegateInsert(Uri uri, ContentValues values) {
        return this.delegate.insert(uri, values);
    }

    public int delegateDelete(Uri uri, String selection, String[] selectionArgs) {
        return this.delegate.delete(uri, selection, selectionArgs);
    }

    public int delegateUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return this.delegate.update(uri, values, selection, selectionArgs);
    }

    /**
     * Java requires this(...) to be the first statement, so the only way to run code before the
     * private constructor is inside its argument expression, which is what beginConstruction does.
     * After the private constructor returns, stopMeasure closes the construction timing under the
     * constructor's label.
     */
    public MobileAdsInitProvider() {
        this(beginConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;-><init>()V");
    }

    // logs the construction before the measured constructor runs
    private static StartTimeStats beginConstruction() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;-><init>()V");
        // The returned singleton only fills the private constructor's parameter; together with the
        // log in the private constructor, entry is logged twice per construction.
        return StartTimeStats.getInstance();
    }

    /**
     * Neither branch calls super.attachInfo, so only the delegate receives the context and
     * provider info. When the SDK is disabled it returns before even that, and the delegate is
     * never attached.
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->attachInfo(Landroid/content/Context;Landroid/content/pm/ProviderInfo;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->attachInfo(Landroid/content/Context;Landroid/content/pm/ProviderInfo;)V");
        delegateAttachInfo(context, info);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->attachInfo(Landroid/content/Context;Landroid/content/pm/ProviderInfo;)V");
    }

    /**
     * The disabled fallback of 0 is the row count for nothing deleted. Example: the delegate
     * deletes 3 rows, so startMeasure runs, 3 is stored in result, stopMeasure runs, then 3 is
     * returned. The local keeps stopMeasure ahead of the return.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        int result = delegateDelete(uri, selection, selectionArgs);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        return result;
    }

    /**
     * When disabled, the fallback comes from DexBridge.generateEmptyObject given the String type
     * descriptor and is cast. Insert and query use the same pattern for their own return types.
     */
    @Override
    public String getType(Uri uri) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        String result = delegateGetType(uri);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        Uri result = delegateInsert(uri, values);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        return result;
    }

    /**
     * providerOnCreateBefore runs ahead of the enabled check, so DexBridge is handed this provider
     * instance on every creation, even when the SDK is disabled. A disabled SDK makes onCreate
     * return false, reporting the provider as not loaded, and the delegate's onCreate never runs.
     */
    @Override
    public boolean onCreate() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->onCreate()Z");
        DexBridge.providerOnCreateBefore(this);
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->onCreate()Z");
        boolean result = delegateOnCreate();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->onCreate()Z");
        return result;
    }

    /**
     * Same log, gate, time and forward sequence as the other overrides, with all five query
     * arguments passed through unchanged. The disabled cursor is whatever generateEmptyObject
     * builds for the Cursor descriptor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (Cursor) DexBridge.generateEmptyObject("Landroid/database/Cursor;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        Cursor result = delegateQuery(uri, projection, selection, selectionArgs, sortOrder);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        return result;
    }

    /**
     * Mirrors delete: 0 rows when disabled, otherwise the delegate's count. That count is held in
     * results so that stopMeasure runs before the value is returned.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/ads/MobileAdsInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAdsInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        int results = delegateUpdate(uri, values, selection, selectionArgs);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAdsInitProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        return results;
    }
}
