package com.samsung.android.stella.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the callback the Stella service calls back with the result of a request: its
 * JSON text, or an error code and message. Calls are one-way: the service does not wait for the
 * client.
 */
public interface IStellaCallback extends IInterface {

    String DESCRIPTOR = "com.samsung.android.stella.sdk.IStellaCallback";

    void onSuccess(String result) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    /**
     * Client-side base class: turns incoming transactions into calls on the abstract methods.
     */
    abstract class Stub extends Binder implements IStellaCallback {
        static final int TRANSACTION_onSuccess = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder in the same process the local object, any other
         * binder a Proxy.
         */
        public static IStellaCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStellaCallback) {
                return (IStellaCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_onSuccess: {
                    String result = data.readString();
                    onSuccess(result);
                    return true;
                }
                case TRANSACTION_onError: {
                    int errorCode = data.readInt();
                    String errorMessage = data.readString();
                    onError(errorCode, errorMessage);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** Sends each call to the remote callback, writing the arguments in declaration order. */
        public static final class Proxy implements IStellaCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    remote.transact(Stub.TRANSACTION_onSuccess, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(message);
                    remote.transact(Stub.TRANSACTION_onError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
