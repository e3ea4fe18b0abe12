package remote.binder;

import android.os.IBinder;

/**
 * Client-side proxy that wraps a remote binder.
 */
public final class AuthServiceProxy implements AuthServiceInterface {

    /**
     * Set by whoever creates the proxy; asBinder returns it as is, null if unset.
     */
    public IBinder remoteBinder;

    @Override
    public final IBinder asBinder() {
        return remoteBinder;
    }
}
