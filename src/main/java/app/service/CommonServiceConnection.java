/*
 * Turns the binder into an ICommonService; with base-class rules only, any AuthRequestConfig gets
 * the interface once one is stored.
 */
package app.service;

import android.os.IBinder;
import android.os.IInterface;

import com.samsung.android.sdk.mobileservice.common.ICommonService;

public final class CommonServiceConnection extends BaseServiceConnection {
    @Override // app.service.BaseServiceConnection
    public final IInterface asInterface(IBinder iBinder) {
        return ICommonService.Stub.asInterface(iBinder);
    }

    public CommonServiceConnection(String str, String str2, String str3, String str4, String str5, BindStateListener bindStateListener) {
        super(str, str2, str3, str4, str5, bindStateListener);
    }
}
