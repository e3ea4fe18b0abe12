/*
 * Routes one callback value to one of several unrelated behaviours, picked by an integer label
 * fixed at construction. The receiver and argument captured at the call site are cast to the types
 * each branch expects. The branches compare contact rows, handle spam reports in call history,
 * refresh a places search location, delete the call logs behind selected list groups, rebuild a
 * call log row, and react to a profile restore. A label must be paired with a receiver, argument
 * and value of matching types, or the casts throw ClassCastException.
 */
package app.async

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.calllog.actionmode.CallLogActionModeImpl
import calllog3.CallLogListPresenter
import app.calllog7.CallLogUpdateTask as DeleteCallLogsCallable
import app.calllog4.CallLogViewItem
import app.calldata.BaseCallLog
import app.calldata.CallLogGroup
import contacts.delta.CallRecordHolder as ContactDataRow
import app.viewitem.GalsaLioViewItem
import callhistory.CallHistoryPresenter
import calllog.ui.CallHistoryFragment
import logging.LogUtils as BooleanLog
import logging.LogUtils as CountLog
import app.places2.PlacesLocationModel
import app.place.model.LocationMode
import app.place.model.PlacesLocation
import io.reactivex.rxjava3.core.Single
import app.dispatch.Schedulers as SchedulerProvider
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable
import app.factory3.CommonUtils
import util.PackageUtils
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.model.data.RallaTorData
import kotlin.jvm.internal.Lambda

/**
 * Single-argument callback shared by many call sites; [label] selects the behaviour,
 * [receiver] and [argument] are the values captured by that call site.
 */
public class SwitchLambda public constructor(val receiver: Any?, val label: Int, val argument: Any?) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Returns whatever the chosen branch produces: a Boolean for label 11, a new view item for 25,
     * and Unit otherwise, so callers must know which label they built.
     */
    override fun invoke(value: Any?): Any? {
        return when (label) {
            11 -> {
                val row = value as ContactDataRow
                val id = row.getAsLong(row.idColumn)
                val other = argument as ContactDataRow
                val otherId = other.getAsLong(other.idColumn)
                // Two rows match by id when both ids are non-null, so rows with id 5 and 5 are
                // equal even if other columns differ; if either id is null, the rows' own equals
                // decides.
                if (id != null && otherId != null) id == otherId else row == other
            }
            15 -> {
                val reportable = value as Boolean
                val presenter = receiver as CallHistoryPresenter
                val view = presenter.view
                // The number is asserted non-null before the reportable check, so a presenter
                // without a number throws even when only the toast would follow.
                val number = presenter.number!!
                val e164Number = presenter.e164Number
                val fragment = view as CallHistoryFragment
                val anchorView = argument as View
                CommonUtils.debug("CallHistoryFragment", "reportSpamForKor : $reportable")
                // Unreportable numbers only get a toast; otherwise the report screen opens as a
                // popover anchored to the captured view, and its result returns under request code
                // 3.
                if (!reportable) {
                    fragment.showToast(2131952424)
                } else {
                    val intent = Intent()
                    intent.setClassName(
                        CommonUtils.packageName(), "com.samsung.android.dialer.detail.history.GalsaLioActivity"
                    )
                    intent.putExtra("EXTRA_PHONE_NUMBER", number)
                    intent.putExtra("EXTRA_E164_NUMBER", e164Number)
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target
                    // activity instead of stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    fragment.startPopOverForResult(intent, 3, anchorView)
                }

                Unit
            }
            16 -> {
                val count = value as Int
                val item = receiver as GalsaLioViewItem
                // A positive count only flags the item as reported; zero or a negative count gives
                // the item a prepared message intent instead.
                if (count > 0) {
                    item.isSpamReported = true
                } else {
                    val presenter = argument as CallHistoryPresenter
                    val callLog = presenter.callLog
                    val rallaTor: RallaTorData = presenter.rallaTorData
                    // -1 marks a missing report type, and the extra below is added only for codes
                    // of zero or more.
                    val reportTypeCode: Int = if (rallaTor.hasReportType()) rallaTor.reportTypeCode() else -1
                    val intent = Intent()
                    intent.setClassName(app.FloatingFeatureUtil.getMessagePackageName(), "com.android.mms.ui.NoConfirmationSendService")
                    intent.setAction("android.intent.action.RESPOND_VIA_MESSAGE")
                    // The smsto URI puts the call log's number in as the message recipient.
                    intent.setData(Uri.fromParts("smsto", callLog.number, null))
                    if (reportTypeCode >= 0) {
                        intent.putExtra("smart_call_report_type_code", reportTypeCode.toString())
                    }

                    val callKind: Int = callLog.callKind
                    val type: String?
                    if (callKind == 100 || callKind == 150 || callKind == 200 || callKind == 300) {
                        type = "voice_call"
                    } else if (callKind == 500) {
                        type = "vt_call"
                    } else if (callKind == 800 || callKind == 1000 || callKind == 1150 || callKind == 1250 || callKind == 1300) {
                        type = "voice_call"
                    } else {
                        type = null
                    }

                    intent.putExtra("type", type)
                    intent.putExtra("number", callLog.number)
                    intent.putExtra("time", callLog.date)
                    intent.putExtra("GalsaLio", true)
                    item.intent = intent
                }

                Unit
            }
            22 -> {
                val newLocation = value as PlacesLocation
                val model = receiver as PlacesLocationModel
                val placesLocation = model.placesLocation
                // The stored location is kept while it is valid for the captured mode; only an
                // invalid one is replaced with the new value.
                if (!model.isValidPlacesSearchLocation(placesLocation, argument as LocationMode)) {
                    model.setPlacesLocation(newLocation)
                }

                Unit
            }
            24 -> {
                val groups = value as List<CallLogGroup>
                val actionMode = receiver as CallLogActionModeImpl
                val selectedGroups = ArrayList<CallLogGroup>()

                for (group in groups) {
                    // The argument holds the ids of selected entries; a group is kept only when
                    // the id of its first log is in that set.
                    if ((argument as Set<*>).contains(group.getFirst().id)) {
                        selectedGroups.add(group)
                    }
                }

                // Expands each selected entry into every call log it stands for.
                val callLogs = ArrayList<BaseCallLog>()
                for (group in selectedGroups) {
                    val groupLogs = ArrayList<BaseCallLog>()
                    for (callLog in group.items) {
                        val expanded = ArrayList<BaseCallLog>()
                        // Examples: group list [a, b] with an empty switch list yields [a, b]
                        // without the log itself; switch list [c] alone yields [log, c]; both
                        // lists yield [a, b, log, c]; neither yields [log].
                        if (callLog.groupCallLogList.isNotEmpty()) {
                            expanded.addAll(callLog.groupCallLogList)
                        }

                        val groupedLogs = callLog.switchCallLogList
                        if (groupedLogs.isNotEmpty()) {
                            expanded.add(callLog)
                            expanded.addAll(groupedLogs)
                        }

                        if (expanded.isEmpty()) {
                            expanded.add(callLog)
                        }

                        groupLogs.addAll(expanded)
                    }

                    callLogs.addAll(groupLogs)
                }

                // Ids are not deduplicated, so an id that appears in several expanded lists is
                // passed on more than once.
                val ids = callLogs.map { it.id }.toList()
                CountLog.debug(ids.size, "removeCallLogs count: ", "CallLogActionModeImpl")
                val repository = actionMode.callLogContext.modelSet.getCallLogModel()
                val dao = repository
                val callable = DeleteCallLogsCallable(dao, ids, 0)
                val task: Single<*> = SingleFromCallable(callable)
                // Deletion runs on the io scheduler and nothing waits for it, so this branch
                // returns before the rows are removed.
                val disposable = task.subscribeOn(SchedulerProvider.io()).subscribe()
                // The subscription is held in the action mode's disposables container rather than
                // dropped.
                actionMode.disposables.add(disposable)
                Unit
            }
            25 -> {
                // The contact lookup's result is the group's (calllog4) first call log, filled in.
                val callLog = value as app.calllog4.BaseCallLog
                val presenter = receiver as CallLogListPresenter
                val group = (argument as CallLogViewItem).callLogGroup
                // The looked-up call log replaces the group's first entry before the row is built,
                // so the new item reflects the lookup result.
                group.setFirstCallLog(callLog)
                val item = CallLogViewItem(group)
                presenter.injectData.callLogHelper.fillCallLogRow(item, group)
                // This is the only branch whose result is a view item; the caller receives the
                // freshly filled row.
                item
            }
            else -> {
                // Any label not matched above, not only the profile-restore case, lands here and
                // needs a Boolean value, a fragment receiver and a no-argument callback.
                val restored = value as Boolean
                BooleanLog.info("restore profile: ", "ContactDetailPresenterDelegator", restored)
                // The toast appears only when the restore succeeded, while the captured callback
                // below runs in both cases, after any toast.
                if (restored) {
                    val fragment: Fragment = receiver as ContactDetailFragment
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(2131952783),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                (argument as Function0<*>).invoke()
                Unit
            }
        }
    }
}

/** The call kind the spam-report intent reads is the log's Samsung log type (100 voice ... 500 video), as CallLogHelper hands it on. */
private val app.calllog4.BaseCallLog.callKind: Int
    get() = logType
