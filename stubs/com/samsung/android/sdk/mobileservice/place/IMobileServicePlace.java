package com.samsung.android.sdk.mobileservice.place;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands in for the vendor Samsung mobile service SDK's binder interface IMobileServicePlace (saved places). Stub is the
 * service side; asInterface gives the local object, or a proxy holding the remote binder. This
 * host has no such service, so no remote binder ever arrives.
 */
public interface IMobileServicePlace extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.place.IMobileServicePlace";

    abstract class Stub extends Binder implements IMobileServicePlace {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMobileServicePlace asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMobileServicePlace) {
                return (IMobileServicePlace) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements IMobileServicePlace {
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
