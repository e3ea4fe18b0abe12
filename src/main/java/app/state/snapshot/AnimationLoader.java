package app.state.snapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shared helpers of the copied snapshot classes in this package (GlobalSnapshot, ReadOnlySnapshot,
 * NestedReadOnlySnapshot): the one lock every snapshot takes while it cleans up its records, and
 * the merge of a child's read observer with its parent's. Only what those classes call and what
 * can stand without the snapshot and id-set types (which exist under no name here) is written.
 */
public final class AnimationLoader {

    /**
     * Guards the state that all snapshots share; held while records are cleaned up.
     */
    public static final Object lock = new Object();

    private AnimationLoader() {
    }

    /**
     * The read observer of a child snapshot. With merge set and two different observers, both see
     * every read, the child's first; otherwise the child's observer wins, or the parent's when the
     * child has none.
     */
    public static Function1 mergeReadObserver(Function1 readObserver, Function1 parentObserver, boolean merge) {
        if (!merge) {
            return readObserver;
        }
        if (readObserver == null || parentObserver == null || readObserver == parentObserver) {
            return readObserver != null ? readObserver : parentObserver;
        }
        final Function1 first = readObserver;
        final Function1 second = parentObserver;
        return new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object state) {
                first.invoke(state);
                second.invoke(state);
                return Unit.INSTANCE;
            }
        };
    }
}
