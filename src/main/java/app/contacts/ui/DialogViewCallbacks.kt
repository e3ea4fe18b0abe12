/*
 * Routes three callback types to one ContactListAppBarManager. A result change re-lays out the app
 * bar and refreshes the contact list, a frame change updates the app bar's expandability and
 * refreshes the list, and window insets are stored on the owner.
 */
package app.contacts.ui

import android.view.View
import app.contacts.list2.ContactListPresenter
import app.suggest.ResultListener
import java.util.LinkedHashSet
import java.util.Objects
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener

class DialogViewCallbacks(val owner: ContactListAppBarManager) : OnApplyWindowInsetsListener, ButtonFrameMargin, ResultListener {
    override fun onChanged(state: LinkedHashSet<*>) {
        with(owner) {
            appBarLayout?.requestLayout()
            (presenter as ContactListPresenter).contactListView.refreshView()
        }
    }

    override fun onFrameChanged() {
        with(owner) {
            // The app bar can expand only while no search is active.
            appBarManager.setExpandable(!this.stateHolder.isSearching)
            (presenter as ContactListPresenter).contactListView.refreshView()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The insets are stored only when they differ from the stored value. They are returned
        // unchanged, so they are not consumed.
        if (!Objects.equals(owner.bottomSheetCallback, insets)) {
            owner.bottomSheetCallback = insets
        }
        return insets
    }

}
