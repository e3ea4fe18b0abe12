/*
 * Exposes call-log, blocklist, calling and contact lookups as app functions that check their
 * schema params, turn ids given as strings into longs, and block on reactive data sources to
 * return a plain result. Bad input is reported by throwing AppFunctionError with a numeric code:
 * 1001 for invalid params, 1500 when a call record is not found, 1502 when every number is already
 * blocked, and 3500 for missing contacts permissions. makeCall and showCallRecord start nothing
 * themselves; they return an immutable PendingIntent that the caller sends. findPersons queries
 * the contacts provider for matching names, then loadPerson merges each contact's raw contacts
 * into one delta and reads the name, phones and emails from it.
 */
package app.functions

import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import android.telephony.PhoneNumberUtils
import app.calldata.BaseCallLog
import app.calldata.LoadState
import app.callhistory.createCallHistoryIntentFromInfo
import app.calllog7.CallLogGroupModel
import app.call.block.BlockNumberModel
import contacts.delta.ContactDeltaList
import contacts.delta.IntegRawContactDelta
import contacts.delta.RawContactDelta
import contacts.delta.CallRecordHolder as ValuesDelta
import app.contactdata.ContactListDataSource
import contacts.merge.RawContactMerger
import app.contacts2.PersonModel
import pde.PersonDataSource
import app.Logger2 as AppLog
import com.google.android.appfunctions.AppFunctionContext
import appfunctions.AppFunctionError
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Comparator
import com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams
import com.google.android.appfunctions.schema.common.v1.persons.Person
import com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress
import com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber
import com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams
import com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams
import com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams
import com.google.android.appfunctions.schema.common.v1.types.DateTime
import com.google.android.appfunctions.schema.common.v1.types.Uri as SchemaUri

/**
 * App functions for call records, blocking, placing calls and looking up persons.
 */

public class CallRecordFunctions {
    /**
     * Each collaborator is built lazily on first use, so a method that never touches one never
     * creates it; personStore comes from PersonModel.getInstance() rather than a constructor.
     */
    private val callLogRepository by lazy { CallLogGroupModel() }
    private val contactLookup by lazy { ContactListDataSource() }
    private val blocklist by lazy { BlockNumberModel() }
    private val personStore by lazy { PersonModel.getInstance() }

    /**
     * Resolves the numbers to block from either a literal number or a contact's numbers, drops
     * those already blocked and blocks the rest; it returns nothing and signals every failure by
     * throwing.
     */
    public fun addToBlocklist(params: AddToBlocklistParams) {
        AppLog.debug(TAG, "addToBlocklist")
        AppLog.info(TAG, params.type + " " + params.phoneNumber + " " + params.contactId)

        // These branches only validate params.type. Any other value fails with 1001 before any
        // lookup.
        when (params.type) {
            "PHONE_NUMBER" -> {

            }
            "PERSON" -> {

            }
            else -> {
                AppLog.debug(TAG, "addToBlocklist wrong type " + params.type)
                throw AppFunctionError("addToBlocklist wrong type " + params.type, 1001)
            }
        }

        // A missing or non-numeric contactId becomes null here, which for PERSON leads to the 1001
        // error below without any lookup.
        val contactId = params.contactId?.parseLongOrNull()
        val phoneNumbers = when (params.type) {
            "PHONE_NUMBER" -> {
                listOf(params.phoneNumber)
            }
            "PERSON" -> {
                // blockingGet waits for the contact's number list on the calling thread.
                if (contactId == null) null else contactLookup.loadPhoneNumbers(contactId).blockingGet()
            }
            else -> {
                emptyList()
            }
        }

        // A contact with no phone numbers fails with the same code and message as a bad id.
        if (phoneNumbers == null || phoneNumbers.isEmpty()) {
            throw AppFunctionError("addToBlocklist wrong contactId " + params.contactId, 1001)
        }

        // Each number is checked both as given and with separators stripped, so "555-0100" is also
        // tested as "5550100"; numbers already blocked map to null and drop out.
        val accepted = phoneNumbers.mapNotNull { phoneNumber ->
            if (blocklist.isNumberBlocked(phoneNumber, PhoneNumberUtils.stripSeparators(phoneNumber))) {
                null
            } else {
                phoneNumber
            }
        }

        // Error 1502 comes only when every candidate is already blocked; otherwise the new ones
        // are blocked and the rest are skipped silently, so [A, B] with A blocked blocks only B.
        if (accepted.isNullOrEmpty()) {
            throw AppFunctionError("$phoneNumbers already blocked", 1502)
        } else {
            accepted.forEach { blocklist.blockNumber(it, false) }
        }
    }

    /**
     * Ids that are not valid longs are dropped before deletion, so ["7", "x"] deletes only 7; the
     * result lists the ids the repository reports as deleted, which may be fewer than asked.
     */
    public fun deleteCallRecords(callRecordIds: List<String>): List<String> {
        AppLog.debug(TAG, "deleteCallRecords $callRecordIds")

        val deleted = callLogRepository.delete(callRecordIds.mapNotNull {
            it.parseLongOrNull()
        }).blockingGet()

        val result = deleted.map { it.toString() }
        AppLog.debug(TAG, "deleted ids $result")
        AppLog.event(TAG, "CallLog removed by AppFunction ${result.size}")

        return result
    }

    /**
     * Filters the call log by text, contact, type and time window and returns at most 30 mapped
     * records; the declared type is Any, but the value is the list built by toList.
     */
    public fun findCallRecords(params: FindCallRecordsParams): Any {
        // At least one filter from query to callType must be set. params.maxCount alone does not count.
        if (params.query == null && params.contactId == null && params.startTime == null && params.endTime == null && params.callType == null) {
            AppLog.debug(TAG, "findCallRecords all params null")
            throw AppFunctionError("all params null", 1001)
        } else {
            AppLog.info(TAG, "findCallRecords ${params.query} ${params.callType} ${params.contactId} ${params.maxCount}")
        }

        // Missing bounds become 0 and Long.MAX_VALUE, so a single bound gives an open-ended
        // window; both bounds are inclusive.
        val callStart = params.startTime?.let {
            dateTimeToMillis(it)
        } ?: 0L

        val callEnd = params.endTime?.let {
            dateTimeToMillis(it)
        } ?: Long.MAX_VALUE

        // One Calendar is created per call and handed to the mapper for every record.
        val cal: Calendar = Calendar.getInstance()

        // A non-numeric contactId still passes the all-null check above but turns into null here,
        // so it applies no contact filter.
        val contactId = params.contactId?.parseLongOrNull()
        // Call log type values as stored in CallLog.Calls.TYPE
        val callType: Int? = when (params.callType) {
            null -> null
            "MISSED" -> 3
            "REJECTED" -> 5
            "BLOCKED" -> 6
            "OUTGOING" -> 2
            "INCOMING" -> 1
            "VOICEMAIL" -> 4
            else -> {
                AppLog.debug(TAG, "findCallRecords wrong callType " + params.callType)
                throw AppFunctionError("findCallRecords wrong callType " + params.callType, 1001)
            }
        }

        // Batches are flattened so the filter and limit count single records. The result is capped
        // at 30 whatever params.maxCount asks, so 100 yields at most 30.
        val result = callLogRepository.searchCallLogs(
            params.query ?: "",
            contactId,
            callType,
            CancellationSignal()
        ).flatMapIterable {
            // Each emission is a batch of call log groups; a null query is sent to searchCallLogs
            // as an empty string, with a fresh CancellationSignal that this code never cancels.
            it
        }.filter {
            // The window is tested against each record's last call start time; if startTime lies
            // after endTime the range is empty and the list comes back empty.
            it.getLastCallStartTime() in callStart..callEnd
        }.map {
            // take(min(maxCount, 30)) stops the stream once enough records have passed the filter,
            // and a maxCount of 0 gives an empty list; blockingGet waits for the list on the
            // calling thread.
            CallRecordMapper.toCallRecord(it, cal)
        }.take(
            minOf(params.maxCount, 30).toLong()
        ).toList().blockingGet().also {
            AppLog.info(TAG, "findCallRecords $params start: $callStart end: $callEnd")
            AppLog.debug(TAG, "findCallRecords " + it.size)
        }

        return result
    }

    /**
     * Finds contacts whose name contains the query and returns them as Person objects; the
     * permission check runs before both the provider query and the per-contact loading.
     */
    public fun findPersons(
        appFunctionContext: AppFunctionContext,
        params: FindPersonsParams
    ): List<Person> {
        val query = params.query
        val context = appFunctionContext.context

        AppLog.info("PersonModel", "findPersons")
        checkContactsPermissions(context)
        // The query is checked after the permission check, so a caller lacking permissions gets
        // 3500 even when the query is empty.
        if (query == null || query.isEmpty()) {
            throw AppFunctionError("query is null or empty", 1001)
        }
        // The limit goes to the provider as a URI parameter, so it caps name rows, not distinct
        // persons.
        val limit = minOf(params.maxCount, 30)

        val contactIds = ArrayList<String>()
        try {
            // remove_duplicate_entries asks the provider to collapse repeated rows; the selection
            // matches name rows whose data1, the display name, contains the query anywhere, so
            // "ann" matches "Joanna", and a % or _ in the query acts as a LIKE wildcard.
            val uri = Uri.parse("content://com.android.contacts/data").buildUpon()
                .appendQueryParameter("limit", limit.toString())
                .appendQueryParameter("remove_duplicate_entries", "true")
                .build()
            val cursor = personStore.dataSource.contentResolver.query(
                uri,
                PersonDataSource.PROJECTION,
                "mimetype=? AND data1 LIKE ?",
                arrayOf("vnd.android.cursor.item/name", "%$query%"),
                null
            )
            // A null cursor leaves contactIds empty, so the method returns an empty list.
            if (cursor == null) {
                AppLog.debug("PersonDataSource", "queryFindPerson : cursor is null")
            } else {
                cursor.use {
                    if (it.count == 0) {
                        AppLog.debug("PersonDataSource", "queryFindPerson : cursor is empty")
                    } else {
                        AppLog.debug("PersonDataSource", "queryFindPerson - result : " + it.count)
                        // Rewinds the cursor so the first moveToNext lands on row 0.
                        it.moveToPosition(-1)
                        while (it.moveToNext()) {
                            // A contact with several matching name rows adds its id more than
                            // once; the pass at the end removes only repeats that sit next to each
                            // other.
                            contactIds.add(it.getLong(it.getColumnIndexOrThrow("contact_id")).toString())
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure in the query is logged and swallowed; ids read before it are still
            // loaded.
            AppLog.error("PersonDataSource", "queryFindPerson : $e")
        }

        AppLog.info("PersonModel", "getPersons")
        checkContactsPermissions(context)
        val persons = ArrayList<Person>()
        for (contactId in contactIds) {
            // Each id needs a lookup key to build a lookup URI; an id without a key, or whose URI
            // comes back null, is logged and yields no Person.
            val lookupKey = personStore.lookupKeyProvider.getLookupKey(contactId)
            var lookupUri: Uri? = null
            val id = try {
                contactId.toLong()
            } catch (e: NumberFormatException) {
                AppLog.error("PersonModel", e.toString())
                null
            }
            if (id != null) {
                val uri = ContactsContract.Contacts.getLookupUri(id, lookupKey)
                if (!lookupKey.isNullOrEmpty() && uri != null) {
                    lookupUri = uri
                } else {
                    AppLog.info("PersonModel", "getPersonById - no result")
                }
            }
            val person = if (lookupUri != null) loadPerson(contactId, lookupUri) else null
            if (person != null) {
                persons.add(person)
            }
        }

        // Drop consecutive duplicates of the same person
        val result = ArrayList<Person>()
        // Only adjacent repeats are removed, so persons A, A, B, A become A, B, A.
        var lastId: String? = null
        for (person in persons) {
            val personId = person.id
            if (personId != lastId) {
                result.add(person)
                lastId = personId
            }
        }
        return result
    }

    /**
     * Loads one contact by lookup URI, merges its non-excluded raw contacts into a single delta
     * when there are several, and maps the first delta's name, phone and email entries to a
     * Person.
     */
    private fun loadPerson(contactId: String, lookupUri: Uri): Person {
        // The Person's photo field is built from the lookup URI string.
        val photoUri = SchemaUri("", "", lookupUri.toString())
        // blockingFirst waits for the loader's first emission; the !! turns a null contact into a
        // NullPointerException.
        val contact = personStore.contactLoader.loadContact(lookupUri).blockingFirst()!!
        val merger = personStore.merger

        val deltas = ContactDeltaList.fromRawContacts(contact.getRawContacts().iterator())
        // Raw contacts the merger excludes take no part in the merge or in the result.
        deltas.removeIf { merger.isExcluded(it) }
        val photoRawContactId = contact.photoRawContactId
        val profileCardRawContactId = contact.profileCardRawContactId
        val nameRawContactId = contact.nameRawContactId

        // Several raw contacts: combine them into one delta placed at the head of the list
        if (deltas.size > 1) {
            // The merged delta starts from empty values and records which raw contact supplies the
            // name, photo and profile card.
            val merged = IntegRawContactDelta(ValuesDelta.fromValues(ContentValues()))
            merged.values.putLong(nameRawContactId, "name_raw_contact_id")
            merged.values.putLong(photoRawContactId, "photo_raw_contact_id")
            merged.values.putLong(profileCardRawContactId, "profile_card_raw_contact_id")
            val names = ArrayList<ValuesDelta>()
            val organizations = ArrayList<ValuesDelta>()
            val phones = ArrayList<ValuesDelta>()
            val emails = ArrayList<ValuesDelta>()
            val postalAddresses = ArrayList<ValuesDelta>()
            val relations = ArrayList<ValuesDelta>()
            val websites = ArrayList<ValuesDelta>()
            val ims = ArrayList<ValuesDelta>()
            val notes = ArrayList<ValuesDelta>()
            val groupMemberships = ArrayList<ValuesDelta>()
            val nicknames = ArrayList<ValuesDelta>()
            val events = ArrayList<ValuesDelta>()

            // The photo comes only from the raw contact whose id equals photoRawContactId and
            // whose primary photo entry holds photo data; a negative id skips the search.
            if (!deltas.isEmpty() && photoRawContactId >= 0L) {
                var photo: ValuesDelta? = null
                for (delta in deltas) {
                    val entry = delta.getPrimaryEntry("vnd.android.cursor.item/photo")
                    if (entry != null && entry.getPhoto() != null && delta.getRawContactId() == photoRawContactId) {
                        photo = entry
                        break
                    }
                }
                if (photo != null) {
                    addMergedCopy(merger, merged, photo)
                }
                // _id is set even when no photo entry was found; since the profile-card step
                // overwrites it and the name step fills it only when absent, the order of priority
                // is profile card, photo, then name raw contact, so photo 4, profile card -1 and
                // name 9 leave _id at 4.
                merged.values.putLong(photoRawContactId, "_id")
            }

            if (!deltas.isEmpty() && profileCardRawContactId >= 0L) {
                var profileCard: ValuesDelta? = null
                for (delta in deltas) {
                    // Same selection as for the photo, using the profile-card mimetype and
                    // requiring a non-null data1 on the primary entry.
                    val entry = delta.getPrimaryEntry("vnd.sec.cursor.item/profile_card")
                    if (entry != null && entry.getAsString("data1") != null &&
                        delta.getRawContactId() == profileCardRawContactId
                    ) {
                        profileCard = entry
                        break
                    }
                }
                if (profileCard != null) {
                    addMergedCopy(merger, merged, profileCard)
                }
                merged.values.putLong(profileCardRawContactId, "_id")
            }

            for (delta in deltas) {
                val rawContactId = delta.getRawContactId()
                // Name and organization entries come only from the raw contact chosen for the
                // name, while phones, emails and the other kinds below are gathered from every raw
                // contact.
                if (rawContactId != null && nameRawContactId == rawContactId) {
                    RawContactMerger.collectRawContacts(names, delta, "vnd.android.cursor.item/name")
                    RawContactMerger.collectRawContacts(organizations, delta, "vnd.android.cursor.item/organization")
                    merged.setSourceRawContactId(delta.getRawContactId(), "vnd.android.cursor.item/name")
                    merged.setSourceRawContactId(delta.getRawContactId(), "vnd.android.cursor.item/organization")
                    if (!merged.values.containsKey("_id")) {
                        merged.values.putLong(delta.getRawContactId(), "_id")
                    }
                }
                // Every delta's name and organization entries get merge keys, including those that
                // are not copied into the merged delta.
                delta.getMimeEntries("vnd.android.cursor.item/name", false)?.forEach {
                    it.mergeKey = merger.createMergeKey(it)
                }
                delta.getMimeEntries("vnd.android.cursor.item/organization", false)?.forEach {
                    it.mergeKey = merger.createMergeKey(it)
                }
                RawContactMerger.collectRawContacts(phones, delta, "vnd.android.cursor.item/phone_v2")
                RawContactMerger.collectRawContacts(emails, delta, "vnd.android.cursor.item/email_v2")
                RawContactMerger.collectRawContacts(postalAddresses, delta, "vnd.android.cursor.item/postal-address_v2")
                RawContactMerger.collectRawContacts(relations, delta, "vnd.android.cursor.item/relation")
                RawContactMerger.collectRawContacts(websites, delta, "vnd.android.cursor.item/website")
                RawContactMerger.collectRawContacts(ims, delta, "vnd.android.cursor.item/im")
                RawContactMerger.collectRawContacts(notes, delta, "vnd.android.cursor.item/note")
                RawContactMerger.collectRawContacts(groupMemberships, delta, "vnd.android.cursor.item/group_membership")
                RawContactMerger.collectRawContacts(nicknames, delta, "vnd.android.cursor.item/nickname")
                RawContactMerger.collectRawContacts(events, delta, "vnd.android.cursor.item/contact_event")
            }

            // After sorting by account order, the first delta supplies the merged account name and
            // account type.
            deltas.sortWith(Comparator.comparingInt<RawContactDelta> { it.getAccountOrder() })
            merged.values.put("account_name", deltas[0].values.getAsString("account_name"))
            merged.values.put("account_type", deltas[0].getAccountType())

            for (name in names) {
                addMergedCopy(merger, merged, name)
            }
            for (organization in organizations) {
                addMergedCopy(merger, merged, organization)
            }

            // Phones are sorted with comparePhoneEntries first, so the unique-entry pass sees them
            // in that order; the other kinds keep the order in which they were collected.
            merger.addUniqueEntries(
                merged,
                phones.sortedWith(Comparator { first, second -> merger.comparePhoneEntries(first, second) })
                    .toMutableList()
            )
            merger.addUniqueEntries(merged, emails)
            merger.addUniqueEntries(merged, postalAddresses)
            merger.addUniqueEntries(merged, relations)
            merger.addUniqueEntries(merged, websites)
            merger.addUniqueEntries(merged, ims)
            merger.addUniqueEntries(merged, notes)
            merger.addUniqueEntries(merged, groupMemberships)
            merger.addUniqueEntries(merged, nicknames)
            merger.addUniqueEntries(merged, events)

            // addEntries then runs per delta and per kind, with a key function that builds each
            // entry's merge key through the merger.
            val keyProvider = { values: ValuesDelta -> merger.createMergeKey(values) }
            for (delta in deltas) {
                merged.addEntries(delta, "vnd.android.cursor.item/phone_v2", keyProvider)
                merged.addEntries(delta, "vnd.android.cursor.item/email_v2", keyProvider)
                merged.addEntries(delta, "vnd.android.cursor.item/postal-address_v2", keyProvider)
                merged.addEntries(delta, "vnd.android.cursor.item/relation", keyProvider)
                merged.addEntries(delta, "vnd.android.cursor.item/website", keyProvider)
                merged.addEntries(delta, "vnd.android.cursor.item/im", keyProvider)
                merged.addEntries(delta, "vnd.android.cursor.item/note", keyProvider)
                merged.addEntries(delta, "vnd.android.cursor.item/group_membership", keyProvider)
                merged.addEntries(delta, "vnd.android.cursor.item/nickname", keyProvider)
                merged.addEntries(delta, "vnd.android.cursor.item/contact_event", keyProvider)
            }
            deltas.isMerged = true
            // Putting the merged delta at index 0 makes deltas[0] below the merged view; with a
            // single raw contact, deltas[0] is that raw contact's own delta.
            deltas.add(0, merged)
        }
        deltas.nameRawContactId = nameRawContactId
        deltas.logDeltas("ContactEditor-Load")

        // The first name entry supplies the names: data1 is the display name (null becomes empty),
        // data2 the given, data5 the middle and data3 the family name.
        val name = deltas[0].getMimeEntries("vnd.android.cursor.item/name", false)[0]
        val displayName = name.getAsString("data1") ?: ""
        val givenName = name.getAsString("data2")
        val middleName = name.getAsString("data5")
        val familyName = name.getAsString("data3")

        val phoneNumbers = ArrayList<PersonPhoneNumber>()
        val emailAddresses = ArrayList<PersonEmailAddress>()

        // The phone type is read from data2 and defaults to 2, so a missing type gives MOBILE; a
        // type not listed takes its localized label from ContactsContract instead of a fixed name.
        deltas[0].getMimeEntries("vnd.android.cursor.item/phone_v2", false)?.forEach { entry ->
            val type = entry.getAsInteger("data2") ?: 2
            val label = when (type) {
                12 -> "MAIN"
                0 -> "CUSTOM"
                1 -> "HOME"
                2 -> "MOBILE"
                3 -> "WORK"
                4 -> "WORK_FAX"
                5 -> "HOME_FAX"
                6 -> "PAGER"
                7 -> "OTHER"
                else -> AppLog.getAppContext()
                    .getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type))
            }
            // data3 holds the custom label text and data1 the number itself.
            val customLabel = entry.getAsString("data3")
            val number = entry.getAsString("data1")
            phoneNumbers.add(PersonPhoneNumber("", "", number, label, customLabel))
        }

        deltas[0].getMimeEntries("vnd.android.cursor.item/email_v2", false)?.forEach { entry ->
            val type = entry.getAsInteger("data2") ?: 1
            // The email type defaults to 1, so a missing type gives HOME; other unlisted types use
            // the localized label from ContactsContract.
            val label = when (type) {
                0 -> "CUSTOM"
                1 -> "HOME"
                2 -> "WORK"
                3 -> "OTHER"
                else -> AppLog.getAppContext()
                    .getString(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(type))
            }
            val customLabel = entry.getAsString("data3")
            val address = entry.getAsString("data1")
            emailAddresses.add(PersonEmailAddress("", "", address, label, customLabel))
        }

        // The phone and email lists stay empty when the delta has no entries of that kind.
        return Person("", contactId, displayName, givenName, middleName, familyName, photoUri, phoneNumbers, emailAddresses)
    }

    /**
     * Resolves a number from the params and returns a PendingIntent that places the call when
     * sent; no call is started here.
     */
    public fun makeCall(
        appFunctionContext: AppFunctionContext,
        params: MakeCallParams
    ): PendingIntent {
        AppLog.debug(TAG, "makeCall")
        AppLog.info(TAG, params.type + " " + params.phoneNumber + " " + params.contactId + " " + params.shouldRecord + " " + params.isSpeakerOn + " " + params.isVideoCall)

        val number = when (params.type) {
            "PHONE_NUMBER" -> {
                params.phoneNumber ?: throw AppFunctionError("makeCall wrong phoneNumber " + params.phoneNumber, 1001)
            }
            "PERSON" -> {
                // For PERSON the contact's first phone number is used; a missing or non-numeric
                // id, or a contact with no numbers, fails with 1001.
                val contactId = params.contactId?.parseLongOrNull()
                val phoneNumber = if (contactId == null) {
                    null
                } else {
                    contactLookup.loadPhoneNumbers(contactId).blockingGet().firstOrNull()
                }
                phoneNumber ?: throw AppFunctionError("makeCall wrong contactId " + params.contactId, 1001)
            }
            else -> {
                AppLog.debug(TAG, "makeCall wrong type " + params.type)
                throw AppFunctionError("makeCall wrong type " + params.type, 1001)
            }
        }

        val intent = createCallIntent(number, params.shouldRecord, params.isSpeakerOn, params.isVideoCall)
        // requestCode 0 with FLAG_UPDATE_CURRENT makes a second call for the same number reuse the
        // existing PendingIntent and replace its extras, since extras do not make intents
        // distinct; FLAG_IMMUTABLE prevents the sender from altering the intent.
        return PendingIntent.getActivity(
            appFunctionContext.context,
            /* requestCode= */ 0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Looks up a call log group by id and returns a PendingIntent that opens its call history.
     */
    public fun showCallRecord(
        appFunctionContext: AppFunctionContext,
        callRecordId: String
    ): PendingIntent {
        // A non-numeric id skips the lookup and uses a default BaseCallLog, whose status then
        // decides whether 1500 is thrown.
        val callLogInfo = callRecordId.parseLongOrNull()?.let {
            callLogRepository.getCallLogGroupTask(it).blockingGet()
        } ?: BaseCallLog()

        AppLog.debug(TAG, "showCallRecord " + callLogInfo.status)

        if (callLogInfo.status == LoadState.NOT_FOUND) {
            throw AppFunctionError("$callRecordId is not found.", 1500)
        }

        val intent = createCallHistoryIntentFromInfo(callLogInfo)
        return PendingIntent.getActivity(
            appFunctionContext.context,
            /* requestCode= */ 0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private companion object {
        /**
         * Treats the schema date-time as wall time in the device's default zone and converts it to
         * epoch millis; under an offset of +02:00, 10:00 local becomes 08:00 UTC in the result.
         */
        private fun dateTimeToMillis(dateTime: DateTime): Long {
            val year = dateTime.date.year
            val month = dateTime.date.month
            val day = dateTime.date.day
            val hour = dateTime.timeOfDay.hour
            val minute = dateTime.timeOfDay.minute
            val second = dateTime.timeOfDay.second
            val nanosecond = dateTime.timeOfDay.nano

            val localDateTime = LocalDateTime.of(year, month, day, hour, minute, second, nanosecond)
            // The offset is looked up for this local time, so daylight-saving shifts are honoured,
            // and ZoneRules gives a single offset even for a time that falls in a gap or overlap.
            val zoneOffset = ZoneId.systemDefault().rules.getOffset(localDateTime)

            return localDateTime.toInstant(zoneOffset).toEpochMilli()
        }

        /**
         * A null receiver gives null; text that toLong rejects, such as "12a", " 12" or a value
         * beyond the Long range, also gives null instead of throwing.
         */
        private fun String?.parseLongOrNull(): Long? {
            return try {
                this?.toLong()
            } catch (e : NumberFormatException) {
                null
            }
        }

        /**
         * All three permissions must be granted; the first one missing, or a null context, throws
         * error 3500 with no message.
         */
        private fun checkContactsPermissions(context: Context?) {
            val permissions = arrayOf(
                "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS",
                "android.permission.GET_ACCOUNTS"
            )
            for (permission in permissions) {
                if (context != null) {
                    AppLog.info("RuntimePermissions - PermissionsUtil", "" + context.checkSelfPermission(permission))
                    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        continue
                    }
                } else {
                    AppLog.info("RuntimePermissions - PermissionsUtil", "context is null")
                }
                throw AppFunctionError(null, 3500)
            }
        }

        /**
         * Gives the source entry a merge key, then adds to target a new entry built from the
         * source's values, whose merged entries list the source first and then the source's own
         * merged entries, with the key and tag carried over.
         */
        private fun addMergedCopy(merger: RawContactMerger, target: IntegRawContactDelta, values: ValuesDelta) {
            values.mergeKey = merger.createMergeKey(values)
            val copy = ValuesDelta.fromValues(values.values)
            copy.mergedEntries.add(0, values)
            copy.addMergedEntries(values.mergedEntries, true)
            copy.mergeKey = values.mergeKey
            copy.tag = values.tag
            target.addEntry(copy)
        }

        private fun createCallIntent(number: String?,
                                     isRecordingOn: Boolean?,
                                     isSpeakerOn: Boolean?,
                                     hasVideo: Boolean?
        ): Intent {
            // Uri.fromParts encodes the number as the scheme-specific part, so a character such as
            // # is escaped instead of being read as a fragment.
            val intent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null))

            // Null and false options are treated alike: an extra is added only when the option is
            // true.
            if (isSpeakerOn == true) {
                intent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_SPEAKERPHONE, true)
            }

            if (hasVideo == true) {
                intent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, VideoProfile.STATE_BIDIRECTIONAL)
            }

            // The recording request travels in its own Bundle, passed as the outgoing call extras.
            if (isRecordingOn == true) {
                val bundle = Bundle()
                bundle.putBoolean("welnetixClient_recordMode", true)
                intent.putExtra(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, bundle)
            }

            // FLAG_ACTIVITY_NEW_TASK starts the call activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}

/**
 * Log tag for the call-log, blocklist and call functions; findPersons and checkContactsPermissions
 * log under other tags.
 */
private const val TAG: String = "CallRecordFunctions"
