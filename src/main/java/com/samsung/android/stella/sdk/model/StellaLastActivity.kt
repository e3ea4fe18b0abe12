package com.samsung.android.stella.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Last activity query result DTO.
 *
 * @property gameId Game ID.
 * @property packageName Package name.
 * @property mainInformation Main information string.
 * @property subInformation Sub information string.
 * @property activityAt Activity time.
 * @property uri URI of the activity.
 */
data class StellaLastActivity(
    @SerializedName("gameId")
    val gameId: Long,
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("mainInformation")
    val mainInformation: String,
    @SerializedName("subInformation")
    val subInformation: String,
    @SerializedName("activityAt")
    val activityAt: Long,
    @SerializedName("uri")
    val uri: String,
)
