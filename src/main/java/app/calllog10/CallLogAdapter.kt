/*
 * Feeds a RecyclerView with date headers, call log rows, an optional tip row and a bottom padding
 * footer. It reads from visibleItems and callLogs, or from searchResults while searching, and the
 * rows themselves come through controller. When a tip row sits at index 0 of the displayed list,
 * each display position is one more than its data position, and most position-based methods
 * convert between the two. Binding a call log row can start background work: a details load for
 * rows not yet fetched, a block-state lookup for expanded rows, and paging up to 250 more call
 * logs into visibleItems when the last row binds. The selection and expansion state lives in
 * controller, while selectedPosition and selectedCallLogId track the highlighted row.
 */
package app.calllog10

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.lifecycle.b1_2
import app.common.DeviceSpec
import app.Logger2
import app.accessibility3.SimpleViewHolder
import app.calllog.util.AppUtils
import app.calllog7.CallLogActionCallback
import app.calllog7.CallLogListCallback
import app.calllog7.CallLogPostLoadCallback
import app.calltimer.CallLogSectionIndexer
import app.calllog4.CallLogGroup
import app.calllog10.BlockStateLookup as BackgroundTask
import app.dialer.data.CallLogItemType as CallLogItemKind
import app.calllog4.CallLogViewItem
import app.dispatch2.DispatchAction
import app.dispatch2.DispatchLambda
import app.factory3.CallLogController
import app.settings.SettingModel
import calllog.ui.CallLogListViewManager
import calllog.ui.CallLogTipType
import calllog.ui.SearchBridge
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import dateformat.CallDateFormatter
import app.text.DebugLog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Adapter for the call log list: date headers, call log rows, an optional tip row
 * on top and a bottom padding footer.
 */
class CallLogAdapter(
    val activity: Activity,
    val host: CallLogListViewManager,
    val otherHost: CallLogListViewManager
) : RecyclerView.Adapter<ViewHolder>(), SectionIndexer {
    /**
     * The SectionIndexer overrides delegate here and return -1 or null while this is unset.
     */
    var sectionIndexer: CallLogSectionIndexer? = null
    /**
     * While false, onBindViewHolder starts a details load for each call log row it binds that is
     * not isPinned.
     */
    var detailsFetched = false
    /**
     * Must be set before addTip runs or a tip holder is created; both read it, and a lateinit read
     * before assignment throws.
     */
    lateinit var tipListener : SearchBridge
    /**
     * Set by setPaused; while true, updateTipType records a new type but never adds a tip row.
     */
    var tipsSuppressed = false
    /**
     * Switches currentList and currentDisplayList to searchResults and makes toDataPosition return
     * its input unchanged.
     */
    var searching = false
    /**
     * Applied only to the first date header (display position 0, or 1 behind a tip row); every
     * other header gets a top padding of 0.
     */
    var headerPaddingTop = 0
    /**
     * The footer row's height is footerBaseHeight plus footerExtraHeight, set in onBindViewHolder.
     */
    var footerBaseHeight = 0
    var footerExtraHeight = 0
    // Whether the floating satellite-mode cue is drawn over the top of the list. Its height reaches
    // the adapter as the first header's top padding (setSatModeCueHeight / LayoutChangeHandler 0).
    private var satModeCueOn = false
    /**
     * The rows shown when not searching. addTip and updateTipType put a tip row at index 0 or
     * remove it, and paging appends to the end.
     */
    val visibleItems = ArrayList<CallLogViewItem>()
    /**
     * The full loaded list used for lookups, counting and selection; addTip never touches it, so
     * it holds no tip row.
     */
    var callLogs = ArrayList<CallLogViewItem>()
    val searchResults = ArrayList<CallLogViewItem>()
    val controller =
        CallLogAdapterImpl()
    /**
     * Shown in the first date header; an empty string hides that header's filter text.
     */
    var filterText = ""
    var tipType = CallLogTipType.HIDE
    /**
     * After notifySelectedChanged or updateSelectedPosition this holds the selected item's
     * timestamp, not its callLogId; -1 means nothing is selected.
     */
    var selectedCallLogId = -1L
    /**
     * A display position (tip row included), -1 when nothing is selected.
     */
    var selectedPosition = -1

    init {
        // getItemId returns each row's callLogId, so holders stay matched to their rows across
        // notifyDataSetChanged calls.
        setHasStableIds(true)
    }

    /**
     * Resets isPinned (row details already refreshed) on both lists, so rows bound later, including
     * those paged in from callLogs, load their details again.
     */
    fun collapseAll() {
        for (callLogItem in visibleItems) {
            callLogItem.isPinned = false
        }
        for (callLogItem in callLogs) {
            callLogItem.isPinned = false
        }
    }

    /**
     * Drops every row, shown or paged, so the list is empty until the next load fills it; search
     * results are left alone.
     */
    fun clearItems() {
        visibleItems.clear()
        callLogs.clear()
        notifyDataSetChanged()
    }

    /**
     * Searches callLogs only, so a row that exists only in searchResults is not found and null is
     * returned.
     */
    fun findItemById(id: Long): CallLogViewItem? {
        val idx = CallLogAdapterImpl.indexOfItemContaining(id, callLogs)
        return if (idx != -1) {
            callLogs[idx]
        } else {
            null
        }
    }

    fun currentList(): List<CallLogViewItem> {
        if (searching) return searchResults
        return callLogs
    }

    /**
     * Counts only entries whose isCallLog is true, so date headers and tips are excluded; for
     * example [header, log, log, header, log] gives 3.
     */
    fun countCallLogGroups(): Int {
        val items = currentList()
        var count = 0
        if (items.isEmpty()) return 0
        for (item in items) {
            if (item.isCallLog()) {
                count++
            }
        }
        return count
    }

    fun getSelectedIds(): HashSet<Long> =
        controller.selection.selectedIds

    /** Whether the list is in selection (action) mode, the selection state's flag. */
    val isSelectionMode: Boolean
        get() = controller.selection.selectionMode


    /**
     * Subtracts one only when a tip row leads and no search is running. For example, with a tip
     * row display position 3 becomes data index 2.
     */
    fun toDataPosition(position: Int): Int {
        if (!hasHeader() || searching) return position
        return position - 1
    }

    /**
     * Unlike currentList, this returns visibleItems, which can begin with the tip row.
     */
    fun currentDisplayList(): ArrayList<CallLogViewItem> {
        if (searching) return searchResults
        return visibleItems
    }

    /**
     * Here "header" means the tip row, not a date header: the result is true only when the first
     * displayed item has isTip set.
     */
    fun hasHeader(): Boolean {
        return if (currentDisplayList().isNotEmpty()) {
            currentDisplayList()[0].isTip
        } else false
    }

    /**
     * Looks up the stored id in currentList and replaces it with that item's timestamp. It then
     * adds one for a tip row to get a display position; for example, data index 4 behind a tip
     * gives selectedPosition 5. When nothing is found, the position becomes -1 and
     * selectedCallLogId is kept.
     */
    fun updateSelectedPosition() {
        val selectedId = selectedCallLogId
        val items = currentList()
        val index = CallLogAdapterImpl.indexOfItemContaining(selectedId, items)
        val flag = index != -1
        if (flag) {
            selectedCallLogId =
                currentList()[index].timestamp
            var i = index
            if (hasHeader()) {
                i = index + 1
            }
            selectedPosition = i
        } else {
            selectedPosition = index
        }
    }

    /**
     * Returns the selection state's allSelected flag; while it is true, tip rows are dimmed to 0.4
     * and their buttons stop taking clicks.
     */
    fun isSelectionCleared(): Boolean =
        controller.selection.allSelected


    /**
     * Both displayed positions must map to valid data indices. The end is exclusive: with a tip
     * row, positions 2..5 become data 1..4 and only items 1, 2 and 3 are checked for isMarked.
     */
    fun hasFlaggedInRange(startPos: Int, endPos: Int): Boolean {
        val dataStart = toDataPosition(startPos)
        val dataEnd = toDataPosition(endPos)
        val items = currentList()
        return if (dataStart in items.indices && dataEnd in items.indices) {
            items.drop(dataStart).take(dataEnd - dataStart).any { it.isMarked }
        } else {
            false
        }
    }

    /**
     * Rebinds the footer only when the footer or the last real row is on screen; a footer that is
     * off screen picks up its height on its next normal bind.
     */
    fun refreshFooter() {
        val footerIndex = itemCount - 1
        val lastItemIndex = itemCount - 2
        if (host.isPositionVisible(footerIndex) || host.isPositionVisible(lastItemIndex)) {
            host.notifyItemChanged(footerIndex)
        }
    }

    /**
     * An invalid data index does nothing. A valid one records the row's timestamp as
     * selectedCallLogId and rebinds that display position.
     */
    fun notifySelectedChanged() {
        // selectedPosition is usually displayed position
        val rawIdx = toDataPosition(selectedPosition)
        val items = currentList()
        if (CallLogAdapterImpl.isValidIndex(rawIdx, items)) {
            val item = items[rawIdx]
            selectedCallLogId = item.timestamp
            host.notifyItemChanged(selectedPosition)
        }
    }

    /**
     * For example, with a tip row selectPosition(3) checks data index 2; if that index is valid
     * selectedPosition becomes 3, and otherwise both selection fields reset to -1. The previous
     * row is rebound only when the position changed and it still maps to a valid item.
     * notifySelectedChanged then rebinds the new one.
     */
    fun selectPosition(position: Int) {
        val dataPos = if (hasHeader()) position - 1 else position
        val oldPos = selectedPosition
        val items = currentList()

        val isValid = CallLogAdapterImpl.isValidIndex(dataPos, items)

        if (isValid) {
            selectedPosition = position
        } else {
            selectedPosition = -1
            selectedCallLogId = -1L
        }

        val oldDataPos = if (hasHeader()) oldPos - 1 else oldPos

        if (oldPos != selectedPosition && CallLogAdapterImpl.isValidIndex(oldDataPos, currentList())) {
            host.notifyItemChanged(oldPos)
        }
        notifySelectedChanged()
    }

    /**
     * Pausing hides the tip row. Resuming clears isPinned on every row and rebinds everything, so
     * the bound rows load their details again.
     */
    fun setPaused(value: Boolean) {
        tipsSuppressed = value
        if (value) {
            updateTipType(CallLogTipType.HIDE)
        } else {
            collapseAll()
            notifyDataSetChanged()
        }
    }

    /**
     * Repeating the current type is a no-op. HIDE removes a leading tip row and moves
     * selectedPosition up by one to match. Any other type adds a tip only while tips are not
     * suppressed; types that tipTypeToId maps to 0 are ignored by addTip, but the list is still
     * rebound.
     */
    fun updateTipType(type: CallLogTipType) {
        if (tipType != type) {
            tipType = type
            if (type == CallLogTipType.HIDE || tipsSuppressed) {
                if (hasHeader() && tipType == CallLogTipType.HIDE) {
                    visibleItems.removeAt(0)
                    if (selectedPosition != -1) {
                        selectedPosition--
                    }
                    notifyDataSetChanged()
                }
            } else {
                addTip(tipTypeToId(type))
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Uses flagW as the row's isBlocked value, which onBindViewHolder reads as "expanded", and
     * sets expandedPosition to the position or -1. Without a layout, the row is rebound through
     * onBindViewHolder. With a layout, the layout is updated in place: flagC false invalidates the
     * expand layout, and flagW false pushes the collapsed action data.
     */
    fun setExpandedItem(
        layout: CallLogItemLayout?,
        position: Int,
        flagW: Boolean,
        flagB: Boolean,
        flagC: Boolean
    ) {

        if (CallLogAdapterImpl.isValidIndex(position, controller.items)) {
            val item = visibleItems[position]
            item.isBlocked = flagW
            controller.expandedPosition = if (flagW) position else -1
            if (layout == null) {
                host.notifyItemChanged(position)
            } else {
                applyLayoutFlags(layout, position)
                controller.updateExpandedItem(layout, item, flagB)
                controller.bindExpandViewPhoto(layout, item)
                controller.bindMultiNumberLayout(layout, item)
                if (!flagC) {
                    layout.invalidateExpandLayout()
                }
                if (!flagW) {
                    layout.setListActionDataForExpand(item.listActionData)
                }
            }
        }
    }

    /**
     * Outside search, selection always covers callLogs. During search, selecting all covers
     * searchResults only, while deselecting clears the whole of callLogs.
     */
    fun setAllSelected(selected: Boolean) {
        if (!searching) {
            controller.setAllSelected(callLogs, selected)
        } else if (!selected) {
            controller.setAllSelected(callLogs, false)
        } else {
            controller.setAllSelected(
                searchResults,
                true
            )
        }
    }

    /**
     * Converts the display position to a data index; a position outside currentList is ignored.
     */
    fun setItemChecked(pos: Int, checked: Boolean) {
        val dataPos = toDataPosition(pos)
        val currentList = currentList()
        if (CallLogAdapterImpl.isValidIndex(dataPos, currentList)) {
            val item = currentList[dataPos]
            controller.selection.setItemSelected(item, checked)
        }
    }

    /**
     * Marks the floating satellite-mode cue as shown over the list. The first date header is
     * refreshed so it is rebound with the current top padding.
     */
    fun setSatModeCueEnabled(enabled: Boolean) {
        if (satModeCueOn != enabled) {
            satModeCueOn = enabled
            val index = if (hasHeader()) 1 else 0
            if (host.isPositionVisible(index)) {
                host.notifyItemChanged(index)
            }
        }
    }

    fun isSatModeCueEnabled(): Boolean = satModeCueOn

    /**
     * The cue's current height, 0 once it is hidden. The first date header is pushed down by it,
     * the same padding the cue's layout listener (LayoutChangeHandler kind 0) sets on later
     * height changes.
     */
    fun setSatModeCueHeight(height: Int) {
        setHeaderPadding(height)
    }

    /**
     * The first date header sits at display position 1 behind a tip row, otherwise at 0. It is
     * rebound only when visible; a header bound later reads headerPaddingTop anyway.
     */
    fun setHeaderPadding(padding: Int) {
        if (headerPaddingTop != padding) {
            headerPaddingTop = padding
            val index = if (hasHeader()) 1 else 0
            if (host.isPositionVisible(index)) {
                host.notifyItemChanged(index)
            }
        }
    }

    /**
     * Accepts only TIP_AD and the ids tipTypeToId gives for SMART_TIP, SCAM_DETECTION_TIP,
     * CALL_SCREENING_TIP and DIRECT_VM_TIP; any other id, 0 included, adds nothing.
     */
    fun addTip(id: Long) {
        if (id == TIP_AD || tipTypeToId(CallLogTipType.SMART_TIP) == id || tipTypeToId(CallLogTipType.SCAM_DETECTION_TIP) == id || tipTypeToId(
                CallLogTipType.CALL_SCREENING_TIP) == id || tipTypeToId(CallLogTipType.DIRECT_VM_TIP) == id
        ) {
            val tip = CallLogViewItem(
                CallLogGroup(false, false)
            )
            tip.callLogId = id
            // rcsState is reached by casting tipListener.wrapped and its a field; an object of
            // another type makes the cast throw ClassCastException.
            val rcsState = ((tipListener.wrapped as b1_2).a as CallLogController)
                .getListImpl().injectData.rcsState
            // The !! throws when rcsState holds no context.
            val context = rcsState.appContext!!
            tip.subText = context.getString(R.string.turn_on)
            // itemType is read after callLogId is set. The branch it picks sets mainText, and the
            // unread voicemail kind also replaces the "turn on" sub text.
            if (CallLogItemKind.SMART_TIP == tip.itemType) {
                tip.mainText =
                    context.getString(R.string.caller_id_spam_protection_description)
            } else if (CallLogItemKind.SCAM_DETECTION_TIP == tip.itemType) {
                tip.mainText =
                    context.getString(R.string.scam_detection_description)
            } else if (CallLogItemKind.CALL_SCREENING_TIP == tip.itemType) {
                tip.mainText =
                    rcsState.getScreeningTip()
            } else if (CallLogItemKind.DIRECT_VM_TIP == tip.itemType) {
                tip.mainText = if (rcsState.supportsRallaTor) {
                    context.getString(R.string.direct_vw_tip_tablet_description)
                } else {
                    context.getString(R.string.direct_vw_tip_phone_description)
                }
            } else if (CallLogItemKind.DIRECT_VM_UNREAD_TIP == tip.itemType) {
                tip.mainText =
                    context.getString(R.string.direct_vw_unread_tip_tablet_description)
                tip.subText = context.getString(R.string.check_now)
            }
            // An existing tip row is replaced in place, so positions do not move. Inserting a new
            // one shifts every row down by one, so selectedPosition follows.
            val hasHeader = hasHeader()
            if (hasHeader) {
                visibleItems[0] = tip
            } else {
                visibleItems.add(
                    0,
                    tip
                )
                if (selectedPosition != -1) {
                    selectedPosition++
                }
            }
        }
    }

    // One extra row for the bottom padding footer.
    override fun getItemCount(): Int {
        // An empty list stays at 0 so no lone footer is shown; for example, 10 rows give 11.
        var count = controller.getItemCount()
        if (count != 0) {
            count += 1
        }
        return count
    }

    /** Rebinds the bottom padding footer (the last row) after footerExtraHeight changed. */
    fun notifyFooterChanged() {
        val count = itemCount
        if (count > 0) {
            notifyItemChanged(count - 1)
        }
    }

    /**
     * Positions for which getItemAt returns null, such as ones without an item, report -1.
     */
    override fun getItemId(position: Int): Long {
        val item = controller.getItemAt(position)
        return item?.callLogId ?: -1L
    }

    // View types: 1 date header, 2 call log row, 3 tip, 4 bottom padding footer.
    override fun getItemViewType(position: Int): Int {
        // The last position is checked first, so it is always the footer (type 4) whatever
        // getItemAt returns there; a null item falls back to a call log row.
        if (position == itemCount - 1) return 4
        val item = controller.getItemAt(position)
        return if (item != null) {
            if (item.isHeader()) {
                1
            } else if (item.isTip) {
                3
            } else {
                2
            }
        } else 2
    }

    /**
     * The three SectionIndexer methods only forward to sectionIndexer.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        return sectionIndexer?.getPositionForSection(sectionIndex) ?: -1
    }

    override fun getSectionForPosition(position: Int): Int {
        return sectionIndexer?.getSectionForPosition(position) ?: -1
    }

    override fun getSections(): Array<Any>? {
        return sectionIndexer?.getSections()
    }

    override fun onBindViewHolder(
        baseHolder: ViewHolder,
        position: Int
    ) {
        // Assigning layoutParams back after changing the height is what makes the view apply the
        // new footer height.
        val isBottomSpace = baseHolder.itemViewType == 4
        if (isBottomSpace) {
            val simpleViewHolder = baseHolder as SimpleViewHolder
            val view =
                simpleViewHolder.itemView
            val lp = view.layoutParams
            lp.height = footerBaseHeight + footerExtraHeight
            view.layoutParams = lp
            return
        }
        // A position without an item binds nothing.
        val item = controller.getItemAt(position) ?: return
        val group = item.callLogGroup
        val viewType = baseHolder.itemViewType

        // Tip row: the start button reads "<sub text>, <button string>" to accessibility services,
        // and the close button is hidden only for the unread voicemail tip.
        if (viewType == 3) {
            val holder = baseHolder as CallLogTipHolder
            holder.tipDescription.text = item.mainText

            val subText = item.subText
            val view = holder.startButton
            view.text = subText
            val sb = StringBuilder()
            sb.append(subText)
            sb.append(", ")
            val context = view.context
            sb.append(context.getString(R.string.button))
            view.contentDescription = sb.toString()

            val isUnreadVmTip =
                (CallLogItemKind.DIRECT_VM_UNREAD_TIP == item.itemType)

            val view2 = holder.closeButton
            view2.visibility = if (isUnreadVmTip) View.GONE else View.VISIBLE

            // Alpha and scale are reset to 1 so values left on a reused holder do not carry over
            // into this bind.
            val view4 = holder.tipLayout
            view4.alpha = 1.0f
            view4.scaleX = 1.0f
            view4.scaleY = 1.0f

            // While allSelected is set, both buttons stop taking clicks and the tip is drawn at
            // 0.4 alpha.
            val isSelectionCleared = isSelectionCleared()
            val clickable = !isSelectionCleared
            view.isClickable = clickable
            view2.isClickable = clickable
            view.alpha = if (!isSelectionCleared) 1.0f else 0.4f
            view2.alpha = if (!isSelectionCleared) 1.0f else 0.4f
            baseHolder.itemView.alpha = if (isSelectionCleared) 0.4f else 1.0f
            return
        }

        // Date header: only the first header shows filterText and receives headerPaddingTop. Every
        // other header is given 0 top padding, so a reused holder drops padding it got earlier.
        if (viewType == 1) {
            val holder = baseHolder as CallLogHeaderHolder
            val view =
                holder.itemView
            val textView =
                holder.filterText
            val dateStr = CallDateFormatter.formatDate(item.date)
            holder.headerText.text = dateStr

            val isHeaderView =  position == 0 || hasHeader() && position == 1
            if (isHeaderView) {
                val length = filterText.length
                if (length == 0) {
                    textView.visibility = View.GONE
                } else {
                    textView.visibility = View.VISIBLE
                    textView.text = filterText
                }
                view.setPadding(
                    view.paddingLeft,
                    headerPaddingTop,
                    view.paddingRight,
                    view.paddingBottom
                )
            } else {
                textView.visibility = View.GONE
                view.setPadding(view.paddingLeft, 0, view.paddingRight, view.paddingBottom)
            }
            // In desktop mode, the filter layout's padding is set from its own isNarrow state.
            val dpMode = DeviceSpec.getInstance().isDesktopMode(
                activity
            )
            if (dpMode) {
                val boxLayout = holder.filterLayout.value
                boxLayout.setHalfPadding(boxLayout.isNarrow)
                return
            }
            return
        }

        if (viewType == 2) {
            val holder = baseHolder as CallLogViewHolder
            // Selected rows are bound through rcsState before the layout is filled.
            if (item.isSelected) {
                val listImpl = host.host.getListImpl()
                val injectData = listImpl.injectData
                val rcsState =
                    injectData.rcsState

                rcsState.bindCallLogRow(
                    item,
                    group
                )
            }
            val layout = holder.itemLayout
            applyLayoutFlags(layout, position)
            if (item.isGroupedCall) {
                layout.setPlayed(item.isRead)
            }

            controller.bindItemLayout(layout, item)
            // isBlocked serves as the expanded flag here, and expandedPosition is refreshed to
            // this row's current position.
            if (item.isBlocked) {
                controller.expandedPosition = position
                val selectionController =
                    controller.getSelectionController()

                // onViewRecycled saves the timestamp of a row whose record player it stopped. When
                // that row binds again, or its player is still visible, an expanded layout's
                // player is rebound or reset. The stored timestamp is then cleared to 0, so this
                // happens once.
                val isTopItemUpdate = item.timestamp == selectionController.timestamp
                val isPlayerVisible = layout.isRecordPlayerVisible
                if (isTopItemUpdate || isPlayerVisible) {
                    val hasSecRecord = layout.isExpanded
                    if (hasSecRecord) {
                        val actionData  = item.listActionData
                        val secRecord = actionData.secRecord
                        val hasRecord = secRecord != null && !secRecord.isEmpty()
                        if (hasRecord || actionData.answeringMessage.isNotEmpty()) {
                            layout.bindRecordPlayer(
                                actionData,
                                false,
                                layout.isExpandFlagSet
                            )
                        } else {
                            Logger2.info(
                                "CallLogAdapterExpand",
                                "onBindItemHolder: recording gone, hide record player"
                            )
                            layout.setListActionDataForExpand(actionData)
                        }
                    }
                    selectionController.timestamp = 0L
                }

                // For a visible block button on a number not in contacts, the block state is
                // looked up on the io scheduler and delivered on the main thread to DispatchAction
                // with this position. Errors go to CallLogActionCallback. loadDisposables is
                // emptied first, so it holds only the newest lookup. The action data is read again
                // from the view by position.
                val actionData = item.listActionData
                val isBlockButtonVisible = actionData.isBlockButtonVisible
                if (isBlockButtonVisible) {
                    val isInContacts = actionData.isNotInContacts
                    if (isInContacts) {
                        val actionImpl = host.host.getActionImpl()
                        val loadDisposables = actionImpl.loadDisposables
                        val injectData = actionImpl.injectData
                        val view = injectData.view
                        val schedulerProvider = injectData.schedulers
                        val itemData = view.getCallLogItem(position)
                        val actionData = itemData?.listActionData
                        if (actionData != null) {
                            loadDisposables.clear()
                            val single = Single.fromCallable(
                                BackgroundTask(
                                    26,
                                    actionImpl,
                                    actionData
                                ))
                            val singleTask = single.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
                            val callback = app.calllog.history2.CallbackAdapter(17, DispatchAction(actionData, actionImpl, position))
                            val callback2 = app.calllog.history2.CallbackAdapter(18, CallLogActionCallback(actionImpl, 1))
                            val singleTask2 = ConsumerSingleObserver(callback, callback2)
                            singleTask.subscribe(singleTask2)
                            loadDisposables.add(singleTask2)
                        }
                    }
                }

                // Caller info is requested only while the view has a selected position and the
                // row's contact id is not 0, which marks a number without a contact.
                val infoAt = host.adapter.controller.getInfoAt(position)
                if (infoAt != null) {
                    val actionImpl = host.host.getActionImpl()
                    val actionCallback = actionImpl.injectData
                    val view = actionCallback.view
                    val currentSelectedPos = view.getSelectedPosition()
                    if (currentSelectedPos != -1 && infoAt.callInfo.id != 0L) {
                        actionImpl.requestCallerInfo(
                            currentSelectedPos,
                            infoAt
                        )
                    }
                }
            } else if (item.isPinned) {
                val clickContainer = layout.clickContainer
                clickContainer.setTag(R.integer.tag_view_position, position)
                val currentList = host.host.getListImpl().injectData.modelSet

                val enableSwipeActions = (currentList.getSettingModel() as SettingModel).isSwipeToCall()
                val a11yDelegate = if (enableSwipeActions) host.selectionController else null
                clickContainer.setAccessibilityDelegate(a11yDelegate)
            }

            // Until detailsFetched is set, each bound call log row that is not isPinned loads its
            // first call log. A copy taken before the load is passed to the callback together with
            // the original.
            if (!detailsFetched && item.isCallLog() && !item.isPinned) {
                // loadCallLog runs on the list's executor and is mapped through DispatchLambda 19
                // for this item. The result is delivered on the main thread to
                // CallLogPostLoadCallback, and errors go to CallLogListCallback 7. The observer
                // joins dataDisposables so the list can dispose it.
                val listImpl = host.host.getListImpl()
                val firstLog = group.firstCallLog
                val logCopy = AppUtils.copyCallLog(firstLog)
                val injectData = listImpl.injectData
                val repository = injectData.modelSet.getRepository()

                val rawSingle = repository.loadCallLog(firstLog)
                val schedulerProvider = injectData.schedulers
                val subscribedSingle = rawSingle.subscribeOn(AppSchedulers.fromExecutor(listImpl.executor))
                val mappedSingle = b60.j_2(
                    subscribedSingle,
                    app.calllog7.CallbackAdapter(
                        10,
                        DispatchLambda(
                            19,
                            listImpl,
                            item
                        )
                    ),
                    1
                ).observeOn(
                    AppSchedulers.mainThread()
                )
                val observer = ConsumerSingleObserver(
                    app.calllog7.CallbackAdapter(12, CallLogPostLoadCallback(
                        listImpl,
                        item,
                        logCopy,
                        firstLog,
                        position,
                    )),
                    app.calllog7.CallbackAdapter(13, CallLogListCallback(listImpl, 7))
                )
                mappedSingle.subscribe(observer)
                listImpl.dataDisposables.add(observer)
                // An item already waiting in positionItems for this position is pushed to the view
                // and then removed, so it is applied once.
                val posItems = listImpl.positionItems
                val existingItem = posItems[position]
                if (existingItem != null) {
                    injectData.view.updateCallLogItem(existingItem, position)
                    posItems.remove(position)
                }
            }

            // Paging starts when the last real row binds outside search. For example, with no tip
            // row and 100 rows, dataPos is 100: if callLogs.size is 100 nothing more loads;
            // otherwise entries from index 100 on are copied until 250 call logs have been taken.
            // Date headers between them are copied but not counted. loadOffset grows by the call
            // logs copied, and the list refreshes.
            if (!searching) {
                val count = controller.getItemCount()
                if (position == count - 1) {
                    val dataPos = toDataPosition(controller.getItemCount())
                    val listImpl = host.host.getListImpl()
                    val injectData = listImpl.injectData

                    val callLogs = listImpl.callLogs
                    DebugLog.logValue("loadNextCallLogs : ", dataPos, "CallLogListImpl")
                    if (!listImpl.pendingReload) {
                        Logger2.warn("CallLogListImpl", "The second load is not finished")
                        return
                    } else if (dataPos == callLogs.size) {
                        Logger2.warn("CallLogListImpl", "the last item")
                        return
                    } else {
                        val loadedItems = ArrayList<CallLogViewItem>()
                        var count = 0
                        for (i in dataPos until (callLogs.size)) {
                            // The check runs before each entry, so a header right after the 250th
                            // call log is left out.
                            if (count >= 250) break
                            val item = callLogs[i]
                            if (item.isCallLog()) {
                                val rcsState =
                                    injectData.rcsState

                                rcsState.bindCallLogRow(
                                    item,
                                    item.callLogGroup
                                )
                                count++
                            }
                            loadedItems.add(item)
                        }

                        injectData.view.viewManager?.adapter
                            ?.visibleItems
                            ?.addAll(loadedItems)
                        listImpl.loadOffset += count
                        DebugLog.logValue(
                            "visibleCallLogCount : ",
                            listImpl.loadOffset,
                            "CallLogListImpl"
                        )
                        injectData.view.refreshList()
                    }
                }
            }
            return
        }
    }

    /**
     * route is the view type from getItemViewType: 1 date header, 3 tip, 4 footer, and anything
     * else a call log row. Row holders get the selection controller's account, contact and
     * voicemail listeners; the voicemail listener is null when that slot holds no
     * PlaybackCallback.
     */
    override fun onCreateViewHolder(
        view: ViewGroup,
        route: Int
    ): ViewHolder {
        if (route == 1) {
            val inflater = LayoutInflater.from(view.context)!!
            val view2 = inflater.inflate(R.layout.layout_call_log_header, view, false)
            return CallLogHeaderHolder(
                view2
            )
        } else if (route == 3) {
            val inflater2 = LayoutInflater.from(view.context)!!
            val view3 = inflater2.inflate(R.layout.layout_call_log_tip, view, false)
            return CallLogTipHolder(
                view3,
                tipListener
            )
        } else if (route == 4) {
            val inflater3 = LayoutInflater.from(view.context)!!
            val view4 = inflater3.inflate(R.layout.bottom_padding_footer, view, false)
            return SimpleViewHolder(
                view4
            )
        } else {
            val holder = controller.createViewHolder(
                view, host, otherHost
            )
            val layout = holder.itemLayout
            val viewController = controller.getSelectionController()
            layout.setClickListeners(viewController.accountInfo, viewController.contactInfo)
            layout.setVoicemailPlayEventListener(viewController.voicemailPlayEventListener)
            return holder
        }
    }

    /**
     * Only call log rows are affected: their keep-layout flag is released when they leave the
     * window.
     */
    override fun onViewDetachedFromWindow(baseViewHolder: ViewHolder) {
        val view = baseViewHolder.itemView
        if (view is CallLogItemLayout) {

            val layout = view
            layout.setKeepLayout(false)
        }
    }


    /**
     * A visible record player on a recycled row is stopped and hidden. Its timestamp is kept in
     * the selection controller so the next bind of that row can restore it.
     */
    override fun onViewRecycled(viewHolder: ViewHolder) {
        if (viewHolder.itemViewType != 2) return
        // Holders without a position (bindingAdapterPosition is -1) and non-row holders are ignored.
        if (viewHolder.bindingAdapterPosition == -1) return

        val ctrl = controller.getSelectionController()
        val holder =
            viewHolder as CallLogViewHolder
        val layout = holder.itemLayout
        val recordTag = ctrl.imageRef
        if (recordTag != null && layout.isRecordPlayerVisible) {
            ctrl.timestamp = recordTag.timestamp
            layout.stopPlayer()
            layout.setRecordPlayerVisible(false)
        }
    }

    /**
     * The two-pane highlight goes only to the selected position, and never while allSelected is
     * set. Dividers: the top divider is hidden when the previous item is a header, and a missing
     * previous item counts as no header. The bottom divider is hidden when the next item is a
     * header or missing, so the last row never shows it.
     */
    fun applyLayoutFlags(
        layout: CallLogItemLayout,
        position: Int
    ) {
        if (controller.twoPane) {
            val shouldSelect = !controller.selection.allSelected && selectedPosition == position
            layout.setTwoPaneSelected(shouldSelect)
        } else {
            layout.setTwoPaneSelected(false)
        }
        val prevItem = controller.getItemAt(position - 1)
        val isPrevHeader = prevItem?.isHeader() ?: false
        val nextItem = controller.getItemAt(position + 1)
        val isNextHeader = nextItem?.isHeader() ?: true
        layout.expandDividerBottomHidden = isNextHeader
        layout.expandDividerTopHidden = isPrevHeader
    }

    companion object {
        /**
         * Equal to tipTypeToId(CallLogTipType.AD), so addTip accepts the ad tip either way.
         */
        const val TIP_AD = 99999999L

        // Item ids reserved for the tip row.
        fun tipTypeToId(page: CallLogTipType): Long {
            // The returned id becomes the tip row's callLogId and therefore its stable item id.
            // HIDE and any type not listed give 0, which addTip rejects.
            return if (page == CallLogTipType.SMART_TIP) {
                99999998L
            } else if (page == CallLogTipType.SCAM_DETECTION_TIP) {
                99999997L
            } else if (page == CallLogTipType.CALL_SCREENING_TIP) {
                99999996L
            } else if (page == CallLogTipType.DIRECT_VM_TIP) {
                99999995L
            } else if (page == CallLogTipType.AD) {
                99999999L
            } else {
                0L
            }
        }

    }

}

/** Whether the row's number belongs to no saved contact (contact id 0), the check the block button's lookup makes. */
private val app.dialer.types.ListActionData.isNotInContacts: Boolean get() = isUnknownContact

/*
 * The caller info of a row's action side and its id: the contact the caller-info load reads
 * (requestCallerInfo loads by actionData.contactId), so id = contactId.
 */
private val app.action.ListActionData.callInfo: app.action.ActionData get() = actionData
private val app.action.ActionData.id: Long get() = contactId

/*
 * The row's first call log reload (the not-yet-fetched rows): the call log model of the list's model
 * set, which reloads one log by its id (CallLogGroupModel.observeLog, as FenvoTiaLoader reloads a
 * search row).
 */
private fun app.phone.AppServices.getRepository(): app.calllog7.CallLogGroupModel = getCallLogModel()

/**
 * The Single that onBindViewHolder subscribes to for a row's details is whatever observeLog
 * returns for that log.
 */
private fun app.calllog7.CallLogGroupModel.loadCallLog(log: app.calllog4.BaseCallLog) = observeLog(log)

/** RxJava's SingleMap under its compiled name: (source, mapper, 1) = source.map(mapper). */
private object b60 {
    fun <T : Any, R : Any> j_2(
        source: Single<T>,
        mapper: io.reactivex.rxjava3.functions.Function<in T, out R>,
        @Suppress("UNUSED_PARAMETER") kind: Int
    ): Single<R> = source.map(mapper)
}

/**
 * The rows' voicemail play listener: the selection controller's third slot (callerInfo), as the running family's
 * adapter (app.calllog8) reads its holder's third slot as the voicemail listener. A slot holding no playback callback
 * (the list manager puts a CallbackDispatcher there) leaves the rows without one.
 */
private val CallerRecord.voicemailPlayEventListener: app.playback.PlaybackCallback?
    get() = callerInfo as? app.playback.PlaybackCallback
