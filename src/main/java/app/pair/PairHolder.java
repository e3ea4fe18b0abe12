/*
 * Immutable pair of a GoogleContactsSyncSource and a BufferChannel, with no behaviour of its own.
 */
package app.pair;

import channels.BufferChannel;

public final class PairHolder {
    public final GoogleContactsSyncSource left;
    public final BufferChannel right;

    public PairHolder(GoogleContactsSyncSource googleContactsSyncSource, BufferChannel bufferChannel) {
        this.left = googleContactsSyncSource;
        this.right = bufferChannel;
    }
}
