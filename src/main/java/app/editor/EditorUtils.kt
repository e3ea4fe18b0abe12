package app.editor

import app.columns.DataKind
import app.columns.KeyedItem
import contacts.delta.RawContactDelta

/** Label-type helpers of the contact editor. */
object EditorUtils {
    /**
     * The labels (types) of [kind] that a new row of the raw contact may still take: a label
     * already held by a shown row of the kind's mime type (its [DataKind.secondaryColumn] value) is
     * used up, except the custom label (key 0), which any number of rows may share, and
     * [forceInclude], which stays offered. [includeSecondary] asks for the secondary labels too; a
     * KeyedItem in this tree carries no secondary mark, so every label counts as primary and the
     * flag changes nothing.
     */
    @JvmStatic
    fun getAvailableTypes(rawContact: RawContactDelta, kind: DataKind, includeSecondary: Boolean, forceInclude: KeyedItem?): ArrayList<KeyedItem> {
        val used = HashSet<Int>()
        val column = kind.secondaryColumn
        if (column != null) {
            for (entry in rawContact.getEntries(kind.mimeType, false) ?: emptyList()) {
                if (!entry.isVisible()) continue
                entry.getAsInteger(column)?.let { used.add(it) }
            }
        }
        val available = ArrayList<KeyedItem>()
        for (item in kind.items ?: emptyList<KeyedItem>()) {
            val free = item.key == 0 || item.key !in used
            if (free || item == forceInclude) {
                available.add(item)
            }
        }
        return available
    }
}
