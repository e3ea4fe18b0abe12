package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IShareResultWithFileListCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (LegacyShareApiImpl$6, ShareApiImpl$24) extend it. The methods are the ones they implement.
 */
public interface IShareResultWithFileListCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onProgress(Bundle bundle) throws RemoteException;

    void onSuccess(Bundle bundle) throws RemoteException;

    void onUploadComplete(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IShareResultWithFileListCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.IShareResultWithFileListCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShareResultWithFileListCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IShareResultWithFileListCallback ? (IShareResultWithFileListCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
