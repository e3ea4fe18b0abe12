/*
 * A BaseEntry with no extra fields; kind and key must be non-null.
 */
package entries;

public final class PlainEntry extends BaseEntry {
    public PlainEntry(String kind, String key) {
        super(kind, key);
    }
}
