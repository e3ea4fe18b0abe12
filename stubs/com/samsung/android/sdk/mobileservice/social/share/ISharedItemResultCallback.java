package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback ISharedItemResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ShareApiImpl$29) extend it. The methods are the ones they implement.
 */
public interface ISharedItemResultCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onSuccess(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ISharedItemResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISharedItemResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISharedItemResultCallback ? (ISharedItemResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
