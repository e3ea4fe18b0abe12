package app.holder;

import channels.BufferChannel;

/**
 * Wraps a BufferChannel as its source and holds no other state.
 */
public final class DispatcherHolder {
    public final BufferChannel source;

    public DispatcherHolder(BufferChannel bufferChannel) {
        this.source = bufferChannel;
    }
}
