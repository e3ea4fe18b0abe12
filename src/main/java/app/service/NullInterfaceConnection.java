/*
 * asInterface always returns null, so onServiceConnected still moves to state 3 while getService
 * throws and isConnected stays false.
 */
package app.service;

import android.os.IBinder;
import android.os.IInterface;

public final class NullInterfaceConnection extends BaseServiceConnection {
    @Override // app.service.BaseServiceConnection
    public final IInterface asInterface(IBinder iBinder) {
        return null;
    }

    public NullInterfaceConnection(String str, String str2, String str3, String str4, String str5, BindStateListener bindStateListener) {
        super(str, str2, str3, str4, str5, bindStateListener);
    }
}
