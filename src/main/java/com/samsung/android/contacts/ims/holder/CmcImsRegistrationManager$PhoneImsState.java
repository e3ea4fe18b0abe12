/*
 * Holds the per-phone connection and registration state that CmcImsRegistrationManager keeps for
 * each phone id. The phone id, holder and binder registration listener are fixed at construction
 * and read without a lock. The mutable flags (connecting, connected, reconnect scheduled, CMC
 * listener registered) and the registration state are read and written by the manager and
 * ReconnectRunnable inside blocks synchronized on the manager. Access goes through static getters
 * and setters that take the state as their first argument.
 */
package com.samsung.android.contacts.ims.holder;

import com.sec.ims.IImsRegistrationListener;

final class CmcImsRegistrationManager$PhoneImsState {
    /**
     * True once registerCmcRegistrationListener has been attempted on the current connection;
     * cleared on disconnect or when that call throws, so the next onConnected registers again.
     */
    private boolean cmcRegistrationListenerRegistered;
    private final ImsManagerHolder holder;
    private final int phoneId;
    /**
     * Set while a ReconnectRunnable is pending; connectPhone and scheduleReconnect both skip work
     * while it is true, so at most one delayed reconnect per phone is queued at a time.
     */
    private boolean reconnectScheduled;
    private final IImsRegistrationListener registrationListener;
    private boolean serviceConnected;
    private boolean serviceConnecting;
    /**
     * Starts UNKNOWN and is set back to UNKNOWN on disconnect; only updateRegistration sets
     * REGISTERED or UNREGISTERED.
     */
    private CmcImsRegistrationManager$CmcRegistrationState registrationState = CmcImsRegistrationManager$CmcRegistrationState.UNKNOWN;

    // Entry point used by the manager; the trailing argument is ignored.
    public CmcImsRegistrationManager$PhoneImsState(int phoneId, ImsManagerHolder holder, IImsRegistrationListener registrationListener, int unused) {
        this(phoneId, holder, registrationListener);
    }

    public static boolean getCmcRegistrationListenerRegistered(CmcImsRegistrationManager$PhoneImsState state) {
        return state.cmcRegistrationListenerRegistered;
    }

    public static ImsManagerHolder getHolder(CmcImsRegistrationManager$PhoneImsState state) {
        return state.holder;
    }

    public static int getPhoneId(CmcImsRegistrationManager$PhoneImsState state) {
        return state.phoneId;
    }

    public static boolean getReconnectScheduled(CmcImsRegistrationManager$PhoneImsState state) {
        return state.reconnectScheduled;
    }

    public static IImsRegistrationListener getRegistrationListener(CmcImsRegistrationManager$PhoneImsState state) {
        return state.registrationListener;
    }

    public static CmcImsRegistrationManager$CmcRegistrationState getRegistrationState(CmcImsRegistrationManager$PhoneImsState state) {
        return state.registrationState;
    }

    public static boolean getServiceConnected(CmcImsRegistrationManager$PhoneImsState state) {
        return state.serviceConnected;
    }

    public static boolean getServiceConnecting(CmcImsRegistrationManager$PhoneImsState state) {
        return state.serviceConnecting;
    }

    public static void setCmcRegistrationListenerRegistered(CmcImsRegistrationManager$PhoneImsState state, boolean value) {
        state.cmcRegistrationListenerRegistered = value;
    }

    public static void setReconnectScheduled(CmcImsRegistrationManager$PhoneImsState state, boolean value) {
        state.reconnectScheduled = value;
    }

    public static void setRegistrationState(CmcImsRegistrationManager$PhoneImsState state, CmcImsRegistrationManager$CmcRegistrationState value) {
        state.registrationState = value;
    }

    public static void setServiceConnected(CmcImsRegistrationManager$PhoneImsState state, boolean value) {
        state.serviceConnected = value;
    }

    public static void setServiceConnecting(CmcImsRegistrationManager$PhoneImsState state, boolean value) {
        state.serviceConnecting = value;
    }

    private CmcImsRegistrationManager$PhoneImsState(int phoneId, ImsManagerHolder imsManagerHolder, IImsRegistrationListener iImsRegistrationListener) {
        this.phoneId = phoneId;
        this.holder = imsManagerHolder;
        this.registrationListener = iImsRegistrationListener;
    }
}
