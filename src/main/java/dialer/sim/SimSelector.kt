package dialer.sim

import app.dialpad4.DialPadView
import app.sim2.SimModel

/**
 * The keypad's view of the SIMs it can dial from: the enabled slots (0 and 1) in slot order, the
 * one the bottom toggle shows now, and the default SIM. A "sim" here is its slot index; -1 means
 * none.
 */
class SimSelector(val simModel: SimModel, val toggle: DialPadView) {

    /** The enabled slots, in slot order. */
    fun getSims(): List<Int> = (0..1).filter { simModel.isEnabledSim(it) }

    fun hasMultipleSims(): Boolean = simModel.isMultiSimInserted() && getSims().size > 1

    /** The position in getSims() of the slot the toggle shows, or 0 when it shows none. */
    fun getCurrentIndex(): Int {
        val index = getSims().indexOf(toggle.getCount())
        return if (index < 0) 0 else index
    }

    /** The slot at position index of getSims(), or -1 when there is none. */
    fun getSimAt(index: Int): Int = getSims().getOrElse(index) { -1 }

    /** The default SIM's slot. */
    fun getDefaultSim(): Int = simModel.getDefaultSimSlot()
}
