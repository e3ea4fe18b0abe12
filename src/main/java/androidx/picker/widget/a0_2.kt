/*
 * Routes touch events from several dialer and contact-list views to one of five handlers, chosen
 * by the kind code [a]. Each handler casts [b] to the object it works on, then reads or sets that
 * object's state. Every handler returns false, so the touched view still receives the event for
 * its own pressed-state and click handling. The dialpad handlers reach the keypad-vibration
 * setting and the haptic source through the presenter's model set, using the private extension
 * properties at the end of the file. Kinds 0, 2 and 7, and any unknown code, throw
 * IllegalArgumentException.
 */
package androidx.picker.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import indexscroll.ContactListIndexScroll
import app.haptic.HapticDataSource as VibrationDataSource
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import app.device2.DeviceCapabilityModel
import dialpad4.DialpadButtonViewManager
import app.dialpad5.DialpadFragment
import dialpad4.DialpadKeypadViewManager
import navigationrail.NavigationRailManager
import app.dialer.presenter.DialpadPresenter

// Shared touch listener; [a] selects which handler runs against [b].
class a0_2(
    @JvmField val a: Int,
    @JvmField val b: Any
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (a) {
            // Kinds 0, 2 and the forwarding kind (else) are constructed by nothing here; their handlers are in a0_2LegacyKinds.kt.
            0 -> throw IllegalArgumentException("a0_2 kind " + a)
            1 -> handleCancelHideAnimation(view, event)
            2 -> throw IllegalArgumentException("a0_2 kind " + a)
            3 -> handleNavigationClick(view, event)
            4 -> handleCursorVisibility(view, event)
            5 -> handleDialpadInput(view, event)
            6 -> handleDialpadTouch(view, event)
            7 -> throw IllegalArgumentException("a0_2 kind " + a) // kind 7 (built only by dialpad4's copy) is in a0_2LegacyKinds.kt
            else -> throw IllegalArgumentException("a0_2 kind " + a)
        }
    }

    /**
     * Kind 1 acts only on ACTION_DOWN, and only if the index scroll view still has an unfinished
     * animation. The animation's listener is removed before clearAnimation, so the listener's end
     * callback cannot act on the cleared animation. The view is then forced to VISIBLE. Every
     * other action does nothing here.
     */
    private fun handleCancelHideAnimation(view: View, event: MotionEvent): Boolean {
        val indexScrollController = b as ContactListIndexScroll
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val animation = indexScrollController.indexScrollView.animation
            if (animation != null && !animation.hasEnded()) {
                Logger2.logDebug("ContactListIndexScroll", "cancelHideAnimation")
                animation.setAnimationListener(null)
                indexScrollController.indexScrollView.clearAnimation()
                indexScrollController.indexScrollView.visibility = View.VISIBLE
            }
        }
        return false
    }

    private fun handleNavigationClick(view: View, event: MotionEvent): Boolean {
        val navManager = b as NavigationRailManager
        // Kind 3: every action except ACTION_CANCEL sets the pending log event to "b", including
        // DOWN, MOVE and UP. A cancelled gesture clears it to null.
        navManager.pendingLogEvent = if (event.actionMasked == MotionEvent.ACTION_CANCEL) null else "b"
        return false
    }

    private fun handleCursorVisibility(view: View, event: MotionEvent): Boolean {
        val editText = b as EditText
        // Kind 4: on the first touch the cursor is shown and the hint is emptied. Later actions
        // leave both as they are.
        if (event.action == MotionEvent.ACTION_DOWN) {
            editText.isCursorVisible = true
            editText.hint = ""
        }
        return false
    }

    private fun handleDialpadInput(view: View, event: MotionEvent): Boolean {
        val fragment = b as DialpadButtonViewManager
        val presenter = fragment.presenter
        // Kind 5 vibrates only on a DOWN that isInputAllowed rejects. The touched view must also
        // be very_right_frame, and keypad vibration must be on. An allowed DOWN, or any other
        // action, does nothing here.
        if (!(event.action == MotionEvent.ACTION_DOWN && fragment.isInputAllowed())) {
            if (event.action == MotionEvent.ACTION_DOWN && view.id == R.id.very_right_frame &&
                (presenter.modelSet.deviceCapabilityModel as DeviceCapabilityModel).isDialingKeypadVibrateOn()
            ) {
                val platformKey = (presenter.modelSet.deviceCapabilityModel as DeviceCapabilityModel).featureFlags
                (platformKey as VibrationDataSource).startVibration(52, false)
            }
        }
        return false
    }

    private fun handleDialpadTouch(view: View, event: MotionEvent): Boolean {
        val fragmentManager = b as DialpadKeypadViewManager
        val tag = view.tag
        val action = event.action
        val initialized = fragmentManager.isInitialized
        val presenter = fragmentManager.presenter
        val isPressed = view.isPressed
        Logger2.logDebug(
            "DialpadKeypadViewManager",
            "onTouch : $view, $tag , $action , $initialized , v.isPressed : $isPressed"
        )
        // Kind 6: when shouldIgnoreInput is true on DOWN, the handler returns before any tone,
        // pressed state or vibration.
        if (event.action == MotionEvent.ACTION_DOWN && fragmentManager.shouldIgnoreInput()) {
            return false
        }
        // DOWN clears isInitialized, plays the key's tone, marks the view pressed and vibrates if
        // enabled. On a later UP, a still-false flag means the key is sent through sendKeypadData.
        // If the flag became true between DOWN and UP, the key is not sent and the flag is cleared
        // again.
        if (event.action == MotionEvent.ACTION_DOWN) {
            fragmentManager.isInitialized = false
            presenter.playDtmfTone(view.id)
            val modelSet = presenter.modelSet
            view.isPressed = true
            if ((modelSet.deviceCapabilityModel as DeviceCapabilityModel).isDialingKeypadVibrateOn()) {
                val platformKey = (modelSet.deviceCapabilityModel as DeviceCapabilityModel).featureFlags
                (platformKey as VibrationDataSource).startVibration(42, false)
            }
        } else if (event.action == MotionEvent.ACTION_UP && view.isPressed) {
            if (!fragmentManager.isInitialized) {
                fragmentManager.sendKeypadData(view)
            } else {
                fragmentManager.isInitialized = false
            }
            // Pressed state is cleared and any pending long press cancelled only after an UP on a
            // pressed view. A MOVE or CANCEL leaves both unchanged here.
            view.isPressed = false
            view.cancelLongPress()
        }
        return false
    }
}

// The key's DTMF tone: DialpadPresenter.playTone maps the key view's id to its TONE_DTMF_* tone.
private fun DialpadPresenter.playDtmfTone(id: Int) = playTone(id)

// app.device2.DeviceCapabilityModel is the fuller copy: the model set builds it, its
// keypad-vibration check is isKeypadVibrateEnabled and its haptic source (a HapticDataSource) is featureState.
private val app.phone.AppServices.deviceCapabilityModel get() = getDeviceCapabilityModel()
/**
 * Both dialpad handlers check this before calling startVibration on featureFlags.
 */
private fun DeviceCapabilityModel.isDialingKeypadVibrateOn() = isKeypadVibrateEnabled()
private val DeviceCapabilityModel.featureFlags get() = featureState

// The dsds input field manager is the fuller copy. Its digits field is the ellipsis
// edit text; that version shows no clipboard-paste container, so no container hides the touch.
private val app.dialpad.dsds.DialpadInputFieldViewManager.ellipsisEditText get() = digits
private val app.dialpad.dsds.DialpadInputFieldViewManager.pasteContainer: View? get() = null
