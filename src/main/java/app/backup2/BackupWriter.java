/*
 * Streams backup output as a JSON array through an Android JsonWriter: open() starts the array,
 * addKey, addKeyWithDate and addRecord each append one element and flush it, and release() ends
 * the array and closes the stream. Key and record writes report the progress value given at
 * construction to an optional listener. A boolean flag is read from a shared map looked up by this
 * writer's name.
 */
package app.backup2;

import android.content.Context;
import android.util.JsonWriter;

import app.callbacks4.OnTimeChangedListener;
import app.callbacks4.TaggedHolder;

import app.Logger2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.ConcurrentHashMap;

public final class BackupWriter {
    public Context context;
    public OnTimeChangedListener listener;
    public String name;
    /**
     * Sent unchanged to the listener after every addKey and addRecord; nothing in this class
     * advances it.
     */
    public long progress;
    public JsonWriter writer;

    public BackupWriter(Context context, String name, JsonWriter json, long progress, OnTimeChangedListener callback) {
        this.writer = json;
        this.listener = callback;
        this.progress = progress;
        this.name = name;
        this.context = context;
    }

    /**
     * Appends a bare string element, flushes, then notifies the listener; an IOException is logged
     * and rethrown unchecked, so the caller still sees the failure.
     */
    public final void addKey(String key) {
        long time = this.progress;
        JsonWriter json = this.writer;
        String tag = this.name;
        Logger2.debug("b", "[" + tag + "] addKey: key: " + key);
        try {
            json.value(key);
            json.flush();
            OnTimeChangedListener callback = this.listener;
            if (callback != null) {
                Logger2.debug("b", "[" + tag + "] addKey: send progress: 1, " + time);
                callback.onTimeChanged(time);
            }
        } catch (IOException e) {
            Logger2.error(e, "b", "[" + tag + "] addKey: IOException");
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes a key-and-timestamp object without notifying the listener, unlike addKey and
     * addRecord.
     */
    public final void addKeyWithDate(long date, String key) {
        JsonWriter json = this.writer;
        String tag = this.name;
        Logger2.debug("b", "[" + tag + "] addKeyAndDate: key: " + key + ", date: " + date);
        try {
            // Scale the timestamp up to 13 digits (milliseconds)
            int i = 13 - (date + "").length();
            // For example 1700000000 has 10 digits, so i is 3 and the value becomes 1700000000000;
            // a value with 13 or more digits is left as it is.
            if (i > 0) {
                date = (long) (((double) date) * Math.pow(10.0d, (double) i));
            }
            json.beginObject();
            json.name("key").value(key);
            json.name("timestamp").value(date);
            json.endObject();
            json.flush();
        } catch (IOException e) {
            Logger2.error(e, "b", "[" + tag + "] addKeyAndDate: IOException");
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes a key, value and timestamp object with the same 13-digit scaling as addKeyWithDate,
     * then reports progress to the listener.
     */
    public final void addRecord(long date, String key, String value) {
        long time = this.progress;
        JsonWriter json = this.writer;
        String tag = this.name;
        Logger2.debug("b", "[" + tag + "] addRecord: key: " + key + ", date: " + date);
        try {
            // Scale the timestamp up to 13 digits (milliseconds)
            int i = 13 - (date + "").length();
            if (i > 0) {
                date = (long) (((double) date) * Math.pow(10.0d, (double) i));
            }
            json.beginObject();
            json.name("key").value(key);
            json.name("value").value(value);
            json.name("timestamp").value(date);
            json.endObject();
            json.flush();
            OnTimeChangedListener callback = this.listener;
            if (callback != null) {
                Logger2.debug("b", "[" + tag + "] addRecord: send progress: 1, " + time);
                callback.onTimeChanged(time);
            }
        } catch (IOException e) {
            Logger2.error(e, "b", "[" + tag + "] addRecord: IOException");
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the flag stored under this writer's name in the map held by the TaggedHolder
     * instance's secondary store; a name with no entry counts as false.
     */
    public final boolean isSet() {
        ConcurrentHashMap<String, Boolean> map = (ConcurrentHashMap<String, Boolean>) TaggedHolder.getInstance2(this.context).getSecondary();
        String key = this.name;
        if (map.containsKey(key)) {
            return map.get(key).booleanValue();
        }
        return false;
    }

    /**
     * Must come before any element write so that records land inside the array; a null writer is
     * skipped and an IOException is only printed, not thrown.
     */
    public final void open() {
        Logger2.debug("b", "[" + this.name + "] open");
        JsonWriter json = this.writer;
        if (json != null) {
            try {
                json.beginArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void release() {
        Logger2.debug("b", "[" + this.name + "] release");
        JsonWriter json = this.writer;
        if (json != null) {
            try {
                // The finally block closes the writer even when ending the array or flushing
                // fails; an IOException from any of the three calls is printed and swallowed.
                try {
                    json.endArray();
                    json.flush();
                } finally {
                    json.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves every field at its default, so open and release do nothing until a writer is assigned
     * to the public field.
     */
    public BackupWriter() {}

    // The record-client names the Kotlin backup client (CallLogBNRClientImpl2) calls; each hands on to
    // the member the Java client (CallLogBNRClientImpl) uses for the same step.

    /** Whether the backup/restore was cancelled: the same flag isSet() reads. */
    public final boolean isCanceled() {
        return isSet();
    }

    /** Writes one backup record (key, JSON value, date), as addRecord(date, key, value). */
    public final void writeRecord(String key, String value, long date) {
        addRecord(date, key, value);
    }

    /** Marks one record key as restored, as addKey(key). */
    public final void markRestored(String key) {
        addKey(key);
    }

    /** Adds a key with its date, as addKeyWithDate(date, key). */
    public final void addKey(long date, String key) {
        addKeyWithDate(date, key);
    }
}
