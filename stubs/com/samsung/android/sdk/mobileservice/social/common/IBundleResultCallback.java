package com.samsung.android.sdk.mobileservice.social.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IBundleResultCallback: the service reports
 * the result of a request answered with a bundle through it. Stub is the client's local implementation.
 */
public interface IBundleResultCallback extends IInterface {
    void onSuccess(Bundle result) throws RemoteException;

    void onFailure(long code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IBundleResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.common.IBundleResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBundleResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBundleResultCallback ? (IBundleResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
