package app.collections2;

import stream.Observable2;

/**
 * Supplies an Observable2 each time provide is called.
 */
public interface Provider {
    Observable2 provide();
}
