/*
 * Lets one function-reference class stand in for many single-argument callbacks. switchId picks
 * the branch, and each branch casts receiver to the expected presenter and p to the expected
 * argument type, so a mismatched pairing throws ClassCastException. Branch 14 broadcasts
 * missed-call contact ids and passes the list through unchanged. Branches 15 to 25 react to
 * call-log, SIM, airplane, carrier, setting and contact events and return Unit. Branches 26 to 29
 * turn a CallLogGroup into presenter state and return the group or a new CallLogViewItem. Any
 * switchId without its own branch runs the last one.
 */
package app.callmessage

import android.content.Intent
import app.calldata.CallLogEntry
import app.calllog4.CallLogGroup
import app.calllog.variant.CallLogGroupBuilder
import app.calllog4.CallLogViewItem
import app.Logger2
import app.data.constants.EventCategory
import app.settings.SettingModel as SettingModelImpl
import app.missedcall.MissedCallServiceImpl
import app.missedcall.presenter.MissedCallPresenter
import app.phone.PhoneUtils
import app.bravelor.BraveLorChecker
import app.startup.ComponentCallbacksRegistrar
import app.text.DebugLog
import calllog3.CallLogListPresenter
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The constructor arguments other than switchId go straight to FunctionReferenceImpl. switchId is
 * read only by invoke, to select the behavior.
 */
class FunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val switchId: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {



    override fun invoke(p: Any?): Any? {
        when (switchId) {
            14 -> {
                // The element type is not checked at runtime. A wrong element type fails only
                // later, when contactId is read.
                val logs = p as List<CallLogEntry>
                val presenter = receiver as MissedCallPresenter
                // An empty list skips the broadcast but is still returned below.
                if (!logs.isEmpty()) {
                    val serviceImpl = presenter.view as MissedCallServiceImpl
                    val context = serviceImpl.context
                    // If the service has no context, nothing is sent. This is not an error.
                    if (context != null) {
                        Logger2.info("CLN-MissedCallHelper", "notifyToGear")
                        val intent = Intent()
                        intent.action =
                            "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM"
                        intent.putExtra("NOTIFICATION_PACKAGE_NAME", context.packageName)
                        // Entries whose contactId is -1 are dropped. For example, ids [5, -1, 7]
                        // are sent as [5, 7].
                        val ids = logs
                            .filter { it.contactId != -1L }
                            .map { it.contactId }
                        intent.putExtra("NOTIFICATION_ITEM_ID", ids.toLongArray())
                        // With a receiver permission, Android delivers the broadcast only to
                        // receivers that hold that permission.
                        context.sendBroadcast(
                            intent,
                            "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM"
                        )
                    }
                }
                // The input is returned as it is, so this branch can sit in a mapping chain as a
                // side-effect step.
                return logs
            }
            15 -> {
                val id = (p as Number).toInt()
                val presenter = receiver as CallLogListPresenter
                Logger2.debug("CallLogListImpl", "onActiveDataSubscriptionIdChanged : $id")
                // The subscription id is only logged. The presenter is always told with true,
                // whatever the id.
                presenter.onCallLogChanged2(true)
                return Unit
            }
            16 -> {
                val enabled = p as Boolean
                val presenter = receiver as CallLogListPresenter
                Logger2.info("CallLogListImpl", "onAirPlaneChanged : $enabled")
                // A false value is only logged, and the cache is kept.
                if (enabled) {
                    presenter.resetCallLogCache()
                }
                return Unit
            }
            17 -> {
                val allowed = p as Boolean
                (receiver as CallLogListPresenter).onCallLogChanged2(allowed)
                return Unit
            }
            18 -> {
                val on = p as Boolean
                val presenter = receiver as CallLogListPresenter
                Logger2.info("CallLogListImpl", "onCarrierFeatureChanged : $on")
                if (on) {
                    presenter.resetCallLogCache()
                }
                return Unit
            }
            19 -> {
                val category = p as EventCategory
                val presenter = receiver as CallLogListPresenter
                Logger2.debug("CallLogListImpl", "CmcActivationChanged $category")
                // Only LINE_INFO and ACTIVATION trigger a SIM-state refresh. Other categories are
                // only logged.
                if (category == EventCategory.LINE_INFO || category == EventCategory.ACTIVATION) {
                    presenter.onSimCardStateChanged2(true)
                }
                return Unit
            }
            20 -> {
                val claim = p as Boolean
                val presenter = receiver as CallLogListPresenter
                Logger2.info("CallLogListImpl", "onContactChanged : $claim")
                // On true, this clears the global component callbacks and then the view manager's
                // cache. It then resets the views and calls the loaded handler again, in that
                // order, so that the views rebuild from the cleared state.
                if (claim) {
                    ComponentCallbacksRegistrar.callbacks.clear()
                    val context = presenter.injectData
                    val list = context.view.viewManager
                    // Both viewManager and its cache may be null. In that case the clear is
                    // skipped.
                    list?.cache?.clear()
                    val view = context.view
                    view.resetViews()
                    view.onCallLogsLoaded()
                }
                return Unit
            }
            21 -> {
                val allow = p as Boolean
                val presenter = receiver as CallLogListPresenter
                Logger2.info("CallLogListImpl", "onSettingChanged : $allow")
                if (allow) {
                    presenter.resetCallLogCache()
                }
                return Unit
            }
            22 -> {
                val init = p as Boolean
                (receiver as CallLogListPresenter).onCallLogChanged2(init)
                return Unit
            }
            23 -> {
                val init = p as Boolean
                (receiver as CallLogListPresenter).onSimCardStateChanged2(init)
                return Unit
            }
            24 -> {
                val reload = p as Boolean
                val presenter = receiver as CallLogListPresenter
                // If reload is false, nothing happens: no log and no reload.
                if (reload) {
                    val context = presenter.injectData
                    val spamCall =
                        (context.modelSet.getSettingModel() as SettingModelImpl)
                            .isSpamCallEnabled()
                    (presenter.deferredValue.value as BraveLorChecker)
                        .rallaTorActive = spamCall
                    DebugLog.logFlag(
                        "onRallaTorSettingChanged : ",
                        "CallLogListImpl",
                        spamCall
                    )
                    context.view.reloadCallLogs()
                }
                return Unit
            }
            25 -> {
                val write = p as Boolean
                val presenter = receiver as CallLogListPresenter
                // Same log text and behavior as branch 21, for a different source.
                Logger2.info("CallLogListImpl", "onSettingChanged : $write")
                if (write) {
                    presenter.resetCallLogCache()
                }
                return Unit
            }
            26 -> {
                val group = p as CallLogGroup
                // Registers the group and returns the same object, so the chain keeps the group
                // rather than a view item. Branch 28 is identical.
                CallLogListPresenter.addCallLogGroup(receiver as CallLogListPresenter, group)
                return group
            }
            27 -> {
                val group = p as CallLogGroup
                val presenter = receiver as CallLogListPresenter
                // pendingFlag makes the trace run only around the first item built. After that
                // first pass it is set true, and later calls skip tracing.
                if (!presenter.pendingFlag) {
                    PhoneUtils.beginAsyncTrace("6-2.createCallLogViewItem")
                }
                val item = CallLogViewItem(group)
                val builder = presenter.injectData.callLogHelper
                builder.fillCallLogRow(item, group)
                val list = presenter.callLogItems
                // The duplicate check uses CallLogViewItem equality. A duplicate is not added and
                // does not raise callLogCount, but it is still returned.
                if (!list.contains(item)) {
                    list.add(item)
                    presenter.callLogCount++
                }
                if (!presenter.pendingFlag) {
                    PhoneUtils.endAsyncTrace("6-2.createCallLogViewItem")
                    presenter.pendingFlag = true
                }
                return item
            }
            28 -> {
                val group = p as CallLogGroup
                CallLogListPresenter.addCallLogGroup(receiver as CallLogListPresenter, group)
                return group
            }
            else /* 29 */ -> {
                val group = p as CallLogGroup
                val presenter = receiver as CallLogListPresenter
                val viewItem = CallLogViewItem(group)
                val key = group.firstCallLog.callLogId
                viewItem.isSelected = true
                // The raw callLogId is kept in timestamp, while callLogId below may be shifted.
                viewItem.timestamp = key
                // Falls back to the raw id when the offset overflows
                val callLogId = key + 100000000L
                viewItem.callLogId = if (callLogId >= 0L) callLogId else key
                // Stores the call ids collected from the whole group, not only from its first call
                // log.
                viewItem.items = CallLogGroupBuilder.collectCallIds(group)
                val items = presenter.callLogItems
                // As in branch 27, an equal item is not added twice. Here the counter is
                // extraCount instead of callLogCount.
                if (!items.contains(viewItem)) {
                    items.add(viewItem)
                    presenter.extraCount++
                }
                return viewItem
            }
        }
    }

}
