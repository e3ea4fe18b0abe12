package com.samsung.android.sdk.mobileservice.auth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IValidationResultCallback: the service reports
 * the result of the validation of the signed-in account through it. Stub is the client's local implementation.
 */
public interface IValidationResultCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(String errorCode, String errorMessage, boolean askImeiPermission, boolean askLocationPermission,
            boolean askPhonePermission, boolean askMsisdnPermission) throws RemoteException;

    abstract class Stub extends Binder implements IValidationResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.auth.IValidationResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IValidationResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IValidationResultCallback ? (IValidationResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
