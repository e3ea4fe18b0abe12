package app.dialer.dialog

import android.view.View
import contactdetail.ContactDetailFragment

// LayoutChangeDispatcher's type 2 (the older detail fragment's height change) is constructed by nothing here (ruling 16); this file stays out of the build.
internal class LayoutChangeDispatcherLegacyKinds(val type: Int, val target: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (type) {
            2 -> {
                val fragment = target as ContactDetailFragment
                // Only a height change counts here. Width-only changes and pure moves are ignored.
                if (oldBottom - oldTop != bottom - top) {
                    fragment.contactDetailView.updateLayout()
                }
            }
        }
    }
}
