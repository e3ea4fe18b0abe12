/*
 * A top-level read-only snapshot whose reference count starts at 1 for its owner. Each nested
 * read-only snapshot adds a reference, and apply drops the owner's reference and cleans records
 * under the shared lock. The snapshot deactivates when the count reaches zero. Writes always
 * throw.
 */
package app.state.snapshot;

import kotlin.jvm.functions.Function1;

import shared.SharedState;

public final class ReadOnlySnapshot extends Snapshot {
    public final Function1 readObserver;
    public int refCount;

    public ReadOnlySnapshot(long id, SnapshotIdSet invalid, Function1 readObserver) {
        super(id, invalid);
        this.readObserver = readObserver;
        // Example with one child: the count goes 1 → 2 when the child is created, 2 → 1 when the
        // owner applies, and 1 → 0 when the child applies, which deactivates.
        this.refCount = 1;
    }

    @Override
    public void apply() {
        // The disposed guard stops a second apply from decrementing the count again.
        if (!disposed) {
            decrementRefCount();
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
        refCount++;
    }

    @Override
    public void decrementRefCount() {
        refCount--;
        if (refCount == 0) {
            deactivate();
        }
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
        AnimationLoader.registerSnapshot(this);
        // Passing this as the parent makes the child increment this snapshot's reference count.
        return new NestedReadOnlySnapshot(id, invalid, AnimationLoader.mergeReadObserver(readObserver, this.readObserver, true), this);
    }
}
