package callmessage

import com.google.android.material.appbar.seslGetCollapsedHeight
import com.google.android.material.appbar.seslSetCollapsedHeight
import com.google.android.material.appbar.seslSetTopInset
import android.view.View

import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment

import com.google.android.material.navigation.NavigationBarView
import android.view.MenuItem
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener

class TemplateFragmentInsetsListener(
    val fragment: CallMessageTemplateFragment
) : NavigationBarView.OnItemSelectedListener, OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Horizontal insets become padding; the top inset moves the app bar and the floating toolbar down
        val statusBar = insets.getInsets(647)

        // Only left and right padding come from the insets; the existing top and bottom padding
        // are kept.
        view.setPadding(statusBar.left, view.paddingTop, statusBar.right, view.paddingBottom)

        val hostActivity = fragment.hostActivity()
        // Without a host activity, only the horizontal padding is applied.
        if (hostActivity != null) {
            val topInset = statusBar.top
            val appBar = hostActivity.findViewById<AppBarLayout>(R.id.appbar_layout)!!
            appBar.seslSetCollapsedHeight(appBar.seslGetCollapsedHeight() + topInset, true)
            appBar.seslSetTopInset(topInset)

            val floatingToolbar = fragment.floatingToolbarLayout
            floatingToolbar.setPadding(0, topInset, 0, 0)
        }

        // The insets are returned unchanged so later listeners still receive them.
        return insets
    }

    /**
     * The bottom navigation's item listener (the fragment sets it on the bottom bar, which carries
     * delete on larger screens): delete hands on to the template callbacks; other items are not
     * this screen's.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_delete) {
            fragment.callbacks.onRefresh()
            return true
        }
        return false
    }
}
