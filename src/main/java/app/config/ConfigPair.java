package app.config;

import app.events.EventSink;

/**
 * Pairs a sync data source with an event sink. Both references are final and set only at
 * construction.
 */
public final class ConfigPair {
    public final GoogleDeviceContactsSyncDataSource first;
    public final EventSink second;

    public ConfigPair(GoogleDeviceContactsSyncDataSource source, EventSink sink) {
        this.first = source;
        this.second = sink;
    }

}
