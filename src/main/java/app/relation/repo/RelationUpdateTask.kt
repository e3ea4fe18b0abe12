package app.relation.repo

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import app.text.DebugLog
import java.util.concurrent.Callable

/**
 * Writes one edited relation back to its data row (ContactsContract.CommonDataKinds.Relation):
 * the related person's name goes to data1 and the relation type to data2. The detail screen runs
 * it off the main thread and reloads the contact when it completes. The result is the number of
 * rows changed (0 when the row is gone).
 */
class RelationUpdateTask(
    private val resolver: ContentResolver,
    private val lookupUri: Uri,
    private val dataId: Long,
    private val name: String?,
    private val type: Int
) : Callable<Int> {

    override fun call(): Int {
        val values = ContentValues(2)
        values.put(ContactsContract.CommonDataKinds.Relation.NAME, name)
        values.put(ContactsContract.CommonDataKinds.Relation.TYPE, type)
        val dataUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId)
        // Only a relation row is touched, even if the id now names another kind of data.
        val updated = resolver.update(dataUri, values, "mimetype = ?",
            arrayOf(ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE))
        DebugLog.d("RelationUpdateTask", "updateRelation : $updated row(s) of $lookupUri")
        return updated
    }
}
