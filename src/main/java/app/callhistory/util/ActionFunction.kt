/*
 * Handles one callback value for the presenter: kind 0 casts it to Boolean and shows a toast only
 * when true; other kinds pass it to onLoadError.
 */
package app.callhistory.util

import com.samsung.android.dialer.R
import ek.CoverScreenBelveRoPresenter

class ActionFunction(
    val target: CoverScreenBelveRoPresenter,
    val kind: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> if (p1 as Boolean) {
                target.view.showToast(R.string.call_log_set_as_default_changed)
            }

            else -> target.onLoadError(p1 as Throwable)
        }
        return Unit
    }
}
