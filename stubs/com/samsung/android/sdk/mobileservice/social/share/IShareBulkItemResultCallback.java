package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IShareBulkItemResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ShareApiImpl$16) extend it. The methods are the ones they implement.
 */
public interface IShareBulkItemResultCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onProgress(Bundle bundle) throws RemoteException;

    void onSuccess() throws RemoteException;

    void onUploadComplete(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IShareBulkItemResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.IShareBulkItemResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShareBulkItemResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IShareBulkItemResultCallback ? (IShareBulkItemResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
