package com.samsung.android.sdk.mobileservice.profile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IProfileUpdateResultCallback: the service reports
 * the result of a profile update (done, or an error code and message) through it. Stub is the client's local implementation (ProfileApi's binder stubs extend it).
 */
public interface IProfileUpdateResultCallback extends IInterface {
    void onResult() throws RemoteException;

    void onFailure(String errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IProfileUpdateResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.profile.IProfileUpdateResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProfileUpdateResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IProfileUpdateResultCallback ? (IProfileUpdateResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
