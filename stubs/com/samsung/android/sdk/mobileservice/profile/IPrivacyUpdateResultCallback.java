package com.samsung.android.sdk.mobileservice.profile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IPrivacyUpdateResultCallback: the service reports
 * the result of a profile privacy update (done, or an error code and message) through it. Stub is the client's local implementation (ProfileApi's binder stubs extend it).
 */
public interface IPrivacyUpdateResultCallback extends IInterface {
    void onResult() throws RemoteException;

    void onFailure(String errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IPrivacyUpdateResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.profile.IPrivacyUpdateResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrivacyUpdateResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrivacyUpdateResultCallback ? (IPrivacyUpdateResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
