/*
 * One SuspendLambda class carries many unrelated coroutine bodies: a mutex-guarded nested scope, a
 * lifecycle-bound block, Room table observation, latest-value conflation, state sharing by start
 * policy, Glance widget session timeouts and state loading, broadcast goAsync completion, action
 * callbacks and app function calls. Constructors and create pack the captured values into the
 * untyped slots first to fourth, and kind picks the body. invoke asks create for a fresh instance
 * holding the incoming receiver, then starts it with invokeSuspend(Unit). Each body is a state
 * machine on label: before a suspending call it stores the next label and any values it needs in
 * first or second, returns COROUTINE_SUSPENDED if the call suspended, and reads them back on
 * resume. Some bodies build further instances: kind 7 builds kind 6, and kind 5 builds kind 4.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.lifecycle

import actionparams.ActionParams
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.session.SessionWorker
import androidx.room.TriggerBasedInvalidationTracker
import callbacks.ScopedCallback
import channels.ChannelOutcome
import channels.ClosedOutcome
import channels.FailedOutcome
import channels.OverflowPolicy
import channels.ProducingScope
import channels.SuspendTask
import com.google.android.appfunctions.internal.AppFunctionInvoker
import com.google.protobuf.b2_2
import composables.ComposableBlock
import coroutineinternal.MainDispatcherHolder
import coroutineinternal.ScopeImpl
import coroutines.CoroutineCalls
import coroutines.DispatcherSet
import coroutines.TaskScope
import dbcontext.DatabaseContexts
import flow.ChannelDefaults
import flow.Collector
import flow.CountCondition
import flow.MutableStateHolder
import flow.PolicyTransform
import flow.ShareCommand
import flow.SkipCondition
import flow.SkippingStream
import flow.StartPolicies
import flow.StartPolicy
import flow.Stream
import flow.StreamOps
import flowinternal.LatestTransformStream
import flowinternal.Symbols
import functioncallback.ResultCallback
import app.functions.internal.CallerContext
import functionerrors.FunctionException
import functionerrors.FunctionResponse
import functionrequest.FunctionRequest
import functionservice.FunctionExecutor
import runtime.CompositionHost
import runtime.Recomposition
import runtime.SettableState
import runtime.ValueProducerScope
import scheduling.BlockingDispatcher
import session.ScreenReceiver
import session.SessionTimeoutBlock
import session.TimeoutCancellation
import session.TimeoutScope
import sessionwork.SessionRunBlock
import sizing.SizeMath
import snapshots.Frames
import snapshots.MutableFrame
import snapshots.SnapshotFrame
import sync.Lockable
import sync.MutexLock
import timing.WallClock
import unit.PackedSize
import widget.ReferenceContext
import widget.ScopedBlock
import widget.SessionContent
import widget.WidgetId
import widget.WidgetSession
import widget.WidgetUpdater
import widgetlog.LogTags
import widgetsizes.SizeTables
import widgetstate.DefaultStateStore
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

// Several suspend lambda bodies share this class; kind selects the body that runs.
class l0_2(
	@JvmField var first: Any?,
	@JvmField var second: Any?,
	@JvmField val third: Any?,
	@JvmField val fourth: Any?,
	completion: Continuation<Any?>?,
	@JvmField val kind: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	/**
	 * Resume point of the running body: 0 means it has not started, and each higher value names
	 * the suspending call to resume after. Any value a body does not expect ends in the "resume
	 * before invoke" IllegalStateException.
	 */
	@JvmField
	var label: Int = 0

	/**
	 * Kind 1 slot layout: the block goes in second, the lifecycle in third and the state in
	 * fourth, which leaves first free for the scope that create stores there.
	 */
	constructor(lifecycle: y, state: p_2, block: Function2<*, *, *>, completion: Continuation<Any?>?) :
		this(null, block, lifecycle, state, completion, 1)

	/**
	 * Kind 12 keeps the block in second, the receiver scope in third and the possibly null
	 * PendingResult in fourth. The TaskScope the body runs in arrives later through create.
	 */
	constructor(
		scope: ScopeImpl,
		pendingResult: BroadcastReceiver.PendingResult?,
		block: Function2<*, *, *>,
		completion: Continuation<Any?>?
	) : this(null, block, scope, pendingResult, completion, 12)

	/**
	 * Kind 0 keeps the block in third and the mutex in fourth, so first and second are free to
	 * hold the lock and block across suspension.
	 */
	constructor(mutex: MutexLock, block: Function2<*, *, *>, completion: Continuation<Any?>?) :
		this(null, null, block, mutex, completion, 0)

	/**
	 * General form used by create and by the nested builds in kinds 5 and 7: first starts null and
	 * is filled by create when the body needs the receiver.
	 */
	constructor(second: Any?, third: Any?, fourth: Any?, completion: Continuation<Any?>?, kind: Int) :
		this(null, second, third, fourth, completion, kind)

	/**
	 * Kind 3 keeps the shared latest-value holder in third and the downstream collector in fourth;
	 * second is filled with the channel outcome by create.
	 */
	constructor(latest: Ref.ObjectRef<Any?>, collector: Collector, completion: Continuation<Any?>?) :
		this(null, null, latest, collector, completion, 3)

	/**
	 * Kind 15 body: it runs a function request and always reports through the callback, either
	 * onResult or onError, and never throws to its caller. Only a suspended execute call returns
	 * COROUTINE_SUSPENDED, and the later resume at label 1 delivers the response through result.
	 */
	private fun executeFunctionRequest(result: Result<Any?>): Any? {
		val executor = first as FunctionExecutor
		val callback = third as ResultCallback
		val request = second as FunctionRequest
		val functionId = request.functionId as String
		val suspended = COROUTINE_SUSPENDED
		// Only labels 0 and 1 exist here. Label 1 is the resume after FunctionExecutor.execute
		// suspended.
		if (label != 0 && label != 1) {
			throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
		// On the first start this rethrows a failure passed into the coroutine before any work is
		// done. Because it sits outside the try, that failure reaches the caller instead of the
		// callback.
		if (label == 0) {
			result.getOrThrow()
		}
		try {
			val response: Any?
			if (label != 0) {
				response = result.getOrThrow()
			} else {
				// A request with no matching metadata is answered at once with error 1001, so the
				// request never reaches buildParameters or execute.
				val metadata = FunctionExecutor.findMetadata(executor, request)
				if (metadata == null) {
					Log.w("AppFunction", functionId + " is not available.")
					val message = functionId + " is not available"
					callback.onError(FunctionException(message, 1001, 4))
					return Unit
				}
				val parameters = FunctionExecutor.buildParameters(executor, request, metadata)
				val currentExecutor = first as FunctionExecutor
				val callerId = fourth as String
				// The label is set before execute so that a suspension resumes on the label != 0
				// branch, which takes the response from result.
				label = 1
				response = FunctionExecutor.execute(currentExecutor, request, callerId, metadata, parameters, this)
				if (response === suspended) {
					return suspended
				}
			}
			callback.onResult(response as FunctionResponse)
			return Unit
		} catch (e: CancellationException) {
			val message = e.message
			callback.onError(FunctionException(message, 2001, 4))
			return Unit
		} catch (e: FunctionException) {
			Log.w("AppFunction", "AppFunction invocation exception: " + request, e)
			val errorCode = e.errorCode
			val errorMessage = e.errorMessage
			callback.onError(FunctionException(errorMessage, errorCode, 4))
			return Unit
		} catch (e: IllegalArgumentException) {
			Log.w("AppFunction", "Invalid request: " + request, e)
			val message = e.message
			callback.onError(FunctionException(message, 1001, 4))
			return Unit
		} catch (e: Throwable) {
			Log.w("AppFunction", "Something went wrong when processing request " + request, e)
			val message = e.message
			callback.onError(FunctionException(message, 3000, 4))
			return Unit
		}
	}

	/**
	 * Builds a fresh instance with the same captured slots and kind, so each invoke gets its own
	 * label and scratch state. For kinds 1, 2, 4, 6, 7, 10, 11 and 12 the incoming value goes into
	 * first; kind 3 puts it into second. Kinds 0, 5, 8, 9, 13, 14, 15 and the default ignore it.
	 */
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		val continuation = completion as Continuation<Any?>
		val created: l0_2 = when (kind) {
			0 -> l0_2(fourth as MutexLock, third as Function2<*, *, *>, continuation)
			1 -> {
				val lambda = l0_2(third as y, fourth as p_2, second as Function2<*, *, *>, continuation)
				// Kind 1 runs with the TaskScope handed to invoke as first, and the body reads it
				// from there.
				lambda.first = value
				lambda
			}
			2 -> {
				val lambda = l0_2(second as TriggerBasedInvalidationTracker, third as IntArray, fourth as Array<String>, continuation, 2)
				lambda.first = value
				lambda
			}
			3 -> {
				val lambda = l0_2(third as Ref.ObjectRef<Any?>, fourth as Collector, continuation)
				lambda.second = value
				lambda
			}
			4 -> {
				val lambda = l0_2(second as Stream, third as MutableStateHolder, fourth as Float?, continuation, 4)
				lambda.first = value
				lambda
			}
			// Kind 5 copies all four slots because it does not use the receiver scope. The policy
			// stays in first.
			5 -> l0_2(first as StartPolicy, second as Stream, third as MutableStateHolder, fourth as Float?, continuation, 5)
			6 -> {
				val lambda = l0_2(second as Context, third as SessionRunBlock, fourth as SessionTimeoutBlock, continuation, 6)
				lambda.first = value
				lambda
			}
			7 -> {
				val lambda = l0_2(second as SessionWorker, third as WidgetSession, fourth as AtomicInteger, continuation, 7)
				lambda.first = value
				lambda
			}
			8 -> l0_2(first as WidgetSession, second as Context, third as Throwable, fourth as TimeoutScope, continuation, 8)
			9 -> l0_2(first as TimeoutScope, second as WallClock, third as TaskScope, fourth as Function2<*, *, *>, continuation, 9)
			10 -> {
				val lambda = l0_2(second as WidgetSession, third as Context, fourth as SettableState, continuation, 10)
				lambda.first = value
				lambda
			}
			11 -> {
				val lambda = l0_2(second as WidgetUpdater, third as Context, fourth as WidgetId, continuation, 11)
				lambda.first = value
				lambda
			}
			12 -> {
				val lambda = l0_2(
					third as ScopeImpl,
					fourth as BroadcastReceiver.PendingResult?,
					second as Function2<*, *, *>,
					continuation
				)
				lambda.first = value
				lambda
			}
			13 -> l0_2(first as Context, second as String, third as WidgetId, fourth as ActionParams, continuation, 13)
			14 -> l0_2(first as FunctionExecutor, second as String, third as FunctionRequest, fourth as Map<*, *>, continuation, 14)
			15 -> l0_2(first as FunctionExecutor, second as FunctionRequest, third as ResultCallback, fourth as String, continuation, 15)
			else -> l0_2(first as CompositionHost, second as WidgetSession, third as Context, fourth as Recomposition, continuation, 16)
		}
		return created as Continuation<Unit>
	}

	/**
	 * Each kind casts the receiver to the type its body expects, so a wrong receiver type fails
	 * with ClassCastException before the body runs.
	 */
	override fun invoke(value: Any?, completion: Any?): Any? {
		return when (kind) {
			0 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			1 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			// For kind 2 the body's return value is discarded and the caller always sees
			// COROUTINE_SUSPENDED, even when the body finished or threw without suspending.
			2 -> {
				(create(value as Collector, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
				COROUTINE_SUSPENDED
			}
			// The outcome is unwrapped and wrapped again in a new ChannelOutcome before create
			// stores it in second.
			3 -> {
				val holder = (value as ChannelOutcome).holder
				val continuation = completion as Continuation<*>
				(create(ChannelOutcome(holder), continuation) as l0_2).invokeSuspend(Result.success(Unit))
			}
			4 -> (create(value as ShareCommand, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			5 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			6 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			7 -> (create(value as TimeoutScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			8 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			9 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			10 -> (create(value as ValueProducerScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			11 -> (create(value as ProducingScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			12 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			13 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			14 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			15 -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
			else -> (create(value as TaskScope, completion as Continuation<*>) as l0_2).invokeSuspend(Result.success(Unit))
		}
	}

	public override fun invokeSuspend(result: Result<Any?>): Any? {
		when (kind) {
			0 -> {
				// Runs the block in a nested scope while holding the mutex.
				val suspended = COROUTINE_SUSPENDED
				// Lock and block live in first and second across both suspensions, so release can
				// run on resume at labels 1 and 2.
				val lock: Lockable
				val block: Any?
				if (label != 0) {
					if (label != 1) {
						if (label != 2) {
							throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
						}
						// At label 2 the nested scope has finished. The lock is released whether
						// the scope succeeded or failed, and a failure is then rethrown.
						lock = first as Lockable
						try {
							result.getOrThrow()
						} catch (e: Throwable) {
							lock.release(null)
							throw e
						}
						lock.release(null)
						return Unit
					}
					// Label 1 means mutex.acquire suspended and has now resumed with the lock
					// held. A failure here is rethrown before the lock variable is used for any
					// release.
					block = second as Function2<*, *, *>
					lock = first as Lockable
					result.getOrThrow()
				} else {
					result.getOrThrow()
					val mutex = fourth as MutexLock
					block = third
					first = mutex
					second = block
					label = 1
					if (mutex.acquire(this) === suspended) {
						return suspended
					}
					lock = mutex
				}
				// From this point the lock is held. Any throw while starting the nested scope
				// releases it first, so it is never left locked.
				val nested = try {
					val task = block as Function2<*, *, *> // coroutineScope { block() } is coroutineScope(block)
					first = lock
					second = null
					label = 2
					// second is cleared before the call, so the suspended state no longer keeps
					// the block referenced.
					CoroutineCalls.scoped(task, this)
				} catch (e: Throwable) {
					lock.release(null)
					throw e
				}
				if (nested === suspended) {
					return suspended
				}
				lock.release(null)
				return Unit
			}
			// Kind 1 runs the n0_2 block built from the lifecycle, state, scope and block on the
			// main dispatcher's immediate variant, and completes when that call completes.
			1 -> {
				val suspended = COROUTINE_SUSPENDED
				var outcome: Any? = Unit
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					result.getOrThrow()
				} else {
					result.getOrThrow()
					val scope = first as TaskScope
					DispatcherSet.standard
					val mainDispatcher = MainDispatcherHolder.dispatcher.immediate()
					val lifecycle = third as y
					val state = fourth as p_2
					val block = second
					val repeatBlock = n0_2(lifecycle, state, scope, block as Function2<*, *, *>, null)
					label = 1
					if (CoroutineCalls.runWithContext(mainDispatcher, repeatBlock, this) === suspended) {
						outcome = suspended
					}
				}
				return outcome
			}
			2 -> {
				// Counts the observed tables up while collecting and back down when collection ends.
				val tableIds = third as IntArray
				val tracker = second as TriggerBasedInvalidationTracker
				val suspended = COROUTINE_SUSPENDED
				var failure: Throwable? = null
				// Label 3 is the resume after the observer was registered. Any resume there,
				// success or failure, ends in a throw, which is kept as failure so the counts are
				// decremented below before it is rethrown.
				if (label == 3) {
					try {
						result.getOrThrow()
						throw androidx.room.c_2(8)
					} catch (e: Throwable) {
						failure = e
					}
				} else {
					val collector: Collector
					var syncContext: Any? = null
					var needsSync = false
					when (label) {
						0 -> {
							result.getOrThrow()
							collector = first as Collector
							// The per-table observer counts are changed only while holding their
							// ReentrantLock, and the lock is released in finally even when an
							// index is out of range.
							val counts = tracker.h
							val countsLock = counts.lock as ReentrantLock
							countsLock.lock()
							var becameObserved = false
							try {
								val observerCounts = counts.observerCounts as LongArray
								for (tableId in tableIds) {
									// Only a count that moves from 0 to 1 sets needsSync. For
									// example, with tableIds [4, 7] and counts 0 and 2, table 4
									// becomes 1 and marks needsSync, while table 7 just goes to 3.
									// A table id listed twice is counted twice here and twice on
									// release, so the totals still balance.
									if (observerCounts[tableId]++ == 0L) {
										counts.needsSync = true
										becameObserved = true
									}
								}
							} finally {
								countsLock.unlock()
							}
							// The database context is fetched and the e_2 refresh is run only when
							// some table went from unobserved to observed. Otherwise collection
							// starts at once.
							if (becameObserved) {
								val database = tracker.a
								first = collector
								label = 1
								// The collector is kept in first so that a resume at label 1 or 2
								// can restore it. The resume at label 1 delivers the context
								// through result.
								syncContext = DatabaseContexts.forDatabase(database, false, this)
								if (syncContext === suspended) {
									return suspended
								}
								needsSync = true
							}
						}
						1 -> {
							collector = first as Collector
							syncContext = result.getOrThrow()
							needsSync = true
						}
						2 -> {
							collector = first as Collector
							result.getOrThrow()
						}
						else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					if (needsSync) {
						val refresh = androidx.room.e_2(tracker, null, 1)
						first = collector
						label = 2
						if (CoroutineCalls.runWithContext(syncContext as CoroutineContext, refresh, this) === suspended) {
							return suspended
						}
					}
					try {
						val latest = Ref.ObjectRef<Any?>()
						val observers = tracker.i_2
						val tableNames = fourth as Array<String>
						val observer = androidx.room.j0_2(latest, collector, tableNames, tableIds)
						first = null
						label = 3
						// Registration through observers.a is expected to run until collection
						// ends, so the body returns COROUTINE_SUSPENDED without checking the
						// call's result. It comes back only through a resume at label 3.
						observers.a(observer, this)
						return suspended
					} catch (e: Throwable) {
						failure = e
					}
				}
				// This release runs on every failure path: a resume at label 3, or a throw while
				// registering. Each count that drops from 1 to 0 sets needsSync again.
				val counts = tracker.h
				val countsLock = counts.lock as ReentrantLock
				countsLock.lock()
				try {
					for (tableId in tableIds) {
						if ((counts.observerCounts as LongArray)[tableId]-- == 1L) {
							counts.needsSync = true
						}
					}
				} finally {
					countsLock.unlock()
				}
				// Any path that reaches this point has stored a failure, so the block always ends
				// with a throw.
				throw failure!!
			}
			3 -> {
				val suspended = COROUTINE_SUSPENDED
				val latest: Ref.ObjectRef<Any?>
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					latest = first as Ref.ObjectRef<Any?>
					result.getOrThrow()
				} else {
					result.getOrThrow()
					val value = (second as ChannelOutcome).holder
					latest = third as Ref.ObjectRef<Any?>
					// An ordinary value only replaces the stored latest value and returns. A
					// FailedOutcome marks the channel ending, and the rest of this branch handles
					// that.
					val failed = value is FailedOutcome
					if (!failed) {
						latest.element = value
					}
					val collector = fourth as Collector
					if (!failed) {
						return Unit
					}
					// A closed outcome with a cause rethrows that cause, and the pending latest
					// value is dropped.
					val closed = if (value is ClosedOutcome) value else null
					val cause = if (closed != null) closed.cause else null
					if (cause != null) {
						throw cause
					}
					val pending = latest.element
					if (pending != null) {
						// The NULL_VALUE marker stands for a real null held in the slot, so it is
						// turned back into null before emit. A null element means no value is
						// pending, and nothing is emitted.
						val emitted = if (pending === Symbols.NULL_VALUE) null else pending
						second = value
						first = latest
						label = 1
						if (collector.emit(emitted, this) === suspended) {
							return suspended
						}
					}
				}
				// DONE is written after the final emit, or at once when nothing was pending, so
				// later readers of the holder see that the stream has ended.
				latest.element = Symbols.DONE
				return Unit
			}
			4 -> {
				val state = third as MutableStateHolder
				val suspended = COROUTINE_SUSPENDED
				var outcome: Any? = Unit
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					result.getOrThrow()
				} else {
					result.getOrThrow()
					// Ordinal 0 collects the upstream into the state, ordinal 1 does nothing,
					// ordinal 2 resets the state to the initial value, and any other ordinal
					// throws c_2(9).
					val ordinal = (first as ShareCommand).ordinal
					if (ordinal != 0) {
						if (ordinal != 1) {
							if (ordinal != 2) {
								throw androidx.room.c_2(9)
							}
							// The EMPTY marker means no initial value exists to reset to, so a
							// reset request is rejected instead of storing the marker.
							val initial = fourth as Float?
							if (initial === StreamOps.EMPTY) {
								throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
							}
							state.updateState(null, initial)
						}
					} else {
						// Label 1 is set before collect so that a resume after it only checks the
						// result and returns.
						val upstream = second as Stream
						label = 1
						if (upstream.collect(state, this) === suspended) {
							outcome = suspended
						}
					}
				}
				return outcome
			}
			5 -> {
				val upstream = second as Stream
				val state = third as MutableStateHolder
				val suspended = COROUTINE_SUSPENDED
				if (label != 0) {
					if (label == 1) {
						result.getOrThrow()
						return Unit
					}
					if (label != 2) {
						if (label != 3 && label != 4) {
							throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
						}
						result.getOrThrow()
						return Unit
					}
					result.getOrThrow()
				} else {
					result.getOrThrow()
					val policy = first as StartPolicy
					// An eager policy collects the upstream into the state at once. Lazy waits for
					// the first subscription count that passes the CountCondition. Any other
					// policy is driven by its own transform of the subscription counts.
					if (policy === StartPolicies.eager) {
						label = 1
						if (upstream.collect(state, this) === suspended) {
							return suspended
						}
						return Unit
					}
					if (policy !== StartPolicies.lazy) {
						val subscriptions = state.subscriptionCount()
						val transform = PolicyTransform(policy, null)
						ChannelDefaults.buffered
						val overflow = OverflowPolicy.SUSPEND
						val context = EmptyCoroutineContext
						// The policy transform runs over the subscription count stream as a
						// latest-only transform with SUSPEND overflow. Its output then passes the
						// SkipCondition and two distinctValues stages, so only changed commands
						// reach the action.
						val latestCommands = LatestTransformStream(transform, subscriptions, context, -2, overflow)
						val skip = SkipCondition(2, null, 0)
						val commands = StreamOps.distinctValues(StreamOps.distinctValues(SkippingStream(latestCommands, skip, 1)))
						// Each command is handled by a kind 4 body built with the same upstream,
						// state and initial value. collectLatestWith gives each command to that
						// action.
						val initial = fourth as Float?
						val action = l0_2(upstream, state, initial, null, 4)
						label = 4
						if (StreamOps.collectLatestWith(commands, action, this) === suspended) {
							return suspended
						}
						return Unit
					}
					// Lazy start: after the wait at label 2 ends, the code falls through to
					// collect the upstream at label 3, and collection runs from then on whatever
					// the subscription count does.
					val subscriptions = state.subscriptionCount()
					val positive = CountCondition(2, null, 0)
					label = 2
					if (StreamOps.firstWhere(subscriptions, positive, this) === suspended) {
						return suspended
					}
				}
				// Labels 1, 3 and 4 all finish the same way: they rethrow any failure, otherwise
				// return Unit.
				label = 3
				if (upstream.collect(state, this) !== suspended) {
					return Unit
				}
				return suspended
			}
			6 -> {
				// The receiver stays registered until the session work finishes or fails.
				val context = second as Context
				val suspended = COROUTINE_SUSPENDED
				// The receiver is kept in first across both suspensions, so every resume path can
				// unregister it.
				val receiver: ScreenReceiver
				if (label != 0) {
					if (label != 1) {
						if (label != 2) {
							throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
						}
						receiver = first as ScreenReceiver
						val resumed = try {
							result.getOrThrow()
						} catch (e: Throwable) {
							context.unregisterReceiver(receiver)
							throw e
						}
						context.unregisterReceiver(receiver)
						return resumed
					}
					receiver = first as ScreenReceiver
					try {
						result.getOrThrow()
					} catch (e: Throwable) {
						context.unregisterReceiver(receiver)
						throw e
					}
				} else {
					result.getOrThrow()
					val scope = first as TaskScope
					ScreenReceiver.marker
					val timeoutBlock = fourth as SessionTimeoutBlock
					// The receiver's callback is bound to the running scope and the timeout block.
					// It is registered before anything suspends, so its events are seen during
					// both the watch step and the work.
					val callback = ScopedCallback(1, scope, timeoutBlock)
					receiver = ScreenReceiver(callback)
					context.registerReceiver(receiver, ScreenReceiver.filter)
					try {
						DispatcherSet.standard
						val blockingDispatcher = BlockingDispatcher.instance
						// The q_2 step runs on the blocking dispatcher at label 1. Only after it
						// returns does the session work start at label 2.
						val watch = q_2(receiver, context, null, 3)
						first = receiver
						label = 1
						if (CoroutineCalls.runWithContext(blockingDispatcher, watch, this) === suspended) {
							return suspended
						}
					} catch (e: Throwable) {
						context.unregisterReceiver(receiver)
						throw e
					}
				}
				// The work's result becomes this body's result. The receiver is unregistered
				// whether the work returns normally or throws.
				val workResult = try {
					val work = third as SessionRunBlock
					first = receiver
					label = 2
					val value = work.invoke(this)
					if (value === suspended) {
						return suspended
					}
					value
				} catch (e: Throwable) {
					context.unregisterReceiver(receiver)
					throw e
				}
				context.unregisterReceiver(receiver)
				return workResult
			}
			7 -> {
				val worker = second as SessionWorker
				val suspended = COROUTINE_SUSPENDED
				var outcome: Any?
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					outcome = result.getOrThrow()
				} else {
					result.getOrThrow()
					// Both blocks are built from the same timeout scope and worker, and they run
					// inside a new nested scope. The application context is used, so the receiver
					// that kind 6 registers is not tied to a shorter-lived context.
					val timeoutScope = first as TimeoutScope
					val appContext = worker.applicationContext
					val timeoutBlock = SessionTimeoutBlock(timeoutScope, worker, null)
					val session = third as WidgetSession
					val counter = fourth as AtomicInteger
					val work = SessionRunBlock(timeoutScope, worker, session, counter, null)
					label = 1
					// The result of the kind 6 body, which is the session work's result, is passed
					// on as this body's result.
					outcome = CoroutineCalls.scoped(l0_2(appContext, work, timeoutBlock, null, 6), this)
					if (outcome === suspended) {
						outcome = suspended
					}
				}
				return outcome
			}
			8 -> {
				val error = third as Throwable
				val suspended = COROUTINE_SUSPENDED
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					result.getOrThrow()
				} else {
					result.getOrThrow()
					val session = first as WidgetSession
					val context = second as Context
					label = 1
					// The failed flag is set before onCompositionError runs, so code that reads
					// the flag during error handling already sees the failure.
					session.failed.set(true)
					session.onCompositionError(context, error)
					if (Unit === suspended) {
						return suspended
					}
				}
				// After the error is reported, the timeout scope is cancelled with a cancellation
				// whose cause is the original error.
				CoroutineCalls.cancelWith(
					fourth as TimeoutScope,
					CoroutineCalls.cancellation("Error in composition effect coroutine", error)
				)
				return Unit
			}
			9 -> {
				// Waits until the deadline passes, then cancels the scope running the block.
				val timeoutScope = first as TimeoutScope
				val suspended = COROUTINE_SUSPENDED
				if (label != 0 && label != 1) {
					throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
				}
				result.getOrThrow()
				var step: Any?
				do {
					// The deadline must be set before this runs; a null value makes the !! throw.
					val deadline = timeoutScope.deadline.get()!!
					val deadlineMillis = (deadline as Number).toLong()
					// For example, with a deadline of 10000 ms and a clock reading of 10005, the
					// block's scope is cancelled at once, and the TimeoutCancellation carries the
					// block's hashCode.
					if (deadlineMillis <= System.currentTimeMillis()) {
						val scope = third as TaskScope
						val blockHash = (fourth as Function2<*, *, *>).hashCode()
						CoroutineCalls.cancelWith(scope, TimeoutCancellation("Timed out of executing block.", blockHash))
						return Unit
					}
					// The pause lasts as long as remaining() reports, and the deadline is read
					// again afterwards. A deadline that moves later while paused therefore extends
					// the wait.
					val remaining = timeoutScope.remaining()
					label = 1
					step = CoroutineCalls.pause(CoroutineCalls.toPauseMillis(remaining), this)
					// A pause that completes without suspending loops straight back to check the
					// deadline. A suspended pause returns, and a resume at label 1 re-enters this
					// loop from the top.
					if (step !== COROUTINE_SUSPENDED) {
						step = Unit
					}
				} while (step !== suspended)
				return suspended
			}
			10 -> {
				val context = third as Context
				val session = second as WidgetSession
				val optionsState = session.optionsState
				val loadedState = session.loadedState
				val suspended = COROUTINE_SUSPENDED
				val producer: ValueProducerScope
				val loaded: Any?
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					producer = first as ValueProducerScope
					loaded = result.getOrThrow()
				} else {
					result.getOrThrow()
					producer = first as ValueProducerScope
					// Stored state is loaded only when none is held yet and a state definition is
					// configured; otherwise loaded stays null and the held value is kept.
					if (loadedState.getValue() == null) {
						val definition = session.config.stateDefinition
						if (definition != null) {
							val store = session.stateStore
							val key = session.key
							first = producer
							label = 1
							loaded = (store as DefaultStateStore).loadState(context, definition, key, this)
							if (loaded === suspended) {
								return suspended
							}
						} else {
							loaded = null
						}
					} else {
						loaded = null
					}
				}
				val sizeState = fourth as SettableState
				// All writes below happen inside one nested mutable snapshot, so other readers see
				// the size, options, loaded state and ready flag change together when it is
				// applied.
				val current = Frames.current()
				val mutableFrame = if (current is MutableFrame) current else null
				if (mutableFrame != null) {
					val nested = mutableFrame.takeNested(null, null)
					if (nested != null) {
						try {
							val previous = nested.enter()
							try {
								val widgetId = session.widgetId
								// The size and options are filled only when b2_2.z(widgetId) is
								// true. A missing provider info gives a packed size of 0.
								if (b2_2.z(widgetId)) {
									val manager = context.getSystemService("appwidget") as AppWidgetManager
									val displayMetrics = context.resources.displayMetrics
									val appWidgetInfo = manager.getAppWidgetInfo(widgetId.appWidgetId)
									val packedSize: Long
									if (appWidgetInfo == null) {
										packedSize = 0L
									} else {
										// Resize bit 1 (horizontal) and bit 2 (vertical) let the
										// smaller resize minimum win. For example, minWidth 250,
										// minResizeWidth 180, resizeMode 3 and density 2.0 give a
										// width of 180 / 2 = 90 dp.
										val minWidth = Math.min(
											appWidgetInfo.minWidth,
											if ((appWidgetInfo.resizeMode and 1) != 0) appWidgetInfo.minResizeWidth else Int.MAX_VALUE
										)
										val minHeight = Math.min(
											appWidgetInfo.minHeight,
											if ((2 and appWidgetInfo.resizeMode) != 0) appWidgetInfo.minResizeHeight else Int.MAX_VALUE
										)
										val density = displayMetrics.density
										SizeTables.cache
										packedSize = SizeMath.pack(minWidth / density, minHeight / density)
									}
									sizeState.setValue(PackedSize(packedSize))
									// Options already held in the state are kept, and the manager
									// is asked only when none are set.
									if (optionsState.getValue() as Bundle? == null) {
										optionsState.setValue(manager.getAppWidgetOptions(widgetId.appWidgetId))
									}
								}
								if (loaded != null) {
									loadedState.setValue(loaded)
								}
								// The producer reports true only after the other writes, inside
								// the same snapshot, so observers do not see the ready flag before
								// the data.
								producer.setValue(true)
							} finally {
								SnapshotFrame.restore(previous)
							}
						} catch (e: Throwable) {
							nested.dispose()
							throw e
						}
						// A failed apply throws here, and the nested snapshot is then left without
						// dispose.
						nested.applyChanges().throwIfFailed()
						nested.dispose()
						return Unit
					}
				}
				// This is reached only when the current frame is not mutable or no nested frame
				// could be taken, so no state is written.
				throw IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot")
			}
			11 -> {
				val suspended = COROUTINE_SUSPENDED
				var outcome: Any? = Unit
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					result.getOrThrow()
				} else {
					result.getOrThrow()
					val producer = first as ProducingScope
					// The task runs in a context built from a fresh empty AtomicReference and the
					// producing scope.
					val reference = AtomicReference<Any?>(null)
					val referenceContext = ReferenceContext(reference, producer)
					val updater = second as WidgetUpdater
					val context = third as Context
					val widgetId = fourth as WidgetId
					// The SuspendTask gets the updater, context and widget id, and this body
					// completes when that task completes.
					val task = SuspendTask(updater, context, widgetId, null, 22)
					label = 1
					if (CoroutineCalls.runWithContext(referenceContext, task, this) === suspended) {
						outcome = suspended
					}
				}
				return outcome
			}
			12 -> {
				// Runs the receiver's block, then cancels its scope and finishes the pending broadcast.
				val scope = third as ScopeImpl
				val pendingResult = fourth as BroadcastReceiver.PendingResult?
				val suspended = COROUTINE_SUSPENDED
				val receiverScope: TaskScope
				var blockError: Throwable? = null
				// Starting the block at label 0 can fail at once or suspend. If it fails or
				// completes, control falls through to the cleanup below, the same as a resume at
				// label 1.
				if (label == 0) {
					result.getOrThrow()
					receiverScope = first as TaskScope
					val startMessage = "[" + receiverScope + "] goAsync start"
					Log.d("GWT:" + "BroadcastReceiver", LogTags.prefix + " " + startMessage)
					var started: Any? = null
					try {
						val block = second
						val task = ScopedBlock(block as Function2<*, *, *>, null, 0)
						first = receiverScope
						label = 1
						started = CoroutineCalls.scoped(task, this)
					} catch (e: Throwable) {
						blockError = e
					}
					if (blockError == null && started === suspended) {
						return suspended
					}
				} else {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					receiverScope = first as TaskScope
					try {
						result.getOrThrow()
					} catch (e: Throwable) {
						blockError = e
					}
				}
				var failure: Throwable? = null
				if (blockError != null) {
					try {
						try {
							// A plain cancellation with no cause is not logged as a failure.
							// Either way, the scope is cancelled in finally.
							if (blockError !is CancellationException || blockError.cause != null) {
								Log.e(
									"GWT:" + "BroadcastReceiver",
									LogTags.prefix + " BroadcastReceiver execution failed",
									blockError
								)
							}
						} finally {
							CoroutineCalls.cancelWith(scope, null)
						}
					} catch (e: Throwable) {
						failure = e
					}
				} else {
					try {
						CoroutineCalls.cancelWith(scope, null)
					} catch (e: Throwable) {
						failure = e
					}
				}
				// The broadcast is always finished, after the scope is cancelled. A null
				// pendingResult makes the !! throw, and that throw is logged by the generic
				// Exception branch.
				val hasResult = pendingResult != null
				try {
					val finishMessage = "[" + receiverScope + "," + hasResult + "] goAsync try to finish"
					Log.d("GWT:" + "BroadcastReceiver", LogTags.prefix + " " + finishMessage)
					pendingResult!!.finish()
				} catch (e: IllegalStateException) {
					Log.e(
						"GWT:" + "BroadcastReceiver",
						LogTags.prefix + " Error thrown when trying to finish broadcast",
						e
					)
				} catch (e: Exception) {
					val stillHasResult = pendingResult != null
					val message = "[" + receiverScope + "," + stillHasResult +
						"] This may throw an NPE due to invalid update requests from the app provider."
					Log.e("GWT:" + "BroadcastReceiver", LogTags.prefix + " " + message, e)
				}
				// A failure from cancelling the scope is rethrown only after the broadcast has
				// been finished. A failure from the block itself was only logged.
				if (failure != null) {
					throw failure
				}
				return Unit
			}
			13 -> {
				val suspended = COROUTINE_SUSPENDED
				var outcome: Any? = Unit
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					result.getOrThrow()
				} else {
					result.getOrThrow()
					val context = first as Context
					val className = second as String
					val widgetId = third as WidgetId
					val parameters = fourth as ActionParams
					label = 1
					val callbackType = ActionCallback::class.java
					// The class must exist, implement ActionCallback and have a no-argument
					// constructor. Otherwise Class.forName, the check below or the reflective
					// construction throws, and onAction is never called.
					val actionClass = Class.forName(className)
					if (!callbackType.isAssignableFrom(actionClass)) {
						throw IllegalStateException("Provided class must implement ActionCallback.")
					}
					val callback = actionClass.getDeclaredConstructor().newInstance()
					val actionOutcome = (callback as ActionCallback).onAction(context, widgetId, parameters, this)
					// Any non-suspended result of onAction is replaced by Unit.
					if ((if (actionOutcome !== suspended) Unit else actionOutcome) === suspended) {
						outcome = suspended
					}
				}
				return outcome
			}
			14 -> {
				val suspended = COROUTINE_SUSPENDED
				var outcome: Any?
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					outcome = result.getOrThrow()
				} else {
					result.getOrThrow()
					val executor = first as FunctionExecutor
					// The caller context pairs the executor's application context with the caller
					// id. invoker.b gets it together with the function id and parameter map, and
					// its result is returned.
					val invoker = executor.invoker as AppFunctionInvoker
					val appContext = executor.appContext as Context
					val callerId = second as String
					val callerContext = CallerContext(appContext, callerId)
					val functionId = (third as FunctionRequest).functionId as String
					val parameters = fourth as Map<*, *>
					label = 1
					outcome = invoker.b(callerContext, functionId, parameters, this)
					if (outcome === suspended) {
						outcome = suspended
					}
				}
				return outcome
			}
			// Kind 15 has its own method because it catches several exception types around both
			// the first start and the resume.
			15 -> return executeFunctionRequest(result)
			else -> {
				val suspended = COROUTINE_SUSPENDED
				var outcome: Any? = Unit
				if (label != 0) {
					if (label != 1) {
						throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
					}
					result.getOrThrow()
				} else {
					result.getOrThrow()
					val host = first as CompositionHost
					val session = second as WidgetSession
					val context = third as Context
					val content = SessionContent(session, context, 1)
					// The content is set on the host before the recomposition loop starts, so the
					// first pass of the loop has it to compose. The body completes only when
					// runLoop returns.
					host.setContent(ComposableBlock(-1784282257, true, content))
					val recomposition = fourth as Recomposition
					label = 1
					if (recomposition.runLoop(this) === suspended) {
						outcome = suspended
					}
				}
				return outcome
			}
		}
	}
}
