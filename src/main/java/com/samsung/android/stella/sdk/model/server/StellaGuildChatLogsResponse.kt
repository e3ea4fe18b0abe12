package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * logs defaults to an empty list, so callers never see null here.
 */
data class StellaGuildChatLogsResponse(
    @b_2("logs")
    val logs: List<StellaGuildChatLog> = emptyList(),
)
