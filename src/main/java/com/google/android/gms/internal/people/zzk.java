/*
 * Decodes incoming callback transactions by code. Each handled code reads its arguments in the
 * sender's order, usually a Status first and then an optional payload, and then calls zac.zab.
 * Only codes 7, 18, 19 and 21 go on to a zzl method; the other handled codes are read and dropped.
 * Unknown codes return false.
 */
package com.google.android.gms.internal.people;

import android.os.Parcel;

import com.google.android.gms.internal.base.zac;

import com.google.android.gms.common.api.Status;

import app.parcel2.AccountResult;
import app.parcel2.HeaderParcelable;
import app.parcel2.MultiFieldRecord;
import app.parcel2.SyncInfo;
import app.parcel2.SyncStateInfo;

public abstract class zzk extends zzb implements zzl {
    public zzk() {
        super("com.google.android.gms.people.contactssync.internal.IContactsSyncServiceCallbacks");
    }

    @Override
    public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) {
        Status status;
        switch (code) {
            // Codes 1, 3, 4, 5, 6, 9, 15, 20 and 22 carry only a Status.
            case 1:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 2:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                AccountResult accountResult = (AccountResult) zac.zaa(parcel, AccountResult.CREATOR);
                zac.zab(parcel);
                break;
            case 3:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 4:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 5:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 6:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            // Code 7 is the only route to zzc. The Status has to be read before the AccountResult
            // because the parcel is read in sequence.
            case 7:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                AccountResult accountResult2 = (AccountResult) zac.zaa(parcel, AccountResult.CREATOR);
                zac.zab(parcel);
                // The callback runs only after zac.zab, once reading of the parcel is finished.
                zzc(status, accountResult2);
                break;
            case 8:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                SyncInfo syncInfo = (SyncInfo) zac.zaa(parcel, SyncInfo.CREATOR);
                zac.zab(parcel);
                break;
            case 9:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 10:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                // The list is built and discarded. It is read only so that zac.zab runs with the
                // parcel past it.
                parcel.createTypedArrayList(p_2.CREATOR);
                zac.zab(parcel);
                break;
            case 11:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                SyncStateInfo syncStateInfo = (SyncStateInfo) zac.zaa(parcel, SyncStateInfo.CREATOR);
                zac.zab(parcel);
                break;
            case 12:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                HeaderParcelable contactRecord = (HeaderParcelable) zac.zaa(parcel, HeaderParcelable.CREATOR);
                zac.zab(parcel);
                break;
            case 13:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                // Untyped list read with the helper's class loader; the result is dropped.
                parcel.readArrayList(zac.class.getClassLoader());
                zac.zab(parcel);
                break;
            case 14:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                MultiFieldRecord multiFieldRecord = (MultiFieldRecord) zac.zaa(parcel, MultiFieldRecord.CREATOR);
                zac.zab(parcel);
                break;
            case 15:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 16:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                // Reads and drops a trailing int so that zac.zab runs past it.
                parcel.readInt();
                zac.zab(parcel);
                break;
            case 17:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                parcel.readArrayList(zac.class.getClassLoader());
                zac.zab(parcel);
                break;
            case 18:
                // Code 18 reads nothing, not even a Status, and skips zac.zab before calling zzb.
                zzb();
                break;
            case 19:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                // Code 19 passes only its Status, to zze.
                zze(status);
                break;
            case 20:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 21:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                // Code 21 reads a string after the Status and passes both to zzd.
                String action = parcel.readString();
                zac.zab(parcel);
                zzd(status, action);
                break;
            case 22:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                zac.zab(parcel);
                break;
            case 23:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                // Codes 23, 25 and 27 read typed lists (a_2, k_2, g_2) and discard them, the same
                // way code 10 does.
                parcel.createTypedArrayList(a_2.CREATOR);
                zac.zab(parcel);
                break;
            case 24:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                i profileInfo = (i) zac.zaa(parcel, i.CREATOR);
                zac.zab(parcel);
                break;
            case 25:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                parcel.createTypedArrayList(k_2.CREATOR);
                zac.zab(parcel);
                break;
            case 26:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                g_2 contactGroup = (g_2) zac.zaa(parcel, g_2.CREATOR);
                zac.zab(parcel);
                break;
            case 27:
                status = (Status) zac.zaa(parcel, Status.CREATOR);
                parcel.createTypedArrayList(g_2.CREATOR);
                zac.zab(parcel);
                break;
            default:
                // Unknown codes read nothing and return false, so Binder reports the transaction
                // as not handled.
                return false;
        }
        // Reached by all 27 handled codes.
        return true;
    }
}
