package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property has a default, so the no-argument constructor, used by StellaContactEntryDetails,
 * yields an instance with empty strings and false. guildId, guildName, guildMaster and gameInfos
 * default to null rather than empty, so absence is told apart from an empty value there.
 */
data class StellaContactCharacter(
    @field:b_2("characterKey") val characterKey: String = "",
    @field:b_2("serverCode") val serverCode: String = "",
    @field:b_2("serverName") val serverName: String = "",
    @field:b_2("characterName") val characterName: String = "",
    @field:b_2("characterThumbnailImageUrl") val characterThumbnailImageUrl: String = "",
    @field:b_2("characterImageUrl") val characterImageUrl: String = "",
    @field:b_2("chatId") val chatId: String = "",
    @field:b_2("chatGroupId") val chatGroupId: String = "",
    @field:b_2("guildId") val guildId: String? = null,
    @field:b_2("guildName") val guildName: String? = null,
    @field:b_2("stellaConnected") val stellaConnected: Boolean = false,
    @field:b_2("inGameStatus") val inGameStatus: String = "",
    @field:b_2("guildMaster") val guildMaster: Boolean? = null,
    @field:b_2("gameInfos") val gameInfos: List<String>? = null
)
