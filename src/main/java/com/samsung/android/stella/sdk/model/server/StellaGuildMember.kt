package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Member of a guild.
 *
 * @param serverName Server name.
 * @param serverCode Server code.
 * @param characterKey Character key.
 * @param characterName Character name.
 * @param characterThumbnailImageUrl Character's thumbnail image url.
 * @param chatId Chat id.
 * @param chatGroupId Chatgroup id.
 * @param guildMaster Guild Leader.
 */
data class StellaGuildMember(

    @SerializedName("serverName")
    val serverName: String = "",

    @SerializedName("serverCode")
    val serverCode: String? = null,

    @SerializedName("characterKey")
    val characterKey: String = "",

    @SerializedName("characterName")
    val characterName: String = "",

    @SerializedName("characterThumbnailImageUrl")
    val characterThumbnailImageUrl: String = "",

    @SerializedName("chatId")
    val chatId: String = "",

    @SerializedName("chatGroupId")
    val chatGroupId: String = "",

    @SerializedName("guildMaster")
    val guildMaster: Boolean = false,
)
