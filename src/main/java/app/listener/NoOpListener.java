package app.listener;

import core.lifecycle.Disposable;

/**
 * Declares no members of its own, so it only carries what Disposable itself provides.
 */
public final class NoOpListener implements Disposable {
}
