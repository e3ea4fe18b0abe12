package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * roomId and msgId are required; only message falls back to an empty string.
 */
data class StellaDmSendResponse(
    @b_2("roomId")
    val roomId: String,
    @b_2("msgId")
    val msgId: String,
    @b_2("message")
    val message: String = "",
)
