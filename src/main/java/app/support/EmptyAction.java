package app.support;

import io.reactivex.rxjava3.functions.Action;

/**
 * A no-op action that does nothing.
 */
public final class EmptyAction implements Action {

    public EmptyAction() {
    }

    /**
     * Running it any number of times has no effect.
     */
    @Override
    public void run() {
        // No-op
    }

    @Override
    public String toString() {
        return "EmptyAction";
    }
}
