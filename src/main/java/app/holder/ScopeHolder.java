package app.holder;

import channels.BufferChannel;

/**
 * Wraps a BufferChannel as its source and holds no other state.
 */
public final class ScopeHolder {
    public final BufferChannel source;

    public ScopeHolder(BufferChannel bufferChannel) {
        this.source = bufferChannel;
    }
}
