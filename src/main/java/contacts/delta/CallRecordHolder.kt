package contacts.delta

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.Logger2
import app.columns.DataKind

/**
 * One data row of a raw contact in the editor (its values delta): [before] holds the values as
 * read from the provider (null for a row that is new), [after] the values as edited (only the
 * changed ones for a row read from the provider; null once the row is marked deleted). A value is
 * read from [after] when it holds the key, else from [before]. A new row gets a temporary negative
 * id in [idColumn], taken from [nextTempId].
 */
open class CallRecordHolder() : Parcelable {
    @JvmField var before: ContentValues? = null
    @JvmField var after: ContentValues? = null
    /**
     * The contact a profile relation row points at, set while the profile save reads an inserted
     * relation row (its id column carries it); -1 when absent.
     */
    @JvmField var relatedContactId: Long = -1L
    @JvmField var idColumn: String = "_id"

    /** The kind of data the row holds, as the row's account type describes it. */
    @JvmField var kind: DataKind? = null

    /** The raw contact the row belongs to; -1 while it has none. */
    @JvmField var rawContactId: Long = -1L

    /** The rows of other raw contacts that were joined into this one. */
    @JvmField val children: ArrayList<CallRecordHolder> = ArrayList()

    fun getCompleteValues(): ContentValues {
        val values = ContentValues()
        before?.let { values.putAll(it) }
        after?.let { values.putAll(it) }
        // A row without a mime type takes its kind's.
        if (!values.containsKey("mimetype") && kind != null) {
            values.put("mimetype", kind!!.mimeType)
        }
        return values
    }

    /** The values that hold [key]: the edited ones when they hold it, else the ones read. */
    private fun valuesFor(key: String?): ContentValues? {
        val after = this.after
        return if (after != null && after.containsKey(key)) after else before
    }

    fun containsKey(key: String?): Boolean =
        after?.containsKey(key) == true || before?.containsKey(key) == true

    fun getAsString(key: String?): String? = valuesFor(key)?.getAsString(key)

    fun getAsLong(key: String?): Long? = valuesFor(key)?.getAsLong(key)

    fun getAsInteger(key: String?): Int? = valuesFor(key)?.getAsInteger(key)

    fun getAsByteArray(key: String?): ByteArray? = valuesFor(key)?.getAsByteArray(key)

    fun getMimetype(): String? = getAsString("mimetype")

    fun getId(): Long? = getAsLong(idColumn)

    /** Values go to [after], which a row marked deleted gets again. */
    private fun modifiable(): ContentValues {
        val values = after ?: ContentValues().also { after = it }
        return values
    }

    fun put(key: String?, value: String?) {
        modifiable().put(key, value)
    }

    fun put(key: String?, value: Int) {
        modifiable().put(key, value)
    }

    fun put(key: String?, value: Long) {
        modifiable().put(key, value)
    }

    fun put(key: String?, value: ByteArray?) {
        modifiable().put(key, value)
    }

    fun putNull(key: String?) {
        modifiable().putNull(key)
    }

    fun beforeExists(): Boolean = before?.containsKey(idColumn) == true

    // The row calls PrimaryContactResolver makes (it was written against app.contact.load.DataRow).
    fun getValue(key: String?): String? = getAsString(key)

    fun getLong(key: String?): Long? = getAsLong(key)

    fun getPhotoBytes(): ByteArray? = getAsByteArray("data15")

    fun setInteger(value: Int, key: String?) = put(key, value)

    /** The row was read from the provider (its before values hold an id). */
    fun isFromProvider(): Boolean = beforeExists()

    /** Only a provider row can be made super primary. */
    fun canBeSuperPrimary(): Boolean = isFromProvider()

    /** The row has edits that differ from the values read. */
    fun isDirty(): Boolean {
        val edited = after ?: return false
        return edited.size() > 0 && edited != before
    }

    /** The row is dropped (nothing of it stands; a provider row is deleted on save). */
    fun isDeleted(): Boolean = after == null

    fun isVisible(): Boolean = after != null

    fun isInsert(): Boolean = !beforeExists() && after != null

    fun isDelete(): Boolean = beforeExists() && after == null

    fun isUpdate(): Boolean {
        val after = this.after
        if (!beforeExists() || after == null || after.size() == 0) {
            return false
        }
        // An update only when some edited value differs from the one read.
        for (key in after.keySet()) {
            if (after.get(key) != before!!.get(key)) {
                return true
            }
        }
        return false
    }

    /**
     * Whether the row came from a SIM contact. No reader of the provider's rows in this tree sets
     * it, so it stays false; RawContactDataHelper then counts every row
     * with data as worth saving.
     */
    @JvmField var fromSim: Boolean = false

    fun isFromSim(): Boolean = fromSim

    /** The same mark under the name the empty-row trim reads it by. */
    fun isSimEntry(): Boolean = fromSim

    /** The provider's read-only mark on a data row (ContactsContract.Data.IS_READ_ONLY). */
    fun isReadOnly(): Boolean {
        val readOnly = getAsLong("is_read_only")
        return readOnly != null && readOnly != 0L
    }

    /** A row may be edited unless it is read-only or its kind is not editable. */
    fun isEditable(): Boolean = !isReadOnly() && kind?.editable != false

    /**
     * The removeIf test the merged-contact save runs over the raw contacts' rows and the combined
     * rows' children (app.contacts.flow.ContactFilter kinds 22/23), the same test profile's
     * ContactSaveModel runs as DataRow.toEntry: true for a row to drop, one that no
     * longer stands (marked deleted) or holds no value at all.
     */
    fun hasRecord(): Boolean {
        val after = this.after ?: return true
        return after.size() == 0 && (before == null || before!!.size() == 0)
    }

    fun isPrimary(): Boolean {
        val primary = getAsLong("is_primary")
        return primary != null && primary != 0L
    }

    fun isSuperPrimary(): Boolean {
        val superPrimary = getAsLong("is_super_primary")
        return superPrimary != null && superPrimary != 0L
    }

    fun markDeleted() {
        after = null
    }

    /**
     * Adds the given rows to [children]; without [append] the children held so far are dropped
     * first. A row already among the children is not added twice.
     */
    fun addChildren(rows: List<CallRecordHolder>, append: Boolean) {
        if (!append) {
            children.clear()
        }
        for (row in rows) {
            if (row !== this && !children.contains(row)) {
                children.add(row)
            }
        }
    }

    /**
     * The operation that writes this row of a SIM contact to the SIM provider at [uri]: an
     * insert or update with [values], or a delete, all selected by the row's id.
     */
    fun buildSimOperation(
        uri: Uri,
        values: ContentValues,
        isInsert: Boolean,
        isDelete: Boolean,
        isUpdate: Boolean
    ): ContentProviderOperation.Builder? {
        return when {
            isInsert -> ContentProviderOperation.newInsert(uri).withValues(values)
            isDelete -> ContentProviderOperation.newDelete(uri).withSelection(idColumn + "=" + getId(), null)
            isUpdate -> ContentProviderOperation.newUpdate(uri)
                .withSelection(idColumn + "=" + getId(), null)
                .withValues(values)
            else -> null
        }
    }

    fun log(tag: String, indent: String) {
        val sb = StringBuilder(indent)
        appendTo(sb)
        Logger2.debug(tag, sb.toString())
    }

    fun appendTo(sb: StringBuilder) {
        sb.append("{ ")
        sb.append("IdColumn=").append(idColumn)
        sb.append(", RawContactId=").append(rawContactId)
        val values = getCompleteValues()
        for (key in values.keySet()) {
            sb.append(", ").append(key).append("=").append(values.get(key))
        }
        sb.append(" }")
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CallRecordHolder) {
            return false
        }
        return before == other.before && after == other.after && idColumn == other.idColumn
    }

    override fun hashCode(): Int {
        var result = before?.hashCode() ?: 0
        result = 31 * result + (after?.hashCode() ?: 0)
        return 31 * result + idColumn.hashCode()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        appendTo(sb)
        return sb.toString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(before, flags)
        parcel.writeParcelable(after, flags)
        parcel.writeString(idColumn)
        parcel.writeLong(rawContactId)
    }

    companion object {
        /** The temporary id of the next new row; counts down from -1. */
        @JvmField var nextTempId: Long = -1L

        @JvmField
        val CREATOR: Parcelable.Creator<CallRecordHolder> = object : Parcelable.Creator<CallRecordHolder> {
            override fun createFromParcel(parcel: Parcel): CallRecordHolder {
                val row = CallRecordHolder()
                val loader = ContentValues::class.java.classLoader
                row.before = parcel.readParcelable(loader)
                row.after = parcel.readParcelable(loader)
                row.idColumn = parcel.readString() ?: "_id"
                row.rawContactId = parcel.readLong()
                return row
            }

            override fun newArray(size: Int): Array<CallRecordHolder?> = arrayOfNulls(size)
        }

        /** A row read from the provider, not changed yet. */
        @JvmStatic
        fun fromBefore(before: ContentValues?): CallRecordHolder {
            val row = CallRecordHolder()
            row.before = before
            row.after = ContentValues()
            return row
        }

        /** A new row with the given values and the next temporary id. */
        @JvmStatic
        fun fromAfter(after: ContentValues): CallRecordHolder {
            val row = CallRecordHolder()
            row.before = null
            row.after = after
            after.put(row.idColumn, nextTempId--)
            return row
        }

        @JvmStatic
        fun create(before: ContentValues?): CallRecordHolder = fromBefore(before)

        /**
         * The row [local] with the edits of [remote] on it (a new row when [local] is null): a row
         * that does not exist in the provider yet takes all of [remote]'s values, one that does
         * takes only its edits.
         */
        @JvmStatic
        fun create(local: CallRecordHolder?, remote: CallRecordHolder): CallRecordHolder {
            val row = local ?: CallRecordHolder()
            if (!row.beforeExists()) {
                row.after = remote.getCompleteValues()
            } else {
                row.after = remote.after?.let { ContentValues(it) }
            }
            return row
        }

        /**
         * As [create], but a missing [local] with a deleted or empty [remote] gives no row.
         */
        @JvmStatic
        fun merge(local: CallRecordHolder?, remote: CallRecordHolder?): CallRecordHolder? {
            if (remote == null) {
                return local
            }
            if (local == null && (remote.isDelete() || (remote.before == null && remote.after == null))) {
                return null
            }
            return create(local, remote)
        }

        /** Puts all of [source]'s values except its id into [target]'s edits. */
        @JvmStatic
        fun overwrite(target: CallRecordHolder, source: CallRecordHolder) {
            val values = source.getCompleteValues()
            values.remove(source.idColumn)
            target.modifiable().putAll(values)
        }
    }
}
