/*
 * Wraps an ImsManager for a single phone and forwards connection, CMC listener registration and
 * the QSS status query to it. Given both a context and a connection listener, it passes
 * ImsManager's connected and disconnected callbacks through to that listener. Otherwise it uses
 * ImsManager's no-argument constructor and wires up no callbacks.
 */
package com.samsung.android.contacts.ims.holder;

import android.content.Context;

import com.sec.ims.IImsRegistrationListener;
import com.sec.ims.ImsManager;

public class InstanceImsManagerHolder implements ImsManagerHolder {
    private final ImsManager mImsManager;

    public InstanceImsManagerHolder() {
        this(null, null, 0);
    }

    @Override // com.samsung.android.contacts.ims.holder.ImsManagerHolder
    public void connectService() {
        this.mImsManager.connectService();
    }

    public boolean isQSSSuccessAuthAndLogin() {
        return this.mImsManager.isQSSSuccessAuthAndLogin();
    }

    @Override // com.samsung.android.contacts.ims.holder.ImsManagerHolder
    public void registerCmcRegistrationListener(IImsRegistrationListener iImsRegistrationListener) {
        this.mImsManager.registerCmcRegistrationListener(iImsRegistrationListener);
    }

    public InstanceImsManagerHolder(Context context, final ImsConnectionListener imsConnectionListener, int phoneId) {
        // The no-argument constructor arrives here with nulls, which selects ImsManager's
        // no-argument constructor.
        if (context == null || imsConnectionListener == null) {
            this.mImsManager = new ImsManager();
        } else {
            this.mImsManager = new ImsManager(context, new ImsManager.ConnectionListener() {
                public void onConnected() {
                    imsConnectionListener.onConnected();
                }

                public void onDisconnected() {
                    imsConnectionListener.onDisconnected();
                }
            }, phoneId);
        }
    }
}
