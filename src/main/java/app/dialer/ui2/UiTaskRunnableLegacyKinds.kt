/*
 * Runs one of several UI tasks on payload, chosen by mode, and the payload's type must match the
 * mode or the cast at the top of that branch throws ClassCastException. Mode 2 updates a
 * FlowCallback with 0, mode 4 sets up the keypad button inside an attached view, mode 5 finishes a
 * pending hover exit, and mode 6 runs layout and then a semantics check. Every other mode handles
 * a chip group after a chip is removed, collapsing its container with an animation once no chips
 * are left.
 */
package app.dialer.ui2

import android.os.Trace
import android.view.MotionEvent
import android.widget.FrameLayout
import app.compose.ui.ProgressWatcher
import app.parcel4.AccessibilityHelper
import keypad.DialpadShowMeTheKeypadButtonViewManager
import recycler.FlowCallback
import android.view.View
import com.samsung.android.dialer.R
import app.Logger2
import android.animation.ValueAnimator
import android.view.animation.AnimationUtils
import com.google.android.material.chip.SeslChipGroup
import chips.ChipGroupCallback
import chips.ChipRunnable
import chips.ChipHeightUpdateListener
import chips.ChipAnimatorListener

// These modes of UiTaskRunnable are constructed by nothing here; this file stays out of the build.
internal class UiTaskRunnableLegacyKinds(val mode: Int, val payload: Any?) : Runnable {
    override fun run() {
        when (mode) {
            2 -> {
                val callback = payload as FlowCallback

                callback.update(0)
            }

            4 -> {
                val holder = payload as DialpadShowMeTheKeypadButtonViewManager

                // The `!!` dereferences below depend on this check and on the attached check that
                // follows.
                if (holder.view == null) {
                    return
                }

                // A detached view is logged and skipped, so the container lookup and inflation
                // only run while the view is in a window.
                if (!holder.view!!.isAttachedToWindow) {
                    Logger2.debug("DialpadShowMeTheKeypadButtonViewManager", "initializeRunnable skipped : view is detached")

                    return
                }

                Logger2.debug("DialpadShowMeTheKeypadButtonViewManager", "DialpadShowMeTheKeypadButtonViewManager")

                holder.container = holder.view!!.findViewById(R.id.show_me_the_keypad_button_container)

                // With a non-null root, inflate attaches the layout to container and returns
                // container itself, so showMeTheKeypadButtonView then refers to the container cast
                // to FrameLayout.
                holder.showMeTheKeypadButtonView = holder.inflater.inflate(
                    R.layout.dialpad_show_me_the_keypad_button,
                    holder.container,
                ) as FrameLayout

                holder.showMeTheKeypadButtonView!!.bringToFront()

                // It starts hidden, and bringToFront has already moved it to the top of its
                // parent's draw order.
                holder.showMeTheKeypadButtonView!!.visibility = View.GONE

                // The background is looked up inside container, which now holds the inflated
                // layout.
                holder.background = holder.container!!.findViewById(R.id.show_me_the_keypad_button_background)

                holder.background!!.setOnClickListener(holder.clickListener)
            }

            5 -> {
                val watcher = payload as ProgressWatcher

                // The flag is cleared before the checks below, so it stays cleared even if they
                // throw.
                watcher.isHoverPending = false

                val event = watcher.pendingHoverEvent!!

                // Only a hover-exit event may be pending here, and any other action stops the task
                // with an exception before handleHoverExit runs.
                if (event.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }

                watcher.handleHoverExit(event)
            }

            6 -> {
                val helper = payload as AccessibilityHelper

                // Each phase gets its own trace section, and the finally blocks end it even if the
                // phase throws, so begin and end calls stay paired.
                Trace.beginSection("measureAndLayout")

                try {
                    helper.layoutDelegate.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }

                Trace.beginSection("checkForSemanticsChanges")

                try {
                    helper.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }

                // The flag is reset only after both phases return, so if either one throws it
                // stays true.
                helper.isSemanticsPending = false
            }

            else -> {
                val chipCloseButton = payload as SeslChipGroup

                val holder = chipCloseButton.y as ChipGroupCallback

                val chip = holder.expandableView

                val context = holder.context

                val expandable = chip.container

                // The ChipRunnable is queued on the container and runs after this task returns.
                expandable.post(ChipRunnable(chip, 1))

                // Collapse the container once the last chip is gone
                if (chip.chipGroup.childCount == 0) {
                    expandable.c.visibility = View.GONE

                    // The animation runs from 1 to 0 over the chip default duration with the chip
                    // default interpolator.
                    val animator = ValueAnimator.ofFloat(1f, 0f)

                    animator.duration = context.resources.getInteger(R.integer.sesl_chip_default_anim_duration).toLong()

                    animator.interpolator = AnimationUtils.loadInterpolator(
                        context,
                        R.interpolator.sesl_chip_default_interpolator,
                    )

                    animator.addListener(ChipAnimatorListener(chip, 1))

                    // The height is read before start, so the update listener gets the container's
                    // height at the moment the collapse begins.
                    val startHeight = expandable.getHeight()

                    animator.addUpdateListener(
                        ChipHeightUpdateListener(chip, startHeight.toFloat(), 0)
                    )

                    animator.start()
                }
            }
        }
    }
}
