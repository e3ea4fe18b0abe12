package app.contact.load

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * One data row of a raw contact while it is loaded and edited: value holds the row as the
 * provider had it (null for a row made here), override the row as it now stands (its edits; null
 * once the row is dropped, so nothing of it is saved). A read takes a column from override when
 * override has it, else from value. The parcel form (ParcelCreator kind 26) carries the two sets
 * as values and extras, with the row's mime type, version and child rows.
 */
class DataRow() : Parcelable {
    @JvmField var value: ContentValues? = null
    @JvmField var override: ContentValues? = null
    @JvmField var mimeType: String? = null
    @JvmField var version: Long = 0L
    @JvmField val items: ArrayList<DataRow> = ArrayList()

    /** The provider's values, under the name the parcel form uses. */
    var values: ContentValues?
        get() = value
        set(values) {
            value = values
        }

    /** The edited values, under the name the parcel form uses. */
    var extras: ContentValues?
        get() = override
        set(extras) {
            override = extras
        }

    /** The row as it now stands: the provider's values with the edits on top. */
    val currentValues: ContentValues
        get() {
            val current = ContentValues()
            value?.let { current.putAll(it) }
            override?.let { current.putAll(it) }
            return current
        }

    private fun valuesFor(key: String): ContentValues? {
        val edited = override
        return if (edited != null && edited.containsKey(key)) edited else value
    }

    private fun edits(): ContentValues = override ?: ContentValues().also { override = it }

    fun getValue(key: String): String? = valuesFor(key)?.getAsString(key)

    fun getString(key: String): String? = getValue(key)

    fun getLong(key: String): Long? = valuesFor(key)?.getAsLong(key)

    /** The photo bytes of a photo row (data15); null when the row holds no photo. */
    fun getPhotoBytes(): ByteArray? = valuesFor("data15")?.getAsByteArray("data15")

    fun putString(key: String, value: String?) {
        edits().put(key, value)
    }

    fun putLong(value: Long, key: String) {
        edits().put(key, value)
    }

    fun putInt(value: Int, key: String) {
        edits().put(key, value)
    }

    fun setInteger(value: Int, key: String) {
        edits().put(key, value)
    }

    fun isPrimary(): Boolean = (getLong("is_primary") ?: 0L) != 0L

    /** The provider already holds this row (its values carry the row id). */
    fun isFromProvider(): Boolean = value?.containsKey("_id") == true

    /**
     * Only a row the provider holds has primary flags to reset; a row made here and left empty is
     * simply dropped.
     */
    fun canBeSuperPrimary(): Boolean = isFromProvider()

    /** The row has edits that are not saved yet. */
    fun isDirty(): Boolean {
        val edited = override ?: return false
        return edited.size() > 0 && edited != value
    }

    /** The row is dropped: nothing of it stands any more (a provider row is then deleted on save). */
    fun isDeleted(): Boolean = override == null

    /** A usable row: it stands and holds something. */
    fun isValid(): Boolean = !isDeleted() && currentValues.size() > 0

    /**
     * The removeIf test ContactSaveModel runs over the entries once an edit is fanned out
     * (ResultMappingFunction kinds 7 and 8): true for a row to drop, one that no longer stands or
     * holds nothing.
     */
    fun toEntry(): Boolean = !isValid()

    override fun describeContents(): Int = 0

    /** Written in the order ParcelCreator kind 26 reads it back. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(value, flags)
        parcel.writeParcelable(override, flags)
        parcel.writeString(mimeType)
        parcel.writeLong(version)
        parcel.writeParcelableList(items, flags)
    }

    override fun toString(): String = "DataRow{mimeType=$mimeType, value=$value, override=$override}"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataRow> = ParcelCreator(26) as Parcelable.Creator<DataRow>
    }
}
