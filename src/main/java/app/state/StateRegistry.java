/*
 * Holds one shared AtomicReference, created during class initialization and set to
 * AppBarObserver.IDLE before any code can read it.
 */
package app.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class StateRegistry implements ButtonFrameMargin {
    public static final AtomicReference state;

    static {
        AtomicReference ref = new AtomicReference();
        state = ref;
        Collections.synchronizedList(new ArrayList());
        ref.set(AppBarObserver.IDLE);
    }
}
