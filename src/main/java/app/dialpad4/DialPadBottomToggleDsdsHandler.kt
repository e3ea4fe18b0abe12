/*
 * Handles callbacks for a DialPadBottomToggle by kind: kind 0 applies the received number as the
 * SIM slot, and any other kind logs a Throwable's message.
 */
package app.dialpad4

import app.Logger2
import app.dialpad.dsds.DialPadBottomToggle
import kotlin.jvm.internal.Lambda

class DialPadBottomToggleDsdsHandler(
    @JvmField val target: DialPadBottomToggle,
    @JvmField val kind: Int,
) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // Any Number is accepted and narrowed to Int.
                val changeSelectedSlot = (p1 as Number).toInt()
                target.applySimSlot(changeSelectedSlot)
                return Unit
            }
            else -> {
                val p1 = p1 as Throwable
                Logger2.verbose("DialPadBottomToggleDsds", "thr : " + p1.message)
                return Unit
            }
        }
    }
}
