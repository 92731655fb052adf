/*
 * Declares a Binder that also implements IInterface, but both asBinder and onTransact refuse every
 * call by throwing NoSuchMethodError. Its static initializer logs the class load and wraps a call
 * to the empty safedkStaticInit in a StartTimeStats measurement under the "com.google.ads" key.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

public class zzb extends Binder implements IInterface {
    private static zzd zzc;

    @Override
    public IBinder asBinder() {
        throw new NoSuchMethodError();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw new NoSuchMethodError();
    }

    static {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Execution> Lcom/google/android/gms/internal/ads_identifier/zzb;-><clinit>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/internal/ads_identifier/zzb;-><clinit>()V");
        // safedkStaticInit has an empty body, so the measurement covers nothing beyond the call
        // itself.
        safedkStaticInit();
        instance.stopMeasure("Lcom/google/android/gms/internal/ads_identifier/zzb;-><clinit>()V");
    }

    static void safedkStaticInit() {
    }
}
