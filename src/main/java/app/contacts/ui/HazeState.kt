/*
 * One view's haze snapshot: its level, its settings, its pre-haze scale and whether haze has been
 * applied.
 */
package app.contacts.ui

data class HazeState(
    val value: Float,
    val config: HazeConfig,
    val baseScaleX: Float,
    val baseScaleY: Float,
    val isInitialized: Boolean
)
