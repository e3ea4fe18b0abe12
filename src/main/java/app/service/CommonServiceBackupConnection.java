/*
 * Wraps the bound binder as ICommonService and extends BaseServiceConnection directly, so
 * getService and the state checks ignore the clients set and serve any caller.
 */
package app.service;

import android.os.IBinder;
import android.os.IInterface;

import com.samsung.android.sdk.mobileservice.common.ICommonService;

public final class CommonServiceBackupConnection extends BaseServiceConnection {
    @Override // app.service.BaseServiceConnection
    public final IInterface asInterface(IBinder iBinder) {
        return ICommonService.Stub.asInterface(iBinder);
    }

    public CommonServiceBackupConnection(String str, String str2, String str3, String str4, String str5, BindStateListener bindStateListener) {
        super(str, str2, str3, str4, str5, bindStateListener);
    }
}
