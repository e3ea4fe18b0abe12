package app.collections2;

import stream.Receiver;

/**
 * A Receiver that can also test whether an object is accepted.
 */
public interface Predicate extends Receiver {
    boolean accepts(Object obj);
}
