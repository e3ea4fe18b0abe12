/*
 * Client-side binder proxy that sends a Bundle to the remote common service and returns the Bundle
 * sent back. The remote field has no constructor and must be set before any call. sendBundle
 * writes the interface token, a presence flag and the bundle, then transacts with code 2. It then
 * rethrows any exception recorded in the reply and reads an optional result bundle.
 */
package app.servicebinding;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CommonServiceProxy implements ICommonService {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Bundle sendBundle(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.common.ICommonService");
            // The 1 marks a bundle as present; a null bundle would throw at writeToParcel on the
            // next line.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
            boolean transactStatus = remote.transact(2, data, reply, 0);
            if (!transactStatus) {
                int defaultCode = CommonServiceStub.DEFAULT_CODE;
            }
            reply.readException();
            // A 0 flag in the reply means no bundle follows, so null is returned.
            boolean hasResultBundle = reply.readInt() != 0;
            return hasResultBundle ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
