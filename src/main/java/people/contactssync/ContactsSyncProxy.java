package people.contactssync;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ContactsSyncProxy implements IInterface {
    public final IBinder remoteBinder;

    public ContactsSyncProxy(IBinder iBinder) {
        this.remoteBinder = iBinder;
    }


    /**
     * Takes ownership of the request parcel and recycles it on every path, so callers must not
     * reuse it. Flag 0 makes the call synchronous, and readException rethrows an exception the
     * remote side wrote into the reply.
     */
    public final void transactAndCheck(Parcel callbacks, int someNumber) {
        Parcel obtain = Parcel.obtain();
        try {
            this.remoteBinder.transact(someNumber, callbacks, obtain, 0);
            obtain.readException();
        } catch (RemoteException e) {
            throw ContactsSyncProxy.<RuntimeException>sneakyThrow(e);
        } finally {
            callbacks.recycle();
            obtain.recycle();
        }
    }


    public final IBinder asBinder() {
        return this.remoteBinder;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked RemoteException escapes undeclared; the method
        // never returns normally.
        throw (T) thrown;
    }
}
