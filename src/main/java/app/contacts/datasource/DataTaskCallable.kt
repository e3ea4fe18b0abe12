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
import subject.EventSubject
import subject.ResultSubject
import app.telephony.TelephonyModel
import worker.WorkDatabaseHolder

// Runs one of several data-source tasks; taskType selects the task and how the other values are read.
class DataTaskCallable(
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
    @JvmField val taskType: Int
) : Callable<Any?> {
    /**
     * The values are cast according to taskType, so a receiver, argument or extra of the wrong
     * type fails here with a ClassCastException.
     */
    override fun call(): Any? {
        when (taskType) {
            0 -> {
                val sessionContainer = receiver as SessionContainer
                val profileCard = argument as PhotoUpdateRequest
                // Locking the session container keeps this profile update from overlapping the
                // delete and sync calls in ProfileSyncCallable, which lock the same object.
                return synchronized(sessionContainer) {
                    Logger.info("MobileServiceDataSource", "updateProfileCard")
                    val subject = ResultSubject()
                    val request = SyncRequest(ArrayList(listOf(profileCard)))
                    MobileServiceDataSource.getProfileClient(sessionContainer)
                        .updateProfileCard(request, ProfileResultCallback(subject, 0))
                    // The subject is returned before the profile callback fires, so its result
                    // arrives later.
                    subject
                }
            }
            1 -> {
                val preferenceWrapper = receiver as PreferenceWrapper
                val listener = argument as SharedPreferences.OnSharedPreferenceChangeListener
                val subject = extra as EventSubject
                (preferenceWrapper.lazyPreferences.get() as SharedPreferences).registerOnSharedPreferenceChangeListener(listener)
                // The listener is registered before the selected subject is returned, so no change
                // is missed after the caller starts listening.
                return subject.select(3)
            }
            2 -> {
                val dependencies = extra as WelnetixDependencies
                val uri = receiver as Uri?
                if (uri == null) return 0
                val lastPathSegment = uri.lastPathSegment
                lastPathSegment?.let {
                    // The id observer is told first, before either delete path runs. A non-numeric
                    // last segment throws NumberFormatException here.
                    dependencies.contactIdObserver.onIdsChanged(listOf(it.toLong()))
                }
                val contact = argument as AccountInfo?
                return if (contact == null || contact.category != 0 || lastPathSegment == null) {
                    // With no account info, a non-zero category or no id segment, the row is
                    // deleted by URI. Both paths use delete type "10".
                    val resolver = dependencies.deleteDataSource.contentResolver
                    resolver.delete(uri.buildUpon().appendQueryParameter("deleteType", "10").build(), null, null)
                } else {
                    // The list holds account name then type, plus the data set only when it is
                    // non-null, so it has 2 or 3 entries.
                    val values = ArrayList<String>()
                    values.add(contact.accountName)
                    values.add(contact.accountType)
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
                    // A null entry fails with UNKNOWN and never reaches the provider.
                    if (contact == null) {
                        ContactSaveResult(ContactSaveError.UNKNOWN)
                    } else {
                        val dataSource = request.saveDataSource as ContactSaveDataSource
                        Logger.debug("ContactSaveDataSource", "createRawContact")
                        // The raw contact insert must stay at index 0, because every data row
                        // takes its raw_contact_id from result 0 by back-reference.
                        val arrayList2 = ArrayList<ContentProviderOperation>()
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
                            // Removing keys from the key set drops every column not in
                            // ALLOWED_DATA_COLUMNS before the row is inserted.
                            keySet.retainAll(allowedKeys)
                            arrayList2.add(
                                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference("raw_contact_id", 0)
                                    .withValues(value)
                                    .build()
                            )
                        }
                        // A failed batch is only logged. The results then stay null and the result
                        // below reports no success.
                        var applyBatchResults: Array<ContentProviderResult>? = null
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
                        if (applyBatchResults != null && applyBatchResults.isNotEmpty()) {
                            // Result 0 is the raw contact insert. Its id is reparsed and rebuilt
                            // under RawContacts.CONTENT_URI.
                            applyBatchResults[0].uri?.let {
                                val rawContactUri =
                                    ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, ContentUris.parseId(it))
                                Logger.info("ContactSaveDataSource", "createRawContact completed. rawContactUri : $rawContactUri")
                                // Success depends on resolving a lookup URI, so inserted rows
                                // without one still give isSuccess false.
                                ContactsContract.RawContacts.getContactLookupUri(dataSource.resolver, rawContactUri)?.let { rawUri ->
                                    Logger.info("ContactSaveDataSource", "createRawContact completed. lookupUri : $rawUri")
                                    lookupUri = rawUri
                                    isSuccess = true
                                }
                            }
                        }
                        // The id is always -1 and the last field always null for this path.
                        val result = ContactSaveResult(isSuccess, lookupUri, -1L, null)
                        Logger.debug("ContactSaveModel", "createRawContact result : $result")
                        result
                    }
                }
            }
            4 -> {
                val request = SaveRequest(argument as ContactDeltaList, extra as SaveContext?)
                val result = (receiver as WelnetixDependencies).saveModel.saver.save(request)
                // Failures are remapped. With no lookup URI the error becomes NO_CONTENT_TO_SAVE,
                // unless it is NOT_ENOUGH_EF_EXT1, which is kept. With a lookup URI it becomes
                // UNKNOWN. Successful results pass through unchanged.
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
            5 -> return WelnetixDependencies.loadFromUri(receiver as WelnetixDependencies, argument as Uri?, false, extra as String?, 2)
            6 -> {
                val signal = extra as CancellationSignal?
                val dataSource = (receiver as ContactRepository).contactDataSource as ContactDataSource
                val resultMap = ConcurrentHashMap<Long, RepresentativeItem>()
                // Ordinal 1 selects email only, 2 phone only and 3 both. "DUMMY" fills the unused
                // slot, so the selection's two placeholders always get two arguments.
                val contentType = when ((argument as ContactFilter).ordinal) {
                    1 -> arrayOf("DUMMY", "vnd.android.cursor.item/email_v2")
                    2 -> arrayOf("vnd.android.cursor.item/phone_v2", "DUMMY")
                    3 -> arrayOf("vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2")
                    else -> null
                }
                // The brackets are stripped from Arrays.toString. For example, ordinal 3 gives
                // "vnd.android.cursor.item/phone_v2, vnd.android.cursor.item/email_v2".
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
                            while (it.moveToNext()) {
                                val contactId = it.getLong(it.getColumnIndexOrThrow("contact_id"))
                                val data = RepresentativeItem().apply {
                                    this.data = it.getString(it.getColumnIndexOrThrow("data1"))
                                    dataId = it.getLong(it.getColumnIndexOrThrow("_id"))
                                }
                                // Rows come in ascending _id order, so a later row for the same
                                // contact_id replaces an earlier one.
                                resultMap[contactId] = data
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Cancellation and other errors are both swallowed. Whatever was collected,
                    // possibly nothing, is still returned.
                    if (e is OperationCanceledException) {
                        Logger.info("ContactDataSource", "getRepresentativeItemList query is cancelled.")
                    } else {
                        e.printStackTrace()
                    }
                }
                return resultMap
            }
            7 -> {
                val repository = receiver as ContactRepository
                val delegateAccount = repository.sweepSource.getContactListFilter()
                val simNumbers = ArrayList<String>()
                val telephonyModel = repository.telephonyIccSource as TelephonyModel
                val slot0Number = telephonyModel.getPhoneNumber2(0)
                // A SIM number of "0" is skipped, so the list passed on has 0 to 2 entries.
                if (slot0Number != "0") simNumbers.add(slot0Number)
                val slot1Number = telephonyModel.getPhoneNumber2(1)
                if (slot1Number != "0") simNumbers.add(slot1Number)
                return repository.contactsRepository.countContacts(delegateAccount, argument as Int?, extra as String?, true, simNumbers)
            }
            8 -> {
                val fileResolver = receiver as RecordingFileResolver
                val mediaDataSource = fileResolver.mediaStoreDataSource
                // The extra is the fallback name when the URI is null or the query returns no row.
                var fileName = extra as String? ?: ""
                val uri = argument as Uri?
                if (uri != null) {
                    mediaDataSource.contentResolver.query(
                        uri, arrayOf("_display_name"), null, null, null
                    )?.use {
                        if (it.moveToFirst()) {
                            // The display name is parsed as a URI and only its last segment is
                            // kept. For example, "a/b.m4a" gives "b.m4a", and a name with no
                            // segment gives "".
                            fileName = Uri.parse(it.getString(0)).lastPathSegment ?: ""
                        }
                    }
                    Logger.info("MediaStoreProviderDataSource", "getFileNameByUri fileName : $fileName")
                }
                return fileName
            }
            9 -> {
                val workDatabase = (receiver as WorkDatabaseHolder).workDatabase
                val workSpecDao = workDatabase.w()
                val id = extra as String
                // The related ids are appended to the caller's list, which acts as an output,
                // before the spec for the id is returned.
                val prerequisites = workSpecDao.findRelatedIds(id)
                (argument as ArrayList<Any?>).addAll(prerequisites)
                return workDatabase.v().queryById(id)
            }
            10 -> {
                val model = receiver as PreferenceModel
                val key = argument as String
                return model.store.getValue(key, extra as String?)
            }
            11 -> {
                val placeDetailModel = receiver as PlaceDetailModel
                val query = argument as PlaceDetailQuery
                val countryIso = extra as String
                val dataSource = placeDetailModel.dataSource as PlacesDataSourceFactory
                Logger.debug("PlaceDetailKtDataSource", "getPlaceDetail")
                // A PlacesException is logged and rethrown. The request time is stamped only after
                // mapping succeeds.
                val detail = try {
                    PlaceDetailMapper.map(
                        dataSource.placesApi.getPlaceDetail(
                            query.placeId, query.displayName, query.address, query.phoneNumber,
                            query.countryCode, query.languageCode, PlacesDataSourceFactory.convertType(query.provider)
                        ).data,
                        dataSource.context, countryIso, dataSource.settings
                    ).apply {
                        requestTime = (dataSource.placesApi.clock as RequestClock).currentTime()
                    }
                } catch (e: PlacesException) {
                    Logger.error("PlaceDetailKtDataSource", "getPlaceDetail - $e")
                    throw e
                }
                // Post-back data is resolved only when both the post-back and its data are
                // present.
                detail.postBack?.let { postBack ->
                    postBack.data?.let { postBackData ->
                        postBack.resolvedData = placeDetailModel.postBackResolver.resolve(postBackData)
                    }
                }
                return detail
            }
            12 -> {
                val callHistoryModel = receiver as CallHistoryModel
                val phoneNumbers = argument as List<String>
                // Sorting makes the joined text independent of input order. For example,
                // ["555","123"] gives "123, 555".
                val selection = phoneNumbers.stream().sorted().collect(Collectors.joining(", "))
                Logger.info("CallHistoryModel", "getLatestGroupCallLog : $selection")
                val projection = callHistoryModel.toQueryNumbers(phoneNumbers)
                val mapper = ContactRowMapper(callHistoryModel, 1, selection)
                val logs = callHistoryModel.queryLatestCallLogs(extra as String?, projection, mapper)
                // With no rows, a placeholder log is returned. Otherwise only the first row is
                // filled in, with -1L and -1.
                val callLog: BaseCallLog = if (logs.size == 0) {
                    Logger.info("CallHistoryModel", "getLatestGroupCallLog count 0")
                    com.bumptech.glide.c_2.G()
                } else {
                    (logs[0] as BaseCallLog).apply {
                        (callHistoryModel.commonModel as CallLogsCommonModel).fillDetails(this, -1L, -1)
                    }
                }
                return callLog
            }
            13 -> {
                val model = receiver as CallHistoryModel
                val hasVmfAllowedSim = (model.commonModel as CallLogsCommonModel).isVmfAllowed()
                val dataSource = model.callLogsDataSource
                val vvmNumber = argument as String
                val e164Number = extra as String
                Logger.info("CallLogsProviderDataSource", "hasVoicemailWithNumber param $vvmNumber, $e164Number")
                val vvmFields = arrayOf("normalized_number", "e164_number")
                // Log type 900 is always included. 950 is added only when no VMF-allowed SIM
                // exists, giving "900, 950".
                val logTypes = mutableListOf(900).also {
                    if (!hasVmfAllowedSim) it.add(950)
                }
                // The numbers are inlined into the selection rather than bound, so each is quoted
                // with sqlEscapeString. An empty e164 number falls back to the voicemail number.
                val escapedVvmNumber = DatabaseUtils.sqlEscapeString(vvmNumber)
                val columns = vvmFields.joinToString()
                val escapedCallerNumber = if (e164Number.isNotEmpty()) {
                    DatabaseUtils.sqlEscapeString(e164Number)
                } else {
                    DatabaseUtils.sqlEscapeString(vvmNumber)
                }
                val typesArgs = logTypes.joinToString()
                // For voicemail number "123" with an empty e164 number and 950 included, the
                // selection is "('123' IN (normalized_number, e164_number) OR e164_number = '123')
                // AND logtype IN (900, 950)".
                val selection = "($escapedVvmNumber IN ($columns) OR e164_number = $escapedCallerNumber) AND logtype IN ($typesArgs)"
                val callLogCursor = dataSource.queryCallLogs(dataSource.context, null, StringBuilder(selection), null)
                // The cursor is closed right after counting. A null cursor counts as no voicemail.
                val hasVoicemail = callLogCursor?.run {
                    val exists = cursor.count > 0
                    close()
                    exists
                } ?: false
                Logger.info("CallHistoryModel", "hasVoiceMailOfVzw $vvmNumber, $e164Number ret $hasVoicemail")
                return hasVoicemail
            }
            else -> {
                val factory = receiver as PhoneNumberViewItemFactory
                val number = argument as String
                val formatNumber = extra as String
                var isVoicemail = false
                // When that package is installed, spaces and dashes are removed before the lookup,
                // so "010-1234 5678" becomes "01012345678". Otherwise both forms go to blockModel.
                if (PackageUtils.isInstalled("com.sec.android.app.firewall")) {
                    val blockedNumbers = formatNumber.replace(" ", "").replace("-", "")
                    isVoicemail = factory.firewallModel.isBlocked(blockedNumbers)
                } else {
                    isVoicemail = factory.blockModel.isBlockedNumber(number, formatNumber)
                }
                return isVoicemail
            }
        }
    }
}
