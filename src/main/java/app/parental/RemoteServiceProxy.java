/*
 * Sends one-way-looking but blocking binder calls through a wrapped IBinder. transact sends the
 * given Parcel with the given code and flags 0, then waits for the reply and rethrows any
 * exception the remote side wrote into it.
 */
package app.parental;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class RemoteServiceProxy implements IInterface {
    public final IBinder binder;

    public RemoteServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    public final void transact(Parcel data, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 make this a synchronous call, so the thread waits for the remote side to
                // answer.
                this.binder.transact(code, data, reply, 0);
                // An exception written into the reply by the remote side is rethrown here as the
                // matching local exception.
                reply.readException();
            } finally {
                // The caller's data Parcel is recycled here, so the caller must not touch it after
                // transact returns or throws.
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
