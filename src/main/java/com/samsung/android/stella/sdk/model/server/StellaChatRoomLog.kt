/*
 * One chat message from a room log, read by Gson: sender and recipient ids, text and send time.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Sender group and character keys default to empty strings, while both server codes, all recipient
 * ids and guildId are nullable; sendDate defaults to 0.
 */
data class StellaChatRoomLog(
    @SerializedName("msgId")
    val msgId: String = "",
    @SerializedName("fromServerCode")
    val fromServerCode: String? = null,
    @SerializedName("fromChatGroupId")
    val fromChatGroupId: String = "",
    @SerializedName("fromCharacterKey")
    val fromCharacterKey: String = "",
    @SerializedName("toServerCode")
    val toServerCode: String? = null,
    @SerializedName("toChatGroupId")
    val toChatGroupId: String? = null,
    @SerializedName("toCharacterKey")
    val toCharacterKey: String? = null,
    @SerializedName("guildId")
    val guildId: String? = null,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("sendDate")
    val sendDate: Long = 0
)
