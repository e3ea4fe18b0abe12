package app.holder;

import channels.BufferChannel;

/**
 * Wraps a BufferChannel as its source and holds no other state.
 */
public final class SchedulerHolder {
    public final BufferChannel source;

    public SchedulerHolder(BufferChannel bufferChannel) {
        this.source = bufferChannel;
    }
}
