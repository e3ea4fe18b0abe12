package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IGroupRequestResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (GroupApi$11, GroupApi$12, GroupApi$15, GroupApi$16, GroupApi$17, GroupApi$21, GroupApi$9) extend it. The methods are the ones they implement.
 */
public interface IGroupRequestResultCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(long errorCode, String errorString) throws RemoteException;

    void onFailureWithBundle(Bundle errorData) throws RemoteException;

    abstract class Stub extends Binder implements IGroupRequestResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.group.IGroupRequestResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGroupRequestResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGroupRequestResultCallback ? (IGroupRequestResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
