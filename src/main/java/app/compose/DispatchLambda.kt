/*
 * Runs one of several one-argument callbacks chosen by classId: the constructor stores the
 * selector and a target, and invoke casts both its argument and the target to the types that
 * branch expects before running it. Branches cover Compose node traversal, Throwable callbacks
 * that log, reset, cancel or resume something, copying changed fields with bit flags, font
 * resolution, alignment-line collection, configuration state updates, a WorkManager query that
 * builds SQL, reads rows and maps them, and drawing through a layer callback. classId must match
 * the real type of target, since each branch casts without checking and a mismatch throws
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import a1.j_2
import coroutine.contacts.w
import coroutine.contacts.x_2
import android.content.res.Configuration
import android.util.Log
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.model.WorkSpec
import app.compose.g_2
import app.ui3.f0_2
import app.ui3.j0_2
import app.ui3.p_2
import java.util.UUID
import androidx.room.util.getColumnIndex
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.t_2
import m1.b0_2
import androidx.work.WorkInfo
import app.dispatch2.c0_2
import androidx.compose.runtime.MutableState as s0_2
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.AlignmentLines as y
import androidx.compose.ui.node.AlignmentLinesOwner
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import kotlinx.coroutines.Job as d1_2
import app.compose.ui.u0_2
import androidx.compose.ui.platform.GlobalSnapshotManager
import androidx.compose.ui.platform.GraphicsLayerOwnerLayer

// Several small callbacks share this class: [classId] selects the body to run and
// [target] is the object that body works on.
class DispatchLambda(
	val classId: Int,
	val target: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

	/**
	 * Only ref is kept, as target under classId 0; owner and node are accepted but not stored.
	 */
	constructor(owner: l8.d_2, node: g_2, ref: t_2) : this(0, ref)

	/**
	 * Each branch returns its own result: a traversal action in branch 0, a resolved value in 5, a
	 * list in 9, true in 11, a new z1.f0_2 in 13, and Unit elsewhere.
	 */
	override fun invoke(obj: Any?): Any? {
		when (this.classId) {
			0 -> {
				obj as g_2

				// Nodes whose w_2 is false are not recorded, and their descendants are skipped
				// while the traversal goes on past them.
				if (!obj.w_2) return TraversableNode.Companion.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
				val ref = target as t_2
				// Each accepted node overwrites ref.a, so after the traversal ref.a holds the last
				// accepted node, or keeps its earlier value if none was accepted.
				ref.a = obj

				return TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
			}
			1 -> {
				obj as Throwable
				val clock = target as f5.h_2
				Log.d("GWT:InteractiveFrameClock", e5.c_2.b + " Resetting frame rate to baseline at 5hz")

				// Both fields change under the lock on clock.d, so code reading them under the
				// same lock sees the old pair or the new pair, never a mix.
				synchronized(clock.d) {
					// The 5 matches the 5hz baseline named in the log line above.
					clock.o = 5
					clock.q = null
				}

				return Unit
			}
			2 -> {
				obj as Throwable
				// The Throwable is not passed on; the job is cancelled with no cause.
				val job = target as d1_2
				job.cancel(null) // d1_2.b(null): Job.cancel

				return Unit
			}
			3 -> {
				obj as Throwable
				val str = "Exception $obj at deleteStore"

				Log.d("GWT:GlanceStateDefinition", e5.c_2.b + " " + str)

				val continuation = target as kotlin.coroutines.Continuation<Unit> // y90.k_2
				// The exception is only logged: the suspended caller resumes with success, so the
				// deleteStore failure never reaches it.
				continuation.resumeWith(Result.success(Unit))

				return Unit
			}
			4 -> {
				obj as f0_2
				val source = target as j0_2

				// Each source field that differs is copied and sets its own bit in obj.a, while
				// equal fields leave both value and bit alone; for example, if only x and z
				// differ, obj.a gains 1 or 4 = 5.
				if (obj.b != source.x) {
					obj.a = 1 or obj.a
					obj.b = source.x
				}

				if (obj.c != source.y) {
					obj.a = 2 or obj.a
					obj.c = source.y
				}

				if (obj.d != source.z) {
					obj.a = 4 or obj.a
					obj.d = source.z
				}

				if (obj.q != source.A) {
					obj.a = 2048 or obj.a
					obj.q = source.A
				}

				if (obj.r != source.B) {
					obj.a = 4096 or obj.a
					obj.r = source.B
				}

				// C goes to the method obj.a(...) rather than being compared here, and no bit is
				// set on this line.
				obj.a(source.C)

				if (obj.t != source.D) {
					obj.a = 0x4000 or obj.a
					obj.t = source.D
				}

				// o and p are compared through p_2.b rather than !=, and set 0x40 and 0x80 when
				// that check fails.
				if (!p_2.b(obj.o, source.E)) {
					obj.a = 0x40 or obj.a
					obj.o = source.E
				}

				if (!p_2.b(obj.p, source.F)) {
					obj.a = 0x80 or obj.a
					obj.p = source.F
				}

				// u is not copied from source: any nonzero value is reset to 0 and flags 0x8000,
				// so u = 3 becomes 0 and obj.a gains 0x8000.
				if (obj.u != 0) {
					obj.a = 0x8000 or obj.a
					obj.u = 0
				}

				return Unit
			}
			5 -> {
				obj as TypefaceRequest
				val resolver = target as FontFamilyResolverImpl

				// Same request, without its first value
				val request = obj.copy(fontFamily = null)

				// The resolver gets a null family with the request's weight, style and synthesis,
				// and the value it resolves is returned.
				return resolver.resolve(request.fontFamily, request.fontWeight, request.fontStyle, request.fontSynthesis).value
			}
			6 -> {
				obj as b0_2
				val owner = target as m1.c_2

				// owner.g runs first, then the optional callback owner.i gets the same object; a
				// null i is skipped.
				owner.g(obj)
				val function1 = owner.i

				function1?.invoke(obj)

				return Unit
			}
			7 -> {
				obj as Throwable

				// The Throwable is not used; receiver.j is called with null on every invocation.
				val receiver = (target as x_2) as w
				receiver.j(null)

				return Unit
			}
			8 -> {
				obj as r2.b_2
				val owner = target as y1.x_2

				owner.K(obj)

				return Unit
			}
			9 -> {
				// Builds one SELECT over workspec from the query's four filters, runs it, builds a
				// WorkInfoPojo per row with its tags and progress, and maps the list; for example,
				// states [ENQUEUED], tags [a, b] and names [n] give SELECT * FROM workspec WHERE
				// state IN (?) AND id IN (SELECT work_spec_id FROM worktag WHERE tag IN (?,?)) AND
				// id IN (SELECT work_spec_id FROM workname WHERE name IN (?)); with four bound
				// arguments.
				val database = obj as WorkDatabase
				val mapper = WorkSpec.WORK_INFO_MAPPER // WorkSpec.y
				val workSpecDao = database.workSpecDao() // v()
				val query = target as androidx.work.WorkQuery // v7.o_2; b/c/a_4/d = uniqueWorkNames/tags/ids/states
				// namesSeparator starts as AND because a non-empty tag filter always comes before
				// the name filter; it takes separator's value only when tags are empty.
				var namesSeparator = " AND"
				val names = query.uniqueWorkNames as ArrayList<*>
				val tags = query.tags as ArrayList<*>
				val ids = query.ids as ArrayList<*>
				val arguments = ArrayList<Any?>()
				val builder = StringBuilder("SELECT * FROM workspec")
				// separator is WHERE until the first filter is written and AND after it; with all
				// four lists empty the SQL is SELECT * FROM workspec; and every row comes back.
				var separator = " WHERE"
				val states = query.states as ArrayList<*>
				if (states.isNotEmpty()) {
					val stateCodes = states.map { androidx.work.impl.model.WorkTypeConverters.stateToInt(it as WorkInfo.State) } // u90.k_2 = WorkTypeConverters
					// WHERE is written directly here because the state filter is always first when
					// present.
					builder.append(" WHERE state IN (")
					androidx.room.util.appendPlaceholders(builder, stateCodes.size) // w7.f_2.a(n, builder)
					builder.append(")")
					// arguments is filled in the same order the placeholders are written (states,
					// ids, tags, names), and binding depends on that match.
					arguments.addAll(stateCodes)
					separator = " AND"
				}
				if (ids.isNotEmpty()) {
					val idStrings = ids.map { (it as UUID).toString() }
					builder.append(separator + " id IN (")
					androidx.room.util.appendPlaceholders(builder, ids.size)
					builder.append(")")
					arguments.addAll(idStrings)
					separator = " AND"
				}
				if (tags.isNotEmpty()) {
					// The tag branch leaves separator unchanged; the name filter uses
					// namesSeparator instead.
					builder.append(separator + " id IN (SELECT work_spec_id FROM worktag WHERE tag IN (")
					androidx.room.util.appendPlaceholders(builder, tags.size)
					builder.append("))")
					arguments.addAll(tags)
				} else {
					namesSeparator = separator
				}
				if (names.isNotEmpty()) {
					builder.append(namesSeparator + " id IN (SELECT work_spec_id FROM workname WHERE name IN (")
					androidx.room.util.appendPlaceholders(builder, names.size)
					builder.append("))")
					arguments.addAll(names)
				}
				val sql = builder.append(";").toString()
				val rawQuery = androidx.sqlite.db.SimpleSQLiteQuery(sql, arguments.toTypedArray()) // xc.a_2(21, sql, args)
				val roomDatabase = workSpecDao.a_4 as WorkDatabase_Impl
				roomDatabase.assertNotSuspendingTransaction() // b()
				val cursor = androidx.room.util.query(roomDatabase, rawQuery, true, null) // a.a_2.L: DBUtil.query
				val workInfos: ArrayList<WorkSpec.WorkInfoPojo>
				try {
					// getColumnIndex returns -1 for a missing column, and each read below then
					// falls back to a default of null, 0, 0L or false.
					val idColumn = getColumnIndex(cursor, "id")
					val stateColumn = getColumnIndex(cursor, "state")
					val outputColumn = getColumnIndex(cursor, "output")
					val initialDelayColumn = getColumnIndex(cursor, "initial_delay")
					val intervalDurationColumn = getColumnIndex(cursor, "interval_duration")
					val flexDurationColumn = getColumnIndex(cursor, "flex_duration")
					val runAttemptCountColumn = getColumnIndex(cursor, "run_attempt_count")
					val backoffPolicyColumn = getColumnIndex(cursor, "backoff_policy")
					val backoffDelayDurationColumn = getColumnIndex(cursor, "backoff_delay_duration")
					val lastEnqueueTimeColumn = getColumnIndex(cursor, "last_enqueue_time")
					val periodCountColumn = getColumnIndex(cursor, "period_count")
					val generationColumn = getColumnIndex(cursor, "generation")
					val nextScheduleTimeOverrideColumn = getColumnIndex(cursor, "next_schedule_time_override")
					val stopReasonColumn = getColumnIndex(cursor, "stop_reason")
					val requiredNetworkTypeColumn = getColumnIndex(cursor, "required_network_type")
					val requiredNetworkRequestColumn = getColumnIndex(cursor, "required_network_request")
					val requiresChargingColumn = getColumnIndex(cursor, "requires_charging")
					val requiresDeviceIdleColumn = getColumnIndex(cursor, "requires_device_idle")
					val requiresBatteryNotLowColumn = getColumnIndex(cursor, "requires_battery_not_low")
					val requiresStorageNotLowColumn = getColumnIndex(cursor, "requires_storage_not_low")
					val triggerContentUpdateDelayColumn = getColumnIndex(cursor, "trigger_content_update_delay")
					val triggerMaxContentDelayColumn = getColumnIndex(cursor, "trigger_max_content_delay")
					val contentUriTriggersColumn = getColumnIndex(cursor, "content_uri_triggers")
					val tagsByWorkId = HashMap<String, ArrayList<String>>()
					val progressByWorkId = HashMap<String, ArrayList<androidx.work.Data>>() // m7.h_2
					// First pass: one empty list per work id, filled by the DAO below
					while (cursor.moveToNext()) {
						val workId = cursor.getString(idColumn)
						// containsKey keeps one list per id, so a repeated id reuses its list
						// instead of replacing it.
						if (!tagsByWorkId.containsKey(workId)) {
							tagsByWorkId[workId] = ArrayList()
						}
						val progressWorkId = cursor.getString(idColumn)
						if (!progressByWorkId.containsKey(progressWorkId)) {
							progressByWorkId[progressWorkId] = ArrayList()
						}
					}
					// Rewinding to -1 makes the next moveToNext land on the first row; without it
					// the cursor stays past the last row and the second loop builds nothing.
					cursor.moveToPosition(-1)
					workSpecDao.x(tagsByWorkId)
					workSpecDao.t(progressByWorkId)
					workInfos = ArrayList(cursor.count)
					while (cursor.moveToNext()) {
						val id = if (idColumn == -1) null else cursor.getString(idColumn)
						val state = if (stateColumn == -1) null else androidx.work.impl.model.WorkTypeConverters.intToState(cursor.getInt(stateColumn))
						val output = if (outputColumn == -1) null else androidx.work.Data.fromByteArray(cursor.getBlob(outputColumn))
						var triggerMaxContentDelay = 0L
						val initialDelay = if (initialDelayColumn == -1) 0L else cursor.getLong(initialDelayColumn)
						val intervalDuration = if (intervalDurationColumn == -1) 0L else cursor.getLong(intervalDurationColumn)
						val flexDuration = if (flexDurationColumn == -1) 0L else cursor.getLong(flexDurationColumn)
						val runAttemptCount = if (runAttemptCountColumn == -1) 0 else cursor.getInt(runAttemptCountColumn)
						val backoffPolicy = if (backoffPolicyColumn == -1) 0 else androidx.work.impl.model.WorkTypeConverters.intToBackoffPolicy(cursor.getInt(backoffPolicyColumn))
						val backoffDelayDuration = if (backoffDelayDurationColumn == -1) 0L else cursor.getLong(backoffDelayDurationColumn)
						val lastEnqueueTime = if (lastEnqueueTimeColumn == -1) 0L else cursor.getLong(lastEnqueueTimeColumn)
						val periodCount = if (periodCountColumn == -1) 0 else cursor.getInt(periodCountColumn)
						val generation = if (generationColumn == -1) 0 else cursor.getInt(generationColumn)
						val nextScheduleTimeOverride =
							if (nextScheduleTimeOverrideColumn == -1) 0L else cursor.getLong(nextScheduleTimeOverrideColumn)
						val stopReason = if (stopReasonColumn == -1) 0 else cursor.getInt(stopReasonColumn)
						val requiredNetworkType =
							if (requiredNetworkTypeColumn == -1) 0 else androidx.work.impl.model.WorkTypeConverters.intToNetworkType(cursor.getInt(requiredNetworkTypeColumn))
						val requiredNetworkRequest =
							if (requiredNetworkRequestColumn == -1) null else androidx.work.impl.model.WorkTypeConverters.toNetworkRequest(cursor.getBlob(requiredNetworkRequestColumn))
						// These flags are stored as ints, and any nonzero value reads as true.
						val requiresCharging =
							if (requiresChargingColumn == -1) false else cursor.getInt(requiresChargingColumn) != 0
						val requiresDeviceIdle =
							if (requiresDeviceIdleColumn == -1) false else cursor.getInt(requiresDeviceIdleColumn) != 0
						val requiresBatteryNotLow =
							if (requiresBatteryNotLowColumn == -1) false else cursor.getInt(requiresBatteryNotLowColumn) != 0
						val requiresStorageNotLow =
							if (requiresStorageNotLowColumn == -1) false else cursor.getInt(requiresStorageNotLowColumn) != 0
						val triggerContentUpdateDelay =
							if (triggerContentUpdateDelayColumn == -1) 0L else cursor.getLong(triggerContentUpdateDelayColumn)
						if (triggerMaxContentDelayColumn != -1) {
							triggerMaxContentDelay = cursor.getLong(triggerMaxContentDelayColumn)
						}
						val contentUriTriggers =
							if (contentUriTriggersColumn == -1) null else androidx.work.impl.model.WorkTypeConverters.byteArrayToSetOfTriggers(cursor.getBlob(contentUriTriggersColumn))
						val constraints = androidx.work.Constraints( // m7.e_2
							requiredNetworkRequest,
							requiredNetworkType,
							requiresCharging,
							requiresDeviceIdle,
							requiresBatteryNotLow,
							requiresStorageNotLow,
							triggerContentUpdateDelay,
							triggerMaxContentDelay,
							contentUriTriggers
						)
						// Tag and progress lists are taken from the maps filled above, looked up
						// by the row's id.
						val tagList = tagsByWorkId[cursor.getString(idColumn)]
						val progressList = progressByWorkId[cursor.getString(idColumn)]
						workInfos.add(
							WorkSpec.WorkInfoPojo(
								id, state, output, initialDelay, intervalDuration, flexDuration, constraints,
								runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount,
								generation, nextScheduleTimeOverride, stopReason, tagList, progressList
							)
						)
					}
				} finally {
					// Closing in finally releases the cursor even when a converter throws partway
					// through a row.
					cursor.close()
				}

				return mapper.apply(workInfos) as List<*>
			}
			10 -> {
				obj as AlignmentLinesOwner
				val alignmentLines = target as y

				// An owner that is not placed adds no alignment lines.
				if (obj.isPlaced) {
					// A dirty owner lays out its children before its last calculation is read.
					if (obj.alignmentLines.dirty) {
						obj.layoutChildren()
					}

					// Each entry from the owner's last calculation goes to y.a with its value as
					// an Int and the owner's inner coordinator.
					for (entry in obj.alignmentLines.getLastCalculation().entries) {
						y.a(alignmentLines, entry.key as AlignmentLine, (entry.value as Number).toInt(), obj.innerCoordinator)
					}

					// The walk climbs wrappedBy from just outside the owner's inner coordinator up
					// to, but not including, alignmentLines.alignmentLinesOwner.innerCoordinator;
					// the !! assumes that coordinator lies on the chain, since a null wrappedBy
					// before it throws NullPointerException.
					var coordinator = obj.innerCoordinator.wrappedBy!!
					while (coordinator != alignmentLines.alignmentLinesOwner.innerCoordinator) {
						for (line in alignmentLines.b(coordinator).keys) {
							line as AlignmentLine
							y.a(alignmentLines, line, alignmentLines.c(coordinator, line), coordinator)
						}
						coordinator = coordinator.wrappedBy!!
					}
				}

				return Unit
			}
			11 -> {
				val owner = target as r0.e_2
				owner.b(obj as j_2)
				return true
			}
			12 -> {
				obj as Configuration?
				val state = target as s0_2<Configuration> // app.dispatch2.s0_2: a MutableState

				// The state gets its own copy, so later changes to the Configuration passed in do
				// not alter the stored value.
				val copy = Configuration(obj)
				state.value = copy

				return Unit
			}
			13 -> {
				obj as c0_2

				// obj is only cast; the result depends on target alone, with a new z1.f0_2 built
				// on each call.
				return z1.f0_2(target as u0_2)
			}
			14 -> {
				// compareAndSet lets only the first call run j(Unit), across all callers sharing
				// GlobalSnapshotManager.b, even when calls race.
				if (GlobalSnapshotManager.b.compareAndSet(false, true)) {
					(target as kotlinx.coroutines.channels.Channel<Unit>).trySend(Unit)
				}

				return Unit
			}
			else -> {
				// Every classId not matched above, negative ones included, lands in this drawing
				// branch.
				obj as androidx.compose.ui.graphics.drawscope.DrawScope
				val layer = target as GraphicsLayerOwnerLayer

				val canvas = obj.drawContext.canvas
				val function2 = layer.d

				// The layer's d callback gets the scope's canvas and graphics layer; when d is
				// null nothing is invoked.
				function2?.invoke(canvas, obj.drawContext.graphicsLayer as androidx.compose.ui.graphics.layer.GraphicsLayer)

				return Unit
			}
		}
	}
}
