package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback ITrashBinResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ShareApiImpl$31, ShareApiImpl$32, ShareApiImpl$33, ShareApiImpl$34) extend it. The methods are the ones they implement.
 */
public interface ITrashBinResultCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onSuccess(List<Bundle> bundles) throws RemoteException;

    abstract class Stub extends Binder implements ITrashBinResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.ITrashBinResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITrashBinResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITrashBinResultCallback ? (ITrashBinResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
