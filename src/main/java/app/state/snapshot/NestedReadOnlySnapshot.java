/*
 * A read-only snapshot nested in a parent. It shares the parent's id and invalid set and pins the
 * parent by incrementing its reference count on construction. apply releases that reference once.
 * Writes throw and there is no write observer. Further snapshots taken from it attach to the same
 * parent with combined read observers.
 */
package app.state.snapshot;

import kotlin.jvm.functions.Function1;

import errors.UnreachableHelper;

import shared.SharedState;

public final class NestedReadOnlySnapshot extends Snapshot {
    public final Function1 readObserver;
    public final Snapshot parentSnapshot;

    public NestedReadOnlySnapshot(long id, SnapshotIdSet invalid, Function1 readObserver, Snapshot parentSnapshot) {
        super(id, invalid);
        this.readObserver = readObserver;
        this.parentSnapshot = parentSnapshot;
        // The parent must support reference counting. A ReadOnlySnapshot does, but the global
        // snapshot and this class fail.
        parentSnapshot.incrementRefCount();
    }

    @Override
    public void apply() {
        // The disposed flag makes apply run only once, so the parent is released at most one time.
        if (!disposed) {
            if (this.id != this.parentSnapshot.getId()) {
                deactivate();
            }
            // If this releases the parent's last reference, the parent deactivates itself.
            parentSnapshot.decrementRefCount();
            disposed = true;
            synchronized (AnimationLoader.lock) {
                cleanupRecords();
            }
        }
    }

    @Override
    public Function1 getReadObserver() {
        return readObserver;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public Function1 getWriteObserver() {
        return null;
    }

    @Override
    public void incrementRefCount() {
        // Failing here is why takeSnapshot reuses parentSnapshot instead of passing this.
        UnreachableHelper.fail();
        throw null;
    }

    @Override
    public void decrementRefCount() {
        UnreachableHelper.fail();
        throw null;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void recordWrite(StateRecord record) {
        SharedState state = AnimationLoader.sharedState;
        throw new IllegalStateException("Cannot modify a state object in a read-only snapshot");
    }

    @Override
    public Snapshot takeSnapshot(Function1 readObserver) {
        // The new snapshot keeps this id and invalid set. Its read observer merges the new
        // observer with this one.
        return new NestedReadOnlySnapshot(id, invalid, AnimationLoader.mergeReadObserver(readObserver, this.readObserver, true), parentSnapshot);
    }
}
