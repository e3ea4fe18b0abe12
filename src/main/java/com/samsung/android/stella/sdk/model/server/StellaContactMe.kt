package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * guildId and guildMaster default to null; every other field must be supplied at construction.
 */
data class StellaContactMe(
    @b_2("characterKey")
    val characterKey: String,
    @b_2("serverCode")
    val serverCode: String,
    @b_2("characterName")
    val characterName: String,
    @b_2("characterThumbnailImageUrl")
    val characterThumbnailImageUrl: String,
    @b_2("chatId")
    val chatId: String,
    @b_2("chatGroupId")
    val chatGroupId: String,
    @b_2("guildId")
    val guildId: String? = null,
    @b_2("guildMaster")
    val guildMaster: Boolean? = null
)
