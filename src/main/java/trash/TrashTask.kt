/*
 * Runs one trash operation on a single raw contact, chosen by kind. A kind of 0 restores the
 * contact through an update on the restore_from_trash URI, 1 loads its discarded detail and adds
 * to it, and any other value deletes it through a trash-flagged delete URI. Restore and delete
 * return true only when exactly one row changed, and loading returns the ContactDetail. All
 * provider access goes through the content resolvers of the model's data sources. The load path
 * reads through loadDiscardedRawContactDetail, then adds the name, phone formatting, photo and
 * group steps.
 */
package trash

import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import app.contacts.detail.ContactDetail
import contact.DiscardedContactDetail
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import dataitem.NameDataItem
import app.contact.data.PhoneDataItem
import app.contact.data.PhotoDataItem
import ui.compare.ContactDetailDataSource
import java.io.IOException
import java.util.concurrent.Callable
import contacts.query2.CompleteNameUri as NameConverterModel
import app.sync.PhotoModel as PhotoDataSource
import app.dispatch.ContactPredicate
import app.contacts6.RawContactDetailDataSource
import rawcontact.RawContactDetailProjection
import app.Logger2 as Logger
import app.PhoneNumbers

/**
 * kind selects the branch in call, and rawContactId is the single row that every branch works on.
 */
class TrashTask(val model: TrashModel, val rawContactId: Long, val kind: Int) :
    Callable<Any?> {
    @Throws(IOException::class)
    override fun call(): Any? {
        when (kind) {
            0 -> {
                Logger.info("TrashModel", "restoreDiscardedRawContact")
                val trashDataSource = model.trashDataSource
                // Only one id is ever placed in this list, so for rawContactId 42 the selection
                // comes out as " ( 42 ) ".
                val ids = arrayListOf(rawContactId)
                val uri = Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI, "restore_from_trash")
                // Builds " ( id1 , id2 ) " for the "_id in" selection
                val builder = StringBuilder()
                // For ids [5, 9] the loop yields " ( 5 , 9 ) ": the first element opens the
                // parenthesis and each later one is preceded by a comma.
                for (i in ids.indices) {
                    if (i == 0) {
                        builder.append(" ( ")
                    } else {
                        builder.append(" , ")
                    }
                    builder.append(ids[i])
                }
                // The closing parenthesis is added only when one was opened; an empty list would
                // leave the selection as a bare "_id in ".
                if (ids.isNotEmpty()) {
                    builder.append(" ) ")
                }
                // The update carries no column values, only the restore URI and the id selection.
                val update = trashDataSource.contentResolver.update(
                        uri, ContentValues(), "_id in " + builder.toString(), null)
                Logger.info("TrashModel", "restoreDiscardedRawContact : $update")
                return update == 1
            }
            1 -> {
                Logger.info("TrashModel", "getDiscardedRawContactDetail : $rawContactId")
                val result = loadDiscardedRawContactDetail(model.rawContactDetailDataSource, rawContactId)
                // A detail that failed or was not found skips every step below and is returned
                // unchanged.
                if (result.isLoaded()) {
                    // Look for a name item with the first filter, then fall back to the second one
                    var nameItem: NameDataItem? = null
                    // The first raw contact with a match wins; the fallback filter runs only when
                    // none matched.
                    for (rawContact in result.rawContacts()) {
                        nameItem = rawContact.dataItems(false).stream().filter(ContactPredicate(6)).findFirst()
                            .orElse(null) as NameDataItem?
                        if (nameItem != null) break
                    }
                    if (nameItem == null) {
                        for (rawContact in result.rawContacts()) {
                            nameItem = rawContact.dataItems(false).stream().filter(ContactPredicate(7)).findFirst()
                                .orElse(null) as NameDataItem?
                            if (nameItem != null) break
                        }
                    }
                    if (nameItem != null) {
                        val nameConverterModel = model.nameConverterModel
                        val values = nameItem.contentValues
                        var convertedName: String? = null
                        // Null or empty values skip the conversion, which leaves convertedName
                        // null.
                        if (values != null && !values.isEmpty()) {
                            val nameUri = NameConverterModel.buildCompleteNameUri(values, false)
                            convertedName = nameConverterModel.source.getDisplayName(nameUri)
                        } else {
                            Logger.debug("NameConverterModel", "contentValue is empty")
                        }
                        // The converter's result replaces the detail's name only when it is
                        // non-null.
                        if (convertedName != null) {
                            result.convertedName = convertedName
                        }
                    }
                    Logger.info("TrashModel", "computeFormattedPhoneNumber")
                    // The country ISO is fetched once and reused for every number.
                    val countryIso = (model.countryIsoProvider as CountryIsoProvider).getCountryIso()
                    val rawContacts = result.rawContacts()
                    val rawContactCount = rawContacts.size
                    Logger.info("TrashModel", "computeFormattedPhoneNumber rawContactCount : $rawContactCount")
                    for (i in 0 until rawContactCount) {
                        val dataItems = rawContacts[i].dataItems(false)
                        val itemCount = dataItems.size
                        for (j in 0 until itemCount) {
                            val dataItem = dataItems[j]
                            if (dataItem is PhoneDataItem) {
                                val number = dataItem.getNumber()
                                if (number != null) {
                                    val formatted = PhoneNumbers.formatNumber2(number, countryIso)
                                    // The formatted number is written into the item's own content
                                    // values under "formattedPhoneNumber". This loop runs before
                                    // the update below, so the data source receives the formatted
                                    // numbers.
                                    dataItem.contentValues.put("formattedPhoneNumber", formatted)
                                }
                            }
                        }
                    }
                    (model.contactDetailDataSource as ContactDetailDataSource).update(result)
                    val photoId = result.photoId
                    // A positive photoId is looked up only among the first raw contact's data
                    // items, and the matching item's data15 bytes become the thumbnail.
                    if (photoId > 0L) {
                        val photoItem = result.rawContacts()[0].dataItems(false).firstOrNull { it.getId() == photoId }
                        if (photoItem is PhotoDataItem) {
                            result.thumbnailPhoto = photoItem.contentValues.getAsByteArray("data15")
                        }
                    }
                    val photo = (model.photoDataSource as PhotoDataSource).loadPhotoBinaryData(result.photoUri)
                    // The loaded photo takes priority; when it is null, the thumbnail bytes are
                    // used instead, and those may be null too.
                    result.photo = photo ?: result.thumbnailPhoto
                    result.applyGroup("com.google", "My Contacts")
                    // finishLoading comes last, after the name, numbers, photo and group have been
                    // set.
                    result.finishLoading()
                }
                return result
            }
            else -> {
                val trashDataSource = model.trashDataSource
                Logger.info("TrashDataSource", "deleteDiscardedRawContact : $rawContactId")
                // The in_trash and deleteType query parameters go to the provider along with an id
                // selection bound as an argument.
                val uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                    .appendQueryParameter("in_trash", "true").appendQueryParameter("deleteType", "12").build()
                // Any exception is logged and counted as zero deleted rows, so the method returns
                // false instead of throwing.
                val delete = try {
                    trashDataSource.contentResolver.delete(uri, "_id = ?", arrayOf(rawContactId.toString()))
                } catch (e: Exception) {
                    Logger.error("TrashDataSource", "deleteDiscardedRawContact.Exception : " + e.toString())
                    0
                }
                return delete == 1
            }
        }
    }

    // Queries the trashed raw contact's data rows; failures come back as a detail carrying the error
    private fun loadDiscardedRawContactDetail(
        dataSource: RawContactDetailDataSource,
        rawContactId: Long
    ): ContactDetail {
        Logger.info("RawContactDetailDataSource", "loadDiscardedRawContactDetail : $rawContactId")
        val projection = RawContactDetailProjection.COLUMNS.filter { it != "sec_uuid" }.toTypedArray() +
            RawContactDetailProjection.EXTRA_COLUMNS
        // For id 42 the URI is raw_contacts/42/data?in_trash=true, and the sec_in_trash = 1
        // selection narrows it further.
        val uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendPath(rawContactId.toString())
            .appendPath("data").appendQueryParameter("in_trash", "true").build()
        val detail: ContactDetail? = try {
            // A null cursor makes the whole expression null, which falls through to the not-found
            // result at the end.
            dataSource.contentResolver.query(uri, projection, "sec_in_trash = 1", null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) {
                    Logger.error("RawContactDetailDataSource", "No cursor returned in loadDiscardedRawContactDetail")
                    // This return leaves the function from inside the use lambda, and use still
                    // closes the cursor.
                    return DiscardedContactDetail(0L, ContactDetail.notFound(uri), null)
                }
                // The trash timestamp and caller package come from the first row, where the cursor
                // sits after moveToFirst.
                val timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("sec_trash_timestamp"))
                val callerPackage = cursor.getString(cursor.getColumnIndexOrThrow("sec_trash_caller_package"))
                val contactDetail = RawContactDetailDataSource.readContactDetail(cursor, uri, null)
                DiscardedContactDetail(
                    timestamp, contactDetail, RawContactDetailDataSource.parseCallerPackage(callerPackage))
            }
        } catch (e: Exception) {
            // If the query or the read fails, this returns a detail carrying the exception, with
            // timestamp 0 and no caller package, and completeDetail does not run for it.
            return DiscardedContactDetail(
                0L,
                ContactDetail(uri, 2, e, null, null, 0L, null, -1L, -1L, null, 0, -1L, null, null, null, null,
                    false, null, false, false, null, null, null, -1L, null),
                null
            )
        }
        if (detail != null) {
            // completeDetail runs only on a detail that was read successfully, before it is
            // returned.
            dataSource.completeDetail(rawContactId, detail, true)
            return detail
        }
        return DiscardedContactDetail(0L, ContactDetail.notFound(uri), null)
    }
}
