/*
 * Packs one small task into a Runnable. The int mode in a picks the branch of run, b carries an
 * int for that branch, and c and d carry the two objects the branch casts and acts on. The three
 * constructors store the same four fields and differ only in argument order. Each branch casts c
 * and d to the types it expects, so a mode paired with objects of other types throws
 * ClassCastException when run.
 */
package androidx.work.multiprocess

import android.content.Intent
import android.content.IntentSender
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.math.MathUtils
import com.samsung.android.dialer.callhistory.history.view.AiEffectLayout
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import contactdetail.PersonIconGlowHelper
import guidinglight.GuidingLightEffect as CallLogPickerViewManager
import guidinglight.EffectTask
import guidinglight.GameLauncherPresenter
import guidinglight.LightEasing
import guidinglight.LightMovement
import app.contacts.list.ChnIndexScrollController
import app.contacts.list.IndexScrollController
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.RecyclerView
import app.storage.StoragePopupAdapter
import storage2.StorageListItem

class b_2 : Runnable {
    /**
     * Branch selector for run: 1 to 6 and 9 have their own cases, and every other value reaches
     * the final list-scrolling case.
     */
    @JvmField
    val a: Int

    /**
     * Int argument whose meaning depends on a: the request code for 1 and 2, the expected
     * animation state for 3, a height in pixels for 4 and 5, a level for 6, and an adapter
     * position for 9 and the rest.
     */
    @JvmField
    val b: Int

    @JvmField
    val c: Any?

    @JvmField
    val d: Any?

    constructor(position: Int, target: Any?, extra: Any?, mode: Int) {
        a = mode
        b = position
        c = target
        d = extra
    }

    /**
     * Executes the action selected by [a].
     *
     * The executed operation is determined by [a]; fields [b], [c], and [d] are passed to the corresponding implementation.
     */
    override fun run() {
        val position = b
        when (a) {
            1 -> {
                // A synchronous result (the contract answered without launching) is delivered to
                // the callback registered for request code b; without one it is kept as pending
                // (the registry does both).
                val registry = c as androidx.activity.result.ActivityResultRegistry
                val result = (d as androidx.activity.result.contract.ActivityResultContract.SynchronousResult<*>).value
                registry.dispatchResult(position, result)
            }
            2 -> {
                // Reports the failed IntentSender launch for request b as a cancelled result (code
                // 0), with the SendIntentException attached under the contract's extra so the
                // caller can read it.
                val registry = c as androidx.activity.result.ActivityResultRegistry
                val exception = d as IntentSender.SendIntentException
                registry.dispatchResult(position, 0, Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception))
            }
            3 -> {
                val helper = c as PersonIconGlowHelper
                val view = d as View
                // Acts only if the helper's state still equals the value captured when the task
                // was built, so a task that runs after a state change does nothing.
                if (position == helper.animationState) {
                    helper.cancelAnimators()
                    PersonIconGlowHelper.resetGlowViews(view)
                }
            }
            4 -> {
                val scroll = c as ChnIndexScrollController
                val layoutParams = d as ViewGroup.LayoutParams
                val h = position
                // Writing the height alone does not relayout the view; setLayoutParams reapplies
                // the params and requests layout, and invalidate redraws it. The !! throws if
                // indexScrollView is null.
                layoutParams.height = h
                scroll.indexScrollView!!.setLayoutParams(layoutParams)
                scroll.indexScrollView!!.invalidate()
            }
            5 -> {
                val scroll = c as IndexScrollController
                val layoutParams = d as ViewGroup.LayoutParams
                val h = position
                layoutParams.height = h
                scroll.indexScrollView!!.setLayoutParams(layoutParams)
                scroll.indexScrollView!!.invalidate()
            }
            6 -> {
                val holder = c as Ref.ObjectRef<*>
                val layout = d as AiEffectLayout
                val velocity = position
                val pip = AiEffectLayout.Companion
                // holder.element must already hold the effect manager when this runs; a null or a
                // value of another type fails the cast.
                val manager = holder.element as CallLogPickerViewManager
                manager.applyLevel(velocity)
                val controller = manager.rendererRef
                val lighting = manager.touchHandler
                // The listener is removed only if touch was enabled, but the flag is set to false
                // in both cases.
                if (lighting.touchEnabled == true) lighting.view.setOnTouchListener(null)
                lighting.touchEnabled = false
                val motion = LightMovement.NONE
                Log.i("GuidingLightEffect", "setLightMovement: " + motion + ", isRunning: " + manager.isRunning)
                val binding = manager.options
                binding.lightMovement = motion
                manager.movement.stop()
                (controller.current() as GameLauncherPresenter?)?.setMovementEnabled(false)
                Log.i("GuidingLightEffect", "Light movement disabled - runtime setLightMovement is deprecated")
                if (!layout.outlineEnabled) {
                    Log.w("GuidingLightEffect", "setOutlineThickness: 0.0")
                    val presenter = controller.current() as GameLauncherPresenter?
                    if (presenter != null) {
                        // clamp(value, min, max) raises 0.0 to the lower bound, so a thickness of
                        // 2.0 is posted to the renderer.
                        val thickness = MathUtils.clamp(0.0f, 2.0f, 80.0f)
                        presenter.runOnRenderer(EffectTask(presenter, thickness, 14))
                    }
                    val aurora = controller.current() as GameLauncherPresenter?
                    if (aurora != null) {
                        aurora.setAlphaEnabled(false)
                        aurora.taskQueue.post(EffectTask(aurora, 0.0f, 5))
                    }
                }
                val easing = LightEasing.NONE
                // The easing is applied later through view.post, on the view's thread after its
                // pending work; if the view reference has been cleared, nothing is posted.
                manager.viewRef.get()?.let { view -> view.post { manager.setLightEasing(easing) } }
            }
            // Kind 7 (the dialpad5 input field's caret) is constructed by nothing here: moved to b_2UnpostedKinds.kt.
            9 -> {
                // A picker list adapter: its observable (b) told that item b changed with payload d.
                val pickerAdapter = c as androidx.recyclerview.widget.RecyclerView.Adapter<*>
                // A null d makes the adapter rebind the whole item instead of applying a partial
                // payload.
                pickerAdapter.notifyItemChanged(position, d)
            }
            else -> {
                val recycler = c as View
                val contactList = d as ContactRecyclerView
                // A hidden view causes no scroll, and neither does an item at position b that is
                // not currently laid out.
                if (recycler.getVisibility() == View.VISIBLE) {
                    val layoutManager = contactList.getLayoutManager()
                    val focusedView = layoutManager?.findViewByPosition(position)
                    if (focusedView != null) {
                        // Scroll the list so the item is not covered by the view.
                        val listLocation = IntArray(2)
                        val targetLocation = IntArray(2)
                        contactList.getLocationOnScreen(listLocation)
                        recycler.getLocationOnScreen(targetLocation)
                        // This is the offset of the view's top from the list's top. For example, a
                        // list at screen y 100 and a view at y 700 give 600, and an item bottom of
                        // 650 then scrolls the list by 50.
                        val relativeY = targetLocation[1] - listLocation[1]
                        if (focusedView.bottom > relativeY) {
                            contactList.smoothScrollBy(0, focusedView.bottom - relativeY)
                        }
                    }
                }
            }
        }
    }

    constructor(target: Any?, position: Int, extra: Any?, mode: Int) {
        a = mode
        c = target
        b = position
        d = extra
    }

    constructor(target: Any?, extra: Any?, position: Int, mode: Int) {
        a = mode
        c = target
        d = extra
        b = position
    }
}
