package duplicates

import com.samsung.android.dialtacts.model.data.ContactNameItem
import java.util.function.BiFunction

/**
 * HashMap.compute step of the name count: adds the contact's id to the set of contacts that share
 * the name key, starting the set on the key's first contact.
 */
class NameCountMerger(val kind: Int, val item: ContactNameItem) : BiFunction<String, Any?, Any?> {
    override fun apply(key: String, group: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val ids = (group as HashSet<Long>?) ?: HashSet()
        ids.add(item.id)
        return ids
    }
}
