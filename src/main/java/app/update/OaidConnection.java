/*
 * Receives the binder of the device ID service, reads the OAID through it, unbinds, and passes the
 * OAID to the callback. If the OAID is empty, it passes the Android ID instead.
 */
package app.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.deviceidservice.IDeviceIdService;

import app.Logger2;

import callback.ResultCallback;

public final class OaidConnection implements ServiceConnection {
    public final ResultCallback callback;

    public OaidConnection(UpdateUrlBuilder outer, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder oaidService) {
        String oaid = "";
        try {
            Logger2.info("AppUpdateDataSourceInterface", "EXTUK try to use OAID");
            oaid = IDeviceIdService.Stub.asInterface(oaidService).getOAID();
        } catch (RemoteException RE) {
            // Leaving oaid as the empty string here sends the failure into the Android ID fallback
            // below.
            Logger2.error("AppUpdateDataSourceInterface", "Fail to get OAID");
        } finally {
            // Unbinding sits in finally, so the connection is released whether getOAID returns,
            // throws RemoteException or throws anything else.
            Logger2.getContext().unbindService(this);
        }

        // Fall back to the Android ID when no OAID is available
        if (TextUtils.isEmpty(oaid)) {
            Logger2.info("AppUpdateDataSourceInterface", "EXTUK used android id");
            oaid = Settings.Secure.getString(Logger2.getContext().getContentResolver(), "android_id");
        }
        this.callback.onResult(oaid);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
