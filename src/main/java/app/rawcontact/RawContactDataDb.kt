/*
 * Holds one raw contact data row as Gson maps it from JSON: a mimetype plus fifteen string data
 * fields, each filled from the key named in its annotation.
 */
package app.rawcontact

import com.google.gson.annotations.SerializedName

/**
 * All parameters default to null, so Kotlin adds a no-argument constructor and absent keys stay
 * null. The two unannotated hash fields bind to their own property names.
 */
data class RawContactDataDb(
    @SerializedName("mimetype")
    val mimeType: String? = null,
    @SerializedName("data1")
    val data1: String? = null,
    @SerializedName("data2")
    val data2: String? = null,
    @SerializedName("data3")
    val data3: String? = null,
    @SerializedName("data4")
    val data4: String? = null,
    @SerializedName("data5")
    val data5: String? = null,
    @SerializedName("data6")
    val data6: String? = null,
    @SerializedName("data7")
    val data7: String? = null,
    @SerializedName("data8")
    val data8: String? = null,
    @SerializedName("data9")
    val data9: String? = null,
    @SerializedName("data10")
    val data10: String? = null,
    @SerializedName("data11")
    val data11: String? = null,
    @SerializedName("data12")
    val data12: String? = null,
    val data12ImageHash: Int? = null,
    @SerializedName("data13")
    val data13: String? = null,
    @SerializedName("data14")
    val data14: String? = null,
    val data14ImageHash: Int? = null,
    @SerializedName("data15")
    val data15: String? = null,
)
