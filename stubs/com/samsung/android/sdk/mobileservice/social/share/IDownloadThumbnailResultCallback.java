package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IDownloadThumbnailResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ShareApiImpl$22) extend it. The methods are the ones they implement.
 */
public interface IDownloadThumbnailResultCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onSuccess(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadThumbnailResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadThumbnailResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDownloadThumbnailResultCallback ? (IDownloadThumbnailResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
