package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each property defaults to a new no-argument instance of its type, never null.
 */
data class StellaContactEntryDetails(
    @field:b_2("relationship") val relationship: StellaRelationship = StellaRelationship(),
    @field:b_2("toCharacter") val toCharacter: StellaContactCharacter = StellaContactCharacter(),
    @field:b_2("availableActions") val availableActions: StellaAvailableActions = StellaAvailableActions()
)
