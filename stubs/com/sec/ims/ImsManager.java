package com.sec.ims;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the vendor IMS service's client com.sec.ims.ImsManager. This host has no vendor
 * IMS service, so connectService() finds nothing to bind and the manager stays disconnected:
 * no CMC (call and message continuity) registration, no Quick Share sign-in. Listeners are kept
 * and hear nothing.
 */
public class ImsManager {
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    private final Context mContext;
    private final ConnectionListener mListener;
    private final int mPhoneId;
    private final List<IImsRegistrationListener> mCmcListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mConnected;

    public ImsManager() {
        this(null, null, 0);
    }

    public ImsManager(Context context, ConnectionListener listener, int phoneId) {
        mContext = context;
        mListener = listener;
        mPhoneId = phoneId;
    }

    /** Looks for the IMS service; with none on the device the manager stays disconnected. */
    public void connectService() {
        mConnected = false;
    }

    public boolean isServiceConnected() {
        return mConnected;
    }

    public void registerCmcRegistrationListener(IImsRegistrationListener listener) {
        mCmcListeners.add(listener);
    }

    public void unregisterCmcRegistrationListener(IImsRegistrationListener listener) {
        mCmcListeners.remove(listener);
    }

    /** Whether Quick Share's IMS account is authenticated and signed in; never without the service. */
    public boolean isQSSSuccessAuthAndLogin() {
        return mConnected && false;
    }
}
