/*
 * onCreate handles a widget intent and always finishes in that same call. For a call-button action
 * it logs the call type, places the call through WidgetCallHelper and broadcasts a provider reset.
 * For a set-as-default action it asks the role manager to make the dialer package the dialer role
 * holder. Any other action is re-sent as a broadcast to CoverScreenRecentsWidgetProvider. Both
 * handled actions take the widget id from the intent or, failing that, from findWidgetId.
 */
package com.samsung.android.dialer.widget.action

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Process
import app.Logger2
import app.SaLogger
import app.calls.FragmentHostActivity
import app.text.DebugLog
import app.widget.recent2.WidgetCallHelper
import com.samsung.android.app.SemRoleManager
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider
import contactdetail.WidgetUpdateConsumer

class CoverScreenRecentsWidgetActionActivity : FragmentHostActivity() {

    /**
     * -1 means no widget id is known.
     */
    private var appWidgetId = -1

    override val logTag: String
        get() = TAG

    /**
     * Returns the first id AppWidgetManager holds for CoverScreenRecentsWidgetProvider, or -1 when
     * none is placed, matching the sentinel in appWidgetId.
     */
    fun findWidgetId(): Int {
        val manager = AppWidgetManager.getInstance(this)
        return manager.getAppWidgetIds(
            ComponentName(this, CoverScreenRecentsWidgetProvider::class.java)
        ).firstOrNull() ?: -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // An intent without extras is rejected for every action, including those that would only
        // be forwarded.
        if (intent == null || intent.extras == null) {
            Logger2.error(TAG, "intent or `extras` is null!! Finishing.")
            finish()
            return
        }
        Logger2.info(TAG, "action: ${intent.action}")
        when (intent.action) {
            RECENTS_WIDGET_CALL_BUTTON_CLICK -> {
                val callDataBundle = intent.getBundleExtra(EXTRA_RECENTS_WIDGET_CALL_BUNDLE)
                if (callDataBundle == null) {
                    Logger2.error(TAG, "widget call bundle is null")
                    finish()
                    return
                }
                appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    -1
                )
                // A missing extra yields -1 and triggers the lookup. If no widget is found, the id
                // stays -1, the call is skipped below, and the reset broadcast is still sent.
                if (appWidgetId < 0) {
                    appWidgetId = findWidgetId()
                }
                DebugLog.logValue("idd: ", appWidgetId, TAG)
                val isVideoCall = callDataBundle.getBoolean("VIDEO_CALL", false)
                val isDuoCall = callDataBundle.getBoolean("DUO_CALL", false)
                // Exactly one event is logged: video with duo sends detail b, video alone sends
                // detail a, and a voice call sends a screen log. The duo flag is ignored for voice
                // calls.
                if (isVideoCall) {
                    if (isDuoCall) {
                        SaLogger.sendDetailLog("217", "1930", "b")
                    } else {
                        SaLogger.sendDetailLog("217", "1930", "a")
                    }
                } else {
                    SaLogger.sendScreenLog("217", "1929")
                }
                if (appWidgetId != -1) {
                    WidgetCallHelper.placeCall(appWidgetId, callDataBundle)
                }
                val resetIntent = Intent(RECENTS_PROVIDER_RESET)
                // setPackage limits the reset broadcast to receivers in the dialer package.
                resetIntent.setPackage("com.samsung.android.dialer")
                sendBroadcast(resetIntent)
                finish()
                return
            }

            RECENTS_WIDGET_SET_AS_DEFAULT_APP -> {
                appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    -1
                )
                if (appWidgetId < 0) {
                    appWidgetId = findWidgetId()
                }
                val roleManager = SemRoleManager(applicationContext)
                // Requests the dialer role for the current user with flags 0. The result arrives
                // on the main executor in a WidgetUpdateConsumer built with this widget id, which
                // may be -1, and the activity finishes without waiting for it.
                roleManager.addRoleHolderAsUser(
                    "android.app.role.DIALER",
                    "com.samsung.android.dialer",
                    0,
                    Process.myUserHandle(),
                    applicationContext.mainExecutor,
                    WidgetUpdateConsumer(appWidgetId, 1, this)::accept
                )
                finish()
                return
            }
        }

        // Any other action, including a null one, is re-sent as an explicit broadcast to the
        // provider with the same action, extras and data uri.
        val widgetIntent = Intent(this, CoverScreenRecentsWidgetProvider::class.java)
        widgetIntent.setAction(intent.action)
        val extras = intent.extras
        if (extras != null) {
            widgetIntent.putExtras(extras)
        }
        val uriData = intent.data
        if (uriData != null) {
            widgetIntent.setData(uriData)
        }
        sendBroadcast(widgetIntent)
        finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0

        private const val TAG = "CoverScreenRecentsWidgetActionActivity"
        private const val RECENTS_WIDGET_CALL_BUTTON_CLICK = "RECENTS_WIDGET_CALL_BUTTON_CLICK"
        private const val RECENTS_WIDGET_SET_AS_DEFAULT_APP = "ACTION_RECENTS_WIDGET_SET_AS_DEFAULT_APP"
        private const val EXTRA_RECENTS_WIDGET_CALL_BUNDLE = "EXTRA_RECENTS_WIDGET_CALL_BUNDLE"
        private const val RECENTS_PROVIDER_RESET =
            "com.samsung.android.action.ACTION_COVER_SCREEN_RECENT_PROVIDER_RESET"
    }
}
