package app.dialer.ui

import app.text.DebugLog
import app.contacts.list2.ContactListPresenter
import app.dialpad.listener.ImsEventListener
import com.samsung.android.dialtacts.common.contactslist.view.ContactListFragment

class ContactImsEventListener : ImsEventListener {
    lateinit var contactListFragment: ContactListFragment

    override fun refreshImsUi(i: Int) {
        DebugLog.logValue("mImsUiListener - refresh Ims Ui : ", i, "ContactImsEventListener")
        // Only event 101 restores the position, and only once the fragment is set; a missing
        // presenter or saved position 0 does nothing.
        if (i == 101 && ::contactListFragment.isInitialized) {
            val presenter = contactListFragment.presenterOrNull as ContactListPresenter?
            val position = presenter?.expandViewHelper?.savedPosition ?: 0

            if (position > 0) {
                val fragment = contactListFragment
                fragment.onPositionChanged(position)
            }
        }
    }
}
