package com.samsung.android.stella.sdk.model

/**
 * Game profile add availability summary.
 *
 * @property canAddGameProfile True when adding a new game profile is currently allowed.
 * @property linkedProfileCount Number of linked game profiles.
 * @property maxGameProfileCount Maximum number of allowed game profiles.
 * @property totalGameCount Total number of games.
 */
data class StellaGameProfileAddAvailability(
    val canAddGameProfile: Boolean,
    val linkedProfileCount: Int,
    val maxGameProfileCount: Int,
    val totalGameCount: Int,
)
