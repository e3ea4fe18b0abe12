package listview

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.Logger2
import app.contacts.list2.ContactListPresenter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView

/**
 * The app bar of the contact list (log tag "ContactListAppBarController"): its title, whether it
 * is extended or collapsed, and the inline search bar shown in it on large screens. extendState is
 * 1 while extended and 0 while collapsed; isSearchBarShown is what the list last showed.
 */
class ContactListAppBarController(
    @JvmField val activity: Activity?,
    @JvmField val presenter: ContactListPresenter?,
    @JvmField val rootView: View?,
    @JvmField val isLargeDevice: Boolean,
    @JvmField val fragment: ContactListView,
    @JvmField var isInlineSearch: Boolean,
    appBarExtended: Boolean
) {
    @JvmField var appBarLayout: AppBarLayout? = rootView?.findViewById(2131361925)
    @JvmField var collapsingToolbarLayout: CollapsingToolbarLayout? = rootView?.findViewById(2131362214)
    @JvmField var toolbar: Toolbar? = null
    @JvmField var extendState: Int = if (appBarExtended) 1 else 0
    @JvmField var isSearchBarShown: Boolean = false
    /** The last app bar offset (0 when fully extended, negative as it collapses). */
    var appBarOffset: Int = 0
        set(value) {
            field = value
            val range = appBarLayout?.totalScrollRange ?: 0
            extendState = if (range > 0 && -value >= range) 0 else 1
        }

    init {
        appBarLayout?.setExpanded(appBarExtended, false)
    }

    /**
     * The suggestion app bar (favourite photo, profile and merge suggestions) over this app bar,
     * created on first use as ContactListAppBarManager creates its own; the favourite photo
     * suggestion's reload binds through it.
     */
    val appBarStateManager: app.suggest.SuggestAppBarManager by lazy {
        app.suggest.SuggestAppBarManager(collapsingToolbarLayout, appBarLayout)
    }

    /** The same suggestion app bar, under the name the profile suggestion binds through. */
    val profileView: app.suggest.SuggestAppBarManager
        get() = appBarStateManager

    /** The list presenter the suggestions report to, under the name the profile suggestion passes it. */
    val container: ContactListPresenter?
        get() = presenter

    fun setTitle(title: String?) {
        collapsingToolbarLayout?.title = title
        toolbar?.title = title
        activity?.title = title
    }

    /**
     * Shows the inline search bar in the app bar when the list searches inline and hides it
     * otherwise. Returns whether the bar's visibility changed.
     */
    fun updateSearchBar(inlineSearch: Boolean): Boolean {
        isInlineSearch = inlineSearch
        val shown = inlineSearch && isLargeDevice
        if (shown == isSearchBarShown) {
            return false
        }
        Logger2.debug(TAG, "updateSearchBar : $shown")
        isSearchBarShown = shown
        return true
    }

    fun collapse() {
        appBarLayout?.setExpanded(false, true)
        extendState = 0
    }

    /** Re-applies the extended state after a configuration change. */
    fun updateLayout() {
        appBarLayout?.setExpanded(checkExtended(extendState), false)
    }

    fun checkExtended(state: Int): Boolean = state == 1

    companion object {
        const val TAG = "ContactListAppBarController"
    }
}
