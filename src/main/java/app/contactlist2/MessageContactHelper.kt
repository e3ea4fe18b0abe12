/*
 * Groups call logs for a Flowable and handles contact data query results, in two roles chosen by
 * the constructor. With a CallLogCursor and a CallLogsModel, subscribe walks the cursor, adds each
 * log to the open CallLogGroup or starts a new one, and emits the groups in cursor order before
 * completing. With a StorageAccountHelper and an anchor View, accept takes the queried
 * ContactData2 list and either hands one item to the search controller or shows a selection
 * dialog. The fields are typed Any and cast inside each method, so calling the other role's method
 * fails with ClassCastException.
 */
package app.contactlist2

import android.database.Cursor
import android.view.View
import app.Logger2 as Logger
import androidx.fragment.app.FragmentManager
import app.bootstrap.ContactUtils
import app.bootstrap.ListType
import app.callhistory.ActionConsumer
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactListUiModel
import app.contacts.list2.DefaultDataCallback
import app.garvenex.GarveNexDialogFragment
import app.garvenex.GarveNexDialogFragmentLite
import app.dispatch.ContactPredicate
import app.dispatch.Schedulers
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import calllog4.CallLogsCommonModel
import app.calllog7.CallLogGroupModel as CallLogsModel
import calllog4.OneByOneMatchResult
import callmessage.StorageAccountHelper
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.data.CallLogCursor
import app.filter.ContactData2
import analytics.tracker.NetworkHelper as DispatchHelper
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

// Serves either as the call log grouping source or as the data query consumer, depending on the constructor used.
class MessageContactHelper : Consumer<Any>, FlowableOnSubscribe<Any> {
    /**
     * The CallLogCursor in the grouping role, the StorageAccountHelper in the query-result role.
     */
    @JvmField
    val source: Any

    /**
     * The CallLogsModel that groups and compares logs, or the View used as the dialog anchor.
     */
    @JvmField
    val target: Any

    /**
     * In grouping, true swaps each group-call log for the next one from the preloaded group list;
     * in accept it is passed on as containsType and lets a multi-item result skip the dialog.
     */
    @JvmField
    val hasDefault: Boolean

    constructor(
        source: CallLogCursor,
        target: CallLogsModel,
        hasDefault: Boolean
    ) {
        this.source = source
        this.target = target
        this.hasDefault = hasDefault
    }

    /**
     * Query-result role for accept; here the View comes last, unlike the model in the grouping
     * constructor.
     */
    constructor(
        source: StorageAccountHelper,
        hasDefault: Boolean,
        target: View
    ) {
        this.source = source
        this.hasDefault = hasDefault
        this.target = target
    }

    /**
     * Each counted log raises callSize, and the pass ends when callSize reaches the row count or
     * when both the cursor and the held-back list are empty, each time emitting the open group
     * first. Failures end the stream with onComplete, not onError, so subscribers keep the groups
     * already emitted.
     */
    override fun subscribe(emitter: io.reactivex.rxjava3.core.FlowableEmitter<Any>) {
        var throwable: Throwable? = null

        val cursor = source as CallLogCursor
        val model = target as CallLogsModel
        val dataStore = model.dataStore
        try {
            val rawCursor: Cursor = cursor.cursor
            // Compared against callSize; a skipped row is never counted, so with any skipped row
            // the early finish below never fires and the loop ends through the exhausted-cursor
            // check instead.
            val size = rawCursor.count
            val dispatchHelper = DispatchHelper(cursor)
            val arrayList = ArrayList<OneByOneMatchResult>()
            // Holds logs whose dates overflowed; they are counted and grouped only after the
            // cursor runs out.
            val linkedList = LinkedList<BaseCallLog>()
            (dataStore as CallLogsCommonModel).updateSimInfo()
            // Built at most once, on the first group-call log when hasDefault is set, then
            // consumed one log per group call.
            var iterator: Iterator<*>? = null
            // First log of the open group; each later log is compared with it, not with the log
            // just before it.
            var baseCallLog: BaseCallLog? = null
            var callLogGroup: CallLogGroup? = null
            var callSize = 0
            grouping@ while (true) {
                var callLog: BaseCallLog
                // moveToNext is still called past the end, which keeps isAfterLast true, so held
                // logs drain one per pass. Example: size 3 with row 2 overflowed groups rows 1 and
                // 3, then polls row 2 with date 0 and counts it third.
                if (!rawCursor.moveToNext() && linkedList.isEmpty()) {
                    callLogGroup?.let { emitter.onNext(it) }
                    emitter.onComplete()
                    break@grouping
                }
                if (rawCursor.isAfterLast) {
                    // logs held back for an overflowing date are grouped once the cursor is exhausted
                    callLog = linkedList.poll() as BaseCallLog
                } else {
                    callLog = cursor.typedData as BaseCallLog
                    if (CallLogsModel.shouldSkipGroupLog(dispatchHelper, callLog)) {
                        continue
                    }
                    (dataStore as CallLogsCommonModel).applyPhoneAccountInfo(callLog)
                    val groupCallId = callLog.groupCallId
                    if (groupCallId != null && groupCallId.length != 0) {
                        // The merged log stands for the whole group call, so every member is
                        // counted: a group of 3 adds 2 here and 1 below.
                        callLog = model.buildGroupedLog(cursor, dispatchHelper)
                        val processedCount = callLog.groupCallLogList.size
                        callSize += processedCount - 1
                        // When the preloaded iterator is exhausted, the merged log is kept as is.
                        if (hasDefault) {
                            if (iterator == null) {
                                val groupedCallLogs =
                                    model.getGroupedCallLogs(dispatchHelper.contentIds)
                                iterator = groupedCallLogs.iterator()
                            }
                            if (iterator!!.hasNext()) {
                                callLog = iterator!!.next() as BaseCallLog
                            }
                        }
                    }
                }
                val date = callLog.date
                // dates this far in the future are reset to 0 and grouped again at the end
                if (253402250400000L <= date) {
                    Logger.warn(
                        model.tag, "Call log date overflow " +
                                date + " " + callLog.phoneAccountComponentName
                    )
                    callLog.date = 0L
                    // Not yet counted in callSize; it is counted when polled back at the end.
                    linkedList.add(callLog)
                    continue
                }
                callSize++
                if (baseCallLog == null) {
                    val newGroup = CallLogGroup(true, true)
                    newGroup.addCallLog(callLog)
                    callLogGroup = newGroup
                    baseCallLog = callLog
                } else {
                    val currentGroup = callLogGroup!!
                    // A log with service type 10250 right after a 10200 or 10450 log is attached
                    // to that last log's switch list instead of being grouped, and baseCallLog
                    // stays unchanged.
                    if (10250 == callLog.serviceType &&
                        (10200 == currentGroup.lastCallLog.serviceType ||
                                10450 == currentGroup.lastCallLog.serviceType)
                    ) {
                        currentGroup.lastCallLog.switchCallLogList.add(callLog)
                    } else {
                        // SAME joins the open group; any other result closes it and starts a new
                        // group with this log as its base.
                        val oneByOneMatchResult = model.compareCallLogs(baseCallLog, callLog)
                        if (oneByOneMatchResult == OneByOneMatchResult.SAME) {
                            currentGroup.addCallLog(callLog)
                        } else {
                            // Only the first 10 mismatch results are kept, for the summary logged
                            // after the loop.
                            if (arrayList.size < 10) {
                                arrayList.add(oneByOneMatchResult)
                            }
                            // The new group's first flag is true only when the logs differ by
                            // date.
                            val isDiffDate =
                                OneByOneMatchResult.DIFF_DATE == oneByOneMatchResult
                            val nextGroup =
                                CallLogGroup(isDiffDate, false)
                            nextGroup.addCallLog(callLog)
                            // If this log was the last one to count, the closed and the new group
                            // are both emitted and the stream ends.
                            if (callSize == size) {
                                Logger.info(
                                    model.tag,
                                    "groupingOnebyOne up size : $callSize"
                                )
                                emitter.onNext(currentGroup)
                                emitter.onNext(nextGroup)
                                emitter.onComplete()
                                break@grouping
                            }
                            // The closed group goes out before the next one opens, so subscribers
                            // receive groups in cursor order.
                            emitter.onNext(currentGroup)
                            callLogGroup = nextGroup
                            baseCallLog = callLog
                        }
                    }
                }
                // Reached after every counted log, including one merged into the open group or a
                // switch list; once all rows are counted the open group is emitted and the stream
                // ends.
                if (callSize != size) {
                    continue
                }
                Logger.info(
                    model.tag,
                    "groupingOnebyOne bot size : $callSize"
                )
                emitter.onNext(callLogGroup!!)
                emitter.onComplete()
                break@grouping
            }
            Logger.info(
                model.tag,
                "groupingOnebyOne match value : $arrayList"
            )
            return
        } catch (e: Exception) {
            throwable = e
        }
        // Reached only through the catch; just the exception message is logged and onComplete
        // follows, so a failure looks like a shorter result.
        val tag = model.tag
        StringBuilder().apply {
            append("groupingOnebyOne excpetion ")
            append(throwable?.message)
        }.apply {
            Logger.info(tag, toString())
        }
        emitter.onComplete()
    }

    /**
     * A primary item, when found, goes straight to the search controller; otherwise the list size
     * and hasDefault decide between opening the first item and showing a choice dialog.
     */
    override fun accept(o: Any) {
        val helper = source as StorageAccountHelper
        val target1 = target as View
        val dataQueryOnComplete = o as MutableList<ContactData2>
        // Both are cast from the helper, so accountCounts must be a DefaultDataCallback and
        // selectedAccount a ContactListView.
        val defaultDataCallback = helper.accountCounts as DefaultDataCallback
        val callerId = helper.selectedAccount as ContactListFragment
        val tag = "ContactListPresenter.MessageContactListDataBrowserDialogHelper"
        StringBuilder().apply {
            append("dataQueryOnComplete : ")
            append(dataQueryOnComplete.toString())
        }.apply {
            Logger.info(tag, toString())
        }
        // Holds the primary item; in the stream branch it is passed to ActionConsumer along with
        // the first matching item.
        val primaryNumberItem = AtomicReference<ContactData2?>()
        // Position of the first super-primary item, found only in the scan below; otherwise it
        // stays -1 and the dialog checks position 0.
        var index = -1
        // Scan branch: the last phone item that is both primary and super-primary wins, since each
        // match overwrites the reference, while index keeps the first super-primary item of any
        // type.
        if (helper.isCheckingCanceled) {
            val iterator = dataQueryOnComplete.iterator()
            var position = 0
            while (iterator.hasNext()) {
                val contactItem = iterator.next()
                if (contactItem != null && "vnd.android.cursor.item/phone_v2".equals(contactItem.mimeType) && contactItem.isPrimary && contactItem.isSuperPrimary) {
                    primaryNumberItem.set(contactItem)
                }
                if (index < 0 && contactItem != null && contactItem.isSuperPrimary) {
                    index = position
                }
                position++
            }
        } else {
            // Stream branch: only the first item accepted by ContactPredicate is considered, and
            // index stays -1.
            val item = dataQueryOnComplete.stream()
                .filter(ContactPredicate(25))
                .findFirst()
            item.ifPresent(ActionConsumer(14, primaryNumberItem))
        }
        val itemType = ListType.MESSAGE
        val containsType = hasDefault
        // With a primary item no dialog is shown; the item goes to the search controller.
        if (primaryNumberItem.get() != null) {
            val tag2 = "ContactListPresenter.MessageContactListDataBrowserDialogHelper"
            StringBuilder().apply {
                append("primaryNumber : ")
                append(primaryNumberItem.get()!!.data)
            }.apply { Logger.info(tag2, toString()) }
            val contact = primaryNumberItem.get()!!
            val listPresenter = defaultDataCallback.presenter
            val presenter = listPresenter.searchController
            val parentPresenter = presenter.parentPresenter
            val contactListView = presenter.contactListView
            // Runs once: selection is prepared unless the list mode is 42, action mode starts, and
            // the flag is cleared so later results skip this.
            if (presenter.initialized2) {
                if (presenter.listFeatures.mode != 42) {
                    contactListView.prepareRecyclerForSelection()
                    presenter.selectionPrepared = true
                }

                contactListView.startActionMode()
                presenter.initialized2 = false
            }
            // The item is passed on only when the suggestion helper is enabled. A phone item fills
            // phone and an email item fills email; any other type leaves both null.
            if (parentPresenter.suggestionHelper.enabled) {
                var phone: String? = null
                var email: String? = null
                if (contact.mimeType == "vnd.android.cursor.item/phone_v2") {
                    phone = contact.data
                } else {
                    val mimeTypePattern: Pattern = ContactUtils.pattern
                    if ("vnd.android.cursor.item/email_v2".equals(contact.mimeType)) {
                        email = contact.data
                    }
                }
                val consumer1 = CallToShowViewHolder(
                    presenter,
                    containsType,
                    phone,
                    email
                )
                val single = Single.fromCallable(consumer1)
                // For a MESSAGE list with a phone number and isAttRcsPhase2Enabled, the number is
                // first queried through dotHelper and the stored Single runs afterwards, with a 3
                // second timeout on the computation scheduler.
                if (presenter.listType === itemType && phone != null &&
                    (parentPresenter.dotHelper.uiModel as ContactListUiModel).isAttRcsPhase2Enabled()
                ) {
                    val presenter1 = parentPresenter.dotHelper
                    (presenter1.context as ContactListFragment).showProgressDialog()
                    // Stored on dotHelper, then read back from it for the subscription below.
                    presenter1.listPresenter = single
                    presenter1.queryNumber(phone)
                    val disposables = presenter1.selectedAccount as CompositeDisposable
                    val pendingSingle: Single<*> = presenter1.listPresenter as Single<*>
                    presenter1.extra as Schedulers
                    val timeout = pendingSingle.subscribeOn(Schedulers.mainThread()).timeout(
                        3L,
                        TimeUnit.SECONDS,
                        io.reactivex.rxjava3.schedulers.Schedulers.computation()
                    )
                    val result =
                        EventDispatcher(
                            20,
                            presenter1
                        )
                    val consumer = timeout.doOnSuccess(result)
                    // The subscription joins the CompositeDisposable held in dotHelper's
                    // selectedAccount, so disposing that container cancels it.
                    disposables.add(
                        consumer.subscribe()
                    )
                } else {
                    presenter.updateFromBrowser(phone, email, containsType)
                }
            }
            if (!presenter.initialized2) {
                val primaryData = primaryNumberItem.get()!!.data
                callerId.javaClass
            }
        } else {
            // No primary item. Examples: one item opens directly; three items open the dialog when
            // hasDefault is false but open the first item when it is true; zero items only log an
            // error.
            if (dataQueryOnComplete.size != 1 && (!containsType || dataQueryOnComplete.isEmpty())) {
                if (dataQueryOnComplete.size > 1) {
                    // Example: scan branch with the second item super-primary gives 1; the stream
                    // branch always gives 0.
                    val checkedIndex = if (index < 0) 0 else index
                    val title = helper.extra as String
                    val dataModel = callerId.contactListPresenter
                    val initialSelection = (callerId.contactListPresenter as ContactListPresenter).initialSelection
                    val fragmentManager: FragmentManager = callerId.parentFragmentManager
                    Logger.debug(
                        "GarveNexDialogContactsFragment",
                        "show : $checkedIndex, SET_DEFAULT"
                    )
                    if (dataQueryOnComplete.size <= 1) {
                        Logger.error(
                            "GarveNexDialogContactsFragment",
                            "data size is 1"
                        )
                    } else {
                        // The dialog's list is cleared and refilled, so it shows exactly this
                        // result, anchored to target.
                        val dialog: GarveNexDialogFragment = GarveNexDialogFragmentLite()
                        dialog.dataModel = dataModel
                        dialog.checkedIndex = checkedIndex
                        val dataList = dialog.dataList
                        dataList.clear()
                        dataList.addAll(dataQueryOnComplete)
                        dialog.defaultSelection = initialSelection
                        dialog.title = title
                        dialog.anchorView = target1
                        dialog.choiceMode = 2
                        GarveNexDialogFragment.showFragment(
                            dialog,
                            fragmentManager,
                            callerId
                        )
                    }
                } else {
                    Logger.error(
                        "ContactListPresenter.MessageContactListDataBrowserDialogHelper",
                        "contactItems is empty"
                    )
                }
            } else {
                // Same steps as the primary-item path above, applied to the first item of the
                // list.
                val contact = dataQueryOnComplete[0]
                val listPresenter = defaultDataCallback.presenter
                val presenter = listPresenter.searchController
                val parentPresenter = presenter.parentPresenter
                val contactListView = presenter.contactListView
                if (presenter.initialized2) {
                    if (presenter.listFeatures.mode != 42) {
                        contactListView.prepareRecyclerForSelection()
                        presenter.selectionPrepared = true
                    }

                    contactListView.startActionMode()
                    presenter.initialized2 = false
                }
                if (parentPresenter.suggestionHelper.enabled) {
                    var phone: String? = null
                    var email: String? = null
                    if (contact.mimeType == "vnd.android.cursor.item/phone_v2") {
                        phone = contact.data
                    } else {
                        val mimeTypePattern: Pattern = ContactUtils.pattern
                        if ("vnd.android.cursor.item/email_v2".equals(contact.mimeType)) {
                            email = contact.data
                        }
                    }
                    val consumer1 = CallToShowViewHolder(
                        presenter,
                        containsType,
                        phone,
                        email
                    )
                    val single = Single.fromCallable(consumer1)
                    if (presenter.listType === itemType && phone != null &&
                        (parentPresenter.dotHelper.uiModel as ContactListUiModel).isAttRcsPhase2Enabled()
                    ) {
                        val presenter1 = parentPresenter.dotHelper
                        (presenter1.context as ContactListFragment).showProgressDialog()
                        presenter1.listPresenter = single
                        presenter1.queryNumber(phone)
                        val disposables = presenter1.selectedAccount as CompositeDisposable
                        val pendingSingle: Single<*> = presenter1.listPresenter as Single<*>
                        presenter1.extra as Schedulers
                        val timeout = pendingSingle.subscribeOn(Schedulers.mainThread())
                            .timeout(
                                3L,
                                TimeUnit.SECONDS,
                                io.reactivex.rxjava3.schedulers.Schedulers.computation()
                            )
                        val result =
                            EventDispatcher(
                                20,
                                presenter1
                            )
                        val consumer = timeout.doOnSuccess(result)
                        disposables.add(
                            consumer.subscribe()
                        )
                    } else {
                        presenter.updateFromBrowser(phone, email, containsType)
                    }
                }
                if (!presenter.initialized2) {
                    val firstData = dataQueryOnComplete[0].data
                    callerId.javaClass
                }
            }
        }
    }
}

/*
 * The grouping source reads app.calllog7.CallLogGroupModel (calllog4.CallLogsModel's settled name) and its
 * cursor helper analytics.tracker.NetworkHelper. contentIds are the group call ids of the groups the helper found in
 * the cursor (its group map, built on first use); getGroupedCallLogs loads every log of those groups through the
 * model's data2 (group call id) query. Assumed: data2 holds the group call id.
 */
private val DispatchHelper.contentIds: List<String>
    get() {
        if (!isLoaded) load()
        // Takes the group call id of each group's first log and drops empty and repeated ids;
        // example: groups with ids a, a and empty give [a].
        return groupMap.value.values.mapNotNull { group -> group.firstOrNull()?.groupCallId }.filter { it.isNotEmpty() }.distinct()
    }

private fun CallLogsModel.getGroupedCallLogs(groupCallIds: List<String>) = queryGroupCallLogs(groupCallIds)
