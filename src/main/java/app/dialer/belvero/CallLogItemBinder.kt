/*
 * Binds the call log rows of one search group into view holders, using a CallLogAdapterImpl as the
 * item list that holds the rows, their selection and the expanded position. setListeners stores
 * the click listeners that createViewHolder attaches to each new row layout, so it must run first.
 * bindViewHolder paints selection and dividers through applyItemState and binds the row. It adds
 * photo spacing when photoEnabled and hands rows that are flagged or not yet loaded to fragment
 * and its presenter. setItemChecked and updateSelection change row state in place, and
 * setItemChecked rebinds the given layout.
 */
package app.dialer.belvero

import android.view.View
import android.view.ViewGroup
import app.Logger2
import app.calllog10.CallLogAdapterImpl
import app.calllog10.CallLogViewHolder
import app.accessibility3.BaseViewHolder
import app.accessibility3.ItemClickCallback
import app.action.ListActionData
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import contactdetail.MultiModeLongClickListener

class CallLogItemBinder(val groupId: Long, photoEnabled: Boolean) {
    var clickListener: View.OnClickListener? = null

    var longClickListener: View.OnLongClickListener? = null
    val itemList: CallLogAdapterImpl = CallLogAdapterImpl()
    var fragment: BelveRoFragment? = null
    val photoEnabled: Boolean = photoEnabled

    fun createViewHolder(parent: ViewGroup?, callback: ItemClickCallback): CallLogViewHolder {
        // parent must not be null. The click listeners are read only here, so listeners set later
        // reach only holders created afterwards.
        val viewHolder = itemList.createViewHolder(parent!!, callback, null)
        viewHolder.itemLayout.setClickListeners(clickListener, longClickListener)
        return viewHolder
    }

    fun applyItemState(itemLayout: CallLogItemLayout, position: Int) {
        if (itemLayout.isSelected) {
            itemLayout.background = Logger2.getAppContext().getDrawable(R.drawable.contact_list_selcted_bg)
        } else {
            itemLayout.background = null
            itemLayout.updateBackground()
        }
        // Dividers are hidden at the list ends: with three items, position 0 hides the top divider
        // and position 2 hides the bottom one. A single item hides both.
        itemLayout.expandDividerTopHidden = position == 0
        itemLayout.expandDividerBottomHidden = position == itemList.getItemCount() - 1
    }

    public fun getItem(position: Int): ListActionData? {
        val action = itemList.getInfoAt(position)
        return if (action != null) {
            // The stored action data is stamped with this group's id on every lookup, so the
            // caller sees which group the row came from.
            action.searchDirectoryId = groupId
            action
        } else {
            null
        }
    }

    fun bindViewHolder(adapterId: Int, holder: BaseViewHolder?, position: Int, type: Int) {
        if (holder !is CallLogViewHolder) {
            return
        }

        val viewItem = itemList.getItemAt(position)
        viewItem?.let {
            // Rows of a photo-enabled group are tagged before binding, so bindItemLayout sees the
            // tag. After binding, the time text is cleared and the start padding is widened to the
            // photo-text space.
            if (photoEnabled) {
                it.listActionData.isSearchTagCallLog = true
            }

            val itemLayout = holder.itemLayout
            applyItemState(itemLayout, position)
            itemList.bindItemLayout(itemLayout, it)
            if (photoEnabled) {
                itemLayout.clearTimeText()
                val photoTextSpace = itemLayout.getResources().getDimensionPixelSize(R.dimen.call_log_list_item_space_photo_text)
                itemLayout.cancellationStartPadding = photoTextSpace
                itemLayout.updateSpacing(itemLayout.narrowScreen)
            }
            if (it.isBlocked) {
                // isBlocked is the flag that setItemChecked sets from the checked state. fragment
                // must be set by now, or the non-null assertion throws.
                fragment!!.updateExpandState(adapterId, position, type)
            }
            if (!it.isInfoLoaded) {
                val dialerListPresenter = fragment!!.presenter
                // Rows whose info is not loaded are passed to the presenter with adapterId and
                // position. This repeats on every bind for as long as isInfoLoaded stays false.
                dialerListPresenter.updateCallLogItem(adapterId, position, it)
            }
        }
    }

    fun setItemChecked(itemLayout: CallLogItemLayout?, position: Int, checked: Boolean, deferTransition: Boolean) {
        if (CallLogAdapterImpl.isValidIndex(position, itemList.items)) {
            itemList.getItemAt(position)?.let { viewItem ->
                // isBlocked is the row's expanded flag, as the list's adapter and the expand view
                // read it (isExpanded holds whether the call was missed). The row form is derived
                // again, so the expand view gets the icons just added to the action data.
                viewItem.isBlocked = checked
                viewItem.actionData = viewItem.actionData
                // Only one position is tracked as expanded: checking stores this position, and
                // unchecking stores -1.
                itemList.expandedPosition = if (checked) position else -1
                itemLayout?.let { layout ->
                    applyItemState(layout, position)
                    itemList.updateExpandedItem(layout, viewItem, true)
                    itemList.bindExpandViewPhoto(layout, viewItem)
                    itemList.bindMultiNumberLayout(layout, viewItem)
                    // With deferTransition set, the bound layout is not invalidated here.
                    if (!deferTransition) {
                        layout.invalidateExpandLayout()
                    }
                }
            }
        }
    }

    fun setListeners(clickListener: SearchItemClickListener, longClickListener: MultiModeLongClickListener) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
    }

    /**
     * Toggles selection for every item whose call (its group's first call log, the id the search
     * presenter selects by) is in numbers. Duplicate ids collapse in the set, so each item is
     * toggled once.
     */
    fun updateSelection(numbers: List<*>) {
        val ids = numbers.toSet()
        for (data in itemList.items) {
            if (ids.contains(data.callLogGroup.firstCallLog.callLogId)) {
                // Each match flips its current checked state, so an item that is already checked
                // becomes unchecked.
                itemList.selection.setItemSelected(data, !data.isChecked)
            }
        }
    }
}
