package dialpad4

import android.view.ViewGroup
import app.dialpad5.DialpadFragment

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.picker.widget.a0_2
import app.Logger2
import app.calllog9.DialpadUtils
import app.calls.PhoneUtils
import app.dialer.presenter.DialpadPresenter
import androidx.constraintlayout.widget.ConstraintLayout
import contactdetail.DialerLongClickListener
import contactselection.DispatchingClickListener
import com.samsung.android.dialer.R
import dialpad.button.DialpadButtonGenerator

/**
 * buttonType is a var, so the update methods read it on every call. 90 gets a plain background
 * color, 130 gets a side-anchored layout with end padding, and 110 gets the flip height weight.
 */
class DialpadButtonViewManager(val presenter: DialpadPresenter, val context: Context, var buttonType: Int) {

    private val isFolderType: Boolean
    val backgroundTask: DispatchingClickListener
    val longClickListener: DialerLongClickListener
    lateinit var container: FrameLayout
    lateinit var generator: DialpadButtonGenerator
    var isShown: Boolean = false
    var toast: Toast? = null
    val paddingTask: a0_2

    /** Set when the button view must be rebuilt on the presenter's next initButtonView pass. */
    var needRefresh = true

    /** The presenter has (re)generated the buttons: their weights follow the current layout. */
    fun onGenerated() {
        updateLayout()
    }

    init {
        isFolderType = PhoneUtils.isFolderTypeDevice()
        this.backgroundTask = DispatchingClickListener(4, this)
        this.paddingTask = a0_2(5, this)
        this.longClickListener = DialerLongClickListener(2, this)
    }

    /**
     * generator is lateinit and must be assigned before this call. While its state is visible, the
     * weight listener's content view is returned, or null if there is no listener. Otherwise the
     * left button layout is returned.
     */
    fun getButtonView(): View? {
        val buttonGenerator = generator
        if (buttonGenerator.isVisible) {
            val weightListener = buttonGenerator.weightListener
            if (weightListener != null) {
                return weightListener.getContentView()
            }
            return null
        }

        return buttonGenerator.leftButtonLayout
    }

    // Returns true when button input is to be ignored because the keypad is hidden.
    fun isInputAllowed(): Boolean {
        if (presenter.dialpadView.keypadVisible) {
            return false
        }
        Logger2.info("DialpadButtonViewManager", "Ignore button input because keypad is hidden")
        return true
    }

    fun updateBackground() {
        // Without a theme, the background is cleared for every buttonType.
        if (!presenter.isThemeApplied()) {
            Logger2.debug("DialpadButtonViewManager", "Background null")
            container.background = null
            return
        }

        if (buttonType == 90) {
            container.setBackgroundColor(context.getColor(R.color.dialpad_search_list_bg_color))
        } else {
            container.background = context.getDrawable(R.drawable.dialpad_call_button_background)
        }
    }

    /**
     * The keypad fragment's form (display type changes): the type becomes buttonType, then the
     * layout above is applied; the layout is set directly, so animate changes nothing here.
     */
    fun updateLayout(displayType: Int, animate: Boolean) {
        buttonType = displayType
        updateLayout()
    }

    fun updateLayout() {
        // On folder-type devices, both layout updates leave the container's layout params and
        // padding untouched.
        if (isFolderType) return


        val params: ConstraintLayout.LayoutParams
        val context = context

        if (buttonType == 130) {
            // Type 130 is sized only by its weights and anchored beside the dialpad container and
            // against the keypad view.
            params = ConstraintLayout.LayoutParams(0, 0)
            params.sideAnchorId = R.id.dialpad_container
            params.anchorId = R.id.keypad_view
            // Weights are stored as integers in thousandths. For example, a resource value of 450
            // becomes a weight of 0.45.
            params.heightWeight = context.resources.getInteger(R.integer.dialpad_keypad_height_weight_flip_cover) / 1000.0f
            params.widthWeight = context.resources.getInteger(R.integer.dialpad_button_width_weight_flip_cover) / 1000.0f
        } else {
            params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            params.heightWeight = if (buttonType == 110) context.resources.getInteger(R.integer.dialpad_buttons_weight_flip) / 1000.0f else context.resources.getInteger(R.integer.dialpad_buttons_weight) / 1000.0f
            // The row's share never leaves the call button shorter than a key (a turned phone's row was 35px).
            params.matchConstraintMinHeight = context.resources.getDimensionPixelSize(R.dimen.dialpad_key_min_height)
            params.topAnchorId = R.id.dialpad_container
            params.anchorId = R.id.parent
        }

        container.layoutParams = params

        // Types other than 130 reset their padding to zero. This keeps end padding from an earlier
        // 130 layout from lingering after buttonType changes.
        if (buttonType == 130) {
            container.setPadding(0, 0, DialpadUtils.getWeightedSize(context, DialpadUtils.getDialpadWidth(context, buttonType), R.integer.dialpad_flip_cover_side_margin), 0)
        } else {
            container.setPaddingRelative(0, 0, 0, 0)
        }
    }

    /**
     * The bottom buttons' clicks (kind 4 of the keypad's click listener): the right button deletes
     * the last digit, the left one runs its frame action (video call or message) and the call
     * button calls the typed number through the button helper (action 10, or 12/13 for a chosen
     * SIM). With no number typed the call button brings back the last dialled number.
     */
    fun onButtonClick(view: View) {
        if (isInputAllowed()) return
        val number = presenter.numberStore.first as String
        val buttons = presenter.buttonImpl()
        val actions = app.delegate.ActionHelperCommon(presenter)
        val slot = presenter.bottomToggleHelper.getAccountHandleType()
        when {
            view.id == R.id.very_right_frame -> presenter.dialpadView.sendKeyEvent(android.view.KeyEvent.KEYCODE_DEL)
            view.id == R.id.very_left_frame -> buttons.helper.onFrameButtonClick(actions, app.action.ActionData(number), slot)
            number.isNotEmpty() -> buttons.helper.onCallButtonClick(actions, app.action.ActionData(number), slot)
            buttons.lastLogNumber.isNotEmpty() -> presenter.dialpadView.setDialString(buttons.lastLogNumber)
        }
    }

    fun updateMultiWindowLayout(isLarge: Boolean) {
        if (isFolderType) return

        val context = context
        // isLarge selects the larger multi-window weight. The anchors match the non-130 layout,
        // and padding is left as it is.
        val weightRes: Int = if (isLarge) R.integer.dialpad_buttons_weight_multiwindow_large else R.integer.dialpad_buttons_weight_multiwindow
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        params.heightWeight = context.resources.getInteger(weightRes) / 1000.0f
        params.topAnchorId = R.id.dialpad_container
        params.anchorId = R.id.parent
        container.layoutParams = params
    }
}
