package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback ISharedItemListDeletionResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ShareApiImpl$11, ShareApiImpl$20) extend it. The methods are the ones they implement.
 */
public interface ISharedItemListDeletionResultCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onSuccess(List<Bundle> bundles) throws RemoteException;

    abstract class Stub extends Binder implements ISharedItemListDeletionResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISharedItemListDeletionResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISharedItemListDeletionResultCallback ? (ISharedItemListDeletionResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
