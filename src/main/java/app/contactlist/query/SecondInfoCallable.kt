package app.contactlist.query

import android.content.Context
import android.provider.ContactsContract
import com.samsung.android.dialtacts.model.data.ContactNameInfo
import provider.uris.ContactDataFilter
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap

/**
 * The contact list's second-info query (ProfileBinder.loadSecondInfo): for each contact, the line
 * shown under its name, its phone number or else its email address, primary rows first. The result
 * maps the contact id to a ContactNameInfo whose name holds that line; the list's data manager keeps
 * it in nameCache (SecondInfoResultConsumer kind 0) and getContactInfo strips phone formatting.
 */
class SecondInfoCallable(
    private val context: Context,
    private val queryType: ContactDataFilter
) : Callable<ConcurrentHashMap<Long, ContactNameInfo>> {

    override fun call(): ConcurrentHashMap<Long, ContactNameInfo> {
        val result = ConcurrentHashMap<Long, ContactNameInfo>()
        val phoneType = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        val emailType = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
        // PHONE and EMAIL ask for one kind of row; EMAIL_OR_PHONE (and ALL) for both.
        val mimeTypes: Array<String> = when (queryType) {
            ContactDataFilter.PHONE -> arrayOf(phoneType)
            ContactDataFilter.EMAIL -> arrayOf(emailType)
            else -> arrayOf(phoneType, emailType)
        }
        val selection = "mimetype IN (" + mimeTypes.joinToString(",") { "?" } + ")"
        val cursor = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf("contact_id", "mimetype", "data1", "is_super_primary", "is_primary"),
            selection,
            mimeTypes,
            "contact_id, is_super_primary DESC, is_primary DESC"
        ) ?: return result
        val phones = HashMap<Long, String>()
        val emails = HashMap<Long, String>()
        cursor.use {
            while (it.moveToNext()) {
                val contactId = it.getLong(0)
                val value = it.getString(2)
                if (value.isNullOrEmpty()) {
                    continue
                }
                val target = if (phoneType == it.getString(1)) phones else emails
                // Rows come primary first, so the first value kept per contact is its primary one.
                if (!target.containsKey(contactId)) {
                    target[contactId] = value
                }
            }
        }
        // A phone number wins over an email for the same contact.
        for ((contactId, email) in emails) {
            result[contactId] = ContactNameInfo().also { info -> info.name = email }
        }
        for ((contactId, number) in phones) {
            result[contactId] = ContactNameInfo().also { info -> info.name = number }
        }
        return result
    }
}
