/*
 * Maps one character record from server JSON through Gson annotations.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so the class gets a no-argument constructor; only guildId is
 * nullable and defaults to null rather than to an empty string.
 */
data class StellaCharacter(
    @SerializedName("characterKey")
    val characterKey: String = "",
    @SerializedName("serverCode")
    val serverCode: String = "",
    @SerializedName("characterName")
    val characterName: String = "",
    @SerializedName("characterThumbnailImageUrl")
    val characterThumbnailImageUrl: String = "",
    @SerializedName("characterImageUrl")
    val characterImageUrl: String = "",
    @SerializedName("chatId")
    val chatId: String = "",
    @SerializedName("chatGroupId")
    val chatGroupId: String = "",
    @SerializedName("guildId")
    val guildId: String? = null
)
