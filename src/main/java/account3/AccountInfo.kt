package account3

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.util.Objects

/**
 * An account with its data set: the account name, the account type and the data set that
 * separates several sources under one account (null when there is none). name and accountName,
 * type and accountType are the same values under both names.
 *
 * The flags are set by the account loader: editable and isDefaultSubtype from the account type,
 * isGroupable for syncable accounts that keep groups, and sortOrder for the accounts shown first
 * (lists of accounts are sorted by it, ascending).
 */
class AccountInfo : Parcelable {
    @JvmField
    val name: String?

    @JvmField
    val type: String?

    @JvmField
    val dataSet: String?

    @JvmField
    val accountName: String?

    @JvmField
    val accountType: String?

    @JvmField
    var sortOrder: Int = DEFAULT_SORT_ORDER

    @JvmField
    var editable: Boolean = true

    @JvmField
    var isDefaultSubtype: Boolean = false

    @JvmField
    var isGroupable: Boolean = false

    @JvmField
    var isContactWritable: Boolean = true

    @JvmField
    var isGroupWritable: Boolean = false

    @JvmField
    var isSyncable: Boolean = false

    /** An empty data set is kept as null, so "" and null are the same account. */
    constructor(name: String?, type: String?, dataSet: String?) {
        this.name = name
        this.type = type
        this.dataSet = if (TextUtils.isEmpty(dataSet)) null else dataSet
        this.accountName = name
        this.accountType = type
    }

    /** The device accounts give their place in the list first: phone 2, SIM 3, second SIM 4. */
    constructor(sortOrder: Int, name: String?, type: String?, dataSet: String?) : this(name, type, dataSet) {
        this.sortOrder = sortOrder
    }

    /**
     * Reads back the form serialize() writes: name, type and data set separated by \u0001.
     * Throws IllegalArgumentException for any other string.
     */
    constructor(serialized: String) : this(parse(serialized, 0), parse(serialized, 1), parse(serialized, 2))

    /** Reads name, type and data set, in the order writeToParcel writes them. */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString())

    /** The value lists of accounts are sorted by. */
    val sortKey: Int
        get() = sortOrder

    /** The same account: name, type and data set all equal. */
    fun matches(other: AccountInfo?): Boolean {
        return other != null && TextUtils.equals(name, other.name) && TextUtils.equals(type, other.type) &&
            TextUtils.equals(dataSet, other.dataSet)
    }

    /** name, type and data set (empty for null) separated by \u0001. */
    fun serialize(): String {
        val sb = StringBuilder()
        if (name != null) sb.append(name)
        sb.append(SEPARATOR)
        if (type != null) sb.append(type)
        sb.append(SEPARATOR)
        if (dataSet != null) sb.append(dataSet)
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        return other is AccountInfo && Objects.equals(name, other.name) && Objects.equals(type, other.type) &&
            Objects.equals(dataSet, other.dataSet)
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (dataSet?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "AccountWithDataSet {name=$name, type=$type, dataSet=$dataSet}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type)
        dest.writeString(dataSet)
    }

    companion object {
        private const val SEPARATOR = "\u0001"

        /** Accounts without an explicit place come after the device accounts. */
        const val DEFAULT_SORT_ORDER = 5

        @JvmField
        val CREATOR: Parcelable.Creator<AccountInfo> = object : Parcelable.Creator<AccountInfo> {
            override fun createFromParcel(source: Parcel): AccountInfo = AccountInfo(source)

            override fun newArray(size: Int): Array<AccountInfo?> = arrayOfNulls(size)
        }

        private fun parse(serialized: String, index: Int): String? {
            val parts = serialized.split(SEPARATOR, limit = 3)
            require(parts.size == 3) { "Invalid string $serialized" }
            val value = parts[index]
            return if (index == 2 && value.isEmpty()) null else value
        }
    }
}
