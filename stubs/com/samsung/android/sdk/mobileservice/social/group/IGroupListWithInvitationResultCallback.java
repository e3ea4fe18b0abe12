package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IGroupListWithInvitationResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (GroupApi$14) extend it. The methods are the ones they implement.
 */
public interface IGroupListWithInvitationResultCallback extends IInterface {
    void onSuccess(List<Bundle> list) throws RemoteException;

    void onFailure(long errorCode, String errorString) throws RemoteException;

    void onFailureWithBundle(Bundle errorData) throws RemoteException;

    abstract class Stub extends Binder implements IGroupListWithInvitationResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.group.IGroupListWithInvitationResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGroupListWithInvitationResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGroupListWithInvitationResultCallback ? (IGroupListWithInvitationResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
