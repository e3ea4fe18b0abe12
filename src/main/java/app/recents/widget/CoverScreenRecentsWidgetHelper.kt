/*
 * Renders the cover-screen recents widget into RemoteViews and pushes it through AppWidgetManager,
 * with one method each for the call list, a permission prompt and a set-as-default prompt. The
 * list path reads row collections that RecentsWidgetLazyInit builds lazily. A Lazy keeps its first
 * value, so the rows, the call-log query and hasMoreItems stay fixed for the life of one helper,
 * and fresh data needs a fresh helper. callLogItems must read callLogs before it checks
 * hasMoreItems, because the callLogs init is what sets that flag. The companion's hasCutout and
 * getCornerType are also read by the row builder, so hasCutout affects the margins here and the
 * footer and more-button rows built after it changes.
 */
package app.recents.widget

import android.app.KeyguardManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ListView
import android.widget.RemoteViews

import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.action.CoverScreenRecentsWidgetActionActivity
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider
import com.samsung.android.dialer.widget.recents.permission.RecentWidgetsRequestPermissionsActivity

import app.common.util.DataUsageUtils
import app.Logger2
import app.registry.ProviderRegistry
import app.contactphoto2.LazyValueSupplier
import app.calllog4.CallLogViewItem
import com.samsung.android.sem.semSetPendingIntentAfterUnlock

class CoverScreenRecentsWidgetHelper {
    /**
     * Set to true only by the callLogs init, when the query yields more than 100 groups;
     * callLogItems then appends a more button. It starts false on each helper.
     */
    @JvmField
    var hasMoreItems: Boolean = false
    /**
     * Application context used for every layout, resource, colour and PendingIntent built here and
     * in the lazy inits.
     */
    @JvmField
    val context: Context = Logger2.getAppContext()
    /**
     * Whether the list leaves room for a footer under its last row (a larger go-to-top offset and outer margin, and a
     * footer row on a cutout display). Read as a Boolean; LazyValueSupplier kind 28 is the application context, so
     * the value is false (the plain list) until a device setting that asks for the footer is known (guess).
     */
    @JvmField
    val showFooter: Lazy<Any?> = DataUsageUtils.createLazy { false }
    /**
     * List rows for the real call log: one row per callLogs item, plus either the more button or,
     * with showFooter and hasCutout, a footer row. Reading it forces callLogs and so the blocking
     * query.
     */
    @JvmField
    val callLogItems: Lazy<Any?> = DataUsageUtils.createLazy(RecentsWidgetLazyInit(this, 0))
    /**
     * Rows for up to the first 10 of ProviderRegistry.activeItems, pushed first by
     * updateToListView so the widget has content before the query runs.
     */
    @JvmField
    val placeholderItems: Lazy<Any?> = DataUsageUtils.createLazy(RecentsWidgetLazyInit(this, 1))
    /**
     * Binds date headers and call rows for the callLogs init, which casts this value to
     * CallLogHelper.
     */
    @JvmField
    val callLogSource: Lazy<Any?> = DataUsageUtils.createLazy(RecentsWidgetLazyInit(this, 2))
    /**
     * The callLogs init casts this value to the call-log group model and queries it, so any other
     * type fails there with a ClassCastException.
     */
    @JvmField
    val callLogQuery: Lazy<Any?> = DataUsageUtils.createLazy(LazyValueSupplier(29))
    /**
     * Header and call items in display order, for at most 100 calls; read by callLogItems for the
     * rows and by updateToListView for the empty check.
     */
    @JvmField
    val callLogs: Lazy<Any?> = DataUsageUtils.createLazy(RecentsWidgetLazyInit(this, 3))

    companion object {
        // Shared by all helpers and the row builder. True means no outer margins here, fading
        // edges on, cutout padding under the more button and, together with showFooter, a footer
        // row.
        @JvmField
        var hasCutout = true
        @JvmField
        var lastAction = ""

        // Picks the corner style of the item at index from the kinds of its neighbours.
        @JvmStatic
        fun getCornerType(index: Int, list: List<*>): Int {
            // Only the neighbours are compared, never the item itself. Index 0 is always 5; a last
            // item gets 4 after a call and 1 otherwise. For header, call, call, header, call:
            // index 1 gives 2, index 2 gives 4 and index 4 gives 1. Each neighbour must be a
            // CallLogViewItem or the cast throws.
            if (index == 0) return 5
            val prev = list[index - 1] as CallLogViewItem
            if (index == list.size - 1) {
                return if (prev.isCallLog) 4 else 1
            }
            val next = list[index + 1] as CallLogViewItem
            // A neighbour that is neither a header nor a call falls through to 5.
            return when {
                prev.isHeader && next.isHeader -> 1
                prev.isHeader && next.isCallLog -> 2
                prev.isCallLog && next.isHeader -> 4
                prev.isCallLog && next.isCallLog -> 3
                else -> 5
            }
        }
    }

    /**
     * Defers the recents screen until the keyguard is unlocked. The PendingIntent opens the
     * recent-calls action in a fresh task, and the two extras travel on the second intent handed
     * to the keyguard with it. Nothing is launched directly here.
     */
    fun openDialerApp() {
        Logger2.info("CoverScreenRecentsWidgetHelper", "openDialerApp")
        val intent = Intent("com.android.phone.action.RECENT_CALLS", null)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pi = PendingIntent.getActivity(context, -1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val keyguardIntent = Intent()
        keyguardIntent.putExtra("showCoverToast", true)
        keyguardIntent.putExtra("ignoreKeyguardState", true)
        val km = context.getSystemService("keyguard") as KeyguardManager
        km.semSetPendingIntentAfterUnlock(pi, keyguardIntent)
    }

    /**
     * Builds the whole list layout and pushes it. With usePlaceholder it pushes twice, first with
     * placeholderItems and then with callLogItems, so the slow call-log query only starts after
     * the first update has gone out. Header buttons broadcast to the widget provider, and row taps
     * go through a per-widget activity template.
     */
    fun updateToListView(widgetId: Int, appWidgetManager: AppWidgetManager, usePlaceholder: Boolean) {
        Logger2.debug("CoverScreenRecentsWidgetHelper", "updateToListView widgetId: $widgetId")
        val rv = RemoteViews(context.packageName, R.layout.recents_widget_layout_main)

        val dialpadIntent = Intent(context, CoverScreenRecentsWidgetProvider::class.java)
        dialpadIntent.action = "OPEN_DIALPAD_FROM_RECENT_WIDGET"
        rv.setInt(R.id.dialpad_button, "setColorFilter", context.getColor(R.color.recent_widget_dialpad_icon_color))
        // Both buttons use request code 0 with FLAG_UPDATE_CURRENT. They stay distinct because
        // their actions differ, and PendingIntent matching compares actions.
        rv.setOnClickPendingIntent(R.id.dialpad_button_container,
            PendingIntent.getBroadcast(context, 0, dialpadIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

        val searchIntent = Intent(context, CoverScreenRecentsWidgetProvider::class.java)
        searchIntent.action = "OPEN_COVER_SCREEN_INTEGRATED_SEARCH"
        rv.setInt(R.id.search_button, "setColorFilter", context.getColor(R.color.recent_widget_dialpad_icon_color))
        rv.setOnClickPendingIntent(R.id.search_button_container,
            PendingIntent.getBroadcast(context, 0, searchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

        rv.setBoolean(R.id.widget_call_log_list_view, "semSetGoToTopEnabledForAppWidget", true)

        // Reading showFooter forces its Lazy, and the cast requires a Boolean.
        if (showFooter.value as Boolean) {
            rv.setInt(R.id.widget_call_log_list_view, "semSetGoToTopOffsetForAppWidget",
                context.resources.getDimensionPixelSize(R.dimen.widget_go_to_top_offset_display_cutout))
        } else {
            rv.setInt(R.id.widget_call_log_list_view, "semSetGoToTopOffsetForAppWidget",
                context.resources.getDimensionPixelSize(R.dimen.widget_go_to_top_offset))
        }

        rv.setInt(R.id.widget_call_log_list_view, "semSetScrollBarTopPadding",
            context.resources.getDimensionPixelSize(R.dimen.widget_scroll_bar_vertical_padding))
        rv.setInt(R.id.widget_call_log_list_view, "semSetScrollBarBottomPadding",
            context.resources.getDimensionPixelSize(R.dimen.widget_scroll_bar_vertical_padding))
        rv.setBoolean(R.id.widget_call_log_list_view, "semEnableSelectZeroOnLastFocusTab", true)

        // Only enable inner focus where the platform ListView supports it.
        val paramTypes = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
        // The reflection probe records the RemoteViews action only where ListView has the method.
        // A RemoteViews reflection call on a missing method fails when the host applies it.
        try {
            ListView::class.java.getMethod("semSetAppWidgetInnerFocus", *paramTypes)
            rv.setBoolean(R.id.widget_call_log_list_view, "semSetAppWidgetInnerFocus", true)
        } catch (_: NoSuchMethodException) {
        }

        // Gives the list a fixed collection, so every row is built before this update is sent.
        if (usePlaceholder) {
            rv.setRemoteAdapter(R.id.widget_call_log_list_view, placeholderItems.value as RemoteViews.RemoteCollectionItems)
        } else {
            rv.setRemoteAdapter(R.id.widget_call_log_list_view, callLogItems.value as RemoteViews.RemoteCollectionItems)
        }

        val actionIntent = Intent(context, CoverScreenRecentsWidgetActionActivity::class.java)
        actionIntent.putExtra("appWidgetId", widgetId)
        // Putting the intent's own URI form, extras included, into its data makes the intent
        // differ per widget id. PendingIntent matching ignores extras but compares data, so
        // request code 0 does not make widgets share one template.
        val uri = actionIntent.toUri(1)
        actionIntent.data = Uri.parse(uri)
        actionIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        actionIntent.setPackage("com.samsung.android.dialer")
        // Mutable because each row's fill-in intent is merged into this template on tap.
        val pendingTemplate = PendingIntent.getActivity(context, 0, actionIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        rv.setPendingIntentTemplate(R.id.widget_call_log_list_view, pendingTemplate)

        // Placeholder mode checks the registry instead of callLogs, so the query is still
        // untouched before the first push.
        val isEmpty = if (usePlaceholder) ProviderRegistry.activeItems.isEmpty() else (callLogs.value as List<*>).isEmpty()
        // When there are rows, the empty view points at the transparent layout instead of the
        // empty-state container.
        val emptyViewId = if (isEmpty) R.id.recents_widget_call_log_empty_view_container else R.id.recents_widget_transparent_layout
        rv.setEmptyView(R.id.widget_call_log_list_view, emptyViewId)

        rv.setBoolean(R.id.widget_call_log_list_view, "hidden_semSetVerticalFadingEdgeEnabled", true)
        rv.setInt(R.id.widget_call_log_list_view, "hidden_setFadingEdgeLength",
            context.resources.getDimensionPixelOffset(R.dimen.recents_widget_bottom_fading_length))
        rv.setFloat(R.id.widget_call_log_list_view, "hidden_semSetBottomFadingEdgeStrength", 1.0f)
        rv.setFloat(R.id.widget_call_log_list_view, "hidden_semSetTopFadingEdgeStrength", 0.0f)

        // With a cutout the same fading-edge values as above are set again; without one the fading
        // edge is turned off.
        if (hasCutout) {
            rv.setBoolean(R.id.widget_call_log_list_view, "hidden_semSetVerticalFadingEdgeEnabled", true)
            rv.setInt(R.id.widget_call_log_list_view, "hidden_setFadingEdgeLength",
                context.resources.getDimensionPixelOffset(R.dimen.recents_widget_bottom_fading_length))
            rv.setFloat(R.id.widget_call_log_list_view, "hidden_semSetBottomFadingEdgeStrength", 1.0f)
            rv.setFloat(R.id.widget_call_log_list_view, "hidden_semSetTopFadingEdgeStrength", 0.0f)
        } else {
            rv.setBoolean(R.id.widget_call_log_list_view, "hidden_semSetVerticalFadingEdgeEnabled", false)
        }

        // Example: showFooter true and hasCutout false gives list and empty-view margins of 0 and
        // 56 on layout_for_recents. With showFooter false, the list and empty view get 16, or 0
        // with a cutout.
        if (showFooter.value as Boolean) {
            val margin = if (hasCutout) 0.0f else 56.0f
            rv.setViewLayoutMargin(R.id.widget_call_log_list_view, 1, 0.0f, 1)
            rv.setViewLayoutMargin(R.id.recents_widget_call_log_empty_view_container, 1, 0.0f, 1)
            rv.setViewLayoutMargin(R.id.layout_for_recents, 1, margin, 1)
            Logger2.debug("CoverScreenRecentsWidgetHelper", "updateMargin $margin")
        } else {
            val margin = if (hasCutout) 0.0f else 16.0f
            rv.setViewLayoutMargin(R.id.widget_call_log_list_view, 1, margin, 1)
            rv.setViewLayoutMargin(R.id.recents_widget_call_log_empty_view_container, 1, margin, 1)
            Logger2.debug("CoverScreenRecentsWidgetHelper", "updateMargin $margin")
        }

        // The second push reuses rv and changes only the adapter and the empty view. Evaluating
        // callLogItems at this point runs the blocking call-log query on the caller's thread.
        appWidgetManager.updateAppWidget(widgetId, rv)
        if (usePlaceholder) {
            rv.setRemoteAdapter(R.id.widget_call_log_list_view, callLogItems.value as RemoteViews.RemoteCollectionItems)
            rv.setEmptyView(R.id.widget_call_log_list_view,
                if ((callLogs.value as List<*>).isEmpty()) R.id.recents_widget_call_log_empty_view_container else R.id.recents_widget_transparent_layout)
            appWidgetManager.updateAppWidget(widgetId, rv)
        }
    }

    /**
     * Replaces the widget with a permission prompt whose subtitle gets the app name through
     * String.format; a tap opens the permission request activity. Without FLAG_UPDATE_CURRENT, an
     * existing matching PendingIntent is reused as it is.
     */
    fun updatePermissionView(widgetId: Int, appWidgetManager: AppWidgetManager) {
        val rv = RemoteViews(context.packageName, R.layout.recents_widget_layout_permissions_view)
        val template = context.getString(R.string.recents_widget_permission_view_sub_title_text)
        rv.setTextViewText(R.id.sub_text, String.format(template, context.getString(R.string.dialer_app_name)))
        val intent = Intent(context, RecentWidgetsRequestPermissionsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_ANIMATION
        intent.action = "ACTION_FROM_RECENTS_CALL"
        rv.setOnClickPendingIntent(R.id.permission_view,
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        appWidgetManager.updateAppWidget(widgetId, rv)
    }

    /**
     * Replaces the widget with a set-as-default prompt. The widget id is the request code as well
     * as an extra, because extras alone would not stop one widget's PendingIntent from replacing
     * another's under FLAG_UPDATE_CURRENT.
     */
    fun updateDefaultAppView(widgetId: Int, appWidgetManager: AppWidgetManager) {
        val rv = RemoteViews(context.packageName, R.layout.recents_widget_layout_default_app_view)
        val intent = Intent(context, CoverScreenRecentsWidgetActionActivity::class.java)
        intent.action = "ACTION_RECENTS_WIDGET_SET_AS_DEFAULT_APP"
        intent.putExtra("appWidgetId", widgetId)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.setPackage("com.samsung.android.dialer")
        rv.setOnClickPendingIntent(R.id.set_as_default_btn,
            PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        appWidgetManager.updateAppWidget(widgetId, rv)
    }
}

/**
 * The row kinds getCornerType compares: the widget's rows are the call-log list's view items (app.calllog4, built by
 * RecentsWidgetLazyInit), whose kinds are functions.
 */
private val CallLogViewItem.isHeader: Boolean get() = isHeader()
private val CallLogViewItem.isCallLog: Boolean get() = isCallLog()
