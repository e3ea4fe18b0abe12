package app.contacts.accounts

import contacts.delta.CallRecordHolder
import java.util.function.Predicate

/**
 * Row test of the contact save model, chosen by [kind]:
 * - 6: a usable data row, one that still stands (its after values are kept) and holds something. The save
 *   keeps the first such name row of a raw contact (ContactProviderSaveModel). Read from the sibling save copy
 *   (profile/ContactSaveModel keeps the first name row that DataRow.isValid accepts).
 */
class ActionMode2(private val kind: Int) : Predicate<Any?> {

    override fun test(value: Any?): Boolean {
        return when (kind) {
            6 -> {
                val after = (value as CallRecordHolder).after
                after != null && after.size() > 0
            }
            else -> throw IllegalStateException("ActionMode2: unknown kind $kind")
        }
    }
}
