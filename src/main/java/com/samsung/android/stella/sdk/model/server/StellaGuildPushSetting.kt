package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Push settings of a guild room.
 *
 * @param roomId Room id.
 * @param pushEnabled Whether push notification is enabled.
 */
data class StellaGuildPushSetting(

    @SerializedName("roomId")
    val roomId: String = "",

    @SerializedName("pushEnabled")
    val pushEnabled: Boolean = false,
)
