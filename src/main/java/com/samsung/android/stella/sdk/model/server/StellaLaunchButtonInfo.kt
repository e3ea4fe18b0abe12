package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

/**
 * Information for displaying a game launch button.
 *
 * @param launchButton Game launch button.
 * @param packages Launch links of the game apps.
 * @param webLink Web link of the game.
 */
data class StellaLaunchButtonInfo(

    @SerializedName("launchButton")
    val launchButton: StellaGameCatalogLaunchButton = StellaGameCatalogLaunchButton(),

    @SerializedName("packages")
    val packages: List<StellaGameCatalogLaunchLink> = listOf(),

    @SerializedName("webLink")
    val webLink: String? = null
)
