package app.dialer.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.Logger2
import app.ui.callback.ActivityKeyListener
import app.ui3.ContactKeyHandler
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView

/**
 * Key, back and intent handling of the contacts tab: the list, and the contact detail beside it
 * (two panes) or in its place (one pane).
 */
class ContactActivityListener : ActivityKeyListener {
    var contactDetailFragment: ContactDetailFragment? = null
    lateinit var contactListFragment: ContactListView

    override fun restoreState(state: Bundle) {
    }

    /**
     * The list takes back first (leaving action mode or search); before it is attached nothing is
     * handled.
     */
    override fun canNavigateBack(): Boolean =
        ::contactListFragment.isInitialized && contactListFragment.handleBackPressed()

    override fun handleIntent(intent: Intent) {
        if (::contactListFragment.isInitialized) {
            contactListFragment.deliverIntent(intent)
        }
    }

    override fun closeSearch() {
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean = false

    /**
     * On a mode change the list shows its inline sync tip again and counts as resumed. Does
     * nothing before the list is attached; the mode is only logged.
     */
    override fun setNavigationMode(mode: Int) {
        if (!::contactListFragment.isInitialized) return
        Logger2.info("ContactActivityListener", "currentTab :$mode")
        val presenter = contactListFragment.getPresenter()
        if (presenter != null) {
            presenter.showInlineSyncTip = true
            presenter.resumed = true
        }
    }

    /**
     * With only the detail showing, the call key (5) dials from the contact card and nothing goes
     * to the list. With both panes showing, the card takes the call key first and the list gets
     * the rest.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!::contactListFragment.isInitialized) return false
        val detail = contactDetailFragment
        val detailVisible = detail != null && detail.isVisible
        Logger2.debug("PeopleActivityKeyEventHandler", "onKeyDown : $event")
        if (detailVisible && keyCode == KeyEvent.KEYCODE_CALL) {
            val card = detail!!.telephonySectionHeaderBinder?.contactInfoCard
            if (card != null && card.performPhoneClick()) {
                return true
            }
        }
        if (detailVisible && !contactListFragment.isVisible) {
            return false
        }
        return ContactKeyHandler.handleListKeyEvent(keyCode, event, contactListFragment)
    }

    /**
     * The detail's dialpad handling comes first whenever the detail shows; the list handles the
     * key when it shows too and the detail did not take it.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!::contactListFragment.isInitialized) return false
        Logger2.info("ContactActivityListener", "onKeyUp : $event")
        val detail = contactDetailFragment
        val detailVisible = detail != null && detail.isVisible
        val listVisible = contactListFragment.isVisible
        return if (detailVisible && !listVisible) {
            ContactKeyHandler.handleDialpadKeyEvent(detail, keyCode, event, contactListFragment.isActionMode())
        } else if (detailVisible) {
            ContactKeyHandler.handleDialpadKeyEvent(detail, keyCode, event, contactListFragment.isActionMode()) ||
                ContactKeyHandler.handleKeyUp(keyCode, event, contactListFragment)
        } else {
            ContactKeyHandler.handleKeyUp(keyCode, event, contactListFragment)
        }
    }
}

/**
 * The part of the detail screen that holds its contact info card: the settled detail fragment keeps the card itself
 * (contactInfoCard, set when its view is made), so the fragment stands in for the older section-header binder. This is a guess.
 */
private val ContactDetailFragment.telephonySectionHeaderBinder: ContactDetailFragment?
    get() = this

/**
 * Call key on the contact card: clicks the first phone row's call button (the row's primary button, which
 * setActionListener wires to the call action), or the row itself when that button is hidden. False when the card
 * has no phone row. The card's rows (viewList) are its non-null items (viewInfoList) in order.
 */
private fun com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView.performPhoneClick(): Boolean {
    val items = (viewInfoList ?: return false).filterNotNull()
    val index = items.indexOfFirst { (it as app.contactcard.CardItem).title == "vnd.android.cursor.item/phone_v2" }
    if (index < 0 || index >= viewList.size) return false
    val row = viewList[index] as android.view.View
    val callButton = row.findViewById<android.view.View>(2131362790)
    return if (callButton != null && callButton.visibility == android.view.View.VISIBLE && callButton.isEnabled) {
        callButton.performClick()
    } else {
        row.performClick()
    }
}
