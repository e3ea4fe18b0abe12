package app.backup2;

import android.util.JsonReader;

import java.util.List;

/**
 * The records of one restore, read from a run of JSON files: readers holds one JsonReader per
 * file and count how many there are; reader is the one being read and index the position of the
 * next reader, which restoreRecord opens (and begins its array) once the current one is exhausted.
 */
public final class RestoreEntry {
    public JsonReader reader;
    public int index;
    public int count;
    public List<JsonReader> readers;
}
