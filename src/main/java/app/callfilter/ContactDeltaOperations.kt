package app.callfilter

import android.content.ContentProviderOperation
import android.net.Uri
import android.provider.ContactsContract
import app.Logger2
import contacts.delta.CallRecordHolder
import contacts.delta.ContactDeltaList
import contacts.delta.RawContactDelta
import java.util.ArrayList

/**
 * The SIM checker the save model's diff build hands to RawContactDelta.buildSimDiff: a
 * CallFilterChecker built around the save model (its only constructor takes that model).
 * Assumed: the save model names it OperationDecorator where it builds the diff.
 */
typealias OperationDecorator = CallFilterChecker

/**
 * The operations that store the edits of this list (ContactProviderSaveModel's save, retried when
 * a raw contact's version changed meanwhile):
 * 1. for each raw contact already stored, an assert that its version is still the one read, so a
 *    concurrent change fails the batch (the save model then re-reads the rows and retries);
 * 2. per raw contact: a SIM account's raw contact through RawContactDelta.buildSimDiff (the SIM
 *    provider's own row, slot 1 for "vnd.sec.contact.sim2", else 0); any other raw contact as
 *    insert / update / delete of its row and of each data row, by what its values show
 *    (CallRecordHolder.isInsert / isUpdate / isDelete), new data rows of a new raw contact taking
 *    its id by back reference, with aggregation suspended while an existing one is updated;
 * 3. a new raw contact added to a contact that exists is kept together with it.
 * Only asserts left means nothing changed: the list is then empty.
 * [handler] is the save model's callback the caller passes (TaggedHandler kind 11, written for
 * nothing else); the build reads nothing from it.
 */
fun ContactDeltaList.getWrappers(checker: OperationDecorator, handler: Any?): ArrayList<ContentProviderOperation> {
    val operations = ArrayList<ContentProviderOperation>()
    for (delta in this) {
        buildVersionAssert(delta)?.let { operations.add(it) }
    }
    val assertCount = operations.size
    // The raw contact the new ones are kept together with: the first one already stored.
    var existingRawContactId = -1L
    for (index in indices) {
        val id = getIdAt(index)
        if (id != null && id > 0L && this[index].values?.isInsert() != true) {
            existingRawContactId = id
            break
        }
    }
    // The raw contact whose name row is super primary keeps that mark on a SIM update.
    val primaryRawContactId = firstOrNull { delta ->
        delta.getEntries(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, false)
            ?.any { it.isSuperPrimary() } == true
    }?.getId() ?: -1L
    var firstInsertIndex = -1
    for (delta in this) {
        val values = delta.values ?: continue
        val first = operations.size
        if (Logger2.isSimAccount(delta.getAccountType())) {
            val slot = if ("vnd.sec.contact.sim2".equals(delta.getAccountType(), ignoreCase = true)) 1 else 0
            delta.buildSimDiff(checker, operations, slot, primaryRawContactId)
            continue
        }
        buildRawContactDiff(delta, operations)
        if (!values.isInsert() || operations.size == first) continue
        if (existingRawContactId > 0L) {
            operations.add(keepTogether(existingRawContactId, null, first))
        } else if (firstInsertIndex == -1) {
            firstInsertIndex = first
        } else {
            operations.add(keepTogether(null, firstInsertIndex, first))
        }
    }
    if (operations.size == assertCount) {
        operations.clear()
    }
    Logger2.debug("ContactDeltaList", "getWrappers : ${operations.size}")
    return operations
}

/** The assert that a stored raw contact still has the version read (null for a new one). */
private fun buildVersionAssert(delta: RawContactDelta): ContentProviderOperation? {
    val values = delta.values ?: return null
    if (values.isInsert()) return null
    val id = delta.getId() ?: return null
    val version = values.getAsInteger(ContactsContract.RawContacts.VERSION) ?: return null
    return ContentProviderOperation.newAssertQuery(delta.contentUri)
        .withSelection(ContactsContract.RawContacts._ID + "=?", arrayOf(id.toString()))
        .withValue(ContactsContract.RawContacts.VERSION, version)
        .withExpectedCount(1)
        .build()
}

/** One raw contact (not a SIM one): its own row, then each of its data rows. */
private fun buildRawContactDiff(delta: RawContactDelta, operations: ArrayList<ContentProviderOperation>) {
    val values = delta.values ?: return
    val first = operations.size
    val isInsert = values.isInsert()
    val isDelete = values.isDelete()
    val isUpdate = !isInsert && !isDelete
    val rawContactId = delta.getId()
    if (isInsert) {
        // A new raw contact is not aggregated until all its rows are written.
        values.put(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED)
    }
    rowOperation(values, delta.contentUri)?.let { operations.add(it.build()) }
    if (!isDelete) {
        val dataUri = if (delta.contentUri.path == ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI.path) {
            Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.RawContacts.Data.CONTENT_DIRECTORY)
        } else {
            ContactsContract.Data.CONTENT_URI
        }
        for (entries in delta.mimeTypeEntries.values) {
            for (entry in entries) {
                val builder = rowOperation(entry, dataUri) ?: continue
                if (entry.isInsert()) {
                    if (isInsert) {
                        builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, first)
                    } else {
                        builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                    }
                }
                operations.add(builder.build())
            }
        }
    }
    if (isUpdate && operations.size > first && rawContactId != null) {
        // Aggregation waits while the rows of a stored raw contact change, then goes back to default.
        operations.add(first, delta.newAggregationUpdate(ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED, rawContactId).build())
        operations.add(delta.newAggregationUpdate(ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT, rawContactId).build())
    } else if (isInsert && operations.size > first) {
        operations.add(
            ContentProviderOperation.newUpdate(delta.contentUri)
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT)
                .withSelection(ContactsContract.RawContacts._ID + "=?", arrayOf<String?>(null))
                .withSelectionBackReference(0, first)
                .build()
        )
    }
}

/** Insert, update or delete of one row by what its values show; null when nothing changed. */
private fun rowOperation(row: CallRecordHolder, uri: Uri): ContentProviderOperation.Builder? {
    val after = row.after
    return when {
        row.isInsert() && after != null -> {
            // The id column of a new row is the provider's to give.
            after.remove(row.idColumn)
            if (after.size() == 0) null else ContentProviderOperation.newInsert(uri).withValues(after)
        }
        row.isDelete() -> ContentProviderOperation.newDelete(uri)
            .withSelection(row.idColumn + "=?", arrayOf(row.getId().toString()))
        row.isUpdate() && after != null -> ContentProviderOperation.newUpdate(uri)
            .withSelection(row.idColumn + "=?", arrayOf(row.getId().toString()))
            .withValues(after)
        else -> null
    }
}

/** Keeps a new raw contact (by back reference [newIndex]) together with a stored one or an earlier new one. */
private fun keepTogether(existingId: Long?, otherIndex: Int?, newIndex: Int): ContentProviderOperation {
    val builder = ContentProviderOperation.newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI)
        .withValue(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER)
    if (existingId != null) {
        builder.withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, existingId)
    } else if (otherIndex != null) {
        builder.withValueBackReference(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, otherIndex)
    }
    builder.withValueBackReference(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, newIndex)
    return builder.build()
}

/**
 * The save model's mark on the rows it is about to store (tag "ContactEditor-Save"): each raw
 * contact's values and data rows are logged under the tag (RawContactDelta.log; the combined
 * contact's key ends in "-Integ"). Assumed: nothing in the tree shows more of what it does.
 */
fun ContactDeltaList.sendEditorSave(tag: String) {
    for (delta in this) {
        delta.sendEditorSave(tag)
    }
}

/** One raw contact's part of [ContactDeltaList.sendEditorSave]. */
fun RawContactDelta.sendEditorSave(tag: String) {
    if (values != null) log(tag)
}
