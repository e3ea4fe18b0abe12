/*
 * Destination that receives keys, for example from a router that chooses between several sinks.
 */
package app.keycache;

import app.card.CardListener;

public interface Sink {
    void accept(CardListener key);
}
