package primary

import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import app.Logger2
import java.util.concurrent.Callable

/**
 * Data row writes of the contact detail presenter, run off the main thread on the row its id
 * names; target is the presenter's contact data model. Each kind returns whether a row changed.
 * - 1: the row stops being the contact's primary (default) entry of its kind.
 * - 2: the row is deleted (an address the user chose to delete or move to a place).
 */
class ContactTask(
    @JvmField val target: Any?,
    @JvmField val id: Long,
    @JvmField val kind: Int
) : Callable<Any> {

    override fun call(): Any {
        val resolver = Logger2.getContext().contentResolver
        val uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id)
        val count = when (kind) {
            1 -> {
                val values = ContentValues()
                values.put(ContactsContract.Data.IS_PRIMARY, 0)
                values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 0)
                resolver.update(uri, values, null, null)
            }
            2 -> resolver.delete(uri, null, null)
            else -> throw IllegalArgumentException("ContactTask: kind $kind is not written")
        }
        Logger2.info("ContactTask", "kind $kind data $id : $count")
        return count > 0
    }
}
