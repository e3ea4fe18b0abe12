/*
 * The reply to a guild chat send: the room and message ids are required, and the message text
 * defaults to empty.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaGuildChatSendResponse(
    @SerializedName("roomId")
    val roomId: String,
    @SerializedName("msgId")
    val msgId: String,
    @SerializedName("message")
    val message: String = "",
)
