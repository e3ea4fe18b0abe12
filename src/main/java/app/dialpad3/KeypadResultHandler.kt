/*
 * Routes keypad task results from SpeedDialController to the dialpad fragment, chosen by branch.
 * Branch 0 sets the badge count from a ContactInfo. Branch 1 reports the error and resets the
 * input. Branch 2 resets the input only when the value is true, and any other branch only reports
 * the error.
 */
package app.dialpad3

import com.samsung.android.dialtacts.model.data.ContactInfo
import app.dialpad5.DialpadFragment
import kotlin.Function1

class KeypadResultHandler(
    private val presenter: SpeedDialController,
    private val branch: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                (presenter.injectData.view as DialpadFragment).setVvmBadgeCount((p1 as ContactInfo).count)
            }
            1 -> {
                val tr = p1 as Throwable
                presenter.handleError(tr)
                val g = presenter.injectData
                val fragment = g.view as DialpadFragment
                // Resetting means dismissing the input popup, then setting the dial string to
                // null.
                fragment.dismissInputPopup()
                val fragment2 = g.view as DialpadFragment
                fragment2.setDialString(null)
            }
            2 -> {
                val isChecked = p1 as Boolean
                if (isChecked) {
                    val g = presenter.injectData
                    val fragment = g.view as DialpadFragment
                    fragment.dismissInputPopup()
                    val fragment2 = g.view as DialpadFragment
                    fragment2.setDialString(null)
                }
            }
            else -> {
                val tr = p1 as Throwable
                presenter.handleError(tr)
            }
        }
    }
}
