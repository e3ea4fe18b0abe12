/*
 * Declares, without implementing, the calls a presenter makes on the integrated search screen;
 * items are addressed either by one list position or by a partition index plus an item index
 * inside that partition.
 */
package searchcontract

import android.content.Intent
import android.view.View
import app.action.ActionData
import app.action.ListActionData
import app.dialer.belvero.PartitionInfo
import app.calllog4.CallLogViewItem as CallLogItem
import app.ims.ImsUiManager as CallHandler
import com.samsung.android.dialtacts.model.data.DataInfo

/**
 * The integrated search screen as its presenter drives it: list contents, call log items, calls and messages, dialogs and messages to the user.
 */
interface IntegratedSearchView {
    fun updateHeaderCount(count: Int)

    fun startCall(actionData: ActionData)

    /**
     * Takes a single call log item addressed by partition and item index, whereas setCallLogItems
     * takes a whole list for one partition.
     */
    fun updateCallLogItem(partitionIndex: Int, itemIndex: Int, updatedItem: CallLogItem)

    /**
     * The result is nullable, so callers must handle an address that has no action data.
     */
    fun getActionData(partitionIndex: Int, itemIndex: Int): ListActionData?

    fun showToast(resId: Int)

    fun showTagOptionDialog(view: View?, actionData: ActionData)

    fun notifyItemChanged(position: Int)

    fun onActionButtonClicked(view: View?, actionData: ActionData)

    fun showQuickActions(view: View?, actionData: ActionData?)

    fun addToContacts(actionData: ActionData)

    fun getFragmentTag(): String

    fun sendMessage(actionData: ActionData)

    fun stopScroll()

    fun getCallLogPartitions(): List<Int>

    fun setNeedToShowSearchProgressBar(show: Boolean)

    fun launchIntent(intent: Intent): Boolean

    fun hasAudioPermission(): Boolean

    fun showMessage(message: String)

    fun startVideoCallIntent(actionData: ActionData)

    fun notifyDataSetChanged()

    fun getPartitionInfo(partitionIndex: Int): PartitionInfo

    fun onDataInfoUpdated(dataInfo: DataInfo)

    /**
     * Only callHandler, number and name may be null; id and view must always be given.
     */
    fun startVideoCall(callHandler: CallHandler?, number: String?, id: Long, name: String?, view: View)

    fun showAddTagDialog(view: View?, actionData: ActionData)

    fun requestAction(actionData: ActionData)

    fun notifyDataSetChangedRange()

    fun setTagItems(items: List<*>?)

    fun updateListBackground(isEmpty: Boolean)

    fun shareActionData(actionData: ActionData)

    fun showShareWarningDialog(view: View?, position: Int)

    fun setRecyclerViewFlag()

    fun showEmptyView(isEmpty: Boolean, animate: Boolean)

    /**
     * The list must be an ArrayList rather than any List, and query may be null.
     */
    fun setCallLogItems(partitionIndex: Int, query: String?, list: ArrayList<CallLogItem>)
}
