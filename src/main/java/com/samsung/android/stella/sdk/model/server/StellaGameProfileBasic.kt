/*
 * A Gson model of one game profile whose JSON keys match its property names.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass companyId, gameId and characterKey; the other fields default to zero or
 * empty, and activation defaults to enabled.
 */
data class StellaGameProfileBasic(
    @SerializedName("companyId")
    val companyId: Long,
    @SerializedName("gameId")
    val gameId: Long,
    @SerializedName("gameProfileId")
    val gameProfileId: Long = 0L,
    @SerializedName("characterKey")
    val characterKey: String,
    @SerializedName("chatId")
    val chatId: String = "",
    @SerializedName("isActivationEnabled")
    val isActivationEnabled: Boolean = true,
    @SerializedName("linkedAtMillis")
    val linkedAtMillis: Long = 0L,
)
