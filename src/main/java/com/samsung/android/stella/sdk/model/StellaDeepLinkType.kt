package com.samsung.android.stella.sdk.model

/**
 * Deep link launch targets.
 *
 * @property displayName Human-readable name for the deep link type.
 */
sealed class StellaDeepLinkType(displayName: String) : StellaLaunchScreen(displayName) {

    /**
     * PlayOn Game Profile deep link.
     *
     * @property gameId Game ID.
     * @property companyId Company ID.
     * @property subPage Sub-page ID.
     * @property characterKey Character key.
     * @property tab Optional tab in PlayOn Profile.
     */
    data class GamingHubPlayOnProfile @JvmOverloads constructor(
        val gameId: Long,
        val companyId: Long,
        val subPage: Long,
        val characterKey: String,
        val tab: String? = null,
    ) : StellaDeepLinkType("Gaming Hub PlayOn Profile") {
        companion object {
            /**
             * This is a known value for tab, but any string is accepted and null means no tab.
             */
            const val TAB_GAME_PLUS = "game-plus"
        }
    }
}
