package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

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

    @b_2("serverName")
    val serverName: String = "",

    @b_2("serverCode")
    val serverCode: String? = null,

    @b_2("characterKey")
    val characterKey: String = "",

    @b_2("characterName")
    val characterName: String = "",

    @b_2("characterThumbnailImageUrl")
    val characterThumbnailImageUrl: String = "",

    @b_2("chatId")
    val chatId: String = "",

    @b_2("chatGroupId")
    val chatGroupId: String = "",

    @b_2("guildMaster")
    val guildMaster: Boolean = false,
)
