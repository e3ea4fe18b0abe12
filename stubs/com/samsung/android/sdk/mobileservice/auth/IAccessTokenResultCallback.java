package com.samsung.android.sdk.mobileservice.auth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IAccessTokenResultCallback: the service reports
 * the result of an access token request through it. Stub is the client's local implementation.
 */
public interface IAccessTokenResultCallback extends IInterface {
    void onSuccess(Bundle result, Bundle extra) throws RemoteException;

    void onFailure(String errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IAccessTokenResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.auth.IAccessTokenResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccessTokenResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccessTokenResultCallback ? (IAccessTokenResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
