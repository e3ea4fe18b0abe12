/*
 * A BaseEntry with three untyped list fields, assigned directly rather than copied like items.
 */
package entries;

import java.util.List;

public final class ItemListEntry extends BaseEntry {
    public List<?> primaryList;
    public List<?> secondaryList;
    public List<?> tertiaryList;

    public ItemListEntry(String kind, String key) {
        super(kind, key);
    }
}
