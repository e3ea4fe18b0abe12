/*
 * Adds a per-caller gate to the base connection: getService, isActive and isConnected each also
 * require the given AuthRequestConfig to be in the clients set. Subclasses supply only
 * asInterface.
 */
package app.service;

import android.os.IInterface;

import app.calllog.history2.ViewUtils;

import app.common.util.ServiceConnectionException;

public abstract class ConnectedServiceConnection extends BaseServiceConnection {
    public ConnectedServiceConnection(String str, String str2, String str3, String str4, String str5, BindStateListener bindStateListener) {
        super(str, str2, str3, str4, str5, bindStateListener);
    }

    @Override // app.service.BaseServiceConnection
    public final IInterface getService(AuthRequestConfig authRequestConfig) throws ServiceConnectionException {
        // A stored interface alone is not enough; a caller outside clients gets the same
        // not-connected exception as when unbound.
        if (this.service != null && this.clients.contains(authRequestConfig)) {
            return this.service;
        }
        throw new ServiceConnectionException(ViewUtils.appendStrings(new StringBuilder(), this.logTag, " is not connected"));
    }

    @Override // app.service.BaseServiceConnection
    public final boolean isActive(AuthRequestConfig authRequestConfig) {
        // Both checks must pass, so a bound but unregistered caller sees the connection as
        // inactive.
        return super.isActive(authRequestConfig) && this.clients.contains(authRequestConfig);
    }

    @Override // app.service.BaseServiceConnection
    public final boolean isConnected(AuthRequestConfig authRequestConfig) {
        return super.isConnected(authRequestConfig) && this.clients.contains(authRequestConfig);
    }
}
