/*
 * Runs one of several background or UI tasks chosen by an integer kind, with three untyped
 * argument slots whose meaning and types depend on that kind. Kind 0 steps an app bar fling each
 * animation frame, 1 schedules a runnable and stores its disposable, 2 toggles constraint proxy
 * components from a broadcast, 3 starts work in a processor, 4 queries work specs into a future,
 * and 5 maps one future's result into another. Any other kind calls a callable and posts the
 * result to a handler. Kinds 4 and 5 report through SettableFuture objects that callers take from
 * the slots. Some constructors create that future up front, so it exists before run is called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package animation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Handler
import androidx.room.util.appendPlaceholders
import android.view.View
import android.widget.OverScroller

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.NetworkStateProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.StorageNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver
import androidx.arch.core.util.Function
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndex
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import androidx.work.impl.utils.PackageManagerHelper
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable
import androidx.core.util.Consumer

import com.google.android.material.appbar.AppBarLayout

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Callable

class TaskRunnable : Runnable {
    var kind: Int
    var firstArg: Any?
    var secondArg: Any?
    var thirdArg: Any?

    constructor(third: Any?, first: Any?, second: Any?, kind: Int) {
        // The first parameter lands in thirdArg, and the second and third in firstArg and
        // secondArg, so call sites must pass arguments in this rotated order.
        this.kind = kind
        this.firstArg = first
        this.secondArg = second
        this.thirdArg = third
    }

    /**
     * Every kind except 6 gets a fresh future in firstArg and leaves the other slots null; kind 6
     * starts with all three null.
     */
    constructor(kind: Int) {
        this.kind = kind
        firstArg = null
        secondArg = null
        thirdArg = null
        if (kind != 6) {
            firstArg = SettableFuture.create<Any?>()
        }
    }

    /**
     * Stores arguments in the order given, unlike the first constructor.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int, ordered: Boolean) {
        this.kind = kind
        this.firstArg = first
        this.secondArg = second
        this.thirdArg = third
    }

    /**
     * Fixes kind 3. run passes token and extras straight to startWork, so these slots must be set
     * before run.
     */
    constructor(processor: Processor, token: StartStopToken?, workId: WorkerParameters.RuntimeExtras?) {
        kind = 3
        firstArg = processor
        secondArg = token
        thirdArg = workId
    }

    constructor(workManager: WorkManagerImpl?, workQuery: WorkQuery?) {
        kind = 4
        firstArg = null
        secondArg = workManager
        thirdArg = workQuery
        // Created here rather than in run, so a caller can take the future from firstArg and wait
        // on it before the task executes.
        firstArg = SettableFuture.create<Any?>()
    }

    // Builds the SQL filter from the work query's states, ids, tags and unique names, then maps the rows.
    fun queryWorkSpecs(): List<*>? {
        val workSpecDao = (secondArg as WorkManagerImpl).workDatabase.rawWorkInfoDao()
        val workQuery = thirdArg as WorkQuery
        val arguments: ArrayList<Any?> = ArrayList<Any?>()
        val stringBuilder = StringBuilder("SELECT * FROM workspec")
        val states = workQuery.states as ArrayList<*>
        // prefix tracks whether a WHERE has been written: the next clause joins with " AND" if so,
        // and otherwise opens with " WHERE".
        val hasStates: Boolean = (!states.isEmpty())

        var andPrefix = " AND"
        var prefix: String

        if (hasStates) {
            val stateValues: ArrayList<Any?> = ArrayList<Any?>(states.size)
            for (state in states) {
                // States are stored as ints in the table, so each is converted before binding.
                // Bind arguments are collected in the same order as their placeholders.
                stateValues.add(WorkTypeConverters.stateToInt(state as WorkInfo.State))
            }
            stringBuilder.append(" WHERE state IN (")
            appendPlaceholders(stringBuilder, stateValues.size)
            stringBuilder.append(")")
            arguments.addAll(stateValues)
            prefix = " AND"
        } else {
            prefix = " WHERE"
        }
        val ids = workQuery.ids as ArrayList<*>
        if (!ids.isEmpty()) {
            val idValues: ArrayList<Any?> = ArrayList<Any?>(ids.size)
            for (uuid in ids) {
                idValues.add((uuid as UUID).toString())
            }
            stringBuilder.append(prefix + " id IN (")
            appendPlaceholders(stringBuilder, ids.size)
            stringBuilder.append(")")
            arguments.addAll(idValues)
            prefix = " AND"
        }
        val tags = workQuery.tags as ArrayList<*>
        if (!tags.isEmpty()) {
            // With only states [ENQUEUED] and tags [t], the SQL becomes "SELECT * FROM workspec
            // WHERE state IN (?) AND id IN (SELECT work_spec_id FROM worktag WHERE tag IN (?));"
            // with two arguments.
            stringBuilder.append(prefix + " id IN (SELECT work_spec_id FROM worktag WHERE tag IN (")
            appendPlaceholders(stringBuilder, tags.size)
            stringBuilder.append("))")
            arguments.addAll(tags)
        } else {
            // andPrefix keeps " AND" only when the tag clause was written. Otherwise it inherits
            // prefix, so the unique-name clause opens with " WHERE" when it is the first filter.
            // With every list empty the query has no WHERE and returns every row.
            andPrefix = prefix
        }
        val uniqueWorkNames = workQuery.uniqueWorkNames as ArrayList<*>
        if (!uniqueWorkNames.isEmpty()) {
            stringBuilder.append(andPrefix + " id IN (SELECT work_spec_id FROM workname WHERE name IN (")
            appendPlaceholders(stringBuilder, uniqueWorkNames.size)
            stringBuilder.append("))")
            arguments.addAll(uniqueWorkNames)
        }
        stringBuilder.append(";")
        val sqlQuery = SimpleSQLiteQuery(stringBuilder.toString(), arguments.toTypedArray())
        val database = (secondArg as WorkManagerImpl).workDatabase as RoomDatabase
        // Room's check fails if this is called from within a suspending transaction.
        database.assertNotSuspendingTransaction()
        val query: Cursor = query(database, sqlQuery, true, null)
        val workInfoList = try {
            val idIndex: Int = getColumnIndex(query, "id")
            val stateIndex: Int = getColumnIndex(query, "state")
            val outputIndex: Int = getColumnIndex(query, "output")
            val initialDelayIndex: Int = getColumnIndex(query, "initial_delay")
            val intervalDurationIndex: Int = getColumnIndex(query, "interval_duration")
            val flexDurationIndex: Int = getColumnIndex(query, "flex_duration")
            val runAttemptCountIndex: Int = getColumnIndex(query, "run_attempt_count")
            val backoffPolicyIndex: Int = getColumnIndex(query, "backoff_policy")
            val backoffDelayDurationIndex: Int = getColumnIndex(query, "backoff_delay_duration")
            val lastEnqueueTimeIndex: Int = getColumnIndex(query, "last_enqueue_time")
            val periodCountIndex: Int = getColumnIndex(query, "period_count")
            val generationIndex: Int = getColumnIndex(query, "generation")
            val nextScheduleTimeOverrideIndex: Int = getColumnIndex(query, "next_schedule_time_override")
            val stopReasonIndex: Int = getColumnIndex(query, "stop_reason")
            val requiredNetworkTypeIndex: Int = getColumnIndex(query, "required_network_type")
            val requiresChargingIndex: Int = getColumnIndex(query, "requires_charging")
            val requiresDeviceIdleIndex: Int = getColumnIndex(query, "requires_device_idle")
            val requiresBatteryNotLowIndex: Int = getColumnIndex(query, "requires_battery_not_low")
            val requiresStorageNotLowIndex: Int = getColumnIndex(query, "requires_storage_not_low")
            val triggerContentUpdateDelayIndex: Int = getColumnIndex(query, "trigger_content_update_delay")
            val triggerMaxContentDelayIndex: Int = getColumnIndex(query, "trigger_max_content_delay")
            val contentUriTriggersIndex: Int = getColumnIndex(query, "content_uri_triggers")
            val tagsById: HashMap<String, ArrayList<Any?>> =
                HashMap<String, ArrayList<Any?>>()
            val progressById: HashMap<String, ArrayList<Any?>> =
                HashMap<String, ArrayList<Any?>>()
            // First pass: each distinct row id becomes a key with an empty list in both maps;
            // repeated ids add nothing.
            while (query.moveToNext()) {
                val tagsKey: String = query.getString(idIndex)
                if (tagsById[tagsKey] == null) {
                    tagsById[tagsKey] = ArrayList<Any?>()
                }
                val progressKey: String = query.getString(idIndex)
                if (progressById[progressKey] == null) {
                    progressById[progressKey] = ArrayList<Any?>()
                }
            }
            // Rewinds to before the first row; without it the second loop would start past the end
            // and return an empty list.
            query.moveToPosition(-1)
            // Both maps are handed to q and o before the second pass, which reads each row's lists
            // back by id.
            workSpecDao.q(tagsById)
            workSpecDao.o(progressById)
            val list: ArrayList<WorkSpec.WorkInfoPojo> = ArrayList(query.count)
            while (query.moveToNext()) {
                // A column index of -1 means the column is absent from the result. Such fields
                // fall back to null, 0 or false instead of failing.
                val id: String? =
                    (if (idIndex == -1 || query.isNull(idIndex)) null else query.getString(
                        idIndex
                    ))
                val state =
                    (if (stateIndex == -1) null else WorkTypeConverters.intToState(query.getInt(stateIndex)))
                // A NULL blob is passed on as null to Data.fromByteArray.
                val output =
                    (if (outputIndex == -1) null else Data.fromByteArray(if (query.isNull(outputIndex)) null else query.getBlob(
                        outputIndex
                    ))
                            )
                val initialDelay: Long = if (initialDelayIndex == -1) 0 else query.getLong(initialDelayIndex)
                val intervalDuration: Long = if (intervalDurationIndex == -1) 0 else query.getLong(intervalDurationIndex)
                val flexDuration: Long = if (flexDurationIndex == -1) 0 else query.getLong(flexDurationIndex)
                val runAttemptCount: Int = if (runAttemptCountIndex == -1) 0 else query.getInt(runAttemptCountIndex)
                val backoffPolicy: Int = if (backoffPolicyIndex == -1) 0 else WorkTypeConverters.intToBackoffPolicy(query.getInt(backoffPolicyIndex))
                val backoffDelayDuration: Long = if (backoffDelayDurationIndex == -1) 0 else query.getLong(backoffDelayDurationIndex)
                val lastEnqueueTime: Long = if (lastEnqueueTimeIndex == -1) 0 else query.getLong(lastEnqueueTimeIndex)
                val periodCount: Int = if (periodCountIndex == -1) 0 else query.getInt(periodCountIndex)
                val generation: Int = if (generationIndex == -1) 0 else query.getInt(generationIndex)
                val nextScheduleTimeOverride: Long = if (nextScheduleTimeOverrideIndex == -1) 0 else query.getLong(nextScheduleTimeOverrideIndex)
                val stopReason: Int = if (stopReasonIndex == -1) 0 else query.getInt(stopReasonIndex)
                val requiredNetworkType: Int = if (requiredNetworkTypeIndex == -1) 0 else WorkTypeConverters.intToNetworkType(query.getInt(requiredNetworkTypeIndex))
                val requiresCharging: Boolean
                // Booleans are stored as integers; any nonzero value counts as true.
                requiresCharging = if (requiresChargingIndex == -1) false else query.getInt(requiresChargingIndex) != 0
                val requiresDeviceIdle: Boolean
                requiresDeviceIdle = if (requiresDeviceIdleIndex == -1) false else query.getInt(requiresDeviceIdleIndex) != 0
                val requiresBatteryNotLow: Boolean
                requiresBatteryNotLow = if (requiresBatteryNotLowIndex == -1) false else query.getInt(requiresBatteryNotLowIndex) != 0
                val requiresStorageNotLow: Boolean
                requiresStorageNotLow = if (requiresStorageNotLowIndex == -1) false else query.getInt(requiresStorageNotLowIndex) != 0
                val triggerContentUpdateDelay: Long = if (triggerContentUpdateDelayIndex == -1) 0 else query.getLong(triggerContentUpdateDelayIndex)
                val triggerMaxContentDelay: Long = if (triggerMaxContentDelayIndex == -1) 0 else query.getLong(triggerMaxContentDelayIndex)
                val contentUriTriggers = if (contentUriTriggersIndex == -1) null else WorkTypeConverters.byteArrayToSetOfTriggers(
                    if (query.isNull(contentUriTriggersIndex)) null else query.getBlob(contentUriTriggersIndex)
                )
                val constraints = Constraints(
                    requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow,
                    requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay,
                    contentUriTriggers
                )
                var tags: ArrayList<Any?>? = tagsById[query.getString(idIndex)]
                // A row whose id has no map entry gets empty tag and progress lists, so the pojo
                // never receives null lists.
                tags = tags ?: ArrayList<Any?>()
                var progress: ArrayList<Any?>? = progressById[query.getString(idIndex)]
                progress = progress ?: ArrayList<Any?>()
                list.add(
                    WorkSpec.WorkInfoPojo(
                        id, state, output, initialDelay, intervalDuration, flexDuration, constraints,
                        runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount,
                        generation, nextScheduleTimeOverride, stopReason, tags, progress
                    )
                )
            }
            list
        } finally {
            // The cursor is closed both on normal return and when building a row throws.
            query.close()
        }
        // The pojo list is converted by WORK_INFO_MAPPER; the result is what kind 4 sets on its
        // future.
        return WorkSpec.WORK_INFO_MAPPER.apply(workInfoList) as List<*>?
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 slots: firstArg is the coordinator layout, secondArg the app bar view and
                // thirdArg its behavior. A null view or scroller ends the task.
                val view: View? = secondArg as View?
                if (view == null) {
                    return
                }
                val behavior: G3.k_2 = thirdArg as G3.k_2
                val scroller: OverScroller? = behavior.d_2
                if (scroller == null) {
                    return
                }
                val currY: Int
                // While the scroller is still moving, the behavior gets the current y and the task
                // reposts itself for the next frame. It therefore runs once per frame until the
                // fling ends.
                if (scroller.computeScrollOffset()) {
                    currY = behavior.d_2.getCurrY()
                    behavior.w(firstArg as CoordinatorLayout, view, currY)
                    view.postOnAnimation(this)
                    return
                }
                // The same behavior object must also be an AppBarLayout.BaseBehavior. Its scroller
                // is force-finished once computeScrollOffset reports no more movement.
                val baseBehavior: AppBarLayout.BaseBehavior<*> = behavior as AppBarLayout.BaseBehavior<*>
                val appBarLayout: AppBarLayout = view as AppBarLayout
                val finishingScroller: OverScroller? = baseBehavior.d_2
                if (finishingScroller != null) {
                    finishingScroller.forceFinished(true)
                }
            }

            1 -> {
                // DisposableHelper.replace stores the new disposable without disposing the one it
                // replaces. If the container is already disposed, the new one is disposed instead.
                val disposable = (thirdArg as Scheduler).scheduleDirect(secondArg as Runnable)
                val container = firstArg as SequentialDisposable
                DisposableHelper.replace(container, disposable)
            }

            2 -> {
                val pendingResult: BroadcastReceiver.PendingResult? = thirdArg as BroadcastReceiver.PendingResult?
                val context: Context? = secondArg as Context?
                val intent: Intent? = firstArg as Intent?
                try {
                    // Each flag defaults to false, so a missing extra disables its proxy
                    // component.
                    val batteryNotLowEnabled: Boolean =
                        intent!!.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    val batteryChargingEnabled: Boolean =
                        intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    val storageNotLowEnabled: Boolean =
                        intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    val networkStateEnabled: Boolean =
                        intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
                    Logger.get().debug(
                        ConstraintProxyUpdateReceiver.a, "Updating proxies: (BatteryNotLowProxy (" + batteryNotLowEnabled + "), " +
                                "BatteryChargingProxy (" + batteryChargingEnabled + "), StorageNotLowProxy (" + storageNotLowEnabled + "), NetworkStateProxy (" + networkStateEnabled + "), "
                    )
                    // Each call turns one proxy receiver component on or off in the package
                    // manager to match its flag.
                    PackageManagerHelper.setComponentEnabled(context, BatteryNotLowProxy::class.java, batteryNotLowEnabled)
                    PackageManagerHelper.setComponentEnabled(context, BatteryChargingProxy::class.java, batteryChargingEnabled)
                    PackageManagerHelper.setComponentEnabled(context, StorageNotLowProxy::class.java, storageNotLowEnabled)
                    PackageManagerHelper.setComponentEnabled(context, NetworkStateProxy::class.java, networkStateEnabled)
                } finally {
                    // Finishing in finally releases the broadcast even if reading the intent or
                    // toggling a component throws.
                    pendingResult!!.finish()
                }
            }

            3 -> {
                (firstArg as Processor).startWork(secondArg as StartStopToken, thirdArg as WorkerParameters.RuntimeExtras)
            }

            4 -> {
                // Kind 4 keeps its future in firstArg. A query failure completes it exceptionally
                // instead of propagating out of run.
                val future: SettableFuture<Any?> = firstArg as SettableFuture<Any?>
                try {
                    future.set(queryWorkSpecs())
                } catch (e: Throwable) {
                    future.setException(e)
                }
            }

            5 -> {
                // Kind 5 slots: firstArg is the input future, secondArg the function and thirdArg
                // the output future. get blocks this thread until the input completes.
                val future: SettableFuture<Any?> = thirdArg as SettableFuture<Any?>
                try {
                    val value = (firstArg as ListenableFuture<*>).get()
                    future.set((secondArg as Function<Any?, Any?>).apply(value))
                } catch (th: Throwable) {
                    // get wraps failures in an ExecutionException, so the cause is unwrapped. Any
                    // throwable that has a cause, including one thrown by the function, is
                    // replaced by that cause.
                    val cause: Throwable? = th.cause
                    future.setException(cause ?: th)
                }
            }

            else -> {
                // The callable runs on the current thread, and its result reaches the consumer on
                // the handler's thread.
                var call: Any?
                try {
                    // An Exception from the callable becomes a null result. Errors still
                    // propagate, and then nothing is posted.
                    call = (firstArg as Callable<*>).call()
                } catch (e: Exception) {
                    call = null
                }
                (thirdArg as Handler).post { (secondArg as Consumer<Any?>).accept(call) }
            }
        }
    }
}
