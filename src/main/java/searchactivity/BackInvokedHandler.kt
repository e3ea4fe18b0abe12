package searchactivity

import androidx.activity.OnBackPressedCallback
import app.dialer.ui3.CheckedChangeListener
import belvero.ui.BelveRoWindowCallbacks
import com.samsung.android.dialer.search.activity.BelveRoActivity

/**
 * The search screen's back callback. While enabled, a back press runs the screen's own back steps
 * (hide the IME, leave call history selection mode, close a detail-only pane, then leave), which
 * BelveRoWindowCallbacks holds. The screen switches it as a CheckedChangeListener: on when it opens
 * with a query, off when the typed query changes; a pane mode change (setDialpadVisible(false))
 * turns it off as well.
 */
class BackInvokedHandler(private val activity: BelveRoActivity) : OnBackPressedCallback(false), CheckedChangeListener {

    override fun onCheckedChanged(checked: Boolean) {
        isEnabled = checked
    }

    fun setDialpadVisible(visible: Boolean) {
        isEnabled = visible
    }

    override fun handleOnBackPressed() {
        BelveRoWindowCallbacks(activity).handleOnBackPressed()
    }
}
