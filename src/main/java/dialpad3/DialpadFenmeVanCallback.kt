/*
 * Receives the outcome of a FenmeVan check. Type 0 passes the loaded availability and enabled
 * flags to the view. Any other type treats the value as an error, logs it and turns both flags
 * off.
 */
package dialpad3

import dialpad.DialpadFenmeVanData as CallPlusState
import app.dialpad5.DialpadFragment
import app.Logger2 as DialerLog

class DialpadFenmeVanCallback(val presenter: DialpadFenmeVanPresenter, val type: Int) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (type) {
            0 -> {
                val state = p as CallPlusState
                presenter.injectData.view.updateFenmeVan(state.isAvailable, state.isEnable)
            }

            else -> {
                p as Throwable?
                DialerLog.error("DialpadFenmeVanImpl", "onLoadErrorForFenmeVan")
                presenter.injectData.view.updateFenmeVan(false, false)
            }
        }
    }
}
