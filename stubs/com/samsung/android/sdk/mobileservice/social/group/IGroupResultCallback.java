package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IGroupResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (GroupApi$18, GroupApi$19, GroupApi$2, GroupApi$20, GroupApi$23, GroupApi$24, GroupApi$8) extend it. The methods are the ones they implement.
 */
public interface IGroupResultCallback extends IInterface {
    void onSuccess(Bundle resultData) throws RemoteException;

    void onFailure(long errorCode, String errorString) throws RemoteException;

    void onFailureWithBundle(Bundle errorData) throws RemoteException;

    abstract class Stub extends Binder implements IGroupResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGroupResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGroupResultCallback ? (IGroupResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
