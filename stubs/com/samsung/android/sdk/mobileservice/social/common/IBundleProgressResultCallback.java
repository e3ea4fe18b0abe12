package com.samsung.android.sdk.mobileservice.social.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IBundleProgressResultCallback: the service reports
 * the result of a long request answered with partial bundles and a final one through it. Stub is the client's local implementation.
 */
public interface IBundleProgressResultCallback extends IInterface {
    void onSuccess(Bundle result) throws RemoteException;

    void onFailure(long code, String message) throws RemoteException;

    void onProgress(Bundle partialResult) throws RemoteException;

    abstract class Stub extends Binder implements IBundleProgressResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.common.IBundleProgressResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBundleProgressResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBundleProgressResultCallback ? (IBundleProgressResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
