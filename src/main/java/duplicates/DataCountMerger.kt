package duplicates

import com.samsung.android.dialtacts.model.data.ContactDataItem
import java.util.function.BiFunction

/**
 * HashMap.compute step of the e-mail (kind 0) and phone (1: normalized number, 2: number normalized
 * here) counts: adds the row's contact id to the set of contacts that share the key.
 */
class DataCountMerger(val entry: ContactDataItem, val kind: Int) : BiFunction<String, Any?, Any?> {
    override fun apply(key: String, group: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val ids = (group as HashSet<Long>?) ?: HashSet()
        ids.add(entry.contactId)
        return ids
    }
}
