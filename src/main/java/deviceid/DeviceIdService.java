package deviceid;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface com.samsung.android.deviceidservice.IDeviceIdService that
 * DeviceIdServiceProxy implements and DeviceIdServiceStub.asInterface returns, written from their
 * use: one call, transaction 1, answering the device id as a string.
 */
public interface DeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;
}
