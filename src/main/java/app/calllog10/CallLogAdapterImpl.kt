package app.calllog10

import android.view.ViewGroup
import app.Logger2
import app.accessibility3.ItemClickCallback
import app.action.ListActionData
import app.bootstrap.ContactUtils
import app.calls.PhoneUtils
import app.common.util.AppUtils
import app.common.util.DataUsageUtils
import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem
import app.support.SupportUtils
import calllog.ui.CallLogAdapterListener
import calllog.ui.CallLogContextMenu
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import contactdetail2.CallbackAdapter
import app.regex.StringUtils
import app.calllog10.ItemHolder as CallHistoryActionMode

/**
 * Binds call log rows to CallLogItemLayout and keeps row selection and the single expanded item in
 * step with the data list. The expanded item is held in the imageRef of the lazily created
 * CallerRecord.
 */
class CallLogAdapterImpl {
    /**
     * Matched by exact string against each group's first call log number; matching rows are
     * disabled and dimmed to 40% opacity.
     */
    var blockedNumbers: List<String> = ArrayList()
    val selectionController: Lazy<CallerRecord> = DataUsageUtils.createLazy<CallerRecord>(
        { ProviderFactory(0).invoke() as CallerRecord }
    )
    var contextMenuListener: CallLogContextMenu? = null

    /** The list manager's name for the context menu listener (its touch helper). */
    var itemTouchHelper: CallLogContextMenu?
        get() = contextMenuListener
        set(value) {
            contextMenuListener = value
        }
    val textFormatter: Lazy<CallHistoryActionMode> = DataUsageUtils.createLazy(
        ProviderFactory(1)
    ) as Lazy<CallHistoryActionMode>
    var twoPane: Boolean = false
    var items: List<CallLogViewItem> = ArrayList()
    var expandedPosition = -1
    val selection = CallLogSelectionState()

    fun bindMultiNumberLayout(itemLayout: CallLogItemLayout, item: CallLogViewItem) {
        getSelectionController()
        // One number holder per row, which the row shows and its Call dials: numbers loaded (again) on the action
        // data are the row's; a row form that kept its numbers over a reload gives them to the action data.
        if (item.actionData.phoneNumberHolder.phoneNumbers.isNotEmpty() || item.listActionData.matchResult.phoneNumbers.isEmpty()) {
            item.listActionData.matchResult = item.actionData.phoneNumberHolder
        } else {
            item.actionData.phoneNumberHolder = item.listActionData.matchResult
        }
        itemLayout.setExpandMultiNumberLayout(item)
    }

    /**
     * Keeps imageRef pointing at the one expanded item. If the expand info cannot be bound, the
     * item collapses and releases imageRef if it held it. While another item holds imageRef, this
     * item takes it only when expanded. Otherwise imageRef follows this item's expanded state.
     */
    fun updateExpandedItem(
        itemLayout: CallLogItemLayout,
        item: CallLogViewItem,
        isItemUpdate: Boolean
    ) {
        val caller = getSelectionController()
        val listener = CallbackAdapter(6, this)
        if (!itemLayout.bindExpandInfo(item, isItemUpdate, listener)) {
            item.isBlocked = false
            if (item == caller.imageRef) {
                caller.imageRef = null
            }
        } else if (caller.imageRef != null && item != caller.imageRef) {
            if (item.isBlocked) {
                caller.imageRef = item
            }
        } else {
            caller.imageRef = if (item.isBlocked) item else null
        }
        bindSubText(itemLayout, item)
    }

    fun bindExpandViewPhoto(itemLayout: CallLogItemLayout, item: CallLogViewItem) {
        getSelectionController()
        itemLayout.setExpandViewPhoto(item)
    }

    /**
     * Checks run in priority order and each branch returns. The order is: expanded items with
     * hidden sub text, expanded phishing or fake calls, query highlighting, played state, then
     * plain primary-colour text.
     */
    fun bindSubText(layout: CallLogItemLayout, item: CallLogViewItem) {
        if (item.isBlocked) {
            if (item.isFavorite) {
                layout.setSubTextBadge("")
                layout.setSubTextWithColor(item.secondaryTextColor, "")
                return
            }
            val data = item.actionData
            if (data.phishingLevel > 0 || data.isFakeCall) {
                layout.setSubTextBadge("")
                val subCharSequence = item.subText
                layout.setSubTextWithColor(item.secondaryTextColor, subCharSequence)
                layout.setSubTextBold(true)
                return
            }
        }
        if (item.highlightsSubText) {
            layout.setSubTextBadge(null)
            val subCharSequence = item.subText
            layout.setSubTextWithColor(item.primaryTextColor, subCharSequence)
            val target = layout.getTextViewSub()
            val source = item.subText
            selection.setHighlightedText(target, source)
            layout.setSubTextBold(false)
            return
        }
        if (item.isGroupedCall) {
            // The item's read flag marks it played. Only an
            // unplayed item gets its sub text set again with query highlighting.
            if (item.isRead) {
                layout.markVoicemailPlayed()
                return
            } else {
                layout.markVoicemailUnplayed()
                val tv = layout.getTextViewSub()
                var subCharSequence: CharSequence? = item.subText
                val formatter = textFormatter.value
                val highlighter = formatter.highlighter
                // Without a highlighter or sub text, the raw value is set, which may be null.
                if (highlighter != null && subCharSequence != null) {
                    subCharSequence = highlighter.highlight(
                        subCharSequence,
                        subCharSequence.toString()
                    )
                }
                tv.setText(subCharSequence)
                return
            }
        }
        layout.setSubTextBadge(null)
        val subCharSequence = item.subText
        layout.setSubTextWithColor(item.primaryTextColor, subCharSequence)
        layout.setSubTextBold(false)
    }

    /**
     * Rebinds every part of the row. isSelected and isBlocked (the expand state) are recomputed here, so values set
     * on the item before binding are overwritten.
     */
    fun bindItemLayout(itemLayout: CallLogItemLayout, item: CallLogViewItem) {
        val groupData = item.callLogGroup
        val selection = selection
        // In number selection mode an item counts as selected only when all of its
        // numbers are selected and usable
        val selected = when {
            selection.allSelected && selection.selectedIds.contains(item.callLogId) -> {
                true
            }

            !selection.selectionMode -> {
                false
            }

            // An empty member list counts as selected, since all() is true for an empty
            // collection. A member number that is neither callable nor a valid email keeps the row
            // unselected even when it is in the set.
            item.hasCallRecords() -> {
                groupData.firstCallLog.groupCallLogList.filterIsInstance<BaseCallLog>().all { member ->
                    selection.selectedNumbers.contains(
                        CallLogSelectionState.normalizeNumber(member.number, member.e164Number)
                    ) &&
                            (PhoneUtils.isCallableNumber(member.number) || ContactUtils.isValidEmail(member.number))
                }
            }

            else -> {
                val phoneNumber: String = item.listActionData.phoneNumber ?: ""

                selection.selectedNumbers.contains(
                    CallLogSelectionState.normalizeNumber(
                        phoneNumber,
                        item.listActionData.actionData.e164Number
                    )
                ) && (PhoneUtils.isCallableNumber(phoneNumber) || ContactUtils.isValidEmail(
                    phoneNumber
                ))
            }
        }
        item.isMarked = selected
        itemLayout.setIsTwoPane(twoPane)
        itemLayout.setCountText(item.getGroupingCount())
        if (item.isEmergencyNumber) {
            // Resolved once from the first emergency row's context and kept in a static field; -1
            // means not read yet.
            if (CallLogItemLayout.unusedCachedColor == -1) {
                CallLogItemLayout.unusedCachedColor = itemLayout.context.getColor(
                    R.color.call_history_emergency_number_icon_color
                )
            }
            itemLayout.setMainTextColor(CallLogItemLayout.unusedCachedColor)
        } else {
            itemLayout.setMainTextDefaultColor(twoPane)
        }
        selection.setHighlightedText(itemLayout.getTextViewMain(), item.mainText)
        itemLayout.primaryLayout.setTagIconVisibility(item.isEncrypted)
        val copyFrom = getSelectionController().imageRef
        // A regrouped row inherits the expanded state when its member rows include the expanded
        // item's row id. Every other row is collapsed here.
        if (copyFrom != null && item.items.contains(copyFrom.timestamp)) {
            // Take over the number selection, icons and block state of the expanded item
            val listActionData = item.listActionData
            val holder = getSelectionController().imageRef!!.listActionData.matchResult
            val iconsCopyTo = listActionData.sortedEntries
            listActionData.matchResult = holder
            // The source icons are copied before the target list is cleared, because both are the
            // same list when this item is the expanded item itself. Clearing first would lose
            // them.
            val copiedIcons = getSelectionController().imageRef?.listActionData?.sortedEntries?.value
                ?.let { ArrayList(it) } ?: emptyList()
            iconsCopyTo.value.clear()
            iconsCopyTo.value.addAll(copiedIcons)
            listActionData.isBlockState =
                getSelectionController().imageRef!!.listActionData.isBlockState
            item.isBlocked = true
        } else {
            item.isBlocked = false
        }
        itemLayout.setTypeIcon(item.typeIcon)
        itemLayout.setTypeIconContentDescription(item.detailText)
        itemLayout.setTypeIconTint(item.missedType)
        updateExpandedItem(itemLayout, item, true)
        bindExpandViewPhoto(itemLayout, item)
        bindMultiNumberLayout(itemLayout, item)
        bindSubText(itemLayout, item)
        itemLayout.setTimeTextColorByMissedType(item.missedType)
        itemLayout.setTimeText(item.timeText, item.emptyText)
        itemLayout.setTimeTextFontWeightForMissedCalls(item.missedType)
        itemLayout.setSubIcon(item.primaryPair)
        itemLayout.setPrefixSubIcon(item.primaryIndex)
        itemLayout.setLogTypeIcon(item.logTypeIcon)
        itemLayout.setThirdIcon(item.thirdIcon)
        // Checkboxes show in selection mode or select-all. Otherwise they are unchecked and
        // hidden, and the view is touched only when the box is currently visible.
        if (selection.allSelected || selection.selectionMode) {
            itemLayout.setCheckBoxVisible(true)
            itemLayout.setCheckedState(item.isMarked, true)
        } else if (itemLayout.isCheckBoxVisible) {
            itemLayout.setCheckedState(false, false)
            itemLayout.setCheckBoxVisible(false)
        }
        itemLayout.setGalsaLioIcon(item.secondaryIndex)
        itemLayout.setCallAssistIcon(item.typeIndex)
        itemLayout.setAnsweringMessageIcon(item.answeringMessageIcon)
        itemLayout.setExtraLabel(item.ecidIndex, item.tempText)
        itemLayout.setExtraBadge(item.rowCount, item.placeholderText)
        itemLayout.setCallNoteIcon(item.slotIndex)
        itemLayout.setDualNumberIcon(item.dualNumberIcon)
        itemLayout.setDualNumberText(item.dualNumberText)
        itemLayout.setSwitchedCallLogTypeIcon(item.switchedCallLogTypeIcon)
        itemLayout.setExtraIcon(item.badgeIndex, item.spamRank)
        itemLayout.invalidateExpandLayout()
        itemLayout.setExtraTypeText(item.body)
        itemLayout.setSatelliteIcon(item.satelliteIcon)
        itemLayout.setValidationIconVisibility(item.viewState)

        val isBlocked = blockedNumbers.contains(groupData.firstCallLog.number)
        itemLayout.clickContainer.isEnabled = !isBlocked
        itemLayout.clickContainer.alpha = if (isBlocked) 0.4f else 1.0f
        itemLayout.setPhishingIcons(item.phishingPrimaryIcon, item.phishingSecondaryIcon)
        val data = item.listActionData
        itemLayout.setScamIconVisible(
            item.primaryTextColor,
            data.isValidOnDeviceScam || data.isFakeCall
        )
    }

    /**
     * Replaces the item at viewItemIndex only when the old item equals the new one. An
     * out-of-range index is ignored without touching isPinned. A mismatch logs an error and sets
     * isPinned to false.
     */
    fun updateItem(
        newItem: CallLogViewItem,
        viewItemIndex: Int,
        viewItems: MutableList<CallLogViewItem>
    ) {
        if (!isValidIndex(viewItemIndex, viewItems)) {
            return
        }

        val oldItem = viewItems.get(viewItemIndex)
        if (oldItem != newItem) {
            newItem.isPinned = false
            Logger2.E(TAG, "fail to update : different item")
            return
        }

        newItem.isPinned = true
        val selectedIds = selection.selectedIds
        // Swapping the id keeps a selected row selected when the new item carries a different row
        // id.
        if (newItem.isMarked) {
            selectedIds.remove(java.lang.Long.valueOf(oldItem.callLogId))
            selectedIds.add(java.lang.Long.valueOf(newItem.callLogId))
        }
        viewItems.set(viewItemIndex, newItem)
    }

    /**
     * Switches the active number of a multi-number row to numberIndex and rebinds its layout. An
     * invalid itemIndex is ignored; numberIndex is passed on unchecked.
     */
    fun onMultiNumberAction(view: CallLogItemLayout, itemIndex: Int, numberIndex: Int) {
        val callViewItems = items
        if (!isValidIndex(itemIndex, callViewItems)) return

        val viewItem: CallLogViewItem = callViewItems.get(itemIndex)
        getSelectionController()

        val actionData: app.dialer.types.ListActionData = viewItem.listActionData
        actionData.phoneNumberHolder.selectIndex(numberIndex)
        view.multiNumberLayout?.bindActionData(actionData)
    }

    fun getInfoAt(position: Int): ListActionData? {
        val viewItem = getItemAt(position)
        if (viewItem != null) {
            return viewItem.actionData
        }
        return null
    }

    /**
     * In number selection mode this counts distinct normalized numbers, not rows. Otherwise each
     * item's isSelected is first re-synced from selectedIds, so this call also updates the items.
     */
    fun countSelectedItems(viewItems: List<CallLogViewItem>): Int {
        val selection = selection
        if (selection.selectionMode) {
            return selection.selectedNumbers.size
        }

        for (viewItem in viewItems) {
            viewItem.isMarked = selection.selectedIds.contains(viewItem.callLogId)
        }

        if (viewItems.isEmpty()) {
            return 0
        }

        var count = 0
        for (viewItem in viewItems) {
            if (viewItem.isMarked) {
                count += 1
                // Guards against Int wrap-around past Int.MAX_VALUE.
                if (count < 0) {
                    SupportUtils.throwCountOverflow()
                }
            }
        }

        return count
    }

    fun getSelectionController(): CallerRecord {
        return selectionController.value
    }

    fun getItemAt(position: Int): CallLogViewItem? {
        if (!isValidIndex(position, items)) {
            return null
        }
        return items.get(position)
    }

    fun getItemCount(): Int {
        if (items.isEmpty()) {
            Logger2.p(TAG, "getItemCount : 0")
            return 0
        }

        return items.size
    }

    /**
     * Uses a view pre-inflated by listViewManager when one is ready, else inflates
     * list_item_call_log against parent.
     */
    fun createViewHolder(
        parent: ViewGroup,
        clickListener: ItemClickCallback,
        listViewManager: CallLogAdapterListener?
    ): CallLogViewHolder {
        val view = if (listViewManager != null) {
            val asyncInflated = listViewManager.getPreInflatedView(R.layout.list_item_call_log)
            if (asyncInflated != null) {
                Logger2.p(TAG, "get view from async layout interface")
                asyncInflated
            } else {
                StringUtils.inflate(parent, R.layout.list_item_call_log, parent, false)
            }
        } else {
            StringUtils.inflate(parent, R.layout.list_item_call_log, parent, false)
        }

        return CallLogViewHolder(view, clickListener, contextMenuListener)
    }

    /**
     * Only call log rows are changed. Deselecting also clears the ids of any other rows, so
     * selectedIds ends empty; selectedNumbers is left as is.
     */
    fun setAllSelected(items: List<CallLogViewItem>, select: Boolean) {
        val selectionState = selection
        val selectedIds = selectionState.selectedIds

        val items = items.filter { it.isCallLog() }

        for (item in items) {
            item.isMarked = select
            if (select) {
                selectedIds.add(item.callLogId)
            } else {
                selectedIds.remove(item.callLogId)
            }
        }

        if (!select) {
            selectedIds.clear()
        }
    }

    companion object {
        private const val TAG = "CallLogAdapterImpl"

        /**
         * Returns the index of the first item whose extraPayload holds memberRow, or -1 if none
         * does.
         */
        @JvmStatic
        fun indexOfItemContaining(
            memberRow: Long,
            items: List<CallLogViewItem>
        ): Int {
            val viewItem = items.firstOrNull { it.items.contains(memberRow) }
            return viewItem?.let { items.indexOf(it) } ?: -1
        }

        @JvmStatic
        fun isValidIndex(index: Int, items: List<*>): Boolean {
            return index >= 0 && index < items.size
        }
    }
}

/** The text formatter's query highlighter (ProviderFactory kind 1 holds it; null until one is set). */
private val CallHistoryActionMode.highlighter get() = item

/** The row's number is an emergency number (CallLogHelper.bindCallLogRow sets isEmergency). */
private val CallLogViewItem.isEmergencyNumber: Boolean get() = isEmergency

/**
 * The row is a missed call: CallLogHelper.bindCallLogRow writes `callType == 3` into isExpanded,
 * the flag the type-icon tint and the time text colour / weight read.
 */
private val CallLogViewItem.missedType: Boolean get() = isExpanded

/** The emergency-number text colour, read once from the first emergency row and shared (-1 until read). */
private var emergencyNumberColor = -1
private var CallLogItemLayout.Companion.unusedCachedColor: Int
    get() = emergencyNumberColor
    set(value) { emergencyNumberColor = value }

/*
 * The row's number choice of a multi-number row (the row path's matchResult) and picking one of
 * its numbers, which the multi-number layout then shows as chosen.
 */
private val app.dialer.types.ListActionData.phoneNumberHolder: app.helper.StartActivityHelper get() = matchResult
private fun app.helper.StartActivityHelper.selectIndex(index: Int) { selectedIndex = index }

/*
 * Row values under the names this adapter binds them by, as calllog3.CallLogHelper (and its
 * variants) write them:
 * - highlightsSubText = isCompleted: the rows whose sub text is the AI answer summary, a labeled
 *   call or the answer-memo number; the sibling calllog8 adapter highlights the sub text of the
 *   same rows;
 * - logTypeIcon = carrierIcon (the HD / roaming icon by log and call type);
 * - answeringMessageIcon = secRecordType, the first record's attachment icon (the Japanese
 *   variant's answering-message icon for an AnswerMemo record);
 * - switchedCallLogTypeIcon = screeningIcon, the icon of the call type the call was switched to
 *   (1850 AI answer, 1800 AI recording);
 * - the phishing icon (setPhishingIcons(drawable, line)) = the WhoWho scam icon on the line its
 *   badge type names (1 primary, 2 secondary, 0 none).
 */
private val CallLogViewItem.highlightsSubText: Boolean get() = isCompleted
private val CallLogViewItem.logTypeIcon: Int get() = carrierIcon
private val CallLogViewItem.answeringMessageIcon: Int get() = secRecordType
private val CallLogViewItem.switchedCallLogTypeIcon: Int get() = screeningIcon
private val CallLogViewItem.phishingPrimaryIcon: Int get() = scamIconRes
private val CallLogViewItem.phishingSecondaryIcon: Int get() = scamBadgeType
