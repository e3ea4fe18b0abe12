/*
 * Callable whose call always returns null and does nothing else.
 */
package app.dialpad.model;

import java.util.concurrent.Callable;

public final class NullCallable implements Callable {
    @Override
    public final Object call() {
        return null;
    }
}
