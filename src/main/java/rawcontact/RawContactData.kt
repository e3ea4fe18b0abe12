/*
 * Holds one contact data row mapped by Gson: a mimetype and fifteen nullable data strings named
 * after their JSON keys, plus two Int image hashes beside data12 and data14 that carry no
 * SerializedName. Equality, hashing and toString each cover all eighteen fields in the same order,
 * so two rows are equal only when every field matches, hashes included.
 */
package rawcontact

import com.google.gson.annotations.SerializedName

class RawContactData {
    @SerializedName("mimetype")
    private var mimeType: String? = null

    @SerializedName("data1")
    private var data1: String? = null

    @SerializedName("data2")
    private var data2: String? = null

    @SerializedName("data3")
    private var data3: String? = null

    @SerializedName("data4")
    private var data4: String? = null

    @SerializedName("data5")
    private var data5: String? = null

    @SerializedName("data6")
    private var data6: String? = null

    @SerializedName("data7")
    private var data7: String? = null

    @SerializedName("data8")
    private var data8: String? = null

    @SerializedName("data9")
    private var data9: String? = null

    @SerializedName("data10")
    private var data10: String? = null

    @SerializedName("data11")
    private var data11: String? = null

    @SerializedName("data12")
    private var data12: String? = null
    /**
     * Compared and hashed like the strings, so rows with equal data12 but different hashes are not
     * equal.
     */
    private var data12ImageHash: Int? = null

    @SerializedName("data13")
    private var data13: String? = null

    @SerializedName("data14")
    private var data14: String? = null
    private var data14ImageHash: Int? = null

    @SerializedName("data15")
    private var data15: String? = null

    /**
     * Identity short-circuits first, and anything that is not a RawContactData, including null, is
     * unequal. Each field comparison treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RawContactData) return false

        if (mimeType != other.mimeType) return false
        if (data1 != other.data1) return false
        if (data2 != other.data2) return false
        if (data3 != other.data3) return false
        if (data4 != other.data4) return false
        if (data5 != other.data5) return false
        if (data6 != other.data6) return false
        if (data7 != other.data7) return false
        if (data8 != other.data8) return false
        if (data9 != other.data9) return false
        if (data10 != other.data10) return false
        if (data11 != other.data11) return false
        if (data12 != other.data12) return false
        if (data12ImageHash != other.data12ImageHash) return false
        if (data13 != other.data13) return false
        if (data14 != other.data14) return false
        if (data14ImageHash != other.data14ImageHash) return false
        if (data15 != other.data15) return false

        return true
    }

    /**
     * Starts from 0 and folds in each field with a factor of 31, counting a null as 0, so equal
     * rows hash alike. An all-null row hashes to 0, and a lone mimeType of "a" contributes 97
     * times 31 to the seventeenth power, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (data1?.hashCode() ?: 0)
        result = 31 * result + (data2?.hashCode() ?: 0)
        result = 31 * result + (data3?.hashCode() ?: 0)
        result = 31 * result + (data4?.hashCode() ?: 0)
        result = 31 * result + (data5?.hashCode() ?: 0)
        result = 31 * result + (data6?.hashCode() ?: 0)
        result = 31 * result + (data7?.hashCode() ?: 0)
        result = 31 * result + (data8?.hashCode() ?: 0)
        result = 31 * result + (data9?.hashCode() ?: 0)
        result = 31 * result + (data10?.hashCode() ?: 0)
        result = 31 * result + (data11?.hashCode() ?: 0)
        result = 31 * result + (data12?.hashCode() ?: 0)
        result = 31 * result + (data12ImageHash?.hashCode() ?: 0)
        result = 31 * result + (data13?.hashCode() ?: 0)
        result = 31 * result + (data14?.hashCode() ?: 0)
        result = 31 * result + (data14ImageHash?.hashCode() ?: 0)
        result = 31 * result + (data15?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, including both image hashes, and shows null for unset ones.
     */
    override fun toString(): String {
        return "RawContactDataDb(mimeType=$mimeType, data1=$data1, data2=$data2, data3=$data3, data4=$data4, data5=$data5, data6=$data6, data7=$data7, data8=$data8, data9=$data9, data10=$data10, data11=$data11, data12=$data12, data12ImageHash=$data12ImageHash, data13=$data13, data14=$data14, data14ImageHash=$data14ImageHash, data15=$data15)"
    }
}
