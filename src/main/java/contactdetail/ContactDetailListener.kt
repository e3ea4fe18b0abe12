/*
 * Acts as several listener types for a ContactDetailFragment at once. It pads the detail view and
 * the floating toolbar for window insets and routes toolbar and bottom navigation item clicks back
 * to the fragment. It also drops the fragment's popup helper reference when that popup is
 * dismissed.
 */
package contactdetail

import android.view.MenuItem
import android.view.View
import app.animation.PopupHelperListener
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.appcompat.widget.Toolbar
import app.parcel4.PopupDismissCallback
import com.google.android.material.navigation.NavigationBarView
import popup.PopupMenuCompat as PopupMenuHelper
import androidx.core.view.WindowInsetsCompat

class ContactDetailListener(val fragment: ContactDetailFragment, val mode: Int) : PopupHelperListener, NavigationBarView.OnItemSelectedListener, OnApplyWindowInsetsListener, Toolbar.OnMenuItemClickListener, PopupDismissCallback {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(647)
        val top = systemInsets.top
        val detailView = fragment.contactDetailView
        val hasTabletPadding = fragment.profileCardController?.hasTabletPadding() == true
        detailView.applyTopInset(top, hasTabletPadding)
        // Throws if the floating toolbar layout is not yet set when insets arrive.
        val floatingToolbarLayout = fragment.floatingToolbarLayout!!
        floatingToolbarLayout.setPadding(0, top, 0, 0)
        val detailView2 = fragment.contactDetailView
        detailView2.setBottomNavigationInset(systemInsets.bottom)
        return insets
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Mode 1 sends toolbar clicks to onToolbarItemSelected; any other mode sends them to
        // onContextItemSelected.
        return if (mode != 1) fragment.onContextItemSelected(item) else fragment.onToolbarItemSelected(item)
    }

    override fun onPopupDismiss(helper: PopupMenuHelper) {
        val overflowHelper = fragment.popupHelper
        // Only dismissing the popup the fragment currently holds clears the reference, so closing
        // an older popup leaves a newer one in place.
        if (overflowHelper == helper) {
            fragment.popupHelper = null
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return fragment.onToolbarItemSelected(item)
    }
}
