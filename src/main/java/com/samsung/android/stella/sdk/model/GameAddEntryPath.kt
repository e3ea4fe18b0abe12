/*
 * Two entry paths, each carrying a lowercase string value.
 */
package com.samsung.android.stella.sdk.model

public enum class GameAddEntryPath(public val value: String) {
    PROFILE_VIEWER_ADD_GAME("profile_viewer_add_game"),
    PROFILE_VIEWER_ADD_GAME_SHORTCUT("profile_viewer_add_game_shortcut");
}
