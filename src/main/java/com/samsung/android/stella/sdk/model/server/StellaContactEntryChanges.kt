/*
 * Describes changes to a contact list as three friend lists, to add, remove and update, plus an
 * optional own entry and a snapshot identifier.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaContactEntryChanges(
    @field:SerializedName("me") val me: StellaContactMe? = null,
    @field:SerializedName("addEntries") val addEntries: List<StellaGameFriend>,
    @field:SerializedName("removeEntries") val removeEntries: List<StellaGameFriend>,
    @field:SerializedName("updateEntries") val updateEntries: List<StellaGameFriend>,
    @field:SerializedName("snapshotUuid") val snapshotUuid: String = ""
)
