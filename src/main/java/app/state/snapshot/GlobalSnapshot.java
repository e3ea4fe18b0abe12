/*
 * The global snapshot is a MutableSnapshot that creates its nested mutable and read-only children
 * through AnimationLoader.createSnapshot. Its apply only cleans stale records under
 * AnimationLoader.lock, and dispose clears AnimationLoader's global state. It rejects reference
 * counting and direct applyGlobal.
 */
package app.state.snapshot;

import kotlin.jvm.functions.Function1;

import com.samsung.android.sdk.moneta.basicdomain.service.SwitchFunction1;
import com.samsung.android.stella.sdk.FunctionWrapper;

import errors.UnreachableHelper;

import result.ApplyResult;

import wrapper.StateReadWrapper;

public final class GlobalSnapshot extends MutableSnapshot {

    public GlobalSnapshot(long id, SnapshotIdSet invalid, Function1 readObserver,
        Function1 writeObserver) {
        super(id, invalid, readObserver, writeObserver);
    }

    @Override
    public MutableSnapshot takeNestedSnapshot(Function1 readObserver,
        Function1 writeObserver) {
        // The caller's read and write observers are wrapped together before being handed to the
        // shared factory.
        SwitchFunction1 function = new SwitchFunction1(10, readObserver, writeObserver);
        return (MutableSnapshot) AnimationLoader.createSnapshot(new FunctionWrapper(2, function));
    }

    @Override
    public Snapshot takeSnapshot(Function1 readObserver) {
        StateReadWrapper stateReader = new StateReadWrapper(1, readObserver);
        return (ReadOnlySnapshot) AnimationLoader.createSnapshot(new FunctionWrapper(2, stateReader));
    }

    @Override
    public void apply() {
        // This takes the same lock as the read-only snapshots' apply, so record cleanup from
        // different snapshots is serialized.
        synchronized (AnimationLoader.lock) {
            cleanupRecords();
        }
    }

    @Override
    public void incrementRefCount() {
        // The global snapshot is never reference counted, so nested read-only snapshots cannot use
        // it as their parent.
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
        AnimationLoader.clearGlobal();
    }

    @Override
    public ApplyResult applyGlobal() {
        throw new IllegalStateException("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot");
    }
}
