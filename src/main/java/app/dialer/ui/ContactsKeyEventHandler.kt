/*
 * Handles dialpad key events for the contacts screen and routes them by the two-pane layout. With
 * only the detail pane shown, keys go to the contact detail. With both panes shown, the detail
 * gets the first chance and the list handler gets the rest. With only the list shown,
 * ContactKeyHandler's list methods handle everything. contactListFragment must be assigned before
 * key events or reset.
 */
package app.dialer.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.Logger2
import app.contacts.list2.ContactListPresenter
import app.dialpad.listener.DialpadEventListener
import app.ui3.ContactKeyHandler
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import contactdetail.ContactDetailFragment

class ContactsKeyEventHandler : DialpadEventListener {
    var detailFragment: ContactDetailFragment? = null
    lateinit var contactListFragment: ContactListFragment

    override fun setMode(mode: Int) {
        // The presenter updates are skipped until the list fragment has been assigned.
        if (!::contactListFragment.isInitialized) {
            return
        }
        Logger2.info("ContactActivityListener", "currentTab :$mode")
        val fragment = contactListFragment
        (fragment.getContactListPresenter() as ContactListPresenter).showInlineSyncTip = true
        fragment.getContactListPresenter()
        (fragment.getContactListPresenter() as ContactListPresenter).resumed = true
    }

    override fun restoreState(bundle: Bundle) {
    }

    override fun setEnabledState(isEnabled: Boolean) {
    }

    override fun handleIntent(intent: Intent) {
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent, result: TwoPaneManager): Boolean {
        // Visibility is read from the TwoPaneManager on every event, so the routing follows the
        // current layout.
        val isOnlyDetailPaneShown = result.isDetailPaneVisible() && !result.isListPaneVisible()
        val isDetailPaneVisible = result.isDetailPaneVisible()
        val listFragment = contactListFragment
        val detailFrag = detailFragment
        Logger2.debug("PeopleActivityKeyEventHandler", "onKeyDown : $event")
        if (isOnlyDetailPaneShown) {
            // KEYCODE_CALL clicks the phone entry of the contact's info card. If the card is
            // missing or the click reports false, the key is left unhandled and never reaches the
            // list.
            if (keyCode == 5 && detailFrag != null) {
                val contactInfoCard = detailFrag.telephonySectionHeaderBinder?.contactInfoCard
                if (contactInfoCard != null && contactInfoCard.performPhoneClick()) {
                    return true
                }
            }
            return false
        }
        if (isDetailPaneVisible) {
            // This is the same call-key attempt, but a failed click falls through to the list
            // handler. With both panes visible, a call key the detail cannot use still reaches the
            // list.
            if (keyCode == 5 && detailFrag != null) {
                val contactInfoCard = detailFrag.telephonySectionHeaderBinder?.contactInfoCard
                if (contactInfoCard != null && contactInfoCard.performPhoneClick()) {
                    return true
                }
            }
            return ContactKeyHandler.handleListKeyEvent(keyCode, event, listFragment)
        }
        return ContactKeyHandler.handleListKeyEvent(keyCode, event, listFragment)
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent, result: TwoPaneManager): Boolean {
        Logger2.info("ContactActivityListener", "onKeyUp : $event")
        val isOnlyDetailPaneShown = result.isDetailPaneVisible() && !result.isListPaneVisible()
        val isDetailPaneVisible = result.isDetailPaneVisible()
        Logger2.debug("ContactActivityListener", "isOnlyDetailPaneShown : $isOnlyDetailPaneShown isDetailPaneVisible : $isDetailPaneVisible")
        val listFragment = contactListFragment
        val detailFrag = detailFragment
        Logger2.debug("PeopleActivityKeyEventHandler", "onKeyUp : $event")
        return if (isOnlyDetailPaneShown) {
            // detailFragment is passed even when it is null, together with the list's action mode
            // flag.
            ContactKeyHandler.handleDialpadKeyEvent(detailFrag, keyCode, event, listFragment.isActionModeActive())
        } else if (isDetailPaneVisible) {
            // The || short-circuits, so the list's key-up handler runs only when the detail side
            // does not consume the event.
            ContactKeyHandler.handleDialpadKeyEvent(detailFrag, keyCode, event, listFragment.isActionModeActive()) ||
                    ContactKeyHandler.handleKeyUp(keyCode, event, listFragment)
        } else {
            ContactKeyHandler.handleKeyUp(keyCode, event, listFragment)
        }
    }

    override fun reset() {
        val fragment = contactListFragment
        // Reset only touches the recycler view manager when one exists.
        if (fragment.recyclerViewManager != null) {
            fragment.getRecyclerViewManager().resetState()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return false
    }
}
