/*
 * Dispatches one two-argument callback over several unrelated jobs, choosing the job by caseIndex
 * and casting captured, p1 and p2 to the types that job expects. The jobs are a file-walk error
 * handler, a coroutine-context check for flow emissions, observer and snapshot record bookkeeping,
 * character and substring searches, and call-history, contact-list and call-log selection helpers.
 * Each kind reads and writes only what captured and its two arguments reach, so kinds share no
 * state. A caseIndex that does not fit the captured object fails with a ClassCastException at the
 * first cast.
 */
package app.flow.support

import app.calllog.history2.CallHistoryPresenter
import app.filter.ContactData2
import app.calllog.util.AppUtils
import app.calllog10.CallLogAdapter
import app.calllog4.BaseCallLog
import app.callhistory.history.HistoryState
import collectionutil.CollectionUtils
import app.calls.ui.ContactListAdapter
import kotlin.coroutines.CoroutineContext
import app.coroutine.core.CancellableContinuation
import app.coroutine.core.CoroutineJob
import app.coroutine.core.Job
import app.coroutine.core.JobHandle
import app.coroutine.core.JobHandleRegistry
import app.coroutine.internal.StackFrameMarker
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.dispatch2.ObserverRecord
import app.dispatch2.ScopeEntry
import app.dispatch2.ScopeUpdate
import app.dispatch2.ShutdownLogger
import app.dispatch2.ShutdownPhase
import app.dispatch2.ShutdownState
import app.snapshot.collections.IdCounter
import app.snapshot.collections.ObjectArraySet
import app.snapshot.refs.ReferenceTracker
import app.snapshot.refs.SnapshotSet
import app.state.snapshot.SnapshotHolder
import app.state.snapshot.SnapshotParams
import app.state.snapshot.StateRecord
import app.support.SupportUtils
import dispatch.TaskDispatcher
import app.regex.StringUtils as StringNumberParser
import app.regex.StringUtils
import app.util.range.SmartCallParams
import app.AccountNames
import actionmode.BaseActionModeController
import calllog.ui.CallLogActionModeManager
import calllog.ui.SelectModeCallback
import com.samsung.android.dialer.R
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

// Kinds 0, 1, 3-9 and the else kind of SwitchLambda: constructed by nothing in this tree,
// moved here unchanged; this file stays out of the build.
internal class SwitchLambdaLegacyKinds(val caseIndex: Int, val captured: Any?) {
    fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Kind 0 lets the captured handler decide on each file error: only TERMINATE stops
                // the walk, by throwing TerminateException for the failing file, and any other
                // answer returns Unit so the walk goes on.
                val action = captured as Function2<File, IOException, OnErrorAction>
                val f = p1 as File
                val e = p2 as IOException
                if (action.invoke(f, e) == OnErrorAction.TERMINATE) throw TerminateException(f)
                return Unit
            }
            1 -> {
                // Kind 1 is a fold step over the emitting coroutine's context: p1 is the running
                // count and p2 the element, which is compared with the element under the same key
                // in collectContext. Int.MIN_VALUE marks a mismatch. For example, three matching
                // elements, one of them a Job, with a non-null collector job, take a count
                // starting at 0 to 3.
                val self = captured as AccountNames
                var index = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = self.collectContext[key]
                if (key === Job) {
                    val parentJob = collectElement as CoroutineJob?
                    var current: CoroutineJob? = element as CoroutineJob
                    var root: CoroutineJob? = null
                    // Climb through scope coroutines until the collector's job or a non-scope job is reached
                    while (current != null) {
                        // The climb stops on the collector's own job or on the first job that is
                        // not a StackFrameMarker. A StackFrameMarker job is passed by stepping to
                        // its parent through the registry's handle, and a missing handle ends the
                        // climb with root still null.
                        if (current === parentJob || current !is StackFrameMarker) {
                            root = current
                            break
                        }
                        val handle = JobHandleRegistry.parentHandleUpdater.get(current) as JobHandle?
                        current = handle?.parent
                    }
                    // An emission whose nearest non-marker ancestor is not the collector's job is
                    // rejected here, so an emit from another coroutine fails instead of reaching
                    // the collector.
                    if (root !== parentJob)
                        throw IllegalStateException("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $root, expected child of $parentJob.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'".toString())
                    // When collectContext has no Job, execution only gets here with root also
                    // null, and the Job element then adds nothing to the count.
                    if (parentJob != null) index++
                } else if (element !== collectElement) {
                    // A different element under a non-Job key makes the result of this step
                    // Int.MIN_VALUE.
                    index = Int.MIN_VALUE
                } else {
                    index++
                }
                return index
            }
            3 -> {
                // Kind 3 handles p2 by its type, and one object can match more than one branch. An
                // ObserverRecord is stored in the entries set, which is created on first use, and
                // is tracked. A ScopeEntry is unregistered, and a ScopeUpdate is cancelled. p1 is
                // not read.
                val entries = captured as HistoryState
                if (p2 is ObserverRecord) {
                    val p2Entry = p2
                    var list = entries.entries as ObjectArraySet<ObserverRecord>?
                    if (list == null) {
                        val a2 = IdCounter.value
                        list = ObjectArraySet<ObserverRecord>().also { entries.entries = it }
                    }
                    val d1 = list.indexOf(p2Entry)
                    list.elements[d1] = p2Entry
                    (entries.tracker as ReferenceTracker).track(p2Entry)
                }
                if (p2 is ScopeEntry) entries.unregister(p2)
                if (p2 is ScopeUpdate) p2.cancel()
                return Unit
            }
            4 -> {
                // Kind 4 adds changed records to the shutdown state's entries while holding its
                // lock. This happens only once the phase compares at or after Idle; in earlier
                // phases the records are dropped and nothing is resumed.
                val dispatchState = captured as ShutdownState
                val records = p1 as Set<*>
                var continuation: Any? = null
                synchronized(dispatchState.lock) {
                    if ((dispatchState.phase.value as ShutdownPhase).compareTo(ShutdownPhase.Idle) >= 0) {
                        val list = dispatchState.entries
                        // A plain Set is iterated directly, while a SnapshotSet is read through
                        // its storage arrays without an iterator. In both cases a StateRecord is
                        // added only when isValid(1) holds, and any other object is added as it
                        // is.
                        if (records !is SnapshotSet<*>) {
                            records.forEach { record ->
                                if (record !is StateRecord || record.isValid(1)) list.add(record)
                            }
                        } else {
                            val storage = records.entries
                            val elements = storage.elements
                            val metadata = storage.metadata
                            val lastIndex = metadata.size - 2
                            // Walks the metadata groups, eight slots per long, and visits every occupied slot
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                        // count is 8 for every group before the last and 7 for the
                                        // last one. With lastIndex 1, i = 0 gives 8, and i = 1
                                        // gives (0).inv() ushr 31 = 1, so 8 - 1 = 7.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            // A slot whose low byte is under 128 is treated as
                                            // occupied. The slot word shifts right by 8 after each
                                            // check, which brings the next slot's byte to the
                                            // bottom.
                                            if ((slot and 0xffL) < 128L) {
                                                // (i shl 3) + j turns group i and slot j into an
                                                // element index; for example, group 2, slot 5 is
                                                // element 21.
                                                val entry = elements[(i shl 3) + j]
                                                if (entry !is StateRecord || entry.isValid(1)) list.add(entry)
                                            }
                                            slot = slot shr 8
                                        }
                                        if (count != 8) break
                                    }
                                    if (i == lastIndex) break
                                    i++
                                }
                            }
                        }
                        // The continuation is taken inside the lock but resumed after leaving it,
                        // so the resumed code does not run while dispatchState.lock is held.
                        continuation = dispatchState.takeContinuation()
                    }
                }
                if (continuation != null) (continuation as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
                return Unit
            }
            5 -> {
                // Kind 5 finds the first character of the captured array at or after start in p1,
                // matching case exactly. It reports that character as a match of length 1, or
                // returns null when none occurs.
                val charArray = captured as CharArray
                val seq = p1 as CharSequence
                val start = p2 as Int
                val index = StringUtils.indexOfAny(seq, charArray, start, false)
                return if (index >= 0) Pair(index, 1) else null
            }
            6 -> {
                // Kind 6 finds the earliest position at or after start where any captured string
                // matches, case-sensitively. With one string this is a single indexOfString call.
                // With several, each position is tried in turn and the strings are tried in list
                // order, so at a given position the earlier-listed string wins.
                val elements = captured as List<*>
                val seq = p1 as CharSequence
                val start = p2 as Int
                var result: Pair<Int, String>? = null
                if (elements.size == 1) {
                    val element = elements.single() as String
                    val index = StringUtils.indexOfString(seq, element, start, false)
                    if (index >= 0) result = Pair(index, element)
                } else {
                    // A negative start is clamped to 0 before the scan range is built.
                    val from = if (start >= 0) start else 0
                    val range = SmartCallParams(from, seq.length, 1)
                    val step = range.step
                    val last = range.last
                    val ignoreCase = false
                    if (seq is String) {
                        // The loop runs only when the range is non-empty for its step's direction,
                        // and it stops after checking last.
                        if ((step > 0 && from <= last) || (step < 0 && last <= from)) {
                            var i = from
                            while (true) {
                                val matched = elements.firstOrNull { candidate ->
                                    val s = candidate as String
                                    StringNumberParser.regionMatches(0, i, s.length, s, seq, ignoreCase)
                                } as? String
                                if (matched != null) {
                                    result = Pair(i, matched)
                                    break
                                }
                                if (i == last) break
                                i += step
                            }
                        }
                    } else if ((step > 0 && from <= last) || (step < 0 && last <= from)) {
                        var i = from
                        while (true) {
                            val matched = elements.firstOrNull { candidate ->
                                val s = candidate as String
                                StringUtils.regionMatchesAt(s, 0, seq, i, s.length, ignoreCase)
                            } as? String
                            if (matched != null) {
                                result = Pair(i, matched)
                                break
                            }
                            if (i == last) break
                            i += step
                        }
                    }
                }
                if (result != null) {
                    // Only the match's length is returned, not the matched string, so both search
                    // kinds give a Pair of index and length.
                    val matchLength = (result.second as String).length
                    return Pair(result.first, matchLength)
                }
                return null
            }
            7 -> {
                // Kind 7 replaces a missing call log with a default one and tells the presenter
                // whether a log was found. It then returns whichever log it used.
                val presenter = captured as CallHistoryPresenter
                val contact = p1 as ContactData2
                val log = p2 as BaseCallLog?
                val safeLog = log ?: AppUtils.createDefaultCallLog()
                presenter.updateContactUri(contact, !safeLog.isNotFound)
                return safeLog
            }
            8 -> {
                // Kind 8 compares two strings by their positions in the adapter's items, so a sort
                // using it follows the items' order.
                val adapter = captured as ContactListAdapter
                val a = p1 as String
                val b = p2 as String
                return adapter.items.indexOf(a).compareTo(adapter.items.indexOf(b))
            }
            9 -> {
                // Kind 9 refreshes selection mode after a change. p1 is the select-mode callback
                // and p2 the call log adapter, and nothing happens unless isSelectionCleared() is
                // true.
                val self = captured as CallLogActionModeManager
                val selectModeCallback: BaseActionModeController = p1 as SelectModeCallback
                val adapter = p2 as CallLogAdapter
                val controller = adapter.controller
                if (adapter.isSelectionCleared()) {
                    val logGroupCount = adapter.countCallLogGroups()
                    val selectedItems = controller.countSelectedItems(adapter.currentList())
                    val visibleItems = adapter.currentList()
                    val selectedIds = controller.selection.selectedIds
                    // Unselected groups drop the ids of all their call logs
                    for (item in visibleItems) {
                        val isHeaderItem = item.isHeader
                        if (!isHeaderItem) {
                            val idValue = item.id
                            if (!selectedIds.contains(idValue)) {
                                val logs = item.callLogGroup.getCallLogs()
                                for (log in logs) selectedIds.remove(log.callLogId)
                            }
                        }
                    }
                    val totalItems = controller.countSelectedItems(adapter.callLogs)
                    // Select all counts as checked when the number of selected items in the
                    // current list equals the number of call log groups, for example 4 of 4.
                    val selectAllChecked = logGroupCount == selectedItems
                    val selectAllView = selectModeCallback.selectAllView
                    selectAllView?.updateSelection(totalItems, logGroupCount, selectAllChecked)
                    val actionMode = selectModeCallback.actionMode
                    actionMode?.invalidate()
                    val countView = selectModeCallback.selectAllView
                    val title: String = if (countView != null) {
                        val count = countView.selectedCount
                        val total = countView.totalCount
                        countView.getSelectedCountText(count, total)
                    } else ""
                    // The app bar title is set only when the count text is non-empty and a dialog
                    // helper exists. At the same time, the subtitle at the primary tab index is
                    // cleared to an empty string.
                    if (title.isNotEmpty()) {
                        val dialogHelper = self.dialogHelper
                        if (dialogHelper != null) {
                            val parent = dialogHelper.owner as AppBarManager
                            val index = dialogHelper.getPrimaryTabIndex()
                            parent.setTitle(title)
                            parent.setSubtitleAt(index, "")
                        }
                    }
                    // The delete label is updated only while something is selected and both the
                    // bottom navigation and the title view exist. It reads as delete-all when the
                    // select-all view is checked, and as plain delete otherwise.
                    if (selectedItems > 0) {
                        val view = self.getBottomNavigation()
                        val title2 = self.title
                        if (view != null && title2 != null) {
                            val actionModeController = self.getActionModeController()
                            val context = self.context
                            val allSelectView = actionModeController.selectAllView
                            val label: String
                            if (allSelectView != null && allSelectView.isSelectAllChecked()) {
                                label = context.getString(R.string.menu_delete_all_contact)
                            } else {
                                label = context.getString(R.string.menu_deleteContact)
                            }
                            val menuItem = view.menu.findItem(R.id.menu_delete)
                            menuItem.setTitle(label)
                            title2.setTitle(label)
                        }
                    }
                    val selectedData = adapter.getSelectedIds()
                    self.host.dependencies.presenter.updateSelectedCallLogIds(selectedData)
                    self.updateMenuState()
                }
                return Unit
            }
            else -> {
                // The else kind queues p1 onto the holder's pending state. If anything is pending
                // afterwards, it passes the holder to the holder's callback.
                val pendingHolder = captured as SnapshotHolder
                val snapshotSet = p1 as Set<*>
                val entries = p2 as SnapshotParams
                val snapshot = pendingHolder.state as AtomicReference<Any?>
                // The compare-and-set retries from a fresh read whenever another thread changed
                // the reference between get and compareAndSet, so no queued set is lost.
                while (true) {
                    val oldValue = snapshot.get()
                    val merged: Any? = when (oldValue) {
                        // Null becomes the set itself, a set becomes a two-item list, and a list
                        // gets the new set added at the end.
                        null -> snapshotSet
                        is Set<*> -> SupportUtils.varargsToList(arrayOf(oldValue, snapshotSet))
                        is List<*> -> CollectionUtils.plus(oldValue, SupportUtils.singletonListOf(snapshotSet))
                        else -> {
                            ShutdownLogger.reportError("Unexpected notification")
                            throw androidx.room.c_2(8)
                        }
                    }
                    if (snapshot.compareAndSet(oldValue, merged)) break
                }
                if (pendingHolder.hasPending()) {
                    val callback = pendingHolder.callback
                    // The callback receives a TaskDispatcher built with kind 19 and the holder,
                    // and only after the set has been queued.
                    callback.invoke(TaskDispatcher(19, pendingHolder))
                }
                return Unit
            }
        }
    }
}
