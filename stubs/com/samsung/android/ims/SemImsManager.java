package com.samsung.android.ims;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the vendor IMS framework's SemImsManager, the client of the device's IMS service
 * for one SIM slot. This host has no vendor IMS service, so connectService() finds nothing to
 * bind: the manager stays disconnected and answers as a device with no IMS registration (no
 * services available, no registrations, no configuration). Listeners are kept, and hear nothing.
 */
public class SemImsManager {
    public interface ImsServiceConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    /** Told when a device-management (DM) IMS setting changes. */
    public interface DmConfigEventRelay {
        void onChangeDmValue(String name, boolean enabled);
    }

    private final Context mContext;
    private final ImsServiceConnectionListener mConnectionListener;
    private final int mPhoneId;
    private volatile boolean mConnected;
    private final List<DmConfigEventRelay> mDmListeners = new CopyOnWriteArrayList<>();
    private final List<SemImsRegistrationListener> mRegistrationListeners = new CopyOnWriteArrayList<>();
    private final List<SemSimMobilityStatusListener> mSimMobilityListeners = new CopyOnWriteArrayList<>();
    private final List<SemEpdgListener> mEpdgListeners = new CopyOnWriteArrayList<>();

    public SemImsManager(Context context, ImsServiceConnectionListener listener, int phoneId) {
        mContext = context;
        mConnectionListener = listener;
        mPhoneId = phoneId;
    }

    public int getPhoneId() {
        return mPhoneId;
    }

    /** Looks for the IMS service; with none on the device the manager stays disconnected. */
    public void connectService() {
        mConnected = false;
    }

    public void disconnectService() {
        if (mConnected) {
            mConnected = false;
            if (mConnectionListener != null) {
                mConnectionListener.onDisconnected();
            }
        }
    }

    public boolean isServiceConnected() {
        return mConnected;
    }

    /** Whether the named IMS service (mmtel, mmtel-video, im, ft, presence ...) is registered. */
    public boolean isServiceAvailable(String service) {
        SemImsRegistration[] registrations = getRegistrationInfo();
        for (SemImsRegistration registration : registrations) {
            if (registration.hasService(service)) {
                return true;
            }
        }
        return false;
    }

    /** The current IMS registrations; none while no IMS service is connected. */
    public SemImsRegistration[] getRegistrationInfo() {
        return new SemImsRegistration[0];
    }

    /** The registration that carries the service type ("volte", "rcs" ...), or null. */
    public SemImsRegistration getRegistrationInfoByServiceType(String serviceType) {
        return null;
    }

    /** The main IMS registration, or null when not registered. */
    public SemImsRegistration getImsRegistration() {
        SemImsRegistration[] registrations = getRegistrationInfo();
        return registrations.length > 0 ? registrations[0] : null;
    }

    /** The IMS configuration values for the given keys; null while no IMS service is connected. */
    public Map<String, String> getConfigValues(String[] keys) {
        return null;
    }

    /** The RCS profile of the carrier configuration ("UP_2.0" ...), or "" with none. */
    public String getRcsProfileType() {
        return "";
    }

    /** Whether IMS registration is forbidden by the network. */
    public boolean isForbidden() {
        return false;
    }

    public void registerDmValueListener(DmConfigEventRelay listener) {
        mDmListeners.add(listener);
    }

    public void unregisterDmValueListener(DmConfigEventRelay listener) {
        mDmListeners.remove(listener);
    }

    public void registerImsRegistrationListener(SemImsRegistrationListener listener) {
        mRegistrationListeners.add(listener);
    }

    public void unregisterImsRegistrationListener(SemImsRegistrationListener listener) {
        mRegistrationListeners.remove(listener);
    }

    public void registerSimMobilityStatusListener(SemSimMobilityStatusListener listener) {
        mSimMobilityListeners.add(listener);
    }

    public void unregisterSimMobilityStatusListener(SemSimMobilityStatusListener listener) {
        mSimMobilityListeners.remove(listener);
    }

    public void registerEpdgListener(SemEpdgListener listener) {
        mEpdgListeners.add(listener);
    }

    public void unregisterEpdgListener(SemEpdgListener listener) {
        mEpdgListeners.remove(listener);
    }
}
