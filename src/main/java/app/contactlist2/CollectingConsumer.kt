package app.contactlist2

import birthday.BirthdayEntry
import java.util.function.Consumer

/**
 * Collects the upcoming-birthday entries of the contact list loader, picked by kind. Kind 11 takes
 * the merged entries in display order (nearest day first): [target] (contactId -> BirthdayEntry)
 * keeps the first entry of each contact, and [idSet] gets the ids whose kept entry is shared (from
 * the Samsung social account), which the list rows mark.
 */
class CollectingConsumer(
    val kind: Int,
    val target: Any?,
    val idSet: Any?
) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (kind) {
            11 -> {
                val entry = value as BirthdayEntry
                val entries = target as MutableMap<Long, BirthdayEntry>
                if (!entries.containsKey(entry.contactId)) {
                    entries[entry.contactId] = entry
                    if (entry.isShared) {
                        (idSet as MutableSet<Long>).add(entry.contactId)
                    }
                }
            }
            else -> throw IllegalArgumentException("kind $kind is not written")
        }
    }
}
