/*
 * A client proxy around a remote IBinder. zza() starts a request parcel stamped with the service's
 * interface token, a subclass appends its arguments, and zzb sends the parcel with a transaction
 * code and then recycles it.
 */
package com.google.android.gms.internal.people;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class zza implements IInterface {
    private final String zzb;
    private final IBinder zza;
    public zza(IBinder base, String descriptor) {
        this.zza = base;
        // The token that zza() writes at the start of every request parcel.
        this.zzb = "com.google.android.gms.people.contactssync.internal.IContactsSyncThirdPartyService";
    }

    @Override
    public final IBinder asBinder() {
        return this.zza;
    }

    public final Parcel zza() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.zzb);
        return obtain;
    }

    /**
     * Sends the call synchronously (flags 0) and then rethrows any exception the remote side wrote
     * into the reply. Both parcels are recycled in finally, so the caller must not touch the
     * request parcel afterwards.
     */
    public final void zzb(int code, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.zza.transact(code, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            // Any failure, including a checked RemoteException, escapes as-is without the caller
            // declaring it.
            throw sneakyRethrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
