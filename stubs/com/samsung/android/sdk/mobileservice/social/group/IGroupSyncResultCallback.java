package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IGroupSyncResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (GroupApi$4, GroupApi$5) extend it. The methods are the ones they implement.
 */
public interface IGroupSyncResultCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(long errorCode, String errorString) throws RemoteException;

    void onFailureWithBundle(Bundle errorData) throws RemoteException;

    abstract class Stub extends Binder implements IGroupSyncResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGroupSyncResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGroupSyncResultCallback ? (IGroupSyncResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
