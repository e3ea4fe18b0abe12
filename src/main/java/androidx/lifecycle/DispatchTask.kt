/*
 * Runs one of several deferred actions, picked by an integer kind, against an untyped payload, so
 * one Runnable class can be posted to handlers or views for many callers. Each branch casts the
 * payload to the type it needs, so a kind paired with the wrong payload throws ClassCastException
 * when it runs. Kind 0 is ProcessLifecycleOwner's delayed pause step. The other kinds drive
 * call-log loading, button spacing, stream closing, Rx emissions and view refreshes. Any kind not
 * listed falls through to the CallLogItemLayout branch.
 */
package androidx.lifecycle

import accounttype.model.AccountTypeModel
import app.dispatch.Schedulers as AppSchedulers
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.D
import androidx.appcompat.widget.f0
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.callbacks4.TaggedHolder
import calllog3.CallLogListCallbacks
import calllog3.CallLogListPresenter
import calllog3.FunctionAdapter
import app.calllog6.CallLogListViewManager
import app.calllog8.CallLogAdapter
import app.callmessage.FunctionAdapter as CallMessageFunctionAdapter
import app.calls.ui3.GalsaLioFragment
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
import app.settings.SettingModel as SettingModelImpl
import geometry.Direction
import geometry.Geometry
import java.io.InputStream
import java.util.LinkedList
import com.airbnb.lottie.utils.Utils as PathUtils
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.phone.AppServices
import app.calllog.picker.CallLogPickerSelectionManager
import app.recents.RecentsWidgetCallLogList
import app.storage.MultiTaskRunnable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.support.Preconditions
import tasks.TaggedAction
import app.text.DebugLog
import app.util.ConstantNames
import app.util4.ModelNameUtils
import app.videocall.dialog.StatusWarningDialogFragment2
import androidx.work.Logger

/** Runs one of several small deferred actions, chosen by [taskKind], on [payload]. */
class DispatchTask(val taskKind: Int, val payload: Any?) : Runnable {
    override fun run() {
        when (taskKind) {
            // LifecycleCallbacks posts this 700 ms after the last resumed activity pauses. If an
            // activity resumes in the meantime, activityResumed removes the callback, so ON_PAUSE
            // is sent only for a pause that lasts.
            0 -> {
                val owner = payload as ProcessLifecycleOwner
                // No activity is resumed yet, so the pause is marked as dispatched and the next
                // resume will send ON_RESUME again.
                if (owner.resumedCount == 0) {
                    owner.resumePending = true
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP needs both no started activity and a dispatched pause; stopPending then
                // lets the next start send ON_START, while a return leaves the stop to
                // onActivityStopped.
                if (owner.startedCount == 0) {
                    if (!owner.resumePending) return
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopPending = true
                }
            }
            // 100 and 1900 add up to 2500, the same ceiling that kind 21 loads up to.
            5 -> (payload as RecentsWidgetCallLogList).loadCallLogs(100, 1900)
            7 -> {
                val job = payload as Job
                job.cancel(null)
            }
            14 -> {
                // Only visible Button children are counted; GONE buttons and other views are
                // skipped, so indices into buttons and rects stay aligned.
                val buttons = ArrayList<View>()
                val layout = payload as LinearLayout
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    if (child is Button && child.visibility != View.GONE) {
                        buttons.add(child)
                    }
                }
                var buttonWrapper: TaggedHolder? = null
                // With no visible buttons nothing is built, and the elvis below returns without
                // posting anything.
                if (buttons.size != 0) {
                    val rect = Rect(0, 0, layout.width, layout.height)
                    val rects = ArrayList<Rect>()
                    for (button in buttons) {
                        rects.add(Geometry.boundsOf(layout, button))
                    }
                    // Horizontal layouts use Direction mode 0 and vertical ones mode 1, both
                    // spanning the whole layout rect.
                    val groups = if (layout.orientation == LinearLayout.HORIZONTAL) {
                        Direction(0, rect)
                    } else {
                        Direction(1, rect)
                    }
                    val topLeftBottomRight = DebugLog.elementFromEnd(rects, 1) as Rect
                    // Builds one extra rect past the end, so the loop can read rects[index + 1]
                    // for the last button. Example: a layout 300 wide whose chosen rect ends at
                    // 250 gives right = max(0, 50) + 300 = 350, which lies beyond the layout's
                    // width.
                    val right = Math.max(0, layout.width - topLeftBottomRight.right) + layout.width
                    val bottom = Math.max(0, layout.height - topLeftBottomRight.bottom) + layout.height
                    rects.add(Rect(right, bottom, layout.width, layout.height))
                    // Starts empty, so the first button is measured from the origin; each pass
                    // then moves it to the current button's rect.
                    var bounds: Rect = Rect(0, 0, 0, 0)
                    val holder = TaggedHolder(layout)
                    buttonWrapper = holder
                    for (index in buttons.indices) {
                        val rect2 = rects[index]
                        // The spacing for each button depends on the previous, current and next
                        // rects, which is why the extra rect was appended.
                        val paddingRect = groups.spacing(bounds, rect2, rects[index + 1])
                        val button = buttons[index]
                        (holder.secondary as LinkedList<Any?>).add(TaggedAction(2, button, paddingRect))
                        bounds = rect2
                    }
                }
                val wrapper = buttonWrapper ?: return
                val primary = wrapper.primary as View
                // The collected actions are handed to MultiTaskRunnable mode 21 through the
                // primary view's post, so they run later on that view's thread and not inside this
                // call.
                primary.post(MultiTaskRunnable(wrapper, 21, TaggedAction(1, primary)))
            }
            // Any failure while closing is swallowed instead of thrown.
            15 -> PathUtils.closeQuietly(payload as InputStream)
            // Posted by the selection bar's hide animation end (HistoryAnimationListener mode 0): the slid-out bar stays hidden.
            18 -> (payload as GalsaLioFragment).bottomNavigationView.visibility = View.GONE
            19 -> {
                val model = payload as AccountTypeModel
                Logger2.info("AccountTypeModel", "load account complete event")
                // Tells changeSubject subscribers that the account load has finished.
                model.changeSubject.onNext(true)
            }
            21 -> {
                val presenter = payload as CallLogListPresenter
                // Listeners are registered on every run, before either load path.
                presenter.registerDataChangeListeners()
                // The first load stopped exactly at the fake total, so the rest up to 100 is
                // fetched. With a fake total of 20, this loads 80 more starting at 20.
                if (presenter.callLogCount == presenter.getFakeLoadTotal()) {
                    presenter.loadCallLogs(presenter.getFakeLoadTotal(), 100 - presenter.getFakeLoadTotal())
                } else {
                    val count = presenter.callLogCount
                    // Lazy loading applies when 100 to 2499 items are loaded. For example, a count
                    // of 400 gives remaining 2100, so skip(400).take(2100) fetches up to the
                    // 2500th group. Other counts load nothing here.
                    if (100 <= count && count < 2500) {
                        val remaining = 2500 - count
                        Logger2.debug("CallLogListImpl", ConstantNames.concatMixed("loadCallLogsLazy from(", count, ") count(", remaining, ")"))
                        presenter.extraCount = 0
                        val data = presenter.injectData
                        // The query runs on the io scheduler and results arrive on the main
                        // thread, where the presenter callbacks run.
                        val source = data.modelSet.getLifecycleCleaner()
                            .loadCallLogGroups(data.filterSimType, data.filterType, !data.searchMode, presenter.isLoadAllowed)
                            .subscribeOn(AppSchedulers.io())
                            .observeOn(AppSchedulers.mainThread())
                            .skip(count.toLong())
                            .take(remaining.toLong())
                        // Each group goes through createCallLogHeader first, then
                        // createCallLogViewItemLight.
                        val headers = source.map(
                            FunctionAdapter(5, CallMessageFunctionAdapter(1, presenter, CallLogListPresenter::class.java, "createCallLogHeader", "createCallLogHeader(Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;)Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;", 0, 28))
                        )
                        val items = headers.map(
                            FunctionAdapter(6, CallMessageFunctionAdapter(1, presenter, CallLogListPresenter::class.java, "createCallLogViewItemLight", "createCallLogViewItemLight(Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;)Lcom/samsung/android/dialer/calllog/CallLogViewItem;", 0, 29))
                        )
                        // The first consumer receives the finished list and the second any error,
                        // each routed to the presenter through CallLogListCallbacks modes 5 and 6.
                        val observer = ConsumerSingleObserver(
                            FunctionAdapter(7, CallLogListCallbacks(presenter, 5)),
                            FunctionAdapter(8, CallLogListCallbacks(presenter, 6))
                        )
                        // Collects the items into one list for the observer (RxJava's toList).
                        items.toList().subscribe(observer)
                        // Keeping the observer in loadDisposables lets the presenter dispose this
                        // load together with its other loads.
                        presenter.loadDisposables.add(observer)
                    }
                }
            }
            // Posted by the contact search view once its voice-input flag is settled (ContactSearchCallback kind 0).
            20 -> {
                val searchView = payload as SearchView
                searchView.D(searchView.f0)
            }
            // With no recycler view present, nothing scrolls.
            23 -> (payload as CallLogListViewManager).recyclerView?.smoothScrollToPosition(0)
            26 -> (payload as PublishSubject<Any>).onNext(true)
            27 -> {
                val dialog = payload as StatusWarningDialogFragment2
                // Checks IMS state for the status one above the dialog's own. The slot it returns
                // is passed as the resolved slot, and dialog.simSlot is still passed last.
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
            // Forces the selection window's chip group to redraw.
            28 -> (payload as CallLogPickerSelectionManager).selectionWindow.chipGroup.invalidate()
            else -> (payload as CallLogItemLayout).updateLargeTextLayout()
        }
    }
}
