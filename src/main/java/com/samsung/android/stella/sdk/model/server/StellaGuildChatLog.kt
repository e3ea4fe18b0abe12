package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field has a default, so a log can be built empty; only fromServerCode may be null, unlike
 * the empty-string defaults.
 */
data class StellaGuildChatLog(
    @b_2("roomId")
    val roomId: String = "",
    @b_2("msgId")
    val msgId: String = "",
    @b_2("guildId")
    val guildId: String = "",
    @b_2("fromServerCode")
    val fromServerCode: String? = null,
    @b_2("fromChatGroupId")
    val fromChatGroupId: String = "",
    @b_2("fromCharacterKey")
    val fromCharacterKey: String = "",
    @b_2("message")
    val message: String = "",
    @b_2("sendDate")
    val sendDate: Long = 0L,
)
