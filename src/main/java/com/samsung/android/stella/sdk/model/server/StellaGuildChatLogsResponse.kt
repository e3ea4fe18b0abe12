/*
 * Wraps a list of guild chat logs under the JSON key logs.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaGuildChatLogsResponse(
    @SerializedName("logs")
    val logs: List<StellaGuildChatLog> = emptyList(),
)
