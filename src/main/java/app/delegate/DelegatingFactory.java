/*
 * Disposable wrapper that only stores one ResultHandler in a final field and adds no behaviour.
 */
package app.delegate;

import app.dialer.support2.ResultHandler;
import core.lifecycle.Disposable;

public final class DelegatingFactory implements Disposable {
    public final ResultHandler delegate;

    public DelegatingFactory(ResultHandler delegate) {
        this.delegate = delegate;
    }
}
