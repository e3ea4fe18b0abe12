package indexing

import android.app.Activity
import java.text.Collator
import java.util.Locale

/**
 * Builds the index characters of the contact list's index scroll bar for the activity's locale:
 * the first letters of the sort keys, in collation order, with "#" for everything else.
 */
class IndexerHolder {

    @JvmField var activity: Activity? = null

    /** The index characters for the given sort keys. */
    fun buildIndex(sortKeys: List<String?>): Array<String> {
        val locale = activity?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()
        val collator = Collator.getInstance(locale)
        val letters = sortedSetOf<String>(collator)
        var hasOther = false
        for (key in sortKeys) {
            val first = key?.trim()?.firstOrNull()
            if (first != null && Character.isLetter(first)) {
                letters.add(first.toString().uppercase(locale))
            } else {
                hasOther = true
            }
        }
        val result = ArrayList<String>(letters)
        if (hasOther) {
            result.add("#")
        }
        return result.toTypedArray()
    }
}
