/*
 * Runs one deferred UI or loading task chosen by `taskId`, casting `target` to the type that task
 * expects. The largest case advances spring-driven scroll helpers frame by frame and reposts
 * itself to the Choreographer while any remain. Other cases load emoji font metadata and report
 * the result under a lock, paint a name in a solid colour or a gradient, refresh popup dialogs,
 * notify transition listeners, or sync search state flags. Any id not listed falls to the last
 * branch, which restores a fragment's saved state.
 */
package app.accessibility

import androidx.fragment.app.Fragment
import app.accessibility2.SearchController
import android.animation.ValueAnimator
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import com.samsung.android.dialtacts.common.contactslist.view.selection.SelectionWindow2 as SelectionWindow
import com.samsung.android.dialtacts.common.profilecard.widget.NameView
import app.dialer.ui.DialtactsDialogManager
import app.dialog2.CmcPopupDialog
import motion.RectTransition
import accounttype.model.AccountTypeModel
import app.accessibility2.SearchBoxController
import app.anim.ScrollHelper
import app.anim.FrameAnimator
import app.anim.FrameTask
import app.anim.FrameDurationListener
import app.emoji.FontRequestLoader
import app.calllog.util.AppUtils
import androidx.emoji2.text.MetadataRepo
import app.arrays.ArrayUtils
import app.coroutine2.Cancellable
import app.support.SupportUtils
import androidx.core.provider.FontsContractCompat
import app.Logger2
import app.callhistory.history.GalsaLioFragment

// These kinds of TaskRunnable are constructed by nothing here; this file stays out of the build.
internal class TaskRunnableLegacyKinds(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            19 -> {
                val frag = target as GalsaLioFragment
                // The action mode is shown only when the fragment is visible and none is open yet,
                // so a repeated run does not open a second one.
                if (frag.isVisible && frag.actionMode == null) {
                    frag.showActionMode()
                }
            }

            1 -> {
                val c = target as SearchBoxController
                c.setActive(true)
            }
            9 -> {
                val mgr = target as DialtactsDialogManager
                val activeDialogs = mgr.fragmentManager.fragments
                val sim = mutableListOf<Any>()
                activeDialogs.forEach { if (it is CmcPopupDialog) sim.add(it) }
                // The current dialog is included only when non-null; every collected entry is
                // later cast to CmcPopupDialog. The current-dialog state is cleared before the
                // refreshes.
                val merged = (SupportUtils.listOfNullable(mgr.currentDialog) + sim).toList()
                if (!merged.isEmpty()) {
                    mgr.currentDialog = null
                    mgr.showing = false
                    merged.forEach { (it as CmcPopupDialog).refresh() }
                }
            }
            12 -> {
                // Advances each running spring animation by one frame and reschedules while any remain.
                val fa = target as FrameAnimator
                (fa.owner.animator as FrameAnimator).let { anim ->
                    val now = SystemClock.uptimeMillis()
                    // The helper list may hold null slots; these are skipped here and removed
                    // after the loop only when `pendingRemoval` is set.
                    val ended = anim.helpers
                    val ts = SystemClock.uptimeMillis()
                    var i = 0
                    while (i < ended.size) {
                        val h = ended[i] as ScrollHelper?
                        if (h != null) {
                            val limit = anim.endTimes[h] as Long?
                            if (limit != null) {
                                // A helper whose end time is still at or after this frame's clock
                                // is skipped. Once that time has passed, the entry is removed and
                                // the helper is stepped again.
                                if (limit >= ts) {
                                    i++
                                    continue
                                }
                                anim.endTimes.remove(h)
                            }
                            val previous = h.lastTime
                            val started = previous != 0L
                            var settled = false
                            // A `lastTime` of 0 marks a helper's first frame. Its time is recorded
                            // and its current position is pushed without stepping, so the first
                            // real step measures a true interval.
                            if (started) {
                                h.lastTime = now
                                val cfg = ScrollHelper.config()
                                // A time scale of 0 gives the largest possible step, which pushes
                                // the spring toward its end in one frame. Otherwise elapsed time
                                // is divided by the scale, so 16 ms at scale 0.5 becomes a 32 ms
                                // step.
                                val dt = if (cfg.timeScale == 0f) Integer.MAX_VALUE.toLong()
                                    else ((now - previous) / cfg.timeScale).toLong()
                                val sprite = h.spring
                                // A restart applies any pending target, jumps straight to the
                                // target with zero velocity and counts as settled.
                                if (h.restart) {
                                    // Float.MAX_VALUE marks "no pending target" throughout this
                                    // loop.
                                    if (h.pendingTarget != Float.MAX_VALUE) {
                                        sprite.target = h.pendingTarget.toDouble()
                                        h.pendingTarget = Float.MAX_VALUE
                                    }
                                    h.position = sprite.target.toFloat()
                                    h.velocity = 0f
                                    h.restart = false
                                    settled = true
                                } else {
                                    if (h.pendingTarget != Float.MAX_VALUE) {
                                        // A target change mid-frame is split across the frame. A
                                        // 16 ms step runs 8 ms toward the old target, then
                                        // switches target, then runs 8 ms more from the
                                        // intermediate state.
                                        val halfDt = dt / 2L
                                        val mid = sprite.step(h.position.toDouble(), h.velocity, halfDt)
                                        sprite.target = h.pendingTarget.toDouble()
                                        h.pendingTarget = Float.MAX_VALUE
                                        val fin = sprite.step(mid.position.toDouble(), mid.velocity, halfDt)
                                        h.position = fin.position
                                        h.velocity = fin.velocity
                                    } else {
                                        val fin = sprite.step(h.position.toDouble(), h.velocity, dt)
                                        h.position = fin.position
                                        h.velocity = fin.velocity
                                    }
                                    h.position = minOf(maxOf(h.position, h.minValue), h.maxValue)
                                    // Both velocity and remaining distance must be under the
                                    // spring's thresholds; the helper is then snapped exactly onto
                                    // the target.
                                    settled = Math.abs(h.velocity) < sprite.velocityThreshold &&
                                        Math.abs(h.position - sprite.target.toFloat()) < sprite.distanceThreshold
                                    if (settled) {
                                        h.position = sprite.target.toFloat()
                                        h.velocity = 0f
                                    }
                                }
                                // Clamped again because snapping to the target can place the
                                // position outside the min/max range.
                                h.position = maxOf(minOf(h.position, h.maxValue), h.minValue)
                                h.updateValue(h.position)
                                if (settled) {
                                    h.setRunning(false)
                                }
                            } else {
                                h.lastTime = now
                                h.updateValue(h.position)
                            }
                        }
                        i++
                    }
                    if (anim.pendingRemoval) {
                        // Nulls are removed back to front so removals do not shift indices still
                        // to be visited.
                        var k = ended.size - 1
                        while (k >= 0) {
                            if (ended[k] == null) ended.removeAt(k)
                            k--
                        }
                        // With no helpers left, the duration-scale listener is unregistered and
                        // its holder slot is cleared.
                        if (ended.isEmpty()) {
                            val holder = anim.holder
                            ValueAnimator.unregisterDurationScaleChangeListener(holder.primary as FrameDurationListener)
                            holder.primary = null
                        }
                        anim.pendingRemoval = false
                    }
                    // A further frame is posted only while helpers remain, which ends the
                    // animation loop once all are removed.
                    if (ended.size > 0) {
                        (anim.choreographer.choreographer as Choreographer).postFrameCallback(FrameTask(0, anim.task))
                    }
                }
            }
            14 -> {
                val loader = target as FontRequestLoader
                // With no listener registered, the fetch is not started at all.
                synchronized(loader.lock) {
                    if (loader.listener == null) return
                }
                try {
                    val info = loader.fetchFonts()
                    val res = info.resultCode
                    if (res == 2) {
                        synchronized(loader.lock) {}
                    }
                    // Any non-zero result is thrown and then reported through the catch branch, so
                    // failures reach `onFailed` like any other error.
                    if (res != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($res)")
                    }
                    // The finally blocks close each trace section even when building the typeface
                    // or the repo throws.
                    val meta = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val tf = FontsContractCompat.buildTypeface(loader.context, null, arrayOf(info))
                        val buf = AppUtils.mapUriToBuffer(loader.context, info.uri)
                        if (buf == null || tf == null) throw RuntimeException("Unable to open file.")
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepo.create(tf, buf)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The listener is read under the lock because it can change between the fetch
                    // and the report; `finish()` runs on both the success and the failure path.
                    synchronized(loader.lock) { loader.listener?.onLoaded(meta) }
                    loader.finish()
                } catch (ex: Throwable) {
                    synchronized(loader.lock) { loader.listener?.onFailed(ex) }
                    loader.finish()
                }
            }
            15 -> {
                val tv = target as NameView
                val colors = tv.nameColors
                // An empty colour array leaves the paint untouched.
                if (!colors.isEmpty()) {
                    if (colors.size == 1) {
                        tv.paint.shader = null
                        tv.setTextColor(ArrayUtils.first(tv.nameColors))
                    } else {
                        // -1 is opaque white as an ARGB int; the gradient shader then supplies the
                        // visible colours.
                        tv.setTextColor(-1)
                        val len = tv.measuredWidth
                        // The gradient runs from the origin for `measuredWidth` pixels along the
                        // angle. Sine gives the x end and cosine the y end, so 90° over a 200 px
                        // width ends near (200, 0), a horizontal sweep, and 0° ends at (0, 200).
                        val sx = (Math.sin(tv.gradientAngle * Math.PI / 180.0) * len).toInt()
                        val ey = (Math.cos(tv.gradientAngle * Math.PI / 180.0) * len).toInt()
                        tv.paint.setShader(
                            LinearGradient(0f, 0f, sx.toFloat(), ey.toFloat(), tv.nameColors, null, Shader.TileMode.CLAMP)
                        )
                    }
                }
            }
            18 -> {
                val trans = target as RectTransition
                for (l in trans.listeners) {
                    l.invoke(trans.rect)
                }
                // Cleared only after every listener has received the rect.
                trans.pending = false
            }
            21 -> {
                val window = target as SelectionWindow
                SelectionWindow.DEFAULT_INDEX
                val ec = window.getChipGroupContainer()
                if (!ec.o) ec.b()
            }
            22 -> {
                // A null target is ignored.
                val task = target as Cancellable?
                task?.cancel(null)
            }
            24 -> {
                val model = target as AccountTypeModel
                Logger2.info("AccountTypeModel", "load account complete event")
                model.subscriptions.emit(true)
            }
            2 -> {
                val c = target as SearchController
                val showing = c.searchPopup.isPopupShowing
                // Both flags follow whether the search popup is showing at the moment this runs.
                c.isActive = showing
                c.popupVisible = showing
            }
            else -> {
                val expandable = target as Fragment
                // The saved state is cleared after restoring so a later run does not apply it
                // again.
                expandable.iconResource.presenter.restoreInstanceState(expandable.savedState)
                expandable.savedState = null
            }
        }
    }
}
