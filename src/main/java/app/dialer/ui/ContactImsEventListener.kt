/*
 * Handles page-selection callbacks by logging the index. Only for index 101, and only once
 * contactListFragment has been set, it re-expands the contact list row that the presenter's helper
 * currently holds as expanded.
 */
package app.dialer.ui

import app.text.DebugLog
import app.contacts.list2.ContactListPresenter
import app.ui.callback.PageListener as ImsEventListener
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment

class ContactImsEventListener : ImsEventListener {
    lateinit var contactListFragment: ContactListFragment

    override fun onPageSelected(i: Int) {
        DebugLog.logValue("mImsUiListener - refresh Ims Ui : ", i, "ContactImsEventListener")
        if (i == 101 && ::contactListFragment.isInitialized) {
            val presenter = contactListFragment.getPresenter()
            // A missing presenter or helper gives 0. Any position of 0 or below is skipped. For
            // example, mExpandedPosition 3 leads to updateExpandView(3, true, null).
            val position = presenter?.mRecyclerViewPresenterHelper?.mExpandedPosition ?: 0

            if (position > 0) {
                val fragment = contactListFragment
                fragment.updateExpandView(position, true, null)
            }
        }
    }
}
