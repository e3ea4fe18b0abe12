/*
 * Runs one provider or database task chosen by taskType, casting receiver, argument and extra to
 * whatever that kind needs. Kind 2 deletes a contact, and kind 3 creates a raw contact with its
 * data rows in one batch. Kind 4 saves a delta list and normalizes its error, kind 6 maps contact
 * ids to one representative data row, kind 7 counts contacts together with the SIM numbers, and
 * kind 9 gathers related work ids. Any other taskType returns null.
 */
package app.contacts.datasource

import account3.AccountInfo as AccountEntry
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.content.OperationApplicationException
import android.content.SharedPreferences
import android.database.DatabaseUtils
import android.net.Uri
import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.os.RemoteException
import android.provider.ContactsContract
import app.calllog5.CallHistoryModel
import app.calldata.BaseCallLog
import calllog4.CallLogsCommonModel
import clock.RequestClock
import com.samsung.android.dialtacts.model.data.AccountInfo
import com.samsung.android.dialtacts.model.data.RepresentativeItem
import com.samsung.android.dialtacts.model.data.SaveContext
import app.Logger2 as Logger
import util.PackageUtils
import app.contacts.data.ContactDataSource
import app.profile2.WelnetixDependencies
import app.data.constants.ContactFilter
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.stream.Collectors
import app.profile3.ContactRowMapper
import contact.action.PhoneNumberViewItemFactory
import app.place.model.PlaceDetailQuery
import placeerror.PlacesException
import placemapper.PlaceDetailMapper
import app.places2.PlaceDetailModel
import app.places.PlacesDataSourceFactory
import app.contacts.prefs.PreferenceWrapper
import social.sync.PhotoUpdateRequest
import social.sync.SyncRequest
import app.projection.ContactProjections as ContactProjection
import app.recording.RecordingFileResolver
import app.contacts.list.ContactListModel as ContactRepository
import contacts.delta.ContactDeltaList
import contacts.delta.ContactSaveError
import contacts.delta.ContactSaveResult
import app.contacts.save.ContactSaveDataSource
import app.dialer.data.PreferenceModel
import storage.SaveRequest
import app.contacts.datasource.EventSubject
import io.reactivex.rxjava3.subjects.SingleSubject
import app.telephony.TelephonyModel
import worker.WorkDatabaseHolder

// The DataTaskCallable kinds that nothing constructs (the constructed kinds are 0, 1, 5, 7,
// 8, 10, 11, 12, 13 and 14); moved unchanged, this file stays out of the build.
internal class DataTaskCallableLegacyKinds(
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
    @JvmField val taskType: Int
) {
    /**
     * The slots change role between kinds: kind 2 reads its dependencies from extra, while kinds 3
     * and 4 read them from receiver.
     */
    fun call(): Any? {
        when (taskType) {
            2 -> {
                val dependencies = extra as WelnetixDependencies
                val uri = receiver as Uri?
                if (uri == null) return 0
                val lastPathSegment = uri.lastPathSegment
                // The last path segment is parsed as the contact id and reported to
                // contactIdObserver before the deletion runs.
                lastPathSegment?.let {
                    dependencies.contactIdObserver.onIdsChanged(listOf(it.toLong()))
                }
                val contact = argument as AccountInfo?
                return if (contact == null || contact.category != 0 || lastPathSegment == null) {
                    val resolver = dependencies.deleteDataSource.contentResolver
                    resolver.delete(uri.buildUpon().appendQueryParameter("deleteType", "10").build(), null, null)
                } else {
                    val values = ArrayList<String>()
                    values.add(contact.accountName)
                    values.add(contact.accountType)
                    // dataSet is added only when it is non-null, so the list holds two or three
                    // entries.
                    contact.dataSet?.let { values.add(it) }
                    (dependencies.contactDataSource as ContactDataSource).deleteRawContacts(
                        listOf(lastPathSegment.toLong()),
                        values,
                        "10"
                    )
                }
            }
            3 -> {
                val resultValues = extra as ArrayList<ContentValues>
                val dependencies = receiver as WelnetixDependencies
                val request = dependencies.saveModel
                val contact = argument as AccountEntry?
                return run {
                    Logger.debug("ContactSaveModel", "createRawContact request : $contact")
                    // A null account yields a failed UNKNOWN result without touching the provider.
                    if (contact == null) {
                        ContactSaveResult(ContactSaveError.UNKNOWN)
                    } else {
                        val dataSource = request.saveDataSource as ContactSaveDataSource
                        Logger.debug("ContactSaveDataSource", "createRawContact")
                        val arrayList2 = ArrayList<ContentProviderOperation>()
                        // The raw contact insert must be first in the batch, because every data
                        // insert back-references result index 0 for raw_contact_id.
                        arrayList2.add(
                            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                .withValue("account_name", contact.accountName)
                                .withValue("account_type", contact.accountType)
                                .withValue("data_set", contact.dataSet)
                                .build()
                        )
                        resultValues.forEach { value ->
                            val keySet = value.keySet()
                            val allowedKeys = ContactSaveDataSource.ALLOWED_DATA_COLUMNS
                            // Each row's keys are cut down to ALLOWED_DATA_COLUMNS before the row
                            // joins the batch.
                            keySet.retainAll(allowedKeys)
                            arrayList2.add(
                                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference("raw_contact_id", 0)
                                    .withValues(value)
                                    .build()
                            )
                        }
                        var applyBatchResults: Array<ContentProviderResult>? = null
                        // Each of the three caught exceptions is logged and leaves the results
                        // null, so a failed batch ends in an unsuccessful result instead of
                        // throwing.
                        try {
                            applyBatchResults = dataSource.resolver.applyBatch("com.android.contacts", arrayList2)
                            Logger.debug("ContactSaveDataSource", "createRawContact applyBatch finish")
                        } catch (e: RuntimeException) {
                            Logger.warn(e, "ContactSaveDataSource", "Failed to create raw contact")
                        } catch (e: RemoteException) {
                            Logger.warn(e, "ContactSaveDataSource", "Failed to create raw contact")
                        } catch (e: OperationApplicationException) {
                            Logger.warn(e, "ContactSaveDataSource", "Failed to create raw contact")
                        }
                        var isSuccess = false
                        var lookupUri: Uri? = null
                        // Success needs a non-empty result array, a uri on the first result and a
                        // lookup uri resolved from that raw contact id. If any of these is
                        // missing, isSuccess stays false and lookupUri stays null.
                        if (applyBatchResults != null && applyBatchResults.isNotEmpty()) {
                            applyBatchResults[0].uri?.let {
                                val rawContactUri =
                                    ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, ContentUris.parseId(it))
                                Logger.info("ContactSaveDataSource", "createRawContact completed. rawContactUri : $rawContactUri")
                                ContactsContract.RawContacts.getContactLookupUri(dataSource.resolver, rawContactUri)?.let { rawUri ->
                                    Logger.info("ContactSaveDataSource", "createRawContact completed. lookupUri : $rawUri")
                                    lookupUri = rawUri
                                    isSuccess = true
                                }
                            }
                        }
                        val result = ContactSaveResult(isSuccess, lookupUri, -1L, null)
                        Logger.debug("ContactSaveModel", "createRawContact result : $result")
                        result
                    }
                }
            }
            4 -> {
                val request = SaveRequest(argument as ContactDeltaList, extra as SaveContext?)
                val result = (receiver as WelnetixDependencies).saveModel.saver.save(request)
                // A failed save without a lookup uri becomes NO_CONTENT_TO_SAVE, unless its error
                // is NOT_ENOUGH_EF_EXT1, which is kept. A failed save that has a lookup uri
                // becomes UNKNOWN. A successful result is left as it is.
                if (!result.success) {
                    if (result.lookupUri == null) {
                        if (result.error != ContactSaveError.NOT_ENOUGH_EF_EXT1) {
                            result.error = ContactSaveError.NO_CONTENT_TO_SAVE
                        }
                    } else {
                        result.error = ContactSaveError.UNKNOWN
                    }
                }
                Logger.info("ContactSaveModel", "saveContact result : $result")
                return result
            }
            6 -> {
                val signal = extra as CancellationSignal?
                val dataSource = (receiver as ContactRepository).contactDataSource as ContactDataSource
                val resultMap = ConcurrentHashMap<Long, RepresentativeItem>()
                // Ordinal 1 asks for email only, 2 for phone only and 3 for both. DUMMY fills the
                // unused slot so the two-placeholder selection always gets two arguments. Other
                // ordinals give null.
                val contentType = when ((argument as ContactFilter).ordinal) {
                    1 -> arrayOf("DUMMY", "vnd.android.cursor.item/email_v2")
                    2 -> arrayOf("vnd.android.cursor.item/phone_v2", "DUMMY")
                    3 -> arrayOf("vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2")
                    else -> null
                }
                // The mimetype list is sent without brackets. Example: ordinal 2 gives
                // "vnd.android.cursor.item/phone_v2, DUMMY".
                val uri = ContactsContract.AUTHORITY_URI.buildUpon()
                    .appendPath("data_groupby")
                    .appendQueryParameter("groupby", "contact_id")
                    .build().buildUpon()
                    .appendQueryParameter(
                        "2linedisplay_mimetypes",
                        Arrays.toString(contentType).replace("[", "").replace("]", "")
                    ).build()
                try {
                    dataSource.resolver.query(
                        uri, ContactProjection.simpleDataProjection,
                        "(mimetype = ? OR mimetype = ? ) AND data1 IS NOT NULL",
                        contentType, "_id ASC ", signal
                    )?.use {
                        if (it.count > 0) {
                            // Rows come in ascending _id order and each one overwrites its
                            // contact's entry, so the map keeps the data row with the highest _id
                            // for each contact.
                            while (it.moveToNext()) {
                                val contactId = it.getLong(it.getColumnIndexOrThrow("contact_id"))
                                val data = RepresentativeItem().apply {
                                    this.data = it.getString(it.getColumnIndexOrThrow("data1"))
                                    dataId = it.getLong(it.getColumnIndexOrThrow("_id"))
                                }
                                resultMap[contactId] = data
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A cancellation through the signal is logged at info level and any other
                    // exception is printed. Either way the entries gathered so far are returned.
                    if (e is OperationCanceledException) {
                        Logger.info("ContactDataSource", "getRepresentativeItemList query is cancelled.")
                    } else {
                        e.printStackTrace()
                    }
                }
                return resultMap
            }
            // Kind 7: built only by app.contacts.list.ContactListModel, the older copy of app.contactdata.ContactListDataSource.
            7 -> {
                val repository = receiver as ContactRepository
                val delegateAccount = repository.sweepSource.getContactListFilter()
                val simNumbers = ArrayList<Any?>()
                val telephonyModel = repository.telephonyIccSource as TelephonyModel
                val slot0Number = telephonyModel.getPhoneNumber2(0)
                // A slot that reports "0" is left out, so the list holds zero to two numbers.
                if (slot0Number != "0") simNumbers.add(slot0Number)
                val slot1Number = telephonyModel.getPhoneNumber2(1)
                if (slot1Number != "0") simNumbers.add(slot1Number)
                return repository.contactsRepository.countContacts(delegateAccount, argument as Int?, extra as String?, true, simNumbers)
            }
            9 -> {
                val workDatabase = (receiver as WorkDatabaseHolder).workDatabase
                val workSpecDao = workDatabase.w()
                val id = extra as String
                // The related ids are appended to the caller's list passed as argument, as a side
                // effect, while the return value is queryById's result for the same id.
                val prerequisites = workSpecDao.findRelatedIds(id)
                (argument as ArrayList<Any?>).addAll(prerequisites)
                return workDatabase.v().queryById(id)
            }
        }
        // Every handled kind returns inside its own branch, so only unhandled taskTypes reach this
        // null.
        return null
    }
}
