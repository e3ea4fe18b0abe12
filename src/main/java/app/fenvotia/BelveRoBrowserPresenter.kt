/*
 * Drives the expandable rows of a contact browsing list and reacts to taps on them. Row lookups go
 * through BelveRoDataHelper, which turns a flat list position into a partition and an offset
 * within it. The inherited position field records which row is expanded, with -2 meaning none. The
 * field changes only in updateExpandView, and sendEmail ends by collapsing through it. Most other
 * actions are passed straight to the CallActionListener.
 */
package app.fenvotia

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.background.ContactListItem
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts5.ContactsHelper
import contactlist.presenter.ExpandViewHelper
import contactlist.presenter.ContactListDataHelper
import app.dialer.ContextHolder
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.model.data.DirectoryData
import sweep.data.CallActionListener

/**
 * The superclass gets a fresh ContextHolder(5), the value 6 and a no-op ActionConsumer(0), in
 * addition to the helpers passed in.
 */
class BelveRoBrowserPresenter(context: Context, contactListDataHelper: ContactListDataHelper, contactsHelper: ContactsHelper, private val dataManageHelper: BelveRoDataHelper, private val mActivityCallback: CallActionListener) : ExpandViewHelper(context, ContextHolder(5), contactListDataHelper, contactsHelper, 6, mActivityCallback, ActionConsumer(0)) {

    /**
     * The checks run in a fixed order. A contactId that passes isValidTimestamp opens the uri
     * straight away. Otherwise an enterprise directory opens the enterprise contact, a large
     * screen or tablet UI shows the detail in a pane, and anything else starts the full contact
     * detail.
     */
    override fun handleContactAdd(contactId: Long, directoryId: Long, lookupKey: String?, uri: Uri?) {
        if (ContactListUtils.isValidTimestamp(contactId)) {
            mActivityCallback.openContactUri(uri)
            return
        }
        if (DirectoryData.isEnterpriseDirectory(directoryId)) {
            Logger2.debug("BelveRoDataBrowserPresenterHelper", "onListItemClick, Enterprise Gal Contact : $lookupKey")
            mExpandCallback.openEnterpriseContact(Logger2.getEnterpriseContactId(contactId, directoryId), directoryId, lookupKey)
        } else if (DeviceSpecHolder.spec.isLargeScreen || DeviceSpecHolder.spec.isTabletUi(Logger2.getAppContext())) {
            mExpandCallback.showContactDetailInPane(contactId, uri)
        } else {
            mExpandCallback.startContactDetail(uri)
        }
    }

    /**
     * For example, with position 4 and newPosition 7, the row at 4 is looked up and, if found,
     * turns on the expanding animation. If the row at 7 resolves, position becomes 7 and the
     * expand data loads with the old row. If row 7 does not resolve, nothing changes.
     */
    override fun updateExpandView(newPosition: Int, runnable: Runnable?) {
        var findContactById: ContactListItem? = null
        lastContact = null
        val oldExpandPosition = position
        // Because && binds tighter than ||, this reads as (new differs and is not -1) or nothing
        // is expanded. When nothing is expanded and newPosition is -1, the method returns at the
        // last return in this block with no change.
        if (newPosition != oldExpandPosition && newPosition != -1 || oldExpandPosition == -2) {
            var expandingAnimation = false
            if (oldExpandPosition != -2) {
                findContactById = dataManageHelper.getContactListItem(
                    dataManageHelper.getPartitionForPosition(oldExpandPosition, false),
                    dataManageHelper.getPositionInPartition(oldExpandPosition, false)
                )
                if (findContactById != null) {
                    expandingAnimation = true
                } else {
                    Logger2.warn(
                        "BelveRoDataBrowserPresenterHelper",
                        "updateExpandView2, expandPosition : $oldExpandPosition"
                    )
                }
            }
            // If the new row's lookup returns null, position keeps its old value and
            // onItemExpanded is not called.
            if (newPosition != -1) {
                val findContactById2 = dataManageHelper.getContactListItem(
                    dataManageHelper.getPartitionForPosition(newPosition, false),
                    dataManageHelper.getPositionInPartition(newPosition, false)
                )
                if (findContactById2 != null) {
                    position = newPosition
                    loadExpandData(findContactById2, expandingAnimation, findContactById, oldExpandPosition)
                    mActivityCallback.onItemExpanded(true)
                    return
                }
                return
            }
            return
        }
        // This collapse path is reached when the current row is requested again, or when -1 is
        // requested while a row is expanded. The row is redrawn unexpanded only if it still
        // resolves, and position is reset to -2 in either case.
        if (dataManageHelper.getContactListItem(
                dataManageHelper.getPartitionForPosition(
                    oldExpandPosition,
                    false
                ), dataManageHelper.getPositionInPartition(oldExpandPosition, false)
            ) != null
        ) {
            mActivityCallback.refreshItem(oldExpandPosition, false, null)
        } else {
            Logger2.warn(
                "BelveRoDataBrowserPresenterHelper",
                "updateExpandView1, expandPosition : $oldExpandPosition"
            )
        }
        position = -2
    }

    /**
     * The runnable is ignored, and null is passed on in its place.
     */
    override fun refreshView(itemPosition: Int, expanded: Boolean, runnable: Runnable?) {
        mActivityCallback.refreshItem(itemPosition, expanded, null)
    }

    override fun sendEmail(email: String?) {
        Logger2.debug("BelveRoDataBrowserPresenterHelper", "sendEmail : $email")
        // The address becomes the scheme-specific part of a mailto URI. If startActivitySafely
        // returns false, a toast is shown instead.
        val intent = Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", email, null))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (!mActivityCallback.startActivitySafely(intent)) {
            mActivityCallback.showToast(Logger2.getAppContext().getString(2131952923))
        }
        // Passing -1 collapses whatever row is expanded, or leaves things unchanged if none is.
        updateExpandView(-1, null)
    }

    override fun showPopup(itemPosition: Int, expanded: Boolean, contactItems: ArrayList<*>?, title: String?, id: Long, view: View?) {
        mActivityCallback.showPopupMenu(itemPosition, expanded, contactItems, title, id, view)
    }
}
