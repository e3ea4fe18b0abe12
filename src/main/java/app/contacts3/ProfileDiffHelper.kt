/*
 * Turns the pending edits of a profile contact into two payloads stored in a Bundle. One is a flat
 * ContentValues of single-value fields: name parts, nickname, organization, note, birthday and
 * photo. The other is a list of ContentValues rows for repeatable fields: phones, emails, IM
 * handles, websites and non-birthday events. getProfileDiff walks each data entry of the first raw
 * contact, sorts it by MIME type, and derives a status from its delete/insert/update state. It
 * writes fields through putValueOrEmpty, which turns deleted fields and missing values into empty
 * strings. Two change flags then decide whether each payload is put into, removed from or left
 * alone in the bundle, and their OR is returned.
 */
package app.contacts3

import android.content.ContentValues
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import app.Logger2
import app.text.DebugLog
import contacts.delta.ContactDeltaList
import contacts.delta.RawContactDelta
import contacts.delta.CallRecordHolder

/**
 * Holds no state of its own; each call to getProfileDiff works only on the two arguments it is
 * given, so one instance can be reused.
 */
class ProfileDiffHelper {

    companion object {
        /**
         * Tag passed to Logger2 and DebugLog for every log line getProfileDiff writes.
         */
        private const val TAG = "SaProfileSaveHelper"

        // Status 2 always stores an empty value.
        @JvmStatic
        fun putValueOrEmpty(values: ContentValues, status: Int, key: String, value: String?) {
            if (status == 2) {
                values.put(key, "")
            } else {
                // Any status other than 2, including 0, writes the given value with null replaced
                // by "", so a key written here never holds null; for example, status 1 with a null
                // middle name stores "" under profile_middle_name.
                values.put(key, value ?: "")
            }
        }
    }

    /**
     * Reads only entity[0], so any further raw contacts in the list are ignored. Adds, replaces or
     * removes the "singleData" and "multiData" keys in sendIntent. Returns true when at least one
     * single-value or multi-value change was found.
     */
    fun getProfileDiff(entity: ContactDeltaList, sendIntent: Bundle): Boolean {
        // Collects single-value fields across all entries; later entries overwrite keys written by
        // earlier ones, so iteration order decides the winner when the same field appears twice.
        val cnvSingleData = ContentValues()
        // Receives one row per non-deleted multi-value entry, changed or not, so the list
        // describes every such entry that remains.
        val multiDataList = ArrayList<ContentValues>()
        var isSingleDataChanged = false
        var isMultiDataChanged = false

        // Each return@forEach below targets this inner entries.forEach, so it skips only the
        // current entry and moves on to the next one.
        entity[0].mimeTypeEntries.values.forEach { entries ->
            entries.forEach { entry ->
                val mimetype = entry.getString(ContactsContract.Data.MIMETYPE) ?: return@forEach
                // All field reads below use these merged values, so an edited field is read with
                // its new value and an untouched field with its stored one.
                val entryValues: ContentValues = entry.contentValues
                // 1: single-value data, 2: multi-value data, 0: ignored
                val dataZone = when (mimetype) {
                    CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> 1

                    CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> 1

                    CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> 1

                    CommonDataKinds.Note.CONTENT_ITEM_TYPE -> 1

                    CommonDataKinds.Website.CONTENT_ITEM_TYPE -> 2

                    CommonDataKinds.Event.CONTENT_ITEM_TYPE -> {
                        // Only an event whose TYPE equals TYPE_BIRTHDAY is single-value. A missing
                        // TYPE gives null, which does not match, so that event is treated as
                        // multi-value and later labelled "anniversary" through the default of 1.
                        if (ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY == entryValues.getAsInteger(
                                ContactsContract.CommonDataKinds.Event.TYPE
                            )
                        ) {
                            1
                        } else {
                            2
                        }
                    }

                    CommonDataKinds.Photo.CONTENT_ITEM_TYPE -> 1

                    CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> 2

                    CommonDataKinds.Email.CONTENT_ITEM_TYPE -> 2

                    CommonDataKinds.Im.CONTENT_ITEM_TYPE -> 2

                    else -> 0
                }

                // Any MIME type not listed above, such as a postal address, falls into zone 0 and
                // is dropped without affecting either flag.
                if (dataZone == 0) {
                    return@forEach
                }

                // 2: value is cleared, 1: value is written, 0: nothing to write
                val status = when {
                    // Deleted is checked first, so a deleted entry is cleared, not written.
                    entry.isDelete() -> 2
                    // An entry that is neither deleted, inserted nor updated gets status 0,
                    // meaning it is unchanged.
                    entry.isInsert() || entry.isUpdate() -> 1
                    else -> 0
                }

                if (dataZone == 1) {
                    // The infix or does not short-circuit, so the when always runs and stores its
                    // values even after the flag is already true. With || every single-value
                    // change after the first would be silently dropped.
                    isSingleDataChanged = isSingleDataChanged or when (mimetype) {
                        CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                            // An unchanged name leaves the loop here, before any write, so it is
                            // neither sent nor counted as a change.
                            if (status == 0) {
                                return@forEach
                            }

                            // All eight name keys are written together. Updating only the given
                            // name still sends the other parts from the merged values, and a
                            // deleted name sends "" for all eight.
                            val cnv = ContentValues()
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_prefix_name",
                                entryValues.getAsString(CommonDataKinds.StructuredName.PREFIX)
                            )
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_given_name",
                                entryValues.getAsString(CommonDataKinds.StructuredName.GIVEN_NAME)
                            )
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_middle_name",
                                entryValues.getAsString(CommonDataKinds.StructuredName.MIDDLE_NAME)
                            )
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_family_name",
                                entryValues.getAsString(CommonDataKinds.StructuredName.FAMILY_NAME)
                            )
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_suffix_name",
                                entryValues.getAsString(CommonDataKinds.StructuredName.SUFFIX)
                            )
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_phonetic_given_name",
                                entryValues.getAsString(CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME)
                            )
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_phonetic_middle_name",
                                entryValues.getAsString(CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME)
                            )
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_phonetic_family_name",
                                entryValues.getAsString(CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME)
                            )

                            // Copying into cnvSingleData replaces any keys a previous name entry
                            // wrote; the same holds for the other single-value kinds below.
                            cnvSingleData.putAll(cnv)
                            true
                        }

                        CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> {
                            if (status == 0) {
                                return@forEach
                            }

                            val cnv = ContentValues()
                            // A nickname maps to the single key account_nickname; a deleted
                            // nickname stores "" there.
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "account_nickname",
                                entryValues.getAsString(CommonDataKinds.Nickname.NAME)
                            )

                            cnvSingleData.putAll(cnv)
                            true
                        }

                        CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                            if (status == 0) {
                                return@forEach
                            }

                            val cnv = ContentValues()
                            // The three organization fields are always sent as a set, so a change
                            // to one still carries the current values of the other two.
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_company",
                                entryValues.getAsString(CommonDataKinds.Organization.COMPANY)
                            )
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_department",
                                entryValues.getAsString(CommonDataKinds.Organization.DEPARTMENT)
                            )
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_title",
                                entryValues.getAsString(CommonDataKinds.Organization.TITLE)
                            )

                            cnvSingleData.putAll(cnv)
                            true
                        }

                        CommonDataKinds.Note.CONTENT_ITEM_TYPE -> {
                            if (status == 0) {
                                return@forEach
                            }

                            val cnv = ContentValues()
                            // The note text is sent whole under profile_note, or as "" when the
                            // note row is deleted.
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "profile_note",
                                entryValues.getAsString(CommonDataKinds.Note.NOTE)
                            )

                            cnvSingleData.putAll(cnv)
                            true
                        }

                        // Only birthdays reach this branch, because every other event type was
                        // placed in zone 2 above.
                        CommonDataKinds.Event.CONTENT_ITEM_TYPE -> {
                            if (status == 0) {
                                return@forEach
                            }

                            val cnv = ContentValues()
                            // The start date is passed on as the raw stored string, with no
                            // parsing or reformatting.
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "birthday_profile_value",
                                entryValues.getAsString(CommonDataKinds.Event.START_DATE)
                            )
                            // The raw data15 column is read as an integer and sent as text. A
                            // missing value becomes "0", and a deleted birthday stores "" instead.
                            ProfileDiffHelper.putValueOrEmpty(
                                cnv,
                                status,
                                "birthday_profile_type",
                                (entryValues.getAsInteger("data15") ?: 0).toString()
                            )

                            cnvSingleData.putAll(cnv)
                            true
                        }

                        CommonDataKinds.Photo.CONTENT_ITEM_TYPE -> {
                            // The photo bytes are read before the status is checked; for status 0
                            // the value is unused and the branch returns false without touching
                            // contact_photo_blob.
                            val photo = entryValues.getAsByteArray(CommonDataKinds.Photo.PHOTO)
                            // A cleared entry, or a status-1 entry without a photo, stores a null
                            // blob and counts as a change, while a present photo is written only
                            // for status 1.
                            if (status == 2 || (status == 1 && photo == null)) {
                                cnvSingleData.putNull("contact_photo_blob")
                                true
                            } else if (status == 1) {
                                cnvSingleData.put("contact_photo_blob", photo)
                                true
                            } else {
                                false
                            }
                        }

                        else -> false
                    }
                } else {
                    // A fresh ContentValues per entry keeps rows from sharing keys; it is added to
                    // the list only in the non-deleted branches below.
                    val cnv = ContentValues()
                    if (dataZone == 2) {
                        // Unchanged entries are still collected; only a change marks the list as changed.
                        isMultiDataChanged = isMultiDataChanged or when (mimetype) {
                            CommonDataKinds.Website.CONTENT_ITEM_TYPE -> {
                                // Inside this check status is never 2, so putValueOrEmpty here
                                // only replaces null with "". A deleted website adds no row but
                                // still returns true and marks the list as changed.
                                if (status != 2) {
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "value",
                                        entryValues.getAsString(CommonDataKinds.Website.URL)
                                    )
                                    // The category string tags each row's kind in the one flat
                                    // list: IM "0", phone "1", email "2", website "3", event "4".
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "category",
                                        "3"
                                    )

                                    multiDataList.add(cnv)
                                }
                                // Status 1 marks the list as changed, while status 0 contributes a
                                // row without marking anything.
                                status != 0
                            }

                            CommonDataKinds.Event.CONTENT_ITEM_TYPE -> {
                                if (status != 2) {
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "value",
                                        entryValues.getAsString(ContactsContract.CommonDataKinds.Event.START_DATE)
                                    )
                                    // A null type defaults to 1, giving "anniversary". Any value
                                    // outside 0 to 2 becomes "", and birthdays never get here
                                    // because they were taken as single-value.
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "type",
                                        when (entryValues.getAsInteger(ContactsContract.CommonDataKinds.Event.TYPE) ?: 1) {
                                            0 -> "custom"
                                            1 -> "anniversary"
                                            2 -> "other"
                                            else -> ""
                                        }
                                    )
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "label",
                                        entryValues.getAsString(ContactsContract.CommonDataKinds.Event.LABEL)
                                    )
                                    // Same data15 read as for the birthday; a missing value is
                                    // sent as "0".
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "calendar_type",
                                        (entryValues.getAsInteger("data15")
                                            ?: 0).toString()
                                    )
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "category",
                                        "4"
                                    )

                                    multiDataList.add(cnv)
                                }

                                status != 0
                            }

                            CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                                if (status != 2) {
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "value",
                                        entryValues.getAsString(CommonDataKinds.Email.ADDRESS)
                                    )
                                    // A null email type defaults to 1, giving "home". A code such
                                    // as 4, or any value not listed, becomes "".
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "type",
                                        when (entryValues.getAsInteger(CommonDataKinds.Email.TYPE) ?: 1) {
                                            0 -> "custom"
                                            1 -> "home"
                                            2 -> "work"
                                            3 -> "other"
                                            else -> ""
                                        }
                                    )
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "label",
                                        entryValues.getAsString(CommonDataKinds.Email.LABEL)
                                    )
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "category",
                                        "2"
                                    )

                                    multiDataList.add(cnv)
                                }

                                status != 0
                            }

                            CommonDataKinds.Im.CONTENT_ITEM_TYPE-> {
                                if (status != 2) {
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "value",
                                        entryValues.getAsString(CommonDataKinds.Im.DATA)
                                    )

                                    // A null protocol defaults to 9, giving "whatsApp". Codes
                                    // without a case, such as 8, become "", and the custom
                                    // protocol name is sent separately as the label.
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "type",
                                        when (entryValues.getAsInteger(CommonDataKinds.Im.PROTOCOL) ?: 9) {
                                            -1 -> "custom"
                                            0 -> "AIM"
                                            1 -> "windowsLive"
                                            2 -> "yahoo"
                                            3 -> "skype"
                                            4 -> "QQ"
                                            5 -> "hangouts"
                                            6 -> "ICQ"
                                            7 -> "jabber"
                                            9 -> "whatsApp"
                                            10 -> "facebook"
                                            else -> ""
                                        }
                                    )
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "label",
                                        entryValues.getAsString(CommonDataKinds.Im.CUSTOM_PROTOCOL)
                                    )
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "category",
                                        "0"
                                    )

                                    multiDataList.add(cnv)
                                }

                                status != 0
                            }

                            CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                                if (status != 2) {
                                    // A non-deleted phone whose data5 equals 1 is skipped
                                    // entirely: it adds no row and sets no flag, even when it was
                                    // inserted. Deleted phones bypass this check and still mark
                                    // the list as changed.
                                    if (entryValues.containsKey("data5")
                                        && entryValues.getAsInteger("data5") != null
                                    ) {
                                        val simNumber = entryValues.getAsInteger("data5")
                                        if (simNumber != null && simNumber == 1) {
                                            Logger2.log(TAG, "getProfileDiff ignore sim number")
                                            return@forEach
                                        }
                                    }

                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "value",
                                        entryValues.getAsString(CommonDataKinds.Phone.NUMBER)
                                    )
                                    // A null phone type defaults to 2, giving "mobile". Codes
                                    // above 8, such as 9, become "".
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "type",
                                        when (entryValues.getAsInteger(CommonDataKinds.Phone.TYPE) ?: 2) {
                                            0 -> "custom"
                                            1 -> "home"
                                            2 -> "mobile"
                                            3 -> "work"
                                            4 -> "workFax"
                                            5 -> "homeFax"
                                            6 -> "pager"
                                            7 -> "other"
                                            8 -> "callback"
                                            else -> ""
                                        }
                                    )
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "label",
                                        entryValues.getAsString(CommonDataKinds.Phone.LABEL)
                                    )
                                    ProfileDiffHelper.putValueOrEmpty(
                                        cnv,
                                        status,
                                        "category",
                                        "1"
                                    )

                                    multiDataList.add(cnv)
                                }

                                status != 0
                            }

                            else -> false
                        }
                    }
                }
            }
        }

        // Logs both flags before the bundle is updated, so the log shows the decision even when
        // neither payload changes.
        DebugLog.logFlags(
            "isSingleDataChanged : ",
            isSingleDataChanged,
            ", isMultiDataChanged : ",
            isMultiDataChanged,
            TAG
        )

        // The whole accumulated ContentValues is stored, not only the keys from the last entry
        // processed.
        if (isSingleDataChanged) {
            sendIntent.putParcelable("singleData", cnvSingleData)
            for (key in cnvSingleData.keySet()) {
                Logger2.log(TAG, "changed singleData $key : ${cnvSingleData[key]}")
            }
        } else {
            // With no single-value change, any singleData left in the bundle by an earlier call is
            // removed so that it is not sent again.
            if (sendIntent.containsKey("singleData")) {
                Logger2.log(TAG, "remove single data")
                sendIntent.remove("singleData")
            }
        }

        // When no multi-value change was found, the multiData key is left exactly as it was.
        if (isMultiDataChanged) {
            // New rows are appended to a list the bundle already holds. When that list is null,
            // this call's rows are stored as the list.
            if (sendIntent.containsKey("multiData")) {
                // The existing list is extended in place and stored again under the same key, so
                // repeated calls keep every row gathered so far.
                val multiDataOld = sendIntent.getParcelableArrayList<ContentValues>("multiData")
                if (null != multiDataOld) {
                    multiDataOld.addAll(multiDataList)
                    sendIntent.putParcelableArrayList("multiData", multiDataOld)
                } else {
                    sendIntent.putParcelableArrayList("multiData", multiDataList)
                }
            } else {
                sendIntent.putParcelableArrayList("multiData", multiDataList)
            }

            // Only the rows gathered in this call are logged, not any older rows they were
            // appended to.
            multiDataList.forEach { cnv ->
                val diff = StringBuilder()
                cnv.keySet().forEach { key ->
                    diff.append(key)
                    diff.append(":")
                    diff.append(cnv[key])
                    diff.append(", ")
                }
                Logger2.log(TAG, "changed multiData $diff")
            }
        }

        // True if either payload changed, matching what was written into sendIntent.
        return isSingleDataChanged || isMultiDataChanged
    }
}

// The contacts.delta row (CallRecordHolder) under the names this diff reads: the value of a column,
// the row's full values (read values with the edits over them), and its primary/visible flags
// (the change status reads the row's delete/insert/update state instead).
private fun CallRecordHolder.getString(key: String): String? = getAsString(key)

/**
 * For a deleted row these merged values are still read, but putValueOrEmpty and the photo branch
 * discard them, so a cleared field never carries its old text.
 */
private val CallRecordHolder.contentValues: ContentValues
    get() = getCompleteValues()

private val CallRecordHolder.isSuperPrimary: Boolean
    get() = isSuperPrimary()

private val CallRecordHolder.isPrimary: Boolean
    get() = isPrimary()

private val CallRecordHolder.isVisible: Boolean
    get() = isVisible()
