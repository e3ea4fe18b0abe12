/*
 * Connection for the common service, where variant selects how a binder becomes an interface.
 * Variant 0 yields none, and every other variant reuses a same-process ICommonService or wraps the
 * binder in a CommonServiceProxy.
 */
package app.service4;

import android.os.IBinder;
import android.os.IInterface;

import app.servicebinding.CommonServiceProxy;
import app.servicebinding.ICommonService;

public final class CommonServiceConnection extends BaseServiceConnection {
    public final int variant;

    public CommonServiceConnection(String packageName, String serviceName, String actionName, String tag, String version, StateChangeListener stateListener, int variant) {
        super(packageName, serviceName, actionName, tag, version, stateListener);
        this.variant = variant;
    }

    @Override // app.service4.BaseServiceConnection
    public final IInterface createInterface(IBinder service) {
        switch (this.variant) {
            case 0:
                // With a null interface the base still reaches state 3, but isBound stays false
                // and getConnectedService throws.
                return null;
            case 1: {
                // A null binder yields null here, though onServiceConnected already rejects a null
                // binder before calling this.
                if (service == null) {
                    return null;
                }
                // queryLocalInterface returns an object only when the binder lives in this process
                // under this descriptor; otherwise the remote binder has to be wrapped.
                IInterface localInterface = service.queryLocalInterface("com.samsung.android.sdk.mobileservice.common.ICommonService");
                if (localInterface == null || !(localInterface instanceof ICommonService)) {
                    CommonServiceProxy commonServiceProxy = new CommonServiceProxy();
                    commonServiceProxy.remote = service;
                    return commonServiceProxy;
                }
                return (ICommonService) localInterface;
            }
            default: {
                if (service == null) {
                    return null;
                }
                IInterface localInterface = service.queryLocalInterface("com.samsung.android.sdk.mobileservice.common.ICommonService");
                if (localInterface == null || !(localInterface instanceof ICommonService)) {
                    CommonServiceProxy commonServiceProxy = new CommonServiceProxy();
                    commonServiceProxy.remote = service;
                    return commonServiceProxy;
                }
                return (ICommonService) localInterface;
            }
        }
    }
}
