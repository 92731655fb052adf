/*
 * Provides static helpers that store a boolean in a Parcel as an int and read it back, and the
 * private constructor blocks instantiation. Class loading is logged and timed, and the timed step
 * records zzc's own ClassLoader in zzd.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

public class zzc {
    private static ClassLoader zzd = null;

    static {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/internal/ads_identifier/zzc;-><clinit>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/internal/ads_identifier/zzc;-><clinit>()V");
        safedkStaticInit();
        instance.stopMeasure("Lcom/google/android/gms/internal/ads_identifier/zzc;-><clinit>()V");
    }

    private zzc() {
    }

    static void safedkStaticInit() {
        zzd = zzc.class.getClassLoader();
    }

    public static void zza(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean zza(Parcel parcel) {
        // Any nonzero int reads as true, so values other than the 1 written by zza(Parcel,
        // boolean) still decode as true.
        return parcel.readInt() != 0;
    }
}
