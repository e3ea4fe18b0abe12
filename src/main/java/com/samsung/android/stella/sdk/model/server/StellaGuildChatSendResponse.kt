package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * roomId and msgId have no default and must be given; message defaults empty.
 */
data class StellaGuildChatSendResponse(
    @b_2("roomId")
    val roomId: String,
    @b_2("msgId")
    val msgId: String,
    @b_2("message")
    val message: String = "",
)
