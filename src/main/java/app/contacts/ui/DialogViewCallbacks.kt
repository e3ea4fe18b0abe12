package app.contacts.ui

import android.view.View
import app.contacts.list2.ContactListPresenter
import app.suggest.ResultListener
import java.util.LinkedHashSet
import java.util.Objects
import androidx.core.view.WindowInsetsCompat as j1_2
import androidx.core.view.OnApplyWindowInsetsListener as m_2

class DialogViewCallbacks(val owner: ContactListAppBarManager) : m_2, ButtonFrameMargin, ResultListener {
    override fun onChanged(state: LinkedHashSet<*>) {
        with(owner) {
            appBarLayout?.requestLayout()
            (presenter as ContactListPresenter).contactListView.refreshView()
        }
    }

    override fun onFrameChanged() {
        with(owner) {
            // The app bar may expand only while no search is active.
            appBarManager.setExpandable(!this.stateHolder.isSearching)
            (presenter as ContactListPresenter).contactListView.refreshView()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: j1_2): j1_2 {
        // Stores the insets only when they differ from the stored value. The incoming insets are
        // always returned as they are.
        if (!Objects.equals(owner.bottomSheetCallback, insets)) {
            owner.bottomSheetCallback = insets
        }
        return insets
    }

}
