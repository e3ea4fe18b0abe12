package app.continuity;

import events.EventSink;

/**
 * Holds the EventSink given at construction; the reference never changes.
 */
public final class ResultHolder {
    public final EventSink source;

    public ResultHolder(EventSink eventSink) {
        this.source = eventSink;
    }
}
