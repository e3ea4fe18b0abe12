/*
 * Gives empty bodies to all four callback methods, so a subclass overrides only the event it cares
 * about and silently ignores the rest.
 */
package com.google.android.gms.internal.people;

import com.google.android.gms.common.api.Status;

import app.parcel2.AccountResult;

public class zzi extends zzk {
    @Override
    public void zzb() {
    }

    @Override
    public void zzc(Status status, AccountResult accountResult) {
    }

    @Override
    public void zzd(Status status, String action) {
    }

    @Override
    public void zze(Status status) {
    }
}
