/*
 * Defines the Binder contract that reports a group cover-image download result: success with an
 * optional Bundle, failure with a numeric code and string, or failure with an error Bundle.
 * Callers hold a Proxy that marshals each call into a Parcel and transacts it synchronously. The
 * receiving side subclasses Stub, whose onTransact unmarshals the same layout and dispatches to
 * the abstract methods. asInterface chooses between the local object and a Proxy, and Default
 * supplies a no-op implementation.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGroupCoverImageDownloadingResultCallback extends IInterface {
    /**
     * The Proxy writes this interface token first and Stub.onTransact checks it, so both sides
     * must use the identical string or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.group.IGroupCoverImageDownloadingResultCallback";

    public static abstract class Stub extends Binder implements IGroupCoverImageDownloadingResultCallback {
        /**
         * These are the transaction codes, but the Proxy passes the literal values 1, 2 and 3, so
         * changing these constants alone would not change what is sent.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onFailureWithBundle = 3;
        static final int TRANSACTION_onSuccess = 1;

        /**
         * Client-side wrapper that turns each interface call into a transaction on the remote
         * IBinder.
         */
        public static class Proxy implements IGroupCoverImageDownloadingResultCallback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IGroupCoverImageDownloadingResultCallback.DESCRIPTOR;
            }

            @Override
            public void onSuccess(Bundle resultData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IGroupCoverImageDownloadingResultCallback.DESCRIPTOR);
                    // A leading int marks presence: 1 followed by the Bundle, or 0 alone for null.
                    // onTransact mirrors this when it rebuilds the argument.
                    if (resultData != null) {
                        _data.writeInt(1);
                        resultData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the call wait for the reply, so readException can rethrow an
                    // exception that the other side reported.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(long errorCode, String errorString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IGroupCoverImageDownloadingResultCallback.DESCRIPTOR);
                    // Order matters here: the long comes before the string, matching
                    // data.readLong() and then data.readString() in case 2.
                    _data.writeLong(errorCode);
                    _data.writeString(errorString);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailureWithBundle(Bundle errorData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IGroupCoverImageDownloadingResultCallback.DESCRIPTOR);
                    if (errorData != null) {
                        _data.writeInt(1);
                        errorData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it within the same process.
         */
        public Stub() {
            attachInterface(this, IGroupCoverImageDownloadingResultCallback.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the object itself when it is local and implements
         * this interface; otherwise it returns a Proxy over the binder.
         */
        public static IGroupCoverImageDownloadingResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IGroupCoverImageDownloadingResultCallback.DESCRIPTOR);
            if (iin == null || !(iin instanceof IGroupCoverImageDownloadingResultCallback)) {
                return new Proxy(obj);
            }
            return (IGroupCoverImageDownloadingResultCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes from 1 to 16777215 must begin with the matching interface token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IGroupCoverImageDownloadingResultCallback.DESCRIPTOR);
            }
            // For this code the stub only answers with its descriptor string.
            if (code == 1598968902) {
                reply.writeString(IGroupCoverImageDownloadingResultCallback.DESCRIPTOR);
                return true;
            }
            Bundle _arg0;
            switch (code) {
                case 1:
                    // For example, a Proxy sending null writes just 0, so this branch yields a
                    // null Bundle and onSuccess(null) runs.
                    if (data.readInt() != 0) {
                        _arg0 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                case 2:
                    onFailure(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    if (data.readInt() != 0) {
                        _arg0 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onFailureWithBundle(_arg0);
                    reply.writeNoException();
                    return true;
                // Unknown codes fall through to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * A no-op implementation whose asBinder returns null and whose callbacks do nothing.
     */
    public static class Default implements IGroupCoverImageDownloadingResultCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onSuccess(Bundle resultData) {
        }

        @Override
        public void onFailure(long errorCode, String errorString) {
        }

        @Override
        public void onFailureWithBundle(Bundle errorData) {
        }
    }

    void onFailure(long errorCode, String errorString) throws RemoteException;

    void onFailureWithBundle(Bundle bundle) throws RemoteException;

    void onSuccess(Bundle bundle) throws RemoteException;
}
