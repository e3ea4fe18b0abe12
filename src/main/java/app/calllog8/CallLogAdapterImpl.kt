package app.calllog8

import app.dialer.types.ListActionData
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.ItemClickCallback as ItemCallback
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDataConsumer
import com.samsung.android.dialtacts.common.contactdetail.view.ContactIdPredicate
import app.calendar.CalendarLayoutUtils
import filter.ItemFilter
import app.reflect.DialerHelper
import app.highlight.HighlightSelector
import fragment.ViewFinder as TabViewHost
import app.calllog6.CallLogContextMenuImpl
import app.accessibility3.ItemClickCallback as ItemClickHandler
import app.Logger2
import app.dialer.misc.MappingFunction
import app.calllog4.CallLogViewItem
import predicate.SelectionPredicate
import selection.SelectionStateHolder
import com.samsung.android.dialer.R
import java.util.SortedSet

/**
 * Holds the rows shown in the call log and the selection and expansion state for them, and binds
 * one CallLogViewItem into a CallLogItemLayout. The state holder is created on first use by
 * getOrCreateState, so code here reads it through that method rather than the nullable field.
 */
class CallLogAdapterImpl {
    @JvmField
    var displayList: List<CallLogViewItem>? = null
    @JvmField
    var disabledList: List<Any?>? = null
    @JvmField
    var isTwoPane = false
    @JvmField
    var state: SelectionStateHolder? = null
    @JvmField
    var formatter: HighlightSelector? = null
    @JvmField
    var listener: CallLogContextMenuImpl? = null
    @JvmField
    var lastPosition = -1
    @JvmField
    val joiner = ContactHighlighter()

    /** The selection that the adapter and the action mode read: the joiner itself. */
    val selectionState: ContactHighlighter
        get() = joiner

    companion object {
        // Returns the position of the first item that ContactIdPredicate matches for id. It
        // returns -1 for a null list or when no item matches. If several items match, only the
        // first counts.
        @JvmStatic
        fun indexOfId(id: Long, list: List<CallLogViewItem>?): Int {
            if (list == null) return -1
            return list
                .stream()
                .filter(ContactIdPredicate(1, id))
                .map(MappingFunction(6, list))
                .findFirst()
                .orElse(-1) as Int
        }

        // A null list is never valid. The index must lie in [0, size): for a list of 3, only 0, 1
        // and 2 pass.
        @JvmStatic
        fun isValidIndex(index: Int, items: List<*>?): Boolean {
            if (items == null) return false
            return index >= 0 && index < items.size
        }
    }

    /**
     * Applies the layout's new expand state, then keeps state.expandedItem consistent. At most one
     * item is tracked, and only an item with isBlocked set can become that item.
     */
    fun toggleExpanded(layout: CallLogItemLayout, item: CallLogViewItem, animate: Boolean) {
        val state = this.getOrCreateState()
        val expanded = layout.updateExpandState(item, animate)

        if (!expanded) {
            // A collapsed item loses isBlocked and stops being the tracked item if it was.
            item.isBlocked = false
            // A collapsed item no longer stays the expanded one
            val expandedItem = state.expandedItem as CallLogViewItem?
            if (expandedItem != null && expandedItem == item) {
                state.expandedItem = null
            }
        } else {
            val expandedItem = state.expandedItem as CallLogViewItem?
            if (expandedItem != null && expandedItem != item) {
                // Another item is already tracked: this item replaces it only if isBlocked is set.
                // Otherwise the earlier item stays tracked.
                if (item.isBlocked) {
                    state.expandedItem = item
                }
            } else {
                // Nothing is tracked, or this item already is: it stays or becomes tracked only
                // while isBlocked is set.
                state.expandedItem = if (item.isBlocked) item else null
            }
        }

        // The sub text depends on isBlocked, which may have changed above, so it is bound last.
        this.bindSubText(layout, item)
    }

    fun bindSubText(layout: CallLogItemLayout, item: CallLogViewItem) {
        // A blocked favourite shows an empty badge and empty text. It returns before the color is
        // set at the end.
        if (item.isBlocked && item.isFavorite) {
            layout.setSubTextBadge("")
            layout.setSubText("")
            return
        }
        if (item.isCompleted) {
            layout.setSubTextBadge(item.typeLabel)
            layout.setSubText(item.subText)
            joiner.highlightText(layout.getTextViewSub(), item.subText)
            layout.refreshSubText()
        } else if (item.isGroupedCall) {
            // A grouped call shows highlighted sub text only when it is unread and the layout has
            // not locked its sub text. Otherwise the sub text is cleared.
            if (!item.isRead && !layout.isSubTextLocked()) {
                layout.prepareSubText()
                val textView = layout.getTextViewSub()
                val subText = item.subText

                // The formatter is created once and kept for later binds.
                if (this.formatter == null) {
                    this.formatter = HighlightSelector(layout.context.getColor(R.color.dialer_theme_color_list))
                }
                val highlighter = this.formatter
                if (highlighter != null && subText != null) {
                    textView.text = highlighter.highlight(subText, subText)
                } else {
                    textView.text = subText
                }
            } else {
                layout.clearSubText()
            }
        } else {
            layout.setSubTextBadge(item.typeLabel)
            layout.setSubText(item.subText)
            layout.refreshSubText()
        }
        if (layout.getTextViewSubOrNull() != null) {
            layout.getTextViewSub().setTextColor(layout.context.getColor(2131100851))
        }
    }

    /**
     * Binds every part of a row. The expand-state block must run before toggleExpanded, because
     * toggleExpanded decides from isBlocked whether this row becomes the tracked item.
     */
    fun bindItem(callLogItemLayout: CallLogItemLayout, callLogViewItem: CallLogViewItem) {
        val joiner = this.joiner
        val callLogGroup = callLogViewItem.callLogGroup
        // A row is marked when the selection holds its timestamp, in the date-changed selection or in
        // the select mode (the joiner enabled): the select mode ticks the rows it selected, not every
        // row of a selected number, so the ticks are what its count and Delete take.
        callLogViewItem.isMarked = (joiner.isSyncing || joiner.isEnabled) && joiner.selectedItems.contains(callLogViewItem.timestamp)
        callLogItemLayout.setIsTwoPane(isTwoPane)
        callLogItemLayout.setCountText(callLogViewItem.getGroupingCount())
        if (callLogViewItem.isMarked) {
            callLogItemLayout.getTextViewMain().setTextColor(callLogItemLayout.context.getColor(2131099704))
        } else {
            callLogItemLayout.setMainTextColor(callLogItemLayout.context.getColor(if (isTwoPane && !CalendarLayoutUtils.isWallpaperThemeOn()) 2131099800 else 2131100787))
        }
        joiner.highlightText(callLogItemLayout.getTextViewMain(), callLogViewItem.mainText)
        callLogItemLayout.primaryLayout.setTagIconVisibility(callLogViewItem.isEncrypted)
        // If this row's items contain the tracked item's timestamp, the row takes over that item's
        // expand state, indices, expand set and highlight list. It also gets isBlocked, so
        // toggleExpanded below keeps it tracked.
        val expandedItem = this.getOrCreateState().expandedItem as CallLogViewItem?
        if (expandedItem != null && callLogViewItem.items.contains(expandedItem.timestamp)) {
            // Carry the expand state of the expanded item over to this one
            val sourceItem = this.getOrCreateState().expandedItem as CallLogViewItem
            val listActionData = callLogViewItem.listActionData
            listActionData.expandState = sourceItem.listActionData.expandState
            val sourceData = sourceItem.listActionData
            listActionData.primaryIndex = sourceData.primaryIndex
            listActionData.secondaryIndex = sourceData.secondaryIndex
            callLogViewItem.isBlocked = true
            val currentItem = this.getOrCreateState().expandedItem as CallLogViewItem?
            val list: ArrayList<Any?>? = if (currentItem != null) {
                // The source set is copied before the target set is cleared, so the clear cannot
                // empty the source when both items share one set.
                ArrayList<Any?>(currentItem.listActionData.sortedEntries.value as SortedSet<*>)
            } else {
                null
            }
            (listActionData.sortedEntries.value as SortedSet<Any?>).clear()
            (listActionData.sortedEntries.value as SortedSet<Any?>).addAll(list!!)
            listActionData.highlightTextList = sourceItem.listActionData.highlightTextList
        } else {
            // Rows that do not hold the tracked item lose isBlocked, so toggleExpanded cannot make
            // them the tracked item.
            callLogViewItem.isBlocked = false
        }

        callLogItemLayout.setTypeIcon(callLogViewItem.typeIcon)
        callLogItemLayout.setTypeIconContentDescription(callLogViewItem.detailText)
        callLogItemLayout.setTypeIconTint(callLogViewItem.isExpanded)
        toggleExpanded(callLogItemLayout, callLogViewItem, true)
        this.getOrCreateState()
        callLogItemLayout.setExpandViewPhoto(callLogViewItem)
        bindSubText(callLogItemLayout, callLogViewItem)

        callLogItemLayout.setTimeText(callLogViewItem.timeText, callLogViewItem.emptyText)
        callLogItemLayout.setSubIcon(callLogViewItem.primaryPair)
        callLogItemLayout.setPrefixSubIcon(callLogViewItem.primaryIndex)
        callLogItemLayout.setThirdIcon(callLogViewItem.thirdIcon)

        // Outside both selection modes, a visible checkbox is unchecked and hidden. In either mode
        // it is shown and set to isMarked.
        if (!joiner.isSyncing && !joiner.isEnabled) {
            val checkBox = callLogItemLayout.checkBoxView
            if (checkBox != null && checkBox.visibility == View.VISIBLE) {
                callLogItemLayout.setCheckedState(false, false)
                callLogItemLayout.setCheckBoxVisible(false)
            }
        } else {
            callLogItemLayout.setCheckBoxVisible(true)
            callLogItemLayout.setCheckedState(callLogViewItem.isMarked, true)
        }

        callLogItemLayout.setGalsaLioIcon(callLogViewItem.secondaryIndex)
        callLogItemLayout.setCallAssistIcon(callLogViewItem.typeIndex)
        callLogItemLayout.setExtraLabel(callLogViewItem.ecidIndex, callLogViewItem.tempText)
        callLogItemLayout.setExtraBadge(callLogViewItem.rowCount, callLogViewItem.placeholderText)
        callLogItemLayout.setCallNoteIcon(callLogViewItem.slotIndex)
        callLogItemLayout.setDualNumberIcon(callLogViewItem.iconIndex)
        callLogItemLayout.setDualNumberText(callLogViewItem.titleText)
        callLogItemLayout.setExtraIcon(callLogViewItem.badgeIndex, callLogViewItem.spamRank)
        callLogItemLayout.refreshIcons()
        callLogItemLayout.setExtraTypeText(callLogViewItem.body)
        callLogItemLayout.setSatelliteIcon(callLogViewItem.countIndex)
        callLogItemLayout.setValidationIconVisibility(callLogViewItem.viewState)

        val disabledList = this.disabledList
        // Rows whose group number is in disabledList become unclickable and are drawn at 40%
        // opacity. With a null list the click container is left unchanged.
        if (disabledList != null) {
            val contains = disabledList.contains(callLogGroup.firstCallLog.number)
            callLogItemLayout.clickContainer.isEnabled = !contains
            callLogItemLayout.clickContainer.alpha = if (contains) 0.4f else 1.0f
        }
    }

    /**
     * Replaces the element at index only when it already equals item. On a mismatch, item loses
     * isPinned, a warning is logged and the list is untouched. An invalid index or a null list
     * does nothing.
     */
    fun replaceItem(item: CallLogViewItem, index: Int, list: MutableList<CallLogViewItem>?) {
        if (!isValidIndex(index, list)) {
            return
        }

        if (list!![index] != item) {
            item.isPinned = false
            Logger2.warn("CallLogAdapterImpl", "fail to update : different item")
            return
        }
        item.isPinned = true

        val joiner = this.joiner
        // For a marked item, the old element's timestamp in the selection is swapped for the new
        // one's, so the selection follows the replacement.
        if (item.isMarked) {
            val selectedNumbers = joiner.selectedItems
            selectedNumbers.remove(list[index].timestamp)
            selectedNumbers.add(item.timestamp)
        }
        list[index] = item
    }

    fun bindDetail(callLogItemLayout: CallLogItemLayout, index: Int, state: Int) {
        // An invalid index is ignored. Otherwise the expand state is updated before the detail
        // data is pushed to the layout.
        if (!isValidIndex(index, this.displayList)) {
            return
        }
        val item = this.displayList!![index]
        this.getOrCreateState()
        val listActionData = item.listActionData
        listActionData.expandState.setExpandedPosition(state)
        callLogItemLayout.setDetailData(listActionData)
    }

    fun getDetailAt(index: Int): ListActionData? {
        val item = this.getItem(index) ?: return null
        return item.listActionData
    }

    /**
     * Counts the selected items of the list, or the joiner's selected items while it is enabled.
     *
     * @param list the list of CallLogViewItem objects to be processed
     * @return the number of counted items
     */
    fun countVisibleItems(list: List<CallLogViewItem>): Int {
        val joiner = this.joiner
        val count: Int
        // While the joiner is enabled, its own selection size is returned and the list is not
        // looked at.
        if (joiner.isEnabled) {
            count = joiner.selectedItems.size
        } else {
            list.forEach(SelectionConsumer(joiner, 1))
            count = list.stream().filter(ItemFilter(23)).count().toInt()
        }
        return count
    }

    /**
     * Returns the selection state holder, creating it on first use.
     *
     * @return the SelectionStateHolder instance
     */
    fun getOrCreateState(): SelectionStateHolder {
        if (this.state == null) {
            val newState = SelectionStateHolder()
            // A new holder starts with updatedAt at 0.
            newState.updatedAt = 0L
            this.state = newState
        }
        return this.state!!
    }

    /**
     * Returns the CallLogViewItem at the specified index.
     *
     * @param index the index of the CallLogViewItem to return
     * @return the CallLogViewItem at the specified index, or null if the index is not valid
     */
    fun getItem(index: Int): CallLogViewItem? {
        if (!isValidIndex(index, this.displayList)) {
            return null
        }
        return displayList!![index]
    }

    /**
     * Stores the number picked in the multi-number dialog as the selected number of the expanded
     * row at [position] and rebinds that row's number list. A position with no item is ignored.
     */
    fun setMultiNumberPosition(layout: CallLogItemLayout, position: Int, numberIndex: Int) {
        val item = getItem(position) ?: return
        item.listActionData.matchResult.selectedIndex = numberIndex
        layout.setExpandMultiNumberLayout(item)
    }

    /**
     * Returns the number of items in the CallLogAdapterImpl.
     *
     * @return the number of items in the CallLogAdapterImpl
     */
    fun getItemCount(): Int {
        val displayList = this.displayList
        // Returns 0 for both a null and an empty list and logs in both cases.
        if (displayList != null && !displayList.isEmpty()) {
            return this.displayList!!.size
        }
        Logger2.debug("CallLogAdapterImpl", "getItemCount : 0, mDisplayList null")
        return 0
    }

    /**
     * Creates a CallLogItemViewHolder, reusing a view cached by the host when one is available.
     *
     * @param recyclerView the RecyclerView to which the CallLogItemViewHolder will be attached
     * @param callback the callback handed to the new CallLogItemViewHolder
     * @param tabViewHost the host that may hold a cached item view
     * @return the new CallLogItemViewHolder instance
     */
    fun createViewHolder(
        recyclerView: RecyclerView,
        callback: ItemCallback?,
        tabViewHost: TabViewHost?
    ): CallLogItemViewHolder {
        val cachedView: View?
        if (tabViewHost != null) {
            // A view cached by the host is reused instead of inflating a new one. The inflated
            // view gets the parent's layout params but is not attached, because RecyclerView
            // attaches holder views itself.
            cachedView = tabViewHost.getCachedView(2131559413)
            if (cachedView != null) {
                Logger2.debug("CallLogAdapterImpl", "view is not null")
            }
        } else {
            cachedView = null
        }
        val callLogItemViewHolder = CallLogItemViewHolder(
            cachedView ?: LayoutInflater.from(recyclerView.context).inflate(
                2131559413, recyclerView, false
            ),
            callback,
            listener
        )
        return callLogItemViewHolder
    }

    /**
     * Applies the selected value to every matching call log view item in the provided list.
     *
     * @param list the list of call log view items to apply the selection to
     * @param selected the boolean value to set the selection to
     */
    fun applySelectionToAll(list: List<CallLogViewItem>?, selected: Boolean) {
        val joiner = joiner
        // A null list does nothing.
        if (list != null) {
            list.stream()
                .filter(ItemFilter(22))
                .forEach(ContactDataConsumer(joiner, selected, 1))
        }
    }
}

// The list keeps pre-inflated rows; a row of the layout is taken from there when one is ready.
private fun TabViewHost.getCachedView(layoutId: Int): View? = findViewById2(layoutId)
