/*
 * Connection for the social service: the bound binder is wrapped as IMobileServiceSocial, and
 * getService or the state checks succeed only for callers present in clients.
 */
package app.service;

import android.os.IBinder;
import android.os.IInterface;

import com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial;

public final class SocialServiceConnection extends ConnectedServiceConnection {
    @Override // app.service.BaseServiceConnection
    public final IInterface asInterface(IBinder iBinder) {
        return IMobileServiceSocial.Stub.asInterface(iBinder);
    }

    public SocialServiceConnection(String str, String str2, String str3, String str4, String str5, BindStateListener bindStateListener) {
        super(str, str2, str3, str4, str5, bindStateListener);
    }
}
