/*
 * Holds one raw contact's own row plus its data rows grouped by mimetype, and turns them into
 * ContentProviderOperations that write the contact to a SIM's ADN provider. Rows enter through
 * addEntry and getEntries, which key each row by its "mimetype" value; counting, primary lookup,
 * parceling, equality, logging and toString all walk that same map. buildSimDiff reads values to
 * tell insert, delete or update apart, maps name, phone and email rows to SIM column names, and
 * appends the SIM operation, any super-primary updates and aggregation-mode updates to the
 * caller's list. Most methods dereference values with !!, so it must be set before they run.
 */
package contacts.delta

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.ContactsContract
import android.text.TextUtils
import app.callfilter.CallFilterChecker
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.text.DebugLog
import sim2.SimInfoDataSource
import app.regex.StringUtils as StringBuilderUtil
import sim.SimTextLimiter
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import contacts.delta.CallRecordHolder as ContactEntity

/**
 * values is the raw contact's own row; it is null only between CREATOR constructing the object and
 * readFromParcel filling it.
 */
open class RawContactDelta(@JvmField var values: ContactEntity?) : Parcelable {
    /**
     * Default target for newAggregationUpdate; isProfile checks it against the profile raw
     * contacts path.
     */
    @JvmField
    var contentUri: Uri = ContactsContract.RawContacts.CONTENT_URI
    /**
     * Keyed by each row's "mimetype" string, which may be null; each list keeps insertion order,
     * but the order of mimetypes in the map is unspecified.
     */
    @JvmField
    val mimeTypeEntries = HashMap<String?, ArrayList<ContactEntity>>()

    /**
     * True only when the path matches the profile raw contacts path and the "external" query
     * parameter is exactly "true"; a profile URI without that parameter gives false.
     */
    fun isProfile(): Boolean {
        val isProfilePath: Boolean = TextUtils.equals(contentUri.path, ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI.path)
        return isProfilePath && "true" == contentUri.getQueryParameter("external")
    }

    /**
     * Logs values with no indent and every entry with a three-space indent, all under the same key
     * from buildKey; throws if values is null.
     */
    fun log(prefix: String) {
        val key = buildKey(prefix)
        this.values!!.log(key, "")
        for (entryList in this.mimeTypeEntries.values) {
            for (entry in entryList) {
                entry.log(key, "   ")
            }
        }
    }

    /**
     * Reads in the exact order writeToParcel writes: the entry count, values, the URI, then that
     * many entries. Each entry is regrouped through addEntry and appended to any existing lists.
     * The cast throws if a null URI was written.
     */
    open fun readFromParcel(parcel: Parcel) {
        val readInt = parcel.readInt()
        this.values = parcel.readParcelable<ContactEntity>(ContactEntity::class.java.classLoader)
        this.contentUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader) as Uri
        var i = 0
        while (i < readInt) {
            addEntry(parcel.readParcelable<ContactEntity>(ContactEntity::class.java.classLoader)!!)
            ++i
        }
    }

    /**
     * getEntries with create=true always returns a list, so the row is never dropped; a row
     * without a mimetype goes under the null key.
     */
    fun addEntry(entry: ContactEntity) {
        getEntries(entry.getAsString("mimetype"), true)?.add(entry)
    }

    /**
     * countEntries with onlyWithValues=false counts every row, so the written count equals the sum
     * of all list sizes and readFromParcel loops exactly that many times. The count must be
     * written first because the reader reads it first.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        var i2 = 0
        val hashMap = this.mimeTypeEntries
        for (str in hashMap.keys) {
            i2 += countEntries(str, false)
        }
        parcel.writeInt(i2)
        parcel.writeParcelable(this.values, i)
        parcel.writeParcelable(this.contentUri, i)
        for (entryList in hashMap.values) {
            for (entry in entryList) {
                parcel.writeParcelable(entry, i)
            }
        }
    }

    final override fun describeContents(): Int {
        return 0
    }

    companion object {
        // Reads back what writeToParcel wrote: readFromParcel fills values, contentUri and the entries.
        @JvmField
        val CREATOR: Parcelable.Creator<RawContactDelta> = object : Parcelable.Creator<RawContactDelta> {
            override fun createFromParcel(parcel: Parcel): RawContactDelta =
                RawContactDelta(null).apply { readFromParcel(parcel) }

            override fun newArray(size: Int): Array<RawContactDelta?> = arrayOfNulls(size)
        }

        /**
         * Keeps only digits and the characters * # + N , ; P W, dropping everything else. For
         * example "+1 (555) 010-99p" gives "+155501099"; lowercase p is dropped because only
         * uppercase P is kept.
         */
        @JvmStatic
        fun stripNonDialable(s: String): String {
            val sb = StringBuilder()
            for (i in 0 until s.length) {
                val charAt = s.get(i)
                if (charAt in '0'..'9' || charAt == '*' || charAt == '#' || charAt == '+' || charAt == 'N' || charAt == ',' || charAt == ';' || charAt == 'P' || charAt == 'W') {
                    sb.append(s.get(i))
                }
            }
            return sb.toString()
        }

        /**
         * The limit is the slot's nameLength, or -1 when SimInfoDataSource reports the slot
         * unavailable. If the measured size is within the limit, the string comes back unchanged.
         * Otherwise a prefix grows one character per pass, for at most limit passes, and the last
         * prefix whose measured size still fits is returned. With a limit of -1 the loop never
         * runs and the result is "". If measure counts one unit per character, "Alexander" with a
         * limit of 4 becomes "Alex".
         */
        @JvmStatic
        fun trimToSimLength(s: String, checker: CallFilterChecker, slot: Int): String {
            var secCreateFromParcel = s
            val owner = checker.owner
            val newSbLenIncludingSurrogate = SimTextLimiter.measure(secCreateFromParcel).size
            val count =
                if (SimInfoDataSource.isUnavailable(slot)) -1 else SimInfoDataSource.sSimInfos[slot].nameLength
            if (newSbLenIncludingSurrogate > count) {
                val maxNameLen =
                    if (SimInfoDataSource.isUnavailable(slot)) -1 else SimInfoDataSource.sSimInfos[slot].nameLength
                val simTextLimiter = SimTextLimiter
                val sb = StringBuilder()
                var sb2 = ""
                var secCreateFromParcel2 = sb2
                // Keep the longest prefix whose encoded length still fits the SIM name field
                for (i in 0 until maxNameLen) {
                    if (maxNameLen > simTextLimiter.measure(secCreateFromParcel2).size) {
                        sb.append(secCreateFromParcel[i])
                        secCreateFromParcel2 = sb.toString()
                        if (simTextLimiter.measure(secCreateFromParcel2).size <= maxNameLen) {
                            sb2 = sb.toString()
                        }
                    }
                }
                secCreateFromParcel = sb2
            }
            return secCreateFromParcel
        }

        /**
         * Appends an update on the Data table that selects the row by the entity's id column and
         * sets is_super_primary to 1.
         */
        @JvmStatic
        fun addSuperPrimaryOperation(entity: ContactEntity, operationList: ArrayList<ContentProviderOperation>) {
            val contentProviderOperationBuilderNewUpdate =
                ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            contentProviderOperationBuilderNewUpdate.withSelection(
                "_id=" + entity.getAsLong(
                    entity.idColumn
                ), null
            )
            val contentValues = ContentValues(1)
            contentValues.put("is_super_primary", (1))
            contentProviderOperationBuilderNewUpdate.withValues(contentValues)
            operationList.add(contentProviderOperationBuilderNewUpdate.build())
        }

        /**
         * False only for ringtone, vibration and alerttone rows; a row with no mimetype counts as
         * not a sound entry.
         */
        @JvmStatic
        fun isNotSoundEntry(entity: ContactEntity): Boolean {
            return "vnd.android.cursor.item/ringtone" != entity.getAsString("mimetype")
                    && "vnd.android.cursor.item/vibration" != entity.getAsString("mimetype")
                    && "vnd.android.cursor.item/alerttone" != entity.getAsString("mimetype")
        }
    }

    /**
     * Builds the log key from what builderOf makes of the prefix and "-", with the account type
     * appended.
     */
    open fun buildKey(str: String): String {
        return StringBuilderUtil.builderOf(str, "-")
            .append(getAccountType()).toString()
    }

    /**
     * Requires equal values, then requires each of this object's entries to equal some entry
     * anywhere in the other object, regardless of mimetype grouping or repeat counts. The check
     * runs only from this side. Throws if the other object's values is null.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj !is RawContactDelta) {
            return false
        }
        val rawContactDelta = obj
        if (rawContactDelta.values!! != this.values) {
            return false
        }
        for (arrayList in this.mimeTypeEntries.values) {
            entries@ for (entry in arrayList) {
                for (arrayList2 in rawContactDelta.mimeTypeEntries.values) {
                    for (otherEntry in arrayList2) {
                        if (otherEntry == entry) {
                            continue@entries
                        }
                    }
                }
                return false
            }
        }
        return true
    }

    /**
     * Combines values with the whole mimetype map, lists included.
     */
    override fun hashCode(): Int {
        return Objects.hash(this.values, this.mimeTypeEntries)
    }

    fun getAccountType(): String? {
        return this.values!!.getAsString("account_type")
    }

    fun getDataSet(): String? {
        return this.values!!.getAsString("data_set")
    }

    /**
     * The lookup at the start already yields the list, and the containsKey branch reads the same
     * key again. With create=false an unknown mimetype returns null. With create=true an empty
     * list is stored, so that key then shows up in every later walk of the map.
     */
    fun getEntries(mimeType: String?, create: Boolean): ArrayList<ContactEntity>? {
        val hashMap = this.mimeTypeEntries
        var arrayList: ArrayList<ContactEntity>? = hashMap[mimeType]
        if (hashMap.containsKey(mimeType)) {
            arrayList = hashMap[mimeType]
        }
        if (arrayList == null && create) {
            arrayList = ArrayList<ContactEntity>()
            hashMap.put(mimeType, arrayList)
        }
        return arrayList
    }

    /** The rows of one mimetype under the name PrimaryContactResolver uses (getEntries). */
    fun getRows(mimeType: String?, create: Boolean): ArrayList<ContactEntity>? = getEntries(mimeType, create)

    /** The row count of one mimetype under the name PrimaryContactResolver uses (countEntries). */
    fun getDataCount(mimeType: String?, onlyWithValues: Boolean): Int = countEntries(mimeType, onlyWithValues)

    /**
     * With onlyWithValues=true only entries whose after is non-null count; otherwise every entry
     * counts. An unknown mimetype gives 0.
     */
    fun countEntries(mimeType: String?, onlyWithValues: Boolean): Int {
        val arrayList = getEntries(mimeType, false) ?: return 0
        var i = 0
        for (entry in arrayList) {
            if (!onlyWithValues || entry.after != null) {
                i++
            }
        }
        return i
    }

    /**
     * Returns the first entry reporting isPrimary, else the first entry, else null. For example
     * [a, b(primary)] gives b, [a, b] gives a, and an empty list gives null.
     */
    fun getPrimaryEntry(mimeType: String?): ContactEntity? {
        val arrayList = getEntries(mimeType, false) ?: return null
        val it = arrayList.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.isPrimary()) {
                return entry
            }
        }
        return if (arrayList.size > 0) arrayList.get(0) else null
    }

    /**
     * Reads "_id" from values; returns null when the row has no id.
     */
    fun getId(): Long? {
        return this.values!!.getAsLong("_id")
    }

    /** The raw contact's id as the save models read it: -1 for a raw contact not saved yet. */
    val rawContactId: Long
        get() = getId() ?: -1L

    /**
     * Prints the URI, values (or "null" when unset), then every entry through appendTo inside
     * braces.
     */
    final override fun toString(): String {
        val sb = DebugLog.newBuilder("\nUri=")
        sb.append(this.contentUri)
        sb.append("\nValues=")
        val values = this.values
        sb.append(if (values != null) values.toString() else "null")
        sb.append("\nEntries={")
        for (arrayList in this.mimeTypeEntries.values) {
            for (entry in arrayList) {
                sb.append("\n")
                entry.appendTo(sb)
            }
        }
        return sb.append("\n})\n").toString()
    }

    /**
     * Records the list size first so the end of the method can tell whether this call added
     * operations. The mode comes from values: insert, delete (held in isEEditSaveSim), or update
     * when it is neither. Update writes "new"-prefixed keys, and insert writes the plain keys.
     */
    fun buildSimDiff(checker: CallFilterChecker, list: ArrayList<ContentProviderOperation>, slotId: Int, addPrimaryId: Long) {
        Logger2.log("RawContactDelta", "buildDiffForSim slotId : $slotId")
        val listSize = list.size
        val isInsert = this.values!!.isInsert()
        val isEEditSaveSim = this.values!!.isDelete()
        var isUpdate = false
        if (!isInsert && !isEEditSaveSim) {
            isUpdate = true
        }
        // The raw contact's id from the column that values reports; it becomes the selection of
        // the aggregation updates at the end.
        val contact_id = values!!.getAsLong(values!!.idColumn)
        val contentValues = ContentValues()
        // Only inserts carry aggregation_mode 2 and sec_recently 1 in the SIM values.
        if (isInsert) {
            contentValues.put("aggregation_mode", 2)
            contentValues.put("sec_recently", 1)
        }

        val hashMap2 = this.mimeTypeEntries
        val owner = checker.owner
        // getAnrCount decides which ANR fields apply: field 0 when the count is above 0, fields 1
        // to 3 when it is above 3. Permission flags default to true and in-use flags to false for
        // fields the count does not cover. In this branch the permission flags are only logged;
        // phone routing uses the in-use flags.
        if (isUpdate) {
            DebugLog.logWithValue(slotId, "updateContentValueForUpdate : ", "RawContactDelta")
            val simAdnAvailableCount = owner.profileCardStore.simContactModel.getAnrCount(slotId)
            var addressbookAnr0 = if (simAdnAvailableCount > 0) checker.checkPermission(0, slotId) else true
            var addressbookAnr0sUsed = if (simAdnAvailableCount > 0) owner.profileCardStore.simContactModel.isAnrInUse(0, slotId) else false
            var addressbookAnr1 = if (simAdnAvailableCount > 3) checker.checkPermission(1, slotId) else true
            var addressbookAnr2 = if (simAdnAvailableCount > 3) checker.checkPermission(2, slotId) else true
            var addressbookAnr3 = if (simAdnAvailableCount > 3) checker.checkPermission(3, slotId) else true
            var addressbookAnr1sUsed = if (simAdnAvailableCount > 3) owner.profileCardStore.simContactModel.isAnrInUse(1, slotId) else false
            var addressbookAnr2sUsed = if (simAdnAvailableCount > 3) owner.profileCardStore.simContactModel.isAnrInUse(2, slotId) else false
            Logger2.log("RawContactDelta","buildDiffForSim :  isAnrFull = $addressbookAnr0")
            Logger2.log("RawContactDelta","buildDiffForSim :  isAnrAFull = $addressbookAnr1")
            Logger2.log("RawContactDelta","buildDiffForSim :  isAnrBFull = $addressbookAnr2")
            Logger2.log("RawContactDelta","buildDiffForSim :  isAnrCFull = $addressbookAnr3")

            // Counts phone rows that have values, so each phone is routed by its position. With
            // count 1 and ANR field 0 in use, the first phone goes to newNumber and the second to
            // newAnrNumber. Any phone that no arm matches lands in newAnrCNumber.
            // ContentValues.put replaces a key, so when two rows map to the same key the one
            // iterated last wins; this also holds for email rows.
            var phoneNumberRealCnt = 0
            for (entryList in hashMap2.values) {
                for (entry in entryList) {
                    if (entry.after != null) {
                        val mimeType = entry.getAsString("mimetype")
                        if ("vnd.android.cursor.item/name" == mimeType) {
                            // Uses after's data1, then the entry's own data1, then "", and trims
                            // to the SIM name length only when the CSC flag is on.
                            var nameStr = entry.after!!.getAsString("data1") ?: entry.getAsString("data1") ?: ""
                            if (CscFeatureUtil.getCheckSimAlphaLength4UnicodeName()) nameStr = trimToSimLength(nameStr, checker, slotId)
                            contentValues.put("newTag", nameStr)
                        } else if ("vnd.android.cursor.item/phone_v2" == mimeType) {
                            val phoneRow = entry.after!!.getAsString("data1") ?: entry.getAsString("data1") ?: ""
                            val result = stripNonDialable(phoneRow)
                            when {
                                phoneNumberRealCnt == 0 ->
                                    contentValues.put("newNumber", result)
                                simAdnAvailableCount > 0 && phoneNumberRealCnt == 1 && addressbookAnr0sUsed ->
                                    contentValues.put("newAnrNumber", result)
                                simAdnAvailableCount > 3 && ((phoneNumberRealCnt == 1 && !addressbookAnr0sUsed && addressbookAnr1sUsed) || (phoneNumberRealCnt == 2 && addressbookAnr1sUsed)) ->
                                    contentValues.put("newAnrANumber", result)
                                simAdnAvailableCount > 3 && ((phoneNumberRealCnt == 1 && !addressbookAnr0sUsed && !addressbookAnr1sUsed && addressbookAnr2sUsed) || (phoneNumberRealCnt == 2 && !addressbookAnr1sUsed && addressbookAnr2sUsed) || (phoneNumberRealCnt == 3 && addressbookAnr2sUsed)) ->
                                    contentValues.put("newAnrBNumber", result)
                                else ->
                                    contentValues.put("newAnrCNumber", result)
                            }
                            phoneNumberRealCnt++
                        } else if ("vnd.android.cursor.item/email_v2" == mimeType) {
                            val str = entry.after!!.getAsString("data1") ?: entry.getAsString("data1")
                            contentValues.put("newEmails", str)
                        }
                    }
                }
            }
            DebugLog.logWithValue(phoneNumberRealCnt,"buildDiffForSim : phoneNumberCount = ","RawContactDelta")
        } else if (isInsert) {
            DebugLog.logWithValue(slotId, "updateContentValueForInsert : ", "RawContactDelta")
            val simAdnAvailableCount = owner.profileCardStore.simContactModel.getAnrCount(slotId)

            // Which of the ANR fields received a number
            var bUseAnrPhone = booleanArrayOf(false, false, false, false)
            var addressbookAnr0 = if (simAdnAvailableCount > 0) checker.checkPermission(0, slotId) else true
            var addressbookAnr1 = if (simAdnAvailableCount > 3) checker.checkPermission(1, slotId) else true
            var addressbookAnr2 = if (simAdnAvailableCount > 3) checker.checkPermission(2, slotId) else true
            var addressbookAnr3 = if (simAdnAvailableCount > 3) checker.checkPermission(3, slotId) else true

            Logger2.log("RawContactDelta","buildDiffForSim :  isAnrFull = $addressbookAnr0")
            Logger2.log("RawContactDelta","buildDiffForSim :  isAnrAFull = $addressbookAnr1")
            Logger2.log("RawContactDelta","buildDiffForSim :  isAnrBFull = $addressbookAnr2")
            Logger2.log("RawContactDelta","buildDiffForSim :  isAnrCFull = $addressbookAnr3")

            var isNameInsert = false
            var isPhoneNumberInsert = false
            var isEmailInsert = false
            var phoneNumberRealCnt = 0
            for (entryList in hashMap2.values) {
                for (entry in entryList) {
                    if (entry.after != null) {
                        val mimeType = entry.getAsString("mimetype")
                        if ("vnd.android.cursor.item/name" == mimeType) {
                            isNameInsert = true
                            // Unlike the update branch, inserts read only after's data1, with no
                            // fallback to the entry's own value.
                            var nameStr = entry.after!!.getAsString("data1") ?: ""
                            if (CscFeatureUtil.getCheckSimAlphaLength4UnicodeName()) nameStr = trimToSimLength(nameStr, checker, slotId)
                            contentValues.put("tag", nameStr)
                        } else if ("vnd.android.cursor.item/phone_v2" == mimeType) {
                            val phoneRow = entry.after!!.getAsString("data1") ?: ""
                            val result = stripNonDialable(phoneRow)
                            when {
                                phoneNumberRealCnt == 0 -> {
                                    isPhoneNumberInsert = true
                                    contentValues.put("number", result)
                                }
                                // For example, with count 4 and checkPermission false for fields 0
                                // and 1, the second phone goes to AnrNumber and the third to
                                // AnrANumber.
                                simAdnAvailableCount > 0 && phoneNumberRealCnt == 1 && !addressbookAnr0 -> {
                                    bUseAnrPhone[0] = true
                                    contentValues.put("AnrNumber", result)
                                }
                                simAdnAvailableCount > 3
                                        && ((phoneNumberRealCnt == 1 && !addressbookAnr1) || (phoneNumberRealCnt == 2 && !addressbookAnr1)) -> {
                                    bUseAnrPhone[1] = true
                                    contentValues.put("AnrANumber", result)
                                }
                                simAdnAvailableCount > 3
                                        && ((phoneNumberRealCnt == 1 && !addressbookAnr2) || (phoneNumberRealCnt == 2 && !addressbookAnr2) || (phoneNumberRealCnt == 3 && !addressbookAnr2)) -> {
                                    bUseAnrPhone[2] = true
                                    contentValues.put("AnrBNumber", result)
                                }
                                else -> {
                                    bUseAnrPhone[3] = true
                                    contentValues.put("AnrCNumber", result)
                                }
                            }
                            phoneNumberRealCnt++
                        } else if ("vnd.android.cursor.item/email_v2" == mimeType) {
                            isEmailInsert = true
                            val str = entry.after!!.getAsString("data1") ?: ""
                            contentValues.put("emails", str)
                        }
                    }
                }
            }
            DebugLog.logWithValue(phoneNumberRealCnt,"buildDiffForSim : phoneNumberCount = ","RawContactDelta")

            // Missing name, number or email keys are written as empty strings, so every insert
            // carries all three columns.
            if (!isNameInsert) {
                contentValues.put("tag", "")
            }
            if (!isPhoneNumberInsert) {
                contentValues.put("number", "")
            }
            if (!isEmailInsert) {
                contentValues.put("emails", "")
            }

            // An ANR key is blanked only when its field is covered by the count, received no
            // number, and its checkPermission result was false.
            if(simAdnAvailableCount > 0){
                if(!bUseAnrPhone[0] && !addressbookAnr0) contentValues.put("AnrNumber", "")
                if(simAdnAvailableCount > 3) {
                    if(!bUseAnrPhone[1] && !addressbookAnr1) contentValues.put("AnrANumber", "")
                    if(!bUseAnrPhone[2] && !addressbookAnr2) contentValues.put("AnrBNumber", "")
                    if(!bUseAnrPhone[3] && !addressbookAnr3) contentValues.put("AnrCNumber", "")
                }
            }
        }

        // Slot 0 uses the plain adn URI; other slots use whatever buildSubIdUri(1, ...) returns.
        // buildSimOperation may return null, and then no SIM operation is added.
        val contentProviderOperationBuilderNewInsert = if (slotId == 0) {
            this.values!!.buildSimOperation(Uri.parse("content://com.android.contacts/raw_contacts/adn"), contentValues, isInsert, isEEditSaveSim, isUpdate)
        } else {
            this.values!!.buildSimOperation(owner.profileCardStore.simContactModel.buildSubIdUri(1, Uri.parse("content://com.android.contacts/raw_contacts/adn/subId")), contentValues, isInsert, isEEditSaveSim, isUpdate)
        }
        if (contentProviderOperationBuilderNewInsert != null) {
            try {
                list.add(contentProviderOperationBuilderNewInsert.build())
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }

        // For updates only, each super-primary name row gets a Data update, and only when
        // addPrimaryId equals this raw contact's id. Short-circuiting means getId()!! is evaluated
        // only for name rows in update mode.
        for (entryList in hashMap2.values) {
            for (entry in entryList) {
                val mimeType = entry.getAsString("mimetype")
                if (isUpdate
                        && "vnd.android.cursor.item/name" == mimeType
                        && addPrimaryId == getId()!!
                        && entry.isSuperPrimary()) {
                    addSuperPrimaryOperation(entry, list)
                }
            }
        }

        // When an update added operations, mode 2 (suspended) is inserted at the recorded index
        // ahead of them and mode 0 (default) is appended after, so aggregation stays off while the
        // rows change. An insert always appends mode 0, and a delete adds no aggregation update.
        if (list.size > listSize && isUpdate) {
            list.add(listSize, newAggregationUpdate(2, contact_id).build())
            list.add(newAggregationUpdate(0, contact_id).build())
        } else if (isInsert) {
            list.add(newAggregationUpdate(0, contact_id).build())
        }
    }

    /**
     * Targets contentUri and selects by "_id=" plus the id, so a null id produces the selection
     * "_id=null".
     */
    fun newAggregationUpdate(i: Int, l: Long?): ContentProviderOperation.Builder {
        val newUpdate = ContentProviderOperation.newUpdate(this.contentUri)
        newUpdate.withValue("aggregation_mode", i)
        newUpdate.withSelection("_id=$l", null)
        return newUpdate
    }
}
