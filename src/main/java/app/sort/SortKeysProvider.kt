/*
 * Each instance, when invoked, builds and returns a fresh HashMap chosen by kind. The result is
 * typed Any, so callers must cast it. Kinds 0 and 1 map keys 6, 11, 8, 9 and 10 to column arrays
 * from set A or set B. Kind 2 maps keys 1 and 2 to name projections, and any other kind maps them
 * to sort-key column names.
 */
package app.sort

import kotlin.collections.hashMapOf as hashMapOfPairs
import app.projection.ContactProjections as ContactProjection

class SortKeysProvider private constructor(
        private val kind: Int
) : Function0<Any> by when (kind) {
    0 -> ({
        // Key 9 shares key 8's columns, and key 10 maps to an empty array rather than being
        // absent.
        hashMapOfPairs(
                Pair(6, SortKeyColumns.TYPE_6_COLUMNS_A),
                Pair(11, SortKeyColumns.TYPE_11_COLUMNS_A),
                Pair(8, SortKeyColumns.TYPE_8_COLUMNS_A),
                Pair(9, SortKeyColumns.TYPE_8_COLUMNS_A),
                Pair(10, arrayOf<String>()))
    })
    1 -> ({
        hashMapOfPairs(
                Pair(6, SortKeyColumns.TYPE_6_COLUMNS_B),
                Pair(11, SortKeyColumns.TYPE_11_COLUMNS_B),
                Pair(8, SortKeyColumns.TYPE_8_COLUMNS_B),
                Pair(9, SortKeyColumns.TYPE_8_COLUMNS_B),
                Pair(10, arrayOf<String>()))
    })
    2 -> ({
        hashMapOfPairs(
                Pair(1, ContactProjection.primaryNameProjection),
                Pair(2, ContactProjection.alternateNameProjection))
    })
    else -> ({
        // The values here are single column-name strings, not arrays like the other kinds.
        hashMapOfPairs(
                Pair(2, "sort_key_alt"),
                Pair(1, "sort_key"))
    })
}
{
    companion object {
        @JvmField
        val SORT_KEYS_A = SortKeysProvider(0)
        @JvmField
        val SORT_KEYS_B = SortKeysProvider(1)
        @JvmField
        val SORT_KEYS_C = SortKeysProvider(2)
        @JvmField
        val SORT_KEYS_D = SortKeysProvider(3)
    }
}
