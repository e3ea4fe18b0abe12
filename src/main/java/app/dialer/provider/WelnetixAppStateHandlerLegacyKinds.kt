/*
 * Turns what the dialer's main screen currently shows into a JSON string for kind 0, and throws
 * for any other kind. The TaggedDelegate's primary gives the screen state and a map of tab
 * listeners, and its secondary, the two-pane manager, tells whether a detail pane is open. State 1
 * (call log tab) reports the expanded call log item, every visible item, or the call log open in
 * the detail. State 2 (contacts tab) reports the open or expanded contact. Four models are created
 * before the work starts and disposed in a finally block, whatever path is taken.
 */
package app.dialer.provider

import accounttype.model.AccountTypeModel
import android.provider.ContactsContract
import app.welnetix.WelnetixContactStateUtil
import bixbystate.CallLogInfoCollector
import calllog2.CallLogStateUtil
import com.samsung.android.dialtacts.common.welnetix.model.AppContextCallLogDataLlm
import com.samsung.android.dialtacts.common.welnetix.model.AppContextCallLogOutputData
import com.samsung.android.dialtacts.common.welnetix.model.CallLogInfo
import client.Checks
import app.filter.ContactData2
import app.contacts.list2.ContactListPresenter
import core.AppStateHandler
import app.text.DebugLog
import com.google.gson.Gson
import app.calllog.JsonMapper as TaskRunner
import main.CallLogActivityListener
import app.dialer.main.ContactActivityListener
import app.dialer.ui.TwoPaneManager
import app.calllog4.CallLogViewItem
import app.dialer.data.CallRecord2
import photo.PhotoDataSource
import reactive.CursorResultTask
import app.dialpad2.SearchDataProvider
import app.phone.AppServices
import io.reactivex.rxjava3.core.Single
import app.Logger2
import app.delegate.TaggedDelegate
import java.util.concurrent.ConcurrentHashMap

// WelnetixAppStateHandler kind 0 (the dialer's call log / contact tab state) is constructed only by WelnetixInitTask,
// which nothing constructs (the running search screen builds kind 1, DeferredTaskRunnable kind 6). Its body
// names classes that are in no package of this tree (bixbystate.CallLogInfoCollector, main.CallLogActivityListener, ...).
// Moved unchanged; out of the build.
internal class WelnetixAppStateHandlerLegacyKinds(val kind: Int, val data: Any) {
    /**
     * Returns null when the state is neither 1 nor 2, or when the chosen branch finds nothing to
     * report.
     */
    fun getDebugName(): String? = when (kind) {
        0 -> {
            val tagged = data as TaggedDelegate
            val primary = tagged.primary as JsonMapper
            val stateType = primary.getState()
            var record: CallRecord2? = null
            var result: String? = null
            // The models below are created only for states 1 and 2, so any other state returns
            // null without allocating them.
            if (1 == stateType || 2 == primary.getState()) {
                Logger2.debug("WelnetixDialtactsHandler", "onAppStateRequested")
                // entity, model, orb and plus are passed to CallLogStateUtil for a single call log
                // record. entity also loads contacts in state 2, and orb and plus feed the contact
                // JSON.
                val entity = com.bumptech.glide.d_2.t()
                val model = com.bumptech.glide.e_2.i()
                val orb = AppServices.createPhotoModel()
                val plus = AppServices.createAccountTypeModel()
                // The try exists so that the finally block disposes entity, orb and plus even when
                // a cast, a `!!` or a call below throws.
                try {
                // Keys of the listener map: 2 is the contact tab, 1 the call log tab
                val contactTab = 2
                val callLogTab = 1
                // Whether the detail pane is showing picks between the list branches and the
                // detail branches in both states.
                val secondary = tagged.secondary as TwoPaneManager
                val st = primary.getState()
                val listeners = primary.listeners
                if (1 == st) {
                    Logger2.info(
                        "WelnetixDialtactsHandler",
                        "isCallHistory = " + tagged.isCallHistoryTabSelected()
                    )
                    // The list branch runs only when no detail is shown and
                    // isCallHistoryTabSelected() is false. Every other combination goes to the
                    // else branch, which reads the call log of the main fragment.
                    if (!secondary.isDetailShowing() && !tagged.isCallHistoryTabSelected()) {
                        val callLogListener = (listeners as Map<*, *>)[callLogTab] as CallLogActivityListener
                        // expandedPos is -1 when the call log fragment is absent, so no single
                        // record is built and the full visible list is reported instead.
                        val expandedPos: Int
                        if (callLogListener.callLogFragment != null) {
                            expandedPos = callLogListener.getCallLogFragment().refreshVisibleRange()
                        } else {
                            expandedPos = -1
                        }
                        DebugLog.logInt("expandedItemPosition = ", expandedPos, "CallLogActivityListener")

                        // Any negative position, whether from the fragment or from the fallback
                        // above, skips the lookup of a single expanded item.
                        if (expandedPos >= 0) {
                            val viewItem = callLogListener.getCallLogFragment().loadCallLog(expandedPos)
                            if (viewItem != null) {
                                record = CallRecord2()
                                record.callLog = viewItem.callLogGroup.getCallLog()
                                record.number = viewItem.listActionData.getPhoneNumber()
                                val actionData = viewItem.listActionData.actionData
                                record.name = actionData.displayName
                                record.contactId = actionData.contactId
                            }
                        }
                        // record stays null when nothing is expanded or when loadCallLog returns
                        // null for the position. Both cases report the whole list.
                        if (record == null) {
                            // No expanded item: report every item currently shown in the list
                            val listListener = (listeners as Map<*, *>)[callLogTab] as CallLogActivityListener
                            val viewManager = listListener.getCallLogFragment().floatingBottomLayout
                            // Without a floatingBottomLayout or an adapter, the list is empty. The
                            // JSON then carries an empty CallLogInfo array rather than null.
                            val currentDisplayList: Any =
                                viewManager?.adapter?.currentDisplayList() ?: emptyList<CallLogViewItem>()
                            val arrayList = ArrayList<CallRecord2>()
                            for (item in currentDisplayList as Iterable<CallLogViewItem>) {
                                val itemRecord = CallRecord2()
                                itemRecord.callLog = item.callLogGroup.getCallLog()
                                itemRecord.number = item.listActionData.getPhoneNumber()
                                val actionData = item.listActionData.actionData
                                itemRecord.name = actionData.displayName
                                itemRecord.contactId = actionData.contactId
                                arrayList.add(itemRecord)
                            }
                            val callLookUp = com.bumptech.glide.d_2.u()
                            val telephonyModel = AppStateHandler.createTelephonyModel()
                            val runner = TaskRunner(21, callLookUp)
                            // The map produced by the kind-21 runner is handed, with the telephony
                            // model, to the collector that turns records into CallLogInfo entries.
                            val map2 = Single.fromCallable(runner as java.util.concurrent.Callable<Any>).await() as ConcurrentHashMap<*, *>
                            val arrayList2 = ArrayList<CallLogInfo>()
                            val hashSet = HashSet<Any>()
                            // Each record is passed to the same collector, which appends to
                            // arrayList2. hashSet is shared across all records of this call.
                            arrayList.stream().forEach(
                                CallLogInfoCollector(hashSet, telephonyModel, map2, arrayList2)
                            )
                            val context = AppContextCallLogOutputData()
                            // The collected entries go under the label "CallLogInfo[]" in the
                            // output's LLM context, and the whole output is then serialized with
                            // Gson.
                            val llm = AppContextCallLogDataLlm("CallLogInfo[]", arrayList2)
                            context.getLlmContext().add(llm)
                            result = Gson().toJson(context)
                            DebugLog.logString("jsonString : ", result, "WelnetixCallLogAppStateUtil")
                        } else {
                            // A single expanded item is formatted by CallLogStateUtil together
                            // with the four models.
                            result = CallLogStateUtil.buildCallLogJson(
                                record, entity, model, orb, plus
                            )
                        }
                    } else {
                        val callLogListener = (listeners as Map<*, *>)[callLogTab] as CallLogActivityListener

                        val mainFragment = callLogListener.mainFragment
                        val callLog = if (mainFragment != null) {
                            // Falls back to the default call log when there is no main fragment or
                            // its presenter has no call log. The `!!` throws if the presenter
                            // itself is null.
                            mainFragment.presenter!!.callLog ?: Checks.createDefaultCallLog()
                        } else {
                            Checks.createDefaultCallLog()
                        }
                        // A not-found call log gives an empty string, which differs from the null
                        // returned when nothing could be read.
                        if (callLog.isNotFound()) {
                            result = ""
                        } else {
                            // The number and name come from the call log's cached fields, not from
                            // a list item's action data as in the list branch.
                            val callRecord3 = CallRecord2()
                            callRecord3.callLog = callLog
                            callRecord3.number = callLog.cachedFormattedNumber
                            callRecord3.name = callLog.cachedName
                            callRecord3.contactId = callLog.contactId
                            result = CallLogStateUtil.buildCallLogJson(
                                callRecord3, entity, model, orb, plus
                            )
                        }
                    }
                } else if (2 == primary.getState()) {
                    // With the detail shown, the contact comes from the detail fragment's
                    // presenter. A missing fragment or missing contact data leaves result null.
                    if (secondary.isDetailShowing()) {
                        val contactListener = (listeners as Map<*, *>)[contactTab] as ContactActivityListener
                        val df = contactListener.detailFragment
                        val contactData = if (df != null) df.getPresenter2().contactData else null
                        if (contactData != null) {
                            result = WelnetixContactStateUtil.contactStateJson(
                                contactData, orb, plus
                            )
                        }
                    } else {
                        val contactListener = (listeners as Map<*, *>)[contactTab] as ContactActivityListener
                        // The list presenter is null when the contact list fragment is absent,
                        // which leaves result null.
                        val listPresenter = if (contactListener.contactListFragment != null) {
                            contactListener.getContactListFragment().getListPresenter()
                        } else {
                            null
                        }
                        val contactListContactInfo = if (listPresenter != null) {
                            val presenter = listPresenter as ContactListPresenter
                            // The expanded position from the expand helper selects the contact in
                            // the suggestion helper.
                            val position = presenter.getExpandViewHelper().expandedPosition
                            presenter.suggestionHelper.getContactAt(position)
                        } else {
                            null
                        }
                        if (contactListContactInfo != null) {
                            // The contact's lookup URI is built from its id and lookup key, and
                            // entity loads it. The result of the cursor task is cast to
                            // ContactData2 before it is formatted.
                            val contact = entity.loadContact(
                                ContactsContract.Contacts.getLookupUri(
                                    contactListContactInfo.contactId,
                                    contactListContactInfo.getLookupKey()
                                )
                            )
                            result = WelnetixContactStateUtil.contactStateJson(
                                CursorResultTask(contact, 0).await() as ContactData2,
                                orb,
                                plus
                            )
                        }
                    }
                }
                } finally {
                // All paths in states 1 and 2 reach this, including those that leave result null
                // or throw. orb and plus are cast to their concrete types only to dispose them.
                entity.dispose()
                (orb as PhotoDataSource).dispose()
                (plus as AccountTypeModel).dispose()
                }
            }
            // This is null whenever no branch above assigned a value.
            result
        }
        else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
    }
}
