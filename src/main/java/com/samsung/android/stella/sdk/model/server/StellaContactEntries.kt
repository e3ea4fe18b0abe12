package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * me and entries have no defaults, so every instance must supply both.
 */
data class StellaContactEntries(
    @field:b_2("me") val me: StellaContactMe,
    @field:b_2("entries") val entries: List<StellaGameFriend>,
    @field:b_2("snapshotUuid") val snapshotUuid: String = ""
)
