package app.variant

/**
 * Thrown when a `when` over an enum ordinal meets a value none of its branches covers (the
 * exhaustive-when failure). [kind] names the switch that failed, so the message tells them apart.
 */
class InvalidVariantException(val kind: Int) : IllegalStateException("No branch matches the value (switch $kind)")
