/*
 * Subclasses build a request with newRequestParcel, which obtains a parcel and writes the
 * descriptor as its interface token, then add their arguments. They send it with transact or
 * transactChecked to get a reply, or with transactOneway when the reply carries no data. Every
 * send method recycles the request, so a request parcel serves one call only.
 */
package service.stub;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Base client-side proxy that forwards calls to a remote binder.
public abstract class TransactProxy implements IInterface {
    public final int flavor;
    public final IBinder binder;
    public final String descriptor;

    public TransactProxy(IBinder remote, String descriptor, int variant) {
        this.flavor = variant;
        this.binder = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder(){
        switch (flavor) {
            case 1: return binder;
            case 2: return binder;
            default: return binder;
        }
    }

    public Parcel newRequestParcel() {
        switch (flavor) {
            case 1: {
                Parcel request = Parcel.obtain();
                request.writeInterfaceToken(descriptor);
                return request;
            }
            default: {
                Parcel request = Parcel.obtain();
                request.writeInterfaceToken(descriptor);
                return request;
            }
        }
    }

    /**
     * Flags 0 make the call wait for the reply, and readException rethrows any exception the
     * remote side wrote into it. The caller owns a returned reply and must recycle it; on a
     * RuntimeException the reply is recycled here first.
     */
    public Parcel transact(Parcel request, int method) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(method, request, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle(); throw e;
        } finally { request.recycle(); }
        return reply;
    }

    /**
     * Follows the same steps and ownership rules as transact.
     */
    public Parcel transactChecked(Parcel request, int method) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(method, request, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle(); throw e;
        } finally { request.recycle(); }
        return reply;
    }

    // Sends the request, checks the reply for an exception and discards it;
    // checked exceptions are rethrown unchecked.
    public void transactOneway(Parcel request, int method) {
        try {
            switch (flavor) {
                default: {
                    Parcel p = Parcel.obtain();
                    try {
                        binder.transact(method, request, p, 0);
                        p.readException();
                    } finally { request.recycle(); p.recycle(); }
                    break;
                }
                case 2: {
                    Parcel p = Parcel.obtain();
                    try {
                        binder.transact(method, request, p, 0);
                        p.readException();
                    } finally { request.recycle(); p.recycle(); }
                    break;
                }
            }
        } catch (Throwable t) { throw rethrow(t); }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
