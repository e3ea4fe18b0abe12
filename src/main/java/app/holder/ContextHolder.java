package app.holder;

import channels.BufferChannel;

/**
 * Wraps a BufferChannel as its source and holds no other state.
 */
public final class ContextHolder {
    public final BufferChannel source;

    public ContextHolder(BufferChannel bufferChannel) {
        this.source = bufferChannel;
    }
}
