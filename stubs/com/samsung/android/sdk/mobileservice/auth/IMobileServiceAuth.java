package com.samsung.android.sdk.mobileservice.auth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder interface IMobileServiceAuth (account sign-in and tokens). Stub is the
 * service side; asInterface gives the local object, or a proxy holding the remote binder. This
 * host has no such service, so no remote binder ever arrives.
 */
public interface IMobileServiceAuth extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth";

    /** Transaction 9: the account validation (disclaimer agreement) intent for appId, or null. */
    Intent getIntentForAccountValidationRequest(String appId, boolean realNameCheck, boolean validationResultOnly) throws RemoteException;

    /** Transaction 23: whether the signed-in account is valid. */
    boolean getAccountValidation() throws RemoteException;

    abstract class Stub extends Binder implements IMobileServiceAuth {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMobileServiceAuth asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMobileServiceAuth) {
                return (IMobileServiceAuth) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements IMobileServiceAuth {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Intent getIntentForAccountValidationRequest(String appId, boolean realNameCheck, boolean validationResultOnly) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeInt(realNameCheck ? 1 : 0);
                    data.writeInt(validationResultOnly ? 1 : 0);
                    mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getAccountValidation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(23, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
