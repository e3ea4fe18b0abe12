/*
 * Delayed reconnect attempt for one phone, posted by scheduleReconnect. Under the manager's lock
 * it clears that phone's reconnectScheduled flag, which connectPhone would otherwise treat as
 * still pending. It then calls connectPhone outside the lock, and that call starts a new service
 * connection if nothing else has.
 */
package com.samsung.android.contacts.ims.holder;

public final class ReconnectRunnable implements Runnable {
    public final CmcImsRegistrationManager manager;
    public final int phoneId;

    public ReconnectRunnable(CmcImsRegistrationManager cmcImsRegistrationManager, int phoneId) {
        this.manager = cmcImsRegistrationManager;
        this.phoneId = phoneId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CmcImsRegistrationManager$PhoneImsState phoneImsState;
        synchronized (this.manager) {
            phoneImsState = this.manager.phoneStates.get(Integer.valueOf(this.phoneId));
            if (phoneImsState == null) {
                return;
            }
            CmcImsRegistrationManager$PhoneImsState.setReconnectScheduled(phoneImsState, false);
        }
        this.manager.connectPhone(phoneImsState);
    }
}
