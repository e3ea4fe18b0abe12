/*
 * Fills call-log entries with caller details and writes those details back to the call-log
 * provider. enrichCallLog and enrichCallLogs take entries, where a group header carries its
 * members in groupCallLogList. They look up the contact, format the number, resolve the SIM slot
 * and add smart-call, CNAP, spam, city and ecid data, and mergeGroupCallLog then rebuilds each
 * header from its sorted members. updateCallLogs turns enriched entries into a single provider
 * batch. SIM ICC ids for slot matching are cached in fields that updateSimSlot fills on first
 * need, and several constructor arguments are cast to concrete model types, which they must be.
 */
package app.calllog7

import android.content.ContentProviderOperation
import app.lifecycle.Disposable as CardListener
import android.content.ContentValues
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.Pair
import android.util.Patterns
import welnetix.search.WelnetixSearchDataSource
import app.calldata.BaseCallLog
import app.calllog.CallLogUpdateCollector
import app.calllog.CallLogUpdateConsumer
import app.calllog3.CallLogDataSource as CallLogsProviderDataSource
import app.carrier2.CarrierFeatureProvider
import app.Logger2
import app.common.PackageManagerUtil
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contact.ContactEventListener
import app.contacts.detail.ContactRecord
import app.coroutine.CoroutineUtils
import app.di.factory.CursorMapper
import app.dialer.dispatch.SortComparator
import app.phone.AppServices
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.location.NumberLocationModel as Geocoder2
import app.geomodel.BlockedCallRepository
import app.geomodel.CountryCodeResolver
import app.listener2.CallLogObserverRegistrar
import app.profile2.ConsumerAdapter
import app.profile2.PhoneLookupModel
import app.sim2.FeatureProvider
import app.sim2.SimModel
import rallator.uri.RallaTorUris
import app.braravio.RallaTorDataSource
import app.braravio.RallaTorLookup
import app.spam.CarrierInfoHolder
import spam.SpamDataSource
import spam.GalsaLioDataSource
import app.spam.GalsaLioModel
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.util4.ModelNameUtils
import app.yellowpage.SettingsProvider
import app.yellowpage.YellowPageDataSource
import com.samsung.android.dialtacts.model.data.AccountInfo
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.regex.Pattern
import java.util.stream.Collectors
import app.tag2.TagDataSource
import contract.CallLogSearchContract as WelnetixCallLogUris

/**
 * Holds the data sources that enrichment and write-back read from. Several are declared by
 * interface but cast where used: simState to SimModel, simCardInfo to CmcSettingManager,
 * telephonyInfo to TelephonyModel, carrierInfo to GalsaLioModel, callSettings to SettingModelImpl,
 * galsaLioSource to GalsaLioDataSource, regionProvider to CountryCodeResolver and yellowPageLookup
 * to YellowPageDataSource. Passing any other implementation throws ClassCastException, for
 * simState and simCardInfo already at construction.
 */
class CallLogsCommonModel(
    val callLogDataSource: CallLogsProviderDataSource,
    val telephonyInfo: CallStateObserver,
    val regionProvider: BlockedCallRepository,
    val callerIdDataSource: PhoneLookupModel,
    val yellowPageLookup: SettingsProvider,
    val rallaTorRepository: RallaTorDataSource,
    val callSettings: FeatureLifecycle,
    val simState: FeatureProvider,
    val callLogCache: WelnetixSearchDataSource,
    val galsaLioSource: SpamDataSource,
    val simCardInfo: ContactEventListener,
    val carrierInfo: CarrierInfoHolder,
    val contactStore: CarrierFeatureProvider,
    val rallaTorDataSource: CallLogObserverRegistrar,
    val geocoder: Geocoder2
) : CardListener {

    /**
     * ICC ids of SIM slots 0 and 1. They stay null until updateSimSlot first needs them, and only
     * updateSimSerial2 sets them.
     */
    var simSerial0: String? = null
    var simSerial1: String? = null
    /**
     * ICC ids that the CMC setting reports for slots 0 and 1. They are filled lazily by
     * updateCmcSimSerial, like the SIM pair above.
     */
    var cmcSimSerial0: String? = null
    var cmcSimSerial1: String? = null

    /**
     * Read once at construction. updateSimSerial2 re-reads it, and updateSimSlot skips SIM
     * matching while it is false.
     */
    var simAvailable: Boolean = (simState as SimModel).isMultiSimInserted
    /**
     * Read once at construction. updateCmcSimSerial refreshes it, and it gates the CMC half of
     * updateSimSlot.
     */
    var cmcEnabled: Boolean = (simCardInfo as CmcSettingManager).isCmcEnabled()

    /**
     * The sec_memo tag store that calllog4.TagUpdateTask writes. It reads through the same
     * resolver as callLogDataSource and is built on first use.
     */
    val tagDataSource: TagDataSource by lazy {
        TagDataSource(callLogDataSource.resolver, welnetix.search.WelnetixSearchDataSource(callLogDataSource.resolver))
    }

    /**
     * Asks the Welnetix search index to re-read the given call logs (after a tag change), the
     * call-log twin of callLogCache.updateContacts. Returns the provider's count, 0 on failure.
     */
    fun updateWelnetixCallLogs(callLogIds: List<Long>): Int =
        callLogCache.updateByIds(WelnetixCallLogUris.CONTENT_URI, callLogIds)

    companion object {
        @JvmStatic
        fun toStringOrEmpty(comparable: Comparable<*>?): String = comparable?.toString() ?: ""

        // True only for a type 6 entry whose smart-call data has no info yet. Such an entry still
        // needs a smart-call lookup, and once data is attached it no longer counts.
        @JvmStatic
        fun isRallaTorLog(callLog: BaseCallLog): Boolean = callLog.type == 6 && !callLog.rallaTorData.hasInfo()

        // A contactId of 0 is the "no contact" marker that applyContactInfo writes for a null
        // record.
        @JvmStatic
        fun hasNoContact(callLog: BaseCallLog): Boolean = callLog.contactId == 0L

        // The serial may be preceded by digits and padded with trailing 'F's
        @JvmStatic
        fun matchesNumberSuffix(number: String, simSerial: String?): Boolean =
            Pattern.compile("[0-9]*${simSerial}F*").matcher(number).matches()

        // Replaces each group header with its members, recursing into nested groups, so only leaf
        // entries remain and headers are left out. Example: [A, G(B, H(C, D))] gives [A, B, C, D].
        // An empty input gives an empty list.
        @JvmStatic
        fun flattenGroups(logs: List<BaseCallLog>): ArrayList<BaseCallLog> {
            val result = ArrayList<BaseCallLog>()
            for (log in logs) {
                result.addAll(
                    if (!log.groupCallLogList.isEmpty()) flattenGroups(log.groupCallLogList)
                    else listOf(log)
                )
            }
            return result
        }

        // Copies a contact lookup result onto the entry. Every comparison goes through
        // toStringOrEmpty, so null and "" count as equal and a change between them triggers no
        // write.
        @JvmStatic
        fun applyContactInfo(callLog: BaseCallLog, record: ContactRecord?) {
            // No contact found, so the contact-derived fields are reset to zero, null or -free
            // values and contactId becomes the 0 "no contact" marker.
            if (record == null) {
                callLog.contactId = 0L
                callLog.cachedName = null
                callLog.cachedNumberType = 0
                callLog.cachedNumberLabel = null
                callLog.cachedMatchedNumber = null
                callLog.cachedPhotoId = 0L
                callLog.cachedPhotoUri = null
                callLog.cachedLookupUri = null
                callLog.displayNameSource = 0
                return
            }

            if (callLog.contactId != record.contactId) {
                callLog.contactId = record.contactId
            }
            if (toStringOrEmpty(callLog.cachedName) != toStringOrEmpty(record.name)) {
                callLog.cachedName = record.name
            }
            if (callLog.cachedPhotoId != record.photoId) {
                callLog.cachedPhotoId = record.photoId
            }
            if (callLog.cachedNumberType != record.numberType) {
                callLog.cachedNumberType = record.numberType
            }
            // Unlike the other text fields, the label is stored through toStringOrEmpty, so a null
            // label becomes "".
            if (toStringOrEmpty(callLog.cachedNumberLabel) != toStringOrEmpty(record.numberLabel)) {
                callLog.cachedNumberLabel = toStringOrEmpty(record.numberLabel)
            }
            if (toStringOrEmpty(callLog.cachedMatchedNumber) != toStringOrEmpty(record.matchedNumber)) {
                callLog.cachedMatchedNumber = record.matchedNumber
            }
            if (toStringOrEmpty(callLog.cachedNormalizedNumber) != toStringOrEmpty(record.normalizedNumber)) {
                callLog.cachedNormalizedNumber = record.normalizedNumber
            }
            if (toStringOrEmpty(callLog.cachedPhotoUri) != toStringOrEmpty(record.photoUri)) {
                callLog.cachedPhotoUri = record.photoUri
            }
            if (toStringOrEmpty(callLog.cachedLookupUri) != toStringOrEmpty(record.lookupUri)) {
                callLog.cachedLookupUri = record.lookupUri
            }
            if (callLog.displayNameSource != record.displayNameSource) {
                callLog.displayNameSource = record.displayNameSource
            }
            // The preferred SIM follows the record's SIM account slot, or -1 when the record has
            // none. Example: preferredSim 0 with a record on slot 1 becomes 1, and a record
            // without simAccount turns 0 into -1.
            val preferredSim = callLog.preferredSim
            val simAccount = record.simAccount
            val noSlot = -1
            if (preferredSim != (if (simAccount != null) simAccount.slotId else -1)) {
                callLog.preferredSim = if (simAccount != null) simAccount.slotId else noSlot
            }
        }
    }

    /**
     * Writes cached caller details of every leaf entry back to the provider and returns the summed
     * row count of the batch. The count is 0 when applyBatch throws.
     */
    fun updateCallLogs(logs: ArrayList<BaseCallLog>): Int {
        val flattened = flattenGroups(logs)
        val idList = ArrayList<Long>(flattened.size)
        for (log in flattened) {
            idList.add(log.id)
        }
        // The entries' ids are dropped from the search cache before the provider rows are
        // rewritten.
        callLogCache.deleteCallLogs(idList)
        val galsaLioModel = carrierInfo as GalsaLioModel
        val spamReportable = galsaLioModel.canReportSpam() && galsaLioModel.isGalsaLioAvailable()
        // spam_report is written only when spam reporting is not both permitted and available, and
        // then only for levels of -1 or above.
        val blockIsInvalid = !spamReportable
        val numberMap = HashMap<Pair<String?, String?>, ContentValues>()
        val idMap = HashMap<Long, ContentValues>()
        for (log in flattened) {
            val number = log.number
            // Entries without a number get no update at all.
            if (TextUtils.isEmpty(number)) continue
            val values = ContentValues()
            if (!TextUtils.isEmpty(log.cachedName)) {
                values.put("name", log.cachedName)
            } else {
                values.putNull("name")
            }
            values.put("numbertype", log.cachedNumberType)
            if (!TextUtils.isEmpty(log.cachedNumberLabel)) {
                values.put("numberlabel", log.cachedNumberLabel)
            } else {
                values.putNull("numberlabel")
            }
            val lookupUri = log.cachedLookupUri
            if (lookupUri != null) {
                values.put("lookup_uri", lookupUri.toString())
            } else {
                values.putNull("lookup_uri")
            }
            if (!TextUtils.isEmpty(log.cachedMatchedNumber)) {
                values.put("matched_number", log.cachedMatchedNumber)
            } else {
                values.putNull("matched_number")
            }
            if (!TextUtils.isEmpty(log.cachedNormalizedNumber)) {
                values.put("normalized_number", log.cachedNormalizedNumber)
            } else {
                values.putNull("normalized_number")
            }
            values.put("photo_id", log.cachedPhotoId)
            val photoUri = log.cachedPhotoUri
            if (photoUri != null) {
                values.put("photo_uri", photoUri)
            } else {
                values.putNull("photo_uri")
            }
            if (!TextUtils.isEmpty(log.cachedFormattedNumber)) {
                values.put("formatted_number", log.cachedFormattedNumber)
            } else {
                values.putNull("formatted_number")
            }
            values.put("contactid", log.contactId)
            if (blockIsInvalid && -1 <= log.galsaLioLevel) {
                values.put("spam_report", log.galsaLioLevel)
            }
            if (!TextUtils.isEmpty(log.cachedCityId)) {
                values.put("cityid", log.cachedCityId)
            } else {
                values.putNull("cityid")
            }
            val rallaTorData = log.rallaTorData
            // Smart call entries and unsaved named numbers are updated by id, the rest by number
            if (log.type == 6 && rallaTorData.hasInfo() || (log.contactId == 0L && !TextUtils.isEmpty(log.cachedName))) {
                values.put("sec_rallator", rallaTorData.toString())
                idMap[log.id] = values
            } else {
                val key = Pair.create(number, log.countryIso)
                if (!numberMap.containsKey(key)) {
                    numberMap[key] = values
                }
            }
        }
        val operations = ArrayList<ContentProviderOperation>()
        // Each id-keyed id is mapped through CursorMapper and the results are joined with commas.
        // The number-keyed consumer receives this string along with the provider and the shared
        // operation list.
        val idString = idMap.keys.stream().map(CursorMapper(0, false)).map { it as CharSequence }.collect(Collectors.joining(","))
        // The number-keyed operations are added before the id-keyed ones, so they run first within
        // the batch.
        numberMap.forEach(CallLogUpdateConsumer(callLogDataSource, idString, operations))
        idMap.forEach(CallLogUpdateCollector(callLogDataSource, operations))
        var updatedCount = 0
        try {
            val result = callLogDataSource.resolver.applyBatch("logs", operations)
            for (res in result) {
                // A result without a count adds 0.
                updatedCount += res.count ?: 0
            }
        } catch (ex: Exception) {
            Logger2.error(ex, "CallLogsProviderDataSource", "updateCallLogs")
        }
        return updatedCount
    }

    /**
     * Returns "" for null or empty input. Values containing "@" or its URL-encoded form "%40" are
     * returned as given, so they are never formatted as phone numbers. Otherwise the entry's
     * countryIso is used, falling back to the resolver's country when that is empty.
     */
    fun formatPhoneNumber(number: String?, countryIso: String?): String? {
        if (number == null || number.isEmpty()) return ""
        if (!number.contains("@") && !number.contains("%40")) {
            val country = if (countryIso != null && countryIso.isNotEmpty()) countryIso
            else (regionProvider as CountryCodeResolver).countryIso
            return PhoneNumberUtils.formatNumber(number, null, country)
        }
        return number
    }

    /**
     * Returns null for a null or empty number. A value matching the e-mail pattern is looked up by
     * address, and anything else is looked up by phone number. The two data source calls take
     * requestType and callType in different orders.
     */
    fun lookupCallerInfo(number: String?, requestType: Int, callType: Long): ContactRecord? {
        val record: ContactRecord?
        if (number == null || number.isEmpty()) {
            record = null
        } else if (Patterns.EMAIL_ADDRESS.matcher(number).matches()) {
            Logger2.info("CallLogsCommonModel", "EmailAddress ltn $number")
            record = callerIdDataSource.getDataViaEmail(number, requestType, callType)
        } else {
            var dataSourceUri: Uri? = null
            // With LTN caller-ID matching on, a number longer than the contacts match length and
            // holding at least one digit gets a lookup URI with that length appended. Example:
            // match length 7 and number 01012345678 (11 chars) give
            // .../phone_lookup_n_enterprise/7. A shorter number, or one without digits, keeps a
            // null URI and the data source chooses.
            if (CscFeatureUtil.getEnableLTNCallerIDMatch()) {
                val matchLength = (telephonyInfo as TelephonyModel).getContactsMatchLength()
                var hasDigit = false
                for (ch in number) {
                    if (Character.isDigit(ch)) {
                        hasDigit = true
                        break
                    }
                }
                // Numbers longer than the match length are looked up with that length
                if (number.length > matchLength && hasDigit) {
                    dataSourceUri = Uri.parse("content://com.android.contacts/phone_lookup_n_enterprise")
                        .buildUpon().appendEncodedPath(matchLength.toString()).build()
                }
                Logger2.info("CallLogsCommonModel", "updateCallLogViaContact ltn $number $matchLength ${number.length} $dataSourceUri")
            }
            record = callerIdDataSource.getDataViaPhoneNumber(number, callType, requestType, dataSourceUri)
        }
        return record
    }

    /**
     * True only when the IMS op style is XAA, the named package is installed, the device is not in
     * multi-SIM state, and the operator name of slot 0 or slot 1 equals the fixed name.
     */
    fun isGoogleFiSim(): Boolean {
        val condition = "XAA" == CscFeatureUtil.getImsOpStyle() &&
            PackageManagerUtil.isAppInstalled("com.samsung.vvm") &&
            !(simState as SimModel).isMultiSimInserted
        return condition && ("Google Fi" == (telephonyInfo as TelephonyModel).getSimOperatorName2(0) ||
            "Google Fi" == (telephonyInfo as TelephonyModel).getSimOperatorName2(1))
    }

    /**
     * Fills the contact columns of a call-log row, caching lookups per number in numberMap.
     * containsKey is checked rather than the value, so a cached null "not found" is reused without
     * another lookup. A missing "number" is looked up as "".
     */
    fun fillContactValues(value: ContentValues, numberMap: MutableMap<String, ContactRecord?>): ContentValues {
        val number = value.getAsString("number") ?: ""
        val cachedRecord = if (numberMap.containsKey(number)) {
            numberMap[number]
        } else {
            lookupCallerInfo(number, -1, -1L).also { numberMap[number] = it }
        }
        // Not found: the text columns get "" and the ids 0. A found record with empty text fields
        // gets SQL NULL instead.
        if (cachedRecord == null) {
            value.put("contactid", 0)
            value.put("name", "")
            value.put("numbertype", 0)
            value.put("numberlabel", "")
            value.put("matched_number", "")
            value.put("photo_id", 0)
            value.put("photo_uri", "")
            value.put("lookup_uri", "")
            value.put("normalized_number", "")
        } else {
            val name = cachedRecord.name
            if (name == null || name.isEmpty()) {
                value.putNull("name")
            } else {
                value.put("name", cachedRecord.name)
            }
            val label = cachedRecord.numberLabel
            if (label == null || label.isEmpty()) {
                value.putNull("numberlabel")
            } else {
                value.put("numberlabel", cachedRecord.numberLabel)
            }
            // lookup_uri becomes null when the record has no lookup URI.
            value.put("lookup_uri", cachedRecord.lookupUri?.toString())
            val matchedNumber = cachedRecord.matchedNumber
            if (matchedNumber == null || matchedNumber.isEmpty()) {
                value.putNull("matched_number")
            } else {
                value.put("matched_number", cachedRecord.matchedNumber)
            }
            val normalized = cachedRecord.normalizedNumber
            if (normalized == null || normalized.isEmpty()) {
                value.putNull("normalized_number")
            } else {
                value.put("normalized_number", cachedRecord.normalizedNumber)
            }
            value.put("photo_id", cachedRecord.photoId)
            value.put("photo_uri", cachedRecord.photoUri)
            value.put("contactid", cachedRecord.contactId)
        }
        return value
    }

    /**
     * Enriches one entry in place and returns it. A group header is handled by enriching its
     * members as a batch and then rebuilding it from them, and none of the per-entry steps below
     * run on the header itself.
     */
    fun enrichCallLog(originLog: BaseCallLog, callType: Long, requestType: Int): BaseCallLog {
        if (originLog.groupCallLogList.isNotEmpty()) {
            enrichCallLogs(originLog.groupCallLogList, callType, requestType)
            mergeGroupCallLog(originLog)
            return originLog
        }
        val number = originLog.number
        applyContactInfo(originLog, lookupCallerInfo(number, requestType, callType))
        if (number != null && number.isNotEmpty()) {
            val formatted = originLog.cachedFormattedNumber
            if (formatted == null || formatted.isEmpty()) {
                originLog.cachedFormattedNumber = formatPhoneNumber(number, originLog.countryIso)
            }
        }
        // The SIM slot is resolved after the contact step. It depends only on the entry's account
        // fields, not on the lookup result.
        updateSimSlot(originLog)
        // The key for the smart-call, CNAP, spam and ecid lookups below is the first element of
        // the pair this call returns.
        val normalized = com.bumptech.glide.d_2.f0(number).first as String
        // Smart-call and CNAP data are only fetched for entries that matched no contact.
        if (hasNoContact(originLog)) {
            if (isRallaTorLog(originLog)) {
                originLog.rallaTorData = RallaTorDataSource.getRallaTorData(normalized, RallaTorLookup(rallaTorRepository, 1))
            }
            if (PackageManagerUtil.isSystemApp("com.sec.android.yellowpage")) {
                val cnapName = (yellowPageLookup as YellowPageDataSource).lookupCnapName(normalized)
                if (cnapName != null && cnapName.isNotEmpty()) {
                    originLog.cnapName = cnapName
                }
            }
        }
        val callerName = originLog.rallaTorData.callerName
        // A smart-call caller name replaces cachedName only when no contact matched, so contact
        // names always take precedence.
        if (hasNoContact(originLog) && callerName.isNotEmpty()) {
            originLog.cachedName = callerName
        }
        // Spam level and city id are filled only under the CHN op style. The city id is fetched
        // only when none is cached yet.
        if (CscFeatureUtil.isOpStyleCHN()) {
            if ((callSettings as SettingModelImpl).isSpamCallEnabled()) {
                val reportLevel = (galsaLioSource as GalsaLioDataSource).getOfflineReportLevel(normalized)
                // Levels -2, 0 and -3 leave the existing galsaLioLevel unchanged.
                if (reportLevel != -2 && reportLevel != 0 && reportLevel != -3) {
                    originLog.galsaLioLevel = reportLevel
                }
            }
            if (TextUtils.isEmpty(originLog.cachedCityId)) {
                originLog.cachedCityId = geocoder.getCityId(originLog.number).get() as String?
            }
        }
        // ecid data is kept only when the feature is on and no contact matched. In every other
        // case it is cleared to null, even if it was set before.
        if (CscFeatureUtil.getEnableEcid() && hasNoContact(originLog)) {
            Logger2.info("CallLogsCommonModel", "ecid")
            val accountInfo = AccountInfo(Logger2.getContext(), normalized)
            // Assigned only when it differs, so an equal AccountInfo is not replaced.
            if (accountInfo != originLog.ecidCallData) {
                originLog.ecidCallData = accountInfo
                Logger2.info("CallLogsCommonModel", "ecid update $normalized")
            }
        } else {
            originLog.ecidCallData = null
        }
        return originLog
    }

    /**
     * Batch form of enrichCallLog. It mutates the given entries in place and returns the same
     * list. Groups are flattened one level only, unlike flattenGroups.
     */
    fun enrichCallLogs(originLog: List<BaseCallLog>, callType: Long, requestType: Int): List<BaseCallLog> {
        val numberGroups = HashMap<String?, ArrayList<BaseCallLog>>()
        val groups = ArrayList<BaseCallLog>()
        val rallaTorNumbers = HashSet<String?>()
        val yellowPageEnabled = PackageManagerUtil.isSystemApp("com.sec.android.yellowpage")
        val ecidEnabled = CscFeatureUtil.getEnableEcid()
        val spamEnabled = (callSettings as SettingModelImpl).isSpamCallEnabled()
        val flattened = ArrayList<BaseCallLog>()
        for (log in originLog) {
            val subList = if (log.groupCallLogList.isNotEmpty()) {
                groups.add(log)
                log.groupCallLogList
            } else {
                listOf(log)
            }
            flattened.addAll(subList)
        }
        // Entries are bucketed by number, and a null number is its own key. This lets
        // CallLogGroupTask handle each number's entries together. Numbers of entries still needing
        // smart-call data are collected for one batched lookup.
        for (log in flattened) {
            val number = log.number
            if (!numberGroups.containsKey(number)) {
                numberGroups[number] = ArrayList()
            }
            val bucket = numberGroups[number]
            bucket!!.add(log)
            if (isRallaTorLog(log)) {
                rallaTorNumbers.add(number)
            }
        }
        // Buckets run on the parallel stream, so one bucket's entries may be processed on another
        // thread than the caller's. The feature flags are read once above and handed to every
        // task.
        numberGroups.values.parallelStream().forEach(
            ConsumerAdapter(CallLogGroupTask(this, callType, requestType, yellowPageEnabled, ecidEnabled, spamEnabled), 7)
        )
        for (group in groups) {
            mergeGroupCallLog(group)
        }
        if (rallaTorNumbers.isNotEmpty()) {
            val rallaTorRepo = rallaTorRepository
            // Numbers are normalized, deduplicated and stripped of empty results before the
            // lookup. Example: "010-1234" and "0101234" both become 0101234 and are queried once.
            val smartNumbersList = ArrayList(rallaTorNumbers).filterNotNull()
            val normalizedList = ArrayList<String>(smartNumbersList.size)
            for (num in smartNumbersList) {
                normalizedList.add(PhoneNumberUtils.normalizeNumber(num))
            }
            val listForPlaintext = normalizedList.distinct().filter { it.length > 0 }.toList()
            Logger2.info("RallaTorModel", "getRallaTorData: ${listForPlaintext.size}")
            var result: Map<String, RallaTorData?> = emptyMap()
            if ((CoroutineUtils.isRallaTorSupported() || CoroutineUtils.isRallaTorAvailable()) && listForPlaintext.isNotEmpty()) {
                // When the repository reports smart-call enabled, each number is asked of the
                // settings source one by one, but only if WhoWho is enabled, otherwise the result
                // stays empty. Without it, the provider is queried once for all numbers.
                if (rallaTorRepo.isRallaTorEnabled()) {
                    val dataSource = rallaTorRepo.rallaTorSettings
                    result = if (!AppServices.isWhoWhoEnabled()) {
                        Logger2.debug("RallaTorWhoWhoDataSource", "getRallaTorData disabled")
                        emptyMap()
                    } else {
                        val dataMap = HashMap<String, RallaTorData?>()
                        for (num in listForPlaintext) {
                            dataMap[num] = dataSource.getRallaTorData(num)
                        }
                        dataMap
                    }
                } else {
                    val provider = rallaTorRepo.rallaTorProvider
                    val cursorResult = HashMap<String, RallaTorData?>()
                    try {
                        provider.contentResolver.query(
                            RallaTorUris.callerListUri,
                            RallaTorUris.contactColumns,
                            "phoneNumber like ? ",
                            arrayOf(listForPlaintext.joinToString(","), "false", "false", "false", "true"),
                            null as String?
                        ).use { cursor ->
                            if (cursor != null && cursor.count > 0) {
                                Logger2.info("RallaTorProviderDataSource", "getMultipleRallaTorData count: " + cursor.count)
                                while (cursor.moveToNext()) {
                                    val data = app.rallator.RallaTorDataSource.parseCallInfo(cursor)
                                    // Results are keyed by the provider's phoneNumber column,
                                    // which is what the matching loop below looks up by normalized
                                    // number.
                                    cursorResult[cursor.getString(cursor.getColumnIndexOrThrow("phoneNumber"))] = data
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        // A failed query keeps whatever rows were already read, so some numbers
                        // may get no data.
                        ex.printStackTrace()
                    }
                    result = cursorResult
                }
            }
            // Every flattened entry, group members included, is matched here.
            for (log in flattened) {
                val normalized = PhoneNumberUtils.normalizeNumber(log.number)
                // Data is attached only to entries that still lack smart-call info and have no
                // contact, and only when the lookup returned their normalized number.
                if (isRallaTorLog(log) && hasNoContact(log) && result.containsKey(normalized)) {
                    log.rallaTorData = result[normalized] as RallaTorData
                }
            }
        }
        // Runs for every entry even when no smart-call lookup ran, so names from CallLogGroupTask
        // also reach cachedName.
        for (log in flattened) {
            val callerName = log.rallaTorData.callerName
            if (hasNoContact(log) && callerName.isNotEmpty()) {
                log.cachedName = callerName
            }
        }
        // Headers are merged again because the member names set above feed the joined cachedName.
        for (group in groups) {
            mergeGroupCallLog(group)
        }
        return originLog
    }

    /**
     * Rebuilds a group header from its members and replaces the list with a sorted copy. An empty
     * group is left untouched. The first member after sorting supplies id, type, account and
     * feature fields.
     */
    fun mergeGroupCallLog(groupCallLog: BaseCallLog) {
        val groupSize = groupCallLog.groupCallLogList.size
        if (groupSize <= 0) return
        groupCallLog.groupCallLogList = groupCallLog.groupCallLogList.sortedWith(SortComparator(14))
        val firstItem = groupCallLog.groupCallLogList[0]
        groupCallLog.id = firstItem.id
        groupCallLog.cachedNumberType = firstItem.cachedNumberType
        groupCallLog.cachedNumberLabel = firstItem.cachedNumberLabel
        groupCallLog.type = firstItem.type
        groupCallLog.logType = firstItem.logType
        groupCallLog.groupCallId = firstItem.groupCallId
        groupCallLog.phoneAccountComponentName = firstItem.phoneAccountComponentName
        groupCallLog.phoneAccountId = firstItem.phoneAccountId
        groupCallLog.features = firstItem.features
        groupCallLog.secCMCDevice = firstItem.secCMCDevice
        // date is the minimum of one member property and duration is the maximum of the other
        // minus that minimum, divided by 1000. Example: 1,000,000 and 1,090,000 give date
        // 1,000,000 and duration 90.
        val minDate = groupCallLog.groupCallLogList.stream().mapToLong(CallDateProperty(0)).min().asLong
        val maxDate = groupCallLog.groupCallLogList.stream().mapToLong(CallDateProperty(1)).max().asLong
        groupCallLog.date = minDate
        groupCallLog.duration = (maxDate - minDate) / 1000
        // Formatted numbers are joined only until the first missing one
        val formattedBuilder = StringBuilder()
        for (i in 0 until groupSize) {
            val formatted = groupCallLog.groupCallLogList[i].cachedFormattedNumber
            if (formatted.isNullOrEmpty()) break
            if (i > 0) {
                formattedBuilder.append(", ")
            }
            formattedBuilder.append(formatted)
        }
        groupCallLog.cachedFormattedNumber = formattedBuilder.toString()
        // Names, numbers and the data columns are joined over all members with ", ", so their
        // positions line up with the sorted member order.
        groupCallLog.cachedName = groupCallLog.groupCallLogList.joinToString(", ", transform = ColumnValueExtractor.DISPLAY_NAME_EXTRACTOR)
        groupCallLog.number = groupCallLog.groupCallLogList.joinToString(", ", transform = ColumnValueExtractor.NUMBER_EXTRACTOR)
        // The header takes the contactId of the first member in sorted order that has a contact,
        // or 0 when none do.
        groupCallLog.contactId = 0
        var contactRef: BaseCallLog? = null
        for (member in groupCallLog.groupCallLogList) {
            if (member.contactId == 0L) continue
            contactRef = member
            break
        }
        if (contactRef != null) {
            groupCallLog.contactId = contactRef.contactId
        }
        groupCallLog.data1 = groupCallLog.groupCallLogList.joinToString(", ", transform = ColumnValueExtractor.EXTRA_FIELD_2_EXTRACTOR)
        groupCallLog.data3 = groupCallLog.groupCallLogList.joinToString(", ", transform = ColumnValueExtractor.EXTRA_FIELD_3_EXTRACTOR)
        groupCallLog.data4 = groupCallLog.groupCallLogList.joinToString(", ", transform = ColumnValueExtractor.EXTRA_FIELD_4_EXTRACTOR)
    }

    /**
     * Sets simCardId and simCardIdForIcon from the entry's ICC id, which is secIccId and falls
     * back to phoneAccountId. Nothing changes unless multi-SIM or CMC is on, the id is non-empty
     * and the component is one of the three accepted ones.
     */
    fun updateSimSlot(callLog: BaseCallLog) {
        val componentName = callLog.phoneAccountComponentName ?: ""
        val serialId = callLog.secIccId ?: callLog.phoneAccountId ?: ""
        var shouldUpdate = (simAvailable || cmcEnabled) && serialId.isNotEmpty()
        if (shouldUpdate) {
            shouldUpdate = "com.android.phone/com.android.services.telephony.TelephonyConnectionService" == componentName ||
                    "com.samsung.android.messaging/com.samsung.android.messaging.ui.view.main.WithActivity" == componentName ||
                    "com.samsung.android.mdecservice" == componentName
        }
        if (shouldUpdate) {
            // The cached serials are read only when one of them is still null, so later calls
            // reuse them.
            if (simAvailable && (simSerial0 == null || simSerial1 == null)) {
                updateSimSerial2()
            }
            if (cmcEnabled && (cmcSimSerial0 == null || cmcSimSerial1 == null)) {
                updateCmcSimSerial()
            }
            when {
                matchesNumberSuffix(serialId, simSerial0) -> {
                    callLog.simCardId = 0
                    callLog.simCardIdForIcon = 0
                }
                matchesNumberSuffix(serialId, simSerial1) -> {
                    callLog.simCardId = 1
                    callLog.simCardIdForIcon = 1
                }
                matchesNumberSuffix(serialId, cmcSimSerial0) -> {
                    callLog.simCardId = 0
                    callLog.simCardIdForIcon = 2
                }
                matchesNumberSuffix(serialId, cmcSimSerial1) -> {
                    callLog.simCardId = 1
                    callLog.simCardIdForIcon = 3
                }
                else -> {
                    callLog.simCardId = -1
                    callLog.simCardIdForIcon = -1
                }
            }
        }
    }

    /**
     * The ICC ids are re-read only while multi-SIM is present. Otherwise the previous values
     * remain, including null.
     */
    fun updateSimSerial2() {
        simAvailable = (simState as SimModel).isMultiSimInserted
        if (simAvailable) {
            val telephonyModel = telephonyInfo as TelephonyModel
            simSerial0 = telephonyModel.getIccId(0)
            simSerial1 = telephonyModel.getIccId(1)
        }
        // The serials are logged through the debug-level helper below.
        ModelNameUtils.concatStringsThree("updateSimSerial ", simSerial0, " ", simSerial1, "CallLogsCommonModel")
    }

    /**
     * Same pattern as updateSimSerial2, but for the CMC setting's slot ICC ids.
     */
    fun updateCmcSimSerial() {
        val cmcSettings = simCardInfo as CmcSettingManager
        cmcEnabled = cmcSettings.isCmcEnabled()
        if (cmcEnabled) {
            cmcSimSerial0 = cmcSettings.getSimIccidOnPd(0)
            cmcSimSerial1 = cmcSettings.getSimIccidOnPd(1)
        }
        ModelNameUtils.concatStringsThree("updateSimSerial(cmc pd) ", cmcSimSerial0, " ", cmcSimSerial1, "CallLogsCommonModel")
    }
}

/** ContactRecord.simAccount's slot is named simSlot; the preferred-SIM sync above reads it as slotId. */
private val com.samsung.android.dialtacts.model.data.SimAccountInfo.slotId: Int
    get() = simSlot

/**
 * The five-part form the SIM-serial updates above call: a1 to a4 form the message, a5 is the tag
 * (as in ModelNameUtils.logWarningConcat). Logged at debug level since the parts are SIM serials.
 */
private fun ModelNameUtils.concatStringsThree(a1: String, a2: String?, a3: String, a4: String?, a5: String) {
    // String concatenation turns a null part into the text "null" rather than failing.
    Logger2.debug(a5, a1 + a2 + a3 + a4)
}

/** The offline spam report level, stored in the log's galsaLio column (calllog4's copy names it reportLevel). */
private var BaseCallLog.galsaLioLevel: Int
    get() = galsaLio
    set(value) {
        // Writing the level writes galsaLio directly, so enrichCallLog's updates reach the
        // spam_report value that updateCallLogs writes.
        galsaLio = value
    }

/** The smart-call caller name, read in property form (RallaTorData declares it as getCallerName()). */
private val RallaTorData.callerName: String
    get() = getCallerName()
