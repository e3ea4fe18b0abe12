/*
 * Groups the logs of one chat room under its id and type string, each with an empty default.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaChatRoom(
    @SerializedName("roomId")
    val roomId: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("logs")
    val logs: List<StellaChatRoomLog> = emptyList()
)
