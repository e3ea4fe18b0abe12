/*
 * Runs one deferred action chosen by an integer kind, casting the single payload to the type that
 * kind expects and throwing ClassCastException if the payload is another type. Most kinds make one
 * call on their payload. Kind 6 is a full delegating start for a constraint-tracking worker: it
 * reads the delegate class name, creates the worker, loads its work spec, registers constraint
 * listeners and then either starts the delegate or settles the shared future with Retry or
 * Failure. Suppressing the two visibility diagnostics lets the code reach members Kotlin would
 * otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import accounttype.model.AccountTypeModel
import app.dispatch.Schedulers as AppSchedulers
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.multiprocess.RemoteCoroutineWorker
import app.callbacks4.TaggedHolder
import calllog3.CallLogListCallbacks
import calllog3.CallLogListPresenter
import calllog3.FunctionAdapter
import app.calllog6.CallLogListViewManager
import app.calllog8.CallLogAdapter
import app.callmessage.FunctionAdapter as CallMessageFunctionAdapter
import app.calls.ui3.GalsaLioFragment
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.samsung.android.dialer.calllog.view.picker.CallLogSelectionWindow
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import app.Logger2
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.constraints.listen
import constraints.WorkConstraintsTrackers
import contactdetail.presenter.FunctionConsumer
import app.contacts5.ContactsHelper
import kotlinx.coroutines.Job
import dialpad3.DialpadButtonPresenter
import app.dialpad3.SimChangeHandler
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import dropdown.DropdownState
import dropdown.Toggleable
import app.settings.SettingModel as SettingModelImpl
import futures.Result
import geometry.Direction
import geometry.Geometry
import app.dialer.dispatch.ErrorHandler
import java.io.InputStream
import java.util.LinkedList
import lottie.SemaphoreTask
import lottie.TaskHolder
import lottieutil.LottieLogger
import lottie.util.PathUtils
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.reactive.observers.ConsumerObserver
import operators.SingleChain
import app.phone.AppServices
import app.calllog.picker.CallLogPickerSelectionManager
import pool2.Callback2
import app.recents.RecentsWidgetCallLogList
import rxerrors.ExceptionChecks
import selection2.SelectionController
import sidesheet.SheetStateHolder
import app.storage.MultiTaskRunnable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.support.Preconditions
import tasks.TaggedAction
import app.text.DebugLog
import app.util.ConstantNames
import app.util4.ModelNameUtils
import app.videocall.dialog.StatusWarningDialogFragment2
import work.WorkManagerImpl
import workers.WorkTags
import renvilin.Failure
import renvilin.Retry
import renvilin.StopReason
import androidx.work.Logger
import renvilin.WorkerFactory

// The kinds of DispatchTask that nothing in this program constructs, moved here unchanged; this file stays out of the build.
internal class DispatchTaskUnpostedKinds(val taskKind: Int, val payload: Any?) : Runnable {
    /**
     * A kind with no branch (5, 7, 14, 15 and others) matches nothing in the when, so run returns
     * without effect.
     */
    override fun run() {
        when (taskKind) {
            // Kinds 1 to 4 each pass the payload, cast to the callback or consumer type the call
            // takes, to one static call.
            1 -> WindowAreaControllerImpl.b(payload as WindowAreaPresentationSessionCallback)
            2 -> WindowAreaControllerImpl.a(payload as WindowAreaSessionCallback)
            3 -> WindowAreaControllerImpl.RearDisplaySessionConsumer.b(payload as WindowAreaControllerImpl.RearDisplaySessionConsumer)
            4 -> ExtensionWindowBackendApi0.a(payload as Callback2)
            // Kind 6 settles state.future exactly once on every path except a successful delegate
            // start, where the listener added to the delegate's future takes over.
            6 -> {
                val state = payload as ConstraintTrackingWorker
                // The start only runs while the future does not yet hold a Result, so running this
                // kind again after the future settled changes nothing.
                if (state.future.result !is Result) {
                    val className = state.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") // n.b.h: the worker parameters' input data
                    val logger = Logger.get()
                    // A missing or empty class name fails the future with StopReason.EMPTY before
                    // any worker is created.
                    if (className == null || className.length == 0) {
                        logger.warn(WorkTags.TAG, "No worker to delegate to.")
                        state.future.set(Failure(StopReason.EMPTY))
                    } else {
                        // The created worker is kept in state.delegate. A null result fails the
                        // future and returns from run, skipping the work spec lookup.
                        state.delegate = WorkerFactory.createWorker(state.m, className, state.q)
                        val worker = state.delegate ?: run {
                            logger.log(WorkTags.TAG, "No worker to delegate to.")
                            state.future.set(Failure(StopReason.EMPTY))
                            return
                        }
                        val workManager = WorkManagerImpl.getInstance(state.m)
                        val workSpecDao = workManager.workDatabase.workSpecDao()
                        // A work id with no stored spec fails the future, and no constraint
                        // tracking is set up.
                        val workSpec = workSpecDao.getWorkSpec(state.id.toString()) // n.a: the work id
                        if (workSpec == null) {
                            state.future.set(Failure(StopReason.EMPTY))
                        } else {
                            // listen registers state for the spec's constraints on the task
                            // dispatcher. The returned listener is handed to a DispatchTask of
                            // kind 7, which runs on ErrorHandler(3) when state.future completes.
                            val trackers = WorkConstraintsTracker(workManager.trackers)
                            val tracker = trackers.listen(workSpec, workManager.workTaskExecutor.taskCoroutineDispatcher, state)
                            state.future.addListener(DispatchTask(7, tracker), ErrorHandler(3))
                            // The constraints are checked once, at this moment: the delegate
                            // starts only if all of them are met, otherwise Retry is set at once.
                            if (trackers.areAllConstraintsMet(workSpec)) {
                                logger.log(WorkTags.TAG, "Constraints met for delegate $className")
                                try {
                                    // Completion of the delegate's own future is handled by
                                    // MultiTaskRunnable kind 14 on state.backgroundExecutor, not
                                    // here.
                                    val workFuture = worker.startWork()
                                    workFuture.addListener(MultiTaskRunnable(state, 14, workFuture), state.backgroundExecutor) // n.f
                                } catch (throwable: Throwable) {
                                    val tag = WorkTags.TAG
                                    val message = ModelNameUtils.join("Delegated worker ", className, " threw exception in startWork.")
                                    // 3 is android.util.Log.DEBUG, so the stack trace is written
                                    // only when the logger's level admits debug output.
                                    if (logger.level <= 3) {
                                        Log.d(tag, message, throwable)
                                    }
                                    synchronized(state.r) {
                                        // When state.s is true the future gets Retry, otherwise
                                        // Failure.
                                        if (state.s) {
                                            logger.log(tag, "Constraints were unmet, Retrying.")
                                            state.future.set(Retry())
                                        } else {
                                            state.future.set(Failure(StopReason.EMPTY))
                                        }
                                    }
                                }
                            } else {
                                logger.log(WorkTags.TAG, "Constraints not met for delegate $className. Requesting retry.")
                                state.future.set(Retry())
                            }
                        }
                    }
                }
            }
            8 -> (payload as com.google.android.material.timepicker.e_2).m()
            // Kind 9 acts only after worker.v already holds a Result; worker.u is then cancelled
            // with a null cause.
            9 -> {
                val worker = payload as RemoteCoroutineWorker
                if (worker.v.result is Result) {
                    worker.u.cancel(null)
                }
            }
            // Kind 10 clears sheet.pending first. If there is no drag helper, or it has stopped
            // settling, behavior.t is called with the target only when behavior.h equals 2.
            // Otherwise settleTo is called again with the same target.
            10 -> {
                val sheet = payload as SheetStateHolder
                sheet.pending = false
                val behavior = sheet.sheet as SideSheetBehavior<*>
                val viewDrag = behavior.i
                if (viewDrag == null || !viewDrag.continueSettling()) {
                    if (behavior.h == 2) {
                        behavior.t(sheet.settleTarget)
                    }
                } else {
                    sheet.settleTo(sheet.settleTarget)
                }
            }
            11 -> (payload as Toggleable).setToggled(true)
            // Kind 12 hands the current popup visibility to updateState, then stores it in
            // popupWasShowing, so the next run compares against the value seen now.
            12 -> {
                val holder = payload as DropdownState
                val showing = holder.dropdown.isPopupShowing()
                holder.updateState(showing)
                holder.popupWasShowing = showing
            }
            13 -> {
                (payload as TextInputLayout).editText!!.requestLayout()
            }
            // Kind 16 needs a non-null composition. The progress is set while holding the
            // semaphore, and the finally block returns the permit even if setProgress throws. An
            // interrupted acquire skips the update without logging.
            16 -> {
                val task = payload as SemaphoreTask
                val semaphore = task.semaphore
                val composition = task.composition
                if (composition != null) {
                    try {
                        semaphore.acquire()
                        try {
                            composition.setProgress(task.loader.currentValue())
                        } finally {
                            semaphore.release()
                        }
                    } catch (throwable: InterruptedException) {
                    }
                }
            }
            // Kind 17 returns at once when the holder has no result yet. A non-null value goes to
            // the success listeners; otherwise the exception goes to the failure listeners.
            17 -> {
                val holder = payload as TaskHolder
                val res = holder.result ?: return
                val value = res.value
                if (value != null) {
                    synchronized(holder) {
                        // Iterating over a copy of the list means a listener that adds or removes
                        // listeners during the callback cannot trigger a
                        // ConcurrentModificationException.
                        val listeners = ArrayList(holder.successListeners)
                        for (listener in listeners) {
                            listener.onResult(value)
                        }
                    }
                } else {
                    val throwable = res.exception
                    synchronized(holder) {
                        val listeners = ArrayList(holder.failureListeners)
                        // With no failure listener registered, the error is logged as a warning so
                        // that it is not dropped silently.
                        if (listeners.isEmpty()) {
                            LottieLogger.warning("Lottie encountered an error but no failure listener was added:", throwable)
                        } else {
                            val iterator = listeners.iterator()
                            while (iterator.hasNext()) {
                                iterator.next().onResult(throwable)
                            }
                        }
                    }
                }
            }
            // Kind 22 moves the selection controller back to position 0.
            22 -> (payload as SelectionController).setPosition(0)
            24 -> {
                Logger2.debug("CallLogListViewManager", "notifyDataSetChangedPost")
                (payload as CallLogAdapter).refreshAll()
            }
            // Kind 25 clears the earlier SIM icon subscriptions before adding a new one, so only
            // one stays live. The two SIM icon settings are merged into one Flowable, so a change
            // to either reaches SimChangeHandler. That handler runs on the main thread because of
            // observeOn.
            25 -> {
                val presenter = payload as DialpadButtonPresenter
                val disposables = presenter.simDisposables
                disposables.clear()
                val binding = presenter.injectData
                val icon1 = ((binding.services as AppServices).getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_ICON_1")
                val simIcon = Flowable.merge(icon1, ((binding.services as AppServices).getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_ICON_2"))
                val connectable = ModelNameUtils.applySchedulers(binding.contactsHelper as ContactsHelper, simIcon)
                disposables.add(
                    connectable.observeOn(AppSchedulers.mainThread())
                        .subscribe(FunctionConsumer(16, SimChangeHandler(presenter, 1)), Preconditions.errorConsumer, Preconditions.emptyAction)
                )
            }
        }
    }
}
