package com.samsung.android.ims.options;

import android.content.Context;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the vendor IMS framework's SemCapabilityManager, the client of the device's IMS
 * capability-discovery service for one SIM slot. This host has no vendor IMS service: the manager
 * never connects, knows no capabilities (lookups answer null), and keeps its listeners unheard.
 */
public class SemCapabilityManager {
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    private final Context mContext;
    private final ConnectionListener mConnectionListener;
    private final int mPhoneId;
    private final List<SemCapabilityListener> mListeners = new CopyOnWriteArrayList<>();

    public SemCapabilityManager(Context context, ConnectionListener listener, int phoneId) {
        mContext = context;
        mConnectionListener = listener;
        mPhoneId = phoneId;
    }

    public int getPhoneId() {
        return mPhoneId;
    }

    /** The device's own capabilities, or null while no capability service is connected. */
    public SemCapabilities getOwnCapabilities() throws RemoteException {
        return null;
    }

    /** The cached or refreshed capabilities of a number, or null when unknown. */
    public SemCapabilities getCapabilitiesByNumber(String number, int refreshType, boolean cached)
            throws RemoteException {
        return null;
    }

    /** The capabilities of each number of a contact, or null when unknown. */
    public SemCapabilities[] getCapabilitiesByContactId(String contactId, int refreshType) throws RemoteException {
        return null;
    }

    public void registerListener(SemCapabilityListener listener) throws RemoteException {
        mListeners.add(listener);
    }

    public void unregisterListener(SemCapabilityListener listener) throws RemoteException {
        mListeners.remove(listener);
    }
}
