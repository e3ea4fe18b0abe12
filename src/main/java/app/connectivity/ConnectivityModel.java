/*
 * Implements both connectivity interfaces around a NetworkStatus passed in; dispose only writes a
 * log line and leaves the delegate untouched.
 */
package app.connectivity;

import app.Logger2;
import app.network.NetworkStatus;

public final class ConnectivityModel implements ConnectivityApi, app.network.ConnectivityModel
{
    public final NetworkStatus delegate;
    
    public ConnectivityModel(NetworkStatus delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void dispose()
    {
        Logger2.log("ConnectivityModel", "dispose");
    }
}
