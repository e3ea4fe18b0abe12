package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IMemberListResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (GroupApi$13, GroupApi$22) extend it. The methods are the ones they implement.
 */
public interface IMemberListResultCallback extends IInterface {
    void onSuccess(List<Bundle> list) throws RemoteException;

    void onFailure(long errorCode, String errorString) throws RemoteException;

    void onFailureWithBundle(Bundle errorData) throws RemoteException;

    abstract class Stub extends Binder implements IMemberListResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMemberListResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMemberListResultCallback ? (IMemberListResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
