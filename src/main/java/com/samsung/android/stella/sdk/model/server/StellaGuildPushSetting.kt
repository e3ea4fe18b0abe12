package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * Push settings of a guild room.
 *
 * @param roomId Room id.
 * @param pushEnabled Whether push notification is enabled.
 */
data class StellaGuildPushSetting(

    @b_2("roomId")
    val roomId: String = "",

    @b_2("pushEnabled")
    val pushEnabled: Boolean = false,
)
