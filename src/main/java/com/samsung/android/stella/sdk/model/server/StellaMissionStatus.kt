package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Status of a mission.
 *
 * @param finished Whether the mission is finished.
 */
data class StellaMissionStatus(

    @SerializedName("finished")
    val finished: Boolean = false
)
