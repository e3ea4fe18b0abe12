/*
 * Holds chat settings sent by the server and mapped by Gson; defaults are disabled with a zero
 * maximum message length.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaGameCatalogChatSettings(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("maxMessageLength")
    val maxMessageLength: Int = 0,
)
