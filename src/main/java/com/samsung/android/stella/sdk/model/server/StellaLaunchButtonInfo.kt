package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName as b_2

/**
 * Information for displaying a game launch button.
 *
 * @param launchButton Game launch button.
 * @param packages Launch links of the game apps.
 * @param webLink Web link of the game.
 */
data class StellaLaunchButtonInfo(

    @b_2("launchButton")
    val launchButton: StellaGameCatalogLaunchButton = StellaGameCatalogLaunchButton(),

    @b_2("packages")
    val packages: List<StellaGameCatalogLaunchLink> = listOf(),

    @b_2("webLink")
    val webLink: String? = null
)
