/*
 * Carries a whole contact list as one object: the user's own entry, every friend entry, and a
 * snapshot identifier.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaContactEntries(
    @field:SerializedName("me") val me: StellaContactMe,
    @field:SerializedName("entries") val entries: List<StellaGameFriend>,
    @field:SerializedName("snapshotUuid") val snapshotUuid: String = ""
)
