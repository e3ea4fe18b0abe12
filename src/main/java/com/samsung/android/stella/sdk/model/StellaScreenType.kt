package com.samsung.android.stella.sdk.model

/**
 * Specific screen target for character content.
 *
 * @property packageName Package containing the Activity.
 * @property activityClass Fully qualified Activity class name.
 * @property permission Permission required to launch.
 * @property displayName Human-readable screen name for diagnostics/UI.
 * @property action Optional intent action.
 * @property extras Intent extras.
 */
sealed class StellaScreenType(
    val packageName: String,
    val activityClass: String,
    val permission: String,
    displayName: String,
    val action: String? = null,
    val extras: Map<String, String> = emptyMap(),
) : StellaLaunchScreen(displayName) {

    /**
     * Character Selection screen.
     *
     * @property gameId Linked game ID for character selection.
     */
    data class CharacterSelection(val gameId: Long) : StellaScreenType(
        packageName = "com.samsung.android.stella.agent",
        activityClass = ACCOUNT_LINK_SCREEN_ALIAS,
        permission = SCREEN_ACCESS_PERMISSION,
        displayName = "Character Selection",
        action = ACTION_GOTO_ACCOUNT_LINK,
        extras = mapOf(EXTRA_START_DESTINATION to DESTINATION_CHARACTER_SELECTION),
    )

    /**
     * Onboarding screen.
     */
    object Onboarding : StellaScreenType(
        packageName = "com.samsung.android.stella.agent",
        activityClass = "com.samsung.android.stella.agent.main.ui.OnboardingActivity",
        permission = SCREEN_ACCESS_PERMISSION,
        displayName = "Stella Onboarding",
    )

    /**
     * Game profile add screen.
     */
    object GameAdd : StellaScreenType(
        packageName = "com.samsung.android.stella.agent",
        activityClass = ACCOUNT_LINK_SCREEN_ALIAS,
        permission = SCREEN_ACCESS_PERMISSION,
        displayName = "Add Game",
        action = ACTION_GOTO_ACCOUNT_LINK,
        extras = mapOf(EXTRA_START_DESTINATION to DESTINATION_GAME_ADD),
    )

    /**
     * Linked games settings screen.
     */
    object LinkedGamesSettings : StellaScreenType(
        packageName = "com.samsung.android.stella.agent",
        activityClass = ACCOUNT_LINK_SCREEN_ALIAS,
        permission = SCREEN_ACCESS_PERMISSION,
        displayName = "Linked Games Settings",
        action = ACTION_GOTO_ACCOUNT_LINK,
        extras = mapOf(EXTRA_START_DESTINATION to DESTINATION_LINKED_GAMES),
    )

    /**
     * The public constants here are extra and permission names for callers building intents. The
     * private ones are internal to the screen types below.
     */
    companion object {
        /** Permission required to start Stella screens. */
        const val SCREEN_ACCESS_PERMISSION =
            "com.samsung.android.stella.agent.permission.SCREEN_ACCESS"

        /** Onboarding entry point extra key. */
        const val EXTRA_ONBOARDING_ENTRY_POINT = "stella_onboarding_entry_point"

        /** Onboarding inflow URL extra key. */
        const val EXTRA_ONBOARDING_INFLOW_URL = "stella_onboarding_inflow_url"

        /** Game ID extra key. */
        const val EXTRA_GAME_ID = "stella_game_id"

        /**
         * Character Selection, Add Game and Linked Games Settings all open this alias. Only the
         * start destination extra tells them apart.
         */
        private const val ACCOUNT_LINK_SCREEN_ALIAS =
            "com.samsung.android.stella.agent.authenticator.ui.AccountLinkScreenAlias"

        /**
         * Every alias-based screen places its destination under this key in extras.
         */
        private const val EXTRA_START_DESTINATION = "stella_start_destination"
        /**
         * Every alias-based screen sets this action. Onboarding sets none and names its activity
         * directly.
         */
        private const val ACTION_GOTO_ACCOUNT_LINK = "goto_account_link"
        /**
         * The destination values must stay distinct, or two screens would open the same page.
         */
        private const val DESTINATION_GAME_ADD = "game_add"
        private const val DESTINATION_LINKED_GAMES = "linked_games"
        private const val DESTINATION_CHARACTER_SELECTION = "character_selection"
    }
}
