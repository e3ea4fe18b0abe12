/*
 * Client-side binder proxy for a remote device-ID service: getDeviceId writes the interface token,
 * sends transaction 1, rethrows any exception the remote side reported and reads back one string.
 */
package deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DeviceIdServiceProxy implements DeviceIdService {
    public IBinder binder;

    public DeviceIdServiceProxy() {
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final String getDeviceId() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            // Flag 0 makes this a blocking two-way call; binder must already be set, as
            // asInterface does.
            this.binder.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
