/*
 * Runs one of several unrelated UI and lifecycle actions on the main thread or a handler, chosen
 * by the kind passed to the constructor. The class is a Runnable that holds a kind number and a
 * target object, and run() casts the target to whatever that kind expects. No state is shared
 * between kinds, and nothing is kept between runs beyond what each branch writes back onto its own
 * target. Passing a target of the wrong type for its kind fails with a ClassCastException at the
 * cast. Kinds without a branch throw.
 */
package app.dialer.dialog

import android.animation.ValueAnimator
import androidx.appcompat.app.AppCompatActivity
import app.parcel4.TipPopup
import app.parcel4.TipPopupAnimatorListener
import app.parcel4.TipPopupAnimatorUpdateListener
import app.parcel4.TipPopupTouchListener
import activity.PostDrawExecutor
import android.widget.AutoCompleteTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import app.common.FloatingFeatureUtil
import app.calllog.picker.CallLogPickerSelectionManager
import app.dialer.controller.ForwardingDelegate
import app.dialer.belvero.FloatingLayoutRunnable
import app.dialer.belvero.BelveRoFragment
import app.dialogs.SelectPreferredSimDialogFragment
import app.dispatch.SchedulerSetup
import app.ui2.CustomHeaderHelper
import app.ui2.InputMethodUtils
import channels.BufferChannel
import com.journeyapps.barcodescanner.BarcodeView
import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView
import contactlist.empty.ContactListEmptyViewHelper
import welnetix.WelnetixContextHolder as CoverScreenState
import java.io.ByteArrayInputStream
import stream.StreamUtils
import support.BarcodeViewHelper
import swipe.SwipeCommonHelper
import activity.ReportScheduler
import android.os.Handler
import android.os.Looper
import android.view.contentcapture.ContentCaptureSession
import androidx.core.widget.t_2
import androidx.lifecycle.j0_2
import androidx.work.multiprocess.RemoteWorkManagerClient
import app.call.model.CallParams
import app.call.model.LaunchingCoverSettings
import app.calllog.DispatchFunctionReference
import app.calllog.JsonMapper as TaskRunner
import app.calllog.sync.MultiTypeHandler
import app.compose.ui.NodeSnapshot
import app.compose.ui.NodeWithBounds
import app.contactphoto.FavoriteCardAdapter
import app.contactphoto2.CallBackgroundMigrator
import app.contactslist.ScrollToPositionRunnable
import app.coroutine.ContentCaptureController
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import app.provider2.InputMethodHolder
import app.provider2.ResultNotifier
import app.ui2.AsyncLayoutInflateManager
import app.ui2.PermissionUtils
import capture.AutofillHelper
import capture.CaptureSessionHelper
import com.google.android.material.sidesheet.SideSheetBehavior
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.stella.sdk.StellaSdkClient
import contactdetail.ContactDetailFragment
import contactsearch.SearchEventListener
import app.text.DebugLog
import dialer.contacts.AndroidUtils
import focus.ViewFocusRunnable
import indicator.IndicatorHolder
import inflate.BasicLayoutInflater
import inflate.InflateWorker
import semantics.PropertyKeys
import store.CallBackgroundStore
import support.ContactInformationCache
import io.reactivex.rxjava3.core.Single
import android.view.View
import app.Logger2
import com.samsung.android.dialer.R

// These kinds of TaskDispatcher are constructed by nothing here; this file stays out of the build.
internal class TaskDispatcherLegacyKinds(val kind: Int, val target: Any) : Runnable {
    /**
     * Each branch trusts that target has the type its kind expects. The cast is checked only when
     * the branch runs, so a mismatch shows up as a ClassCastException at run time, not at
     * construction.
     */
    override fun run() {
        // Kinds with no branch here, such as 1, 2, 3, 7, 11, 13, 17, 20 and 24, reach the else
        // branch and throw IllegalArgumentException instead of doing nothing.
        when (this.kind) {
            4 -> {
                val manager = this.target as j0_2
                val registry = manager.p
                // ON_PAUSE is dispatched only when the counter b is zero, and it also sets c.
                if (manager.b == 0) {
                    manager.c = true
                    registry.d(androidx.lifecycle.o_2.ON_PAUSE)
                }
                // ON_STOP needs both a zero counter a and the flag c, which only the pause step
                // sets. So within one run, stop can follow pause but never come before it, and d
                // records that stop was sent.
                if (manager.a == 0 && manager.c) {
                    registry.d(androidx.lifecycle.o_2.ON_STOP)
                    manager.d = true
                }
            }

            5 -> {
                val monthView = this.target as View
                monthView.requestFocus()
            }

            6 -> {
                val self = this.target as RemoteWorkManagerClient
                // Posts the stored runnable to the scheduler's Handler after the stored delay. The
                // cast fails if the scheduler's delegate is not a Handler.
                val wrappedRunnable = self.h
                val scheduler = self.g
                val delay = self.f
                (scheduler.delegate as Handler).postDelayed(wrappedRunnable, delay)
            }

            8 -> {
                val targetRunnable = this.target as ReportScheduler
                ReportScheduler.dispatchReport(targetRunnable)
            }

            // Dismisses the dialog and clears the field before dismissing the fragment, so the
            // fragment does not keep a dismissed dialog. A null dialog is skipped by the safe
            // call.
            9 -> {
                val dialogFragment = this.target as SelectPreferredSimDialogFragment
                Logger2.info("SelectPreferredSimDialogFragment", "dismissDialog")
                dialogFragment.alertDialog?.dismiss()
                dialogFragment.alertDialog = null
                dialogFragment.dismissFragment()
            }

            10 -> {
                val manager = this.target as AsyncLayoutInflateManager
                Logger2.warn("AsyncLayoutInflateManager", "mHandlerThread.post mIsDestroyed : ${manager.isDestroyed}")
                // Building the inflater is skipped once the manager is destroyed, so a late post
                // does nothing but log.
                if (!manager.isDestroyed) {
                    val themedContext = manager.themedContext
                    val host = MultiTypeHandler(10)
                    val externalCallback = ContactInformationCache(1, host)
                    host.primary = BasicLayoutInflater(themedContext)
                    // The Handler is bound to the looper of the thread running this task. The !!
                    // throws if that thread has no looper.
                    host.secondary = Handler(Looper.myLooper()!!, externalCallback)
                    host.tertiary = InflateWorker.instance
                    manager.asyncInflater = host
                }
            }

            12 -> {
                val contentCaptureHandler = this.target as ContentCaptureController
                val enabled = contentCaptureHandler.isEnabled()
                val previousNodes = contentCaptureHandler.previousSemanticsNodes
                val composeView = contentCaptureHandler.composeView
                // When content capture is off, nothing below runs: the previous snapshot stays as
                // it was and checkingForChanges is left unchanged.
                if (enabled) {
                    // Layout is forced before the semantics root is read, so the subtree, appear
                    // and text events below all work from the same freshly measured tree.
                    composeView.measureAndLayout(true)
                    contentCaptureHandler.sendSubtreeChangeEvents(composeView.semanticsOwner.rootNode(), contentCaptureHandler.previousSemanticsRoot)
                    contentCaptureHandler.sendAppearEvents(composeView.semanticsOwner.rootNode(), contentCaptureHandler.previousSemanticsRoot)
                    val newScreenReaderNodes = contentCaptureHandler.currentSemanticsNodes()
                    val newKeys = newScreenReaderNodes.keys
                    val newMetadata = newScreenReaderNodes.metadata
                    // The metadata array has one word per group of eight slots plus one extra
                    // trailing word, so the last group to scan is size - 2. With a single word
                    // this is -1 and the scan is skipped entirely.
                    val lastGroup = newMetadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slot = newMetadata[group]
                            // Each metadata word holds eight one-byte slots; skip words without a full slot
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Eight slots are scanned in every group except the last, which
                                // gets seven. With lastGroup 2: at group 0, (0-2).inv() is 1 and 1
                                // ushr 31 is 0, giving 8; at group 2, (0).inv() is -1 and ushr 31
                                // gives 1, giving 7.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slotIndex in 0 until slotCount) {
                                    // The low byte of the shifted word is the current slot's
                                    // control byte. A value below 128 (high bit clear) marks a
                                    // slot holding a live entry.
                                    if ((slot and 0xffL) < 128L) {
                                        // The key index is group * 8 + slotIndex. For example,
                                        // group 3 and slot 5 read key 29.
                                        val nodeId = newKeys[(group shl 3) + slotIndex]
                                        val oldNodeInfo = previousNodes.get(nodeId) as NodeSnapshot?
                                        val newNodeInfo = newScreenReaderNodes.get(nodeId) as NodeWithBounds?
                                        val info = newNodeInfo?.semanticsNode
                                            ?: AndroidUtils.throwIllegalStateWithMessage("no value for specified key")
                                        val virtualId = info.id
                                        val newConfig = info.config
                                        val newProps = newConfig.props
                                        // A node with no previous snapshot has each of its TEXT
                                        // properties reported as changed text. A node that had a
                                        // snapshot is reported only if its first text chunk
                                        // differs.
                                        if (oldNodeInfo == null) {
                                            for (entry in newConfig) {
                                                val configKey = entry.key
                                                val textKey = PropertyKeys.TEXT
                                                if (configKey == textKey) {
                                                    val textList = newProps[textKey] as List<*>?
                                                    val newText = (textList?.firstOrNull()).toString()
                                                    val session = contentCaptureHandler.captureSession
                                                    if (session != null) {
                                                        val captureSession = session.primary as ContentCaptureSession
                                                        val autofillId = CaptureSessionHelper.newAutofillId(captureSession, AutofillHelper.getAutofillId(session.secondary as View), virtualId)
                                                            ?: AndroidUtils.throwIllegalStateWithMessage("Invalid content capture ID")
                                                        CaptureSessionHelper.notifyViewTextChanged(captureSession, autofillId, newText)
                                                    }
                                                }
                                            }
                                        } else {
                                            for (entry in newConfig) {
                                                val configKey = entry.key
                                                val textKey = PropertyKeys.TEXT
                                                if (configKey == textKey) {
                                                    val oldText = oldNodeInfo.config.props[textKey] as List<*>?
                                                    val oldTextChunk = oldText?.firstOrNull()
                                                    val newText = newProps[textKey] as List<*>?
                                                    val newTextChunk = newText?.firstOrNull()
                                                    // The old and new first chunks are compared with
                                                    // equals. A node whose text was removed has a null
                                                    // chunk, which differs from any old chunk and is
                                                    // sent as its toString form.
                                                    if (oldTextChunk != newTextChunk) {
                                                        val actualNewText = newTextChunk.toString()
                                                        val session = contentCaptureHandler.captureSession
                                                        if (session != null) {
                                                            val captureSession = session.primary as ContentCaptureSession
                                                            val autofillId = CaptureSessionHelper.newAutofillId(captureSession, AutofillHelper.getAutofillId(session.secondary as View), virtualId)
                                                                ?: AndroidUtils.throwIllegalStateWithMessage("Invalid content capture ID")
                                                            CaptureSessionHelper.notifyViewTextChanged(captureSession, autofillId, actualNewText)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Shifting right by eight moves the next slot's control byte
                                    // into the low byte for the next pass of the loop.
                                    slot = slot shr 8
                                }
                                // A group with fewer than eight slots is the last one, so the scan
                                // ends after it.
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // The previous-node map is cleared and then rebuilt from the current nodes.
                    // Nodes that disappeared therefore drop out, and the next comparison runs
                    // against exactly this pass's tree.
                    previousNodes.clear()
                    val finalNewScreenReaderNodes = contentCaptureHandler.currentSemanticsNodes()
                    val finalKeys = finalNewScreenReaderNodes.keys
                    val finalValues = finalNewScreenReaderNodes.values
                    val finalMetadata = finalNewScreenReaderNodes.metadata
                    val lastFinalGroup = finalMetadata.size - 2
                    if (lastFinalGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slot = finalMetadata[group]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((group - lastFinalGroup).inv() ushr 31)
                                for (slotIndex in 0 until slotCount) {
                                    if ((slot and 0xffL) < 128L) {
                                        val index = (group shl 3) + slotIndex
                                        val nodeId = finalKeys[index]
                                        val nodeValue = (finalValues[index] as NodeWithBounds).semanticsNode
                                        // currentSemanticsNodes() is called once per stored node,
                                        // and its result is stored with the snapshot.
                                        previousNodes.set(nodeId, NodeSnapshot(nodeValue, contentCaptureHandler.currentSemanticsNodes()))
                                    }
                                    slot = slot shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastFinalGroup) {
                                break
                            }
                            group++
                        }
                    }
                    val rootNode = composeView.semanticsOwner.rootNode()
                    // The root snapshot is replaced only after the events above were sent against
                    // the old root, so the next run compares against this tree.
                    contentCaptureHandler.previousSemanticsRoot = NodeSnapshot(rootNode, contentCaptureHandler.currentSemanticsNodes())
                    // Clearing the flag ends this check. It is cleared only on the enabled path.
                    contentCaptureHandler.checkingForChanges = false
                }
            }

            14 -> {
                val methodHolder = this.target as InputMethodHolder
                val progressLock = methodHolder.progressLock
                val layer = methodHolder.layer
                // Progress is pushed only when a layer exists. The animator's current value is
                // read and applied while progressLock is held.
                if (layer != null) {
                    try {
                        // The release in finally runs even when the acquire is interrupted.
                        progressLock.acquire()
                        layer.setProgress(methodHolder.animator.currentValue())
                    } catch (e: InterruptedException) {
                        // Interrupted while waiting: skip this progress update
                    } finally {
                        progressLock.release()
                    }
                }
            }

            15 -> {
                val batteryManager = this.target as ResultNotifier
                batteryManager.notifyListeners()
            }

            18 -> {
                val self = this.target as ContactDetailFragment
                val homeShortcut = self.homeShortcut!!
                // The migration status is read with a default of 0, so a missing value counts as
                // not yet migrated.
                val status = homeShortcut.lazyCallLog.value.getInt(0, "contact_call_background_migration")
                DebugLog.logValue("migrate - fromDetail : true, status: ", status, "CallBackgroundMigrator")
                // Migration starts when status is 0 or 2, or when it is 3 and both media-read
                // permissions are granted. Any other status only logs.
                if (status == 0 || status == 2 || ((status == 2 || status == 3) && PermissionUtils.hasAllPermissions(homeShortcut.context,
                                            arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")))
                ) {
                    val store = homeShortcut.lazyCallDb.value as CallBackgroundStore
                    val migrationTask = TaskRunner(24, store)
                    val single = Single.fromCallable(migrationTask)
                    // The store work runs on the background scheduler. Its result is delivered on
                    // the main thread to the migrator's checkPermissionOrStartMigration through
                    // the function-reference wrapper.
                    CommonUtils.subscribeOn(Schedulers.background(), single)
                        .observeOn(Schedulers.mainThread())
                        .subscribe(SearchEventListener(12, DispatchFunctionReference(1, homeShortcut, CallBackgroundMigrator::class.java, "checkPermissionOrStartMigration", "checkPermissionOrStartMigration(I)V", 0, 20)))
                }
            }

            19 -> {
                val controllerRef = this.target as kotlin.jvm.internal.Ref.ObjectRef<*>
                // An unset ref element throws the same exception as reading an uninitialized
                // lateinit property.
                val controller = (controllerRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property controller has not been initialized")) as CallParams
                val throwOnFailureValue = controller.config.invoke()
                // The launch settings are passed on only when the config callback returns true.
                if (throwOnFailureValue) {
                    controller.dialerPrefs.invoke(LaunchingCoverSettings.instance)
                }
            }

            21 -> {
                StellaSdkClient.a(this.target as StellaSdkClient)
            }

            22 -> {
                val controller = this.target as t_2
                // Flag b is cleared before the settling check, whichever path follows.
                controller.b = false
                val behavior = controller.e as SideSheetBehavior<*>
                val dragHelper = behavior.s
                // When there is no drag helper or it has finished settling, behavior.s is called
                // with c only while behavior.r equals 2. Otherwise controller.b is called with c
                // to carry on settling.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (behavior.r == 2) {
                        behavior.s(controller.c)
                    }
                } else {
                    controller.b(controller.c)
                }
            }

            23 -> {
                val indicator = this.target as IndicatorHolder
                val controller = indicator.controller
                // The pending flag is cleared before update() runs.
                controller.pending = false
                controller.update()
            }

            26 -> {
                val adapter = this.target as FavoriteCardAdapter
                // Only a pending position above zero is handled, so position 0 is ignored.
                if (adapter.computePendingPosition() > 0) {
                    val view = adapter.recyclerView?.layoutManager?.findViewByPosition(adapter.computePendingPosition())
                    val performanceInstrumentationController = adapter.contactsPresenterHolder
                    if (performanceInstrumentationController != null) {
                        val position = adapter.computePendingPosition()
                        val fragment = performanceInstrumentationController.owner as ContactListFragment
                        // If the row at that position is already laid out, focus is posted to it
                        // directly. Otherwise the list is moved to the position, invalidated, and
                        // a scroll runnable is posted to finish once layout catches up.
                        if (view != null) {
                            fragment.requireListView().post(ViewFocusRunnable(17, fragment, view))
                        } else {
                            fragment.requireListView().G0(position)
                            fragment.requireListView().invalidate()
                            fragment.requireListView().post(ScrollToPositionRunnable(fragment, position, performanceInstrumentationController))
                        }
                    }
                }
            }

            0 -> {
                val controller = this.target as SpamFilterTipController
                val dismissed = controller.dismissed
                val context = controller.context
                val tip = controller.popupTip
                // A dismissed tip skips all setup, including the listener registration below.
                if (!dismissed) {
                    if (tip != null) {
                        tip.message = context.getString(R.string.spam_filter_tip_text)
                        controller.updatePosition()
                        // The tip is put into state 2 with no padding before it is laid out. The
                        // later state check therefore takes the balloon path unless a call in
                        // between changes state.
                        tip.state = 2
                        tip.padding = 0
                    }
                    // The orientation listener is stored on the controller, which is also
                    // registered as a lifecycle observer and as the tip's state listener.
                    val orientationListener = OrientationChangeListener(controller, context, 0)
                    controller.orientationListener = orientationListener
                    Logger2.info("SpamFilterTip", "Enable listener : ${orientationListener.enable()}")
                    (context as AppCompatActivity).observerRegistry.register(controller)
                    if (tip != null) {
                        tip.stateListener = controller
                    }
                    // The anchor's layout listener is added even when there is no tip.
                    controller.anchorView.addOnLayoutChangeListener(controller.layoutChangeListener)
                    if (tip != null) {
                        tip.prepareContent()
                        // A target coordinate of -1 means no target was set, so the position is
                        // reset before it is applied.
                        if (tip.targetX == -1 || tip.targetY == -1) {
                            tip.resetTargetPosition()
                        }
                        tip.setTargetPosition(tip.targetX, tip.targetY)
                        // Size is computed before direction, and direction before the windows are
                        // set up. This is because the windows use the popup position and direction
                        // worked out by these calls.
                        tip.calculatePopupSize()
                        tip.calculateDirection()
                        tip.setupPopupWindow()
                        tip.setupBalloonWindow()
                        val parentView = tip.parentView
                        // States other than 2 show the full popup with a scale animation. State 2
                        // shows the balloon windows instead.
                        if (tip.state != 2) {
                            tip.state = 1
                            val stateListener = tip.stateListener
                            if (stateListener != null) {
                                stateListener.onTipStateChanged(1)
                                TipPopup.log("mIsShowing : ${tip.isShowing()}")
                            }
                            val popupWindow = tip.popupWindow
                            if (popupWindow != null) {
                                popupWindow.showAtLocation(parentView, 0, tip.popupX, tip.popupY)
                                val contentView = tip.popupWindow?.contentView
                                if (contentView != null) {
                                    tip.popupBounds.set(tip.getPopupBounds(false))
                                    val direction = tip.direction
                                    // Scale from the corner the popup points at
                                    val pivotXRatio = if (direction != 2 && direction != 0) 0.0f else 1.0f
                                    val pivotYRatio = if (direction != 1 && direction != 0) 0.0f else 1.0f
                                    val width = tip.contentWidth
                                    val doublePadding = tip.padding * 2
                                    val height = (doublePadding + tip.contentHeight).toFloat()
                                    // Both pivots are a 0 or 1 ratio times the padded content
                                    // size. For example, direction 0 with width 200, padding 10
                                    // and height 60 gives pivotX 220 and pivotY 80, the
                                    // bottom-right corner.
                                    contentView.pivotX = pivotXRatio * (width + doublePadding)
                                    contentView.pivotY = pivotYRatio * height
                                    // The animator runs from 0 to 1 over 350 ms. Its update
                                    // listener applies each value to the content view, and its end
                                    // listener belongs to the tip.
                                    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                                    animator.interpolator = TipPopup.SCALE_INTERPOLATOR
                                    animator.duration = 350L
                                    animator.addUpdateListener(TipPopupAnimatorUpdateListener(tip, contentView, 0))
                                    animator.addListener(TipPopupAnimatorListener(tip, 0))
                                    animator.start()
                                }
                            }
                            // The message view's touch handler (mode 0) is attached only in the
                            // popup path, while the balloon view's handler (mode 1) below is
                            // attached in both paths.
                            tip.messageView.setOnTouchListener(TipPopupTouchListener(tip, 0))
                        } else {
                            // Visibility 0 is View.VISIBLE, so both balloon parts are shown before
                            // the window is placed.
                            tip.balloonBubble.visibility = 0
                            tip.balloonPanel.visibility = 0
                            val stateListener = tip.stateListener
                            if (stateListener != null) {
                                stateListener.onTipStateChanged(tip.state)
                            }
                            val balloonWindow = tip.balloonWindow
                            if (balloonWindow != null) {
                                balloonWindow.showAtLocation(parentView, 0, tip.balloonX, tip.balloonY)
                            }
                            tip.animateBalloon()
                        }
                        tip.balloonView.setOnTouchListener(TipPopupTouchListener(tip, 1))
                    }
                }
            }

            16 -> {
                // The BarcodeView is reached through the delegate's target, and the cast fails if
                // the delegate wraps anything else.
                BarcodeViewHelper.refresh((this.target as ForwardingDelegate).target as BarcodeView)
            }

            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }
}
