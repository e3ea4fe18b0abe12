package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback ISpaceDeletionResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ShareApiImpl$7) extend it. The methods are the ones they implement.
 */
public interface ISpaceDeletionResultCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onSuccess() throws RemoteException;

    abstract class Stub extends Binder implements ISpaceDeletionResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.ISpaceDeletionResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISpaceDeletionResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISpaceDeletionResultCallback ? (ISpaceDeletionResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
