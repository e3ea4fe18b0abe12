/*
 * Implements the dialer pane callback for the blocked-calls activity. Every lifecycle, intent,
 * keypad and display hook is a no-op, and the keypad always reports hidden; only setSeparated does
 * work.
 */
package app.jallera

import android.content.Intent
import android.os.Bundle
import app.dialer.data.DialerView
import com.samsung.android.dialer.calllog.view.blocked.JalleRaActivity

class JalleRaPaneCallback(
    private val activity: JalleRaActivity
) : DialerView {
    override fun onDestroy() {}
    override fun onRestoreState(state: Bundle) {}
    override fun onNewIntent(intent: Intent) {}
    override fun onSaveState(outState: Bundle) {}
    override fun onResume() {}
    override fun handleIntent(intent: Intent) {}
    override fun setDisplayType(type: Int) {}
    override fun onPause() {}

    override fun setSeparated(separated: Boolean) {
        // Passes the flag on as the list's visible state; throws if the activity has no fragment,
        // and does nothing if the fragment has no view manager.
        activity.fragment!!.viewManager?.setVisibleState(separated)
    }

    override fun setPresentationMode(mode: Int) {}
    override fun isKeypadVisible(): Boolean = false
    override fun showKeypad() {}
    override fun hideKeypad() {}
}
