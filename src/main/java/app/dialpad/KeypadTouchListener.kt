/*
 * Handles touches on one cover screen dialpad key. A press plays feedback, animates the key,
 * centers the ripple and, for digit, star and pound keys, subscribes to tone work for the matching
 * DTMF tone on the io scheduler. Releasing a pressed key reports the click through the shared
 * SearchState callback, unless the expanded flag was set during the press.
 */
package app.dialpad
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import com.samsung.android.dialer.R

import callhistory.FunctionConsumer
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.calendar.AnimationCurves
import app.calllog9.DialpadUtils
import app.Logger2
import app.contacts.list.DataLoadCallable
import app.dispatch.Schedulers as AppSchedulers
import app.util4.ModelNameUtils
import selectall.ui.ViewAlphaAnimatorListener
import java.util.concurrent.TimeUnit

class KeypadTouchListener(
    val owner: SearchState,
    val digitView: TextView,
    val pressColor: Int,
    val keyResId: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val dialpadState = owner
        val motion = event.action
        val callback = dialpadState.callback

        // Clearing expanded here lets the up branch tell whether anything set it during the press,
        // and a true value suppresses the click.
        if (motion == MotionEvent.ACTION_DOWN) {
            callback.playKeyFeedback(42)
            dialpadState.expanded = false
            v.isPressed = true

            val pressAnimator = ValueAnimator.ofFloat(0.75f, 1.0f).apply {
                interpolator = AnimationCurves.emphasizedCurve
                addUpdateListener(ViewAlphaAnimatorListener(v, 2))
            }
            pressAnimator.start()
            DialpadUtils.setRippleHotspotCentered(v, digitView, pressColor, pressColor)

            val toneGenerator = callback.dialToneGenerator

            // Ids without a tone map to the sentinel "NULL", which the check below skips so that
            // no tone work starts.
            val toneName = when (keyResId) {
                R.id.zero_b32 -> "TONE_DTMF_0"
                R.id.one_b32 -> "TONE_DTMF_1"
                R.id.two_b32 -> "TONE_DTMF_2"
                R.id.three_b32 -> "TONE_DTMF_3"
                R.id.four_b32 -> "TONE_DTMF_4"
                R.id.five_b32 -> "TONE_DTMF_5"
                R.id.six_b32 -> "TONE_DTMF_6"
                R.id.seven_b32 -> "TONE_DTMF_7"
                R.id.eight_b32 -> "TONE_DTMF_8"
                R.id.nine_b32 -> "TONE_DTMF_9"
                R.id.pound_b32 -> "TONE_DTMF_P"
                R.id.star_b32 -> "TONE_DTMF_S"
                else -> "NULL"
            }
            if (!toneName.equals("NULL", ignoreCase = true)) {
                val tone = ModelNameUtils.parseDialpadTone(toneName)
                val callable = DataLoadCallable(tone, 3, toneGenerator.toneModel)
                // The source errors if no result arrives within 2 seconds, and that error reaches
                // the second callback, which logs it as a load error.
                val source = rxsource.DeferredSource(callable, 2)
                    .timeout(2L, TimeUnit.SECONDS)
                    .subscribeOn(AppSchedulers.io())
                // Success is logged by callback kind 0, failure by kind 1
                val observer = ConsumerSingleObserver(
                    FunctionConsumer(29, ToneCompletionCallback(toneGenerator, 0)),
                    CallbackAdapter(0, ToneCompletionCallback(toneGenerator, 1))
                )
                source.subscribe(observer)
                // Registering the observer with the generator's composite disposable lets the
                // generator dispose pending tone work.
                toneGenerator.compositeDisposable.add(observer)
            }
        } else if (event.action == MotionEvent.ACTION_UP && v.isPressed) {
            Logger2.info("CoverScreenDialpadKeypadViewManager", "viewId : ${event.action} ${dialpadState.expanded}")
            if (!dialpadState.expanded) {
                callback.onKeyClicked(v.id)
                dialpadState.expanded = false
            }
            // Clearing the pressed state stops a later up without a new down from clicking again,
            // since the up branch requires isPressed.
            v.isPressed = false
            v.cancelLongPress()
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
