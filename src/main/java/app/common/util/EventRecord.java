/*
 * Plain holder for one event: a type string, a timestamp, a data string and an int priority, all
 * public and mutable.
 */
package app.common.util;

public final class EventRecord {

    public String type;
    public long timestamp;
    public String data;
    public int priority;

    public EventRecord() {
    }

    /**
     * Sets type to the empty string; the parameter order differs from the four-argument
     * constructor.
     */
    public EventRecord(String data, int priority, long timestamp) {
        this("", timestamp, data, priority);
    }

    public EventRecord(String type, long timestamp, String data, int priority) {
        this.type = type;
        this.timestamp = timestamp;
        this.data = data;
        this.priority = priority;
    }
}
