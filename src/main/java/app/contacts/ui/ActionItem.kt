package app.contacts.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.Logger2
import app.suggest.ResultListener
import java.util.LinkedHashSet

/**
 * The contact list app bar's listener (ContactListAppBarManager): the app bar's window insets, the
 * account source's changes and the suggestion bar's shown types.
 */
class ActionItem(private val manager: ContactListAppBarManager) :
    OnApplyWindowInsetsListener, AccountUtils.OnChangeListener, ResultListener {

    /** Keeps the app bar's last insets on the manager and leaves them to the view as given. */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        manager.mBottomSheetCallback = insets
        return insets
    }

    /** The shown accounts changed: the title stays, its account subtitle and view-all button follow. */
    override fun onAccountsChanged() {
        manager.updateTitle(manager.collapsingToolbar?.title?.toString().orEmpty())
    }

    /** The suggestion bar's shown types changed; the app bar itself keeps its state (no role shown). */
    override fun onChanged(set: LinkedHashSet<*>?) {
        Logger2.debug("ContactListAppBarManager", "suggestion types : " + (set?.size ?: 0))
    }
}
