/*
 * Carries several unrelated UI tasks in one Runnable, choosing the task by taskId and casting
 * target and argument to the types that task expects. A mismatched pair throws ClassCastException
 * when the task runs. Any id without its own branch falls to the default branch. No state is
 * shared between instances: each run reads only the three constructor values.
 */
package app.storage
import io.reactivex.rxjava3.processors.PublishProcessor

import app.calllog6.CallLogActionModeManager
import app.calllog3.TabManager2
import app.calllog3.YellowPageTab
import app.fenvotia.ActionConsumer
import app.Logger2
import account3.AccountInfo as AccountEntry
import syncpolicy.SyncPerformancePolicyManager
import fragment.BaseFragment
import analytics.tracker.NetworkHelper as AsyncLayoutInflateManager
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import app.contactlist.ContactListController
import com.samsung.android.scloud.lib.setting.PerformancePolicy
import com.samsung.android.scloud.lib.setting.PolicyStore as PerformancePolicyStore
import social.sync.SyncRequest
import app.touch.ExpandInsets
import app.touch.TouchTargetDelegate
import app.touchaction.TouchTargetAction
import app.callbacks4.TaggedHolder
import logging.LogBuilder
import bitmap.BitmapUtils
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.p
import androidx.appcompat.widget.v
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.embedding.SplitInfo
import androidx.window.layout.WindowLayoutInfo
import androidx.work.impl.workers.ConstraintTrackingWorker
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList
import java.util.Random
import java.util.function.Consumer

/** Runs one of several posted tasks, selected by [taskId], on [target] with [argument]. */
class MultiTaskRunnable(val target: Any?, val taskId: Int, val argument: Any?) : Runnable {

    override fun run() {
        when (taskId) {
            1 -> {
                // The crop uses the container's current width and height, so the container should
                // already be laid out when this runs.
                val crop = BitmapUtils.cropToAspect(target as Bitmap, (argument as PreviewLayout).videoContainer.width, argument.videoContainer.height)
                argument.videoContainer.foreground = BitmapDrawable(argument.context.resources, crop)
                // Scaling uses the original bitmap's size, not the cropped one.
                argument.scaleBackgroundToFill(target.width, target.height)
            }
            4 -> (target as app.calllog3.TabManager2).addTabsInternal(argument as List<dialer.tabs.DialerTabPage>)
            5 -> {
                val tab = target as app.calllog3.YellowPageTab
                try {
                    // Fails if the fragment property was never initialized.
                    tab.yellowPageFragment
                } catch (e: NullPointerException) {
                    // The exception is only logged and the task ends with no other effect.
                    Logger2.info("YellowPageTab", "onYellowPageFragmentSelected NullPointerException occur")
                }
            }
            11 -> {
                // The destroyed flag is logged before it is checked, so the log shows whether the
                // inflater will be created.
                val builder = StringBuilder("mHandlerThread.post mIsDestroyed : ")
                val manager = target as AsyncLayoutInflateManager
                LogBuilder.appendAndLog(builder, manager.isDestroyed, "AsyncLayoutInflateManager")
                if (!manager.isDestroyed) {
                    // androidx's AsyncLayoutInflater: its own handler (this thread's looper) and
                    // its shared inflate thread, the steps the inlined form built by hand.
                    manager.asyncInflater = AsyncLayoutInflater(argument as Context)
                }
            }
            // The value goes to the consumer on whichever thread runs this Runnable; 114 does the
            // same for layout info.
            12 -> (target as androidx.core.util.Consumer<List<SplitInfo>>).accept(argument as List<SplitInfo>)
            13 -> (target as androidx.core.util.Consumer<WindowLayoutInfo>).accept(argument as WindowLayoutInfo)
            // Widens tap areas inside the toolbar's parent through one shared touch delegate.
            17 -> {
                val toolbar = target as Toolbar
                val parent = argument as ViewGroup
                val delegate = TouchTargetDelegate(parent)
                var expanded = false
                if (toolbar.v(toolbar.p)) {
                    // These insets stretch the target to the parent's edges: with a parent height
                    // of 100 and p spanning 20..80, top and bottom are both 20.
                    val top = toolbar.p.top
                    val bottom = parent.height - toolbar.p.bottom
                    delegate.addTarget(toolbar.p, ExpandInsets.of(0, top, 0, bottom))
                    expanded = true
                }
                var menuView: View? = null
                // Only the first ActionMenuView among the parent's direct children is used.
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    if (child is ActionMenuView) {
                        menuView = child
                        break
                    }
                }
                if (menuView != null && menuView.visibility == View.VISIBLE) {
                    val group = menuView as ViewGroup
                    for (i in 0 until group.childCount) {
                        val child = group.getChildAt(i)
                        if (child.visibility == View.VISIBLE) {
                            // With a measuredWidth of 49, half is 24. Child 0 gets of(24, 24, 0,
                            // 24) and later children get of(0, 24, 0, 24).
                            val half = child.measuredWidth / 2
                            delegate.addTarget(child, ExpandInsets.of(if (i == 0) half else 0, half, 0, half))
                            expanded = true
                        }
                    }
                }
                // The delegate is installed only when at least one target was added. Otherwise the
                // parent's existing delegate stays.
                if (expanded) {
                    parent.touchDelegate = delegate
                }
            }
            else -> {
                // Every unlisted id lands here. Queued actions run in list order against one new
                // delegate built on the anchor view, and the argument action runs last.
                val builder = target as TaggedHolder
                val hierarchyChecker = TouchTargetDelegate(builder.anchorView as View)
                (builder.pendingActions as LinkedList<*>).forEach {
                    (it as TouchTargetAction).accept((hierarchyChecker))
                }
                (argument as TouchTargetAction).accept(hierarchyChecker)
            }
        }
    }
}
