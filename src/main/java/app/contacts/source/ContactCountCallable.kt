package app.contacts.source

import com.samsung.android.dialtacts.model.data.AccountFilter
import dialer.contacts.ContactListDataSource
import java.util.concurrent.Callable

/**
 * Counts the contacts a list filter shows, off the calling thread when run through a Single. Kind 1
 * is the per-account count of the usage report: [onlyWithPhone] keeps only contacts that have a
 * phone number. The count is 0 when the query fails.
 */
class ContactCountCallable(
    val repository: ContactListDataSource,
    val filter: AccountFilter?,
    val onlyWithPhone: Boolean,
    val kind: Int
) : Callable<Any> {
    override fun call(): Any {
        return when (kind) {
            1 -> repository.countContacts(filter, null, null, onlyWithPhone, null)
            else -> throw IllegalArgumentException("kind $kind is not written")
        }
    }
}
