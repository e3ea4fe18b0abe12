package dialpad3

import app.Logger2

/**
 * Runs on its own thread after the keypad starts a speed-dial call: DialpadKeypadPresenter sets
 * DialpadSearchBase.firstLaunch before starting the query, which blocks a second launch, and this
 * clears the flag again once the launch has had time to go through. The kind picks the wait; the
 * keypad uses kind 2.
 */
class SpeedDialLaunchGuard(private val kind: Int) : Runnable {
    override fun run() {
        try {
            Thread.sleep(if (kind == 2) LAUNCH_GUARD_MS else 0L)
        } catch (e: InterruptedException) {
            Logger2.info("DialpadImplCommon", "speed dial guard interrupted")
        }
        DialpadSearchBase.firstLaunch = false
    }

    private companion object {
        const val LAUNCH_GUARD_MS = 1000L
    }
}
