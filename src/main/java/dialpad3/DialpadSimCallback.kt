/*
 * Handles SIM events for DialpadButtonPresenter. Type 0 stores the preferred SIM slot on the owner
 * and logs it. Any other type treats the event as a SIM card change and notifies the view.
 */
package dialpad3

import app.dialpad5.DialpadFragment
import logging.LogFormatter
import app.Logger2 as DialerLog

class DialpadSimCallback(val owner: DialpadButtonPresenter, val type: Int) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (type) {
            0 -> {
                val simSlot = p as Int
                owner.simSlot = simSlot
                LogFormatter.logValue("preferSimNum : ", simSlot, "DialpadButtonImpl")
            }
            else -> {
                p as Boolean?
                DialerLog.info("DialpadButtonImpl", "sim card change")
                val view = owner.injectData.view
                view.onSimChanged()
            }
        }
    }
}
