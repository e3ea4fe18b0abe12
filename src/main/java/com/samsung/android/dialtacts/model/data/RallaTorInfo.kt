package com.samsung.android.dialtacts.model.data

import com.google.gson.annotations.SerializedName

/**
 * The smart call (caller id and spam) record of one number as RallaTorData keeps it in JSON. The
 * JSON names are the ones RallaTorDataSource.parseCallInfo writes from the provider's columns.
 * Every field has a default, so Gson builds an instance through the no-argument constructor and a
 * key that is absent keeps its default. Equality is by value, which RallaTorData.equals relies on.
 */
data class RallaTorInfo(
    @SerializedName("SpamReputationLevel") val spamReputationLevel: String = "",
    @SerializedName("CallerDisplayName") val callerDisplayName: String? = null,
    @SerializedName("PhotoImageUrl") val photoImageUrl: String? = null,
    @SerializedName("SpamCategoryCode") val spamCategoryCode: String? = null,
    @SerializedName("SpamCategoryDisplayName") val spamCategoryDisplayName: String? = null,
    @SerializedName("ContentProviderName") val contentProviderName: String? = null,
    @SerializedName("ContentProviderUrl") val contentProviderUrl: String? = null,
    @SerializedName("ContentProviderImageUrl") val contentProviderImageUrl: String? = null,
    @SerializedName("DisplayLocation") val displayLocation: String? = null,
    @SerializedName("BusinessText") val businessText: String? = null,
    @SerializedName("ExtraText") val extraText: String? = null,
    /** 1 when the provider marks the number as verified. */
    @SerializedName("VerificationStatus") val verificationStatus: Int = 0,
)
