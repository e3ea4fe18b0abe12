package com.samsung.android.stella.sdk.model

import com.google.gson.annotations.SerializedName as b_2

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
    @b_2("gameId")
    val gameId: Long,
    @b_2("packageName")
    val packageName: String,
    @b_2("mainInformation")
    val mainInformation: String,
    @b_2("subInformation")
    val subInformation: String,
    @b_2("activityAt")
    val activityAt: Long,
    @b_2("uri")
    val uri: String,
)
