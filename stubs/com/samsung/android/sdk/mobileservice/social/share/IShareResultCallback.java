package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder callback IShareResultCallback (no registry serves
 * that SDK): the service reports the result of one request through it. Stub is the client's local
 * implementation; the SDK's anonymous stubs (LegacyShareApiImpl$3, LegacyShareApiImpl$4, LegacyShareApiImpl$5, ShareApiImpl$14, ShareApiImpl$15, ShareApiImpl$17, ShareApiImpl$25) extend it. The methods are the ones they implement.
 */
public interface IShareResultCallback extends IInterface {
    void onFailure(long errorCode, String errorMessage) throws RemoteException;

    void onProgress(Bundle bundle) throws RemoteException;

    void onSuccess(List<Bundle> firstList, List<Bundle> secondList) throws RemoteException;

    void onUploadComplete(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IShareResultCallback {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.IShareResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShareResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IShareResultCallback ? (IShareResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
