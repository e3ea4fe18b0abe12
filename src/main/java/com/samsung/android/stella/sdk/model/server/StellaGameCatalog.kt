/*
 * Models a game catalog entry from server JSON and turns its metadata into launch-button info.
 * toLaunchButtonInfo checks required fields with orParseError, which throws
 * StellaJsonParseException naming the missing field path. Package links pass through
 * sanitizedLinks instead, so gaps there never throw.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName
import com.samsung.android.stella.sdk.StellaJsonParseException

data class StellaGameCatalog(
    @SerializedName("gameId")
    val gameId: Long,
    @SerializedName("companyId")
    val companyId: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("metadata")
    val metadata: StellaGameCatalogMetadata = StellaGameCatalogMetadata(),
    @SerializedName("apps")
    val apps: List<StellaGameCatalogApp> = emptyList()
)

/**
 * Returns the receiver unchanged, or throws when it is null; for example, a null metadata gives
 * the message "metadata is missing in game detail response".
 */
private fun <T : Any> T?.orParseError(field: String): T =
    this ?: throw StellaJsonParseException("$field is missing in game detail response")

// Deserialized entries may still hold nulls: drop null links and replace missing fields with "".
private fun List<StellaGameCatalogLaunchLink>?.sanitizedLinks(): List<StellaGameCatalogLaunchLink> =
    (this ?: emptyList()).mapNotNull { link ->
        link?.let {
            StellaGameCatalogLaunchLink(
                platform = it.platform ?: "",
                target = it.target ?: "",
            )
        }
    }

internal fun StellaGameCatalogMetadata?.toLaunchButtonInfo(): StellaLaunchButtonInfo {
    val md = orParseError("metadata")

    // Only the button, its name and its type are required; enabled is copied as it is.
    val rawButton = md.launchButton.orParseError("metadata.launchButton")
    val launchButton = StellaGameCatalogLaunchButton(
        enabled = rawButton.enabled,
        name = rawButton.name.orParseError("metadata.launchButton.name"),
        type = rawButton.type.orParseError("metadata.launchButton.type"),
    )

    // A blank webLink such as "  " becomes null here rather than raising a parse error.
    return StellaLaunchButtonInfo(
        launchButton = launchButton,
        packages = md.packages.sanitizedLinks(),
        webLink = md.webLink?.takeIf { it.isNotBlank() },
    )
}
