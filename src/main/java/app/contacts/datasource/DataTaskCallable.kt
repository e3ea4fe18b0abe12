package app.contacts.datasource

import android.content.SharedPreferences
import android.database.DatabaseUtils
import android.net.Uri
import app.calllog5.CallHistoryModel
import app.calllog4.BaseCallLog
import calllog4.CallLogsCommonModel
import app.Logger2 as Logger
import util.PackageUtils
import app.profile2.WelnetixDependencies
import java.util.concurrent.Callable
import java.util.stream.Collectors
import app.profile3.ContactRowMapper
import contact.action.PhoneNumberViewItemFactory
import app.contacts.prefs.PreferenceWrapper
import social.sync.PhotoUpdateRequest
import social.sync.SyncRequest
import app.recording.RecordingFileResolver
import app.factory.CacheKey as SessionContainer
import app.dialer.data.PreferenceModel
import io.reactivex.rxjava3.subjects.SingleSubject
import app.factory.ProfileCardCallback
import app.factory.MobileServiceDataSource
import app.geo.GeoException
import app.place.model.PlaceDetailQuery
import app.places.PlacesDataSourceFactory
import app.places2.PlaceDetailModel
import poi.buildPlaceDetail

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
                    val subject = SingleSubject.create<Any>()
                    val request = SyncRequest(ArrayList(listOf(profileCard)))
                    // The upsert goes through the kept data source's DataSyncApi (the vendor SDK stand-in);
                    // ProfileCardCallback's upsert kind (any kind but 0) reports the result.
                    app.factory.MobileServiceDataSource.getDataSyncApi(sessionContainer)
                        .updateProfileCard(request, ProfileCardCallback(subject, 1))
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
                return subject.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER)
            }
            // Kinds 2, 3, 4, 6 and 9 (constructed by nothing) moved to DataTaskCallableLegacyKinds.kt.
            11 -> {
                val placeDetailModel = receiver as PlaceDetailModel
                val query = argument as PlaceDetailQuery
                val countryIso = extra as String
                val dataSource = placeDetailModel.placeDetailDataSource as PlacesDataSourceFactory
                Logger.debug("PlaceDetailKtDataSource", "getPlaceDetail")
                // A failed request (GeoException: no answer, an error status such as an unknown place) is logged and rethrown.
                val detail = try {
                    buildPlaceDetail(
                        dataSource.api.getPlaceDetail(query.businessId).data,
                        dataSource.context, countryIso, dataSource.placesServiceType
                    )
                } catch (e: GeoException) {
                    Logger.error("PlaceDetailKtDataSource", "getPlaceDetail - $e")
                    throw e
                }
                // The post-back's provider image is downloaded only when the post-back names one.
                detail.postBack?.let { postBack ->
                    postBack.cpImageUri?.let { imageUri ->
                        postBack.cpImage = placeDetailModel.photoDataSource.downloadPhoto(imageUri)
                    }
                }
                return detail
            }
            // Kind 5 loads the contact of a lookup uri for the call history; its receiver is the contact detail model
            // (app.data.CallLogRepository, as ContactDetailCallable beside it takes), and the load is that model's
            // DispatchCallable kind 7 (the number in extra is not needed).
            5 -> return app.calllog.DispatchCallable(receiver as app.data.CallLogRepository, argument as Uri, null, 7).call()
            // Kind 7 (built only by the older app.contacts.list.ContactListModel copy) moved to DataTaskCallableLegacyKinds.kt.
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
            10 -> {
                val model = receiver as PreferenceModel
                val key = argument as String
                return model.store.getValue(key, extra as String?)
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
                        callHistoryModel.commonModel.fillDetails(this, -1L, -1)
                    }
                }
                return callLog
            }
            13 -> {
                val model = receiver as CallHistoryModel
                val hasVmfAllowedSim = model.commonModel.isVmfAllowed()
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

/** The kept call-log model refreshes a log's contact and smart-call data in place as enrichCallLog. */
private fun CallLogsCommonModel.fillDetails(log: BaseCallLog, callType: Long, requestType: Int) {
    enrichCallLog(log, callType, requestType)
}

/**
 * The number block checks kind 14 reads from the phone-number card factory: the model set's block-number model
 * (ServiceContainer.stateStore, app.call.block.BlockNumberModel), whose isNumberBlocked asks the call-settings block
 * list for the number and then for its second form. With the firewall app installed the separator-free number is
 * asked alone: no separate firewall model exists in the tree, so it is the same block-list model.
 */
private val PhoneNumberViewItemFactory.blockModel: app.call.block.BlockNumberModel
    get() = (model.target as app.di2.ServiceContainer).stateStore

private val PhoneNumberViewItemFactory.firewallModel: app.call.block.BlockNumberModel
    get() = blockModel

private fun app.call.block.BlockNumberModel.isBlockedNumber(number: String, formattedNumber: String): Boolean =
    isNumberBlocked(number, formattedNumber)

private fun app.call.block.BlockNumberModel.isBlocked(number: String): Boolean = isNumberBlocked(number, null)

/**
 * Whether an inserted SIM allows VMF: nothing in the tree reads or sets such a SIM capability, so false;
 * the voicemail check then also looks at log type 950.
 */
private fun CallLogsCommonModel.isVmfAllowed(): Boolean = false
