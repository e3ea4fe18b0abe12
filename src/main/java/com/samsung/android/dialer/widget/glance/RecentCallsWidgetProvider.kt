/*
 * Receives app-widget broadcasts for a recent-calls Glance widget and does local work before
 * handing each broadcast to the Glance receiver. Every branch of onReceive calls
 * ensureInjectedAndDispatch. That method fills recentCallsWidgetSettingsModel once under a
 * double-checked lock, then calls the superclass onReceive, which calls back into the overridden
 * onUpdate, onDeleted and the other callbacks. Those callbacks restore widget settings from
 * preferences, start a call-log cache refresh on the IO dispatcher, and run Room work on the io
 * scheduler. Preference keys such as recent_widget_is_cache_update_required and
 * recent_widget_restore_count are state shared between these paths.
 */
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
import j50.b_2 as GeneratedComponentManager
import app.text.DebugLog
import app.dialer.provider.ComponentHolder as SingletonComponentImpl
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import valueinit.ValueInitializer as WidgetLazyInitializer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.Logger2
import app.dialer.data.DialerPreferenceModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import android.content.SharedPreferences
import app.dialer.data.PreferenceModel
import io.reactivex.rxjava3.internal.functions.ObjectHelper
import zaltelor.CallLogCacheRefreshTask
import app.widget.recent2.RecentCallsGlanceWidget
import app.dialer.provider.ComponentHolder as RecentCallsWidgetProviderInjector
import app.dialer.functions.SwitchFunction as SettingsTableQuery
import app.dispatch.Schedulers as SchedulerSetup
import settingsquery.WidgetIdQuery
import app.regex.StringUtils
import app.widget.flow.MultiFunctionAdapter
import widgetsettings.RecentCallsWidgetSettingsModel
import app.zaltelor.ZalteLorUpdateRequest
import app.dialer.provider.WidgetDatabaseProvider

open class RecentCallsWidgetProvider : GlanceAppWidgetReceiver() {
    /** The Glance widget this receiver serves; the real receiver renders, updates and deletes it. */
    override val glanceAppWidget: GlanceAppWidget by lazy { RecentCallsGlanceWidget() }

    /**
     * Only ensureInjectedAndDispatch sets this. restoreWidgets, onDeleted and onDisabled read it,
     * so an intent must have passed through that method first, or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recentCallsWidgetSettingsModel: RecentCallsWidgetSettingsModel

    val dispatcher = Dispatchers.Default

    /**
     * Volatile so that the unlocked first check in ensureInjectedAndDispatch sees a true written
     * by another thread. injectLock guards the second check and the assignment.
     */
    @Volatile
    var hiltInjected = false
    val injectLock = Object()

    /**
     * lazy's default mode synchronizes the first initialization. getPreferenceModel casts the
     * stored value on every read.
     */
    val preferenceModelLazy: Lazy<Any?> = lazy(WidgetLazyInitializer(9))
    fun getPreferenceModel(): DialerPreferenceModel = preferenceModelLazy.value as DialerPreferenceModel

    /**
     * Read as a Boolean in onAppWidgetOptionsChanged. When it is false, the time check there is
     * skipped and every options change re-renders.
     */
    val cacheCheckEnabledLazy: Lazy<Any?> = lazy(WidgetLazyInitializer(10))

    /**
     * Restores pending settings first, then starts the cache refresh, then runs the Glance update.
     * The refresh is launched and not awaited, so the Glance update can run before it finishes.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Logger2.logInfo("RecentCallsWidgetProvider", "onUpdate()")
        restoreWidgets(context, appWidgetManager)
        refreshCallLogCache(context, appWidgetIds)
        handleWidgetUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        DebugLog.logMessage("onReceive(), action: ", action, "RecentCallsWidgetProvider")
        // -1 when the extra is absent. Only the settings-changed branch uses it.
        val appWidgetId = intent.getIntExtra("RECENT_CALLS_WIDGET_ID", -1)

        when (action) {
            "ACTION_WIDGET_SETTINGS_CHANGED" -> {
                refreshCallLogCache(context, intArrayOf(appWidgetId))
                ensureInjectedAndDispatch(context, intent)
            }
            "ACTION_APPWIDGET_CALL_LOG_CHANGED",
            "ACTION_CALL_LOGS_CHANGED" -> {
                Logger2.logInfo("RecentCallsWidgetProvider", "updateCallLogsCache")
                // Marks the cache stale, then refreshes every placed instance of this widget, not
                // just one id.
                getPreferenceModel().putBoolean("recent_widget_is_cache_update_required", true)
                val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, RecentCallsWidgetProvider::class.java))
                refreshCallLogCache(context, widgetIds)
                ensureInjectedAndDispatch(context, intent)
            }
            "ACTION_APPWIDGET_CONTACTS_CHANGED" -> {
                Logger2.logInfo("RecentCallsWidgetProvider", "Contacts changed, syncContacts to call log db")
                // The active items are copied into the pending list. Clearing the shared container
                // disposes any earlier contacts sync that is still running, before a new one is
                // added.
                SharedRegistry.pendingItems = CollectionUtils.toArrayList(ProviderRegistry.activeItems)
                val contactsLoaderLazy = SharedRegistry.contactsLoader as Lazy<CompositeDisposable>
                contactsLoaderLazy.value.clear()

                val source = Observable.fromIterable(CollectionUtils.toIterable(SharedRegistry.pendingItems) as Iterable<Any>)
                val callLogFunctions1 = CallLogFunctions(25)
                val bufferSize = Observable.bufferSize()
                ObjectHelper.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
                ObjectHelper.verifyPositive(bufferSize, "bufferSize")
                // Each pending item is mapped through kind 25 on the worker pool, with no concurrency limit
                val flatMapped = source.flatMap(callLogFunctions1, false, Int.MAX_VALUE, bufferSize)
                // Work is subscribed on the shared worker pool, and results are delivered on the
                // main thread.
                val singleObserveOn = flatMapped.subscribeOn(SchedulerSetup.fromExecutor(SharedRegistry.workerPool))
                    .observeOn(SchedulerSetup.mainThread())

                val callLogFunctions2 = CallLogFunctions(26)
                val callLogFunctions3 = CallLogFunctions(27)
                val startupTaskRunnable = StartupTaskRunnable(6)
                // The three handlers receive onNext, onError and onComplete in that order. The
                // disposable is kept in the shared container so that the next contacts change can
                // cancel it.
                val cleanupTask = singleObserveOn.subscribe(callLogFunctions2, callLogFunctions3, startupTaskRunnable)
                contactsLoaderLazy.value.add(cleanupTask)
                ensureInjectedAndDispatch(context, intent)
            }
            "ACTION_APP_PERMISSIONS_CHANGED",
            "ACTION_SET_DEFAULT_DIALER_APP_SUCCESS",
            "ACTION_WIDGET_DATA_RESTORED" -> {
                val mgr = AppWidgetManager.getInstance(context)
                val ids = mgr.getAppWidgetIds(ComponentName(context, RecentCallsWidgetProvider::class.java))
                // Injected first: onUpdate's restoreWidgets writes through the settings model.
                ensureInjectedAndDispatch(context, intent)
                // Calls onUpdate directly with all instance ids, so restore, cache refresh and the
                // Glance update run for every placed widget.
                onUpdate(context, mgr, ids)
            }
            else -> {
                // Standard widget broadcasts go straight to the superclass, which dispatches them
                // to the matching overridden callback.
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

        // This check is independent of the time check: a config UI mode other than 0, or a visible
        // flag, triggers restore and a refresh for this one id. The options default to 0 and false
        // when absent.
        if (configUiMode != 0 || visible) {
            restoreWidgets(context, appWidgetManager)
            refreshCallLogCache(context, intArrayOf(appWidgetId))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        handleWidgetsDeleted(context, appWidgetIds)
        Logger2.logDebug("RecentCallsWidgetProvider", "onDeleted()")
        for (id in appWidgetIds) {
            // createSingle defers the block until subscription, so nothing touches the database on
            // this thread. isReadOnly false and inTransaction true run the block as a write inside
            // a transaction.
            val roomObserve = createSingle(
                    recentCallsWidgetSettingsModel.repository.dao.database,
                    false,
                    true,
                    WidgetIdQuery(3, id)
                )
            val mapFn = MultiFunctionAdapter(17)
            // doOnEvent hands the adapter either the result with a null error, or a null result
            // with the error.
            val single = roomObserve.doOnEvent { result, error -> mapFn(result, error) }
            // Fire-and-forget: one independent subscription per deleted id, on the io scheduler.
            single.subscribeOn(SchedulerSetup.io())
                .subscribe()
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // onEnabled runs when the first instance is placed, so an update is requested at that
        // point.
        ZalteLorUpdateRequest.requestWidgetUpdate()
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Logger2.logDebug("RecentCallsWidgetProvider", "onDisabled()")
        // Same write-in-transaction pattern as onDeleted, but with a query that is not tied to any
        // widget id.
        val roomObserve = createSingle(
                recentCallsWidgetSettingsModel.repository.dao.database,
                false,
                true,
                SettingsTableQuery(11)
            )

        val mapFn = MultiFunctionAdapter(16)
        val single = roomObserve.doOnEvent { result, error -> mapFn(result, error) }

        single.subscribeOn(SchedulerSetup.io())
            .subscribe()

        ZalteLorUpdateRequest.requestWidgetUpdate()
    }

    fun restoreWidgets(context: Context, appWidgetManager: AppWidgetManager) {
        // The count of widgets still awaiting restored settings. It reads 0 when unset, so nothing
        // runs until a positive count has been stored.
        val recentCallsWidgetFnCount = getPreferenceModel().getInt(0, "recent_widget_restore_count")
        if (recentCallsWidgetFnCount < 1) {
            Logger2.logDebug("RecentCallsWidgetProvider", "no widgets to restore")
            return
        }

        val restoredWidgetIds = ArrayList<Pair<Int, Int>>()
        val widgetIds = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, RecentCallsWidgetProvider::class.java))

        // Only ids whose options carry an Old_WidgetId above 0 are paired. getInt returns 0 for a
        // missing key, and restored widgets carry -1 after the reset below, so both are skipped.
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

            // The stored entry is removed right after it is read, so each old id's data is
            // consumed once.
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
                // Example: restoreData "2,1,0" splits into [2, 1, 0]. These become the three
                // fields after the -1, and copy is then given the new widget id as a Long.
                val parts = StringUtils.splitToList(restoreData, charArrayOf(','))
                val integerList = parts.map { Integer.parseInt(it) }

                val settingsData = RecentCallsWidgetSettingsData(-1L, integerList[0], integerList[1], integerList[2]).copy(newId.toLong())

                // blockingGet waits on the calling thread for the insert. A returned row id above
                // 0 is logged as success.
                val row = recentCallsWidgetSettingsModel.insert(settingsData).blockingGet()
                Logger2.logInfo("RecentCallsWidgetProvider", "restore ${if (row > 0L) "successful" else "failed"} for widget id: $row")

                // Decremented after every insert, whatever row id it returned. Ids with no stored
                // data leave the count unchanged.
                val remainingToRestore = getPreferenceModel()
                val m = remainingToRestore.getInt(0, "recent_widget_restore_count")
                remainingToRestore.putInt(m - 1, "recent_widget_restore_count")

                // Both options are set to -1, so later passes, which require an old id above 0,
                // skip this widget.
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
        // Launched in a fresh scope on the IO dispatcher. No Job is kept, so callers cannot wait
        // on it or cancel it.
        CoroutineScope(Dispatchers.IO).launch(block = CallLogCacheRefreshTask(widgetIds, context, this, null))
    }

    fun dispatchIntent(context: Context, intent: Intent) {
        // In this class, only ensureInjectedAndDispatch calls this, so every intent reaches the
        // Glance receiver after injection.
        super.onReceive(context, intent)
    }

    fun ensureInjectedAndDispatch(context: Context, intent: Intent) {
        // Double-checked locking: the unlocked read skips the lock once injection is done, and the
        // locked re-read stops two threads from both fetching the model.
        if (!hiltInjected) {
            synchronized(injectLock) {
                if (!hiltInjected) {
                    val application: Application = com.bumptech.glide.d_2.B(context.applicationContext)
                    // The throw happens before the flag is set, so the next intent tries injection
                    // again.
                    if (application !is GeneratedComponentManager) {
                        throw IllegalArgumentException("Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: ${application.javaClass}")
                    }
                    val component = (application.generatedComponent() as RecentCallsWidgetProviderInjector)
                    recentCallsWidgetSettingsModel = component.recentCallsWidgetSettingsModelProvider.get() as RecentCallsWidgetSettingsModel
                    // Set last, after the model is assigned, so a thread that reads true through
                    // the volatile flag also sees the model.
                    hiltInjected = true
                }
            }
        }
        dispatchIntent(context, intent)
    }

    /**
     * Reaches the Glance receiver's onUpdate. The override calls this after restore and refresh.
     */
    fun handleWidgetUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Called only when the time check passes, so throttled options changes never reach the Glance
     * receiver.
     */
    fun handleOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    /**
     * Called first in onDeleted, before the per-id database deletes are started.
     */
    fun handleWidgetsDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}

/**
 * Hilt's generatedComponent() on the application's component holder (j50.b_2, which DialerApplication
 * implements): its q(), the application component.
 */
private fun GeneratedComponentManager.generatedComponent(): Any? = q()

/**
 * The widget settings model's provider in the application component: WidgetDatabaseProvider id 0, as the
 * Glance widget gets the same model (WidgetFieldInitializer kind 1).
 */
private val SingletonComponentImpl.recentCallsWidgetSettingsModelProvider: WidgetDatabaseProvider
    get() = WidgetDatabaseProvider(this, 0)

/**
 * Room's Single over one database block (room-rxjava3's RxRoom.createSingle, which is not on the class path):
 * the block runs through room-runtime's performBlocking when the Single is subscribed.
 */
private fun <T> createSingle(database: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> T): Single<T & Any> =
    Single.fromCallable { performBlocking(database, isReadOnly, inTransaction, block)!! }

/**
 * Removes one key from the preference file behind the model (as DialerPreferenceModel.clearWidgetPermissionViewed
 * does); a failure propagates to the caller, which logs it.
 */
private fun PreferenceModel.remove(key: String) {
    (preference.preferences.get() as SharedPreferences).edit().remove(key).apply()
}
