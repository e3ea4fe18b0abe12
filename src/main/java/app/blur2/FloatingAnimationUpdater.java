/*
 * Function1 called with each Float animation value. Kind 0 stores the value in state.scale and
 * pushes it to firstListeners. Other kinds store it in state.translation and push it to
 * secondListeners. Each ViewEffect receives setOffset(state.state, value).
 */
package app.blur2;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.Iterator;

import view.ViewEffect;

public final class FloatingAnimationUpdater implements Function1 {

    public final FloatingTransitionState state;

    public final int kind;

    public FloatingAnimationUpdater(final FloatingTransitionState viewTransitionState, final int n) {
        this.kind = n;
        this.state = viewTransitionState;
    }

    // animation application
    @Override
    public final Object invoke(final Object arg0) {
        final int kind = this.kind;

        // Unboxing cast: a non-Float argument throws ClassCastException, and null throws
        // NullPointerException.
        float invoke = (Float) arg0;

        if (kind != 0) {
            this.state.translation = invoke;
            // The listener fields are typed Object, so they are cast to Iterable here; each
            // element must be a ViewEffect.
            for (Iterator<ViewEffect> iterator = ((Iterable<ViewEffect>) this.state.secondListeners).iterator(); iterator.hasNext(); ) {
                ViewEffect res = iterator.next();
                res.setOffset(state.state, invoke);
            }
            return Unit.INSTANCE;
        }
        this.state.scale = invoke;
        for (Iterator<ViewEffect> iterator = ((Iterable<ViewEffect>) this.state.firstListeners).iterator(); iterator.hasNext(); ) {
            ViewEffect res = iterator.next();
            res.setOffset(state.state, invoke);
        }
        return Unit.INSTANCE;
    }

}
