/*
 * Drives a recents widget on a cover display: for each widget it picks which view the helper
 * draws, which is a default-app prompt when the app is not the default dialer, a permission view
 * when recent-calls permissions are missing, and otherwise the call list. A per-widget "permission
 * view displayed" flag in permissionStore is written by onUpdate, onAppWidgetOptionsChanged and
 * the permission-changed broadcast, so a later options change can tell that the list must replace
 * a permission view. Static fields on CoverScreenRecentsWidgetHelper and CoverScreenWidgetUtils
 * carry the cutout flag, the last widget size and click state between calls. onReceive handles the
 * widget's own actions itself, sends call-log changes and update broadcasts through onUpdate, and
 * passes anything else to the base class.
 */
package com.samsung.android.dialer.widget.recents

import android.app.ActivityOptions
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Display
import android.widget.Toast

import app.Logger2
import app.recents.widget.CoverScreenRecentsWidgetHelper
import app.phone.AppServices as PhoneCommonModelSet
import device.config.DeviceConfigurationModel
import app.SaLogger
import app.ui2.PermissionUtils

import com.samsung.android.dialer.R
import com.samsung.android.dialer.notification.view.CallLogNotificationService
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity

import coverscreen.CoverScreenWidgetUtils


import widgetpermission.WidgetPermissions

/**
 * Each broadcast gets its own receiver instance, so state that must outlast one call lives in the
 * static helper fields or in permissionStore.
 */
class CoverScreenRecentsWidgetProvider : AppWidgetProvider() {

    private val dependencies by lazy { PhoneCommonModelSet() } // built on first use: Robolectric builds manifest receivers before the application
    private val recentsHelper by lazy { CoverScreenRecentsWidgetHelper() }
    /**
     * Holds the per-widget flag under the key "recents_widget_permission_view_displayed_<id>",
     * which this class also reads directly on options change and removes on widget deletion.
     */
    private val permissionStore by lazy { CoverScreenWidgetUtils.getPermissionStore() }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        CoverScreenWidgetUtils.updateWidgetState()

        // Missing options fall back to not visible, cutout present and a source id of -1.
        val isWidgetVisible = newOptions.getBoolean("visible", false)
        val hasDisplayCutout = newOptions.getBoolean("hasDisplayCutout", true)
        val sourceWidgetId = newOptions.getInt("source_widget_id", -1)
        // If requested_uri has no EXTRA_RECENT_WIDGET_SIZE query parameter, widgetSize is null and
        // the size branch below is skipped.
        val widgetSize = Uri.parse(newOptions.getString("requested_uri", "")).getQueryParameter("EXTRA_RECENT_WIDGET_SIZE")
        Logger2.info("CoverScreenRecentsWidgetProvider", "isWidgetVisible = $isWidgetVisible; hasDisplayCutout = $hasDisplayCutout; sourceWidgetId = $sourceWidgetId; widgetSize = $widgetSize")

        // Overwritten on every options change and shared by every widget instance, so the most
        // recent options bundle wins.
        CoverScreenRecentsWidgetHelper.hasCutout = hasDisplayCutout

        if (widgetSize != null) {
            // Any size string is stored, but only "medium" and "large" send a screen log; the
            // stored value later picks the logs for dialpad launch and widget deletion.
            CoverScreenRecentsWidgetHelper.lastAction = widgetSize
            when {
                widgetSize == "medium" -> SaLogger.sendScreenLog("221", "1950")
                widgetSize == "large" -> SaLogger.sendScreenLog("222", "1960")
            }
        }

        if (isWidgetVisible) {
            // Takes the second display in the built-in category; it is null when fewer than two
            // exist, and the display-on check below then fails.
            val builtInDisplay = (context.getSystemService("display") as DisplayManager)
                .getDisplays("com.samsung.android.hardware.display.category.BUILTIN").getOrNull(1)

            // The checks run in order, so missing permissions win over the stored flag. Example:
            // permissions granted, flag false, built-in display off matches no case, and the
            // widget is not redrawn.
            when ((dependencies.getDeviceConfigurationModel() as DeviceConfigurationModel).isDefaultDialer()) {
                true -> {
                    val hasPermissions = PermissionUtils
                        .hasAllPermissions(Logger2.appContext(), WidgetPermissions.getRecentCallsWidgetPermissions())

                    when {
                        !hasPermissions -> {
                            // No permissions, show permission view
                            permissionStore.setPermissionViewDisplayed(appWidgetId, true)
                            recentsHelper.updatePermissionView(appWidgetId, appWidgetManager)
                        }
                        // A true flag means the widget still shows the permission view although
                        // permissions are now granted, so the flag is cleared before the list is
                        // drawn.
                        permissionStore.preferences.getBoolean("recents_widget_permission_view_displayed_${appWidgetId}", false) -> {
                            // Permission view was displayed before, display call logs
                            permissionStore.setPermissionViewDisplayed(appWidgetId, false)
                            recentsHelper.updateToListView(appWidgetId, appWidgetManager, usePlaceholder = false)
                        }
                        builtInDisplay?.state == Display.STATE_ON -> {
                            recentsHelper.updateToListView(appWidgetId, appWidgetManager, usePlaceholder = false)
                        }
                    }
                }
                // Permissions are not checked here, because only the default-app view is drawn.
                false -> {
                    recentsHelper.updateDefaultAppView(appWidgetId, appWidgetManager)
                }
            }

        } else {
            // A hidden widget is only refreshed to the list, with no permission check; when the
            // app is not the default dialer nothing happens.
            if ((dependencies.getDeviceConfigurationModel() as DeviceConfigurationModel).isDefaultDialer()) {
                recentsHelper.updateToListView(appWidgetId, appWidgetManager, usePlaceholder = false)
            }
        }
    }

    /**
     * Widget state is refreshed before the base call, for the last widget removed as well as the
     * first one added.
     */
    override fun onDisabled(context: Context) {
        CoverScreenWidgetUtils.updateWidgetState()
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        CoverScreenWidgetUtils.updateWidgetState()
        super.onEnabled(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.info("CoverScreenRecentsWidgetProvider", "onReceive()")
        if (context == null || intent == null) {
            return
        }
        val action = intent.action ?: return

        Logger2.info("CoverScreenRecentsWidgetProvider", "onReceive() action = $action")
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // A broadcast without EXTRA_APPWIDGET_ID applies to every instance of this provider,
        // looked up through the helper's context; otherwise only the given id is used.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val appWidgetIds = when (appWidgetId) {
            AppWidgetManager.INVALID_APPWIDGET_ID -> appWidgetManager.getAppWidgetIds(ComponentName(recentsHelper.context, CoverScreenRecentsWidgetProvider::class.java))
            else -> intArrayOf(appWidgetId)
        }

        when (action) {
            "ACTION_APPWIDGET_CALL_LOG_CHANGED" -> {
                // Going through onUpdate makes each widget check the dialer role and permissions
                // again before the list is redrawn.
                onUpdate(context, appWidgetManager, appWidgetIds)
            }

            "ACTION_RECENTS_WIDGET_PERMISSIONS_CHANGED" -> {
                // A missing extra counts as granted. The flag is stored inverted, so "not granted"
                // marks the permission view as shown for the next options change.
                val hasPermission = intent.getBooleanExtra("EXTRA_IS_PERMISSION_GRANTED", true)
                appWidgetIds.forEach { widgetId -> permissionStore.setPermissionViewDisplayed(widgetId, !hasPermission) }
                when (hasPermission) {
                    true -> appWidgetIds.forEach { widgetId ->
                        recentsHelper.updateToListView(widgetId, appWidgetManager, usePlaceholder = false)
                    }
                    false -> appWidgetIds.forEach { widgetId ->
                        recentsHelper.updatePermissionView(widgetId, appWidgetManager)
                    }
                }
            }

            "ACTION_MORE_BUTTON_CLICKED" -> {
                Logger2.info("CoverScreenRecentsWidgetProvider", "more button clicked")
                recentsHelper.openDialerApp()
            }

            "OPEN_DIALPAD_FROM_RECENT_WIDGET" -> {
                // With no cover display, nothing is launched and no log is sent.
                val coverDisplay = CoverScreenWidgetUtils.getCoverDisplay()
                coverDisplay?.let {
                    val coverContext = context.createDisplayContext(it)
                    val coverIntent = Intent(context, CoverScreenDialpadActionActivity::class.java)
                    val options = ActivityOptions.makeBasic().apply {
                        launchDisplayId = it.displayId
                    }
                    // The dialpad starts on the cover display in a fresh task that replaces any
                    // earlier instance of that task.
                    coverIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    coverContext.startActivity(coverIntent, options.toBundle())

                    // The log choice depends on the size stored by the last options change; any
                    // other value, including none, uses the fallback log.
                    when {
                        CoverScreenRecentsWidgetHelper.lastAction == "medium" -> SaLogger.sendScreenLog("223", "1956")
                        CoverScreenRecentsWidgetHelper.lastAction == "large" -> SaLogger.sendScreenLog("223", "1966")
                        else -> SaLogger.sendScreenLog("217", "1932")
                    }
                }
            }

            "com.samsung.android.action.ACTION_COVER_SCREEN_RECENT_PROVIDER_RESET" -> {
                // Only the first id is refreshed; an empty array or a first entry of -1 skips the
                // reset.
                if (appWidgetIds.isNotEmpty() && appWidgetIds[0] != -1) {
                    CoverScreenWidgetUtils.updateWidgetState()
                    recentsHelper.updateToListView(appWidgetIds[0], appWidgetManager, usePlaceholder = false)
                }
            }

            "RECENTS_WIDGET_ITEM_CLICK" -> {
                // Clicks are dropped within 350 ms of the stored time: last click at 1000 ms and
                // now 1200 ms gives 200 < 350, so nothing happens. This method only reads that
                // timestamp.
                if (System.currentTimeMillis() - CoverScreenWidgetUtils.lastCallClickTime < 350L) {
                    Logger2.warn("CoverScreenRecentsWidgetProvider", "Call button clicked within 350 milliseconds, do not perform click")
                    return
                }
                val isPlaceCall = intent.getBooleanExtra("IS_PLACE_CALL", true)
                // The position is stored and the call type logged before the place-call check, so
                // both happen even when the toast path returns early.
                CoverScreenWidgetUtils.clickedItemPosition = intent.getIntExtra("CLICKED_ITEM_POS", -1)
                val clickedPos = CoverScreenWidgetUtils.clickedItemPosition
                val isVideoCall = intent.getBooleanExtra("VIDEO_CALL", false)

                if (isVideoCall) {
                    SaLogger.sendDetailLog("217", "1928", "b") // Video Call
                } else {
                    SaLogger.sendDetailLog("217", "1928", "a") // Voice Call
                }
                // A missing IS_PLACE_CALL extra counts as placeable.
                if (!isPlaceCall) {
                    Toast.makeText(context, R.string.can_not_call_unknown_number, Toast.LENGTH_SHORT).show()
                    return
                }
                // Uses the id from the intent itself, not the expanded id array.
                recentsHelper.updateToListView(appWidgetId, appWidgetManager, usePlaceholder = false)
                // The clicked position is copied to the saved slot only while keepClickedPosition
                // is set.
                if (CoverScreenWidgetUtils.keepClickedPosition) {
                    CoverScreenWidgetUtils.savedItemPosition = clickedPos
                }
            }

            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                when {
                    CoverScreenRecentsWidgetHelper.lastAction == "medium" -> SaLogger.sendScreenLog("223", "1955")
                    CoverScreenRecentsWidgetHelper.lastAction == "large" -> SaLogger.sendScreenLog("223", "1965")
                }
                // The flag key is removed straight from shared preferences for the single id
                // carried by the intent.
                permissionStore.preferences.sharedPreferences.get().edit()
                    .remove("recents_widget_permission_view_displayed_$appWidgetId").apply()
            }

            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                // Clear missed call notifications through the call log notification service
                Logger2.debug("CoverScreenRecentsWidgetHelper", "removeMissedCallNotification")
                val notificationExtras = PersistableBundle()
                notificationExtras.putString("notification_action", "ACTION_CLEAR_MISSED_CALLS")
                val helperContext = recentsHelper.context
                val serviceIntent = Intent(helperContext, CallLogNotificationService::class.java)
                val notificationBundle = Bundle()
                // The PersistableBundle's entries are copied into a plain Bundle, which is what
                // the service intent carries under NOTIFICATION_BUNDLE.
                notificationBundle.putAll(notificationExtras)
                serviceIntent.putExtra("NOTIFICATION_BUNDLE", notificationBundle)
                Logger2.info("CLN-Starter", "start service")
                helperContext.startService(serviceIntent)
                // The service is started before the widgets are redrawn.
                onUpdate(context, appWidgetManager, appWidgetIds)
            }

            "OPEN_COVER_SCREEN_INTEGRATED_SEARCH" -> {
                val coverDisplay = CoverScreenWidgetUtils.getCoverDisplay()
                coverDisplay?.let {
                    // The screen log is sent only when a cover display exists, before the activity
                    // is started.
                    SaLogger.sendScreenLog("217", "1968")
                    val coverContext = context.createDisplayContext(it)
                    val coverIntent = Intent(context, CoverScreenBelveRoActivity::class.java)
                    val options = ActivityOptions.makeBasic().apply {
                        launchDisplayId = it.displayId
                    }
                    coverIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    coverContext.startActivity(coverIntent, options.toBundle())
                }
            }

            else -> super.onReceive(context, intent)
        }
    }

    /**
     * Unlike the other paths, this one draws the list with usePlaceholder = true. It also writes
     * the permission flag for every widget whenever the app is the default dialer.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Logger2.info("CoverScreenRecentsWidgetProvider", "onUpdate() appWidgetIds = ${appWidgetIds.contentToString()}")
        if (context == null) {
            // A null context returns without calling the base onUpdate.
            return
        }

        for (appWidgetId in appWidgetIds) {
            when ((dependencies.getDeviceConfigurationModel() as DeviceConfigurationModel).isDefaultDialer()) {
                true -> {
                    val hasPermissions = PermissionUtils.hasAllPermissions(Logger2.appContext(), WidgetPermissions.getRecentCallsWidgetPermissions())
                    permissionStore.setPermissionViewDisplayed(appWidgetId, !hasPermissions)
                    when {
                        !hasPermissions -> recentsHelper.updatePermissionView(appWidgetId, appWidgetManager)
                        else -> {
                            CoverScreenWidgetUtils.updateWidgetState()
                            recentsHelper.updateToListView(appWidgetId, appWidgetManager, usePlaceholder = true)
                        }
                    }
                }
                false -> {
                    recentsHelper.updateDefaultAppView(appWidgetId, appWidgetManager)
                }
            }
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
