/*
 * Counts nested activations under the object's lock and, on the transitions from 0 to 1 and from 1
 * to 0, snapshots the pending listener set. A guard in deactivate keeps the count from going below
 * zero: a deactivate at 0 only logs a warning.
 */
package app.lifecycle2;

import java.util.Iterator;
import java.util.LinkedHashSet;

import app.settings.SuspendMarker;
import app.regex.StringUtils;
import app.Logger2;
import kotlin.collections.CollectionsKt;

/**
 * Represents the state of the observed activity.
 */
public final class ActivityStatusModel implements ActivityLifecycleTracker {
    
    /**
     * Insertion-ordered, so a snapshot lists listeners in the order they were added.
     */
    public final LinkedHashSet pendingListeners;
    
    public int activationCount;

    public ActivityStatusModel(SuspendMarker host) {
        this.pendingListeners = new LinkedHashSet();
    }

    @Override
    public final void activate() {
        Object listenersToNotify;
        synchronized (this) {
            int i = this.activationCount;
            this.activationCount = i + 1;
            // The copy is made while the lock is held and walked after it is released, so later
            // changes to the set do not affect the walk; a second activate, with count already 1,
            // takes no snapshot.
            listenersToNotify = i == 0 ? CollectionsKt.toList(this.pendingListeners) : null;
        }
        if (listenersToNotify != null) {
            Iterator iterator = ((Iterable) listenersToNotify).iterator();
            if (iterator.hasNext()) {
                throw StringUtils.createException(iterator);
            }
        }
    }

    @Override
    public final void deactivate() {
        Object listenersToNotify;
        synchronized (this) {
            int i = this.activationCount;
            if (i == 0) {
                Logger2.warn("ActivityStatusModel", "not activated");
                return;
            }
            int i2 = i - 1;
            this.activationCount = i2;
            listenersToNotify = i2 == 0 ? CollectionsKt.toList(this.pendingListeners) : null;
        }
        if (listenersToNotify != null) {
            Iterator iterator = ((Iterable) listenersToNotify).iterator();
            if (iterator.hasNext()) {
                throw StringUtils.createException(iterator);
            }
        }
    }
}
