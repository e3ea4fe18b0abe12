package entries;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for entries with a non-null kind and key; items and tags may be shared with another entry
 * until unshare runs.
 */
public abstract class BaseEntry {
    public final String kind;              // never null
    public final String key;               // never null
    public long sequenceNumber;
    public String title;
    public long timestamp;
    public String icon;
    public String link;
    public String summary;
    public int count;
    public ArrayList<Object> items;        // see setItems
    public ArrayList<String> tags;         // see setTags
    public boolean shared;                 // see unshare

    public BaseEntry(String kind, String key) {
        this.items = new ArrayList<>();
        this.tags = new ArrayList<>();
        this.shared = false;
        // Kind is checked before key, so a null kind fails first.
        if (kind == null) {
            throw new NullPointerException();
        }

        this.kind = kind;
        if (key == null) {
            throw new NullPointerException();
        }

        this.key = key;
        this.sequenceNumber = -1L;
    }

    // Gives this entry its own copies of the lists while they are shared
    public final void unshare() {
        if (shared) {
            // Create a new ArrayList instance before any call that modifies the list when shared flag is true.
            items = new ArrayList<>(items);
            tags = new ArrayList<>(tags);
            shared = false;
        }
    }

    // The elements are copied,
    // so the caller can reuse or modify the original list without affecting items/tags.
    public final void setItems(List<?> elements) {
        // Copying first means clearing cannot alter a list that another entry still shares.
        unshare();
        items.clear();
        // A null argument leaves the list empty.
        if (elements != null) {
            items.addAll(elements);
        }
    }

    public final void setTags(ArrayList<String> strings) {
        // Same rules as setItems: copy if shared, and null leaves tags empty.
        unshare();
        tags.clear();
        if (strings != null) {
            tags.addAll(strings);
        }
    }
}
