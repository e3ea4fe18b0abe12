package app.listener;

import core.lifecycle.Disposable;

/**
 * A Disposable that holds nothing: dispose does nothing.
 */
public final class NoOpListener implements Disposable {

    /** Holds nothing, so there is nothing to release. */
    @Override
    public void dispose() {
    }
}
