package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback ISpaceListResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ShareApiImpl$4, ShareApiImpl$8) extend it. The methods are the ones they implement.
 */
public interface ISpaceListResultCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onSuccess(List<Bundle> bundles) throws RemoteException;

    abstract class Stub extends Binder implements ISpaceListResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.ISpaceListResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISpaceListResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISpaceListResultCallback ? (ISpaceListResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
