package app.tip.popup

import android.view.View
import app.Logger2
import com.samsung.android.widget.SemTipPopup
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A tip balloon shown over the dialpad (the vendor SemTipPopup), with whether it is on screen now.
 * [showing] follows the balloon's own state changes, so a tip the user closed reads false.
 */
class TipPopup(anchor: View, message: CharSequence) : SemTipPopup.OnStateChangeListener {
    private val popup = SemTipPopup(anchor)

    /** True while the balloon is on screen. */
    val showing = MutableStateFlow(false)

    init {
        popup.setMessage(message)
        popup.setOnStateChangeListener(this)
    }

    override fun onStateChanged(state: Int) {
        showing.value = state != SemTipPopup.STATE_DISMISSED
    }

    /**
     * Closes the balloon. [reason] is the caller's feedback code, logged only (42: a long press on the
     * dialpad's delete frame); [animate] is passed on to the balloon.
     */
    fun dismiss(reason: Int, animate: Boolean) {
        Logger2.info("TipPopup", "dismiss : $reason")
        popup.dismiss(animate)
        showing.value = false
    }
}
