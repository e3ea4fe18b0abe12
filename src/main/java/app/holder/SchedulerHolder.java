package app.holder;

import channels.BufferChannel;

/**
 * Wraps a BufferChannel as its source and holds no other state.
 */
public final class SchedulerHolder implements cmc.CmcConnection.ChangeListener {
    public final BufferChannel source;

    public SchedulerHolder(BufferChannel bufferChannel) {
        this.source = bufferChannel;
    }

    /** A watched CMC setting changed: the channel gets one change event. */
    @Override
    public void onChanged() {
        source.send(kotlin.Unit.INSTANCE);
    }
}
