/*
 * Reacts to a view being attached to or detached from its window, choosing the work by `kind` and
 * casting `host` to the matching type. Most kinds pair registration on attach with removal on
 * detach, so accessibility and touch-exploration listeners live only while the view is attached.
 * Some kinds remove this listener from the view as part of their work and so act once. Detach
 * kinds not listed remove the listener and report detachment to a callback. Kind 9 disposes a
 * composition unless an ancestor is tagged as a pooling container.
 */
package app.accessibility2

import app.calllog8.ParentFilter
import app.parcel4.AccessibilityHelper
import app.compose.ui.ContainerView
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.behavior.HideViewOnScrollBehavior
import com.samsung.android.dialer.R
import s.c0_2
import sequences.SequenceUtils
import androidx.core.view.ViewCompat
import android.view.View
import android.util.Log
import jobs.Callback
import render.ClickHandler

// These kinds of AttachStateListener are constructed by nothing here; this file stays out of the build.
internal class AttachStateListenerLegacyKinds(val kind: Int, val host: Any?) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                val jsonMapper = host as JsonMapper
                val accessibilityManager = jsonMapper.accessibilityManager
                val touchListener = jsonMapper.touchListener
                // The listener is added only when both objects exist and the host is attached,
                // matching the removal on detach.
                if (touchListener != null &&
                    accessibilityManager != null &&
                    jsonMapper.isAttachedToWindow
                ) {
                    accessibilityManager.addTouchExplorationStateChangeListener(touchListener)
                }
            }
            2 -> {
                val hostView = host as View
                // This listener removes itself first, so the inset request happens on the first
                // attach only.
                hostView.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(hostView)
            }
            7 -> {
                Log.i("VibeRenderEffectBase", "onViewAttachedToWindow view:" + view.hashCode())
                val clickHandler = host as ClickHandler
                clickHandler.handle(view, "attach")
            }
            8 -> {
                val accessibilityHelper = host as AccessibilityHelper
                val accessibilityManager = accessibilityHelper.manager

                // Both listeners are added on attach; kind 8's detach branch removes the same
                // pair.
                accessibilityManager.addAccessibilityStateChangeListener(accessibilityHelper.stateListener)
                accessibilityManager.addTouchExplorationStateChangeListener(accessibilityHelper.touchListener)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val jsonMapper = host as JsonMapper
                val touchListener = jsonMapper.touchListener
                if (touchListener != null) {
                    jsonMapper.accessibilityManager?.removeTouchExplorationStateChangeListener(touchListener)
                }
            }
            4 -> {
                val behavior = host as HideBottomViewOnScrollBehavior
                val listener = behavior.r

                // Nothing is removed or cleared unless both values are non-null.
                if (listener != null) {
                    val manager = behavior.q
                    if (manager != null) {
                        manager.removeTouchExplorationStateChangeListener(listener)
                        behavior.r = null
                    }
                }
            }
            5 -> {
                val behavior = host as HideViewOnScrollBehavior
                val listener = behavior.c
                if (listener != null) {
                    val manager = behavior.b
                    if (manager != null) {
                        manager.removeTouchExplorationStateChangeListener(listener)
                        behavior.c = null
                    }
                }
            }
            6 -> {
                val popup = host as c0_2
                val observer = popup.E
                if (observer != null) {
                    if (!observer.isAlive) {
                        popup.E = view.viewTreeObserver
                    }
                    popup.E.removeGlobalOnLayoutListener(popup.y)
                }
                // This listener is removed even when there was no observer.
                view.removeOnAttachStateChangeListener(this)
            }
            8 -> {
                val accessibilityHelper = host as AccessibilityHelper
                val hostView = accessibilityHelper.hostView
                // A pending runnable is cancelled first so it cannot run after the view has left
                // the window.
                hostView.removeCallbacks(accessibilityHelper.pendingRunnable)
                val accessibilityManager = accessibilityHelper.manager
                accessibilityManager.removeAccessibilityStateChangeListener(accessibilityHelper.stateListener)
                accessibilityManager.removeTouchExplorationStateChangeListener(accessibilityHelper.touchListener)
            }
            9 -> {
                val containerView = host as ContainerView
                // The ancestor chain is built from the container's parent; non-view elements are
                // skipped.
                val parents = SequenceUtils.generate(ParentFilter.INSTANCE, containerView.parent)

                var poolingParent: View? = null

                // Keeps the composition alive while an ancestor is tagged as a pooling container.
                for (element in parents) {
                    val view = element as? View ?: continue
                    // A missing or non-Boolean tag counts as false.
                    val value = view.getTag(R.id.is_pooling_container_tag) as? Boolean ?: false
                    if (value) {
                        poolingParent = view
                        break
                    }
                }

                // With no pooling ancestor, the composition is disposed and cleared, and a layout
                // is requested. A tagged ancestor keeps the composition for reuse.
                if (poolingParent == null) {
                    containerView.composition?.dispose()
                    containerView.composition = null
                    containerView.requestLayout()
                }
            }
            7 -> {
                Log.i("VibeRenderEffectBase", "onViewDetachedFromWindow view:" + view.hashCode())
            }
            else -> {
                // Every other detach kind removes this listener before the callback runs, so each
                // detaches only once.
                view.removeOnAttachStateChangeListener(this)
                (host as Callback).onDetached(null)
            }
        }
    }
}
