/*
 * Pushes index data into an IndexScrollController, depending on kind. Kind 0 stores a list of
 * entries under the key formed from a Character. Every other kind passes two Integers as a range
 * to updateRange.
 */
package contactlist.presenter;

import app.contacts.list.IndexScrollController;
import java.util.List;
import java.util.function.BiConsumer;

public final class IndexEntryBiConsumer implements BiConsumer {
    public final int kind;
    public final IndexScrollController controller;

    public IndexEntryBiConsumer(int i, IndexScrollController indexScrollController) {
        this.kind = i;
        this.controller = indexScrollController;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The Character becomes a one-character String key, so 'A' is stored under "A".
                this.controller.putEntries(String.valueOf((Character) obj), (List) obj2);
                return;
            default:
                // Unboxing throws a NullPointerException if either Integer is null.
                this.controller.updateRange(((Integer) obj).intValue(), ((Integer) obj2).intValue());
                return;
        }
    }
}
