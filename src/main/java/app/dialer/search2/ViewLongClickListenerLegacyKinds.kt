/*
 * Handles long clicks for four screens, selected by kind, with target cast to that kind's class.
 * Kinds 0 and 3 read an action position from the view's tag. Positions 10, 11, 14 and 15 can open
 * a SIM-choice dialog when two SIMs are available. Positions 30, 33 and 34 can start a video call
 * through the IMS UI manager, and remaining cases go to an action handler. Kind 1 edits the
 * cover-screen dial string, and kind 2 only shows the cursor. The Boolean reports whether the
 * click was consumed; unmatched kinds return false.
 */
package app.dialer.search2

import android.text.TextUtils
import android.view.View
import calllog.action.CallLogController
import app.calllog8.CallLogAdapter
import app.calllog.ui.ListDataHolder
import expand.view.ExpandButtonController
import app.Logger2 as Logger
import app.contact.update.Callee
import app.coverdialpad.CoverScreenDialpadViewManager
import app.dialer.action.ActionHandlerHolder
import app.dialer.callback.SimSelectedCallback
import app.dialer.searchmodel.SearchModels
import app.dialer.presenter.DialpadPresenter
import app.dialpad5.DialpadSearchListViewManager
import app.ims.EntryPoint
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.ims.model.ImsClickVtButtonData
import app.listener2.LongPressSimSelectionDialog
import app.sim2.SimModel
import com.samsung.android.dialer.R
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.model.data.DataType
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.dialer.belvero.BelveRoFragment

// Kinds 0-3 of ViewLongClickListener are constructed by nothing here (only kinds 4 and 5 are built).
internal class ViewLongClickListenerLegacyKinds(@JvmField val kind: Int, @JvmField val target: Any) {
    fun onLongClick(view: View): Boolean {
        when (this.kind) {
            0 -> {
                val fragment = target as BelveRoFragment
                // The flag is set before any branching, so it stays true even on paths that return
                // false.
                fragment.pendingChooserResult = true
                val presenter = fragment.presenter
                // The tag must hold an Int; a missing or other tag throws at this cast.
                val position = view.tag as Int

                val listComponent = fragment.getViewManager.getListComponent()
                // The data item comes from fragment.selectedCallLogPosition, not from the clicked
                // view. That field must already point at the right row.
                val actionData = (listComponent.content as ListDataHolder).getItem(fragment.selectedCallLogPosition)
                val searchHelper = presenter.getActionHelper()

                val controller = searchHelper.presenter!!
                val fragment1 = controller.owner as BelveRoFragment
                val models = controller.contract as SearchModels

                // Other positions skip straight to the action handler. Positions 30, 33 and 34 try
                // video calling first, and the SIM positions open the dialog only with dual SIM.
                if (position != 10 && position != 11 && position != 14 && position != 15) {
                    if (position == 30 || position == 33 || position == 34) {
                        if ((models.imsUiManager as ImsUiManagerImpl).isVtCallAvailable()) {
                            val number = actionData.getNumber()
                            val contactInfo = actionData.contactInfo
                            val contactId = contactInfo.contactId
                            val name = contactInfo.name
                            val imsUiManager = models.imsUiManager
                            val buttonData = ImsClickVtButtonData(
                                view.findViewById<View>(R.id.call_vt_button),
                                fragment1.requireBaseActivity(),
                                Callee(number, contactId, null, null, false, null)
                            )
                            buttonData.name = name
                            (imsUiManager as ImsUiManagerImpl).onClickVtButton(buttonData)
                            return true
                        }
                        // When video calling is unavailable, only DEFAULT_PHONE data goes on to
                        // the action handler. Other data types return false and leave the click
                        // unconsumed.
                        if (actionData.dataType != DataType.DEFAULT_PHONE) {
                            return false
                        }
                    }
                } else if ((models.simModel as SimModel).isDualSimAvailable()) {
                    val callback = SimSelectedCallback(fragment1, 5, actionData)
                    val simList = (fragment1.presenter.searchModels.imsUiManager as ImsUiManagerImpl).getSimInfoList()
                    LongPressSimSelectionDialog(callback, view, simList, EntryPoint.INTEGRATED_SEARCH_CONTACT_EXPAND)
                        .show(fragment1.requireBaseActivity().supportFragmentManager, null)
                    return true
                }

                // Reached in three cases: positions outside both groups, SIM positions without
                // dual SIM, and video positions with DEFAULT_PHONE data when video calling is
                // unavailable.
                return (controller.handler as ActionHandlerHolder).actionHandler.handleLongClick(position, actionData)
            }
            1 -> {
                val viewManager = target as CoverScreenDialpadViewManager
                val id = view.id
                val presenter = viewManager.presenter

                // Only these two ids change the text; every other id still returns true.
                if (id == R.id.dialpad_clear_button || id == R.id.clear_phone_number_editText) {
                    val activity = presenter.contract as CoverScreenDialpadActionActivity
                    val inputFieldViewManager = activity.dialpadInputFieldViewManager
                    Logger.info("CoverScreenDialpadInputFieldViewManager", "clearDialString")
                    val selectionStart = inputFieldViewManager.dialpadEditText.selectionStart
                    val selectionEnd = inputFieldViewManager.dialpadEditText.selectionEnd
                    val min = Math.min(selectionStart, selectionEnd)
                    val max = Math.max(selectionStart, selectionEnd)
                    val text = inputFieldViewManager.dialpadEditText.text
                    // Removes the selection, or everything before the cursor; without a cursor the whole text
                    if (min != -1) {
                        // Example with "0123456789": selection 3..7 leaves "012789", and a cursor
                        // at 4 leaves "456789". A cursor at 0 removes nothing. A min of -1 is
                        // EditText's value when there is no selection.
                        if (min == max) {
                            if (min != 0) {
                                text.replace(0, min, "")
                            }
                        } else {
                            text.replace(min, max, "")
                        }
                    } else {
                        text.replace(0, inputFieldViewManager.dialpadEditText.length(), "")
                    }
                    // Event 52 is sent after every clear attempt, even when nothing was removed.
                    activity.presenter.onEvent(52)
                }

                return true
            }
            2 -> {
                val editText = target as EllipsisEditText
                Logger.info("CoverScreenDialpadInputFieldViewManager", "onLongClick editText container")
                editText.setCursorVisible(true)
                // Returning false leaves the long click unconsumed, so the caller's default
                // handling can still run.
                return false
            }
            3 -> {
                val expandViewManager = target as CallLogExpandViewManager
                val position = view.tag as Int
                val callLogAdapter = expandViewManager.callLogAdapter as CallLogAdapter
                val dataHolder = callLogAdapter.dataHolder
                // The row comes from the adapter's expandedPosition, while the tag only selects
                // the action.
                val actionData = dataHolder.getItem(dataHolder.expandedPosition)
                val actions = (expandViewManager.controller as CallLogController).getCallLogActions()
                val host = actions.callLogContext

                if (position != 10 && position != 11 && position != 14 && position != 15) {
                    if (position == 30 || position == 33 || position == 34) {
                        if ((host.models.getImsUiManager() as ImsUiManagerImpl).isVtCallAvailable()) {
                            // A number with empty extraInfo goes through the IMS video button with
                            // a Callee that has no contact id. Otherwise, the call handler places
                            // the call itself.
                            val empty = TextUtils.isEmpty(actionData.contactInfo.extraInfo)
                            val fragment = host.fragment
                            if (empty) {
                                val imsUiManager = host.models.getImsUiManager()
                                val number = actionData.getNumber()
                                val name = actionData.contactInfo.name
                                val activity = fragment.getBaseActivity()
                                val buttonData = ImsClickVtButtonData(
                                    view,
                                    activity,
                                    Callee(number, null, null, null, false, null)
                                )
                                buttonData.name = name
                                (imsUiManager as ImsUiManagerImpl).onClickVtButton(buttonData)
                            } else {
                                val controller = fragment.controller
                                val activity = fragment.getBaseActivity()
                                controller.getCallLogActions().callHandler.handleCall(activity, actionData, view)
                            }
                        } else {
                            // Video positions fall back to action 1 when video calling is
                            // unavailable.
                            actions.performAction(1, actionData)
                        }
                    }
                } else if ((host.models.getSimModel() as SimModel).isDualSimAvailable()
                    && TextUtils.isEmpty(CscFeatureUtil.getContactVolteCallIncludeMessage())
                ) {
                    val fragment = host.fragment
                    val callback = SimSelectedCallback(fragment, 27, actionData)
                    val simList = (fragment.controller.callLogContext.models.getImsUiManager() as ImsUiManagerImpl).getSimInfoList()
                    LongPressSimSelectionDialog(callback, view, simList, EntryPoint.CALLLOG_EXPAND)
                        .show(fragment.getBaseActivity().supportFragmentManager, null)
                } else {
                    // Reached for SIM positions when there is only one SIM, or when the CSC
                    // message setting is not empty.
                    actions.performAction(0, actionData)
                }

                // Kind 3 always consumes the click, even for positions outside both groups, which
                // do nothing.
                return true
            }
        }
        return false
    }
}
