/*
 * Groups a relationship, a target character and the available actions for one contact; each part
 * defaults to a no-argument instance, so a missing key gives an object, not null.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaContactEntryDetails(
    @field:SerializedName("relationship") val relationship: StellaRelationship = StellaRelationship(),
    @field:SerializedName("toCharacter") val toCharacter: StellaContactCharacter = StellaContactCharacter(),
    @field:SerializedName("availableActions") val availableActions: StellaAvailableActions = StellaAvailableActions()
)
