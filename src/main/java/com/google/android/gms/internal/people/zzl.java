/*
 * The callback contract. zzk maps transaction code 18 to zzb, 7 to zzc, 21 to zzd and 19 to zze,
 * and zzi supplies empty defaults for all four.
 */
package com.google.android.gms.internal.people;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import app.parcel2.AccountResult;

public interface zzl extends IInterface {
    void zzb();

    void zzc(Status status, AccountResult result);

    void zzd(Status status, String action);

    void zze(Status status);
}
