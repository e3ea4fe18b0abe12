package com.samsung.android.sdk.mobileservice.social.activity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IActivityResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ActivityApi$6, ActivityApi$7) extend it. The methods are the ones they implement.
 */
public interface IActivityResultCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(long errCode, String errMsg) throws RemoteException;

    abstract class Stub extends Binder implements IActivityResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.activity.IActivityResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IActivityResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IActivityResultCallback ? (IActivityResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
