package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IContentDownloadingResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (ShareApiImpl$12, ShareApiImpl$13, ShareApiImpl$18) extend it. The methods are the ones they implement.
 */
public interface IContentDownloadingResultCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onProgress(Bundle bundle) throws RemoteException;

    void onSuccess(List<Bundle> firstList, List<Bundle> secondList) throws RemoteException;

    abstract class Stub extends Binder implements IContentDownloadingResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.IContentDownloadingResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IContentDownloadingResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IContentDownloadingResultCallback ? (IContentDownloadingResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
