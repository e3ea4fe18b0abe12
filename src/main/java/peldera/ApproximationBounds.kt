/*
 * Holds a lower and an upper bound, and either may be null.
 */
package peldera

internal data class ApproximationBounds(val lower: Any?, val upper: Any?)
