package app.callhistory

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView

// Kind 0 of CallbackDispatcher (the bottom-navigation item listener) is constructed only by the older call-history screen's CallHistoryBottomNavController, itself built only by the older app.callhistory.CallHistoryFragment; it stands here, out of the build.
internal class CallbackDispatcherLegacyKinds(val kind: Int, val target: Any?) : NavigationBarView.OnItemSelectedListener {
    /**
     * Target must be a CallHistoryBottomNavController; returning true marks every item click as
     * handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val nav: CallHistoryBottomNavController = target as CallHistoryBottomNavController
        nav.handleMenuClick(item, null)
        return true
    }
}
