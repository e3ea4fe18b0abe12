package com.samsung.android.sdk.mobileservice.auth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IAuthCodeResultCallback: the service reports
 * the result of an authorization code request through it. Stub is the client's local implementation.
 */
public interface IAuthCodeResultCallback extends IInterface {
    void onSuccess(Bundle result) throws RemoteException;

    void onFailure(String errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IAuthCodeResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.auth.IAuthCodeResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthCodeResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAuthCodeResultCallback ? (IAuthCodeResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
