/*
 * Forwards app bar callbacks to the contact list. Bottom inset changes resize the list's empty
 * view, and vertical offset changes go to the fragment together with the coordinator and app bar
 * layouts. Both callbacks do nothing until contactListFragment is set. onOffsetChanged also needs
 * both lateinit layouts assigned first.
 */
package app.dialer.ui

import com.samsung.android.dialer.common.view.DialerAppBarLayout
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout
import contactlist.empty.ContactListEmptyViewHelper

class ContactListAppBarListener : AppBarObserver {
    lateinit var coordinatorLayout: RoundedCornerCoordinatorLayout
    lateinit var appBarLayout: DialerAppBarLayout
    var contactListFragment: ContactListFragment? = null

    override fun onBottomOffsetChanged(inset: Int) {
        val fragment = contactListFragment ?: return
        // recyclerViewManager must be non-null once the fragment is set. A null emptyViewHelper
        // just skips the resize.
        fragment.recyclerViewManager!!.contactListStrategy.emptyViewHelper?.updateEmptyViewHeight(inset)
    }

    override fun onOffsetChanged(verticalOffset: Int) {
        val fragment = contactListFragment ?: return
        fragment.onChangeAppbarLayout(coordinatorLayout, appBarLayout, verticalOffset)
    }

    override fun onScrollEnabledChanged(scrolling: Boolean) {
    }
}
