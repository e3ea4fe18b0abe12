package app.deferred

import android.content.ContentUris
import android.provider.ContactsContract
import app.Logger2
import app.carddata.RelationCardDataGenerator
import app.contactcard.TimedCardItem
import app.data.CallLogRepository
import app.data.RawContactCallable
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * Deferred work on a card generator's finished item list, run off the main thread (DeferredSource kind 2). The kind
 * picks the work and target/list must match it. 22: the relation card's rows (RelationCardDataGenerator), as the
 * app.contactinfo copy's ContactTaskCallable kind 2 does for its rows. The same list object is returned.
 */
class ListCallable(val target: Any, val kind: Int, val list: ArrayList<*>) : Callable<Any> {

    override fun call(): Any = when (kind) {
        22 -> updateRelations(target as RelationCardDataGenerator, list)
        else -> throw IllegalArgumentException("ListCallable kind $kind")
    }

    /**
     * Only rows titled "showRelationshipMimeType" change (the add entry and other items pass unchanged). A row's raw
     * contact id is its lastUpdated (SwitchLambda kind 7). When that raw contact is saved (RawContactCallable kind 3),
     * the row's intent goes to the contacts app's intermediate screen for it. Then the relation's id and name are read
     * again from its data row (the `_id`/`data1` extras the row carries), so the row shows what is stored now.
     * The carddata rows have no relationId/relationName fields, so the values stay in those extras.
     */
    private fun updateRelations(generator: RelationCardDataGenerator, items: ArrayList<*>): ArrayList<*> {
        val repository = CallLogRepository(generator.context)
        try {
            for (any in items) {
                val item = any as? TimedCardItem ?: continue
                if ("showRelationshipMimeType" != item.title) {
                    continue
                }
                val rawContactId = item.lastUpdated
                val intent = item.primaryIconInfo.intent
                if (intent == null || rawContactId == -1L) {
                    continue
                }
                if (RawContactCallable(repository, rawContactId, 3).call() as Boolean) {
                    intent.action = "com.samsung.contacts.detail.FORWARD_TO_INTERMEDIATE"
                    intent.data = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId)
                }
                readRelation(generator, rawContactId, item.timestamp)?.let { (id, name) ->
                    intent.putExtra("_id", id)
                    intent.putExtra("data1", name ?: "")
                }
            }
        } finally {
            repository.dispose()
        }
        return items
    }

    /** The relation row [dataId] of the raw contact: its id and name (data1); null when the row is gone. */
    private fun readRelation(generator: RelationCardDataGenerator, rawContactId: Long, dataId: Long): Pair<Long, String?>? {
        try {
            generator.context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.Data._ID, ContactsContract.Data.DATA1),
                "raw_contact_id = ? AND _id = ? AND mimetype IN (?, ?)",
                arrayOf(rawContactId.toString(), dataId.toString(), "vnd.android.cursor.item/relation", "vnd.android.cursor.item/profile_relation"),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return Pair(cursor.getLong(0), cursor.getString(1))
                }
            }
        } catch (e: Exception) {
            Logger2.error("MyRelationViewItemGenerator", "readRelation : $e")
        }
        return null
    }
}
