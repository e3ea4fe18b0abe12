/*
 * Handles taps and expand/collapse for the integrated search list on top of ExpandViewHelper. The
 * list reports flat positions, and dataManager2 turns each one into a partition index and an
 * offset inside that partition before the row's ContactListItem is read. The base's own entry
 * points (handleContactAdd, showPopup, refreshView, updateExpandView) are routed onto these
 * methods. The expanded row is kept in the base's position field through expandPosition, with -2
 * meaning no row. Within this class only updateExpandView2 changes it, and it also clears
 * dataManager.expandedItem when a row collapses.
 */
package app.belvero

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.common.DeviceSpec
import app.Logger2
import app.contacts.callbacks.ContactItemCallbacks
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.DirectoryData
import app.contactlist2.ContactListDataManager
import contactlist.presenter.ExpandViewHelper
import app.contactphoto2.ContactListItem
import app.delegate.TaggedDelegate
import logging.LogFormatter
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.ContactUtils
import app.bootstrap.ListType
import app.text.DebugLog
import app.dialer.support2.ResultHandler
import app.regex.StringUtils
import app.dispatch.Schedulers
import java.util.ArrayList
import java.util.function.Consumer

/**
 * The base gets the list type as INTEGRATED_SEARCH's ordinal plus one and the view wrapped in
 * ExpandCallbackAdapter. Its consumer builds a new ResultHandler(13) for every Int it receives and
 * applies it.
 */
class BelveRoBrowserPresenter(
    hostActivity: AppCompatActivity,
    contactListDataManager: ContactListDataManager,
    schedulerProvider: Schedulers,
    belveRoDataManageHelper: ContactSearchDataManager,
    view: ContactItemCallbacks
) : ExpandViewHelper(hostActivity, app.dialer.ContextHolder(5), contactListDataManager, schedulerProvider, ListType.INTEGRATED_SEARCH.ordinal + 1, ExpandCallbackAdapter(view), Consumer<Int> { ResultHandler(13)(it) }) {

    // The search data manager used for every flat-position-to-partition lookup here; it is
    // separate from the base's ContactListDataManager, which is reached through dataManager.
    val dataManager2: ContactSearchDataManager = belveRoDataManageHelper
    val view: ContactItemCallbacks = view
    val activity: Activity = hostActivity

    /** The expanded row: ExpandViewHelper.position (-2 until one is set, -1 for none). */
    var expandPosition: Int
        get() = position
        set(value) { position = value }

    // Picks one of three targets, and the first match wins. Ids that
    // ContactUtils.isValidPhoneNumber accepts go to onImagePicked. Enterprise directories open
    // through onRangeSelected with a uri built from id and directory. Everything else goes to
    // onUriSelected in desktop mode or on a tablet UI, and to onVideoPicked otherwise.
    fun openDetail(contactId: Long, directoryId: Long, lookupKey: String?, photoUri: Uri?, index: Int) {
        if (ContactUtils.isValidPhoneNumber(contactId)) {
            view.onImagePicked(photoUri)
        } else if (DirectoryData.isEnterpriseDirectory(directoryId)) {
            DebugLog.logString("onListItemClick, Enterprise Gal Contact : ", lookupKey, "BelveRoDataBrowserPresenterHelper")
            expandView.showEnterpriseContact(Logger2.buildContactUri(contactId, directoryId), directoryId, lookupKey)
        } else {
            if (DeviceSpec.getInstance().isDesktopMode(activity) || DeviceSpec.getInstance().isTabletUi(Logger2.getContext())) {
                expandView.onUriSelected(contactId, photoUri)
            } else {
                expandView.onVideoPicked(photoUri)
            }
        }
    }

    override fun sendEmail(email: String?) {
        Logger2.info("BelveRoDataBrowserPresenterHelper", "sendEmail : $email")
        val intent = Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", email, null))
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A false handleIntent result is taken to mean no app received the mailto intent, so the
        // missing-app string is shown instead.
        if (!view.handleIntent(intent)) {
            view.onTextChanged(Logger2.getContext().getString(R.string.quickcontact_missing_app))
        }
        // Collapses the expanded row whether or not the intent was handled: -1 sends
        // updateExpandView2 down its collapse path.
        updateExpandView2(-1, null)
    }

    fun showContactList(index: Int, forceHeader: Boolean, contactItems: ArrayList<*>, source: String?, selectedId: Long, anchorView: View?) {
        view.onItemsSelected(index, forceHeader, contactItems, source, selectedId, anchorView)
    }

    // Traced with an old position of 3: index 5 expands row 5, and row 3's item is passed along as
    // the old item. Index 3 or -1 collapses row 3 and leaves -2. While nothing is expanded (-2),
    // any index other than -1 expands that row, and -1 does nothing.
    override fun updateExpandView2(index: Int, onAnimationEnd: Runnable?) {
        var oldItem: ContactListItem? = null
        // Any pending item is dropped on every call, before the branch is chosen.
        mPendingExpandItem = null
        val oldExpandIndex = expandPosition
        // -1 is the clear flag, -2 means that no item is selected
        if (index != oldExpandIndex && index != -1 || oldExpandIndex == -2) {
            var hasOldItem = false
            if (oldExpandIndex != -2) {
                // The old row is looked up only when one is expanded. If it is missing, the change
                // is logged and proceeds as a plain expand with no old item.
                val posInPartition = dataManager2.getPositionInPartition(oldExpandIndex, false)
                val partitionIndex = dataManager2.getPartitionForPosition(oldExpandIndex, false)
                LogFormatter.logTwoInts(posInPartition, partitionIndex, "updateExpandView(expandPosition != Constants.EXPAND_VIEW_NO_SELECT) offset : ", " partitionIdx : ", "BelveRoDataBrowserPresenterHelper")
                oldItem = dataManager2.getContactListItem(partitionIndex, posInPartition)
                if (oldItem != null) {
                    hasOldItem = true
                } else {
                    Logger2.error("BelveRoDataBrowserPresenterHelper", "updateExpandView2, expandPosition : $oldExpandIndex")
                }
            }
            if (index != -1) {
                val newPosInPartition = dataManager2.getPositionInPartition(index, false)
                val newPartitionIndex = dataManager2.getPartitionForPosition(index, false)
                val newItem = dataManager2.getContactListItem(newPartitionIndex, newPosInPartition)
                // If the new row has no item, the position is left unchanged, so the old row stays
                // recorded as expanded.
                if (newItem != null) {
                    val beforeExpand = expandPosition
                    Logger2.info("BelveRoDataBrowserPresenterHelper", StringUtils.buildTwoInts(newPosInPartition, newPartitionIndex, "updateExpandView(position != Constants.EXPAND_VIEW_CLEAR_FLAG) offset : ", " partitionIdx : ", " beforeExpand : ").append(beforeExpand).append(" afterExpand : ").append(index).toString())
                    expandPosition = index
                    // hasOldItem is true only when the previous row resolved to an item. An expand
                    // from nothing, or from a row that vanished, passes false and a null old item.
                    loadExpandDataItem(newItem, hasOldItem, oldItem, oldExpandIndex)
                }
            }
            return
        }
        // Collapse path, reached for the same row or the -1 flag while a row is expanded. The row
        // is read again only to check that it still exists before the view is told to collapse it
        // without animation.
        val posInPartition = dataManager2.getPositionInPartition(oldExpandIndex, false)
        val partitionIndex = dataManager2.getPartitionForPosition(oldExpandIndex, false)
        val expandedItem = dataManager2.getContactListItem(partitionIndex, posInPartition)
        Logger2.info("BelveRoDataBrowserPresenterHelper", DebugLog.formatTwoInts(posInPartition, partitionIndex, "updateExpandView(SAME position or) offset : ", " partitionIdx : ", "  clear expanded"))
        if (expandedItem != null) {
            view.onConfirmed(oldExpandIndex, false, null)
        } else {
            Logger2.error("BelveRoDataBrowserPresenterHelper", "updateExpandView1, expandPosition : $oldExpandIndex")
        }
        val beforeExpand = expandPosition
        Logger2.info("BelveRoDataBrowserPresenterHelper", StringUtils.buildTwoInts(posInPartition, partitionIndex, "updateExpandView(position != Constants.EXPAND_VIEW_CLEAR_FLAG) offset : ", " partitionIdx : ", " beforeExpand : ").append(beforeExpand).append(" afterExpand : -2").toString())
        // Resets to -2 and clears the base's expanded item even when the row could not be found,
        // so this path always ends collapsed.
        expandPosition = -2
        dataManager.expandedItem = null
    }

    fun hideExpandView(index: Int, animate: Boolean, onAnimationEnd: Runnable?) {
        view.onConfirmed(index, animate, null)
    }

    // ── The base's names for the same calls. The browser's positions are flat list positions
    // that the search data manager splits into partitions, so every base path goes through them. ──

    /** The host's row callbacks (BelveRoPresenter.expandView), under the name the click routing uses. */
    private val expandView: ContactItemCallbacks
        get() = view

    /** The list data manager the base keeps the expanded row on. */
    private val dataManager: ContactListDataManager
        get() = expandState

    /**
     * The expanded row's pending data loads (the base's disposables). BelveRoPresenter.resetExpandView
     * clears them after collapsing, so a load still running cannot refresh a row that is no longer
     * expanded. The name is read from that one caller.
     */
    val expandViewModel: io.reactivex.rxjava3.disposables.CompositeDisposable
        get() = disposables

    /** The item waiting for its expand data; cleared on every expand change. Nothing sets it here. */
    private var mPendingExpandItem: ContactListItem? = null

    private fun loadExpandDataItem(item: ContactListItem?, fromExpandedToExpanded: Boolean, oldItem: ContactListItem?, oldPosition: Int) =
        loadExpandData(item, fromExpandedToExpanded, oldItem, oldPosition)

    /** The enterprise contact opens with its id, directory and lookup key (ContactItemCallbacks.onRangeSelected). */
    private fun ContactItemCallbacks.showEnterpriseContact(contactId: Long, directoryId: Long, lookupKey: String?) =
        onRangeSelected(contactId, directoryId, lookupKey)

    // The base's contact tap lands in openDetail; its arguments map in order to id, directory,
    // lookup key and photo uri, and the current expanded position is passed as index.
    override fun handleContactAdd(displayNumber: Long, type: Long, normalizedNumber: String?, actionUri: Uri?) =
        openDetail(displayNumber, type, normalizedNumber, actionUri, position)

    override fun showPopup(actionCode: Int, isPhone: Boolean, dataItems: ArrayList<Any>, number: String?, selectedId: Long, anchorView: View?) =
        showContactList(actionCode, isPhone, dataItems, number, selectedId, anchorView)

    override fun refreshView(position: Int, fromExpand: Boolean, runnable: Runnable?) =
        hideExpandView(position, fromExpand, runnable)

    /** The base's collapse calls (doAction, onDetailClick) take the partitioned path too. */
    override fun updateExpandView(position: Int, runnable: Runnable?) =
        updateExpandView2(position, runnable)
}
