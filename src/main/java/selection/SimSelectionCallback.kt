package selection

import app.dialpad.dsds.DialpadActionConsumer
import app.dialpad5.DialpadFragment
import dialpad3.DialpadButtonPresenter
import kotlin.jvm.internal.Ref

/**
 * The dialpad's SIM selection listener (CallModelUiManager.simSelectionListener). The call model
 * hands it the number when a call is placed with no slot while both SIMs are on and the preferred
 * SIM is "ask always"; instead of the call going out, the SIM choice dialog opens.
 *
 * Kind 11 (DialpadButtonPresenter): marks [isSuccess] so the presenter keeps the listener, fills
 * the presenter's dialog arguments for the number and opens DialpadFragment's SIM choice dialog;
 * the chosen slot goes to DialpadActionConsumer kind 18, which places the call on it.
 */
class SimSelectionCallback(
    @JvmField val kind: Int,
    @JvmField val isSuccess: Ref.BooleanRef,
    @JvmField val target: Any?
) : (String?) -> Unit {

    override fun invoke(number: String?) {
        when (kind) {
            11 -> {
                val presenter = target as DialpadButtonPresenter
                isSuccess.element = true
                presenter.prepareSimSelectionArgs(number ?: "")
                val fragment = presenter.injectData.view
                fragment.launchSimSelectDialog(presenter.args, DialpadActionConsumer(18, presenter))
            }
        }
    }
}
