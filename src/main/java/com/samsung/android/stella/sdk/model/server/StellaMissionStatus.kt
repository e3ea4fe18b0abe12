package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * Status of a mission.
 *
 * @param finished Whether the mission is finished.
 */
data class StellaMissionStatus(

    @b_2("finished")
    val finished: Boolean = false
)
