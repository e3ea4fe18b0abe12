/*
 * A Gson model of one guild chat message, which ties a room and message id to the sending group,
 * the character and the send time.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a log can be built with no arguments; only fromServerCode may be
 * null.
 */
data class StellaGuildChatLog(
    @SerializedName("roomId")
    val roomId: String = "",
    @SerializedName("msgId")
    val msgId: String = "",
    @SerializedName("guildId")
    val guildId: String = "",
    @SerializedName("fromServerCode")
    val fromServerCode: String? = null,
    @SerializedName("fromChatGroupId")
    val fromChatGroupId: String = "",
    @SerializedName("fromCharacterKey")
    val fromCharacterKey: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("sendDate")
    val sendDate: Long = 0L,
)
