/*
 * Carries an authentication result across a Binder link, as either a success Bundle or a failure
 * code and message. Stub is the receiving side: onTransact unpacks each call and hands it to the
 * subclass's onFailure or onSuccess. Proxy is the sending side: it writes the descriptor token and
 * the arguments into a Parcel, transacts to the remote binder, and rethrows any exception the
 * reply reports. asInterface chooses between them. Both sides must write and read arguments in the
 * same order, because the parcel holds only the values.
 */
package com.samsung.android.sdk.mobileservice.auth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthResultCallback extends IInterface {
    /**
     * Proxy writes this token into every call and Stub checks it, so both sides must use the same
     * string or enforceInterface throws.
     */
    public static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.auth.IAuthResultCallback";

    /**
     * No-op implementation whose asBinder returns null, so it is tied to no Binder.
     */
    class Default implements IAuthResultCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.samsung.android.sdk.mobileservice.auth.IAuthResultCallback
        public void onFailure(String errorCode, String errorMessage) {
        }

        @Override // com.samsung.android.sdk.mobileservice.auth.IAuthResultCallback
        public void onSuccess(Bundle bundle) {
        }
    }

    void onFailure(String errorCode, String errorMessage) throws RemoteException;

    void onSuccess(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IAuthResultCallback {
        /**
         * These values match the literal codes that Proxy passes to transact and that onTransact
         * compares against.
         */
        static final int TRANSACTION_onFailure = 1;
        static final int TRANSACTION_onSuccess = 2;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object, so calls from the same process skip parceling.
            attachInterface(this, IAuthResultCallback.DESCRIPTOR);
        }

        public static IAuthResultCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IAuthResultCallback.DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof IAuthResultCallback)) {
                return (IAuthResultCallback) queryLocalInterface;
            }
            // A binder from another process, or one registered with a different interface, is
            // wrapped so that calls go through transact.
            return new Proxy(iBinder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user-call range have their token checked before arguments are
            // read; 1598968902 falls outside it and is simply answered with the descriptor.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IAuthResultCallback.DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(IAuthResultCallback.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                // The two strings are read in the order Proxy.onFailure wrote them: code first,
                // then message.
                onFailure(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                // Any code other than 1, 2 or 1598968902 goes to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                // The int is a presence flag: Proxy.onSuccess(null) writes 0, so the subclass
                // receives null, while any non-zero value means a Bundle follows.
                onSuccess(data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null);
                // Marks the reply as successful, so the caller's readException returns without
                // throwing.
                reply.writeNoException();
                return true;
            }
        }

        public static class Proxy implements IAuthResultCallback {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IAuthResultCallback.DESCRIPTOR;
            }

            @Override // com.samsung.android.sdk.mobileservice.auth.IAuthResultCallback
            public void onFailure(String errorCode, String errorMessage) throws RemoteException {
                // Both parcels come from the pool, and the finally block recycles them even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IAuthResultCallback.DESCRIPTOR);
                    data.writeString(errorCode);
                    data.writeString(errorMessage);
                    // Flag 0 makes this a blocking call that waits for the remote onTransact;
                    // readException then rethrows anything the remote recorded.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sdk.mobileservice.auth.IAuthResultCallback
            public void onSuccess(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IAuthResultCallback.DESCRIPTOR);
                    // Writes the same presence flag that Stub.onTransact reads before unparceling
                    // the Bundle.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
