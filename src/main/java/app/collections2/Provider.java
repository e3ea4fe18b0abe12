package app.collections2;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Supplies a Flowable each time provide is called.
 */
public interface Provider {
    Flowable provide();
}
