package com.samsung.android.stella.sdk.model

/**
 * Linked game activation state.
 *
 * @property gameId Linked game ID.
 * @property isActivationEnabled Whether activation is enabled for the game.
 */
data class StellaLinkedGameState(
    val gameId: Long,
    val isActivationEnabled: Boolean,
)
