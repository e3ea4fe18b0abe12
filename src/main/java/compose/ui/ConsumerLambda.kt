package compose.ui

import g2.w

/**
 * Callback that takes a non-null value and performs no work.
 * No captures and no state.
 */
object ConsumerLambda : (w) -> Unit {
    /**
     * This is a singleton, so every caller shares the same no-op instance.
     */
    override fun invoke(value: w) {
        // nothing to do
    }
}
