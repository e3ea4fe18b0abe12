package backpress

import androidx.activity.OnBackPressedCallback

/**
 * An enabled back-press callback that hands itself to a one-argument function, as the
 * addCallback { } form does; kind says whose handler it is.
 * - 1: the widget settings screen (widgetsettings.ActivityCallback kind 0).
 */
class BackPressCallback(@JvmField val kind: Int, @JvmField val handler: Any) : OnBackPressedCallback(true) {

    @Suppress("UNCHECKED_CAST")
    override fun handleOnBackPressed() {
        when (kind) {
            1 -> (handler as (Any?) -> Any?).invoke(this)
            else -> throw IllegalArgumentException("BackPressCallback: kind $kind is not written")
        }
    }
}
