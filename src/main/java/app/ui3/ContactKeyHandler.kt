/*
 * Turns hardware-keyboard events on the contact list and contact detail screens into list
 * scrolling, selection, calls and menu actions, and opens the status-warning and start-up dialogs.
 * The list gets key-down events through handleListKeyEvent and key-up events through handleKeyUp,
 * and the two share the list's key-scrolling flag: Ctrl down sets it and Ctrl up clears it. Every
 * key handler returns true when it consumed the key and false so that other handlers can take it.
 * Before showing, each dialog helper dismisses any fragment already under its tag, so one dialog
 * at most stands under that tag.
 */
package app.ui3

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.G1
import app.Logger2
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListRunnable
import app.text.DebugLog
import app.delegate.DelegatingHolder
import app.contact.update.Callee
import app.contact.update.CallModelUiManager
import app.dialogs2.AttStatusWarningDialogFragment as CarrierStatusWarningDialogFragment
import app.dialogs2.StartUpDialogFragment
import app.dialogs2.StatusWarningDialogFragment
import app.ims.ImsStatusChecker

import androidx.fragment.app.FragmentManager
import app.rallator.PreferenceWrapper
import videocall.VideoCallUiCommon
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.component.service.importexport.ImportContactsVCardService
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.addtocontacts.dialog.BaseDialogFragment

class ContactKeyHandler(@JvmField val shapeType: Int) {

    /**
     * The import service argument is not kept; an instance made this way always has shapeType 12.
     */
    constructor(importManager: ImportContactsVCardService) : this(12)

    /**
     * Both branches make the same call with the arguments unchanged, so shapeType does not affect
     * which dialog is shown.
     */
    fun showCallModel(anchorView: View?, fm: FragmentManager, accountHandle: Int, statusChecker: ImsStatusChecker, errorCode: Int, callModelUiManager: CallModelUiManager, callerId: Callee, handle: Int) {
        when (shapeType) {
            9 -> {
                CarrierStatusWarningDialogFragment.show(anchorView, fm, accountHandle, statusChecker, errorCode, callModelUiManager, callerId, handle)
            }
            else -> {
                CarrierStatusWarningDialogFragment.show(anchorView, fm, accountHandle, statusChecker, errorCode, callModelUiManager, callerId, handle)
            }
        }
    }

    companion object {

        @JvmField
        var instance: ContactKeyHandler? = null

        @JvmStatic
        fun handleListKeyEvent(keyCode: Int, event: KeyEvent, listFragment: ContactListFragment): Boolean {
            when (keyCode) {
                KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_MOVE_END -> {
                    // With no recycler view manager the paging keys are not consumed, and this
                    // check must come before requireRecyclerViewManager, which throws on null.
                    if (listFragment.recyclerViewManager == null) {
                        return false
                    } else {
                        val recyclerViewManager = listFragment.requireRecyclerViewManager()
                        val recyclerView = recyclerViewManager.recyclerView
                        DebugLog.logIntValue("scrollListByKeyEvent : ", keyCode, "ContactListFragment.ContactListRecyclerViewManager")
                        when (keyCode) {
                            KeyEvent.KEYCODE_PAGE_UP -> try {
                                // Moves back by one visible span: first 20 and last 26 give 20 - 6
                                // = 14, and first 3 and last 9 give -3, which is clamped to 0.
                                val pos = recyclerView.firstVisiblePosition - (recyclerView.lastVisiblePosition - recyclerView.firstVisiblePosition)
                                Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "page up, targetPosition : $pos")
                                recyclerView.scrollToPositionSafely(if (pos < 0) 0 else pos)
                                return true
                            } catch (e2: IllegalArgumentException) {
                                Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "Invalid target position")
                                return true
                            }
                        }
                        when (keyCode) {
                            KeyEvent.KEYCODE_PAGE_DOWN -> try {
                                // Moves forward by one visible span: first 10 and last 16 give 16
                                // + 6 = 22, capped at the last item.
                                val pos2 = (recyclerView.lastVisiblePosition - recyclerView.firstVisiblePosition) + recyclerView.lastVisiblePosition
                                Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "page down, targetPosition : $pos2")
                                // A target at or past the adapter's item count is lowered to the
                                // last index.
                                recyclerView.scrollToPositionSafely(if (pos2 >= recyclerViewManager.contactListAdapter.itemCount) {
                                    recyclerViewManager.contactListAdapter.itemCount - 1
                                } else {
                                    pos2
                                })
                                return true
                            } catch (e3: IllegalArgumentException) {
                                Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "Invalid target position $e3")
                                return true
                            }
                        }
                        when (keyCode) {
                            KeyEvent.KEYCODE_MOVE_HOME -> {
                                recyclerViewManager.smoothScrollToTop()
                                return true
                            }
                        }
                        when (keyCode) {
                            KeyEvent.KEYCODE_MOVE_END -> {
                                Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "smoothScrollToEnd")
                                // Only the rows laid out at the moment are counted: with 100 items
                                // and 8 children, the list jumps to position 92 before the posted
                                // runnable scrolls the rest of the way.
                                val visibleLength = recyclerView.childCount
                                recyclerView.stopAllScrolls()
                                if (recyclerViewManager.contactListAdapter.itemCount > visibleLength) {
                                    recyclerView.scrollByCount(recyclerViewManager.contactListAdapter.itemCount - visibleLength)
                                }
                                // The runnable is posted, so it runs after the jump above has been
                                // laid out.
                                recyclerView.post(ContactListRunnable(recyclerViewManager, 0))
                                return true
                            }
                            else -> return false
                        }
                    }
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    // Escape is taken only while the list is in action mode. Outside it, false
                    // lets the key close the screen or reach other handlers.
                    if (listFragment.isActionModeActive) {
                        // Only the first press ends action mode. Auto-repeats are swallowed so
                        // that a held key does not go on to act on the screen behind it.
                        if (event.repeatCount != 0) {
                            return true
                        } else {
                            listFragment.finishActionMode()
                            return true
                        }
                    } else {
                        return false
                    }
                }
                KeyEvent.KEYCODE_FORWARD_DEL -> {
                    // The key counts as consumed only when the selection popup reports that it was
                    // shown.
                    return listFragment.showSelectionPopup()
                }
                KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_CTRL_RIGHT -> {
                    // Cleared again by handleKeyUp when Ctrl is released.
                    listFragment.contactRecyclerView.isKeyScrolling = true
                    return true
                }
                KeyEvent.KEYCODE_N -> {
                    if (!event.isCtrlPressed) {
                        return false
                    } else if (!listFragment.isActionModeActive) {
                        val presenter = listFragment.getPresenterOrNull()
                        // Without a presenter the new contact gets a null account filter.
                        listFragment.startCreateContact(if (presenter != null) presenter.contactsRepository.defaultAccountFilter else null)
                    }
                }
                KeyEvent.KEYCODE_CALL -> {
                    // Repeats of a held call key are not consumed and start no second call.
                    if (event.repeatCount != 0) {
                        return false
                    } else {
                        // The focused row is the one the call targets, and getChildAdapterPosition
                        // gives -1 when that row is no longer bound to an adapter position.
                        val v = listFragment.contactRecyclerView.focusedChild
                        val selectedPosBeforeAdapterRemovals = if (v == null) -1 else listFragment.contactRecyclerView.getChildAdapterPosition(v)
                        // Headers occupy the first positions. Any position below headerCount
                        // is rejected, and the rest is shifted: position 5 with 2
                        // headers reads item 3.
                        if (v == null || selectedPosBeforeAdapterRemovals == -1 || selectedPosBeforeAdapterRemovals < listFragment.adapter.headerCount) {
                            return false
                        } else {
                            val presenter2 = listFragment.contactListPresenter
                            val adjustedPosition = selectedPosBeforeAdapterRemovals - listFragment.adapter.headerCount
                            // The presenter's makeCallForSelectedItem; the steps that stood inlined here are in
                            // ContactKeyHandlerLegacyKinds.kt. The key stays consumed (the return true below).
                            (presenter2 as ContactListPresenter).makeCallForSelectedItem(adjustedPosition)
                        }
                    }
                }
                else -> return false
            }
            return true
        }

        @JvmStatic
        fun handleDialpadKeyEvent(detailFragment: ContactDetailFragment?, keyCode: Int, event: KeyEvent, z: Boolean): Boolean {
            // Nothing is handled when there is no detail fragment or when z is true, so every key
            // returns false then.
            if (detailFragment != null && !z) {
                when (keyCode) {
                    // D, E, M and S act only with their modifier; without it the branch falls
                    // through to return false.
                    KeyEvent.KEYCODE_D -> {
                        if (event.isCtrlPressed) {
                            detailFragment.deleteSelectedItems()
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_E -> {
                        if (event.isCtrlPressed) {
                            detailFragment.editContact()
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_M -> {
                        if (event.isCtrlPressed) {
                            detailFragment.openOverflowMenu()
                            return true
                        }
                    }
                    // Forward delete removes the selected items without needing a modifier, unlike
                    // Ctrl+D.
                    KeyEvent.KEYCODE_FORWARD_DEL -> {
                        detailFragment.deleteSelectedItems()
                        return true
                    }
                    KeyEvent.KEYCODE_S -> {
                        if (event.isShiftPressed) {
                            detailFragment.shareContact()
                            return true
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun showRcsStatusWarning(anchorView: View?, fm: FragmentManager, callee: Callee, name: String?, errorCode: Int, retryAction: Boolean, accountHandle: Int, contactsImsManager: ImsStatusChecker, imsCheckCurrentState: ImsStatusChecker, videoCallUi: VideoCallUiCommon?, simSlot: Int) {
            val arguments = Bundle()
            // The dialog reads these keys from its arguments; retryAction is stored under
            // "INSTANCE_OF_ACTIVITY", and "network_changed" is always false when shown from here.
            arguments.putString("number", callee.phoneNumber)
            arguments.putString("name", name)
            arguments.putInt("status", errorCode)
            arguments.putBoolean("network_changed", false)
            arguments.putBoolean("INSTANCE_OF_ACTIVITY", retryAction)
            arguments.putInt("account_handle", accountHandle)
            arguments.putInt("sim_slot", simSlot)
            val dialog = StatusWarningDialogFragment()
            // A retained instance keeps the dialog fragment, and the fields set on it below,
            // across a configuration change.
            dialog.setRetainInstance(true)
            try {
                dialog.setArguments(arguments)
                dialog.rxSubscription = contactsImsManager
                dialog.imsRefreshSource = imsCheckCurrentState
                dialog.callStateSource = videoCallUi
                dialog.anchorView = anchorView
                dialog.simStateSource = callee
                // Any earlier warning under the same tag is dismissed first, so a repeated error
                // replaces the open dialog instead of stacking a second one.
                val existingDialog = fm.findFragmentByTag("RCS-StatusWarningDialogFragment")
                if (existingDialog != null) {
                    (existingDialog as BaseDialogFragment).dismissSafely()
                }
                dialog.show(fm, "RCS-StatusWarningDialogFragment")
            } catch (e2: IllegalStateException) {
                e2.printStackTrace()
            } catch (e3: NullPointerException) {
                e3.printStackTrace()
            }
        }

        @JvmStatic
        fun showStartUpDialog(fragmentManager: FragmentManager) {
            val arguments = Bundle()
            val dialog = StartUpDialogFragment()
            try {
                // The static isShowing flag stops a second start-up dialog while one is up; a call
                // made while it is set does nothing.
                if (!StartUpDialogFragment.isShowing) {
                    dialog.setArguments(arguments)
                    PreferenceWrapper(null)
                    val existingDialog = fragmentManager.findFragmentByTag("StartUpDialogFragment")
                    val startUpSubDialog = fragmentManager.findFragmentByTag("RCS-StartUpSubDialogFragment")
                    // A visible sub-dialog wins: the method returns before the flag is set, so a
                    // later call can still show the start-up dialog.
                    if (startUpSubDialog != null && startUpSubDialog.isVisible()) {
                        Logger2.debug("StartUpDialogFragment", "StartUpSubDialogFragment isVisible")
                        return
                    }
                    if (existingDialog != null) {
                        (existingDialog as BaseDialogFragment).dismissSafely()
                    }
                    // The flag is set before show so that a call made while the transaction is
                    // pending is refused.
                    StartUpDialogFragment.isShowing = true
                    dialog.show(fragmentManager, "StartUpDialogFragment")
                }
            } catch (e2: IllegalStateException) {
                // The flag is reset when show fails, so the dialog can be tried again; after a
                // NullPointerException it is left unchanged.
                StartUpDialogFragment.isShowing = false
                e2.printStackTrace()
            } catch (e3: NullPointerException) {
                e3.printStackTrace()
            }
        }

        /** The video-call styles' name for [showStartUpDialog] (ImsVideoCallStyle, when video calling is already on). */
        @JvmStatic
        fun startUpDialog(fragmentManager: FragmentManager) = showStartUpDialog(fragmentManager)

        @JvmStatic
        fun handleKeyUp(keyCode: Int, event: KeyEvent, listFragment: ContactListFragment): Boolean {
            when (keyCode) {
                KeyEvent.KEYCODE_A -> if (event.isCtrlPressed) {
                    listFragment.selectAll()
                    return true
                }
                KeyEvent.KEYCODE_D -> {
                    if (event.isCtrlPressed) {
                        return listFragment.showSelectionPopup()
                    }
                }
                KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_CTRL_RIGHT -> {
                    // Releasing Ctrl clears the flag set on key down and returns false, so the
                    // key-up still reaches other handlers.
                    listFragment.contactRecyclerView.isKeyScrolling = false
                    return false
                }
            }
            return false
        }
    }

    override fun toString(): String {
        // Only shapeType 0 has its own name; any other value falls back to Object's default text.
        when (shapeType) {
            0 -> {
                return "RectangleShape"
            }
            else -> {
                return super.toString()
            }
        }
    }
}

/** The list's dismiss of a dialog already under the tag: removed at once, also after the host's state was saved. */
private fun BaseDialogFragment.dismissSafely() = dismissFragment()

/** The contact list's action-mode test, its recycler view and its presenter, under the names the key handler uses. */
private val ContactListFragment.isActionModeActive: Boolean get() = isActionMode()
private val ContactListFragment.contactRecyclerView get() = getRecyclerView()
private fun ContactListFragment.getPresenterOrNull() = getPresenter()
private val ContactListFragment.contactListPresenter get() = getContactListPresenter()
/**
 * Throws on a null manager, so callers check recyclerViewManager first, as handleListKeyEvent
 * does.
 */
private fun ContactListFragment.requireRecyclerViewManager() = recyclerViewManager!!

/** The key scrolls' target: a plain scroll to the row (the callers clamp it and catch a bad position). */
private fun RecyclerView.scrollToPositionSafely(position: Int) = scrollToPosition(position)
/** Any running scroll or fling stops before the end key's jump. */
private fun RecyclerView.stopAllScrolls() = stopScroll()
/** The end key's jump: the row that many positions down comes into view, and the posted smooth scroll reaches the end. */
private fun RecyclerView.scrollByCount(count: Int) = scrollToPosition(count)
/** Ctrl held on the list: the SESL list's Ctrl-key flag (G1), which BelveRoActivity sets and clears the same way. */
private var RecyclerView.isKeyScrolling: Boolean
    get() = G1
    set(value) { G1 = value }
/** The list manager's adapter under the name the key handler uses. */
private val app.calls.ui.ContactListRecyclerViewManager.contactListAdapter get() = adapter
/** Header rows before the first contact; none while the list has no adapter. */
private val app.calls.ui.ContactListAdapter?.headerCount: Int get() = this?.getHeaderViewCount() ?: 0

// Ctrl+N creates the contact in the list's current account filter (the one the app bar's view-all button reads).
private val app.contacts.list2.ContactsRepository.defaultAccountFilter get() = account.filter
