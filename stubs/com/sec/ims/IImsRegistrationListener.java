package com.sec.ims;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the vendor IMS service's binder callback for IMS registration changes. Stub is
 * the local implementation a client hands to the service (in-process only here).
 */
public interface IImsRegistrationListener extends IInterface {
    void onRegistered(ImsRegistration registration) throws RemoteException;

    void onDeregistered(ImsRegistration registration, ImsRegistrationError error) throws RemoteException;

    abstract class Stub extends Binder implements IImsRegistrationListener {
        private static final String DESCRIPTOR = "com.sec.ims.IImsRegistrationListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IImsRegistrationListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IImsRegistrationListener ? (IImsRegistrationListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
