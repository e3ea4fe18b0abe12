/*
 * Logs the end of a tone load for the given tone. It clears speedDialCallPending on both success
 * (branch 0) and error (any other branch), so either outcome releases the pending flag.
 */
package app.dialpad3

import app.Logger2
import kotlin.Function1

class ToneEndHandler(
    private val presenter: SpeedDialController,
    private val tone: String,
    private val branch: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                Logger2.info("DialpadKeypadImpl", "tone end onLoadComplete : ".plus(tone))
                presenter.speedDialCallPending = false
            }
            else -> {
                Logger2.info("DialpadKeypadImpl", "tone end onLoadErrorForTone : ".plus(tone))
                presenter.speedDialCallPending = false
            }
        }
    }
}
