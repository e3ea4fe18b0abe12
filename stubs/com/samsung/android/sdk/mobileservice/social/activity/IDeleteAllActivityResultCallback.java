package com.samsung.android.sdk.mobileservice.social.activity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IDeleteAllActivityResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ActivityApi$1) extend it. The methods are the ones they implement.
 */
public interface IDeleteAllActivityResultCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(int errCode, String errMsg) throws RemoteException;

    abstract class Stub extends Binder implements IDeleteAllActivityResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.activity.IDeleteAllActivityResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeleteAllActivityResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeleteAllActivityResultCallback ? (IDeleteAllActivityResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
