/*
 * Exposes three StellaScreenType values as named properties and lists them in all, in the order
 * onboarding, linked games settings, game add.
 */
package com.samsung.android.stella.sdk

import com.samsung.android.stella.sdk.model.StellaScreenType

object StellaScreens {
    val onboarding: StellaScreenType = StellaScreenType.Onboarding
    val linkedGamesSettings: StellaScreenType = StellaScreenType.LinkedGamesSettings
    val gameAdd: StellaScreenType = StellaScreenType.GameAdd

    val all: List<StellaScreenType> = listOf(
        onboarding,
        linkedGamesSettings,
        gameAdd,
    )
}
