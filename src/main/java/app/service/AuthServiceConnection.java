/*
 * Connection for the auth service: asInterface wraps the bound binder as IMobileServiceAuth, and
 * the parent class hands it out only to callers whose AuthRequestConfig is in the clients set.
 */
package app.service;

import android.os.IBinder;
import android.os.IInterface;

import com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth;

public final class AuthServiceConnection extends ConnectedServiceConnection {
    @Override // app.service.BaseServiceConnection
    public final IInterface asInterface(IBinder iBinder) {
        return IMobileServiceAuth.Stub.asInterface(iBinder);
    }

    public AuthServiceConnection(String str, String str2, String str3, String str4, String str5, BindStateListener bindStateListener) {
        super(str, str2, str3, str4, str5, bindStateListener);
    }
}
