/*
 * A Binder base for the callback interface. It registers itself under the callback descriptor and
 * checks the interface token on user transactions in onTransact. It then hands each call to zza,
 * which subclasses override to decode it.
 */
package com.google.android.gms.internal.people;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzb extends Binder implements IInterface {
    public zzb(String descriptor) {
        // Registers this object as the local interface for the descriptor, so an in-process lookup
        // of the binder returns this object itself.
        attachInterface(this, "com.google.android.gms.people.contactssync.internal.IContactsSyncServiceCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user call code are system transactions handled by Binder.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws if the caller's interface token does not match this descriptor, so a
            // wrong-interface call never reaches zza.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // System codes that the superclass did not handle also arrive here.
        return zza(code, data, reply, flags);
    }

    public boolean zza(int code, Parcel data, Parcel reply, int flags) {
        // The base version throws a NullPointerException, so each concrete subclass must override
        // it.
        throw null;
    }
}
