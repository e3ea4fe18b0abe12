/*
 * asInterface turns a raw IBinder into a DeviceIdService: null stays null, a same-process object
 * registered under the token is returned directly, and any other binder is wrapped in a new
 * DeviceIdServiceProxy.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
    public static DeviceIdService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
        if (queryLocalInterface != null && queryLocalInterface instanceof DeviceIdService) {
            return (DeviceIdService) queryLocalInterface;
        }
        DeviceIdServiceProxy deviceIdServiceProxy = new DeviceIdServiceProxy();
        deviceIdServiceProxy.binder = iBinder;
        return deviceIdServiceProxy;
    }
}
