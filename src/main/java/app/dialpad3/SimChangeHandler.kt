package app.dialpad3

import app.Logger2
import app.text.DebugLog
import app.dialpad5.DialpadFragment
import dialpad3.DialpadButtonPresenter

/**
 * Branch 0 stores the preferred SIM number it receives in simSlot. Any other branch ignores its
 * value and only refreshes the fragment's presenter visibility.
 */
class SimChangeHandler(private val presenter: DialpadButtonPresenter, private val branch: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val preferSimNum = p1 as Int
                presenter.simSlot = preferSimNum
                DebugLog.logValue(preferSimNum, "preferSimNum : ", "DialpadButtonImpl")
            }
            else -> {
                val isChangedSim = p1 as Boolean?
                Logger2.info("DialpadButtonImpl", "sim card change")
                presenter.injectData.view.setPresenterVisibility()
            }
        }
    }
}
