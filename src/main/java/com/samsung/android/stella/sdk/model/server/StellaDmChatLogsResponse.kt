/*
 * Wraps the server's list of direct-message log entries, with logs defaulting to empty.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaDmChatLogsResponse(
    @SerializedName("logs")
    val logs: List<StellaDmChatLog> = emptyList(),
)
