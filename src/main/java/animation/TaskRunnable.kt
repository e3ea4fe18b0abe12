package animation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Handler
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.OverScroller

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.NetworkStateProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.StorageNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver

import com.google.android.material.appbar.AppBarLayout

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Callable

/**
 * One Runnable whose work is chosen by kind. The meaning and required type of firstArg, secondArg
 * and thirdArg differ per kind. run casts them unchecked, so an argument of the wrong type only
 * fails when run executes.
 */
class TaskRunnable : Runnable {
    var kind: Int
    var firstArg: Any?
    var secondArg: Any?
    var thirdArg: Any?

    constructor(third: Any?, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.firstArg = first
        this.secondArg = second
        this.thirdArg = third
    }

    /**
     * Every kind except 6 gets a fresh a2.k_2 in firstArg; kind 6 leaves all three fields null.
     */
    constructor(kind: Int) {
        this.kind = kind
        firstArg = null
        secondArg = null
        thirdArg = null
        if (kind != 6) {
            firstArg = a2.k_2()
        }
    }

    /**
     * ordered is never read; it only separates this overload from the one above.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int, ordered: Boolean) {
        this.kind = kind
        this.firstArg = first
        this.secondArg = second
        this.thirdArg = third
    }

    /**
     * Kind 3: run passes the token and work id on to processor.h.
     */
    constructor(processor: Q1.e_2, token: Q1.k_2?, workId: Y1.u?) {
        kind = 3
        firstArg = processor
        secondArg = token
        thirdArg = workId
    }

    /**
     * Kind 4: firstArg ends up holding the future that run completes with queryWorkSpecs.
     */
    constructor(workManager: Q1.r_2?, workQuery: Y1.i_2?) {
        kind = 4
        firstArg = null
        secondArg = workManager
        thirdArg = workQuery
        firstArg = a2.k_2()
    }

    // Builds the SQL filter from the work query's states, ids, tags and unique names, then maps the rows.
    fun queryWorkSpecs(): List<*>? {
        val workSpecDao = (secondArg as Q1.r_2).o.r()
        val workQuery = thirdArg as Y1.i_2
        val arguments: ArrayList<Any?> = ArrayList<Any?>()
        val stringBuilder = StringBuilder("SELECT * FROM workspec")
        val states = workQuery.q as ArrayList<*>
        val hasStates: Boolean = (!states.isEmpty())

        // andPrefix guards the unique-name clause. It stays " AND" when a tag clause was written,
        // otherwise it copies prefix. The first clause written therefore opens with WHERE and
        // every later one with AND. With no filters at all, the whole table is selected.
        var andPrefix = " AND"
        var prefix: String

        if (hasStates) {
            val stateValues: ArrayList<Any?> = ArrayList<Any?>(Tg.r_2.s0(states))
            for (state in states) {
                stateValues.add(m3.c_2.O(state as P1.w_2))
            }
            // a_2.b gets the count of values that each IN list binds. That count must match what
            // is added to arguments, in the same order as the clauses.
            stringBuilder.append(" WHERE state IN (")
            a_2.b(stringBuilder, stateValues.size)
            stringBuilder.append(")")
            arguments.addAll(stateValues)
            prefix = " AND"
        } else {
            prefix = " WHERE"
        }
        val ids = workQuery.n as ArrayList<*>
        if (!ids.isEmpty()) {
            val idValues: ArrayList<Any?> = ArrayList<Any?>(Tg.r_2.s0(ids))
            for (uuid in ids) {
                // UUIDs are bound in their string form.
                idValues.add((uuid as UUID).toString())
            }
            stringBuilder.append(prefix + " id IN (")
            a_2.b(stringBuilder, ids.size)
            stringBuilder.append(")")
            arguments.addAll(idValues)
            prefix = " AND"
        }
        val tags = workQuery.p as ArrayList<*>
        if (!tags.isEmpty()) {
            stringBuilder.append(prefix + " id IN (SELECT work_spec_id FROM worktag WHERE tag IN (")
            a_2.b(stringBuilder, tags.size)
            stringBuilder.append("))")
            arguments.addAll(tags)
        } else {
            andPrefix = prefix
        }
        val uniqueWorkNames = workQuery.o as ArrayList<*>
        if (!uniqueWorkNames.isEmpty()) {
            stringBuilder.append(andPrefix + " id IN (SELECT work_spec_id FROM workname WHERE name IN (")
            a_2.b(stringBuilder, uniqueWorkNames.size)
            stringBuilder.append("))")
            arguments.addAll(uniqueWorkNames)
        }
        stringBuilder.append(";")
        val sqlQuery = Y1.l_2(stringBuilder.toString(), arguments.toTypedArray())
        val database = workSpecDao.m as A1.o_2
        database.b()
        val query: Cursor = gg.b_2.k0(database, sqlQuery, true)
        val workInfoList = try {
            // The reads below treat an index of -1 as an absent column and fall back to null, 0 or
            // false.
            val idIndex: Int = com.bumptech.glide.d.x(query, "id")
            val stateIndex: Int = com.bumptech.glide.d.x(query, "state")
            val outputIndex: Int = com.bumptech.glide.d.x(query, "output")
            val initialDelayIndex: Int = com.bumptech.glide.d.x(query, "initial_delay")
            val intervalDurationIndex: Int = com.bumptech.glide.d.x(query, "interval_duration")
            val flexDurationIndex: Int = com.bumptech.glide.d.x(query, "flex_duration")
            val runAttemptCountIndex: Int = com.bumptech.glide.d.x(query, "run_attempt_count")
            val backoffPolicyIndex: Int = com.bumptech.glide.d.x(query, "backoff_policy")
            val backoffDelayDurationIndex: Int = com.bumptech.glide.d.x(query, "backoff_delay_duration")
            val lastEnqueueTimeIndex: Int = com.bumptech.glide.d.x(query, "last_enqueue_time")
            val periodCountIndex: Int = com.bumptech.glide.d.x(query, "period_count")
            val generationIndex: Int = com.bumptech.glide.d.x(query, "generation")
            val nextScheduleTimeOverrideIndex: Int = com.bumptech.glide.d.x(query, "next_schedule_time_override")
            val stopReasonIndex: Int = com.bumptech.glide.d.x(query, "stop_reason")
            val requiredNetworkTypeIndex: Int = com.bumptech.glide.d.x(query, "required_network_type")
            val requiresChargingIndex: Int = com.bumptech.glide.d.x(query, "requires_charging")
            val requiresDeviceIdleIndex: Int = com.bumptech.glide.d.x(query, "requires_device_idle")
            val requiresBatteryNotLowIndex: Int = com.bumptech.glide.d.x(query, "requires_battery_not_low")
            val requiresStorageNotLowIndex: Int = com.bumptech.glide.d.x(query, "requires_storage_not_low")
            val triggerContentUpdateDelayIndex: Int = com.bumptech.glide.d.x(query, "trigger_content_update_delay")
            val triggerMaxContentDelayIndex: Int = com.bumptech.glide.d.x(query, "trigger_max_content_delay")
            val contentUriTriggersIndex: Int = com.bumptech.glide.d.x(query, "content_uri_triggers")
            val tagsById: HashMap<String, ArrayList<Any?>> =
                HashMap<String, ArrayList<Any?>>()
            val progressById: HashMap<String, ArrayList<Any?>> =
                HashMap<String, ArrayList<Any?>>()
            // First pass: every distinct id gets an empty list in both maps before they are handed
            // to workSpecDao.q and workSpecDao.o. Rows sharing an id share one list.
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
            // Rewinds to before the first row so the second moveToNext loop starts again at row 0.
            query.moveToPosition(-1)
            workSpecDao.q(tagsById)
            workSpecDao.o(progressById)
            val list: ArrayList<Y1.q_2> = ArrayList(query.count)
            while (query.moveToNext()) {
                // id is null when the column is absent or the cell is NULL.
                val id: String? =
                    (if (idIndex == -1 || query.isNull(idIndex)) null else query.getString(
                        idIndex
                    ))
                val state =
                    (if (stateIndex == -1) null else m3.c_2.B(query.getInt(stateIndex)))
                val output =
                    (if (outputIndex == -1) null else P1.f_2.g(if (query.isNull(outputIndex)) null else query.getBlob(
                        outputIndex
                    ))
                            )
                val initialDelay: Long = if (initialDelayIndex == -1) 0 else query.getLong(initialDelayIndex)
                val intervalDuration: Long = if (intervalDurationIndex == -1) 0 else query.getLong(intervalDurationIndex)
                val flexDuration: Long = if (flexDurationIndex == -1) 0 else query.getLong(flexDurationIndex)
                val runAttemptCount: Int = if (runAttemptCountIndex == -1) 0 else query.getInt(runAttemptCountIndex)
                val backoffPolicy: Int = if (backoffPolicyIndex == -1) 0 else m3.c_2.y(query.getInt(backoffPolicyIndex))
                val backoffDelayDuration: Long = if (backoffDelayDurationIndex == -1) 0 else query.getLong(backoffDelayDurationIndex)
                val lastEnqueueTime: Long = if (lastEnqueueTimeIndex == -1) 0 else query.getLong(lastEnqueueTimeIndex)
                val periodCount: Int = if (periodCountIndex == -1) 0 else query.getInt(periodCountIndex)
                val generation: Int = if (generationIndex == -1) 0 else query.getInt(generationIndex)
                val nextScheduleTimeOverride: Long = if (nextScheduleTimeOverrideIndex == -1) 0 else query.getLong(nextScheduleTimeOverrideIndex)
                val stopReason: Int = if (stopReasonIndex == -1) 0 else query.getInt(stopReasonIndex)
                val requiredNetworkType: Int = if (requiredNetworkTypeIndex == -1) 0 else m3.c_2.z(query.getInt(requiredNetworkTypeIndex))
                val requiresCharging: Boolean
                requiresCharging = if (requiresChargingIndex == -1) false else query.getInt(requiresChargingIndex) != 0
                val requiresDeviceIdle: Boolean
                requiresDeviceIdle = if (requiresDeviceIdleIndex == -1) false else query.getInt(requiresDeviceIdleIndex) != 0
                val requiresBatteryNotLow: Boolean
                requiresBatteryNotLow = if (requiresBatteryNotLowIndex == -1) false else query.getInt(requiresBatteryNotLowIndex) != 0
                val requiresStorageNotLow: Boolean
                requiresStorageNotLow = if (requiresStorageNotLowIndex == -1) false else query.getInt(requiresStorageNotLowIndex) != 0
                val triggerContentUpdateDelay: Long = if (triggerContentUpdateDelayIndex == -1) 0 else query.getLong(triggerContentUpdateDelayIndex)
                val triggerMaxContentDelay: Long = if (triggerMaxContentDelayIndex == -1) 0 else query.getLong(triggerMaxContentDelayIndex)
                val contentUriTriggers = if (contentUriTriggersIndex == -1) null else m3.c_2.f(
                    if (query.isNull(contentUriTriggersIndex)) null else query.getBlob(contentUriTriggersIndex)
                )
                val constraints = P1.d(
                    requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow,
                    requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay,
                    contentUriTriggers
                )
                var tags: ArrayList<Any?>? = tagsById[query.getString(idIndex)]
                // Falls back to an empty list, so every mapped row gets non-null tags and
                // progress.
                tags = tags ?: ArrayList<Any?>()
                var progress: ArrayList<Any?>? = progressById[query.getString(idIndex)]
                progress = progress ?: ArrayList<Any?>()
                list.add(
                    Y1.q_2(
                        id, state, output, initialDelay, intervalDuration, flexDuration, constraints,
                        runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount,
                        generation, nextScheduleTimeOverride, stopReason, tags, progress
                    )
                )
            }
            list
        } finally {
            // The cursor is closed even when a column read or a DAO call throws.
            query.close()
        }
        return Y1.r_2.x.apply(workInfoList) as List<*>?
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 reposts itself every animation frame while the scroller is still moving
                // and feeds currY to behavior.w. Once computeScrollOffset reports done, it stops
                // reposting and force-finishes the scroller. A null view or scroller ends it
                // silently.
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
                if (scroller.computeScrollOffset()) {
                    currY = behavior.d_2.getCurrY()
                    behavior.w(firstArg as CoordinatorLayout, view, currY)
                    view.postOnAnimation(this)
                    return
                }
                val baseBehavior: AppBarLayout.BaseBehavior<*> = behavior as AppBarLayout.BaseBehavior<*>
                val appBarLayout: AppBarLayout = view as AppBarLayout
                val finishingScroller: OverScroller? = baseBehavior.d_2
                if (finishingScroller != null) {
                    finishingScroller.forceFinished(true)
                }
            }

            1 -> {
                val disposable = (thirdArg as Ig.j_2).a(secondArg as Runnable)
                val container = firstArg as Ag.g_2
                xg.b_2.c(container, disposable)
            }

            2 -> {
                // finish sits in finally, so the broadcast's pending result is always released,
                // even if reading extras or toggling a proxy throws.
                val pendingResult: BroadcastReceiver.PendingResult? = thirdArg as BroadcastReceiver.PendingResult?
                val context: Context? = secondArg as Context?
                val intent: Intent? = firstArg as Intent?
                try {
                    // A missing extra reads as false, which passes false for that proxy.
                    val batteryNotLowEnabled: Boolean =
                        intent!!.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    val batteryChargingEnabled: Boolean =
                        intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    val storageNotLowEnabled: Boolean =
                        intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    val networkStateEnabled: Boolean =
                        intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
                    P1.o_2.d().a(
                        ConstraintProxyUpdateReceiver.a, "Updating proxies: (BatteryNotLowProxy (" + batteryNotLowEnabled + "), " +
                                "BatteryChargingProxy (" + batteryChargingEnabled + "), StorageNotLowProxy (" + storageNotLowEnabled + "), NetworkStateProxy (" + networkStateEnabled + "), "
                    )
                    Z1.k_2.a(context, BatteryNotLowProxy::class.java, batteryNotLowEnabled)
                    Z1.k_2.a(context, BatteryChargingProxy::class.java, batteryChargingEnabled)
                    Z1.k_2.a(context, StorageNotLowProxy::class.java, storageNotLowEnabled)
                    Z1.k_2.a(context, NetworkStateProxy::class.java, networkStateEnabled)
                } finally {
                    pendingResult!!.finish()
                }
            }

            3 -> {
                (firstArg as Q1.e_2).h(secondArg as Q1.k_2, thirdArg as Y1.u)
            }

            4 -> {
                val future: a2.k_2 = firstArg as a2.k_2
                try {
                    // Any Throwable from the query goes to future.k instead of j, so it never
                    // escapes run.
                    future.j(queryWorkSpecs())
                } catch (e: Throwable) {
                    future.k(e)
                }
            }

            5 -> {
                val future: a2.k_2 = thirdArg as a2.k_2
                try {
                    val value = (firstArg as n4.a_2).get()
                    future.j((secondArg as x.a_2).apply(value))
                } catch (th: Throwable) {
                    // Passes the cause when there is one, stripping one wrapper; a Throwable
                    // without a cause is passed itself.
                    val cause: Throwable? = th.cause
                    future.k(cause ?: th)
                }
            }

            else -> {
                var call: Any?
                try {
                    // Only Exception is caught: a failing callable posts null, while an Error
                    // propagates and nothing is posted.
                    call = (firstArg as Callable<*>).call()
                } catch (e: Exception) {
                    call = null
                }
                (thirdArg as Handler).post(v0.i_2(secondArg as x0.a_2?, 0, call))
            }
        }
    }
}
