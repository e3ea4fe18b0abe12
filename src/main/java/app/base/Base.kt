package app.base

import android.util.SparseIntArray
import app.columns.DataKind
import app.columns.KeyedItem
import contacts.delta.RawContactDelta

/**
 * The label type a new or merged data row of a raw contact gets. A kind's labels are its keyedItems
 * (key = the type value, selected = a secondary label offered only on request, position = how many
 * rows of that label a contact may hold, -1 for no limit); maxOccurrences caps the rows of the kind
 * and secondaryColumn is the column holding the type.
 */
object Base {

    /** The key under which the visible rows of the kind are counted. */
    private const val FREQUENCY_TOTAL = Int.MIN_VALUE

    /**
     * The labels still open, in the kind's order: the first one no visible row uses yet, or one
     * used exactly exactValue times; when every open label is in use, the first open one (or the last
     * open one if none is left). Null when the kind has no type column or no label is open.
     * RawContactDataHelper asks with exactValue Int.MIN_VALUE (no count matches), first without the
     * secondary labels and then with them.
     */
    @JvmStatic
    fun findBestType(state: RawContactDelta, kind: DataKind?, includeSecondary: Boolean, exactValue: Int): KeyedItem? {
        if (kind == null || kind.secondaryColumn == null) {
            return null
        }
        val typeCount = getTypeFrequencies(state, kind)
        val validTypes = getValidTypes(kind, includeSecondary, typeCount)
        if (validTypes.isEmpty()) {
            return null
        }
        val lastType = validTypes[validTypes.size - 1]
        val iterator = validTypes.iterator()
        while (iterator.hasNext()) {
            val type = iterator.next()
            val count = typeCount.get(type.key)
            if (count == exactValue) {
                return type
            }
            if (count > 0) {
                iterator.remove()
            }
        }
        return if (validTypes.isNotEmpty()) validTypes[0] else lastType
    }

    /** The labels a row may still take: under the kind's and the label's own limits, secondary ones on request. */
    private fun getValidTypes(kind: DataKind, includeSecondary: Boolean, typeCount: SparseIntArray): ArrayList<KeyedItem> {
        val validTypes = ArrayList<KeyedItem>()
        val types = kind.keyedItems ?: return validTypes
        val overallCount = typeCount.get(FREQUENCY_TOTAL)
        for (type in types) {
            val validOverall = kind.maxOccurrences == -1 || overallCount < kind.maxOccurrences
            val validSpecific = type.position == -1 || typeCount.get(type.key) < type.position
            val validSecondary = includeSecondary || !type.selected
            if (validOverall && validSpecific && validSecondary) {
                validTypes.add(type)
            }
        }
        return validTypes
    }

    /** How many visible rows of the kind use each label, and (under FREQUENCY_TOTAL) how many there are. */
    private fun getTypeFrequencies(state: RawContactDelta, kind: DataKind): SparseIntArray {
        val typeCount = SparseIntArray()
        val entries = state.getEntries(kind.mimeType, false) ?: return typeCount
        var totalCount = 0
        for (entry in entries) {
            if (!entry.isVisible()) {
                continue
            }
            totalCount++
            val value = entry.getAsInteger(kind.secondaryColumn) ?: continue
            val types = kind.keyedItems ?: continue
            if (types.any { it.key == value }) {
                typeCount.put(value, typeCount.get(value) + 1)
            }
        }
        typeCount.put(FREQUENCY_TOTAL, totalCount)
        return typeCount
    }
}
