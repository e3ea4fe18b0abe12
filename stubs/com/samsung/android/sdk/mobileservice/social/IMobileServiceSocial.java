package com.samsung.android.sdk.mobileservice.social;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder interface IMobileServiceSocial (contacts sharing and sync). Stub is the
 * service side; asInterface gives the local object, or a proxy holding the remote binder. This
 * host has no such service, so no remote binder ever arrives.
 */
public interface IMobileServiceSocial extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial";

    abstract class Stub extends Binder implements IMobileServiceSocial {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMobileServiceSocial asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMobileServiceSocial) {
                return (IMobileServiceSocial) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements IMobileServiceSocial {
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
