/*
 * Carries the server's reply to a sent direct message: room and message ids, with message
 * defaulting to an empty string.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaDmSendResponse(
    @SerializedName("roomId")
    val roomId: String,
    @SerializedName("msgId")
    val msgId: String,
    @SerializedName("message")
    val message: String = "",
)
