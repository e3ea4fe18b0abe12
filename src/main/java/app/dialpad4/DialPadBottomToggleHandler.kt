/*
 * Handles callbacks for a DialPadBottomToggleHelper by kind: kind 0 takes a changed flag, kind 1
 * logs a Throwable, and any other kind rebuilds the toggle after a SIM state change.
 */
package app.dialpad4

import app.Logger2
import app.dialpad5.DialpadFragment
import dialer.presenter.DialPadBottomToggleHelper
import kotlin.jvm.internal.Lambda

class DialPadBottomToggleHandler(
    @JvmField val helper: DialPadBottomToggleHelper,
    @JvmField val kind: Int,
) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val isChanged = p1 as Boolean
                val helper = helper
                Logger2.info("DialPadBottomToggleHelper", "isChanged : $isChanged")
                // The helper and the fragment's bottom layout are refreshed only when the flag is
                // true and the toggle is not enabled.
                if (!isChanged || (helper.toggle as DialPadView).isToggleEnabled()) {
                }
                else {
                    helper.refresh()

                    (helper.fragment as DialpadFragment).refreshBottomLayout()
                }
                return Unit
            }
            1 -> {
                val p1 = p1 as Throwable
                Logger2.verbose("DialPadBottomToggleHelper", "thr : " + p1.message)
                return Unit
            }
            else -> {
                Logger2.verbose("DialPadBottomToggleHelper", "Sim state changed " + (p1 as Boolean?))
                val helper = helper
                // The argument is only logged and may be null; the toggle is rebuilt whatever it
                // holds.
                helper.toggle = helper.buildToggle()
                return Unit
            }
        }
    }
}
