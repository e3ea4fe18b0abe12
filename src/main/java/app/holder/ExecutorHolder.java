package app.holder;

import channels.BufferChannel;

/**
 * Wraps a BufferChannel as its source and holds no other state.
 */
public final class ExecutorHolder {
    public final BufferChannel source;

    public ExecutorHolder(BufferChannel bufferChannel) {
        this.source = bufferChannel;
    }
}
