package com.samsung.android.sdk.mobileservice.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder interface IMobileServiceAuth (account sign-in and tokens). Stub is the
 * service side; asInterface gives the local object, or a proxy holding the remote binder. This
 * host has no such service, so no remote binder ever arrives.
 */
public interface IMobileServiceAuth extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth";

    abstract class Stub extends Binder implements IMobileServiceAuth {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMobileServiceAuth asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMobileServiceAuth) {
                return (IMobileServiceAuth) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements IMobileServiceAuth {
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
