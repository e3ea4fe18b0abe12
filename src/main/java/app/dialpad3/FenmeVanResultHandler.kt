/*
 * Turns the outcome of the FenmeVanCraneCallable query into the carrier-matching banner. Branch 0
 * passes the enable and availability flags through. Any other branch logs a fixed error message
 * and hides the banner by passing false for both.
 */
package app.dialpad3

import app.Logger2
import app.dialpad.state.DialpadFenmeVanData
import app.dialpad5.DialpadFragment
import kotlin.Function1

class FenmeVanResultHandler(
    private val presenter: FenmeVanPresenter,
    private val branch: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val c = p1 as DialpadFenmeVanData
                (presenter.injectData.view as DialpadFragment).showCarrierMatchingBanner(
                    c.isEnable,
                    c.isAvailable
                )
            }
            else -> {
                val tr = p1 as Throwable
                Logger2.error("DialpadFenmeVanImpl", "onLoadErrorForFenmeVan")
                (presenter.injectData.view as DialpadFragment).showCarrierMatchingBanner(false, false)
            }
        }
    }
}
