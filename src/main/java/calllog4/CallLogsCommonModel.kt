/*
 * Keeps call-log rows in step with contact, smart-call (RallaTor), spam, city and SIM data, and
 * writes the refreshed cached columns back to the provider in one batch. updateCallLogInfo
 * enriches a single log in place. updateRallaTorData does the same for a list: it flattens groups,
 * runs per-number work in parallel, then batch-looks-up numbers still lacking RallaTor data, and
 * rebuilds each group's summary through updateGroupCallLog. updateCallLogs turns enriched logs
 * into ContentValues and applies them. Slot matching reads the four shared CallLogSimInfo fields,
 * which hold nulls until updateSimInfo fills them.
 */
package calllog4

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.Pair
import android.util.Patterns
import app.Logger2
import app.PhoneNumbers
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.calllog3.CallLogDataSource
import app.calllog3.CallLogUpdateConsumer
import app.calllog3.ContentOperationsCollector
import app.calllog4.BaseCallLog
import app.calllog4.CallLogSimInfo
import app.callhistory.ActionConsumer
import collectionutil.CollectionUtils
import app.collection.ListSorter
import app.yellowpage.YellowPageDataSource as ContactCache
import app.contact.ContactEventListener as ManagedSource
import app.data.PhoneLookupModel
import app.dialer.support2.ResultHandler
import app.factory3.CommonUtils
import app.filter.ContactInfo
import app.geomodel.BlockedCallRepository
import app.geomodel.CountryCodeResolver
import app.indexed.IndexedPair
import app.location.NumberLocationModel
import app.text.DebugLog
import app.settings.SuspendMarker
import app.ecid.EcidContacts
import app.rallator.RallaTorUtil
import callerinfo.RallaTorContract
import app.braravio.RallaTorProviderDataSource
import app.valdavo.SortComparator
import app.spam.data.GalsaLioSource
import app.spam.data.SpamCallDataSource
import app.spam.CarrierInfoHolder as StoreSource
import app.support.SupportUtils
import app.tag2.TagDataSource
import app.api.ApiListener
import app.telephony.TelephonyModel as TelephonyListener
import app.common.PackageManagerUtil
import app.sim2.SimModel
import welnetix.search.WelnetixSearchDataSource
import com.samsung.android.dialtacts.model.data.ContactCallInfo
import com.samsung.android.dialtacts.model.data.RallaTorData
import java.util.stream.Collectors
import app.braravio.RallaTorLookup
import app.braravio.RallaTorDataSource as RallaTorModel

/**
 * Several constructor parameters are typed as interfaces but are cast to concrete types by the
 * private extensions at the end of the file (SimModel, CmcSetting, SettingModel, GalsaLioModel,
 * SpamCallDataSource, CountryCodeResolver). Passing any other implementation makes those reads
 * throw ClassCastException when they run.
 */
class CallLogsCommonModel(
    val provider: CallLogDataSource,
    val simManager: TelephonyListener,
    val regionProvider: BlockedCallRepository,
    val callLogSource: PhoneLookupModel,
    val yellowPageManager: ContactCache,
    val rallaTorManager: RallaTorModel,
    val featureManager: SuspendMarker,
    val settingsManager: ApiListener,
    val callLogRepository: WelnetixSearchDataSource,
    val spamManager: GalsaLioSource,
    val simInfoProvider: ManagedSource,
    val preferenceManager: StoreSource,
    val locationProvider: TagDataSource,
    val cityLookup: NumberLocationModel
) : ButtonFrameMargin {
    /**
     * Read once at construction and again by updateSimInfo. applyPhoneAccountInfo does nothing
     * unless this flag or hasPdSimInfo is true.
     */
    var hasSimInfo: Boolean = settingsManager.isMultiSimInserted
    /**
     * Secondary-device counterpart of hasSimInfo. When true, applyPhoneAccountInfo also matches
     * against pdSim1Info and pdSim2Info.
     */
    var hasPdSimInfo: Boolean = simInfoProvider.hasMultipleSecondaryDevices
    /**
     * Local slots 0 and 1. updateSimInfo writes the ICCID into simNumber and the slot's phone
     * number into simIdentifier. The objects are reused and changed in place, never replaced.
     */
    val sim1Info = CallLogSimInfo(null, null)
    val sim2Info = CallLogSimInfo(null, null)
    /**
     * Slots 0 and 1 of the secondary device. They are filled only while hasPdSimInfo is true, and
     * they keep their last values once it turns false.
     */
    val pdSim1Info = CallLogSimInfo(null, null)
    val pdSim2Info = CallLogSimInfo(null, null)

    /**
     * Returns the sum of the per-operation counts from applyBatch. If the batch throws, it returns
     * 0, because nothing is added until the whole batch has returned. Only leaf logs are written;
     * group rows themselves never produce an operation.
     */
    fun updateCallLogs(logs: ArrayList<BaseCallLog>): Int {
        var updateCount = 0
        
        // Flatten logs
        val flattenedLogs = ArrayList<BaseCallLog>()
        for (log in logs) {
            // Groups are flattened recursively, so nested groups contribute only their leaves,
            // while a plain log contributes itself.
            val list = if (log.groupCallLogList.isNotEmpty()) {
                flattenCallLogs(log.groupCallLogList)
            } else {
                SupportUtils.singletonListOf(log)
            }
            ListSorter.addAllTo(list, flattenedLogs)
        }

        // Holds the ids of every flattened log, including logs that the loop below skips for an
        // empty number.
        val keys = ArrayList<Long>(CollectionUtils.collectionSizeOrDefault(flattenedLogs, 10))
        for (log in flattenedLogs) {
            keys.add(log.callLogId)
        }
        // This runs for every id before any values are built, so it is not conditional on a log
        // producing an update.
        callLogRepository.deleteCallLogs(keys)

        // Read once for the whole batch. While it is true, no spam_report column is written for
        // any log.
        val isSpam = preferenceManager.isGalsaLioEnabled

        val phoneValuesMap = HashMap<Pair<String?, String?>, ContentValues>()
        val rallaTorValuesMap = HashMap<Long, ContentValues>()

        for (log in flattenedLogs) {
            val number = log.number
            // A log with a null or empty number yields no ContentValues and no operation.
            if (TextUtils.isEmpty(number)) continue

            val values = ContentValues()

            // The string columns here store NULL for both null and empty cached values, so a
            // cached "" is written as NULL, not as an empty string.
            if (!TextUtils.isEmpty(log.cachedName)) {
                values.put("name", log.cachedName)
            } else {
                values.putNull("name")
            }

            // numbertype, photo_id and contactid are written unconditionally, whatever their
            // value.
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

            // spam_report is written only when isGalsaLioEnabled is false and the value is -1 or
            // higher. Otherwise the column is left out, so the stored value is not touched.
            if (!isSpam && -1 <= log.galsaLio) {
                // For example, a galsaLio of 2 or -1 is written, but -2 leaves the column out of
                // the update entirely.
                values.put("spam_report", log.galsaLio)
            }

            if (!TextUtils.isEmpty(log.cachedCityId)) {
                values.put("cityid", log.cachedCityId)
            } else {
                values.putNull("cityid")
            }

            // A log goes to the per-id map when its callType is 6 and its RallaTorData has info,
            // or when it has no contact (contactId 0) but has a cached name. For example,
            // contactId 0 with cachedName "Shop" becomes a per-id update carrying sec_rallator.
            // All other logs are keyed by number and country ISO instead.
            val rallaTorData = log.rallaTorData
            if ((log.callType == 6 && rallaTorData.hasInfo()) ||
                (log.contactId == 0L && !TextUtils.isEmpty(log.cachedName))
            ) {
                // The stored column value is the string form of RallaTorData, produced by its
                // toString().
                values.put("sec_rallator", rallaTorData.toString())
                rallaTorValuesMap[log.callLogId] = values
            } else {
                // The key is (number, countryIso), and the first log in flattened order wins. A
                // later log with the same number and ISO is dropped, so only one ContentValues is
                // kept per key.
                val key = Pair.create<String?, String?>(number, log.countryIso)
                if (!phoneValuesMap.containsKey(key)) {
                    phoneValuesMap[key] = values
                }
            }
        }

        val ops = ArrayList<ContentProviderOperation>()

        // Ids are joined with commas in HashMap iteration order, which is not sorted. For example,
        // ids 12 and 40 give "12,40" or "40,12". The string is handed to CallLogUpdateConsumer
        // together with each per-number entry.
        val ids = rallaTorValuesMap.keys.stream()
            .map { it.toString() }
            .collect(Collectors.joining(","))

        // All per-number operations enter ops before any per-id operation.
        // ContentResolver.applyBatch runs the operations in list order.
        phoneValuesMap.forEach(CallLogUpdateConsumer(provider, ids, ops))
        rallaTorValuesMap.forEach(ContentOperationsCollector(provider, ops))

        try {
            val affectedCounts = provider.resolver.applyBatch("logs", ops)
            val length = affectedCounts.size
            for (opIndex in 0 until length) {
                val result = affectedCounts[opIndex].count
                // ContentProviderResult.count is null for results that carry no count, and such
                // results add 0.
                updateCount += result ?: 0
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, so callers see a count of 0 rather than an
            // error.
            Logger2.logError(e, "CallLogsProviderDataSource", "updateCallLogs")
        }

        return updateCount
    }

    /**
     * Returns "" for a null or empty number. Addresses containing "@" or its URL-encoded form
     * "%40" come back unchanged, for example "user@host". Any other number is formatted with the
     * given ISO, or with the resolver's country ISO when the given ISO is null or empty.
     * regionProvider must be a CountryCodeResolver.
     */
    fun formatNumber(number: String?, isoDirectly: String?): String {
        if (number == null || number.isEmpty()) return ""
        if (number.contains("@") || number.contains("%40")) return number

        var country = isoDirectly
        if (country == null || country.isEmpty() == true) {
            country = (regionProvider as CountryCodeResolver).countryIso
        }
        return PhoneNumbers.formatNumberWithCountry(number, null, country)
    }

    fun queryContactInfo(emailHash: Int, phoneNumber: String?): ContactInfo? {
        // A null or empty number yields null without any lookup. That null makes applyContactInfo
        // and fillContactValues clear the contact fields.
        return if (phoneNumber != null && phoneNumber.isNotEmpty()) {
            // A value matching the platform email pattern is looked up by email. emailHash and -1
            // are passed through unchanged.
            if (Patterns.EMAIL_ADDRESS.matcher(phoneNumber).matches()) {
                // Match emailOnly
                Logger2.logDebug("CallLogsCommonModel", "EmailAddress ltn $phoneNumber")
                callLogSource.getDataViaEmail(phoneNumber, emailHash, -1L)
            } else {
                var matchDigit: Uri? = null
                if (CscFeatureUtil.getEnableLTNCallerIDMatch()) {
                    // The match-length URI is built only when the number is longer than numDigits
                    // and contains at least one digit. For example, with numDigits 7, "0212345678"
                    // (10 characters) gives ".../phone_lookup_n_enterprise/7", while "12345"
                    // leaves matchDigit null.
                    val numDigits = simManager.getContactsMatchLength()
                    val length = phoneNumber.length
                    
                    var containsDigit = false
                    for (element in phoneNumber) {
                        if (Character.isDigit(element)) {
                            containsDigit = true
                            break
                        }
                    }
                    
                    if (length > numDigits && containsDigit) {
                        matchDigit = Uri.parse("content://com.android.contacts/phone_lookup_n_enterprise")
                            .buildUpon()
                            .appendEncodedPath(numDigits.toString())
                            .build()
                    }
                    Logger2.logDebug("CallLogsCommonModel", CommonUtils.appendWithInt(numDigits, "updateCallLogViaContact ltn ", phoneNumber, " ", " ").append(length).append(" ").append(matchDigit).toString())
                }
                // matchDigit is null whenever the LTN feature is off or the length/digit test
                // fails.
                callLogSource.getDataViaPhoneNumber(phoneNumber, -1L, emailHash, matchDigit)
            }
        } else {
            null
        }
    }

    fun notifyDeleteCallLogs(callLogDates: List<Long>, isMediaSync: Boolean) {
        DebugLog.logWithCount("notifyDeleteCallLogs ", callLogDates.size, "CallLogsCommonModel")
        // An empty list sends nothing at all; only the count is logged.
        if (callLogDates.isNotEmpty()) {
            val intent = Intent("com.samsung.android.callassistant.action.DELETED_CALL_LOG")
            intent.setPackage("com.samsung.android.callassistant")
            intent.putExtra(
                "deleted_call_creation_times",
                CollectionUtils.joinToString(callLogDates, ";", null, null, null, 62)
            )
            intent.putExtra("is_media_sync", isMediaSync)
            val context: Context = Logger2.getContext()
            // The intent is limited to one package by setPackage. It is broadcast only when
            // queryBroadcastReceivers finds a receiver, so nothing is sent when that package has
            // none.
            val receivers: List<ResolveInfo> =
                Logger2.getSystemServices().getPackageManager().queryBroadcastReceivers(intent, 0)
            // Only broadcast when a receiver is installed
            if (receivers.isNotEmpty()) {
                context.sendBroadcast(intent)
            }
        }
    }

    fun fillContactValues(values: ContentValues, numberMap: HashMap<String, ContactInfo?>): ContentValues {
        // A row without a "number" value is treated as "". queryContactInfo returns null for "",
        // so the row gets the cleared defaults below.
        val number = values.getAsString("number") ?: ""
        val info: ContactInfo?
        if (numberMap.containsKey(number)) {
            info = numberMap[number]
        } else {
            // -1 is passed as the emailHash argument for every lookup made through this method.
            info = queryContactInfo(-1, number)
            numberMap[number] = info
        }
        // When there is no match, empty strings and zeros are written rather than NULL. This
        // differs from the found branch, where empty fields become NULL.
        if (info == null) {
            values.put("contactid", 0)
            values.put("name", "")
            values.put("numbertype", 0)
            values.put("numberlabel", "")
            values.put("matched_number", "")
            values.put("photo_id", 0)
            values.put("photo_uri", "")
            values.put("lookup_uri", "")
            values.put("normalized_number", "")
            return values
        }
        val displayName = info.displayName
        if (displayName != null && displayName.length != 0) {
            values.put("name", info.displayName)
        } else {
            values.putNull("name")
        }
        val numberLabel = info.numberLabel
        if (numberLabel != null && numberLabel.length != 0) {
            values.put("numberlabel", info.numberLabel)
        } else {
            values.putNull("numberlabel")
        }
        val lookupUri = info.lookupUri
        // A null lookup URI is stored as NULL through put with a null String.
        values.put("lookup_uri", lookupUri?.toString())
        val matchedNumber = info.matchedNumber
        if (matchedNumber != null && matchedNumber.length != 0) {
            values.put("matched_number", info.matchedNumber)
        } else {
            values.putNull("matched_number")
        }
        val normalizedNumber = info.normalizedNumber
        if (normalizedNumber != null && normalizedNumber.length != 0) {
            values.put("normalized_number", info.normalizedNumber)
        } else {
            values.putNull("normalized_number")
        }
        values.put("photo_id", info.photoId)
        values.put("photo_uri", info.photoUri)
        values.put("contactid", info.contactId)
        return values
    }

    /**
     * Only real logs (not fake calls) with a null or empty uuid are changed; every other log is
     * returned untouched. The log is changed in place, and the same object is returned.
     */
    fun updateCallLogInfo(emailHash: Int, originLog: BaseCallLog): BaseCallLog {
        if (!originLog.isFakeCall && originLog.uuid.isNullOrEmpty()) {
            // For a group, the enrichment runs on its children through updateRallaTorData, and
            // then the group's summary is rebuilt from them.
            if (originLog.groupCallLogList.isNotEmpty()) {
                updateRallaTorData(emailHash, originLog.groupCallLogList)
                updateGroupCallLog(originLog)
                return originLog
            }

            val phoneNumber = originLog.number
            val contactInfo = queryContactInfo(emailHash, phoneNumber)

            // A null result clears the contact fields, so a log whose contact was deleted loses
            // its cached name and photo.
            applyContactInfo(originLog, contactInfo)

            // A formatted number is filled only when none is cached, so an existing formatted
            // number is never replaced here.
            if (!phoneNumber.isNullOrEmpty() && originLog.cachedFormattedNumber.isNullOrEmpty()) {
                originLog.cachedFormattedNumber = formatNumber(phoneNumber, originLog.countryIso)
            }

            applyPhoneAccountInfo(originLog)

            val normalizedNumber = com.bumptech.glide.d_2.f0(phoneNumber).first!!

            // Smart-call data is fetched only for logs without a contact. A null result becomes an
            // empty RallaTorData, so the callerName read below always has an object to read.
            if (originLog.contactId == 0L) {
                if (needsRallaTorLookup(originLog)) {
                    val rallaTorData = RallaTorModel.getRallaTorData(
                        normalizedNumber, RallaTorLookup(rallaTorManager, 0)
                    )
                    originLog.rallaTorData = rallaTorData ?: RallaTorData()
                }
                
                if (Logger2.isPackageInstalled("com.sec.android.yellowpage")) {
                    yellowPageManager.lookup(normalizedNumber)
                }
            }

            val callerName = originLog.rallaTorData.callerName
            // The smart-call caller name replaces cachedName only when there is no contact, so a
            // contact's name always wins.
            if (originLog.contactId == 0L && callerName.length > 0) {
                originLog.cachedName = callerName
            }

            if (CscFeatureUtil.isOpStyle2()) {
                if (featureManager.isSpamCallEnabled) {
                    val spamLevel = spamManager.getGalsaLioLevelOffline(normalizedNumber)
                    // Levels -2, 0 and -3 leave the previous galsaLio in place.
                    if (spamLevel != -2 && spamLevel != 0 && spamLevel != -3) {
                        originLog.galsaLio = spamLevel
                    }
                }

                // The city id is looked up only while it is empty. value() blocks this thread
                // until the location Single yields, and its result must be a String or the cast
                // throws.
                if (TextUtils.isEmpty(originLog.cachedCityId)) {
                    val location = cityLookup.lookupLocation(originLog.number)
                    originLog.cachedCityId = location.value() as String
                }
            }

            // ECID data is looked up only on a supported CSC for logs without a contact. A changed
            // result replaces the stored one, and an equal result leaves it as is.
            if (CscFeatureUtil.isSupportedByCsc() && originLog.contactId == 0L) {
                Logger2.logDebug("CallLogsCommonModel", "ecid")
                val ecidCallData = lookupContact(normalizedNumber)
                if (ecidCallData != originLog.ecidCallData) {
                    originLog.ecidCallData = ecidCallData
                    Logger2.logDebug("CallLogsCommonModel", "ecid update $normalizedNumber")
                    return originLog
                }
            } else {
                // When the CSC is unsupported or the log has a contact, any ECID data is cleared,
                // so a log that gains a contact drops its ECID entry.
                originLog.ecidCallData = null
            }
        }

        return originLog
    }

    /**
     * Returns the same list it was given; all changes are made to the logs in place. The existing
     * uuid and fake-call checks are applied per log inside the later passes.
     */
    fun updateRallaTorData(emailHash: Int, originLog: List<BaseCallLog>): List<BaseCallLog> {
        val callLogsMap = HashMap<String?, ArrayList<BaseCallLog>>()
        val groupCallLogs = ArrayList<BaseCallLog>()
        val phoneNumbers = HashSet<String?>()

        // The three feature flags are read once and handed to every parallel task, so the tasks do
        // not read settings themselves.
        val isYellowPageSupported = Logger2.isPackageInstalled("com.sec.android.yellowpage")
        val isEcidSupported = CscFeatureUtil.isSupportedByCsc()
        val isSpamCallEnabled = featureManager.isSpamCallEnabled

        val flattenedLogs = ArrayList<BaseCallLog>()
        // Unlike flattenCallLogs, this expands only one level: a group's direct children are added
        // as they are. Each group is also recorded so its summary can be rebuilt later.
        for (log in originLog) {
            val list = if (log.groupCallLogList.isNotEmpty()) {
                groupCallLogs.add(log)
                log.groupCallLogList
            } else {
                SupportUtils.singletonListOf(log)
            }
            ListSorter.addAllTo(list, flattenedLogs)
        }

        // Logs are bucketed by raw number, and a null number is a valid key. phoneNumbers collects
        // raw numbers whose logs still need RallaTor data.
        for (log in flattenedLogs) {
            val number = log.number
            if (!callLogsMap.containsKey(number)) {
                callLogsMap[number] = ArrayList()
            }
            callLogsMap[number]!!.add(log)

            if (needsRallaTorLookup(log)) {
                phoneNumbers.add(number)
            }
        }

        // Each bucket is processed as one parallel task, so logs that share a number are never
        // split across tasks. forEach returns only after all tasks finish, so the steps below see
        // their results.
        callLogsMap.values.parallelStream().forEach(
            ActionConsumer(17, CallLogProcessor(
                this, emailHash, isYellowPageSupported, isEcidSupported, isSpamCallEnabled
            ))
        )

        // Groups are rebuilt here from the parallel results and again at the end, so the second
        // rebuild picks up caller names applied after the batch lookup.
        for (groupLog in groupCallLogs) {
            updateGroupCallLog(groupLog)
        }

        // Smart call lookup for numbers without smart call info
        if (phoneNumbers.isNotEmpty()) {
            // Nulls are removed, numbers are normalized, duplicates are merged and empties are
            // dropped. For example, "+1 (555) 010-0000" and "+15550100000" both become
            // "+15550100000" and are looked up once.
            val phoneNumbersList = ArrayList(phoneNumbers)
            val nonNullNumbers = CollectionUtils.filterNotNull(phoneNumbersList)
            val normalizedNumbers = ArrayList<String>(CollectionUtils.collectionSizeOrDefault(nonNullNumbers, 10))
            for (number in nonNullNumbers) {
                normalizedNumbers.add(PhoneNumberUtils.normalizeNumber(number))
            }
            val lookupNumbers = ArrayList<String>()
            for (number in CollectionUtils.distinct(normalizedNumbers)) {
                if (number.length > 0) {
                    lookupNumbers.add(number)
                }
            }
            Logger2.logDebug("RallaTorModel", "getRallaTorData: " + lookupNumbers.size)
            var rallaTorData: Map<String, RallaTorData> = emptyMap()
            // With spam calls disabled, or with no numbers left, the map stays empty and no log
            // changes in the loop below.
            if (RallaTorUtil.isSpamCallEnabled() && lookupNumbers.isNotEmpty()) {
                if (rallaTorManager.useWhoWho()) {
                    val whoWhoSource = rallaTorManager.whoWhoSource
                    // With the WhoWho setting off, rallaTorData stays empty and no log gets new
                    // data.
                    if (!RallaTorUtil.isWhoWhoAgreed()) {
                        Logger2.logInfo("RallaTorWhoWhoDataSource", "getRallaTorData disabled")
                    } else {
                        val result = HashMap<String, RallaTorData>()
                        rallaTorData = result
                        for (number in lookupNumbers) {
                            // whoWhoSource is a RallaTorDataSource2, so this resolves to the
                            // fetchRallaTorData overload without a null fallback. The numbers are
                            // fetched one by one on this thread.
                            result[number] = whoWhoSource.fetchRallaTorData(number)
                        }
                    }
                } else {
                    val providerSource = rallaTorManager.providerSource
                    val result = HashMap<String, RallaTorData>()
                    try {
                        // A single query carries all numbers joined with "," in its first
                        // selection argument. Rows are keyed by their phoneNumber column, and a
                        // repeated number keeps the last row read.
                        providerSource.resolver.query(
                            RallaTorContract.CALL_INFO_URI,
                            RallaTorContract.COLUMNS,
                            "phoneNumber like ? ",
                            arrayOf(java.lang.String.join(",", lookupNumbers), "false", "false", "false", "true"),
                            null
                        ).use { cursor ->
                            if (cursor != null && cursor.count > 0) {
                                Logger2.logDebug(
                                    "RallaTorProviderDataSource",
                                    "getMultipleRallaTorData count: " + cursor.count
                                )
                                while (cursor.moveToNext()) {
                                    val data = RallaTorProviderDataSource.parseRallaTorInfo(cursor)
                                    result[cursor.getString(cursor.getColumnIndexOrThrow("phoneNumber"))] = data
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    rallaTorData = result
                }
            }

            // The map is keyed by normalized numbers, so each log's number is normalized the same
            // way before lookup. Every flattened entry, group children included, is checked here.
            for (log in flattenedLogs) {
                val number = log.number
                val normalizedNumber = PhoneNumberUtils.normalizeNumber(number)
                
                if (!log.isFakeCall && needsRallaTorLookup(log) && log.contactId == 0L && rallaTorData.containsKey(normalizedNumber) && log.uuid.isNullOrEmpty()) {
                    log.rallaTorData = rallaTorData[normalizedNumber]!!
                }
            }
        }

        // Use the smart call caller name for logs without a contact
        for (log in flattenedLogs) {
            // The caller name is applied to every eligible log, including logs whose RallaTor data
            // was set before this call.
            if (!log.isFakeCall && log.uuid.isNullOrEmpty()) {
                val callerName = log.rallaTorData.callerName
                if (log.contactId == 0L && callerName.length > 0) {
                    log.cachedName = callerName
                }
            }
        }

        for (groupLog in groupCallLogs) {
            updateGroupCallLog(groupLog)
        }

        return originLog
    }

    /**
     * An empty group is returned unchanged. Otherwise the children are sorted, and the group takes
     * its scalar fields from the first child after sorting.
     */
    fun updateGroupCallLog(groupCallLog: BaseCallLog) {
        val count = groupCallLog.groupCallLogList.size
        if (count <= 0) return

        val sortedList = ArrayList(
            CollectionUtils.toMutableList(
                CollectionUtils.sortedWith(groupCallLog.groupCallLogList, SortComparator(1))
            )
        )
        // The sorted copy replaces the list, so the children keep this order for the joins below
        // and for later callers.
        groupCallLog.groupCallLogList = sortedList

        val firstLog = sortedList[0] as BaseCallLog
        groupCallLog.callLogId = firstLog.callLogId
        groupCallLog.cachedNumberType = firstLog.cachedNumberType
        groupCallLog.cachedNumberLabel = firstLog.cachedNumberLabel
        groupCallLog.callType = firstLog.callType
        groupCallLog.logType = firstLog.logType
        groupCallLog.groupCallId = firstLog.groupCallId
        groupCallLog.phoneAccountComponentName = firstLog.phoneAccountComponentName
        groupCallLog.phoneAccountId = firstLog.phoneAccountId
        groupCallLog.features = firstLog.features
        groupCallLog.secCMCDevice = firstLog.secCMCDevice

        val dates = ArrayList<Long>(CollectionUtils.collectionSizeOrDefault(groupCallLog.groupCallLogList, 10))
        for (item in groupCallLog.groupCallLogList) {
            dates.add((item as BaseCallLog).date)
        }
        // The group starts at the earliest child start. The null fallback cannot apply here,
        // because the list is known to be non-empty.
        val minDate = CollectionUtils.minOrNull(dates) ?: 0L

        val speedValues = ArrayList<Long>(CollectionUtils.collectionSizeOrDefault(groupCallLog.groupCallLogList, 10))
        for (item in groupCallLog.groupCallLogList) {
            // Each child's end is its date plus its duration times 1000. For example, child A has
            // date 1000000 and duration 30, ending at 1030000; child B has date 1010000 and
            // duration 60, ending at 1070000. The group then gets date 1000000 and duration
            // (1070000 - 1000000) / 1000 = 70.
            speedValues.add((item as BaseCallLog).date + item.duration * 1000)
        }
        val maxSpeed = CollectionUtils.maxOrNull(speedValues) ?: 0L

        groupCallLog.date = minDate
        groupCallLog.duration = (maxSpeed - minDate) / 1000

        val combinedFormattedNumber = StringBuilder()
        // Formatted numbers are joined in sorted order until the first null or empty one, which
        // stops the join. For example, "A", "", "C" gives "A", and an empty first value gives "".
        for (i in 0 until count) {
            val formatted = (groupCallLog.groupCallLogList[i] as BaseCallLog).cachedFormattedNumber
            if (formatted.isNullOrEmpty()) break
            if (i > 0) {
                combinedFormattedNumber.append(", ")
            }
            combinedFormattedNumber.append(formatted)
        }
        groupCallLog.cachedFormattedNumber = combinedFormattedNumber.toString()

        groupCallLog.cachedName = CollectionUtils.joinToString(
            groupCallLog.groupCallLogList, ", ", null, null, ResultHandler(21), 30
        )

        groupCallLog.number = CollectionUtils.joinToString(
            groupCallLog.groupCallLogList, ", ", null, null, ResultHandler(22), 30
        )

        // The group takes the first non-zero child contact id in sorted order, or 0 when no child
        // has one.
        groupCallLog.contactId = 0L
        val firstContact = groupCallLog.groupCallLogList.filterIsInstance<BaseCallLog>().firstOrNull { it.contactId != 0L }
        if (firstContact != null) {
            groupCallLog.contactId = firstContact.contactId
        }

        groupCallLog.data1 = CollectionUtils.joinToString(
            groupCallLog.groupCallLogList, ", ", null, null, ResultHandler(23), 30
        )
        groupCallLog.data3 = CollectionUtils.joinToString(
            groupCallLog.groupCallLogList, ", ", null, null, ResultHandler(24), 30
        )
        groupCallLog.data4 = CollectionUtils.joinToString(
            groupCallLog.groupCallLogList, ", ", null, null, ResultHandler(25), 30
        )
    }

    /**
     * The card id is secIccId, falling back to phoneAccountId. Only the three listed account
     * components are matched. Logs from any other component keep their simCardId and
     * simCardIdForIcon unchanged.
     */
    fun applyPhoneAccountInfo(callLog: BaseCallLog) {
        val phoneAccountComponent = callLog.phoneAccountComponentName ?: ""
        val cardId = callLog.secIccId ?: callLog.phoneAccountId
        val accountAddress = callLog.phoneAccountAddress
        val callLogSimInfo = CallLogSimInfo(cardId, accountAddress)

        if (hasSimInfo || hasPdSimInfo) {
            // When both the card id and callLogSimInfo.simIdentifier are empty, nothing can be
            // matched and the log's slot values are left as they were.
            if ((cardId == null || cardId.isEmpty()) && callLogSimInfo.simIdentifier.isNullOrEmpty()) {
                return
            }

            if (phoneAccountComponent == "com.android.phone/com.android.services.telephony.TelephonyConnectionService" ||
                phoneAccountComponent == "com.samsung.android.messaging/com.samsung.android.messaging.ui.view.main.WithActivity" ||
                phoneAccountComponent == "com.samsung.android.mdecservice"
            ) {
                // The local slots come first and the secondary-device slots are appended only when
                // hasPdSimInfo is set, so a local slot wins when both would match.
                val simList = SupportUtils.arrayListOf(
                    IndexedPair(sim1Info, 0, 0),
                    IndexedPair(sim2Info, 1, 1)
                )

                if (hasPdSimInfo) {
                    simList.add(IndexedPair(pdSim1Info, 0, 2))
                    simList.add(IndexedPair(pdSim2Info, 1, 3))
                }

                // Every slot is tried with matchesPattern before any slot is tried with
                // matchesSuffix, so a weaker suffix match is used only when no pattern match
                // exists.
                var matchedPair = simList.firstOrNull { callLogSimInfo.matchesPattern(it.simInfo) }
                if (matchedPair == null) {
                    matchedPair = simList.firstOrNull { callLogSimInfo.matchesSuffix(it.simInfo) }
                }

                // When nothing matches, both ids become -1.
                callLog.simCardId = matchedPair?.simCardId ?: -1
                callLog.simCardIdForIcon = matchedPair?.simCardIdForIcon ?: -1
            }
        }
    }

    /**
     * Refreshes both flags and copies the current ICCIDs and phone numbers into the shared
     * CallLogSimInfo objects. A slot set whose flag is false is not cleared, so it keeps its
     * earlier values. It must run before applyPhoneAccountInfo can match any slot.
     */
    fun updateSimInfo() {
        hasSimInfo = settingsManager.isMultiSimInserted
        if (hasSimInfo) {
            Logger2.logDebug("CallLogsCommonModel", "updateSimInfo $sim1Info $sim2Info")
            with(simManager) {
                sim1Info.simNumber = getIccId(0)
                sim1Info.simIdentifier = getPhoneNumber2(0)

                sim2Info.simNumber = getIccId(1)
                sim2Info.simIdentifier = getPhoneNumber2(1)
            }
        }

        hasPdSimInfo = simInfoProvider.hasMultipleSecondaryDevices
        if (hasPdSimInfo) {
            Logger2.logDebug("CallLogsCommonModel", "updateSimInfo(cmc pd) $sim1Info $sim2Info")

            val sim1Iccid = simInfoProvider.getSimIccidOnPd(0)
            pdSim1Info.simNumber = sim1Iccid
            pdSim1Info.simIdentifier = simInfoProvider.getPhoneNumberOnPd(0)

            val sim2Iccid = simInfoProvider.getSimIccidOnPd(1)
            pdSim2Info.simNumber = sim2Iccid
            pdSim2Info.simIdentifier = simInfoProvider.getPhoneNumberOnPd(1)
        }
    }

    /** A group's members: groupCallLogList holds the group's call logs typed as Any. */
    @JvmName("updateRallaTorGroup")
    fun updateRallaTorData(emailHash: Int, groupLogs: MutableList<Any>): List<BaseCallLog> =
        updateRallaTorData(emailHash, groupLogs.filterIsInstance<BaseCallLog>())

    /*
     * The names the call-log loaders, the contact list, the dialpad and the backup call these by.
     * They are this model's own operations: the copy in app.calllog7 named them so (one class, two
     * names; its importers point here).
     */

    /** The call-log provider source this model is given. */
    val callLogDataSource: CallLogDataSource get() = provider

    /** The tag store of the call logs (the Welnetix-backed TagDataSource this model is given). */
    val tagDataSource: TagDataSource get() = locationProvider

    /**
     * Refreshes a log's contact and smart-call data. This model looks numbers up for every call
     * type (-1), so callType is not used; requestType is the lookup's request kind.
     */
    fun enrichCallLog(originLog: BaseCallLog, callType: Long, requestType: Int): BaseCallLog =
        updateCallLogInfo(requestType, originLog)

    /**
     * requestType is passed on as the emailHash argument and callType is not read. The returned
     * list is the input list with its logs enriched in place.
     */
    fun enrichCallLogs(originLog: List<BaseCallLog>, callType: Long, requestType: Int): List<BaseCallLog> =
        updateRallaTorData(requestType, originLog)

    /**
     * formatNumber never returns null, so this returns "" for a null or empty number despite its
     * nullable type.
     */
    fun formatPhoneNumber(number: String?, countryIso: String?): String? = formatNumber(number, countryIso)

    /**
     * Rebuilds the group's summary fields from its children in place.
     */
    fun mergeGroupCallLog(groupCallLog: BaseCallLog) = updateGroupCallLog(groupCallLog)

    /**
     * Sets simCardId and simCardIdForIcon on the log in place.
     */
    fun updateSimSlot(callLog: BaseCallLog) = applyPhoneAccountInfo(callLog)

    /** updateSimInfo reads the SIM serials and the CMC secondary-device serials together. */
    fun updateSimSerial2() = updateSimInfo()

    /**
     * Same call as updateSimSerial2: both refresh the local and the secondary-device slots
     * together.
     */
    fun updateCmcSimSerial() = updateSimInfo()

    /**
     * Asks the Welnetix search index to re-read the given call logs after a tag change (the call-log
     * twin of its contact update; an update with empty values and the ids as arguments). No Welnetix
     * call-log URI exists in this tree, so this goes through the call-log URI the callers use
     * (CallLogContract.CALL_LOG_URI). Returns the provider's count, 0 on failure.
     */
    fun updateWelnetixCallLogs(callLogIds: List<Long>): Int =
        callLogRepository.updateByIds(app.data.constants.CallLogContract.CALL_LOG_URI, callLogIds)

    /**
     * The SIM operator name is checked only when the op style is XAA, the visual voicemail package
     * is installed and not more than one SIM is inserted. It then checks both slots.
     */
    fun isGoogleFiSim(): Boolean {
        val condition = "XAA" == CscFeatureUtil.getImsOpStyle() &&
            PackageManagerUtil.isAppInstalled("com.samsung.vvm") &&
            !(settingsManager as SimModel).isMultiSimInserted()
        return condition && ("Google Fi" == simManager.getSimOperatorName2(0) ||
            "Google Fi" == simManager.getSimOperatorName2(1))
    }

    companion object {
        @JvmStatic
        fun lookupContact(number: String): ContactCallInfo {
            val lookup = EcidContacts.find(Logger2.getContext(), number)
            val name = if (lookup != null) lookup.getDisplayName() else null
            val lookupNumber = if (lookup != null) number else null
            val imageUrl = lookup?.imageUrl
            val imageUri = if (lookup != null && imageUrl != null) Uri.parse(imageUrl) else null
            val label = if (lookup != null) EcidContacts.getLabel(number, false) else null
            val hasImage = if (lookup != null) {
                !(if (CscFeatureUtil.getEnableEcid()) {
                    TextUtils.isEmpty(lookup.imageUrl)
                } else {
                    TextUtils.isEmpty(lookup.imageUrl)
                })
            } else {
                false
            }
            val info = ContactCallInfo(Logger2.getContext(), number)
            info.name = name
            info.number = lookupNumber
            info.imageUri = imageUri
            info.label = label
            info.hasImage = hasImage
            return info
        }

        @JvmStatic
        fun toStringSafe(value: Any?): String {
            return value?.toString() ?: ""
        }

        @JvmStatic
        fun needsRallaTorLookup(callLog: BaseCallLog): Boolean {
            return callLog.callType == 6 && !callLog.rallaTorData.hasInfo()
        }

        /** A group's members (groupCallLogList holds the group's call logs typed as Any). */
        @JvmStatic
        @JvmName("flattenCallLogGroup")
        fun flattenCallLogs(logs: MutableList<Any>): ArrayList<BaseCallLog> =
            flattenCallLogs(logs.filterIsInstance<BaseCallLog>())

        @JvmStatic
        fun flattenCallLogs(logs: List<BaseCallLog>): ArrayList<BaseCallLog> {
            val flattenedLogs = ArrayList<BaseCallLog>()
            for (log in logs) {
                val list = if (log.groupCallLogList.isNotEmpty()) {
                    flattenCallLogs(log.groupCallLogList)
                } else {
                    SupportUtils.singletonListOf(log)
                }
                ListSorter.addAllTo(list, flattenedLogs)
            }
            return flattenedLogs
        }

        @JvmStatic
        fun applyContactInfo(callLog: BaseCallLog, info: ContactInfo?) {
            if (info == null) {
                callLog.contactId = 0L
                callLog.cachedName = null
                callLog.cachedNumberType = 0
                callLog.cachedNumberLabel = null
                callLog.cachedMatchedNumber = null
                callLog.cachedPhotoId = 0L
                callLog.cachedPhotoUri = null
                callLog.cachedLookupUri = null
                callLog.displayNameSource = 0
                callLog.secPrimaryNameInitial = ""
                return
            }

            // Each field is written only when it differs. String fields are compared through
            // toStringSafe, so null and "" count as the same.
            if (callLog.contactId != info.contactId) {
                callLog.contactId = info.contactId
            }
            if (toStringSafe(callLog.cachedName) != toStringSafe(info.displayName)) {
                callLog.cachedName = info.displayName
            }
            if (callLog.cachedPhotoId != info.photoId) {
                callLog.cachedPhotoId = info.photoId
            }
            if (callLog.cachedNumberType != info.numberType) {
                callLog.cachedNumberType = info.numberType
            }
            if (toStringSafe(callLog.cachedNumberLabel) != toStringSafe(info.numberLabel)) {
                // The label is stored through toStringSafe, so a null label from info becomes ""
                // rather than null.
                callLog.cachedNumberLabel = toStringSafe(info.numberLabel)
            }
            if (toStringSafe(callLog.cachedMatchedNumber) != toStringSafe(info.matchedNumber)) {
                callLog.cachedMatchedNumber = info.matchedNumber
            }
            if (toStringSafe(callLog.cachedNormalizedNumber) != toStringSafe(info.normalizedNumber)) {
                callLog.cachedNormalizedNumber = info.normalizedNumber
            }
            if (toStringSafe(callLog.cachedPhotoUri) != toStringSafe(info.photoUri)) {
                callLog.cachedPhotoUri = info.photoUri
            }
            if (toStringSafe(callLog.cachedLookupUri) != toStringSafe(info.lookupUri)) {
                callLog.cachedLookupUri = info.lookupUri
            }
            if (callLog.displayNameSource != info.displayNameSource) {
                callLog.displayNameSource = info.displayNameSource
            }
            if (toStringSafe(callLog.secPrimaryNameInitial) != toStringSafe(info.secPrimaryNameInitial)) {
                // A null initial from info is stored as "".
                callLog.secPrimaryNameInitial = info.secPrimaryNameInitial ?: ""
            }

            // The preferred SIM is the contact's slot, or -1 when it has no SIM account info or no
            // slot.
            val simSlotId = info.simAccountInfo?.simSlot ?: -1
            if (callLog.preferredSim != simSlotId) {
                callLog.preferredSim = info.simAccountInfo?.simSlot ?: -1
            }
        }
    }

}

// The SIM model and the CMC settings reach this model under their interface types (AppServices'
// getApiListener() is the SIM model; the managed source is the CMC setting): their members under
// the names this model reads.
private val ApiListener.isMultiSimInserted: Boolean
    get() = (this as SimModel).isMultiSimInserted()

/**
 * The cast throws ClassCastException if the managed source is not a CmcSetting. The same rule
 * holds for the two slot readers below.
 */
private val ManagedSource.hasMultipleSecondaryDevices: Boolean
    get() = (this as app.contacts.sync.CmcSetting).hasMultipleSecondaryDevices()

/**
 * Returns the ICCID of the given slot, 0 or 1, on the secondary device; updateSimInfo stores it as
 * that slot's simNumber.
 */
private fun ManagedSource.getSimIccidOnPd(slotIndex: Int): String =
    (this as app.contacts.sync.CmcSetting).getSimIccidOnPd(slotIndex)

/**
 * Returns the phone number of the given slot on the secondary device; updateSimInfo stores it as
 * that slot's simIdentifier.
 */
private fun ManagedSource.getPhoneNumberOnPd(slotIndex: Int): String =
    (this as app.contacts.sync.CmcSetting).getPhoneNumberOnPd(slotIndex)

// The group joins pass ResultHandler kinds 21 to 25 (a call log's name, number or data field as
// text) as the transform.
private fun CollectionUtils.joinToString(
    items: Iterable<*>,
    separator: CharSequence,
    prefix: CharSequence?,
    postfix: CharSequence?,
    transform: Function1<Any?, Any?>,
    mask: Int
): String = joinToString(items, separator, prefix, postfix, { transform(it).toString() }, mask)

// The feature manager is the settings model (ServiceSupplier kind 16 passes
// SettingsProvider.createSettingModel() here): its spam-call switch.
private val SuspendMarker.isSpamCallEnabled: Boolean
    get() = (this as app.settings.SettingModel).isSpamCallEnabled()

/**
 * Declared non-null, so callers read .length on it directly without a null check.
 */
private val RallaTorData.callerName: String
    get() = getCallerName()

// The smart-call model's sources under the names the multi-number lookup uses: WhoWho when the CSC
// selects it, otherwise the smart-call provider (RallaTorModel.fallbackSource).
private fun RallaTorModel.useWhoWho(): Boolean = isRallaTorEnabled()

/**
 * The provider-backed source whose resolver the batch query in updateRallaTorData uses.
 */
private val RallaTorModel.providerSource: app.rallator.RallaTorDataSource
    get() = rallaTorProvider

// The kept smart-call model (app.braravio.RallaTorDataSource) names its WhoWho source
// rallaTorSettings and its provider's resolver contentResolver.
private val RallaTorModel.whoWhoSource: app.rallator.RallaTorDataSource2
    get() = rallaTorSettings

/**
 * The resolver that the batch query in updateRallaTorData runs on.
 */
private val app.rallator.RallaTorDataSource.resolver: android.content.ContentResolver
    get() = contentResolver

/**
 * This overload has no null fallback, unlike the RallaTorSource overload below, and it is the one
 * whoWhoSource resolves to.
 */
private fun app.rallator.RallaTorDataSource2.fetchRallaTorData(number: String): RallaTorData =
    getRallaTorData(number)

// A number WhoWho knows nothing about gets the empty RallaTorData (no info), as RallaTorModel's
// single-number lookup falls back to.
private fun app.braravio.RallaTorSource.fetchRallaTorData(number: String): RallaTorData =
    (this as app.braravio.WhoWhoRallaTorSource).getRallaTorData(number) ?: RallaTorData()

// The preference manager is the spam (GalsaLio) model, as the calllog7 twin's carrierInfo is: a
// spam report is possible only when the model can report and the service is available.
private val StoreSource.isGalsaLioEnabled: Boolean
    get() = (this as app.spam.GalsaLioModel).let { it.canReportSpam() && it.isGalsaLioAvailable() }

// The spam source is the spam-call filter's data source (app.factory2.ServiceProvider kind 8 builds
// SpamCallDataSource, the GalsaLioSource of its package); its offline report level of a number.
private fun GalsaLioSource.getGalsaLioLevelOffline(number: String): Int =
    (this as SpamCallDataSource).getGalsaLioLevelOffline(number)

// The location lookup's result, waited for on this (worker) thread, as the twin waits on getCityId.
private fun io.reactivex.rxjava3.core.Single<*>.value(): Any? = blockingGet()

// The ECID entry's fields under the names lookupContact fills (AccountInfo: title is the name,
// accountType the looked-up number, iconUri the photo).
private var ContactCallInfo.name: String?
    get() = title
    set(value) { title = value }

/**
 * Holds the looked-up number, which lookupContact sets only when an ECID entry was found.
 */
private var ContactCallInfo.number: String?
    get() = accountType
    set(value) { accountType = value }

/**
 * Holds the parsed image URL, which is null when there is no entry or no URL.
 */
private var ContactCallInfo.imageUri: Uri?
    get() = iconUri
    set(value) { iconUri = value }

/**
 * lookupContact sets this to false whenever no ECID entry was found.
 */
private var ContactCallInfo.hasImage: Boolean
    get() = hasIconUri
    set(value) { hasIconUri = value }

// The yellow-page source's CNAP-name lookup of a number (the calllog7 twin's lookupCnapName).
private fun ContactCache.lookup(number: String): String? = lookupCnapName(number)

// A contact's preferred SIM: the slot id it holds (null for no preference).
private val com.samsung.android.dialtacts.model.data.PreferredSim.simSlot: Int?
    get() = simId
