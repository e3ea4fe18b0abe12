/*
 * Counts nested activations under the object's own lock and, only on the zero-to-one and
 * one-to-zero transitions, copies the registered set so it can be walked after the lock is
 * released.
 */
package app.activity;

import app.Logger2;
import app.feature.FeatureLifecycle;
import app.text.DebugLog;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ActivityStatusModel implements ActivityStatus {

    public final LinkedHashSet activationCount = new LinkedHashSet();
    /**
     * Nesting depth: activate adds one and deactivate removes one, and it cannot go below zero
     * because deactivate returns early at zero.
     */
    public int activationCount2;

    public ActivityStatusModel(final FeatureLifecycle featureLifecycle) {
        super();
    }

    @Override // app.activity.ActivityStatus
    public final void activate() {
        Set snapshot = null;
        // Copied under the lock, iterated outside it
        synchronized (this) {

            final int i = this.activationCount2 + 1;
            this.activationCount2 = i;
            // Only the first activation, taking the count from 0 to 1, snapshots the set; later
            // nested calls just raise the count.
            if ((i - 1) == 0) {
                snapshot = CollectionsKt.toSet(this.activationCount);
            }
        }
        if (snapshot != null) {
            final Iterator it = ((Iterable) snapshot).iterator();
            if (it.hasNext()) {
                it.next();
                throw null;
            }
        }
    }

    @Override // app.activity.ActivityStatus
    public final void deactivate() {
        Set snapshot = null;
        synchronized (this) {

            final int i = this.activationCount2;
            // An unmatched deactivate is logged and ignored, so the count stays non-negative and
            // no snapshot is taken.
            if (i == 0) {
                Logger2.warn("ActivityStatusModel", "not activated");
                return;
            }

            final int i2 = i - 1;
            this.activationCount2 = i2;
            // The snapshot is taken only when the last open activation is released.
            if (i2 == 0) {
                snapshot = CollectionsKt.toSet(this.activationCount);
            }
        }

        if (snapshot != null) {
            final Iterator it = ((Iterable) snapshot).iterator();
            if (it.hasNext()) {
                it.next();
                throw null;
            }
        }

    }
}
