/*
 * Turns the edits made to a profile raw contact into ContentValues and stores them in a caller's
 * Bundle. saveDiff walks every data row of the first raw contact in the delta list and sorts it by
 * mimetype into single-valued profile fields or list entries. It decides from the row's delete,
 * insert and update state whether the row changed, then maps its data columns to profile keys
 * through putOrEmpty. Single-valued fields merge into one ContentValues under "singleData", and
 * each kept list row becomes its own ContentValues under "multiData". The Bundle is both read and
 * written, so each call's outcome depends on what earlier calls left in it.
 */
package profile

import android.content.ContentValues
import android.os.Bundle
import android.provider.ContactsContract
import app.Logger2
import contacts.delta.ContactDeltaList as RawContactList

/**
 * Holds no state, so one instance can serve any number of saveDiff calls.
 */
class ProfileSaveHelper {

    companion object {
        @JvmStatic
        fun putOrEmpty(values: ContentValues, diffType: Int, key: String, value: String?) {
            if (diffType == 2) {
                values.put(key, "")
            } else {
                values.put(key, value ?: "")
            }
        }
    }

    /**
     * Reads only model[0], so any further raw contacts in the list are ignored. It returns true
     * when a single-valued or list row changed. A false result can still remove a stale singleData
     * entry from currentState.
     */
    fun saveDiff(model: RawContactList, currentState: Bundle): Boolean {
        var isSingleDataChanged = false
        var isMultiDataChanged = false

        // All single-valued kinds share this one set. Because putAll overwrites, when two rows set
        // the same key, the later row in iteration order wins.
        val singleValuesSet = ContentValues()
        // Holds one ContentValues per kept list row, and the "category" value in each row tells
        // the kinds apart.
        val multiValuesSet = arrayListOf<ContentValues>()

        // Each entry pairs a mimetype with its rows. Inside forEachIndexed, return@forEachIndexed
        // skips only the current row, like continue, and the index is unused.
        model[0].entries.forEach { entry ->
            entry.value.forEachIndexed { _, rawData ->
                val mimeType = rawData.getAsString("mimetype")
                if (mimeType == null) {
                    return@forEachIndexed
                }

                val content = rawData.toContentValues()

                // A value of -1 marks a mimetype this method does not handle, and such rows are
                // skipped below. 1 routes the row to single-valued handling and 2 to list
                // handling.
                var type = -1
                when (mimeType) {
                    "vnd.android.cursor.item/name", "vnd.android.cursor.item/nickname",
                    "vnd.android.cursor.item/organization", "vnd.android.cursor.item/note",
                    "vnd.android.cursor.item/photo" -> {
                        type = 1 //SingleDiff
                    }
                    "vnd.android.cursor.item/email_v2", "vnd.android.cursor.item/phone_v2",
                    "vnd.android.cursor.item/website", "vnd.android.cursor.item/im" -> {
                        type = 2 //MultiDiff
                    }
                    "vnd.android.cursor.item/contact_event" -> {
                        // Birthday events take the single-valued path, and every other event,
                        // including one with no data2, takes the list path. For example, data2
                        // equal to TYPE_BIRTHDAY gives 1, while a null data2 does not equal it and
                        // gives 2.
                        val eventType = content.getAsInteger("data2") //BIRTHDAY = 3
                        type = if (eventType == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) 1 else 2
                    }
                }

                if (type == -1) {
                    return@forEachIndexed
                }

                // 0: unchanged, 1: inserted or updated, 2: deleted
                val diffType = when {
                    // Deletion is tested first, so a row that also reports insert or update counts
                    // as deleted. Insert and update are treated alike.
                    rawData.isDeleted() -> 2
                    rawData.isInserted() -> 1
                    rawData.isUpdated() -> 1
                    else -> 0
                }

                when (type) {
                    1 -> { //SingleData
                        when (mimeType) {
                            "vnd.android.cursor.item/name" -> {
                                // Only changed rows write anything, and a deleted name writes ""
                                // to all eight name keys. Note the column order: data4 is the
                                // prefix, data2 the given name, data5 the middle name and data3
                                // the family name.
                                if (diffType != 0) {
                                    val name = ContentValues()

                                    putOrEmpty(name, diffType, "profile_prefix_name", content.getAsString("data4"))
                                    putOrEmpty(name, diffType, "profile_given_name", content.getAsString("data2"))
                                    putOrEmpty(name, diffType, "profile_middle_name", content.getAsString("data5"))
                                    putOrEmpty(name, diffType, "profile_family_name", content.getAsString("data3"))
                                    putOrEmpty(name, diffType, "profile_suffix_name", content.getAsString("data6"))
                                    putOrEmpty(name, diffType, "profile_phonetic_given_name", content.getAsString("data7"))
                                    putOrEmpty(name, diffType, "profile_phonetic_middle_name", content.getAsString("data8"))
                                    putOrEmpty(name, diffType, "profile_phonetic_family_name", content.getAsString("data9"))

                                    singleValuesSet.putAll(name)
                                }
                                // Deletion counts as a change here, so a deleted name still sets
                                // the flag and the blanked values are sent.
                                isSingleDataChanged = isSingleDataChanged or (diffType != 0)
                            }
                            "vnd.android.cursor.item/photo" -> {
                                // The blob is read from data15, and null means the row carries no
                                // image.
                                val photo = content.getAsByteArray("data15")
                                var changedImg = false

                                // A deleted photo row, or a changed one with no blob, clears
                                // contact_photo_blob and counts as a change. An unchanged row adds
                                // nothing.
                                if (diffType == 2 || (diffType == 1 && photo == null)) {
                                    singleValuesSet.putNull("contact_photo_blob")
                                    changedImg = true
                                } else if (diffType == 1) {
                                    singleValuesSet.put("contact_photo_blob", photo)
                                    changedImg = true
                                }
                                isSingleDataChanged = isSingleDataChanged or changedImg
                            }
                            "vnd.android.cursor.item/nickname" -> {
                                if (diffType != 0) {
                                    val nickName = ContentValues()

                                    putOrEmpty(nickName, diffType, "account_nickname", content.getAsString("data1"))

                                    singleValuesSet.putAll(nickName)
                                }
                                isSingleDataChanged = isSingleDataChanged or (diffType != 0)
                            }
                            "vnd.android.cursor.item/organization" -> {
                                if (diffType != 0) {
                                    val organization = ContentValues()

                                    putOrEmpty(organization, diffType, "profile_company", content.getAsString("data1"))
                                    putOrEmpty(organization, diffType, "profile_department", content.getAsString("data5"))
                                    putOrEmpty(organization, diffType, "profile_title", content.getAsString("data4"))

                                    singleValuesSet.putAll(organization)
                                }
                                isSingleDataChanged = isSingleDataChanged or (diffType != 0)
                            }
                            "vnd.android.cursor.item/note" -> {
                                if (diffType != 0) {
                                    val note = ContentValues()

                                    putOrEmpty(note, diffType, "profile_note", content.getAsString("data1"))

                                    singleValuesSet.putAll(note)
                                }
                                isSingleDataChanged = isSingleDataChanged or (diffType != 0)
                            }
                            "vnd.android.cursor.item/contact_event" -> {
                                if (diffType != 0) {
                                    val event = ContentValues()

                                    // Only birthdays reach this branch. The date from data1 goes
                                    // to birthday_profile_value and data15 goes to
                                    // birthday_profile_type.
                                    putOrEmpty(event, diffType, "birthday_profile_value", content.getAsString("data1"))

                                    val calendarEventType = content.getAsInteger("data15")
                                    // A missing data15 becomes "0" and a present one becomes its
                                    // decimal text, so 1 becomes "1". For a deleted row,
                                    // putOrEmpty writes "" in either case.
                                    val calendarType = if (calendarEventType != null) calendarEventType.toString() else "0"
                                    putOrEmpty(event, diffType, "birthday_profile_type", calendarType)

                                    singleValuesSet.putAll(event)
                                }
                                isSingleDataChanged = isSingleDataChanged or (diffType != 0)
                            }
                        }
                    }
                    // Deleted list rows add no entry, so inside these branches putOrEmpty only
                    // turns null into "" and never blanks a value for deletion. A deletion still
                    // marks multiData as changed, except where noted for SIM phones.
                    2 -> { //MultiData
                        when (mimeType) {
                            "vnd.android.cursor.item/phone_v2" -> {
                                // Unlike the other list kinds, phone keeps its change flag in a
                                // local variable so that a SIM row can clear it.
                                var changedMulti = (diffType != 0)
                                if (diffType != 2) {
                                    val number = ContentValues()

                                    // A row whose data5 equals 1 is left out and does not count as
                                    // a change, even if it was inserted or updated. Deleted rows
                                    // never reach this check, so a deleted SIM row still counts as
                                    // a change.
                                    val isSimData = content.containsKey("data5") &&
                                        content.getAsInteger("data5") != null &&
                                        content.getAsInteger("data5") == 1
                                    if (isSimData) {
                                        Logger2.log("SaProfileSaveHelper", "getProfileDiff ignore sim number")
                                        changedMulti = false
                                    } else {
                                        putOrEmpty(number, diffType, "value", content.getAsString("data1"))

                                        // A missing data2 is treated as TYPE_MOBILE, and a type
                                        // with no branch here, such as TYPE_MAIN, gives "". For
                                        // example, data2 equal to TYPE_WORK gives "work".
                                        val phoneType = when (content.getAsInteger("data2") ?: ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                            ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM -> "custom"
                                            ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> "home"
                                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> "mobile"
                                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> "work"
                                            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> "workFax"
                                            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> "homeFax"
                                            ContactsContract.CommonDataKinds.Phone.TYPE_PAGER -> "pager"
                                            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> "other"
                                            ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK -> "callback"
                                            else -> ""
                                        }

                                        putOrEmpty(number, diffType, "type", phoneType)
                                        putOrEmpty(number, diffType, "label", content.getAsString("data3"))
                                        // The category code names the list kind inside the flat
                                        // multiData list: 0 is im, 1 phone, 2 email, 3 website and
                                        // 4 event.
                                        putOrEmpty(number, diffType, "category", "1")

                                        multiValuesSet.add(number)
                                    }
                                }

                                isMultiDataChanged = isMultiDataChanged or changedMulti
                            }
                            "vnd.android.cursor.item/email_v2" -> {
                                if (diffType != 2) {
                                    val email = ContentValues()

                                    putOrEmpty(email, diffType, "value", content.getAsString("data1"))

                                    // A missing data2 is treated as TYPE_HOME, and TYPE_MOBILE or
                                    // any other unlisted type gives "".
                                    val emailType = when (content.getAsInteger("data2") ?: ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
                                        ContactsContract.CommonDataKinds.Email.TYPE_OTHER -> "other"
                                        ContactsContract.CommonDataKinds.Email.TYPE_HOME -> "home"
                                        ContactsContract.CommonDataKinds.Email.TYPE_WORK -> "work"
                                        ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM -> "custom"
                                        else -> ""
                                    }
                                    putOrEmpty(email, diffType, "type", emailType)
                                    putOrEmpty(email, diffType, "label", content.getAsString("data3"))
                                    putOrEmpty(email, diffType, "category", "2")

                                    multiValuesSet.add(email)
                                }

                                // Deletions and edits count alike, so a deleted email sets the
                                // flag even though it added no entry.
                                isMultiDataChanged = isMultiDataChanged or (diffType != 0)
                            }
                            "vnd.android.cursor.item/im" -> {
                                if (diffType != 2) {
                                    val im = ContentValues()

                                    putOrEmpty(im, diffType, "value", content.getAsString("data1"))

                                    // The protocol comes from data5. A missing one defaults to 9
                                    // and so yields "whatsApp", and a protocol with no branch
                                    // gives "".
                                    val imType = when (content.getAsInteger("data5") ?: 9) {
                                        ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM -> "AIM"
                                        ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN -> "windowsLive"
                                        ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO -> "yahoo"
                                        ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE -> "skype"
                                        ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ -> "QQ"
                                        ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK -> "hangouts"
                                        ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ -> "ICQ"
                                        ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER -> "jabber"
                                        ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM -> "custom"
                                        9 -> "whatsApp"
                                        10 -> "facebook"
                                        else -> ""
                                    }
                                    putOrEmpty(im, diffType, "type", imType)
                                    // IM labels come from data6, whereas phone, email and event
                                    // labels come from data3.
                                    putOrEmpty(im, diffType, "label", content.getAsString("data6"))
                                    putOrEmpty(im, diffType, "category", "0")

                                    multiValuesSet.add(im)
                                }

                                isMultiDataChanged = isMultiDataChanged or (diffType != 0)
                            }
                            "vnd.android.cursor.item/website" -> {
                                if (diffType != 2) {
                                    val website = ContentValues()

                                    putOrEmpty(website, diffType, "value", content.getAsString("data1"))
                                    // Websites carry no type or label, only a value and category
                                    // 3.
                                    putOrEmpty(website, diffType, "category", "3")

                                    multiValuesSet.add(website)
                                }

                                isMultiDataChanged = isMultiDataChanged or (diffType != 0)
                            }
                            "vnd.android.cursor.item/contact_event" -> {
                                if (diffType != 2) {
                                    val event = ContentValues()

                                    putOrEmpty(event, diffType, "value", content.getAsString("data1"))

                                    // Birthdays never reach this point because they were routed to
                                    // the single-valued path. A missing data2 counts as
                                    // TYPE_ANNIVERSARY.
                                    val eventType = when (content.getAsInteger("data2") ?: ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY) {
                                        ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM -> "custom"
                                        ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY -> "anniversary"
                                        ContactsContract.CommonDataKinds.Event.TYPE_OTHER -> "other"
                                        else -> ""
                                    }

                                    putOrEmpty(event, diffType, "type", eventType)
                                    putOrEmpty(event, diffType, "label", content.getAsString("data3"))

                                    val calendarEventType = content.getAsInteger("data15")
                                    val calendarType = if (calendarEventType != null) calendarEventType.toString() else "0"
                                    // Follows the same data15 rule as the birthday branch, but the
                                    // value is stored under calendar_type.
                                    putOrEmpty(event, diffType, "calendar_type", calendarType)
                                    putOrEmpty(event, diffType, "category", "4")

                                    multiValuesSet.add(event)
                                }

                                isMultiDataChanged = isMultiDataChanged or (diffType != 0)
                            }
                        }
                    }
                }
            }
        }

        Logger2.log("SaProfileSaveHelper", "isSingleDataChanged : $isSingleDataChanged, isMultiDataChanged : $isMultiDataChanged")
        //Check Single Data
        if (isSingleDataChanged) {
            // ContentValues is Parcelable, so the whole set is stored in one step and replaces any
            // singleData an earlier call left.
            currentState.putParcelable("singleData", singleValuesSet)

            for (name in singleValuesSet.keySet()) {
                Logger2.log("SaProfileSaveHelper", "changed singleData $name : ${singleValuesSet.get(name)}")
            }
        } else {
            // With no single-valued change, any singleData left by an earlier call is dropped so
            // the Bundle no longer carries it.
            if (currentState.containsKey("singleData")) {
                Logger2.log("SaProfileSaveHelper", "remove single data")
                currentState.remove("singleData")
            }
        }

        //Check Multi Data
        if (isMultiDataChanged) {
            // multiData is left as is when nothing in the list kinds changed, unlike singleData.
            // An existing list is appended to, so repeated calls accumulate rows and
            // unchanged rows sent earlier are sent again.
            if (currentState.containsKey("multiData")) {
                // A key that exists but holds null yields null here, and that case falls back to
                // storing only this call's rows.
                val oldValue: ArrayList<ContentValues>? = currentState.getParcelableArrayList("multiData")
                if (oldValue != null) {
                    oldValue.addAll(multiValuesSet)
                    currentState.putParcelableArrayList("multiData", oldValue)
                } else {
                    currentState.putParcelableArrayList("multiData", multiValuesSet)
                }
            } else {
                currentState.putParcelableArrayList("multiData", multiValuesSet)
            }

            // Logs each row added by this call as key:value pairs separated by ", ". Rows merged
            // in from earlier calls are not logged again.
            for (multi in multiValuesSet) {
                val builder = StringBuilder()
                for (name in multi.keySet()) {
                    builder.append(name).append(":").append(multi.get(name)).append(", ")
                }
                Logger2.log("SaProfileSaveHelper", "changed multiData $builder")
            }
        }
        // Returns true if either kind changed. An edited SIM phone row on its own does not count
        // as a change.
        return isSingleDataChanged || isMultiDataChanged
    }

}

// saveDiff's names for the raw contact delta's members (one thing, two names): the raw contact's
// rows by mimetype, a row's merged before/after values and its insert/update/delete state.
private val contacts.delta.RawContactDelta.entries: Set<Map.Entry<String?, ArrayList<contacts.delta.CallRecordHolder>>>
    get() = mimeTypeEntries.entries

/**
 * saveDiff calls this once per row and reads every column from the result without writing to it.
 */
private fun contacts.delta.CallRecordHolder.toContentValues(): ContentValues = getCompleteValues()

private fun contacts.delta.CallRecordHolder.isDeleted(): Boolean = isDelete()

private fun contacts.delta.CallRecordHolder.isInserted(): Boolean = isInsert()

private fun contacts.delta.CallRecordHolder.isUpdated(): Boolean = isUpdate()
