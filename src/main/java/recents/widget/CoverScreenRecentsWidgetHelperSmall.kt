/*
 * Builds RemoteViews for the small cover-screen recents widget and sends them through
 * AppWidgetManager. updateAppWidget does a full update: it binds the list to a remote adapter
 * service, sets a broadcast template for item clicks, binds the call button and empty view, and
 * applies the top margin. showPermissionRequest swaps in a permission prompt, and
 * updateWithBundle, animateWidget and resetAnimation send partial updates that toggle between a
 * text layout and a loading view with fades. The companion flags belong to this class alone and
 * are shared by every small widget id.
 */
package recents.widget
import com.samsung.android.dialer.R

import app.Logger2 as AppLog
import app.ui.ActionBarController

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.SemRemoteViewsViewAnimation

import com.samsung.android.dialer.widget.recents.listview.service.RecentsWidgetServiceSmall
import com.samsung.android.dialer.widget.recents.permission.RecentWidgetsRequestPermissionsActivity as CoverScreenRequestPermissionsActivity
import com.samsung.android.dialer.widget.recents.widgetprovider.RecentCallLogSmallWidgetProvider
import com.samsung.android.sem.semSetAnimation

/**
 * The only state is the application context; the shared flags live in the companion.
 */
class CoverScreenRecentsWidgetHelperSmall {

    val context = AppLog.appContext()

    fun updateAppWidget(appId: Int, appWidgetManager: AppWidgetManager) {
        AppLog.log("CoverScreenRecentsWidgetHelperSmall", "updateAppWidget appId: $appId")
        val contentView =
            RemoteViews(context.packageName, R.layout.covescreen_recents_call_list_small)
        // RemoteViews invokes this ListView method by name when the host applies the views, so the
        // name must match exactly.
        contentView.setBoolean(R.id.widget_list_small, "semEnableSelectZeroOnLastFocusTab", true)
        // Inner focus is only set where ListView provides this method.
        try {
            // The Method result is unused; the lookup only checks that the method exists, and
            // NoSuchMethodException skips the call.
            ListView::class.java.getMethod(
                "semSetAppWidgetInnerFocus",
                Boolean::class.javaPrimitiveType
            )
            contentView.setBoolean(
                R.id.widget_list_small,
                "semSetAppWidgetInnerFocus",
                true
            )
        } catch (e: NoSuchMethodException) {
        }
        val intent2 = Intent(context, RecentsWidgetServiceSmall::class.java)
        // Flag 1 is Intent.URI_INTENT_SCHEME, so the intent's own URI string becomes its data URI.
        intent2.data = Uri.parse(intent2.toUri(1))
        intent2.putExtra("appWidgetId", appId)
        contentView.setRemoteAdapter(R.id.widget_list_small, intent2)
        var intent3 = Intent(context, RecentCallLogSmallWidgetProvider::class.java)
        intent3.putExtra("appWidgetId", appId)
        // Setting data after the extra puts appWidgetId into the URI, so each small widget gets a
        // distinct PendingIntent even though all share request code 0.
        intent3.data = Uri.parse(intent3.toUri(1))
        // Mutable so list items can fill the template with their own intents; FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching PendingIntent.
        var pendingIntent2 = PendingIntent.getBroadcast(
            context,
            0,
            intent3,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        contentView.setPendingIntentTemplate(R.id.widget_list_small, pendingIntent2)
        // The widget id goes in as a string along with the small call button's view id.
        ActionBarController.bindWidgetView(
            context,
            appId.toString(),
            contentView,
            R.id.cover_screen_recents_list_call_button_small
        )
        // The empty box replaces the list whenever the adapter has no items.
        contentView.setEmptyView(R.id.widget_list_small, R.id.cover_screen_recents_list_empty_box_small)
        // Applied before the update so the full layout includes the margin.
        updateMargin(contentView)
        appWidgetManager.updateAppWidget(appId, contentView)
    }

    /**
     * Unlike the large helper, this prompt sets no body text and only wires the button to the
     * permission activity.
     */
    fun showPermissionRequest(appId: Int, appWidgetManager: AppWidgetManager) {
        val contentView =
            RemoteViews(context.packageName, R.layout.covescreen_recents_permission_list_small)
        val intent = Intent(context, CoverScreenRequestPermissionsActivity::class.java)
        // The activity starts in a new, cleared task that is kept out of the recents list.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_ANIMATION
        intent.action = "ACTION_FROM_RECENTS_CALL"
        contentView.setOnClickPendingIntent(
            R.id.enable_contact_permission_in_settings_small,
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        appWidgetManager.updateAppWidget(appId, contentView)
    }

    /**
     * textShown becomes true before the sub-text check, even when no update is sent.
     */
    fun updateWithBundle(appId: Int, appWidgetManager: AppWidgetManager, bundle: Bundle) {
        textShown = true
        val contentView =
            RemoteViews(context.packageName, R.layout.covescreen_recents_call_list_small)
        val string = bundle.getString("EXTRA_RECENTS_WIDGET_MAIN_TEXT")
        val string2 = bundle.getString("EXTRA_RECENTS_WIDGET_SUB_TEXT")
        // Only a non-null, non-empty sub text leads to drawing and sending an update.
        if (string2 != null && string2.length != 0) {
            // One line shows a single name: the main text when present, otherwise the sub text, so
            // a null main text with sub text "555" shows "555".
            string?.let { contentView.setTextViewText(R.id.name_text_view, it) }
                ?: contentView.setTextViewText(R.id.name_text_view, string2)
            val intent = Intent(context, RecentCallLogSmallWidgetProvider::class.java)
            // The bundle travels with the click so the provider knows which entry to call.
            intent.putExtra("EXTRA_RECENTS_WIDGET_BUNDLE", bundle)
            intent.putExtra("appWidgetId", appId)
            intent.action = "ACTION_RECENTS_WIDGET_CALL_BUTTON_CLICK_SMALL"
            // Both broadcasts share request code appId but differ in action, so they remain
            // separate; FLAG_UPDATE_CURRENT keeps the bundle current.
            val broadcast = PendingIntent.getBroadcast(
                context,
                appId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val intent2 = Intent(context, RecentCallLogSmallWidgetProvider::class.java)
            intent2.action = "ACTION_LOAD_LIST_VIEW_SMALL"
            intent2.putExtra("appWidgetId", appId)
            val broadcast2 = PendingIntent.getBroadcast(
                context,
                appId,
                intent2,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // DUO_CALL only matters when VIDEO_CALL is true, choosing the Duo video icon over the
            // plain video icon.
            val z = bundle.getBoolean("DUO_CALL", false)
            if (bundle.getBoolean("VIDEO_CALL", false)) {
                if (z) {
                    contentView.setImageViewBitmap(
                        R.id.cover_screen_recent_widget_call_button,
                        ActionBarController.duoVideoCallIcon()
                    )
                } else {
                    contentView.setImageViewBitmap(
                        R.id.cover_screen_recent_widget_call_button,
                        ActionBarController.videoCallIcon()
                    )
                }
            } else {
                contentView.setImageViewBitmap(
                    R.id.cover_screen_recent_widget_call_button,
                    ActionBarController.voiceCallIcon()
                )
            }
            contentView.setOnClickPendingIntent(
                R.id.cover_screen_recent_widget_call_button,
                broadcast
            )
            contentView.setOnClickPendingIntent(
                R.id.cover_screen_recent_widget_reload_button,
                broadcast2
            )
            // The loading view fades out while the text layout fades in, matching the visibility
            // set just below.
            val semRemoteViewsViewAnimation = SemRemoteViewsViewAnimation(
                R.id.recents_widget_loading_view_small,
                R.anim.covescreen_fade_out_alpha_larger
            )
            val semRemoteViewsViewAnimation2 = SemRemoteViewsViewAnimation(
                R.id.widget_text_layout_small,
                R.anim.covescreen_fade_in_alpha_larger
            )
            contentView.semSetAnimation(semRemoteViewsViewAnimation)
            contentView.semSetAnimation(semRemoteViewsViewAnimation2)
            // 0 is View.VISIBLE and 8 is View.GONE.
            contentView.setViewVisibility(R.id.widget_text_layout_small, 0)
            contentView.setViewVisibility(R.id.recents_widget_loading_view_small, 8)
            // The partial update leaves the adapter, templates and other views set earlier
            // untouched.
            appWidgetManager.partiallyUpdateAppWidget(appId, contentView)
        }
    }

    /**
     * isNext fades text out and the loading view in; otherwise resetAnimation runs. textShown is
     * cleared either way.
     */
    fun animateWidget(appId: Int, appWidgetManager: AppWidgetManager, isNext: Boolean) {
        textShown = false
        val contentView =
            RemoteViews(context.packageName, R.layout.covescreen_recents_call_list_small)
        if (isNext) {
            val semRemoteViewsViewAnimation = SemRemoteViewsViewAnimation(
                R.id.widget_text_layout_small,
                R.anim.covescreen_fade_out_alpha_larger
            )
            val semRemoteViewsViewAnimation2 = SemRemoteViewsViewAnimation(
                R.id.recents_widget_loading_view_small,
                R.anim.covescreen_fade_in_alpha_larger
            )
            contentView.semSetAnimation(semRemoteViewsViewAnimation)
            contentView.semSetAnimation(semRemoteViewsViewAnimation2)
            contentView.setViewVisibility(R.id.widget_text_layout_small, 8)
            contentView.setViewVisibility(R.id.recents_widget_loading_view_small, 0)
            appWidgetManager.partiallyUpdateAppWidget(appId, contentView)
        } else {
            resetAnimation(appId, appWidgetManager)
        }
    }

    /**
     * Same end state as the isNext branch, text gone and loading shown, but with the plain
     * fade-out animation on both views.
     */
    fun resetAnimation(appId: Int, appWidgetManager: AppWidgetManager) {
        val contentView =
            RemoteViews(context.packageName, R.layout.covescreen_recents_call_list_small)
        val semRemoteViewsViewAnimation = SemRemoteViewsViewAnimation(
            R.id.widget_text_layout_small,
            R.anim.covescreen_fade_out_alpha
        )
        val semRemoteViewsViewAnimation2 = SemRemoteViewsViewAnimation(
            R.id.recents_widget_loading_view_small,
            R.anim.covescreen_fade_out_alpha
        )
        contentView.semSetAnimation(semRemoteViewsViewAnimation)
        contentView.semSetAnimation(semRemoteViewsViewAnimation2)
        contentView.setViewVisibility(R.id.widget_text_layout_small, 8)
        contentView.setViewVisibility(R.id.recents_widget_loading_view_small, 0)
        appWidgetManager.partiallyUpdateAppWidget(appId, contentView)
    }

    companion object {
        /**
         * updateMargin reads this: true gives 0 dp, false gives 16 dp of top margin.
         */
        var flatMargin = true
        @JvmField
        var loaded = false
        @JvmField
        var pending = false
        /**
         * Written by updateWithBundle and animateWidget; a single flag covers all small widget
         * ids.
         */
        var textShown = false
        /**
         * The list and its empty box get the same top margin so they stay aligned.
         */
        fun updateMargin(remoteViews: RemoteViews) {
            val f = if (flatMargin) {
                0.0f
            } else {
                16.0f
            }
            remoteViews.setViewLayoutMargin(
                R.id.widget_list_small,
                RemoteViews.MARGIN_TOP,
                f,
                TypedValue.COMPLEX_UNIT_DIP
            )
            remoteViews.setViewLayoutMargin(
                R.id.cover_screen_recents_list_empty_box_small,
                RemoteViews.MARGIN_TOP, f, TypedValue.COMPLEX_UNIT_DIP
            )
            AppLog.log("CoverScreenRecentsWidgetHelperSmall", "updateMargin $f")
        }
    }
}
