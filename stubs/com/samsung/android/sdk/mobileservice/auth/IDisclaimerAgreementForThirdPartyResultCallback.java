package com.samsung.android.sdk.mobileservice.auth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IDisclaimerAgreementForThirdPartyResultCallback: the service reports
 * the result of the check of the user's agreement to the third-party disclaimer through it. Stub is the client's local implementation.
 */
public interface IDisclaimerAgreementForThirdPartyResultCallback extends IInterface {
    void onSuccess(boolean agreed) throws RemoteException;

    void onFailure(String errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IDisclaimerAgreementForThirdPartyResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.auth.IDisclaimerAgreementForThirdPartyResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDisclaimerAgreementForThirdPartyResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDisclaimerAgreementForThirdPartyResultCallback ? (IDisclaimerAgreementForThirdPartyResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
