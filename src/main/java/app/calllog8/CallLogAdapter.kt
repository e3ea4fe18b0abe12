/*
 * Backs a RecyclerView call history list with date header rows, call rows and an optional smart
 * tip row, and answers section queries through an optional CallLogSectionIndexer. Row lookup and
 * selection live in the CallLogAdapterImpl held in state. This class keeps groupedCallLogs, which
 * is shown in grouped mode and can carry the tip at index 0, plus allCallLogs and
 * expandedCallLogs, one of which is the activeList used for selection and checking. Because only
 * the grouped list holds the tip, most position-taking methods shift by one between adapter
 * positions and activeList indexes. Binding the last grouped row pages in more rows from the
 * presenter's list.
 */
package app.calllog8

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.async.SwitchLambda
import app.calllog4.CallLogGroup
import calllog3.CallLogListCallbacks
import calllog3.FunctionAdapter
import app.calllog4.CallLogSection
import app.calllog4.CallLogViewItem
import app.calllog6.CallLogListViewManager
import app.fenvotia.ActionConsumer
import app.fenvotia.FenvoTiaLambda
import app.calltimer.CallLogSectionIndexer
import app.clicks.DispatchingClickListener
import app.common.DeviceSpecHolder
import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.profile6.ItemPredicate
import app.selection2.HistoryAdapter
import app.util.misc.DelegatingHandler
import app.util3.AppUtils
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialer.calllog.view.widget.FlexibleSidePaddingLinearLayout
import app.highlight.HighlightSelector
import fragment.ViewFinder
import logging.LogUtils
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import operators.MappedSingleValue as MappedSingle
import app.playback.PlaybackCallback as VoicemailPlayEventListener
import java.util.ArrayList
import java.util.HashSet

class CallLogAdapter(@JvmField val listener: CallLogListViewManager, @JvmField val photoLoader: ViewFinder) : HistoryAdapter(),
        SectionIndexer {

    /**
     * When true, expandedCallLogs is the list shown and selected from. When false, groupedCallLogs
     * is shown, allCallLogs is the active list, and the smart tip offset applies.
     */
    @JvmField
    var expanded: Boolean = false
    @JvmField
    var sectionIndexer: CallLogSectionIndexer? = null
    /**
     * Shown as the secondary line of the first date header only; a null or empty value hides that
     * line.
     */
    @JvmField
    var headerText: String? = null
    @JvmField
    val state: CallLogAdapterImpl
    /**
     * While true, binding a call row skips the contact lookup.
     */
    @JvmField
    var loadingMore: Boolean = false
    @JvmField
    var actionListener: DelegatingHandler? = null
    @JvmField
    var smartTipEnabled: Boolean = false
    @JvmField
    var smartTipDismissed: Boolean = false
    /**
     * The list displayed in grouped mode. setSmartTipVisible inserts the tip at index 0 here and
     * nowhere else, and binding the last row appends further rows to it.
     */
    @JvmField
    var groupedCallLogs: ArrayList<CallLogViewItem> = ArrayList()
    @JvmField
    var allCallLogs: ArrayList<CallLogViewItem> = ArrayList()
    @JvmField
    var expandedCallLogs: ArrayList<CallLogViewItem> = ArrayList()
    /**
     * An index into activeList, not an adapter position; -1 means nothing is selected.
     */
    @JvmField
    var selectedPosition: Int = 0
    val selectedIds: HashSet<*>
        get() = state.selectionState.selectedItems

    /**
     * Holds the selected item's timestamp, copied from the list item, so the selection can be
     * found again after the list changes; -1 means none.
     */
    @JvmField
    var selectedId: Long = 0

    val displayList: List<CallLogViewItem>
        get() = if (expanded) expandedCallLogs else groupedCallLogs

    override fun getItemCount(): Int = state.getItemCount()

    /**
     * The tip is detected only by the first grouped item's view type, so a tip at any other index
     * is not counted.
     */
    val hasSmartTip: Boolean
        get() {
            if (groupedCallLogs.isEmpty()) {
                return false
            }
            val callLogViewItem = groupedCallLogs[0]
            return CallLogSection.SMART_TIP == callLogViewItem.viewType
        }

    val isSelectMode: Boolean
        get() = state.selectionState.isEnabled

    /**
     * Stable ids let RecyclerView keep rows matched through getItemId across notifyDataSetChanged.
     * Both selection markers start at -1, meaning no selection.
     */
    init {
        this.state = CallLogAdapterImpl()
        setHasStableIds(true)
        selectedPosition = -1
        selectedId = -1
    }

    /**
     * Finds selectedId again in activeList, saves the index in selectedPosition and returns it as
     * an adapter position. For example, with the tip shown and the item at index 4, it returns 5.
     * If the id is gone, it returns -1 and sets selectedPosition to -1, while selectedId keeps its
     * value.
     */
    fun selectPosition(): Int {
        val list = activeList
        val index = CallLogAdapterImpl.indexOfId(selectedId, list)
        selectedPosition = index
        if (index == -1) {
            return index
        }
        selectedId = list[index].timestamp
        return if (hasSmartTip) selectedPosition + 1 else selectedPosition
    }

    /**
     * Updates the selected call log item to the currently selected item.
     */
    fun updateSelectedPosition() {
        val list = activeList
        // Only a valid index is turned back into a timestamp and redrawn. With the tip shown,
        // index 2 refreshes adapter position 3.
        if (CallLogAdapterImpl.isValidIndex(selectedPosition, list)) {
            selectedId = list[selectedPosition].timestamp
            val adjustedPosition = if (!hasSmartTip) selectedPosition else selectedPosition + 1
            listener.refreshItem(adjustedPosition)
        }
    }

    /**
     * Returns true if an item within the given position range is marked.
     *
     * @param startPosition First position (inclusive).
     * @param endPosition Last position (inclusive).
     * @return True if an item is marked, otherwise false.
     */
    fun hasExpandedInRange(startPosition: Int, endPosition: Int): Boolean {
        var startPosition = startPosition
        var endPosition = endPosition
        // Adjust for smart tip item if not expanded
        if (!expanded && hasSmartTip) {
            startPosition -= 1
            endPosition -= 1
        }
        val displayList = activeList ?: return false
        // Ensure positions are within bounds
        val size = displayList.size
        // If either end lies outside the list, the whole range is rejected rather than clipped, so
        // a range reaching past the last row returns false.
        if (startPosition < 0 || startPosition >= size || endPosition < 0 || endPosition >= size) {
            return false
        }
        // Check if any item in the range is marked
        for (i in startPosition..endPosition) {
            if (displayList[i].isMarked) {
                return true
            }
        }
        return false
    }

    /**
     * Turns the list's selection (check box) mode on or off. The rows are redrawn only when the
     * mode changes.
     */
    fun setSelectionMode(enabled: Boolean) {
        val selection = state.selectionState
        if (selection.isEnabled == enabled) return
        selection.isEnabled = enabled
        notifyDataSetChanged()
    }

    /**
     * Maps an adapter position to an activeList index, keeps it if valid, and otherwise clears
     * both selection markers. The previously selected row is redrawn so its highlight goes away,
     * then updateSelectedPosition stores the new timestamp and redraws the new row. With the tip
     * shown in grouped mode, position 3 selects index 2.
     */
    fun setSelectedPosition(position: Int) {
        val adjustedPosition = if (!hasSmartTip || expanded) position else position - 1
        val currentPosition = selectedPosition
        val list = activeList as List<CallLogViewItem>
        if (CallLogAdapterImpl.isValidIndex(adjustedPosition, list)) {
            selectedPosition = adjustedPosition
        } else {
            selectedPosition = -1
            selectedId = -1
        }
        // The old row is refreshed only when the selection actually moved and the old index still
        // exists in activeList.
        if (currentPosition != selectedPosition && CallLogAdapterImpl.isValidIndex(
                currentPosition, activeList)) {
            val refreshPosition = if (!hasSmartTip) currentPosition else currentPosition + 1
            listener.refreshItem(refreshPosition)
        }
        updateSelectedPosition()
    }

    fun expandItem(
        layout: CallLogItemLayout?,
        position: Int,
        expand: Boolean,
        shouldAnimate: Boolean,
        scrollToItem: Boolean
    ) {
        // Works on the state's own displayList with the position left unchanged, and returns early
        // for an out-of-range position or a null item.
        val impl = state
        if (!CallLogAdapterImpl.isValidIndex(position, impl.displayList)) return

        val item = impl.displayList!![position] ?: return
        // isBlocked serves as the item's expanded flag; onBindViewHolder reads it to restore the
        // record player on the expanded row.
        item.isBlocked = expand

        // lastPosition tracks the single expanded row and is -1 once that row collapses.
        impl.lastPosition = if (expand) position else -1

        // With a bound layout the change is applied in place so it can animate; without one, the
        // row is only refreshed through the listener.
        if (layout != null) {
            updateItemLayoutState(layout, position)
            impl.toggleExpanded(layout, item, shouldAnimate)
            layout.setExpandViewPhoto(item)
            // The text layout is reset only when the caller is not scrolling to the item.
            if (!scrollToItem) {
                layout.resetTextLayout()
            }
            if (!expand) {
                layout.refreshExpandView(item.listActionData)
            }
        } else {
            listener.refreshItem(position)
        }
    }

    /**
     * Selecting in grouped mode, and clearing in either mode, act on allCallLogs. Selecting in
     * expanded mode marks only expandedCallLogs.
     */
    fun selectAll(select: Boolean) {
        if (!expanded) {
            state.applySelectionToAll(allCallLogs, select)
        } else if (!select) {
            state.applySelectionToAll(allCallLogs, false)
        } else {
            state.applySelectionToAll(expandedCallLogs, true)
        }
    }

    fun setItemChecked(position: Int, isChecked: Boolean) {
        // Uses the same tip offset as setSelectedPosition: with the tip shown, position 4 checks
        // index 3. An invalid index is ignored.
        val adjustedPosition = if (hasSmartTip && !expanded) position - 1 else position
        val list = activeList
        if (CallLogAdapterImpl.isValidIndex(adjustedPosition, list)) {
            val item = list[adjustedPosition]
            state.selectionState.setItemSelected(item, isChecked)
        }
    }

    /**
     * Returns -1 when the state has no item at the position.
     */
    override fun getItemId(position: Int): Long {
        val item = state.getItem(position)
        return if (item == null) {
            -1L
        } else 
            item.callLogId
    }

    // View types: 1 = header, 2 = call log, 3 = smart tip
    override fun getItemViewType(position: Int): Int {
        // A missing item falls back to the call row type.
        val item = state.getItem(position) ?: return 2
        if (item.isHeader()) {
            return 1
        }
        return if (CallLogSection.SMART_TIP == item.viewType) {
            3
        } else 
            2
    }

    /**
     * Without an indexer, the section methods return -1 or null.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        val indexer = sectionIndexer ?: return -1
        return indexer.getPositionForSection(sectionIndex)
    }

    override fun getSectionForPosition(position: Int): Int {
        val indexer = sectionIndexer ?: return -1
        return indexer.getSectionForPosition(position)
    }

    override fun getSections(): Array<Any>? {
        val indexer = sectionIndexer ?: return null
        return indexer.getSections()
    }

    /**
     * Sets whether the smart tip item should be shown in the call log list.
     *
     * @param shouldShow True if the item should be shown.
     */
    // The floating satellite-mode cue drawn over the top of the list (the satellite tip manager,
    // ContactListMenuPresenter) pushes the first date header down by its height; its layout
    // listener (LayoutChangeHandler kind 0) passes later height changes here.
    var headerPaddingTop = 0
    /**
     * A change to this flag only redraws the first header. onBindViewHolder does not read it, so
     * the cue reaches the rows only through headerPaddingTop.
     */
    private var satModeCueOn = false

    /** The first date header sits at position 1 under the smart tip, else at 0. */
    fun firstHeaderPosition(): Int = if (hasSmartTip) 1 else 0

    /**
     * Redraws just the first header row when the flag flips; repeated calls with the same value do
     * nothing.
     */
    fun setSatModeCueEnabled(enabled: Boolean) {
        if (satModeCueOn != enabled) {
            satModeCueOn = enabled
            notifyItemChanged(firstHeaderPosition())
        }
    }

    fun isSatModeCueEnabled(): Boolean = satModeCueOn

    /** The cue's height, 0 once it is hidden. */
    fun setSatModeCueHeight(height: Int) = setHeaderPadding(height)

    /**
     * The padding is added on top of the header's own top padding in onBindViewHolder. Only the
     * first header row is redrawn when it changes, and an unchanged value does nothing.
     */
    fun setHeaderPadding(padding: Int) {
        if (headerPaddingTop != padding) {
            headerPaddingTop = padding
            notifyItemChanged(firstHeaderPosition())
        }
    }

    /**
     * Acts only when the flag flips. Showing inserts a tip at index 0 of groupedCallLogs unless
     * the tip was dismissed or one is already there. Every other case removes a present tip,
     * including a request to show while the tip is dismissed. The whole list is redrawn because
     * every following position shifts by one.
     */
    fun setSmartTipVisible(shouldShow: Boolean) {
        if (smartTipEnabled != shouldShow) {
            smartTipEnabled = shouldShow
            if (shouldShow && !smartTipDismissed && !hasSmartTip) {
                val tip =
                    CallLogViewItem(CallLogGroup(false, false))
                // Gives the tip a constant stable id for getItemId.
                tip.callLogId = 99999999L
                // Insert at position 0
                groupedCallLogs.add(0, tip)
                notifyDataSetChanged()
            } else if (hasSmartTip) {
                val tip: CallLogViewItem? = groupedCallLogs[0]
                if (tip != null && CallLogSection.SMART_TIP == tip.viewType) {
                    groupedCallLogs.removeAt(0)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val impl = state
        // Rows with no backing item are left as they were.
        val item = impl.getItem(position) ?: return
        when (holder.itemViewType) {
            1 -> {
                val headerHolder = holder as PaddedItemViewHolder
                val date = item.date
                val headerDate = AppUtils.formatRelativeDate(date)
                headerHolder.primaryText.setText(headerDate)
                val infoText = headerHolder.secondaryText
                // The first header sits at 0, or at 1 under the tip; only that header shows
                // headerText.
                if (position == 0 || hasSmartTip && position == 1) {
                    if (TextUtils.isEmpty(headerText)) {
                        infoText.visibility = View.GONE
                    } else {
                        infoText.visibility = View.VISIBLE
                        infoText.text = headerText
                    }
                } else {
                    infoText.visibility = View.GONE
                }
                // Only the first header is pushed below the satellite-mode cue; holders are reused,
                // so the others go back to their own padding.
                val headerView = headerHolder.itemView
                // For example, with a base top padding of 12 and a cue height of 40, the first
                // header gets 52 and every other header gets 12.
                val cuePadding = if (position == firstHeaderPosition()) headerPaddingTop else 0
                headerView.setPadding(headerView.paddingLeft, headerHolder.basePaddingTop + cuePadding,
                    headerView.paddingRight, headerView.paddingBottom)
                // As in the other recents adapter: in desktop mode the header's side padding is
                // halved on a narrow window.
                if ((listener.context as? android.app.Activity)?.let { DeviceSpecHolder.spec.isDesktopMode(it) } == true) {
                    val paddedLayout = headerHolder.paddedLayout
                    paddedLayout.setHalfPadding(paddedLayout.isNarrow)
                }
                return
            }
            2 -> {
                val itemHolder = holder as CallLogItemViewHolder
                val selected = item.isSelected
                val group = item.callLogGroup
                // Selected rows have their row data refilled before binding.
                if (selected) {
                    val callLogList = listener.presenter.callLogList
                    callLogList.injectData.callLogHelper.fillCallLogRow(item, group)
                }
                val itemLayout = itemHolder.itemLayout
                updateItemLayoutState(itemLayout, position)
                // The highlight formatter is created once, from the first bound row's context, and
                // reused for every later row.
                if (impl.formatter == null) {
                    impl.formatter = HighlightSelector(itemLayout.context.getColor(com.samsung.android.dialer.R.color.dialer_theme_color_list))
                }
                if (item.isGroupedCall) {
                    itemLayout.setPlayed(item.isRead)
                }
                impl.bindItem(itemLayout, item)
                // This branch handles the expanded row. onViewRecycled saves the playing item's
                // timestamp when it stops a visible player. Here, a matching timestamp or a
                // still-visible player causes the player to be rebound on an expanded layout, and
                // the saved timestamp is then cleared to 0.
                if (item.isBlocked) {
                    impl.lastPosition = position
                    val itemState = impl.getOrCreateState()
                    if (item.timestamp == itemState.playingTimestamp || itemLayout.isRecordPlayerVisible) {
                        if (itemLayout.isExpanded) {
                            itemLayout.bindRecordPlayer(item.listActionData, false, itemLayout.isExpandFlagSet)
                        }
                        itemState.playingTimestamp = 0L
                    }
                    val detail = listener.callLogAdapter.state.getDetailAt(position)
                    val handler = listener.presenter.mediaPermissionHandler
                    val view = handler.injectData.view
                    if (view != null) {
                        val viewPos = view.viewManager?.getSelectedPosition() ?: -1
                        // The detail text goes to the media permission handler only when its view
                        // has a selected position and the detail has a non-zero contact id.
                        if (viewPos != -1 && detail != null && detail.actionData.contactId != 0L) {
                            handler.updateItemText(viewPos, detail)
                        }
                    }
                }
                // Skipped while loading more, for pinned items and for rows that are not call
                // logs.
                if (!loadingMore && !item.isPinned && item.isCallLog()) {
                    val presenter = listener.presenter
                    val callLogList = presenter.callLogList
                    val firstEntry = group.firstCallLog
                    val phoneUri = com.bumptech.glide.c_2.j(firstEntry)
                    val injectData = callLogList.injectData
                    val contacts = injectData.contactsQueryHelper.getRepository().getContactsIfAuthorized(firstEntry)
                    val executor = callLogList.executor

                    // The contact lookup runs on the list's executor and delivers on the main
                    // scheduler. The observer is kept in the list's cache disposables, so a load
                    // from the start or the list's end disposes it.
                    val subscribed = contacts.subscribeOn(AppSchedulers.fromExecutor(executor))
                    val switchLambda = SwitchLambda(callLogList, 25, item)
                    val mapper = FunctionAdapter(1, switchLambda)
                    val task = MappedSingle(subscribed, mapper, 1).observeOn(AppSchedulers.mainThread())
                    // The success callback receives the item, the copy of the first call log and
                    // the position, so the result can be matched to this row.
                    val searchLambda = FenvoTiaLambda(callLogList, item, phoneUri, firstEntry, position, 1)
                    val onSuccess = FunctionAdapter(2, searchLambda)
                    val callbacks = CallLogListCallbacks(callLogList, 3)
                    val onError = FunctionAdapter(3, callbacks)
                    val observer = ConsumerSingleObserver(onSuccess, onError)
                    task.subscribe(observer)
                    callLogList.cacheDisposables.add(observer)

                    // A refresh queued for this position is applied now and then removed, so each
                    // pending item is applied once.
                    val pendingItems = callLogList.pendingItems
                    val pendingItem = pendingItems.get(position) as CallLogViewItem?
                    if (pendingItem != null) {
                        injectData.view.updateCallLogItem(pendingItem, position)
                        pendingItems.remove(position)
                    }
                }

                // Binding the last row in grouped mode triggers paging. currentListSize leaves out
                // the tip, so with 301 rows and a tip it is 300.
                if (!expanded && position == impl.getItemCount() - 1) {
                    val currentListSize = (if (hasSmartTip) impl.getItemCount() - 1 else impl.getItemCount())
                    val callLogList = listener.presenter.callLogList
                    Logger2.info("CallLogListImpl", "loadNextCallLogs : " + currentListSize)
                    // Nothing is appended until the second load has finished, or once the
                    // displayed count already equals the full item count.
                    if (!callLogList.secondLoadDone) {
                        Logger2.verbose("CallLogListImpl", "The second load is not finished")
                    } else {
                        val callLogItems = callLogList.callLogItems
                        if (currentListSize == callLogItems.size) {
                            Logger2.verbose("CallLogListImpl", "the last item")
                        } else {
                            val visibleItems = ArrayList<CallLogViewItem>()
                            val callLogCount = callLogItems.size
                            var count = 0
                            val injectData = callLogList.injectData
                            var index = currentListSize
                            // Copies items from currentListSize onward until 250 call rows have
                            // been filled or the list ends. Header items are copied too but not
                            // counted. For example, with 300 shown and 800 loaded, at most indexes
                            // 300 to 799 are read.
                            while (index < callLogCount && count < 250) {
                                val viewItem = callLogItems.get(index) as CallLogViewItem
                                if (viewItem.isCallLog()) {
                                    injectData.callLogHelper.fillCallLogRow(
                                        viewItem,
                                        viewItem.callLogGroup
                                    )
                                    count += 1
                                }
                                visibleItems.add(viewItem)
                                index += 1
                            }
                            val adapter = injectData.view.viewManager?.callLogAdapter

                            // The new items go to the adapter held by the view manager, and
                            // callLogCount grows only by the call rows, not by headers.
                            adapter?.groupedCallLogs?.addAll(visibleItems)

                            callLogList.callLogCount += count

                            LogUtils.logValue(
                                callLogList.callLogCount,
                                "visibleCallLogCount : ",
                                "CallLogListImpl"
                            )
                            injectData.view.resetViews()
                        }
                    }
                }
            }
            3 -> {
                val notifyHolder = holder as SimpleItemViewHolder
                // In selection mode both texts become INVISIBLE rather than GONE, so the tip keeps
                // its size; otherwise both are visible.
                val isActionMode = !isSelectMode
                val actionLabelVisibility = if (isActionMode) View.VISIBLE else View.INVISIBLE
                notifyHolder.secondaryText.visibility = actionLabelVisibility
                val timeVisibility = if (!isActionMode) View.INVISIBLE else View.VISIBLE
                notifyHolder.primaryText.visibility = timeVisibility
                return
            }
            else -> return
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Each layout is inflated with attachToRoot false, as RecyclerView requires. Any view type
        // other than 1 or 3 falls through to the call row branch.
        when (viewType) {
            1 -> {
                val headerView = LayoutInflater.from(parent.getContext()).inflate(2131559396,
                        parent, false)
                val headerHolder = PaddedItemViewHolder(headerView)
                headerHolder.primaryText = headerView.findViewById<TextView>(2131363882)
                headerHolder.secondaryText = headerView.findViewById<TextView>(2131363883)
                headerHolder.paddedLayout = headerView.findViewById<FlexibleSidePaddingLinearLayout>(2131362296)
                viewHolder = headerHolder
            }
            3 -> {
                val notificationView = LayoutInflater
                        .from(parent.getContext()).inflate(2131559400, parent, false)
                val handler = actionListener
                val notificationHolder = SimpleItemViewHolder(notificationView)
                notificationHolder.rootView = notificationView.findViewById<View>(2131362014)
                // Both tip texts are required; a missing view fails here with a
                // NullPointerException rather than at bind time.
                val primaryText = notificationView.findViewById<TextView>(2131363724)!!
                notificationHolder.primaryText = primaryText
                val secondaryText = notificationView.findViewById<TextView>(2131363726)!!
                notificationHolder.secondaryText = secondaryText
                primaryText.setOnClickListener(
                    DispatchingClickListener(
                        notificationHolder,
                        24,
                        handler
                    )
                )
                // With no actionListener set, this text gets a null click listener, while the
                // first text's listener receives the possibly null handler.
                secondaryText.setOnClickListener(
                    handler?.let { app.dialer.listeners3.DispatchingClickListener(2, it) }
                )
                viewHolder = notificationHolder
            }
            else -> {
                // The rows' context menu is the list's (created with the list view).
                state.listener = listener.swipeHandler
                val itemHolder = state.createViewHolder(parent, listener, photoLoader)
                // Every call row gets the click, long-click and voicemail listeners held in the
                // shared state, so all rows share one set of handlers.
                val itemState = state.getOrCreateState()
                val clickListener = itemState.clickListener as View.OnClickListener?
                val longClickListener = itemState.longClickListener as View.OnLongClickListener?
                val itemLayout = itemHolder.itemLayout
                itemLayout.setClickListeners(clickListener, longClickListener)
                val listenerState = state.getOrCreateState()
                itemLayout.setVoicemailPlayEventListener(listenerState.voicemailListener as VoicemailPlayEventListener?)
                viewHolder = itemHolder
            }
        }
        return viewHolder
    }

    /**
     * A row leaving the window no longer keeps its layout.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        if (view is CallLogItemLayout) {
            view.setKeepLayout(false)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Handles only call rows that still have an adapter position. A visible record player is
        // stopped and hidden, and the playing item's timestamp is saved so onBindViewHolder can
        // restore the player later.
        if (holder.itemViewType == 2 && holder.adapterPosition != RecyclerView.NO_POSITION) {
            val impl = state
            val itemState = impl.getOrCreateState()
            val itemHolder = holder as CallLogItemViewHolder
            val playingItem = itemState.playingItem as CallLogViewItem?
            if (playingItem != null) {
                val itemLayout = itemHolder.itemLayout
                if (itemLayout.isRecordPlayerVisible) {
                    itemState.playingTimestamp = playingItem.timestamp
                    itemLayout.stopPlayer()
                    itemLayout.setRecordPlayerVisible(false)
                }
            }
        }
    }

    /**
     * Updates the state of the item layout based on the current selection and positioning.
     *
     * @param itemLayout The call log item layout to update.
     * @param position The position of the item.
     */
    fun updateItemLayoutState(itemLayout: CallLogItemLayout, position: Int) {
        val impl = state
        // In two-pane mode the selected row is highlighted unless selection mode is on, and
        // dividers stay visible. For example, with the tip shown, adapter position 3 is
        // highlighted when selectedPosition is 2.
        if (impl.isTwoPane) {
            val adjustedPosition = if (hasSmartTip) position - 1 else position
            val isSelected = !impl.selectionState.isEnabled &&
                selectedPosition == adjustedPosition
            itemLayout.setTwoPaneSelected(isSelected)
            itemLayout.expandDividerBottomHidden = false
            itemLayout.expandDividerTopHidden = false
        } else {
            itemLayout.setTwoPaneSelected(false)
            // Single-pane mode drops the highlight and hides dividers that border headers. The
            // last row, which has no next item, always hides its bottom divider.
            var hideTopDivider = false // True if the previous item is a header
            var hideBottomDivider = false // True if the next item is a header or there is none
            val previousItem = impl.getItem(position - 1) as CallLogViewItem?
            if (previousItem != null) {
                hideTopDivider = previousItem.isHeader()
            }
            val nextItem = impl.getItem(position + 1) as CallLogViewItem?
            if (nextItem != null) {
                hideBottomDivider = nextItem.isHeader()
            } else {
                hideBottomDivider = true
            }
            itemLayout.expandDividerBottomHidden = hideBottomDivider
            itemLayout.expandDividerTopHidden = hideTopDivider
        }
    }

    /**
     * Runs the same filter over groupedCallLogs and allCallLogs, each with its own consumer.
     */
    fun updateFlags() {
        groupedCallLogs.stream()
            .filter(ItemPredicate(21))
            .forEach(ActionConsumer(11))
        allCallLogs.stream()
            .filter(ItemPredicate(21))
            .forEach(ActionConsumer(12))
    }

    /**
     * Searches allCallLogs whatever the expanded mode, and returns null when the id is absent.
     */
    fun findCallLogById(id: Long): CallLogViewItem? {
        val index = CallLogAdapterImpl.indexOfId(id, allCallLogs)
        if (index != -1) {
            return allCallLogs[index]
        }
        return null
    }

    /**
     * Unlike displayList, grouped mode here uses allCallLogs, which never gets the tip from
     * setSmartTipVisible.
     */
    val activeList: List<CallLogViewItem>
        get() = if (expanded) expandedCallLogs else allCallLogs

    /**
     * Counts the activeList items that pass both filters and returns the count as an Int.
     */
    fun countVisibleItems(): Int {
        val list: List<CallLogViewItem>? = activeList
        return if (list == null) 0 else list.stream()
            .filter(ItemPredicate(21))
            .filter(ItemPredicate(22))
            .count().toInt()
    }
}

/**
 * The row's first call log as it stood before the contact lookup (FenvoTiaLambda kind 1 compares it with the refreshed
 * one and queues the refreshed one for writing when they differ): a copy (BaseCallLog.copy).
 */
private fun com.bumptech.glide.c_2.j(log: app.calllog4.BaseCallLog): app.calllog4.BaseCallLog = log.copy()
