/*
 * A proxy for the remote third-party contacts sync service. Each of the four methods builds a
 * request carrying the interface token, then writes the callbacks binder and the result listener.
 * It sends the request synchronously through zzb under its own code.
 */
package com.google.android.gms.internal.people;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.base.zac;

import request.ResultListener;

public final class zzm extends zza implements IInterface {
    public zzm(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.people.contactssync.internal.IContactsSyncThirdPartyService");
    }

    /**
     * Codes by method: zzc sends 224703, zzd 224702, zze 224705 and zzf 224704. Swapping them
     * would call a different remote operation with the same arguments.
     */
    public final void zzc(zzl serviceCallbacks, ResultListener resultListener) {
        Parcel parcel = zza();
        ClassLoader classLoader = zac.class.getClassLoader();
        // The cast requires the callbacks object to be an IBinder, such as a zzk subclass; any
        // other zzl throws ClassCastException here.
        parcel.writeStrongBinder((IBinder) serviceCallbacks);
        // The listener is written after the binder, and the service must read them in that same
        // order.
        zac.zac(parcel, resultListener);
        // zzb recycles the parcel, so each call builds a fresh one.
        zzb(224703, parcel);
    }

    public final void zzd(zzl serviceCallbacks, ResultListener resultListener) {
        Parcel parcel = zza();
        ClassLoader classLoader = zac.class.getClassLoader();
        parcel.writeStrongBinder((IBinder) serviceCallbacks);
        zac.zac(parcel, resultListener);
        zzb(224702, parcel);
    }

    public final void zze(zzl serviceCallbacks, ResultListener resultListener) {
        Parcel parcel = zza();
        ClassLoader classLoader = zac.class.getClassLoader();
        parcel.writeStrongBinder((IBinder) serviceCallbacks);
        zac.zac(parcel, resultListener);
        zzb(224705, parcel);
    }

    public final void zzf(zzl serviceCallbacks, ResultListener resultListener) {
        Parcel parcel = zza();
        ClassLoader classLoader = zac.class.getClassLoader();
        parcel.writeStrongBinder((IBinder) serviceCallbacks);
        zac.zac(parcel, resultListener);
        zzb(224704, parcel);
    }
}
