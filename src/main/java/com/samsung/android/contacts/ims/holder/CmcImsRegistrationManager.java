/*
 * Tracks CMC IMS registration for each phone id and folds the per-phone results into one
 * registered or unregistered signal for UI listeners. Each phone gets a PhoneImsState whose holder
 * is first asked to connect; the onConnected callback then leads connectPhone to register the
 * binder listener, and onDisconnected resets the state and queues a reconnect one second later.
 * Shared state is changed under the manager's monitor, and snapshots are taken inside the lock
 * while holder calls and listener callbacks happen outside it. Listener notifications are posted
 * to the main thread as ActionRunnable, and nothing connects until at least one listener has been
 * added.
 */
package com.samsung.android.contacts.ims.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sec.ims.IImsRegistrationListener;
import com.sec.ims.ImsRegistration;
import com.sec.ims.ImsRegistrationError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import dialpad4.ImsRegistrationListener;

public final class CmcImsRegistrationManager {
    private static final String TAG = "CmcImsRegistrationManager";
    public static volatile CmcImsRegistrationManager instance;
    public final Context context;
    /**
     * Identity-based set: membership is by reference, so two distinct listener objects that
     * compare equal are both kept. Guarded by the manager's monitor.
     */
    public final Set<ImsRegistrationListener> listeners = Collections.newSetFromMap(new IdentityHashMap());
    /**
     * Keyed by phone id in insertion order; this class only adds entries, through
     * ensurePhoneState.
     */
    public final LinkedHashMap<Integer, CmcImsRegistrationManager$PhoneImsState> phoneStates = new LinkedHashMap<>();
    /**
     * Every listener callback and every delayed reconnect runs on the main thread through this
     * handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CmcImsRegistrationManager(Context context) {
        this.context = context;
        // Phone 0 is created eagerly, but connectPhone returns at once while there are no
        // listeners, so the service is first contacted from addListener.
        ensurePhoneState(0);
    }

    /**
     * A null listener is ignored. A listener added a second time gets no replay, but the
     * connection pass below still runs.
     */
    public void addListener(ImsRegistrationListener imsRegistrationListener) {
        ArrayList<CmcImsRegistrationManager$PhoneImsState> arrayList;
        CmcImsRegistrationManager$CmcRegistrationState cmcRegistrationState;
        boolean add;
        if (imsRegistrationListener == null) {
            return;
        }
        synchronized (this) {
            add = this.listeners.add(imsRegistrationListener);
            // The aggregate state is read inside the same lock as the add, so the replayed value
            // matches the moment the listener joined.
            cmcRegistrationState = add ? getRegistrationState() : null;
            arrayList = new ArrayList<>(this.phoneStates.values());
        }
        // Replays the current state only when it is known: REGISTERED posts a type 1
        // ActionRunnable with true, UNREGISTERED posts one with false, and UNKNOWN posts nothing.
        if (add && cmcRegistrationState != CmcImsRegistrationManager$CmcRegistrationState.UNKNOWN) {
            this.handler.post(new ActionRunnable(1, this, imsRegistrationListener, cmcRegistrationState == CmcImsRegistrationManager$CmcRegistrationState.REGISTERED));
        }
        // Runs outside the lock because connectPhone takes the lock itself and then calls into the
        // holder. The first listener added is what starts the connection for every phone.
        for (CmcImsRegistrationManager$PhoneImsState phoneImsState : arrayList) {
            connectPhone(phoneImsState);
        }
    }

    /**
     * Builds the binder listener and the connection listener, both capturing phoneId. Each
     * callback looks up the state by phoneId under the lock and returns if no entry is found.
     */
    public CmcImsRegistrationManager$PhoneImsState createPhoneState(final int phoneId) {
        IImsRegistrationListener registrationListener = new IImsRegistrationListener.Stub() {
            public void onDeregistered(ImsRegistration imsRegistration, ImsRegistrationError imsRegistrationError) {
                Log.i(CmcImsRegistrationManager.TAG, "onDeregistered: phoneId=" + phoneId + ", error=" + imsRegistrationError);
                // Binder callbacks arrive off the main thread; updateRegistration synchronizes and
                // then posts to the handler.
                CmcImsRegistrationManager.updateRegistration(CmcImsRegistrationManager.this, phoneId, false);
            }

            public void onRegistered(ImsRegistration imsRegistration) {
                Log.i(CmcImsRegistrationManager.TAG, "onRegistered: phoneId=" + phoneId);
                CmcImsRegistrationManager.updateRegistration(CmcImsRegistrationManager.this, phoneId, true);
            }
        };
        ImsConnectionListener connectionListener = new ImsConnectionListener() {
            @Override // com.samsung.android.contacts.ims.holder.ImsConnectionListener
            public void onConnected() {
                CmcImsRegistrationManager$PhoneImsState phoneImsState;
                synchronized (CmcImsRegistrationManager.this) {
                    phoneImsState = CmcImsRegistrationManager.this.phoneStates.get(Integer.valueOf(phoneId));
                    if (phoneImsState == null) {
                        return;
                    }
                    // Clearing connecting and reconnectScheduled before connectPhone lets it take
                    // the registration branch instead of starting another connection.
                    CmcImsRegistrationManager$PhoneImsState.setServiceConnecting(phoneImsState, false);
                    CmcImsRegistrationManager$PhoneImsState.setServiceConnected(phoneImsState, true);
                    CmcImsRegistrationManager$PhoneImsState.setReconnectScheduled(phoneImsState, false);
                }
                CmcImsRegistrationManager.this.connectPhone(phoneImsState);
            }

            @Override // com.samsung.android.contacts.ims.holder.ImsConnectionListener
            public void onDisconnected() {
                ArrayList<ImsRegistrationListener> arrayList;
                synchronized (CmcImsRegistrationManager.this) {
                    CmcImsRegistrationManager$PhoneImsState phoneImsState = CmcImsRegistrationManager.this.phoneStates.get(Integer.valueOf(phoneId));
                    if (phoneImsState == null) {
                        return;
                    }
                    // The aggregate is compared before and after this phone is reset, and
                    // listeners hear false only when it drops out of REGISTERED. Example: if
                    // phones 0 and 1 are both REGISTERED and phone 0 disconnects, the aggregate
                    // stays REGISTERED and no one is notified.
                    CmcImsRegistrationManager$CmcRegistrationState registrationState = CmcImsRegistrationManager.this.getRegistrationState();
                    CmcImsRegistrationManager$PhoneImsState.setServiceConnected(phoneImsState, false);
                    CmcImsRegistrationManager$PhoneImsState.setServiceConnecting(phoneImsState, false);
                    // Cleared so that the next onConnected registers the CMC listener again on the
                    // new connection.
                    CmcImsRegistrationManager$PhoneImsState.setCmcRegistrationListenerRegistered(phoneImsState, false);
                    CmcImsRegistrationManager$PhoneImsState.setRegistrationState(phoneImsState, CmcImsRegistrationManager$CmcRegistrationState.UNKNOWN);
                    CmcImsRegistrationManager$CmcRegistrationState registrationState2 = CmcImsRegistrationManager.this.getRegistrationState();
                    if (registrationState != CmcImsRegistrationManager$CmcRegistrationState.REGISTERED || registrationState2 == CmcImsRegistrationManager$CmcRegistrationState.REGISTERED) {
                        arrayList = null;
                    } else {
                        arrayList = new ArrayList<>(CmcImsRegistrationManager.this.listeners);
                    }
                }
                if (arrayList != null) {
                    CmcImsRegistrationManager.this.handler.post(new ActionRunnable(0, CmcImsRegistrationManager.this, arrayList, false));
                }
                // Called after the lock is released; scheduleReconnect takes the lock again and
                // skips if there are no listeners.
                CmcImsRegistrationManager.this.scheduleReconnect(phoneId);
            }
        };
        boolean imsManagerClassExists = ImsManagerAvailability.IMS_MANAGER_AVAILABLE;
        // The fake holder's connectService returns without calling back, so with it
        // serviceConnecting stays true and the phone's state stays UNKNOWN.
        ImsManagerHolder imsManagerInstanceHolder = imsManagerClassExists ? new InstanceImsManagerHolder(this.context, connectionListener, phoneId) : new FakedImsManagerHolder();
        Log.i("ImsManagerHolderFactory", "createImsManagerHolder: selected=" + imsManagerInstanceHolder.getClass().getSimpleName() + ", imsManagerClassExists=" + imsManagerClassExists + ", phoneId=" + phoneId);
        // The trailing 0 selects the public constructor, which ignores it.
        return new CmcImsRegistrationManager$PhoneImsState(phoneId, imsManagerInstanceHolder, registrationListener, 0);
    }

    /**
     * Does nothing if the phone id already has an entry. Creating and storing the entry in one
     * locked block keeps two callers from making two states for the same phone.
     */
    public void ensurePhoneState(int phoneId) {
        CmcImsRegistrationManager$PhoneImsState phoneImsState;
        synchronized (this) {
            if (this.phoneStates.containsKey(Integer.valueOf(phoneId))) {
                return;
            }
            phoneImsState = createPhoneState(phoneId);
            this.phoneStates.put(Integer.valueOf(phoneId), phoneImsState);
        }
        connectPhone(phoneImsState);
    }

    // REGISTERED if any phone is registered, else UNREGISTERED if any phone is known unregistered.
    public CmcImsRegistrationManager$CmcRegistrationState getRegistrationState() {
        // Expects the caller to hold the monitor, since it iterates phoneStates without locking.
        // Examples: {UNKNOWN, UNREGISTERED} gives UNREGISTERED, {UNREGISTERED, REGISTERED} gives
        // REGISTERED, and an empty map gives UNKNOWN.
        boolean anyUnregistered = false;
        for (CmcImsRegistrationManager$PhoneImsState phoneImsState : this.phoneStates.values()) {
            CmcImsRegistrationManager$CmcRegistrationState cmcRegistrationState = CmcImsRegistrationManager$PhoneImsState.getRegistrationState(phoneImsState);
            CmcImsRegistrationManager$CmcRegistrationState cmcRegistrationState2 = CmcImsRegistrationManager$CmcRegistrationState.REGISTERED;
            if (cmcRegistrationState == cmcRegistrationState2) {
                return cmcRegistrationState2;
            }
            if (CmcImsRegistrationManager$PhoneImsState.getRegistrationState(phoneImsState) == CmcImsRegistrationManager$CmcRegistrationState.UNREGISTERED) {
                anyUnregistered = true;
            }
        }
        return anyUnregistered ? CmcImsRegistrationManager$CmcRegistrationState.UNREGISTERED : CmcImsRegistrationManager$CmcRegistrationState.UNKNOWN;
    }

    /**
     * Runs on the main thread from a snapshot list. Each entry is checked against the live set
     * under the lock, and any listener no longer in it is skipped. The callback runs outside the
     * lock, so a listener can call back into the manager.
     */
    public void notifyListeners(List<ImsRegistrationListener> list, boolean registered) {
        for (ImsRegistrationListener imsRegistrationListener : list) {
            synchronized (this) {
                if (!this.listeners.contains(imsRegistrationListener)) {
                    continue;
                }
            }
            // A RuntimeException from one listener is logged so the remaining listeners are still
            // notified.
            try {
                imsRegistrationListener.onCmcImsRegistrationChanged(registered);
            } catch (RuntimeException e) {
                Log.e(TAG, "UI listener callback failed: " + e);
            }
        }
    }

    public synchronized boolean isRegistered() {
        return getRegistrationState() == CmcImsRegistrationManager$CmcRegistrationState.REGISTERED;
    }

    /**
     * Queues a reconnect only for a known phone that has listeners and is not connected,
     * connecting or already waiting on a reconnect.
     */
    public void scheduleReconnect(final int phoneId) {
        boolean schedule;
        synchronized (this) {
            CmcImsRegistrationManager$PhoneImsState phoneImsState = this.phoneStates.get(Integer.valueOf(phoneId));
            schedule = (phoneImsState == null || this.listeners.isEmpty()
                    || CmcImsRegistrationManager$PhoneImsState.getServiceConnected(phoneImsState)
                    || CmcImsRegistrationManager$PhoneImsState.getServiceConnecting(phoneImsState)
                    || CmcImsRegistrationManager$PhoneImsState.getReconnectScheduled(phoneImsState)) ? false : true;
            if (schedule) {
                CmcImsRegistrationManager$PhoneImsState.setReconnectScheduled(phoneImsState, true);
            }
        }
        if (schedule) {
            // The reconnectScheduled flag, set above under the lock, keeps repeated failures from
            // stacking several delayed runnables for one phone.
            this.handler.postDelayed(new ReconnectRunnable(this, phoneId), 1000L);
        }
    }

    /**
     * Entered from binder callbacks. The per-phone state is updated, and listeners are notified
     * only when the aggregate changes. Example: if phone 0 alone goes from UNKNOWN to REGISTERED,
     * the aggregate moves from UNKNOWN to REGISTERED and true is posted; a second REGISTERED for
     * the same phone leaves the aggregate unchanged and returns early.
     */
    public static void updateRegistration(CmcImsRegistrationManager manager, int phoneId, boolean registered) {
        CmcImsRegistrationManager$CmcRegistrationState newRegistrationState;
        ArrayList<ImsRegistrationListener> arrayList;
        synchronized (manager) {
            CmcImsRegistrationManager$PhoneImsState phoneImsState = manager.phoneStates.get(Integer.valueOf(phoneId));
            if (phoneImsState == null) {
                return;
            }
            CmcImsRegistrationManager$CmcRegistrationState registrationState = manager.getRegistrationState();
            CmcImsRegistrationManager$PhoneImsState.setRegistrationState(phoneImsState, registered ? CmcImsRegistrationManager$CmcRegistrationState.REGISTERED : CmcImsRegistrationManager$CmcRegistrationState.UNREGISTERED);
            newRegistrationState = manager.getRegistrationState();
            if (newRegistrationState == registrationState) {
                return;
            }
            // The listener set is copied under the lock, and the post happens after the lock is
            // released.
            arrayList = new ArrayList<>(manager.listeners);
        }
        boolean isRegistered = newRegistrationState == CmcImsRegistrationManager$CmcRegistrationState.REGISTERED;
        manager.handler.post(new ActionRunnable(0, manager, arrayList, isRegistered));
    }

    // Registers the CMC listener once the service is connected, otherwise starts connecting.
    public void connectPhone(CmcImsRegistrationManager$PhoneImsState phoneImsState) {
        boolean connect;
        boolean register;
        synchronized (this) {
            if (this.listeners.isEmpty()) {
                return;
            }
            // Exactly one of three outcomes is chosen under the lock: register the CMC listener,
            // start connecting, or do nothing.
            connect = false;
            register = true;
            if (CmcImsRegistrationManager$PhoneImsState.getServiceConnected(phoneImsState)) {
                if (!CmcImsRegistrationManager$PhoneImsState.getCmcRegistrationListenerRegistered(phoneImsState)) {
                    // The flag is set before the call, which happens outside the lock, so a
                    // concurrent connectPhone takes the do-nothing branch instead of registering
                    // twice.
                    CmcImsRegistrationManager$PhoneImsState.setCmcRegistrationListenerRegistered(phoneImsState, true);
                } else {
                    register = false;
                }
            } else if (!CmcImsRegistrationManager$PhoneImsState.getServiceConnecting(phoneImsState) && !CmcImsRegistrationManager$PhoneImsState.getReconnectScheduled(phoneImsState)) {
                CmcImsRegistrationManager$PhoneImsState.setServiceConnecting(phoneImsState, true);
                connect = true;
                register = false;
            } else {
                register = false;
            }
        }
        if (register) {
            try {
                CmcImsRegistrationManager$PhoneImsState.getHolder(phoneImsState).registerCmcRegistrationListener(CmcImsRegistrationManager$PhoneImsState.getRegistrationListener(phoneImsState));
                Log.i(TAG, "registerCmcRegistrationListener complete: phoneId=" + CmcImsRegistrationManager$PhoneImsState.getPhoneId(phoneImsState));
                return;
            } catch (NoClassDefFoundError | NoSuchMethodError e) {
                synchronized (this) {
                    CmcImsRegistrationManager$PhoneImsState.setCmcRegistrationListenerRegistered(phoneImsState, false);
                }
                Log.e(TAG, "CMC registration listener API is unavailable: phoneId=" + CmcImsRegistrationManager$PhoneImsState.getPhoneId(phoneImsState) + ", " + e);
                return;
            } catch (RuntimeException e) {
                synchronized (this) {
                    CmcImsRegistrationManager$PhoneImsState.setCmcRegistrationListenerRegistered(phoneImsState, false);
                }
                Log.e(TAG, "CMC registration listener registration failed: phoneId=" + CmcImsRegistrationManager$PhoneImsState.getPhoneId(phoneImsState) + ", " + e);
                return;
            }
        }
        if (connect) {
            try {
                CmcImsRegistrationManager$PhoneImsState.getHolder(phoneImsState).connectService();
                Log.i(TAG, "connectService: complete: phoneId=" + CmcImsRegistrationManager$PhoneImsState.getPhoneId(phoneImsState));
            } catch (NoClassDefFoundError | NoSuchMethodError e) {
                synchronized (this) {
                    // Clearing connecting when the API is missing stops further attempts, since
                    // nothing here schedules a retry.
                    CmcImsRegistrationManager$PhoneImsState.setServiceConnecting(phoneImsState, false);
                }
                Log.e(TAG, "IMS service connection API is unavailable: phoneId=" + CmcImsRegistrationManager$PhoneImsState.getPhoneId(phoneImsState) + ", " + e);
            } catch (RuntimeException e) {
                synchronized (this) {
                    // Connecting must be cleared first, because scheduleReconnect declines to
                    // schedule while it is still set.
                    CmcImsRegistrationManager$PhoneImsState.setServiceConnecting(phoneImsState, false);
                }
                Log.e(TAG, "IMS service connection failed: phoneId=" + CmcImsRegistrationManager$PhoneImsState.getPhoneId(phoneImsState) + ", " + e);
                scheduleReconnect(CmcImsRegistrationManager$PhoneImsState.getPhoneId(phoneImsState));
            }
        }
    }
}
