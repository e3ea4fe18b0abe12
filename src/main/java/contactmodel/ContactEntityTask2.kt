package contactmodel

import app.Logger2
import app.contacts5.RawContactDetailDataSource
import calllog.datasource.ContactsRepository
import java.util.concurrent.Callable

/**
 * Loads one raw contact for the contact detail screen. kind 5, the one the detail presenter
 * uses, reads the raw contact's data rows and display names into a ContactData2 (an empty one
 * when the raw contact has no rows). repository is the model set's contacts repository.
 */
class ContactEntityTask2(
    @JvmField val rawContactId: Long,
    @JvmField val repository: ContactsRepository,
    @JvmField val kind: Int
) : Callable<Any> {

    override fun call(): Any =
        RawContactDetailDataSource(Logger2.getContext().contentResolver).loadRawContactDetail(rawContactId, null)
}
