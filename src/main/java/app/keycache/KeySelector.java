/*
 * Maps a key to a value that a router compares to pick a destination.
 */
package app.keycache;

import app.card.CardListener;

public interface KeySelector {
    Object select(CardListener key);
}
