package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * companyId, gameId and characterKey have no default and must always be given; the other fields
 * fall back to zero, empty or enabled.
 */
data class StellaGameProfileBasic(
    @b_2("companyId")
    val companyId: Long,
    @b_2("gameId")
    val gameId: Long,
    @b_2("gameProfileId")
    val gameProfileId: Long = 0L,
    @b_2("characterKey")
    val characterKey: String,
    @b_2("chatId")
    val chatId: String = "",
    @b_2("isActivationEnabled")
    val isActivationEnabled: Boolean = true,
    @b_2("linkedAtMillis")
    val linkedAtMillis: Long = 0L,
)
