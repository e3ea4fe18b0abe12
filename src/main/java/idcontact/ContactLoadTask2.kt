package idcontact

import android.content.ContentUris
import android.provider.ContactsContract
import java.util.concurrent.Callable
import veldenor.ContactLoadTask

/**
 * Loads a contact the detail screen knows only by its contact id (no lookup URI). kind 0, the
 * one the detail presenter uses, reads the contact row and its raw contacts the same way the
 * lookup-URI load does, through the contact's own URI. model is the model set that asked.
 */
class ContactLoadTask2(
    @JvmField val model: Any?,
    @JvmField val contactId: Long,
    @JvmField val kind: Int
) : Callable<Any> {

    override fun call(): Any =
        ContactLoadTask.loadByUri(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId))
}
