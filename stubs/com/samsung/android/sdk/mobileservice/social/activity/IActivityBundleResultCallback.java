package com.samsung.android.sdk.mobileservice.social.activity;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IActivityBundleResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ActivityApi$10, ActivityApi$5, ActivityApi$8) extend it. The methods are the ones they implement.
 */
public interface IActivityBundleResultCallback extends IInterface {
    void onSuccess(Bundle result) throws RemoteException;

    void onFailure(long errCode, String errMsg) throws RemoteException;

    abstract class Stub extends Binder implements IActivityBundleResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.activity.IActivityBundleResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IActivityBundleResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IActivityBundleResultCallback ? (IActivityBundleResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
