/*
 * Copies edited contact data rows from an integrated raw contact into a list of target raw
 * contacts and reconciles their values. mergeEntries walks the source rows of one mime type.
 * Inserted rows are copied by addRawContactData into each target whose account type defines that
 * kind and has room, and each copy is linked as a child of the source row. Deleted rows mark those
 * children deleted, and updated rows are passed to mergeValues with each matching child.
 * mergeValues strips filtered characters from searchable fields and trims fields to a SIM limit,
 * while findDataKindInfo resolves the DataKind through the store. The companion holds stateless
 * helpers for event checks, label matching and comparing name and photo rows.
 */
package app.contacts3

import android.graphics.BitmapFactory
import accounttype.model.AccountTypeModel
import app.contacts.accounts.BaseMarker
import app.Logger2
import app.base.Base as EntryCompat
import app.columns.DataKind
import contacts.delta.CallRecordHolder
import contacts.delta.ContactDeltaList
import contacts.delta.IntegRawContactDelta
import contacts.delta.RawContactDelta
import app.format.ValueMapper
import app.di.factory.CursorMapper
import app.dialer.misc.MappingFunction
import app.merge.MergeState
import app.contacts.prefs.PhoneNumberCharFilter
import java.util.function.Function

/**
 * store must be an AccountTypeModel, because findDataKindInfo casts it and otherwise throws
 * ClassCastException.
 */
class ContactMerger(@JvmField val store: BaseMarker, @JvmField val format: ValueMapper) {

    /**
     * Only entries that are changed, deleted or updated are handled. Changed entries are copied
     * into every target whose account supports the mime type and has room. Deleted entries clear
     * their children's after values. Updated entries are merged into their children.
     */
    fun mergeEntries(source: IntegRawContactDelta, target: ContactDeltaList, mimeType: String) {
        // A null list means there is nothing to merge for this mime type.
        val list = source.getEntries(mimeType, false)?:return
        for (sourceValues in list) {
            val hasChange = sourceValues.isInsert()
            val isDeleted = sourceValues.isDelete()
            val isModified = sourceValues.isUpdate()
            // Rows that are none of insert, delete or update are unchanged and are skipped.
            if (!(hasChange || isDeleted || isModified)) {
                continue
            }
            // state.kind sets how updated children are matched and how labels are handled. It is 1
            // for email, postal, website and phone, 2 for event, IM and relation, and 0 otherwise.
            // addRawContactData reads it too.
            val state = MergeState()
            when (mimeType) {
                "vnd.android.cursor.item/email_v2", "vnd.android.cursor.item/postal-address_v2", "vnd.android.cursor.item/website", "vnd.android.cursor.item/phone_v2" -> {
                    state.kind = 1
                }
                "vnd.android.cursor.item/contact_event", "vnd.android.cursor.item/im", "vnd.android.cursor.item/relation" -> {
                    state.kind = 2
                }
                else -> {
                    state.kind = 0
                }
            }
            if (hasChange) {
                // Clearing kind lets the first target that accepts the row set it, so the source
                // row takes the DataKind of that first accepting account.
                sourceValues.kind = null
                for (other in target) {
                    val info = findDataKindInfo(other!!, mimeType)
                    if (info == null) {
                        continue
                    }
                    val numOccurs = info.maxOccurrences
                    val maxCount = numOccurs
                    // A maxOccurrences of -1 means no limit. Otherwise the target must hold fewer
                    // rows of this type than the maximum, so a maximum of 1 with 1 existing row
                    // skips that target.
                    if (numOccurs == -1 || maxCount > other.countEntries(mimeType, true)) {
                        val info2 = findDataKindInfo(other, mimeType)
                        if (sourceValues.kind == null) {
                            sourceValues.kind = info2
                        }
                        // For events, isValidEvent rejects the copy when data15 is a non-zero
                        // integer and the target kind is missing or not unique.
                        if (isValidEvent(sourceValues, mimeType, info2)) {
                            addRawContactData(other, sourceValues, info2, state)
                        }
                    }
                }
                // Inserted rows never reach the child-merge or note/nickname steps below.
                continue
            }
            val children = sourceValues.children
            // Children are the copies that addRawContactData linked to this row, so a deleted
            // source marks each copy deleted.
            if (isDeleted) {
                for (iter in children) {
                    iter.markDeleted()
                }
                continue
            }
            for (iter2 in children) {
                val kind = state.kind
                // Kind 1 merges every child without any further check.
                if (kind == 1) {
                    mergeValues(iter2, sourceValues)
                } else if (kind == 2) {
                    val sourceKind = sourceValues.kind
                    // The label column is the source kind's secondaryColumn, or data2 when the
                    // source has no kind. A missing or null value leaves -1.
                    val column: String? = if (sourceKind != null) {
                        sourceKind.secondaryColumn
                    } else {
                        "data2"
                    }
                    var integer: Int = -1
                    if (sourceValues.containsKey(column)) {
                        integer = sourceValues.getAsInteger(column)?:-1
                    }
                    // A source label of 3 merges into a child whose own kind lists an item keyed
                    // 3, and only if the event check also passes; otherwise that child is skipped.
                    if (hasAccountType(integer, iter2.kind) && isValidEvent(sourceValues, mimeType, iter2.kind)) {
                        mergeValues(iter2, sourceValues)
                    }
                } else if (iter2!!.getAsString("data1") == sourceValues.getAsString("data1")) {
                    mergeValues(iter2, sourceValues)
                }
            }
            // The rest runs only for updated rows of account type com.google whose mime type is
            // note or nickname and whose data1 is null or empty. Each such row is copied into
            // every target that has room, as for inserts but without the event check.
            if ("com.google" != sourceValues.getAsString("account_type")) {
                continue
            }
            val string = sourceValues.getAsString("mimetype")
            if ("vnd.android.cursor.item/note" != string && "vnd.android.cursor.item/nickname" != string) {
                continue
            }
            val asString = sourceValues.getAsString("data1")
            if (asString != null && asString.length > 0) {
                continue
            }
            for (other2 in target) {
                val info3 = findDataKindInfo(other2!!, string!!)
                if (info3 == null) {
                    continue
                }
                val numOccurs = info3.maxOccurrences
                val maxCount2 = numOccurs
                if (numOccurs == -1 || maxCount2 > other2.countEntries(string, true)) {
                    val info4 = findDataKindInfo(other2, string)
                    if (sourceValues.kind == null) {
                        sourceValues.kind = info4
                    }
                    addRawContactData(other2, sourceValues, info4, state)
                }
            }
        }
    }

    /**
     * Builds the returned holder from raw and target with CallRecordHolder.create, then edits raw
     * in place. Searchable fields that contain filterable characters are rewritten, and raw's
     * fields are trimmed to their SIM limits. The account type that chooses the trimming measure
     * is read from the new holder, not from raw. A null raw skips the filtering, and
     * trimNamesToLimit returns at once.
     */
    fun mergeValues(raw: CallRecordHolder?, target: CallRecordHolder): CallRecordHolder {
        val values = CallRecordHolder.create(raw, target)
        if (raw != null && raw.kind != null) {
            for (field in raw.kind!!.fields) {
                if (!field!!.searchable2) {
                    continue
                }
                val str = raw.getAsString(field.column)
                if (PhoneNumberCharFilter.containsFilterable(str)) {
                    val builder = StringBuilder()
                    var index = 0
                    // A skip at the last character moves index past the end, which ends the loop.
                    while (index < str!!.length) {
                        // A skipped character also drops the one that follows it.
                        if (PhoneNumberCharFilter.shouldSkip(str[index], str)) {
                            index += 2
                            continue
                        }
                        builder.append(str[index])
                        index += 1
                    }
                    raw.put(field.column, builder.toString())
                }
            }
        }
        // Restricted account types measure length with MappingFunction(2, this) and others with
        // CursorMapper(19, false). trimNamesToLimit only needs each measure to return a Number.
        if (Logger2.isRestrictedAccountType(values.getAsString("account_type"))) {
            trimNamesToLimit(raw, MappingFunction(2, this))
        } else {
            trimNamesToLimit(raw, CursorMapper(19, false))
        }
        return values
    }

    /**
     * Returns the DataKind for mimeType on the delta's account type, or null when that account
     * type or its kind is not found.
     */
    fun findDataKindInfo(delta: RawContactDelta, mimeType: String): DataKind? {
        val type = delta.getAccountType()
        return (this.store as AccountTypeModel).getAccountTypeByType(type)?.getKind(mimeType)
    }

    companion object {

        @JvmStatic
        fun isValidEvent(source: CallRecordHolder, mimeType: String?, kind: DataKind?): Boolean {
            if ("vnd.android.cursor.item/contact_event" != mimeType) {
                return true
            }
            val integer = source.getAsInteger("data15")
            return if (integer != null && integer != 0 && (kind == null || !kind.unique)) {
                false
            } else {
                true
            }
        }

        @JvmStatic
        fun trimNamesToLimit(source: CallRecordHolder?, r2: Function<in String?, out Any?>) {
            if (source == null) {
                return
            }
            val kind = source.kind ?: return
            for (field in kind.fields) {
                val resolver = field!!.helper
                val limit = if (resolver != null) {
                    resolver.simLimit ?: -1
                } else {
                    -1
                }
                if (limit > 0) {
                    var string = source.getAsString(field.column)
                    // Drop trailing characters until the measured length fits the limit.
                    while (true) {
                        val integer = (r2.apply(string) as Number).toInt()
                        if (!(integer > limit)) {
                            break
                        }
                        string = string!!.substring(0, string.length - 1)
                    }
                    source.put(field.column, string)
                }
            }
        }

        @JvmStatic
        fun addRawContactData(target: RawContactDelta, source: CallRecordHolder, dataKind: DataKind?, state: MergeState) {
            val insert = CallRecordHolder.create(null, source)
            insert.kind = dataKind
            insert.rawContactId = target.getId() ?: -1L
            val sourceKind = source.kind
            val column: String? = if (sourceKind != null) {
                sourceKind.secondaryColumn
            } else {
                "data2"
            }
            var integer: Int = -1
            if (source.containsKey(column)) {
                integer = source.getAsInteger(column)?:-1
            }
            if (integer != -1) {
                val kind = state.kind
                if (kind != 0) {
                    if (kind == 2 && !hasAccountType(integer, dataKind)) {
                        Logger2.info("IntegratedEditorSaveHelper", "" + target.getAccountType() + " account doesn't support a type : " + integer + " for this mimeType : " + source.getAsString("mimetype"))
                        return
                    }
                    val dataKindValue = EntryCompat.findBestType(target, dataKind, true, integer)
                    if (dataKindValue != null) {
                        val value = dataKindValue.value
                        if (integer != value && dataKind != null) {
                            insert.put(dataKind.secondaryColumn, value)
                        }
                    }
                }
            }
            // The child link lets later deletes and updates of the source reach this copy in
            // mergeEntries.
            source.children.add(insert)
            target.addEntry(insert)
        }

        @JvmStatic
        fun samePhoto(left: CallRecordHolder, right: CallRecordHolder): Boolean {
            val byteArray = right.getAsByteArray("data15")
            val rightBitmap = if (byteArray != null) {
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
            } else {
                null
            }
            val byteArray2 = left.getAsByteArray("data15")
            val leftBitmap = if (byteArray2 != null) {
                BitmapFactory.decodeByteArray(byteArray2, 0, byteArray2.size)
            } else {
                null
            }
            return leftBitmap != null && leftBitmap.sameAs(rightBitmap)
        }

        @JvmStatic
        fun sameNameData(left: CallRecordHolder, right: CallRecordHolder): Boolean {
            val contentValues = left.getCompleteValues()
            val contentValues2 = right.getCompleteValues()
            if (contentValues.getAsString("data1") != contentValues2.getAsString("data1")) {
                return false
            }
            return if (contentValues.getAsString("data14") == contentValues2.getAsString("data14")) {
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun hasAccountType(type: Int, dataKind: DataKind?): Boolean {
            if (dataKind == null) {
                return false
            }
            val kindValues = dataKind.keyedItems?:return false
            for (t in kindValues) {
                if (t!!.key == type) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun findPrimaryName(target: RawContactDelta): CallRecordHolder? {
            val list = target.getEntries("vnd.android.cursor.item/name", false)?:return null
            for (callRecordHolder in list) {
                if (callRecordHolder!!.isSuperPrimary()) {
                    return callRecordHolder
                }
            }
            return list.getOrNull(0)
        }

        @JvmStatic
        fun copyIfMissing(target: CallRecordHolder, source: CallRecordHolder, key: String) {
            if (!source.after!!.containsKey(key)) {
                return
            }
            val stringT = target.getAsString(key)
            val stringS = source.before?.getAsString(key)
            val stringC = source.after!!.getAsString(key)
            if ((stringT == null || stringT.isEmpty()) && (stringS == null || stringS.isEmpty()) && stringC != null && stringC.isNotEmpty()) {
                target.put(key, stringC)
            }
        }
    }
}

/** The label's type value (Base.findBestType's label: the key of the kind's label). */
private val app.columns.KeyedItem.value: Int
    get() = key
