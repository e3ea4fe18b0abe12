package com.samsung.android.dialer.widget.glance

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.calllog.CallLogFunctions
import app.calllog.StartupTaskRunnable
import collectionutil.CollectionUtils
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import app.registry.ProviderRegistry
import sharedstate.SharedRegistry
import dagger.hilt.internal.GeneratedComponentManager
import app.text.DebugLog
import dialer.listener.SingletonComponentImpl
import glance.ActionItem
import androidx.glance.appwidget.AppWidgetId as ActionKeyHolder
import glance.DialerSearchFragment
import glance.ImmutableOnePane
import glance.WidgetActionTask
import app.glance.WidgetStateHolder
import app.future.FutureAwaiter
import glancesession.ActionTriggerBlock
import glancestore.DataStoreResult
import initializer.WidgetLazyInitializer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.Logger2
import app.dialer.data.DialerPreferenceModel as CompositeTaskRunner
import reactive.ReactiveDefaults
import reactiveobservers.CleanupTask
import reactiveops.EmptySource
import reactiveops.FlatMapSource
import reactiveops.ScalarMappedSource
import reactivescalar.ScalarSource
import reactivesources.IterableSource
import reactivesources.MappedSingle
import reactiveutil.Preconditions
import zaltelor.CallLogCacheRefreshTask
import app.widget.recent2.RecentCallsGlanceWidget
import zaltelor.RecentCallsWidgetProviderInjector
import roomtask.SettingsTableQuery
import app.dispatch.Schedulers as SchedulerSetup
import settingsquery.WidgetIdQuery
import app.regex.StringUtils
import app.widget.flow.MultiFunctionAdapter
import app.widget.flow.WidgetUpdateCoroutine
import widgetrecovery.WidgetRecovery
import widgetsession.WidgetSessionException
import widgetsettings.RecentCallsWidgetSettingsModel
import app.zaltelor.ZalteLorUpdateRequest

open class RecentCallsWidgetProvider : AppWidgetProvider() {
    lateinit var recentCallsWidgetSettingsModel: RecentCallsWidgetSettingsModel

    val dispatcher = Dispatchers.Default

    @Volatile
    var hiltInjected = false
    val injectLock = Object()

    val preferenceModelLazy: Lazy<Any> = lazy(WidgetLazyInitializer(9))
    fun getPreferenceModel(): CompositeTaskRunner = preferenceModelLazy.value as CompositeTaskRunner

    val cacheCheckEnabledLazy: Lazy<Any> = lazy(WidgetLazyInitializer(10))

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Logger2.logInfo("RecentCallsWidgetProvider", "onUpdate()")
        restoreWidgets(context, appWidgetManager)
        refreshCallLogCache(context, appWidgetIds)
        handleWidgetUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        DebugLog.logMessage("onReceive(), action: ", action, "RecentCallsWidgetProvider")
        val appWidgetId = intent.getIntExtra("RECENT_CALLS_WIDGET_ID", -1)

        when (action) {
            "ACTION_WIDGET_SETTINGS_CHANGED" -> {
                refreshCallLogCache(context, intArrayOf(appWidgetId))
                ensureInjectedAndDispatch(context, intent)
            }
            "ACTION_APPWIDGET_CALL_LOG_CHANGED",
            "ACTION_CALL_LOGS_CHANGED" -> {
                Logger2.logInfo("RecentCallsWidgetProvider", "updateCallLogsCache")
                getPreferenceModel().putBoolean("recent_widget_is_cache_update_required", true)
                val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, RecentCallsWidgetProvider::class.java))
                refreshCallLogCache(context, widgetIds)
                ensureInjectedAndDispatch(context, intent)
            }
            "ACTION_APPWIDGET_CONTACTS_CHANGED" -> {
                Logger2.logInfo("RecentCallsWidgetProvider", "Contacts changed, syncContacts to call log db")
                SharedRegistry.pendingItems = CollectionUtils.toArrayList(ProviderRegistry.activeItems)
                val contactsLoaderLazy = SharedRegistry.contactsLoader
                contactsLoaderLazy.value.clear()

                val source = IterableSource(1, CollectionUtils.toIterable(SharedRegistry.pendingItems))
                val callLogFunctions1 = CallLogFunctions(25)
                val bufferSize = ReactiveDefaults.bufferSize
                Preconditions.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
                Preconditions.verifyPositive(bufferSize, "bufferSize")
                // A scalar source is mapped directly, anything else goes through the flat-map operator
                val scalarCandidate: Any = source
                val flatMapped = if (scalarCandidate is ScalarSource) {
                    val value = scalarCandidate.call()
                    if (value == null) EmptySource.INSTANCE else ScalarMappedSource(value, callLogFunctions1)
                } else {
                    FlatMapSource(source, callLogFunctions1, bufferSize, 0)
                }
                val singleObserveOn = flatMapped.subscribeOn(SchedulerSetup.fromExecutor(SharedRegistry.executor))
                    .observeOn(SchedulerSetup.mainThread())

                val callLogFunctions2 = CallLogFunctions(26)
                val callLogFunctions3 = CallLogFunctions(27)
                val startupTaskRunnable = StartupTaskRunnable(6)
                val cleanupTask = CleanupTask(callLogFunctions2, callLogFunctions3, startupTaskRunnable)

                singleObserveOn.subscribe(cleanupTask)
                contactsLoaderLazy.value.add(cleanupTask)
                ensureInjectedAndDispatch(context, intent)
            }
            "ACTION_APP_PERMISSIONS_CHANGED",
            "ACTION_SET_DEFAULT_DIALER_APP_SUCCESS",
            "ACTION_WIDGET_DATA_RESTORED" -> {
                val mgr = AppWidgetManager.getInstance(context)
                val ids = mgr.getAppWidgetIds(ComponentName(context, RecentCallsWidgetProvider::class.java))
                onUpdate(context, mgr, ids)
                ensureInjectedAndDispatch(context, intent)
            }
            else -> {
                ensureInjectedAndDispatch(context, intent)
            }
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // Re-render on option changes at most every five minutes while the cache check is enabled
        if (!(cacheCheckEnabledLazy.value as Boolean) || System.currentTimeMillis() - getPreferenceModel().getLong(-1L, "recent_widget_last_cache_update_time") > 300000L) {
            getPreferenceModel().putBoolean("recent_widget_is_cache_update_required", true)
            Logger2.logDebug("RecentCallsWidgetProvider", "super.onAppWidgetOptionsChanged")
            handleOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        }

        val configUiMode = newOptions.getInt("config_ui_mode", 0)
        val visible = newOptions.getBoolean("visible", false)

        if (configUiMode != 0 || visible) {
            restoreWidgets(context, appWidgetManager)
            refreshCallLogCache(context, intArrayOf(appWidgetId))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        handleWidgetsDeleted(context, appWidgetIds)
        Logger2.logDebug("RecentCallsWidgetProvider", "onDeleted()")
        for (id in appWidgetIds) {
            val roomObserve = androidx.room.d_2.c(
                    recentCallsWidgetSettingsModel.repository.dao.database,
                    false,
                    true,
                    WidgetIdQuery(3, id)
                )
            val mapFn = MultiFunctionAdapter(17)
            val single = MappedSingle(1, roomObserve, mapFn)
            single.subscribeOn(SchedulerSetup.io())
                .subscribe()
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        ZalteLorUpdateRequest.requestWidgetUpdate()
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Logger2.logDebug("RecentCallsWidgetProvider", "onDisabled()")
        val roomObserve = androidx.room.d_2.c(
                recentCallsWidgetSettingsModel.repository.dao.database,
                false,
                true,
                SettingsTableQuery(11)
            )

        val mapFn = MultiFunctionAdapter(16)
        val single = MappedSingle(1, roomObserve, mapFn)

        single.subscribeOn(SchedulerSetup.io())
            .subscribe()

        ZalteLorUpdateRequest.requestWidgetUpdate()
    }

    fun restoreWidgets(context: Context, appWidgetManager: AppWidgetManager) {
        val recentCallsWidgetFnCount = getPreferenceModel().getInt(0, "recent_widget_restore_count")
        if (recentCallsWidgetFnCount < 1) {
            Logger2.logDebug("RecentCallsWidgetProvider", "no widgets to restore")
            return
        }

        val restoredWidgetIds = ArrayList<Pair<Int, Int>>()
        val widgetIds = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, RecentCallsWidgetProvider::class.java))

        for (newId in widgetIds) {
            val options = appWidgetManager.getAppWidgetOptions(newId)
            val oldId = options.getInt("Old_WidgetId")
            if (oldId > 0) {
                restoredWidgetIds.add(Pair(newId, oldId))
            }
        }

        Logger2.logInfo("RecentCallsWidgetProvider", "restored widgetIds map : $restoredWidgetIds")

        for (entry in restoredWidgetIds) {
            val newId = entry.first
            val oldId = entry.second
            val prefModel = getPreferenceModel()
            val restoreData = prefModel.getString("recent_widget_restore_data_$oldId", null)

            val prefKey = "recent_widget_restore_data_$oldId"
            try {
                prefModel.store.remove(prefKey)
            } catch (e: IllegalStateException) {
                Logger2.logError("PreferenceModel", "can't access SharedPreferences in direct boot mode")
            } catch (e: Exception) {
                Logger2.logError("PreferenceModel", e.toString())
            }

            DebugLog.logText("restoreData: ", restoreData, "RecentCallsWidgetProvider")

            if (restoreData != null) {
                val parts = StringUtils.splitToList(restoreData, charArrayOf())
                val integerList = parts.map { Integer.parseInt(it) }

                val settingsData = RecentCallsWidgetSettingsData(-1L, integerList[0], integerList[1], integerList[2]).copy(newId.toLong())

                val row = recentCallsWidgetSettingsModel.insert(settingsData).blockingGet()
                Logger2.logInfo("RecentCallsWidgetProvider", "restore ${if (row > 0L) "successful" else "failed"} for widget id: $row")

                val remainingToRestore = getPreferenceModel()
                val m = remainingToRestore.getInt(0, "recent_widget_restore_count")
                remainingToRestore.putInt(m - 1, "recent_widget_restore_count")

                val bundle = Bundle()
                bundle.putInt("Old_WidgetId", -1)
                bundle.putInt("New_WidgetId", -1)
                appWidgetManager.updateAppWidgetOptions(newId, bundle)
            } else {
                DebugLog.logNumber("no widget data to restore for widget Id: ", newId, "RecentCallsWidgetProvider")
            }
        }
        DebugLog.logNumber("restore completed, remaining widgets to restore: ", getPreferenceModel().getInt(0, "recent_widget_restore_count"), "RecentCallsWidgetProvider")
    }

    fun refreshCallLogCache(context: Context, widgetIds: IntArray) {
        CoroutineScope(Dispatchers.IO).launch(block = CallLogCacheRefreshTask(widgetIds, context, this, null))
    }

    suspend fun refreshWidgets(scope: CoroutineScope, context: Context, widgetIds: IntArray) {
        initSettingsAsync(scope, context)
        for (id in widgetIds) {
            val glanceWidget = RecentCallsGlanceWidget()
            glanceWidget.provideGlance(context, id)
        }
    }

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
        try {
            RecentCallsGlanceWidget()
        } catch (e: WidgetSessionException) {
            // A failed widget session is handed over to recovery for this provider
            WidgetRecovery.recover(context, widgetId, ComponentName(context, javaClass))
        }
    }

    suspend fun launchWidgetUpdates(scope: CoroutineScope, context: Context, widgetIds: IntArray) {
        initSettingsAsync(scope, context)
        val deferredList = widgetIds.map { id ->
            scope.async { WidgetUpdateCoroutine().notifyWidgetUpdateSuspend(this@RecentCallsWidgetProvider, context, id, widgetIds) }
        }
        deferredList.awaitAll()
    }

    fun dispatchIntent(context: Context, intent: Intent) {
        val packageName = context.packageName
        val tag = "[" + StringUtils.lastSegment('.', packageName, packageName) + ",glance-2.1.3]"
        FutureAwaiter.logPrefix = tag
        try {
            FutureAwaiter.logInfo("[appwidget-2.1.3] onReceive: action=${intent.action} this=${this.javaClass.name}")
            when (intent.action) {
                "android.intent.action.LOCALE_CHANGED",
                "androidx.glance.appwidget.action.DEBUG_UPDATE" -> {
                    val mgr = AppWidgetManager.getInstance(context)
                    val name = ComponentName(context.packageName, javaClass.canonicalName ?: throw IllegalStateException("no canonical name"))
                    val ids = if (intent.hasExtra("appWidgetIds")) {
                        intent.getIntArrayExtra("appWidgetIds")!!
                    } else {
                        mgr.getAppWidgetIds(name)
                    }
                    onUpdate(context, mgr, ids)
                }
                "ACTION_TRIGGER_LAMBDA" -> {
                    val actionKey = intent.getStringExtra("EXTRA_ACTION_KEY") ?: throw IllegalStateException("Intent is missing ActionKey extra")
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
            com.google.protobuf.b2_2.C(t)
        }
    }

    fun ensureInjectedAndDispatch(context: Context, intent: Intent) {
        if (!hiltInjected) {
            synchronized(injectLock) {
                if (!hiltInjected) {
                    val application: Application = com.bumptech.glide.d_2.B(context.applicationContext)
                    if (application !is GeneratedComponentManager<*>) {
                        throw IllegalArgumentException("Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: ${application.javaClass}")
                    }
                    val component = (application.generatedComponent() as RecentCallsWidgetProviderInjector) as SingletonComponentImpl
                    recentCallsWidgetSettingsModel = component.recentCallsWidgetSettingsModelProvider.get() as RecentCallsWidgetSettingsModel
                    hiltInjected = true
                }
            }
        }
        dispatchIntent(context, intent)
    }

    fun handleWidgetUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        if (!com.bumptech.glide.e_2.z(context, WidgetStateHolder(this, appWidgetIds, 1))) {
            val fn = ImmutableOnePane(1, context, this, null, appWidgetIds)
            com.bumptech.glide.c_2.x(this, dispatcher, fn)
        }
    }

    fun handleOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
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

    companion object {
        const val NO_FLAGS = 0
    }
}
