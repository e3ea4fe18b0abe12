/*
 * Reports whether the active network uses one of four transports. It reads the ConnectivityManager
 * from the held NetworkStatus on each call, and its dispose only writes a log line.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.Logger2;


public final class ConnectivityChecker implements ConnectivityModel {
    public final NetworkStatus connectivityHolder;

    public ConnectivityChecker(NetworkStatus holder) {
        this.connectivityHolder = holder;
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = this.connectivityHolder.getConnectivityManager();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // A null capabilities result, such as when no network is active, gives false.
        if (networkCapabilities != null) {
            // Transport ids 0 to 3 are cellular, Wi-Fi, Bluetooth and Ethernet, and a network must
            // have at least one of them.
            if (networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(3) || networkCapabilities.hasTransport(2)) {
                return true;
            }
        }
        return false;
    }

    @Override // app.lifecycle.Disposable
    public final void dispose() {
        Logger2.debug("ConnectivityModel", "dispose");
    }
}
