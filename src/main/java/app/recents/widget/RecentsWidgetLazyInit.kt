/*
 * Builds the values behind the helper's Lazy fields, one branch per kind: 0 gives the call-log
 * rows, 1 the placeholder rows, 2 the row binder, and any other kind the call-log items
 * themselves. The branches feed each other through the helper. Kind 0 reads callLogs, which reads
 * callLogSource and callLogQuery and may set hasMoreItems, so the rows only know about the more
 * button because callLogs is read first. The call-log branch blocks the calling thread until the
 * query finishes.
 */
package app.recents.widget

import android.content.Intent
import android.widget.RemoteViews

import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider

import calllog3.CallLogHelper
import app.calllog4.CallLogGroup
import app.phone.AppServices
import app.text.DebugLog
import app.dispatch.Schedulers as AppSchedulers
import app.factory3.CommonUtils
import factory.CallLogHelperFactory
import calllog4.CallLogGroup as CallLogType
import app.calllog7.CallLogGroupModel as CallLogsModel
import calllog4.SimSlot
import app.registry.ProviderRegistry
import io.reactivex.rxjava3.core.Single
import app.variation.CarrierIds
import app.calllog4.CallLogViewItem

class RecentsWidgetLazyInit(private val helper: CoverScreenRecentsWidgetHelper, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val builder = RemoteViews.RemoteCollectionItems.Builder()
                val ctx = helper.context
                val factory = RecentsWidgetItemRemoteViews(ctx)

                // This must come before the hasMoreItems check, because forcing callLogs is what
                // sets that flag.
                val logs = helper.callLogs.value as List<*>
                // Row ids are the list indices 0 to size - 1.
                logs.forEachIndexed { i, item ->
                    builder.addItem(i.toLong(), factory.createRemoteViews(i, CoverScreenRecentsWidgetHelper.getCornerType(i, logs), item as CallLogViewItem))
                }

                // The more button takes id logs.size, and a tap delivers
                // ACTION_MORE_BUTTON_CLICKED as a fill-in through the list's pending-intent
                // template.
                if (helper.hasMoreItems) {
                    val rv = RemoteViews(ctx.packageName, R.layout.recents_widget_more_button_layout_view)
                    val bottomPad = if (CoverScreenRecentsWidgetHelper.hasCutout)
                        CommonUtils.getDimensionPixelSize2(ctx, R.dimen.recents_widget_more_button_bottom_padding_for_cutout)
                    else
                        CommonUtils.getDimensionPixelSize2(ctx, R.dimen.recents_widget_more_button_bottom_padding)
                    rv.setViewPadding(R.id.recents_widgets_more_button_parent, 0,
                        CommonUtils.getDimensionPixelSize2(ctx, R.dimen.recents_widget_more_button_top_padding),
                        0, bottomPad)
                    val intent = Intent(ctx, CoverScreenRecentsWidgetProvider::class.java)
                    intent.action = "ACTION_MORE_BUTTON_CLICKED"
                    rv.setOnClickFillInIntent(R.id.bottom_more_button, intent)
                    builder.addItem(logs.size.toLong(), rv)
                } else {
                    val showFooter = helper.showFooter
                    // A footer row is added only when showFooter and hasCutout both hold. Its id
                    // is size + 1, so it cannot collide with any row id.
                    if (showFooter.value as Boolean && CoverScreenRecentsWidgetHelper.hasCutout) {
                        builder.addItem((helper.callLogs.value as List<*>).size + 1L,
                            RemoteViews(ctx.packageName, R.layout.recents_widget_footer))
                    }
                }
                builder.build()
            }
            1 -> {
                val builder = RemoteViews.RemoteCollectionItems.Builder()
                val ctx = helper.context
                val factory = RecentsWidgetItemRemoteViews(ctx)
                // Caps placeholders at 10, and each active item must be a CallLogViewItem.
                val filtered = ProviderRegistry.activeItems.take(10)
                filtered.forEachIndexed { i, item ->
                    builder.addItem(i.toLong(), factory.createRemoteViews(i, CoverScreenRecentsWidgetHelper.getCornerType(i, filtered), item as CallLogViewItem))
                }
                builder.build()
            }
            2 -> {
                // The callLogs branch casts this result to CallLogHelper.
                CallLogHelperFactory.createFeatureHandler(
                    CarrierIds.getRegionCarrierId(), helper.context, AppServices(), false)
            }
            else -> {
                val source = helper.callLogSource
                val model = helper.callLogQuery.value as CallLogsModel
                val observable = model.getCallLogGroup(SimSlot.ALL, CallLogType.ALL, true, false)
                // Takes 101 groups to tell whether more than 100 exist. For 150 groups the list
                // holds 101, hasMoreItems turns true and the last one is dropped, leaving 100; for
                // exactly 100 no button is shown.
                val task: Single<MutableList<Any>> = observable.take(101L).toList()
                // blockingGet waits on the caller's thread while the query subscribes on the io
                // scheduler, and a query error is rethrown here.
                val groups = task.subscribeOn(AppSchedulers.io()).blockingGet() as MutableList<CallLogGroup>
                if (groups.size > 100) {
                    helper.hasMoreItems = true
                    groups.removeLast()
                }
                // Keeps insertion order and drops any item equal to one already added.
                val items = LinkedHashSet<CallLogViewItem>()
                for (group in groups) {
                    val headerItem = CallLogViewItem(group)
                    // A date header goes before the row of a group that starts a new date, so each
                    // group adds one or two items.
                    if (group.isDateChanged) {
                        (source.value as CallLogHelper).bindDateKey(headerItem, group)
                        items.add(headerItem)
                    }
                    val logItem = CallLogViewItem(group)
                    (source.value as CallLogHelper).bindCallLogRow(logItem, group)
                    items.add(logItem)
                }
                val result = items.toList()
                DebugLog.logCount("callLogs size: ", result.size, "CoverScreenRecentsWidgetHelper")
                result
            }
        }
    }
}
