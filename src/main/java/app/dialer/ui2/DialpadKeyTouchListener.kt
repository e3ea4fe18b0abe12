/*
 * Handles touches on each dialpad key. On ACTION_DOWN it notifies the search results, clears
 * hasSearchStarted, presses the view and runs a 0.75-to-1.0 animation through
 * ViewAnimationUpdater. It then places the ripple hotspot and plays the key's DTMF tone off the
 * main thread. On ACTION_UP over a pressed view it reports the key release unless hasSearchStarted
 * was set in between, then unpresses the view. It always returns false, so the view's own click
 * and long-click handling still run.
 */
package app.dialer.ui2

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.Logger2
import app.calllog.animation.ViewAnimationUpdater
import app.contacts.list.DataLoadCallable as ToneCallable
import app.dialpad.ToneCompletionCallback as ToneResultCallback
import callhistory.FunctionConsumer as ToneConsumer
import app.ui2.AnimationCurves
import app.calllog9.DialpadUtils
import app.dispatch.Schedulers
import app.util4.ModelNameUtils
import com.samsung.android.dialer.R
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

internal class DialpadKeyTouchListener(
    private val keypadManager: SearchUiState,
    private val primaryLabel: TextView,
    private val secondaryLabel: TextView?,
    private val targetWidth: Int,
    private val keyId: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            keypadManager.searchResults.onScrolled(42)
            // Cleared at each press; if something sets it before release, the release is not
            // reported.
            keypadManager.hasSearchStarted = false
            v.isPressed = true
            ValueAnimator.ofFloat(0.75F, 1.0F).apply {
                interpolator = AnimationCurves.standardBezier
                addUpdateListener(ViewAnimationUpdater(v, 8))
                start()
            }
            // The secondary label must be non-null; a touch with a null label throws.
            if (secondaryLabel!!.visibility == View.GONE) {
                DialpadUtils.setRippleHotspotCentered(v, primaryLabel, targetWidth, targetWidth)
            } else {
                DialpadUtils.setRippleHotspot(v, targetWidth, targetWidth)
            }
            val toneGenerator = keypadManager.searchResults.dialToneGenerator
            // Each key id maps to a tone name parsed by ModelNameUtils, e.g. key 5 gives
            // "TONE_DTMF_5"; any other id gives "NULL" and no tone plays.
            val keyIdentifier = when (keyId) {
                R.id.dialpad_key_1_layout -> "TONE_DTMF_1"
                R.id.dialpad_key_2_layout -> "TONE_DTMF_2"
                R.id.dialpad_key_3_layout -> "TONE_DTMF_3"
                R.id.dialpad_key_4_layout -> "TONE_DTMF_4"
                R.id.dialpad_key_5_layout -> "TONE_DTMF_5"
                R.id.dialpad_key_6_layout -> "TONE_DTMF_6"
                R.id.dialpad_key_7_layout -> "TONE_DTMF_7"
                R.id.dialpad_key_8_layout -> "TONE_DTMF_8"
                R.id.dialpad_key_9_layout -> "TONE_DTMF_9"
                R.id.dialpad_key_0_layout -> "TONE_DTMF_0"
                R.id.dialpad_key_pound_layout -> "TONE_DTMF_P"
                R.id.dialpad_key_star_layout -> "TONE_DTMF_S"
                else -> "NULL"
            }
            if (!keyIdentifier.equals("NULL", ignoreCase = true)) {
                val toneModel = toneGenerator.toneModel
                val tone = ModelNameUtils.parseDialpadTone(keyIdentifier)
                // Plays the tone with a two second timeout on the io scheduler
                val toneTask = Single.fromCallable(ToneCallable(tone, 3, toneModel) as java.util.concurrent.Callable<Any>)
                    .timeout(2L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                // A successful result goes to callback kind 0 and an error, including the
                // two-second timeout, goes to kind 1.
                val observer = ConsumerSingleObserver(
                    ToneConsumer(0, ToneResultCallback(toneGenerator, 0)),
                    ToneConsumer(1, ToneResultCallback(toneGenerator, 1))
                )
                toneTask.subscribe(observer)
                // The observer joins the tone generator's disposables, so disposing them cancels a
                // tone still pending.
                toneGenerator.disposables.add(observer)
                return false
            }
        } else if (event.action == MotionEvent.ACTION_UP && v.isPressed) {
            Logger2.log("CoverScreenDialpadKeypadViewManager", "viewId : " + event.action + " " + keypadManager.hasSearchStarted)
            if (!keypadManager.hasSearchStarted) {
                keypadManager.searchResults.onKeyReleased(v.id)
                keypadManager.hasSearchStarted = false
            }
            v.isPressed = false
            // Cancels the long press that the down may have scheduled, so it cannot fire after the
            // finger lifts.
            v.cancelLongPress()
        }
        return false
    }
}
