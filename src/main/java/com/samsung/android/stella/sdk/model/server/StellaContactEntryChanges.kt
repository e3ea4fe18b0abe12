package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only me and snapshotUuid have defaults; the three entry lists must always be passed, even when
 * empty.
 */
data class StellaContactEntryChanges(
    @field:b_2("me") val me: StellaContactMe? = null,
    @field:b_2("addEntries") val addEntries: List<StellaGameFriend>,
    @field:b_2("removeEntries") val removeEntries: List<StellaGameFriend>,
    @field:b_2("updateEntries") val updateEntries: List<StellaGameFriend>,
    @field:b_2("snapshotUuid") val snapshotUuid: String = ""
)
