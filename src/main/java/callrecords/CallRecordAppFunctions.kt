/*
 * Serves call-log and contact requests made as app functions: searching call records, blocking
 * numbers, building call intents, deleting and showing records, and finding persons. Methods check
 * their params and throw AppFunctionException with a message and codes on bad input, then use the
 * repositories held in Lazy fields. Call-log and contact lookups are RxJava streams awaited with
 * blockingGet, so those methods block their calling thread until the stream finishes. makeCall
 * hands intent building to createCallIntent, while findCallRecords turns its DateTime bounds into
 * epoch millis with the companion toEpochMillis and filters by them with DateRangeFilter.
 */
package callrecords

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import app.Logger2
import app.PhoneNumbers
import app.api.ApiListener
import app.sim2.SimModel
import app.dialpad2.CallBundle
import app.api2.DialerCallback
import app.dialpad2.CallModel as DialtactsCallModel
import app.blocknumber.BlockNumberModel
import app.calllog.util.AppUtils
import app.calllog4.BaseCallLog
import app.calllog4.CallLogStatus
import app.calls.PhoneUtils
import app.common.util.DataUsageUtils
import app.contacts.adapters.CallbackAdapter
import app.contacts2.PersonModel
import app.contactdata.ContactListDataSource
import app.contactdata.ContactLookupCallable
import app.dispatch2.DispatchLambda
import app.factory3.CommonUtils
import app.functions.internal.CallerContext
import app.support.SupportUtils
import app.regex.StringUtils
import apperrors.AppFunctionException
import calllog3.ServiceSupplier
import calllog4.CallLogBatchTask2
import calllog4.CallLogDatesQuery
import calllog4.CallLogFetcher
import app.calllog7.CallLogGroupModel as CallLogsModel
import callscreen.LogHandlerLambda
import com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams
import com.google.android.appfunctions.schema.common.v1.persons.Person
import com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams
import com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams
import com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams
import com.google.android.appfunctions.schema.common.v1.types.DateTime
import contacts.query.ContactQuery
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import logging.LogFormatter
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
class CallRecordAppFunctions {
    /**
     * Each repository is wrapped in a Lazy set up in init, so none is created until a method first
     * reads its value, and later reads get the same instance.
     */
    private val callLogRepository: Lazy<CallLogsModel>
    private val contactRepository: Lazy<ContactListDataSource>
    private val blocklistRepository: Lazy<BlockNumberModel>
    private val personRepository: Lazy<PersonModel>
    private val intentFactory: Lazy<DialerCallback>
    private val callSettings: Lazy<ApiListener>

    init {
        callLogRepository = DataUsageUtils.createLazy(ServiceSupplier(4)) as Lazy<CallLogsModel>
        contactRepository = DataUsageUtils.createLazy(ServiceSupplier(5)) as Lazy<ContactListDataSource>
        blocklistRepository = DataUsageUtils.createLazy(ServiceSupplier(6)) as Lazy<BlockNumberModel>
        personRepository = DataUsageUtils.createLazy(ServiceSupplier(7)) as Lazy<PersonModel>
        intentFactory = DataUsageUtils.createLazy(ServiceSupplier(2)) as Lazy<DialerCallback>
        callSettings = DataUsageUtils.createLazy(ServiceSupplier(3)) as Lazy<ApiListener>
    }

    /**
     * Runs a blocking RxJava pipeline: search by name, number and type, expand each result into
     * its records, keep those in the date range, map each through the DispatchLambda step, then
     * take at most 30.
     */
    fun findCallRecords(params: FindCallRecordsParams): Any {
        val queryText = params.query
        val limit = params.maxCount
        val endDate = params.endTime
        val startDate = params.startTime
        val callTypeStr = params.callType
        val phoneNumberStr = params.contactId

        // maxCount is not part of this check, so a request with only maxCount set is rejected,
        // while any one filter is enough, even an empty query string.
        if (queryText == null && phoneNumberStr == null && startDate == null && endDate == null && callTypeStr == null) {
            Logger2.i("CallRecordFunctions", "findCallRecords all params null")
            throw AppFunctionException("all params null", 1001, 4)
        } else {
            Logger2.d("CallRecordFunctions", LogFormatter.join("findCallRecords ", queryText, " ", callTypeStr, " ").append(phoneNumberStr).append(" ").append(limit).toString())

            // Missing bounds become open ends: no startTime means 0 and no endTime means
            // Long.MAX_VALUE, so giving only startTime matches every record from that instant on.
            val minStartMillis = (if (startDate != null) {
                startDate.toEpochMillis()
            } else {
                null
            })
            val startMillis = minStartMillis ?: 0L

            val minEndMillis = (if (endDate != null) {
                endDate.toEpochMillis()
            } else {
                null
            })
            val endMillis = minEndMillis ?: java.lang.Long.MAX_VALUE

            // One Calendar instance is created per call and handed to the mapping step, so every
            // record of one search is mapped with the same instance.
            val authoritativeTimeProvider = Calendar.getInstance()

            val name = queryText ?: ""

            // contactId is parsed as a number; a non-numeric value such as "abc" becomes null, the
            // same as giving no contactId, instead of failing the request.
            var phoneNumberLong: Long? = try {
                if (phoneNumberStr != null) phoneNumberStr.toLong() else null
            } catch (ex: NumberFormatException) {
                null
            }

            // Each accepted callType string maps to an integer type code for searchCallLogs; the
            // match is exact, so an unknown string, including lowercase "missed", throws instead
            // of being ignored.
            var callType: Int? = null
            if (callTypeStr != null) {
                when (callTypeStr) {
                    "MISSED" -> callType = 3
                    "REJECTED" -> callType = 5
                    "BLOCKED" -> callType = 6
                    "OUTGOING" -> callType = 2
                    "INCOMING" -> callType = 1
                    "VOICEMAIL" -> callType = 4
                    else -> {
                        Logger2.i("CallRecordFunctions", "findCallRecords wrong callType ".plus(callTypeStr))
                        throw AppFunctionException("findCallRecords wrong callType ".plus(callTypeStr), 1001, 4)
                    }
                }
            }

            val callLogsRepo = callLogRepository.value
            val rxStreamUiCallback = callLogsRepo.searchCallLogs(name, phoneNumberLong, callType)
            val flatMapper = LogHandlerLambda(4)
            val minBufferSize = Flowable.bufferSize()
            // Each item searchCallLogs emits is expanded into a Flowable by the wrapped mapper,
            // and the inner streams are merged with concurrency and prefetch both set to
            // Flowable.bufferSize(), so records from different items can interleave.
            val successResult = rxStreamUiCallback.flatMapBuffered(CallbackAdapter(2, flatMapper), minBufferSize, minBufferSize)
            // DateRangeFilter keeps records whose date lies in [startMillis, endMillis], both ends
            // inclusive, so a record exactly at endTime is kept.
            val combinedResult = successResult.filter(CallbackAdapter(3, DateRangeFilter(startMillis, 0, endMillis)))
            // take caps the count at min(maxCount, 30): maxCount 50 gives 30, maxCount 5 gives 5,
            // and 0 gives an empty list. Because take comes after the date filter, the cap counts
            // only records already in range.
            val limitedResult = combinedResult.map(CallbackAdapter(4, DispatchLambda(7, authoritativeTimeProvider, this))).take(Math.min(limit, 30).toLong())
            // blockingGet waits on the calling thread until take completes or the source ends, and
            // rethrows any error raised in the stream.
            val list = limitedResult.toList().blockingGet() as List<*>
            Logger2.d("CallRecordFunctions", "findCallRecords " + params + " start: " + startMillis + " end: " + endMillis)
            Logger2.i("CallRecordFunctions", "findCallRecords " + list.size)

            return list
        }
    }

    /**
     * Blocks one phone number or every number of a contact, skipping those already blocked; throws
     * when the type is unknown, no number is found, or all numbers are already blocked.
     */
    fun addToBlocklist(params: AddToBlocklistParams) {
        Logger2.i("CallRecordFunctions", "addToBlocklist")
        val objectType = params.type
        val number = params.phoneNumber
        val contactIdStr = params.contactId
        Logger2.d("CallRecordFunctions", objectType + " " + number + " " + contactIdStr)
        var list: List<String>? = null
        // PHONE_NUMBER wraps the given number in a one-element list, PERSON looks up the contact's
        // numbers, and any other type throws.
        if (objectType != "PHONE_NUMBER") {
            if (objectType == "PERSON") {
                var contactIdLong: Long? = null
                if (contactIdStr != null) {
                    contactIdLong = try {
                        contactIdStr.toLong()
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
                // A missing or non-numeric contactId leaves list null, which the check below
                // reports as a wrong contactId.
                if (contactIdLong != null) {
                    // defer builds the lookup only on subscription, and toList().blockingGet()
                    // gathers every number the contact lookup emits into one list.
                    list = Flowable.defer { ContactLookupCallable(contactRepository.value, contactIdLong.toLong(), 1).call() as Flowable<Any> }.toList().blockingGet() as List<String>
                }
            } else {
                Logger2.i("CallRecordFunctions", "addToBlocklist wrong type " + objectType)
                throw AppFunctionException(StringUtils.concat("addToBlocklist wrong type ", objectType), 1001, 4)
            }
        } else {
            list = SupportUtils.singletonListOf(number) as List<String>
        }
        if (list == null || list.isEmpty()) {
            throw AppFunctionException(StringUtils.concat("addToBlocklist wrong contactId ", contactIdStr), 1001, 4)
        }

        val unBlockedNumbers = ArrayList<String>()
        // All numbers are checked before any is blocked, so a mix of blocked and new numbers
        // blocks only the new ones. Each is checked both as given and with separators removed,
        // e.g. "555-0100" and "5550100".
        for (phoneNumber in list) {
            val letterPattern = PhoneNumbers.LETTER_PATTERN
            val blockNumberModel = blocklistRepository.value
            val strippedNumber = PhoneNumberUtils.stripSeparators(phoneNumber)
            val isBlocked = blockNumberModel.isNumberBlocked(phoneNumber, strippedNumber)
            if (!isBlocked) {
                unBlockedNumbers.add(phoneNumber)
            }
        }

        // The call fails here only when every number is already blocked, with a different code
        // from the input errors above.
        if (unBlockedNumbers.isEmpty()) {
            throw AppFunctionException("$list already blocked", 1502, 4)
        } else {
            for (s in unBlockedNumbers) {
                blocklistRepository.value.blockNumber(s)
            }
        }
    }

    /**
     * Builds the call intent through the dialer's call model, or a plain ACTION_CALL tel: intent
     * when the model returns null, then adds the requested speaker, record and account extras.
     */
    fun createCallIntent(phoneNumberStr: String?, recordMode: Boolean?, speakerOn: Boolean?, videoCall: Boolean?): Intent {
        val autoSelectSlot: Int
        val simSettings = callSettings.value as SimModel
        // The preferred voice slot is read only when several SIMs are inserted; with one SIM or
        // none the slot is -1.
        if (simSettings.isMultiSimInserted()) {
            autoSelectSlot = simSettings.preferredVoiceSimSlot()
        } else {
            autoSelectSlot = -1
        }
        // simSlotId keeps only slots 0 and 1 and maps anything else to -1: a preferred slot of 2
        // gives simSlotId -1, while simSlot below keeps 2.
        val simSlotId = if (autoSelectSlot != 0) (if (autoSelectSlot != 1) -1 else 1) else 0
        // Every parameter takes its default.
        val newDialCall = CallBundle(accountHandle = simSlotId)
        newDialCall.simSlot = autoSelectSlot
        val imitatorModel = intentFactory.value as DialtactsCallModel
        val call = imitatorModel

        // The video flag is set on the bundle before the URI and intent are built, so the call
        // model sees it.
        if (videoCall == true) {
            newDialCall.volteVideo = true
        }

        val callIntent = call.buildCallIntent(call.buildCallUri(phoneNumberStr, newDialCall), newDialCall)
        val intent: Intent
        if (callIntent == null) {
            intent = Intent("android.intent.action.CALL", Uri.fromParts("tel", phoneNumberStr, null))
            Logger2.i("CallRecordFunctions", "Generate tel")

            // The video-state extra is added only to the fallback intent; an intent from the call
            // model is left as the model built it.
            if (videoCall == true) {
                intent.putExtra("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", 3)
            }
        } else {
            intent = callIntent
        }

        // Speaker and record extras are applied to whichever intent was chosen, model-built or
        // fallback.
        if (speakerOn == true) {
            intent.putExtra("android.telecom.extra.START_CALL_WITH_SPEAKERPHONE", true)
        }

        // The record flag travels inside a nested Bundle under the outgoing-call-extras key, not
        // as a top-level extra.
        if (recordMode == true) {
            val outgoingCallExtras = Bundle()
            outgoingCallExtras.putBoolean("welnetixClient_recordMode", true)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", outgoingCallExtras)
        }

        // An account handle already set by the call model is kept; only when it is absent is
        // simSlotId, an Int, stored under that key.
        if (!intent.hasExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE")) {
            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", simSlotId)
        }

        // NEW_TASK lets the call activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        return intent
    }

    /**
     * Resolves the target number, builds its intent with createCallIntent and wraps it in an
     * immutable PendingIntent for the caller to launch; nothing is dialed here.
     */
    fun makeCall(context: CallerContext, params: MakeCallParams): PendingIntent {
        Logger2.i("CallRecordFunctions", "makeCall")
        val objectType = params.type
        val number = params.phoneNumber
        val contactIdStr = params.contactId
        val recordMode = params.shouldRecord
        val speakerOn = params.isSpeakerOn
        val videoCall = params.isVideoCall
        Logger2.d("CallRecordFunctions", objectType + " " + number + " " + contactIdStr + " " + recordMode + " " + speakerOn + " " + videoCall)

        val phoneCallIntent: Intent

        if (objectType != "PHONE_NUMBER") {
            if (objectType == "PERSON") {
                var contactIdLong: Long? = null
                if (contactIdStr != null) {
                    contactIdLong = try {
                        contactIdStr.toLong()
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
                var intent: Intent? = null
                // Only the first number the contact lookup returns is dialed; an empty list or a
                // null first entry throws, as does a missing or non-numeric contactId.
                if (contactIdLong != null) {
                    val list = Flowable.defer { ContactLookupCallable(contactRepository.value, contactIdLong.toLong(), 1).call() as Flowable<Any> }.toList().blockingGet() as List<String>
                    if (list.isEmpty()) {
                        throw AppFunctionException("makeCall wrong contactId ".plus(contactIdStr), 1001, 4)
                    }
                    val personNumber = list.get(0)
                    if (personNumber != null) {
                        intent = createCallIntent(personNumber, recordMode, speakerOn, videoCall)
                    } else {
                        intent = null
                    }
                }
                if (intent == null) {
                    throw AppFunctionException(StringUtils.concat("makeCall wrong contactId ", contactIdStr), 1001, 4)
                }
                phoneCallIntent = intent
            } else {
                Logger2.i("CallRecordFunctions", "makeCall wrong type " + objectType)
                throw AppFunctionException(StringUtils.concat("makeCall wrong type ", objectType), 1001, 4)
            }
        } else {
            if (number == null) {
                throw AppFunctionException(StringUtils.concat("makeCall wrong phoneNumber ", number), 1001, 4)
            }
            val callIntent = createCallIntent(number, recordMode, speakerOn, videoCall)
            phoneCallIntent = callIntent
        }

        val pIntent = phoneCallIntent

        Logger2.d("CallRecordFunctions", "makeCall extras " + pIntent.getExtras())

        // With request code 0 and FLAG_UPDATE_CURRENT, a later call whose intent matches an
        // earlier one by action and data reuses that PendingIntent and replaces its extras.
        return PendingIntent.getActivity(
            context.context, 0, pIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Deletes the records with the given ids and returns, as strings, the ids the batch task
     * reports. Non-numeric ids are dropped first, e.g. ["12", "x", "15"] becomes [12, 15].
     */
    fun deleteCallRecords(ids: List<String>): ArrayList<String> {
        Logger2.i("CallRecordFunctions", "deleteCallRecords " + ids)

        val parsedIds = ArrayList<Long>()
        for (s in ids) {
            val id = try { s.toLong() } catch (e: NumberFormatException) { null }
            if (id != null) {
                val longId = id as Long
                parsedIds.add(longId)
            }
        }

        val callLogsModel = callLogRepository.value
        val idsForDates = parsedIds
        val datesQuery = CallLogDatesQuery(callLogsModel, idsForDates)
        // The records' dates are read before the batch task runs and passed to
        // observeCallLogDates, which is subscribed without any handlers.
        val date = Single.fromCallable(datesQuery).blockingGet() as List<Long>
        callLogsModel.observeCallLogDates(date).subscribe()

        val idsToDelete = parsedIds
        val convertedIds = callLogRepository.value
        val batchTask = CallLogBatchTask2(convertedIds, idsToDelete, 1)
        val deleteTask = Single.fromCallable(batchTask)
        // The batch task reports the affected ids as numbers; each is converted through toLong to
        // a decimal string for the result.
        val deletedIds = deleteTask.blockingGet() as List<Number>

        val movedIds = ArrayList<String>(deletedIds.size)
        for (id in deletedIds) {
            val longId = id as Number
            val idString = longId.toLong()
            movedIds.add(idString.toString())
        }

        Logger2.i("CallRecordFunctions", "deleted ids " + movedIds)
        Logger2.w("CallRecordFunctions", "CallLog removed by AppFunction " + movedIds.size)

        return movedIds
    }

    /**
     * Looks up one call record and returns a PendingIntent that opens its call history; throws
     * when the record's status is NOT_FOUND.
     */
    fun showCallRecord(context: CallerContext, id: String): PendingIntent {
        var parsedId: Long? = null
        parsedId = try { id.toLong() } catch (e: NumberFormatException) { null }
        var fetchedLog: BaseCallLog? = null
        if (parsedId != null) {
            val recordId = parsedId as Long
            val fetcher = CallLogFetcher(callLogRepository.value, recordId, 0)
            fetchedLog = Single.fromCallable(fetcher).blockingGet() as BaseCallLog?
        }

        // A non-numeric id, or a fetch that yields null, falls back to a default call log, whose
        // status then decides below whether an error is thrown.
        val callLog: BaseCallLog = if (fetchedLog == null) AppUtils.createDefaultCallLog() else fetchedLog as BaseCallLog

        val status = callLog.status
        Logger2.i("CallRecordFunctions", "showCallRecord " + status)

        if (status == CallLogStatus.NOT_FOUND) {
            throw AppFunctionException(
                CommonUtils.concatTwo(id, " is not found."),
                1500,
                4
            )
        } else {
            val blockTask = PendingIntent.getActivity(
                context.context, 0, PhoneUtils.buildCallHistoryIntentFromData(callLog), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            return blockTask
        }
    }

    /**
     * Checks contact permissions, finds contact ids whose name rows contain the query, loads those
     * persons and drops adjacent duplicates by id.
     */
    fun findPersons(context: CallerContext, params: FindPersonsParams): ArrayList<Person> {
        val queryText = params.query
        val limit = params.maxCount
        val repository = personRepository.value
        val callerContext = context
        Logger2.d("PersonModel", "findPersons")
        val context = callerContext.context
        val perms = arrayOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS")
        // The throw is reached for any permission not granted, and for every permission when
        // context is null, so a null context always fails on the first one; only a granted
        // permission skips it through continue.
        for (permission in perms) {
            if (context != null) {
                val p = context.checkSelfPermission(permission)
                if (p == PackageManager.PERMISSION_GRANTED) continue
            } else {
                Logger2.d("RuntimePermissions - PermissionsUtil", "context is null")
            }
            throw AppFunctionException(null, 3500, 6)
        }

        if (queryText == null || queryText.isEmpty()) {
            throw AppFunctionException("query is null or empty", 1001, 4)
        }

        // The row limit is min(maxCount, 30) and is passed to the provider as the limit query
        // parameter, not applied while reading the cursor.
        val queryLimit = minOf(limit, 30)
        var contactId: Long?

        val personModelRepository = repository.repository
        val contactIds = ArrayList<String>()
        try {
            val personDataSource = Uri.parse("content://com.android.contacts/data").buildUpon()
            val contentUri = personDataSource
                .appendQueryParameter("limit", queryLimit.toString())
                .appendQueryParameter("remove_duplicate_entries", "true")
                .build() as Uri

            val resolver = personModelRepository.contentResolver
            val projection = ContactQuery.contactIdProjection
            // Only structured-name rows are matched, with the query wrapped in % for a substring
            // LIKE; a % or _ inside the query also acts as a wildcard.
            val selection = "mimetype=? AND data1 LIKE ?"
            val selectionArgs = arrayOf(
                "vnd.android.cursor.item/name",
                "%" + queryText + "%"
            )
            val query = resolver.query(contentUri, projection, selection, selectionArgs, null)

            if (query == null) {
                Logger2.i("PersonDataSource", "queryFindPerson : cursor is null")
            } else {
                // use closes the cursor when the block ends, even if reading a row throws.
                query.use { cursor ->
                    if (cursor.getCount() == 0) {
                        Logger2.i("PersonDataSource", "queryFindPerson : cursor is empty")
                    } else {
                        Logger2.i("PersonDataSource", "queryFindPerson - result : " + cursor.getCount())

                        // The cursor is set before its first row so the loop reads every row from
                        // the start.
                        cursor.moveToPosition(-1)
                        while (cursor.moveToNext()) {
                            contactId = java.lang.Long.valueOf(
                                cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"))
                            )
                            contactIds.add(contactId.toString())
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure in the query is only logged, so the search goes on with the ids
            // collected so far, possibly none.
            CommonUtils.logError("queryFindPerson : ", "PersonDataSource", e)
        }

        // getPersons receives the ids as strings in cursor order, and may receive an empty list.
        val persons = repository.getPersons(callerContext, contactIds)

        val result = ArrayList<Person>()
        var lastName: String? = null

        // Skips a person whose value equals the previous one's
        for (person in persons) {
            val name = person.id

            // Only adjacent duplicates are removed: ids [A, A, B, A] give [A, B, A].
            if (name != lastName) {
                result.add(person)
                lastName = name
            }
        }

        return result
    }

    companion object {
        /**
         * Converts the date and time-of-day fields to epoch milliseconds, reading them as local
         * time in the device's default zone: with an offset of +02:00, 10:00 local becomes 08:00
         * UTC. LocalDateTime.of throws DateTimeException for out-of-range fields such as month 13.
         */
        @JvmStatic
        fun DateTime.toEpochMillis(): Long? {
            val date = this.date
            val year = date.year
            val month = date.month
            val day = date.day
            val nanosecond = timeOfDay.nano
            val second = timeOfDay.second
            val minute = timeOfDay.minute
            val hour = timeOfDay.hour
            val localDateTime = LocalDateTime.of(year, month, day, hour, minute, second, nanosecond)
            val time2 = localDateTime ?: return null


            // The offset comes from the zone rules at that local time, so times in different
            // seasons can get different offsets.
            val offset = ZoneId.systemDefault().rules.getOffset(time2)
            return time2.toInstant(offset).toEpochMilli()
        }
    }
}

/**
 * flatMap with the given concurrency and prefetch, for a mapper that hands back a Flowable (the
 * call-log search maps each group to its call logs).
 */
private fun Flowable<*>.flatMapBuffered(
    mapper: io.reactivex.rxjava3.functions.Function<Any, Any>,
    maxConcurrency: Int,
    bufferSize: Int
): Flowable<Any> =
    (this as Flowable<Any>).flatMap({ mapper.apply(it) as Flowable<Any> }, false, maxConcurrency, bufferSize)
