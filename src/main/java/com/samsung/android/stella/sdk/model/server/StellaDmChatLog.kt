/*
 * Describes one direct-message log entry mapped by Gson from server JSON, naming the sender and
 * the receiver each by server code, chat group and character key.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default (empty strings, null server codes and sendDate 0), so a blank
 * entry can be built with no arguments.
 */
data class StellaDmChatLog(
    @SerializedName("roomId")
    val roomId: String = "",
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
    val toChatGroupId: String = "",
    @SerializedName("toCharacterKey")
    val toCharacterKey: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("sendDate")
    val sendDate: Long = 0L,
)
