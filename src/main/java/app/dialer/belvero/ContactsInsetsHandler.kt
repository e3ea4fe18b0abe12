package app.dialer.belvero

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.calllog.TaskDispatcher
import com.samsung.android.dialer.R

class ContactsInsetsHandler(private val host: BelveRoTabHostFragment) :
    ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {

    override fun onActivityResult(result: ActivityResult) {
        host.searchListener.settingsHandler.handle(result)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // While isImeShown is set (an IME animation runs), insets pass through with no logging, padding or pending task.
        if (host.isImeShown) {
            return insets
        }

        host.searchListener.logHandler.update(insets)

        // 647: status, navigation and caption bars, display cutout and system overlays
        val heightPx = insets.getInsets(647).bottom
        // Bottom inset plus 5 px, so a 48 px inset gives 53.
        val paddingTop = heightPx + 5
        host.setBottomNavigationInset(paddingTop)

        // 8: IME
        if (insets.isVisible(8)) {
            // While the IME is visible, the refresh and the pending intent are skipped until a
            // dispatch arrives with the keyboard hidden.
            return insets
        }

        if (host.hideAnimator) {
            host.searchListener.refresh()
        }

        val intent = host.pendingSearchIntent ?: return insets

        // Prefers the activity's coordinator layout and falls back to the fragment view when the host is
        // detached or the view is missing.
        val container = host.activity?.let { activity ->
            activity.findViewById<CoordinatorLayout>(R.id.coordinator_layout) ?: host.view
        } ?: host.view

        // Posting runs the task after this insets pass; a null container drops it.
        container?.post(TaskDispatcher(15, host, intent))

        return insets
    }
}
