/*
 * Top-level chat-log response: a list of rooms that defaults to an empty list.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaChatLogsResponse(
    @SerializedName("rooms")
    val rooms: List<StellaChatRoom> = emptyList()
)
