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
import androidx.work.impl.constraints.WorkConstraintsTracker as Trackers
import androidx.work.impl.constraints.listen
import constraints.WorkConstraintsTrackers
import contactdetail.presenter.FunctionConsumer
import app.contacts5.ContactsHelper
import kotlinx.coroutines.Job as Disposable
import dialpad3.DialpadButtonPresenter
import app.dialpad3.SimChangeHandler
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import dropdown.DropdownState
import dropdown.Toggleable
import app.settings.SettingModel as SettingModelImpl
import futures.Result
import geometry.Direction
import geometry.Geometry
import handlers.ErrorHandler
import java.io.InputStream
import java.util.LinkedList
import lottie.SemaphoreTask
import lottie.TaskHolder
import lottieutil.LottieLogger
import lottie.util.PathUtils
import io.reactivex.rxjava3.core.Flowable as Observable2
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import operators.ConsumerObserver
import operators.SingleChain
import app.phone.AppServices
import app.calllog.picker.CallLogPickerSelectionManager
import pool2.Callback2
import app.recents.RecentsWidgetCallLogList
import rxerrors.ExceptionChecks
import selection2.SelectionController
import sidesheet.SheetStateHolder
import app.storage.MultiTaskRunnable
import io.reactivex.rxjava3.subjects.PublishSubject as EventSink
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
import androidx.work.Logger as WorkLogger
import renvilin.WorkerFactory

/** Runs one of several small deferred actions, chosen by [taskKind], on [payload]. */
class DispatchTask(val taskKind: Int, val payload: Any?) : Runnable {
    /**
     * Each kind casts payload to its own type, so a mismatched payload throws ClassCastException,
     * and any kind above 28 is treated as a CallLogItemLayout.
     */
    override fun run() {
        when (taskKind) {
            0 -> {
                val owner = payload as ProcessLifecycleOwner
                // Runs after the pause delay: with no activity resumed, ON_PAUSE is dispatched and
                // resumePending makes the next first resume emit ON_RESUME.
                if (owner.resumedCount == 0) {
                    owner.resumePending = true
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCount == 0) {
                    // ON_STOP only follows a dispatched pause, so ON_PAUSE always comes first;
                    // stopPending makes the next first start emit ON_START.
                    if (!owner.resumePending) return
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopPending = true
                }
            }
            1 -> WindowAreaControllerImpl.b(payload as WindowAreaPresentationSessionCallback)
            2 -> WindowAreaControllerImpl.a(payload as WindowAreaSessionCallback)
            3 -> WindowAreaControllerImpl.RearDisplaySessionConsumer.b(payload as WindowAreaControllerImpl.RearDisplaySessionConsumer)
            4 -> ExtensionWindowBackendApi0.a(payload as Callback2)
            5 -> (payload as RecentsWidgetCallLogList).loadCallLogs(100, 1900)
            6 -> {
                val state = payload as ConstraintTrackingWorker
                // Does nothing once the future already holds a Result, so a finished wrapper never
                // starts a delegate.
                if (state.future.result !is Result) {
                    val className = state.n.b.h("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val logger = WorkLogger.get()
                    // A missing or empty delegate class name fails the work rather than retrying
                    // it.
                    if (className == null || className.length == 0) {
                        logger.warn(WorkTags.TAG, "No worker to delegate to.")
                        state.future.set(Failure(StopReason.EMPTY))
                    } else {
                        state.delegate = WorkerFactory.createWorker(state.m, className, state.q)
                        // The factory may return null, which also fails the work.
                        val worker = state.delegate ?: run {
                            logger.log(WorkTags.TAG, "No worker to delegate to.")
                            state.future.set(Failure(StopReason.EMPTY))
                            return
                        }
                        val workManager = WorkManagerImpl.getInstance(state.m)
                        val workSpecDao = workManager.workDatabase.workSpecDao()
                        val workSpec = workSpecDao.getWorkSpec(state.n.a.toString())
                        // Without a stored spec for this work id there are no constraints to
                        // check, so the work fails.
                        if (workSpec == null) {
                            state.future.set(Failure(StopReason.EMPTY))
                        } else {
                            val trackers = Trackers(workManager.trackers)
                            val tracker = trackers.listen(workSpec, workManager.workTaskExecutor.taskCoroutineDispatcher, state)
                            // Whatever outcome the future gets, kind 7 then cancels the tracker
                            // job, so tracking stops with it.
                            state.future.addListener(DispatchTask(7, tracker), ErrorHandler(3))
                            // Constraints are checked once before starting; when unmet the
                            // delegate is never started and a retry is requested.
                            if (trackers.areAllConstraintsMet(workSpec)) {
                                logger.log(WorkTags.TAG, "Constraints met for delegate $className")
                                try {
                                    val workFuture = worker.startWork()
                                    workFuture.addListener(MultiTaskRunnable(state, 14, workFuture), state.n.f)
                                } catch (throwable: Throwable) {
                                    val tag = WorkTags.TAG
                                    val message = ModelNameUtils.join("Delegated worker ", className, " threw exception in startWork.")
                                    // 3 is android.util.Log.DEBUG; the stack trace is logged only
                                    // at debug verbosity or finer.
                                    if (logger.level <= 3) {
                                        Log.d(tag, message, throwable)
                                    }
                                    // state.s is read while holding state.r; when set, the work is
                                    // retried instead of failed.
                                    synchronized(state.r) {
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
            7 -> {
                val job = payload as Disposable
                job.cancel(null)
            }
            8 -> (payload as com.google.android.material.timepicker.e_2).m()
            9 -> {
                val worker = payload as RemoteCoroutineWorker
                // The job is cancelled only once the future holds a Result.
                if (worker.v.result is Result) {
                    worker.u.cancel(null)
                }
            }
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
            12 -> {
                val holder = payload as DropdownState
                val showing = holder.dropdown.isPopupShowing()
                // popupWasShowing still holds the previous value while updateState runs.
                holder.updateState(showing)
                holder.popupWasShowing = showing
            }
            13 -> {
                (payload as TextInputLayout).p.requestLayout()
            }
            14 -> {
                val buttons = ArrayList<View>()
                val layout = payload as LinearLayout
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    // INVISIBLE buttons still count; only GONE ones are left out, in child order.
                    if (child is Button && child.visibility != View.GONE) {
                        buttons.add(child)
                    }
                }
                var buttonWrapper: TaggedHolder? = null
                // With no visible button nothing is wrapped or posted.
                if (buttons.size != 0) {
                    val rect = Rect(0, 0, layout.width, layout.height)
                    val rects = ArrayList<Rect>()
                    for (button in buttons) {
                        rects.add(Geometry.boundsOf(layout, button))
                    }
                    val groups = if (layout.orientation == LinearLayout.HORIZONTAL) {
                        Direction(0, rect)
                    } else {
                        Direction(1, rect)
                    }
                    val topLeftBottomRight = DebugLog.elementFromEnd(rects, 1) as Rect
                    // With width 300 and a picked rect whose right is 280, the left edge is 20 +
                    // 300 = 320; the top is found the same way from the height.
                    val right = Math.max(0, layout.width - topLeftBottomRight.right) + layout.width
                    val bottom = Math.max(0, layout.height - topLeftBottomRight.bottom) + layout.height
                    // The extra rect makes rects[index + 1] exist for the last button.
                    rects.add(Rect(right, bottom, layout.width, layout.height))
                    var bounds: Rect = Rect(0, 0, 0, 0)
                    val holder = TaggedHolder(layout)
                    buttonWrapper = holder
                    for (index in buttons.indices) {
                        val rect2 = rects[index]
                        // Each button's spacing depends on the previous button's rect (empty for
                        // the first), its own, and the next one.
                        val paddingRect = groups.spacing(bounds, rect2, rects[index + 1])
                        val button = buttons[index]
                        (holder.secondary as LinkedList<Any?>).add(TaggedAction(2, button, paddingRect))
                        bounds = rect2
                    }
                }
                val wrapper = buttonWrapper ?: return
                val primary = wrapper.primary as View
                // Posted to the primary view's message queue instead of running inline.
                primary.post(MultiTaskRunnable(wrapper, 21, TaggedAction(1, primary)))
            }
            15 -> PathUtils.closeQuietly(payload as InputStream)
            16 -> {
                val task = payload as SemaphoreTask
                val semaphore = task.semaphore
                val composition = task.composition
                if (composition != null) {
                    try {
                        // An interrupt while waiting for the permit skips the progress update.
                        semaphore.acquire()
                        composition.setProgress(task.loader.currentValue())
                    } catch (throwable: InterruptedException) {
                    } finally {
                        semaphore.release()
                    }
                }
            }
            17 -> {
                val holder = payload as TaskHolder
                // Nothing is delivered until a result exists.
                val res = holder.result ?: return
                val value = res.value
                // A non-null value counts as success; otherwise the exception goes to the failure
                // listeners.
                if (value != null) {
                    synchronized(holder) {
                        // Listeners run over a copy, so one can add or remove listeners without
                        // breaking the iteration.
                        val listeners = ArrayList(holder.successListeners)
                        for (listener in listeners) {
                            listener.onResult(value)
                        }
                    }
                } else {
                    val throwable = res.exception
                    synchronized(holder) {
                        val listeners = ArrayList(holder.failureListeners)
                        // With no failure listener the error is only logged, never thrown.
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
            18 -> {
                (payload as GalsaLioFragment).bottomNavigationView.visibility = View.GONE
            }
            19 -> {
                val model = payload as AccountTypeModel
                Logger2.info("AccountTypeModel", "load account complete event")
                model.changeSubject.onNext(true)
            }
            20 -> {
                val searchView = payload as SearchView
                searchView.D(searchView.f0)
            }
            21 -> {
                val presenter = payload as CallLogListPresenter
                presenter.registerDataChangeListeners()
                // When only the fake batch is loaded, the rest of the first 100 follows; a fake
                // total of 20 loads 80 from offset 20.
                if (presenter.callLogCount == presenter.getFakeLoadTotal()) {
                    presenter.loadCallLogs(presenter.getFakeLoadTotal(), 100 - presenter.getFakeLoadTotal())
                } else {
                    val count = presenter.callLogCount
                    // Later loads fill up to 2500 entries; with 100 loaded it skips 100 and takes
                    // 2400. Counts below 100 or from 2500 up load nothing here.
                    if (100 <= count && count < 2500) {
                        val remaining = 2500 - count
                        Logger2.debug("CallLogListImpl", ConstantNames.concatMixed("loadCallLogsLazy from(", count, ") count(", remaining, ")"))
                        presenter.extraCount = 0
                        val data = presenter.injectData
                        // The query runs on the default scheduler and delivers on the override
                        // scheduler; skip and take limit it to the missing range.
                        val source = data.modelSet.model()
                            .query(data.filterSimType, data.filterType, !data.searchMode, presenter.isLoadAllowed())
                            .subscribeOn(AppSchedulers.io())
                            .observeOn(AppSchedulers.mainThread())
                            .skip(count.toLong())
                            .take(remaining.toLong())
                        // Each group becomes a header and then a light view item before being
                        // collected.
                        val headers = SingleChain(
                            source,
                            FunctionAdapter(5, CallMessageFunctionAdapter(1, presenter, CallLogListPresenter::class.java, "createCallLogHeader", "createCallLogHeader(Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;)Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;", 0, 28)),
                            2
                        )
                        val items = SingleChain(
                            headers,
                            FunctionAdapter(6, CallMessageFunctionAdapter(1, presenter, CallLogListPresenter::class.java, "createCallLogViewItemLight", "createCallLogViewItemLight(Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;)Lcom/samsung/android/dialer/calllog/CallLogViewItem;", 0, 29)),
                            2
                        )
                        val observer = ConsumerSingleObserver(
                            FunctionAdapter(7, CallLogListCallbacks(presenter, 5)),
                            FunctionAdapter(8, CallLogListCallbacks(presenter, 6))
                        )
                        // Collects the items into a list for the observer; non-fatal failures are rethrown wrapped in an NPE.
                        try {
                            val list = try {
                                ArrayList<Any?>()
                            } catch (throwable: Throwable) {
                                ExceptionChecks.throwIfFatal(throwable)
                                EmptyDisposable.error(throwable, observer)
                                null
                            }
                            if (list != null) {
                                items.subscribeActual(ConsumerObserver(observer, list))
                            }
                        } catch (npe: NullPointerException) {
                            // A NullPointerException is rethrown unchanged, so it is never wrapped
                            // a second time.
                            throw npe
                        } catch (throwable: Throwable) {
                            ExceptionChecks.throwIfFatal(throwable)
                            val wrapped = NullPointerException("subscribeActual failed")
                            wrapped.initCause(throwable)
                            throw wrapped
                        }
                        // Kept with the presenter's load disposables so this load can be disposed
                        // with the others.
                        presenter.loadDisposables.add(observer)
                    }
                }
            }
            22 -> (payload as SelectionController).setPosition(0)
            23 -> (payload as CallLogListViewManager).recyclerView?.smoothScrollToPosition(0)
            24 -> {
                Logger2.debug("CallLogListViewManager", "notifyDataSetChangedPost")
                (payload as CallLogAdapter).refreshAll()
            }
            25 -> {
                val presenter = payload as DialpadButtonPresenter
                val disposables = presenter.simDisposables
                // Earlier subscriptions are dropped first, so running this again does not stack
                // handlers.
                disposables.clear()
                val binding = presenter.injectData
                val icon1 = ((binding.services as AppServices).getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_ICON_1")
                // A change to either SIM icon key triggers the handler.
                val simIcon = Observable2.merge(icon1, ((binding.services as AppServices).getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_ICON_2"))
                val connectable = ModelNameUtils.applySchedulers(binding.contactsHelper as ContactsHelper, simIcon)
                disposables.add(
                    connectable.observeOn(AppSchedulers.mainThread())
                        .subscribe(FunctionConsumer(16, SimChangeHandler(presenter, 1)), Preconditions.errorConsumer, Preconditions.emptyAction)
                )
            }
            26 -> (payload as EventSink<Any>).onNext(true)
            27 -> {
                val dialog = payload as StatusWarningDialogFragment2
                val resolvedSlot = dialog.serviceHelper.checkImsState(dialog.status + 1, true, dialog.simSlot)
                dialog.imsVideoCall.logVideoCallStatus(
                    dialog.anchorView,
                    dialog.activity,
                    dialog.callee,
                    dialog.name,
                    dialog.accountHandle,
                    resolvedSlot,
                    dialog.imsVideoCall,
                    dialog.simSlot
                )
            }
            28 -> (payload as CallLogPickerSelectionManager).selectionWindow.chipGroup.invalidate()
            else -> (payload as CallLogItemLayout).updateLargeTextLayout()
        }
    }
}
