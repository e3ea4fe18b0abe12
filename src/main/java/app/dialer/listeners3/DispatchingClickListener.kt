package app.dialer.listeners3

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.calllog8.CallLogAdapter
import calllog.action.CallLogController
import app.Logger2
import app.common.StatisticLogger
import app.reflect.DialerHelper
import expand.view.ExpandButtonController
import app.util.misc.DelegatingHandler
import app.videocall.dialog.RcsSubStartUpDialogFragment
import app.dialer.types.ListActionData
import app.dialer.dispatch.CallbackDispatcher
import app.contactlist2.ContactListDataManager
import app.contactphoto2.ContactListItem
import com.samsung.android.dialtacts.model.data.ContactItem
import com.samsung.android.dialtacts.model.data.DirectoryData
import contactlist.presenter.ExpandViewHelper
import dialer.placedetail.PlaceDetailPresenter
import logging.LogHelper

/**
 * Click listener whose behaviour is selected by [source]; [target] is the object the chosen branch works on.
 */
class DispatchingClickListener(private val source: Int, private val target: Any) : View.OnClickListener {

    /**
     * Each branch casts target to the type its source expects, so a mismatched pair throws
     * ClassCastException on the first click. The sources nothing constructs (0, 1, 3, 6) stand in
     * DispatchingClickListenerLegacyKinds.kt, out of the build.
     */
    override fun onClick(v: View) {
        when (this.source) {
            2 -> {
                val handler = this.target as DelegatingHandler
                Logger2.info("CallLogTipViewManager", "onClickStart")
                // The target must be a DialerHelper whose first is a CallLogController and whose
                // third is an optional CallLogAdapter.
                val parts = handler.target as Triple<*, *, *>
                (parts.first as CallLogController).doAction(90, ListActionData(), null)
                // Without an adapter the tip is not hidden, but its display is still recorded and
                // logged.
                val callLogAdapter3 = parts.third as CallLogAdapter?
                if (callLogAdapter3 != null) {
                    Logger2.info("CallLogTipViewManager", "hideBraveLor")
                    callLogAdapter3.setSmartTipVisible(false)
                }
                (parts.first as CallLogController).recordBraveLorDisplay()
                DialerHelper.logBraveLor(parts, "1852")
                return
            }
            5 -> {
                val fragmentManager = this.target as FragmentManager
                StatisticLogger.sendLog("113", "3421")
                val bundle = Bundle()
                val dialogFragment = RcsSubStartUpDialogFragment()
                // IllegalStateException and NullPointerException raised while showing the dialog
                // are printed instead of crashing the click.
                try {
                    dialogFragment.arguments = bundle
                    // Lookup and Q0 use the same tag, so a dialog already present under that tag
                    // has M0 called before the new one is added.
                    val existingFragment = fragmentManager.findFragmentByTag("RCS-StartUpSubDialogFragment")
                    if (existingFragment != null) {
                        (existingFragment as DialogFragment).dismiss()
                    }
                    dialogFragment.show(fragmentManager, "RCS-StartUpSubDialogFragment")
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
                return
            }
            4 -> {
                val mapClickListener = this.target as CallbackDispatcher
                mapClickListener.openPostalAddress()
            }
            7 -> {
                val presenter = this.target as PlaceDetailPresenter
                Logger2.debug("ContactListExpandView", "onPhoneNumberClick")
                val expandViewHelper = presenter.host as ExpandViewHelper
                // Phone contacts log with the default text as detail, integrated search contacts
                // log a plain event, and other contacts log nothing.
                if (expandViewHelper.isPhoneContact()) {
                    StatisticLogger.sendLogWithDetail("120", "1622", expandViewHelper.defaultText)
                } else if (expandViewHelper.isBelveRoContact()) {
                    StatisticLogger.sendLog("104", "1201")
                }
                val contactListItem = expandViewHelper.expandState.contactListItem
                if (contactListItem == null) {
                    Logger2.debug("ExpandViewHelper", "showGarveNexDialog : mExpandContactListItem == null")
                } else {
                    val formattedName = contactListItem.mainText
                    val contactDataList = expandViewHelper.mPhoneNumberDataList
                    // The popup needs more than one number and a selected entry. Otherwise the
                    // click is only logged.
                    if (contactDataList.size <= 1 || expandViewHelper.mSelectedData == null) {
                        Logger2.debug("ExpandViewHelper", "mPhoneNumberDataList size is : " + contactDataList.size)
                        Logger2.info("ExpandViewHelper", "mSelectedData is : " + expandViewHelper.mSelectedData)
                    } else {
                        val directoryId = contactListItem.directoryId
                        // isLocal is true for any directory that is not classified as remote.
                        val isLocal = !DirectoryData.isRemoteDirectory(directoryId)
                        LogHelper.logAppended(StringBuilder("showGarveNexDialog : "), directoryId, "ExpandViewHelper")
                        // This stays -1 when mSelectedData equals no entry in the list.
                        var selectedIndex = -1
                        for (i in 0..<contactDataList.size) {
                            if (expandViewHelper.mSelectedData == contactDataList[i]) {
                                selectedIndex = i
                                break
                            }
                        }
                        expandViewHelper.showPopup(selectedIndex, isLocal, contactDataList, formattedName, directoryId, v)
                    }
                }
                return
            }
            else -> {
                // Every source outside 0 to 7 forwards the click to the ExpandButtonController.
                val reference = this.target as ExpandButtonController
                reference.onClick(v)
                return
            }
        }
    }
}

/**
 * The tip's click log: the call log screen ("101", as its controller reports row actions) with the tip's event id. The
 * parts (controller, -, adapter) are not needed for it.
 */
private fun DialerHelper.Companion.logBraveLor(parts: Triple<*, *, *>, eventId: String) =
    StatisticLogger.sendLog("101", eventId)

// Source 4 (the place's lite map, PlaceDetailPresenter's about section): the tap opens the postal address the
// map shows, as the address row does (CallbackDispatcher tag 28).
private fun CallbackDispatcher.openPostalAddress() = onPostalAddressClick()

// Source 7 (the expanded row's number, PlaceDetailPresenter's expand-view role): the row's helper keeps the expanded
// item on the list's data manager (expandedItem), the phone rows in items and the selected row in contactData, as
// PlaceDetailPresenter.showExpandView fills them.
private val ContactListDataManager.contactListItem: ContactListItem?
    get() = expandedItem

private val ExpandViewHelper.mPhoneNumberDataList: ArrayList<Any>
    get() = items

private val ExpandViewHelper.mSelectedData: ContactItem?
    get() = contactData
