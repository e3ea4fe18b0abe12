package com.samsung.android.sdk.mobileservice.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder interface ICommonService (common service state). Stub is the
 * service side; asInterface gives the local object, or a proxy holding the remote binder. This
 * host has no such service, so no remote binder ever arrives.
 */
public interface ICommonService extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.common.ICommonService";

    abstract class Stub extends Binder implements ICommonService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICommonService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICommonService) {
                return (ICommonService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements ICommonService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
