/*
 * Each call travels as a Parcel that starts with the DESCRIPTOR token, carries a package name only
 * for getVAID and getAAID, and is sent under a fixed transaction code. On the service side,
 * onTransact checks that token, calls the matching getter, and writes a no-exception marker and
 * the single string result that the Proxy reads back.
 */
package com.samsung.android.deviceidservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the vendor device-id service's binder interface (the advertising ids OAID, VAID,
 * AAID). asInterface gives the local object or a proxy that asks the remote service over the
 * binder, as the service's AIDL does.
 */
public interface IDeviceIdService extends IInterface {
    String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    String getOAID() throws RemoteException;

    String getVAID(String packageName) throws RemoteException;

    String getAAID(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdService {
        static final int TRANSACTION_getOAID = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getVAID = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAAID = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceIdService) {
                return (IDeviceIdService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getOAID:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeString(getOAID());
                    return true;
                case TRANSACTION_getVAID:
                    data.enforceInterface(DESCRIPTOR);
                    String vaid = getVAID(data.readString());
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case TRANSACTION_getAAID:
                    data.enforceInterface(DESCRIPTOR);
                    String aaid = getAAID(data.readString());
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IDeviceIdService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private String call(int code, String arg, boolean withArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (withArg) {
                        data.writeString(arg);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOAID() throws RemoteException {
                return call(TRANSACTION_getOAID, null, false);
            }

            @Override
            public String getVAID(String packageName) throws RemoteException {
                return call(TRANSACTION_getVAID, packageName, true);
            }

            @Override
            public String getAAID(String packageName) throws RemoteException {
                return call(TRANSACTION_getAAID, packageName, true);
            }
        }
    }
}
