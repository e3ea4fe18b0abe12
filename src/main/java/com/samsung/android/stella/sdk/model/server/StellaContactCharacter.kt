/*
 * Holds one game character as Gson reads it from server JSON, with each property bound to its
 * same-named JSON key through the field annotation.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can call.
 * Any key missing from the JSON then keeps its default: empty text, false, or null for the guild
 * and game fields.
 */
data class StellaContactCharacter(
    @field:SerializedName("characterKey") val characterKey: String = "",
    @field:SerializedName("serverCode") val serverCode: String = "",
    @field:SerializedName("serverName") val serverName: String = "",
    @field:SerializedName("characterName") val characterName: String = "",
    @field:SerializedName("characterThumbnailImageUrl") val characterThumbnailImageUrl: String = "",
    @field:SerializedName("characterImageUrl") val characterImageUrl: String = "",
    @field:SerializedName("chatId") val chatId: String = "",
    @field:SerializedName("chatGroupId") val chatGroupId: String = "",
    @field:SerializedName("guildId") val guildId: String? = null,
    @field:SerializedName("guildName") val guildName: String? = null,
    @field:SerializedName("stellaConnected") val stellaConnected: Boolean = false,
    @field:SerializedName("inGameStatus") val inGameStatus: String = "",
    @field:SerializedName("guildMaster") val guildMaster: Boolean? = null,
    @field:SerializedName("gameInfos") val gameInfos: List<String>? = null
)
