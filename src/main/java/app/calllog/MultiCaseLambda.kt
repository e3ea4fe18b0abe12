package app.calllog

import app.Logger2
import app.ai.recording.AiCallRecordingSearchAnswer
import app.bootstrap.ListType
import app.calllog4.BaseCallLog
import app.calllog7.CallLogItemActionsImpl
import app.contacts.list2.ContactListPresenter
import app.calllog4.CallLogViewItem
import app.belvero.FenvoTiaLoader
import app.belvero.BelveRoSelectionHelper
import app.parcel4.StringFormatter

/**
 * Dispatches on caseIndex. captured and value are cast to the types each case expects, so a
 * mismatch throws ClassCastException. param means something different in each case.
 */
class MultiCaseLambda(
    val param: Int,
    val caseIndex: Int,
    val captured: Any?
) : Function1<Any?, Any?> {
    /**
     * Builds case 0, which ranks call-log items using the captured answers.
     */
    constructor(param: Int, captured: List<*>) : this(param, 0, captured)

    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val answers = captured as List<AiCallRecordingSearchAnswer>
                val list = value as List<CallLogViewItem>
                // Log-type rank: 1850 ranks above 1000. Any other log type looks up as 0 and ranks
                // lowest.
                val pairs = arrayOf(
                    Pair(1850, 2),
                    Pair(1000, 1)
                )
                val map = mapOf(*pairs)
                val pair4 =
                    Pair(10250, 2)
                val map1 = mapOf(pair4, Pair(10200, 1))
                val list1 = ArrayList<CallLogViewItem>()
                val list2 = ArrayList<CallLogViewItem>()
                for (o1 in list) {
                    val i1 = o1
                    // Only service types 10250 and 10200 are deduplicated. Every other item goes
                    // to list2 untouched.
                    if (arrayOf(10250, 10200).toSet()
                            .contains(i1.listActionData.serviceType)
                    ) {
                        list1.add(o1)
                        continue
                    }
                    list2.add(o1)
                }
                // Group the items of these service types by (date, summary title)
                val map2 = LinkedHashMap<Pair<Long?, String?>, MutableList<CallLogViewItem>>()
                for (o1 in list1) {
                    val i1 = o1
                    val l1 = i1.date
                    val s = i1.listActionData.callSummaryTitle
                    // A null date or title is still a valid key. LinkedHashMap keeps the groups in
                    // the order they were first seen.
                    val key = Pair(l1, s)
                    var group = map2[key]
                    if (group == null) {
                        group = ArrayList()
                        map2[key] = group
                    }
                    group.add(o1)
                }
                // Keep only the highest-ranked item of each group
                val list3 = ArrayList<CallLogViewItem>()
                val iterator = map2.entries.iterator()
                while (true) {
                    val hasNext = iterator.hasNext()
                    var o1: CallLogViewItem? = null
                    if (!hasNext) {
                        break
                    }
                    val value1 = iterator.next().value
                    // The comparator is built from the log-type rank and the service-type rank,
                    // where 10250 maps to 2 and 10200 to 1.
                    val comparator = MapLookupFunction(0, map).let { a -> MapLookupFunction(1, map1).let { b -> compareBy<Any?>({ a(it) as Comparable<*>? }, { b(it) as Comparable<*>? }) } }
                    val iterator1 = value1.iterator()
                    if (iterator1.hasNext()) {
                        o1 = iterator1.next()
                        while (iterator1.hasNext()) {
                            val o2 = iterator1.next()
                            // Only a strictly higher rank replaces the pick, so on a tie the
                            // earliest item in the group is kept.
                            if (comparator.compare(o1, o2) < 0) {
                                o1 = o2
                            }
                        }
                    }
                    val i1 = o1
                    if (i1 != null) {
                        list3.add(i1)
                    }
                }
                val b1 = param
                // With param 0 the merged list is sorted by SwitchComparator(1) only. Otherwise it
                // is sorted by SwitchComparator(2) and then by a ChainComparator over the answers.
                val list4: List<CallLogViewItem> = if (b1 == 0) {
                    (list3 + list2).sortedWith(SwitchComparator(1))
                } else {
                    (
                        (list3 + list2)
                        .sortedWith(SwitchComparator(2))
                    ).sortedWith(ChainComparator(0, answers))
                }
                // Index the answers by call date
                var i1 = answers.size.let { n -> if (n < 3) n + 1 else if (n < (1 shl 30)) (n / 0.75F + 1.0F).toInt() else Int.MAX_VALUE }
                var i2: Int
                // Initial capacity is never below 16.
                i2 = if (i1 < 16) 16 else i1
                val map3 = LinkedHashMap<Long?, AiCallRecordingSearchAnswer>(i2)
                for (o1 in answers) {
                    // Answers that share a date overwrite each other, so the last one wins.
                    map3.put(o1.callLog.date, o1)
                }
                var l1 = 0L
                for (i3 in list4) {
                    val a_ = map3[i3.callLogGroup.firstCallLog.date]
                    // An item with no answer for its first call log's date gets score -1 and null
                    // feedback.
                    val l2: Long = if (a_ != null) a_.similarScore.toLong() else -1L
                    val h1 = i3.listActionData
                    h1.similarScore = l2
                    h1.searchFeedback = if (a_ != null) a_.searchFeedback else null
                    // Ranks count up from 0 in list4 order. An item is ranked only when param is
                    // nonzero and its score is neither 10000 nor 100; all others get -1. For
                    // example, scores 80, 100, 60 give ranks 0, -1, 1.
                    if (b1 != 0 && l2 != 10000L && l2 != 100L) {
                        h1.modelRanking = l1
                        l1 = 1L + l1
                        continue
                    }
                    h1.modelRanking = -1L
                }
                return list4
            }

            1 -> {
                val loader = captured as FenvoTiaLoader
                val d = value as BaseCallLog
                val d1 = loader.callLogItems
                val index = param
                // This changes the group held by the loader at index param. An index out of range
                // throws.
                d1[index].callLogGroup.replaceFirstCallLog(d)
                val group = d1[index].callLogGroup
                // The row is rebuilt as a new CallLogViewItem around the updated group, then
                // bound.
                val i1 = CallLogViewItem(group)
                val helper = loader.searchManager
                helper.bindCallLogRow(i1, group)
                return i1
            }

            2 -> {
                val helper = captured as BelveRoSelectionHelper
                val item = value as CallLogViewItem
                val dataManager = helper.dataManager
                val partition = param
                val k = dataManager.getPartitionTypeForIndex2(partition)
                val ids: HashSet<Long>
                // Partition types 1, 14 and 17 check against checkedIds, and 15 checks against
                // checkedCallIds. Any other type throws.
                if (k != 1 && k != 17 && k != 14) {
                    if (k != 15) {
                        throw RuntimeException(
                            StringFormatter.e(
                                "Invalid partitionIndex : ",
                                partition,
                                " it is not BelveRoSelectionPresenterHelper"
                            )
                        )
                    }
                    ids = helper.checkedCallIds
                } else {
                    ids = helper.checkedIds
                }
                // Only the id of the group's first call log is matched.
                return ids.contains(item.callLogGroup.firstCallLog.callLogId)
            }

            3 -> {
                val fragment = (captured as ContactListPresenter).contactListView
                val count = value as Int
                // A count of zero or less removes the merge suggestion bar.
                if (count > 0) {
                    val b1 = param
                    Logger2.p("ContactListFragment", "showMergeSuggestAppBar : " + count + ", " + b1)
                    // PHONE lists update through mergeSuggestController, other lists through the
                    // app bar manager. If that controller or manager is null, the update is
                    // skipped.
                    if (fragment.callerType == ListType.PHONE) {
                        val handler = fragment.mergeSuggestController
                        if(handler!= null)
                            handler.f(true, fragment.getContactListPresenter(), count, b1)
                    } else {
                        val manager = fragment.appBarManager
                        if (manager != null) {
                            manager.appBarStateManager.b(manager.presenter, count, b1)
                        }
                    }
                } else {
                    fragment.removeMergeSuggestAppBar()
                }
                return Unit
            }

            else -> {
                val impl = captured as CallLogItemActionsImpl
                // The Boolean is only cast; its value does not affect what happens.
                value as Boolean
                val scope = impl.injectData
                // Block state is refreshed only when getContactListPresenter() is not -1 and both
                // the adapter item at param and its listActionData exist.
                if (scope.view.getContactListPresenter() != -1) {
                    val item = scope.view.getAdapter(param)
                    if (item != null) {
                        val h1 = item.listActionData
                        if (h1 != null) {
                            h1.blockState =
                                scope.modelSet.c().c(
                                    h1.getPhoneNumber(),
                                    h1.actionData.recordPath
                                )
                        }
                    }
                }
                return Unit
            }
        }
    }
}

// Kind 1 (a search row's call log reloaded): the group's first log is replaced in place
// (CallLogGroup.setFirstCallLog) and the row is rebuilt by the loader's own call log helper.
private fun app.calllog4.CallLogGroup.replaceFirstCallLog(log: BaseCallLog) = setFirstCallLog(log)

private val FenvoTiaLoader.searchManager: calllog3.CallLogHelper
    get() = callLogHelper

// Kind 2 (is the row checked): the selection helper's checked call log ids (types 1, 14, 17) and
// checked tag ids (type 15).
private val BelveRoSelectionHelper.checkedIds: java.util.HashSet<Long>
    get() = mCheckedIds

private val BelveRoSelectionHelper.checkedCallIds: java.util.HashSet<Long>
    get() = mCheckedCallIds

/*
 * Kind 4 (a call-log row's block state after the block list changed, CallLogController.updateCallLogItem): the names
 * the branch reads for what the call-log fragment and the app's models have:
 * - the "is a row in hand" check: the fragment's selected position (getSelectedPosition, -1 when none);
 * - the row at the position: CallLogBaseFragment.getCallLogItem; its row-path data (CallLogViewItem.listActionData,
 *   app.dialer.types) keeps the block state (isBlockState) and the number;
 * - the block check: the app's block-number model (AppServices.blockNumberModel) asked isNumberBlocked(number,
 *   number without separators), the two arguments that check takes (BlockNumberModel), so the second value is the
 *   row's number stripped of separators.
 */
private fun calllog.ui.CallLogBaseFragment.getContactListPresenter(): Int = getSelectedPosition()

private fun calllog.ui.CallLogBaseFragment.getAdapter(position: Int): CallLogViewItem? = getCallLogItem(position)

private var app.dialer.types.ListActionData.blockState: Boolean
    get() = isBlockState
    set(value) { isBlockState = value }

private fun app.dialer.types.ListActionData.getPhoneNumber(): String? = phoneNumber

private fun app.phone.AppServices.c(): app.call.block.BlockNumberModel = blockNumberModel

private fun app.call.block.BlockNumberModel.c(number: String?, strippedNumber: String?): Boolean =
    isNumberBlocked(number, strippedNumber)

private val app.dialer.types.ActionData.recordPath: String?
    get() = android.telephony.PhoneNumberUtils.stripSeparators(phoneNumber)

/*
 * Kind 3 (TipsObserver's duplicate count for the merge suggestion, the OS version as param): the PHONE list hands it to
 * the list's mergeSuggestController (show, presenter, count, OS version; nothing is shown without a presenter), other
 * lists add it to their app bar's suggestion bar (SuggestAppBarManager.addMergeSuggestion, same three values).
 */
private fun ((Boolean, app.contacts.callbacks.ContactListListener, Int, Int) -> Unit).f(
    show: Boolean,
    presenter: ContactListPresenter?,
    count: Int,
    osVersion: Int
) {
    if (presenter != null) invoke(show, presenter, count, osVersion)
}

private fun app.suggest.SuggestAppBarManager.b(presenter: app.contacts.callbacks.ContactListListener, count: Int, osVersion: Int) =
    addMergeSuggestion(presenter, count, osVersion)
