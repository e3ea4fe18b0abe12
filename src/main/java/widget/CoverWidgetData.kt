/*
 * Gson record of a cover widget's contact link. Every field is an optional string defaulting to
 * null, and contactId is serialized as "contactID".
 */
package widget

import com.google.gson.annotations.SerializedName

data class CoverWidgetData(
    @SerializedName("uri") private var uri: String? = null,
    @SerializedName("phoneNumber") private var phoneNumber: String? = null,
    @SerializedName("contactID") private var contactId: String? = null,
    @SerializedName("dataId") private var dataId: String? = null
)
