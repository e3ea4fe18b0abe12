/*
 * Runs the recent-calls Glance widget's receiver work. Every suspend entry point first starts the
 * settings load through initSettingsAsync and then drives RecentCallsGlanceWidget for the given
 * widget ids. dispatchIntent sends a broadcast by its action to a full update, a triggered action
 * or the superclass. The update, options and delete handlers give a task to the shared dispatcher,
 * but only when a preceding check returns false. Failures other than cancellation all reach one
 * error handler.
 */
package com.samsung.android.dialer.widget.glance

import glance.ActionItem
import glance.DialerSearchFragment
import glance.ImmutableOnePane
import glance.WidgetActionTask
import app.glance.WidgetStateHolder
import app.future.FutureAwaiter
import glancesession.ActionTriggerBlock
import glancestore.DataStoreResult
import app.widget.flow.WidgetUpdateCoroutine
import widgetrecovery.WidgetRecovery
import widgetsession.WidgetSessionException
import kotlinx.coroutines.CoroutineScope
import app.regex.StringUtils

// The Glance receiver internals RecentCallsWidgetProvider had inlined; it now extends the real
// androidx.glance.appwidget.GlanceAppWidgetReceiver, which does this work, and nothing here calls them.
internal class RecentCallsWidgetProviderLegacyMembers {
    /**
     * A new RecentCallsGlanceWidget is made for each id, and the ids are handled in array order;
     * an empty array only starts the settings load.
     */
    suspend fun refreshWidgets(scope: CoroutineScope, context: Context, widgetIds: IntArray) {
        initSettingsAsync(scope, context)
        for (id in widgetIds) {
            val glanceWidget = RecentCallsGlanceWidget()
            glanceWidget.provideGlance(context, ActionKeyHolder(id))
        }
    }

    /**
     * launch is not awaited, so the caller goes on while the settings load runs in the given
     * scope.
     */
    fun initSettingsAsync(scope: CoroutineScope, context: Context) {
        scope.launch(block = androidx.room.g_2(context, this, null, 29))
    }

    suspend fun applyWidgetContent(scope: CoroutineScope, context: Context, widgetId: Int, actionKey: String) {
        initSettingsAsync(scope, context)
        val glanceWidget = RecentCallsGlanceWidget()
        val glanceId = ActionKeyHolder(widgetId)
        val actionKeyHolder = DialerSearchFragment(actionKey, null)
        DataStoreResult.run(ActionTriggerBlock(context, glanceId, glanceWidget, actionKeyHolder, null))
    }

    suspend fun updateWidget(scope: CoroutineScope, context: Context, widgetId: Int) {
        initSettingsAsync(scope, context)
        // Only WidgetSessionException is caught; any other exception from building the widget
        // propagates to the caller.
        try {
            RecentCallsGlanceWidget()
        } catch (e: WidgetSessionException) {
            // A failed widget session is handed over to recovery for this provider
            WidgetRecovery.recover(context, widgetId, ComponentName(context, javaClass))
        }
    }

    suspend fun launchWidgetUpdates(scope: CoroutineScope, context: Context, widgetIds: IntArray) {
        initSettingsAsync(scope, context)
        // One async is started for each id, and they run concurrently in scope; awaitAll waits for
        // every one and fails as soon as any of them fails.
        val deferredList = widgetIds.map { id ->
            scope.async { WidgetUpdateCoroutine().notifyWidgetUpdateSuspend(this@RecentCallsWidgetProvider, context, id, widgetIds) }
        }
        deferredList.awaitAll()
    }

    fun dispatchIntent(context: Context, intent: Intent) {
        val packageName = context.packageName
        val tag = "[" + StringUtils.lastSegment('.', packageName, packageName) + ",glance-2.1.3]"
        // The prefix is set before the first log call, so the onReceive line below carries it.
        FutureAwaiter.logPrefix = tag
        try {
            FutureAwaiter.logInfo("[appwidget-2.1.3] onReceive: action=${intent.action} this=${this.javaClass.name}")
            when (intent.action) {
                "android.intent.action.LOCALE_CHANGED",
                "androidx.glance.appwidget.action.DEBUG_UPDATE" -> {
                    val mgr = AppWidgetManager.getInstance(context)
                    // canonicalName is null for local or anonymous classes, and the exception
                    // thrown then ends up in the Throwable catch below.
                    val name = ComponentName(context.packageName, javaClass.canonicalName ?: throw IllegalStateException("no canonical name"))
                    // An explicit "appWidgetIds" extra takes priority; without it, every id bound
                    // to this receiver's component is updated.
                    val ids = if (intent.hasExtra("appWidgetIds")) {
                        intent.getIntArrayExtra("appWidgetIds")!!
                    } else {
                        mgr.getAppWidgetIds(name)
                    }
                    onUpdate(context, mgr, ids)
                }
                "ACTION_TRIGGER_LAMBDA" -> {
                    val actionKey = intent.getStringExtra("EXTRA_ACTION_KEY") ?: throw IllegalStateException("Intent is missing ActionKey extra")
                    // A missing extra reads as -1, which is turned into an IllegalStateException
                    // instead of being acted on as a widget id.
                    val appWidgetId = intent.getIntExtra("EXTRA_APPWIDGET_ID", -1)
                    if (appWidgetId == -1) {
                        throw IllegalStateException("Intent is missing AppWidgetId extra")
                    }
                    if (!com.bumptech.glide.e_2.z(context, ActionItem(this, appWidgetId, actionKey, 1))) {
                        val fn = WidgetActionTask(this, context, appWidgetId, actionKey, null, 1)
                        com.bumptech.glide.c_2.x(this, dispatcher, fn)
                    }
                }
                else -> {
                    super.onReceive(context, intent)
                }
            }
        } catch (e: CancellationException) {
            // ignore
        } catch (t: Throwable) {
            // Reached for every other failure, including the IllegalStateExceptions thrown above.
            // A CancellationException never gets here, because its catch comes first and the first
            // matching catch wins.
            com.google.protobuf.b2_2.C(t)
        }
    }

    fun handleWidgetUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Update and delete build the same two objects from the ids; only the kind differs, 1 here
        // and 0 in handleWidgetsDeleted.
        if (!com.bumptech.glide.e_2.z(context, WidgetStateHolder(this, appWidgetIds, 1))) {
            val fn = ImmutableOnePane(1, context, this, null, appWidgetIds)
            com.bumptech.glide.c_2.x(this, dispatcher, fn)
        }
    }

    fun handleOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // Takes the same path as dispatchIntent's action-trigger branch, with the options bundle
        // and kind 0 where that branch passes the action key and kind 1.
        if (!com.bumptech.glide.e_2.z(context, ActionItem(this, appWidgetId, newOptions, 0))) {
            val fn = WidgetActionTask(this, context, appWidgetId, newOptions, null, 0)
            com.bumptech.glide.c_2.x(this, dispatcher, fn)
        }
    }

    fun handleWidgetsDeleted(context: Context, appWidgetIds: IntArray) {
        if (!com.bumptech.glide.e_2.z(context, WidgetStateHolder(this, appWidgetIds, 0))) {
            val fn = ImmutableOnePane(0, context, this, null, appWidgetIds)
            com.bumptech.glide.c_2.x(this, dispatcher, fn)
        }
    }
}
