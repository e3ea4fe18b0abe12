/*
 * Gathers the click handling of several ClickDispatcher2 kinds in one method. The constructor's
 * type picks a branch of onClick, and target is cast to whatever that branch works on: a select
 * controller, a toolbar, a dialog, an adapter, a search or password controller, or a fragment.
 * Each branch reads state from its own target and acts on it at once; no state is shared between
 * branches or kept between clicks. A type with no branch does nothing, and a target of another
 * class fails with ClassCastException at the cast.
 */
package app.callhistory

import android.app.AlertDialog
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ArrayAdapter
import android.widget.ImageButton
import app.Logger2
import app.SaLogger
import app.calllog.DispatchFunctionReference
import app.calllog.picker.CallLogPickerFragment
import app.calllog.picker.CallLogPickerFragment2
import app.calllog.history2.CallHistoryPresenter
import app.callhistory.history.HistoryActionModeCallback
import app.callhistory.history.HistoryAdapter
import app.contacts.callbacks.DisplayItem
import app.contacts.list2.ContactListPresenter
import app.contactphoto.FavoriteCardAdapter
import app.accessibility.TaskRunnable
import app.accessibility2.PasswordToggleController
import app.accessibility2.SearchBoxController
import app.accessibility2.SearchController
import app.dialer.dialog.DeleteCallLogDialog
import app.dialer.belvero.BelveRoActionMode
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.support.SupportUtils
import app.ui2.IconShape
import app.ui2.ScreenUtils
import app.ui2.TintedIconBinder
import app.media.CompositeHandler
import app.callhistory.FamilyCardState
import app.text.DebugLog
import ui.expand.ExpandItemView
import contactdetail.ContactCardClickHandler
import contactdetail.ContactDetailFragment
import contactdetail.DialerCallAction
import contactdetail.ProfileCardLauncher
import dialer.contacts.AndroidUtils
import com.google.android.material.datepicker.MaterialDatePicker
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.fenmevan.FenmeVanImageViewerActivity
import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.stella.sdk.ui.StellaMaintenanceNoticeActivity

// Kinds 0, 1, 2, 3, 8, 13, 14, 18, 22, 23, 24, 27 and the others of ClickDispatcher2 are constructed by nothing here (0, 3 and 27 serve only the older call-history screen and src HistoryAdapter; 8 only the older contact-detail fragment; the others name classes or members under no name); their branches stand here, out of the build.
internal class ClickDispatcher2LegacyKinds(val type: Int, val target: Any) {
    fun onClick(view: View) {
        when (type) {
            0 -> {
                val selectController = target as CallHistorySelectController

                Logger2.debug("CallHistoryActionModeAdapter", "onClick")
                // The new selection is the inverse of the select-all box. With the box checked,
                // every eligible row is cleared; with it unchecked, every eligible row is
                // selected.
                val value = selectController.selectAllController().isSelectAllChecked()
                val select = !value
                val adapter1 = selectController.adapter as HistoryAdapter
                val presenter = selectController.presenter as CallHistoryPresenter

                // isRallaTorAvailable picks one of two pairs of screen and event codes for the
                // log. The detail value is "1" when selecting and "2" when clearing.
                val page: String = if (presenter.isRallaTorAvailable) "112" else "520"
                val event: String = if (presenter.isRallaTorAvailable) "1303" else "5180"

                SaLogger.sendDetailLog(page, event, if (select) "1" else "2")
                val size = presenter.callLogItems.size
                // Root-folder entries and spam records are skipped, so their selection never
                // changes. For example, with 4 items of which one is spam, 3 items are set to the
                // new state.
                for (i in 0 until size) {
                    val record = presenter.getCallLogItem(i)
                    if (!SupportUtils.isRootFolder(record)) {
                        if (!record.isSpam) {
                            val recordId = record.id
                            presenter.setItemSelected(recordId, select)
                        }
                    }
                }
                // Any row may have changed, so the whole list is rebound before the select mode is
                // updated from the new selection.
                adapter1.notifyDataSetChanged()
                selectController.updateSelectMode()
            }
            1 -> {
                val toolbar = target as CallHistoryToolbar
                // The fragment comes from the toolbar's host; a host holding another fragment
                // class throws here.
                val fragment = toolbar.host.fragment as CallHistoryFragment

                val presenter = fragment.presenter
                // A null presenter logs the second pair, the same as when the service is
                // unavailable.
                if (presenter != null && presenter.isRallaTorAvailable) {
                    SaLogger.sendScreenLog("111", "1206")
                } else {
                    SaLogger.sendScreenLog("520", "5170")
                }

                if (fragment.isCallHistoryActivity) {
                    // The !! throws if the fragment is no longer attached to an activity.
                    val fragmentActivity = fragment.activity!!
                    // The navigation-up override applies only to a task-root activity on the main
                    // display. In every other case, including an activity outside the call history
                    // screen, the click falls through to closeScreen.
                    if (fragmentActivity.isTaskRoot) {
                        if (!ScreenUtils.isOnSecondaryDisplay(fragment.context)) {
                            Logger2.debug(
                                "CallHistoryFragment",
                                "Navigation up key was pressed in the root task."
                            )
                            // The recent-calls intent is limited to this app's package and started
                            // with NEW_TASK and CLEAR_TASK, so it opens as a fresh task.
                            // finishAffinity then finishes this activity and those below it with
                            // the same affinity, and the return skips closeScreen.
                            val intent = Intent("com.android.phone.action.RECENT_CALLS")
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                            val fragmentActivity3 = fragment.activity!!
                            intent.setPackage(fragmentActivity3.packageName)
                            fragment.startActivity(intent)

                            val fragmentActivity2 = fragment.activity!!
                            fragmentActivity2.finishAffinity()
                            return
                        }
                    }
                }
                fragment.closeScreen()
            }
            2 -> {
                val dialog = target as DeleteCallLogDialog
                val checkBox = dialog.alsoBlockNumbersCheckBox

                // A dialog without the check box sends no event.
                checkBox?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
            }
            3 -> {
                // The fragment is reached through two casts, from the state's handler to its
                // delegate; each must match, or the click throws.
                val state = target as FamilyCardState
                val handler = state.handler as CompositeHandler
                val fragment = handler.delegate as CallHistoryFragment
                val intent = Intent(Intent.ACTION_VIEW)
                // An explicit component is named, so no chooser is shown. NEW_TASK starts it in
                // its own task, and the fragment's startActivity catches a missing activity.
                intent.setClassName("com.whox2.recorder.sec", "com.whox2.recorder.sec.view.intro.IntroActivity")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent)
            }
            13 -> {
                val dialog = target as MaterialDatePicker
                dialog.R1()
                throw NullPointerException()
            }
            14 -> {
                // The dialog and the clicked view are handed to the notice activity's
                // positive-button handler unchanged.
                val dialog = target as AlertDialog
                StellaMaintenanceNoticeActivity.onPositiveButtonClick(dialog, view)
            }
            18 -> {
                val adapter = target as FavoriteCardAdapter
                val presenter = adapter.presenter as ContactListPresenter
                // With no expand helper set, the click does nothing.
                presenter.expandViewHelper?.onDetailClick()
            }
            22 -> {
                val searchBox = target as SearchBoxController
                val editText = searchBox.editText
                if (editText != null) {
                    // The text is cleared first so that refreshIconState sees the empty field.
                    // With no edit text, nothing happens.
                    editText.text?.clear()
                    searchBox.refreshIconState()
                }
            }
            23 -> {
                val search = target as SearchController
                search.onIconClicked()
            }
            24 -> {
                val toggle = target as PasswordToggleController
                val passwordField = toggle.passwordField
                if (passwordField != null) {
                    // The cursor end is read before the mask changes and is restored afterwards,
                    // so the cursor stays where it was once the text is shown again. A field with
                    // no selection reports -1 and is left alone.
                    val selectionEnd = passwordField.selectionEnd
                    if (passwordField.transformationMethod is PasswordTransformationMethod) {
                        passwordField.transformationMethod = null
                    } else {
                        passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        passwordField.setSelection(selectionEnd)
                    }
                    toggle.refreshIconState()
                }
            }
            27 -> {
                val history = target as HistoryAdapter
                // expandItem runs when a sub-position is recorded; with -1, the other expanded
                // rows are collapsed instead.
                if (history.expandedSubPosition != -1) {
                    history.expandItem()
                } else {
                    history.collapseOtherExpanded()
                }
            }
            // The default (kind 29, the widget settings' background colour row) stands in ClickDispatcher2.kt.
            // Type 28: built only by HistoryActionModeCallback, the action mode of the report-screen copy nothing starts.
            28 -> {
                val adapter = target as HistoryActionModeCallback
                Logger2.debug("KisaActionModeAdapter", "onClick")
                // As in type 0, the new selection is the inverse of the select-all box.
                val value = adapter.selectAll.isSelectAllChecked()
                val select = !value
                val record = adapter.presenter
                val list = record.records

                // With more than five records, only the spam model's dialogs are dismissed and no
                // selection changes. With five or fewer, each non-root record's id is added to or
                // removed from matchedIds. For example, with 3 records, one of them a root folder,
                // selecting adds 2 ids.
                if (list.size > 5) {
                    val controller = record.spamModel
                    controller.dismissDialogs()
                } else {
                    val size = list.size

                    for (i in 0 until size) {
                        val item = record.getRecordAt(i)
                        if (!SupportUtils.isRootFolder(item)) {
                            val recordId = item.id

                            val index = record.matchedIds
                            if (select) {
                                index.add(recordId)
                            } else {
                                index.remove(recordId)
                            }
                        }
                    }

                    // The list is rebound after matchedIds changes, then the selection state is
                    // updated.
                    adapter.historyAdapter.notifyDataSetChanged()
                    adapter.updateSelectionState()
                }
            }
            8 -> {
                val fragment = target as ContactDetailFragment
                val fragmentActivity = fragment.activity
                // When the detail is not embedded and its activity is the task root, closing opens
                // the app's launcher activity and finishes the affinity. In every other case,
                // including a detached fragment, finishFragment runs.
                if (!fragment.isEmbedded && fragmentActivity != null && fragmentActivity.isTaskRoot) {
                    Logger2.debug("ContactDetailFragment", "It is task root. So return to main activity.")
                    val intent = Intent()

                    intent.setAction("android.intent.action.MAIN")
                    val fragmentActivity3 = fragment.activity
                    // With no activity, setPackage gets null, which leaves the intent unrestricted
                    // to any package.
                    intent.setPackage(fragmentActivity3?.packageName)
                    intent.addCategory("android.intent.category.LAUNCHER")
                    fragment.startActivitySafely(intent)

                    val fragmentActivity2 = fragment.activity
                    fragmentActivity2?.finishAffinity()
                } else {
                    fragment.finishFragment()
                }
            }
        }
    }
}
