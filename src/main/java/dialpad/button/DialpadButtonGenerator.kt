package dialpad.button

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.picker.widget.a0_2
import buttonconfig.ButtonConfig as ButtonState
import buttonhelper.CallButtonHelper
import buttonlayout.ButtonLayout
import android.view.ViewGroup
import app.ui.BadgeView
import callicon.CallIconBinderHolder
import contactselection.DispatchingClickListener
import com.samsung.android.dialer.R
import com.samsung.android.dialer.dialpad.view.widget.DialpadCallButtonLayout
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.text.DebugLog
import app.ui2.IconShape
import app.ui2.ScreenUtils
import app.ui2.TintedIconBinder
import app.dialer.presenter.DialpadPresenter
import app.calllog9.DialpadUtils
import contactdetail.DialerLongClickListener
import app.calls.PhoneUtils
import app.sim2.SimModel
import simicon.SimIconHolder
import simproperty.CurrentSimProperty
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.view2.ListItemController

/**
 * Holds the dialpad call-button views and binds the left button's listeners, icon, description and
 * visibility from a ButtonState.
 */
class DialpadButtonGenerator(
    val context: Context,
    val presenter: DialpadPresenter,
    val container: FrameLayout,
    touchListener: a0_2?,
    clickListener: DispatchingClickListener?,
    longClickListener: DialerLongClickListener?,
) {
    val touchListener: View.OnTouchListener? = touchListener
    val clickListener: View.OnClickListener? = clickListener
    val longClickListener: View.OnLongClickListener? = longClickListener

    var dialpadView: View? = null
    var leftButtonLayout: DialpadCallButtonLayout? = null
    var rightButtonLayout: DialpadCallButtonLayout? = null
    var leftFrameImageView: ImageView? = null
    var rightFrameImageView: ImageView? = null
    var callButtonBinder: CallIconBinderHolder? = null
    var weightListener: ListItemController? = null
    var hasFlag = false
    var sim1Icon: SimIconHolder? = null
    var sim2Icon: SimIconHolder? = null
    var mode = 0
    var isLongClickEnabled = false
    var isVisible = false

    var state: ButtonState = ButtonState(false)

    /**
     * This is the left button's click listener only in SIM-select mode. In that mode the button's
     * tag carries the SIM slot.
     */
    val clickHandler: DispatchingClickListener = DispatchingClickListener(7, this)

    var curSim: Int by CurrentSimProperty(this)

    var subMode = 0

    /**
     * If the view is null or has no left frame, leftButtonLayout becomes null and every later step
     * that uses it is skipped.
     */
    fun bindButton(view: View?, buttonState: ButtonState) {
        var layout = view?.findViewById<DialpadCallButtonLayout>(R.id.very_left_frame)
        if (view == null || layout == null) {
            layout = null
        } else {
            layout.nextFocusDownId = R.id.dialtacts_tab_layout
        }
        this.leftButtonLayout = layout
        layout?.setOpenTheme(buttonState.openTheme)
        this.leftFrameImageView = leftButtonLayout?.findViewById<ImageView>(R.id.left_frame_image_view)

        val ctx = context

        // In SIM-select mode the button picks a SIM slot. Long click is removed and the button is
        // enabled whatever buttonState.disabled says.
        if (ScreenUtils.isOnSecondaryDisplay(ctx)) {
            leftButtonLayout?.setOnLongClickListener(null as View.OnLongClickListener?)
            leftButtonLayout?.isEnabled = true
            // A slot of -1 clears the click listener and the tag. The icon is left as it was.
            if (buttonState.simSlot != -1) {
                leftButtonLayout?.setOnClickListener(clickHandler)
                leftButtonLayout?.tag = buttonState.simSlot
                val imageView9 = leftFrameImageView
                if (imageView9 != null) {
                    TintedIconBinder.setTintedIcon(ctx, imageView9, getSimIcon(buttonState.simSlot), IconShape.BASIC)
                }
            } else {
                leftButtonLayout?.setOnClickListener(null as View.OnClickListener?)
                leftButtonLayout?.tag = null
            }
        } else {
            val dialpadCallButtonLayout = leftButtonLayout
            if (dialpadCallButtonLayout != null) {
                dialpadCallButtonLayout.setOnClickListener(clickListener)
                DebugLog.logFlag(
                    "isSupportLeftFrameLongClick : ",
                    "DialpadButtonGenerator",
                    buttonState.supportsLongClick
                )
                // Long click is attached only when supportsLongClick is set. Otherwise any earlier
                // listener is removed.
                dialpadCallButtonLayout.setOnLongClickListener(if (buttonState.supportsLongClick) longClickListener else null)
                dialpadCallButtonLayout.isEnabled = !buttonState.disabled
            }
            val imageView10 = leftFrameImageView
            if (imageView10 != null) {
                TintedIconBinder.setTintedIcon(imageView10.context, imageView10, buttonState.icon, IconShape.BASIC)
                imageView10.tag = buttonState.iconStyle
            }
            var desc = ctx.resources.getString(buttonState.descriptionRes)
            // For the DUO style the description resource is a format string. Its placeholder is
            // filled with the app label of that package.
            if (buttonState.iconStyle == CallIconStyle.DUO) {
                desc = String.format(desc, Logger2.getAppLabel("com.google.android.apps.tachyon"))
            }
            val dialpadCallButtonLayout3 = leftButtonLayout
            // The content description is always set, but the tooltip only when the feature flag
            // does not hide it.
            val hideTooltip = CscFeatureUtil.shouldHideTooltip()
            if (dialpadCallButtonLayout3 != null) {
                dialpadCallButtonLayout3.contentDescription = desc
                if (!hideTooltip) {
                    dialpadCallButtonLayout3.tooltipText = desc
                }
                PhoneUtils.applyButtonShape(dialpadCallButtonLayout3.context, dialpadCallButtonLayout3)
            }
            // This is updated only outside SIM-select mode. In SIM-select mode the previous value
            // stays.
            isLongClickEnabled = buttonState.longClickEnabled
        }

        // 0 is VISIBLE and 4 is INVISIBLE. An invisible button keeps its space, so the other
        // dialpad buttons do not shift.
        if (buttonState.alwaysVisible) {
            leftButtonLayout?.visibility = View.VISIBLE
            layoutState.hideStartContainer = false
        } else {
            val buttonLayout = leftButtonLayout
            if (buttonLayout != null) {
                var visibility = View.VISIBLE
                // The button hides when buttonState is unavailable or this generator's own state
                // forces it. Only then is the slot written to curSim.
                if (!buttonState.isAvailable || state.forceHidden) {
                    curSim = buttonState.simSlot
                    visibility = View.INVISIBLE
                }
                buttonLayout.visibility = visibility
                layoutState.hideStartContainer = visibility == View.INVISIBLE
            }
        }
    }

    /**
     * -1 is MATCH_PARENT and -2 is WRAP_CONTENT. When fillsWidth is true the width fills and the
     * height wraps; otherwise the reverse. The weight is the integer resource, e.g. a value of 2
     * gives weight 2.0f.
     */
    fun createLayoutParams(gridSize: Int, configKey: Int): LinearLayout.LayoutParams {
        val flag = DialpadUtils.isTabletStyle(gridSize)
        val width = if (flag) -1 else -2
        val height = if (!flag) -1 else -2
        val res = context.resources
        return LinearLayout.LayoutParams(width, height, res.getInteger(configKey).toFloat())
    }

    fun getSimIcon(slot: Int): TintedIcon {
        val simActive = presenter.modelSet.getSimModel() as SimModel
        val colorOverrideKey = -1
        return TintedIcon(simActive.getSimIconResId(slot), colorOverrideKey)
    }

    fun updateButtonWeights(gridSize: Int) {
        weightListener?.updateWeights(gridSize)
        // Only mode 20 replaces the weights. The middle container gets the wide weight and both
        // side buttons share the other weight.
        if (mode == 20) {
            leftButtonLayout?.layoutParams = createLayoutParams(gridSize, R.integer.dialpad_button_weight_att_delta)
            dialpadView?.findViewById<View>(R.id.callButtonContainer)
                ?.layoutParams = createLayoutParams(gridSize, R.integer.dialpad_button_wide_weight_att_delta)
            rightButtonLayout?.layoutParams = createLayoutParams(gridSize, R.integer.dialpad_button_weight_att_delta)
        }
    }

    /**
     * Either image view may be null. Each one is resized on its own from the same dimension
     * resource and grid size.
     */
    fun updateIconSizes(gridSize: Int) {
        val imageView = leftFrameImageView
        val ctx = context
        if (imageView != null) {
            val layoutParams = imageView.layoutParams
            val size = ctx.resources.getDimensionPixelSize(R.dimen.dialpad_button_icon_size)
            val weight = state.iconSize
            val updatedParams = DialpadUtils.setButtonSize(layoutParams, ctx, size, gridSize)
            imageView.layoutParams = updatedParams
        }
        val imageView2 = rightFrameImageView
        if (imageView2 != null) {
            val layoutParams2 = imageView2.layoutParams
            val size2 = ctx.resources.getDimensionPixelSize(R.dimen.dialpad_button_icon_size)
            val weight2 = state.iconSize
            val updatedParams2 = DialpadUtils.setButtonSize(layoutParams2, ctx, size2, gridSize)
            imageView2.layoutParams = updatedParams2
        }
    }

    // ── The start presenter's side (app.dialer.presenter.DialpadPresenter.initButtonView and
    // refreshButtonView): the current config, the inflated button layout and its two frames ──

    var config: ButtonState? = null
    var layout: ButtonLayout? = null
    var buttonView: View? = null
    var layoutType = 0
    var layoutChanged = false

    /** 0 none, 1 wide padding at the start, 2 at the end (rotation 90 only). */
    var oneHandMode = 0
    var leftHelper: CallButtonHelper? = null
    var rightHelper: CallButtonHelper? = null

    var leftButton: DialpadCallButtonLayout?
        get() = leftButtonLayout
        set(value) { leftButtonLayout = value }

    var rightButton: DialpadCallButtonLayout?
        get() = rightButtonLayout
        set(value) { rightButtonLayout = value }

    /** The delete image inside the right frame. */
    var deleteImage: ImageView?
        get() = rightFrameImageView
        set(value) { rightFrameImageView = value }

    // ── The visual voicemail badge (DialpadFragment.setVvmBadgeCount): drawn over the voicemail
    // button, the left frame; a new button view drops the old badge's anchor ──

    var badgeView: BadgeView? = null

    /** Set when the button view is rebuilt: the badge must be built again on the new anchor. */
    var badgeInvalidated = false

    /** The voicemail button the badge sits on. */
    val vvmButton: View?
        get() = leftButtonLayout

    /** A badge can be shown only while the voicemail button is on screen. */
    val isBadgeSupported: Boolean
        get() = leftButtonLayout?.visibility == View.VISIBLE

    /** Binds the left frame of the (new) button view from the config. */
    fun bindButtons(view: View?, config: ButtonState) {
        if (view !== dialpadView) badgeInvalidated = true
        dialpadView = view
        bindButton(view, config)
    }

    /** The layout follows the rotation's orientation on every pass, not only when inflated. */
    fun applyRotation(rotation: Int) {
        layout?.setLandscape(DialpadUtils.isLandscape(rotation))
    }

    /** Drops the one-hand margins of the button view. */
    fun resetPadding(rotation: Int) {
        val view = buttonView ?: return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(0, 0, 0, 0)
        view.layoutParams = params
    }

    /**
     * Moves the call buttons to the keypad's side on a foldable, as the keypad and the search list
     * do for the same position: 1 sets the weighted left and right margins, 2 swaps them, and any
     * other position centres the buttons with the side padding of the display type.
     */
    fun updateFoldablePosition(position: Int, displayType: Int) {
        val view = buttonView ?: return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val width = context.resources.displayMetrics.widthPixels
        val scaledL = DialpadUtils.getWeightedSize(context, width, 2131427432)
        val scaledR = DialpadUtils.getWeightedSize(context, width, 2131427443)
        when (position) {
            1 -> {
                params.leftMargin = scaledL
                params.rightMargin = scaledR
            }
            2 -> {
                params.leftMargin = scaledR
                params.rightMargin = scaledL
            }
            else -> {
                val padding = DialpadUtils.getSidePadding(context, width, displayType)
                params.leftMargin = padding
                params.rightMargin = padding
            }
        }
        view.layoutParams = params
        Logger2.debug("DialpadButtonGenerator", "updateFoldablePosition : $position")
    }

    // ── The dialpad fragment's side (app.dialpad5.DialpadFragment): the start (left) and side
    // (right) frames fade in while a number is typed ──

    val startContainer: View?
        get() = leftButtonLayout

    val sideContainer: View?
        get() = rightButtonLayout

    var isSideVisible = false

    val layoutState = LayoutState()

    val startAnimator = ContainerAnimator { leftButtonLayout }

    val sideAnimator = ContainerAnimator { rightButtonLayout }

    val callButtonHolder = CallButtonHolder()

    inner class LayoutState {
        /** The left frame was hidden by bindButton (button unavailable): it stays INVISIBLE. */
        var hideStartContainer = false

        /** The layout has no start frame on screen: the call button is the only anchor. */
        val isCompact: Boolean
            get() = leftButtonLayout == null || leftButtonLayout?.visibility == View.GONE
    }

    inner class CallButtonHolder {
        /** The call button container of the inflated button view. */
        fun getButton(): View? = buttonView?.findViewById(R.id.callButtonContainer) ?: buttonView

        /** The view a call started from this button is anchored to (the SIM call popup's anchor). */
        fun anchorView(): View? = getButton()
    }

    /** Shows or hides one frame: animate fades it, apply sets the end state at once. */
    class ContainerAnimator(private val target: () -> View?) {
        fun animate(visible: Boolean) {
            val view = target() ?: return
            view.animate().cancel()
            if (visible) {
                view.visibility = View.VISIBLE
                view.animate().alpha(1f).setDuration(FADE_DURATION).start()
            } else {
                view.animate().alpha(0f).setDuration(FADE_DURATION)
                    .withEndAction { view.visibility = View.INVISIBLE }.start()
            }
        }

        fun apply(visible: Boolean) {
            val view = target() ?: return
            view.animate().cancel()
            view.alpha = if (visible) 1f else 0f
        }
    }

    companion object {
        private const val FADE_DURATION = 150L
    }
}

// The weight listener's re-weighting: nothing in the tree sets weightListener (it stays null) and the list-item
// controller type has no weight member, so this only logs if a listener is ever set.
private fun ListItemController.updateWeights(gridSize: Int) {
    Logger2.debug("DialpadButtonGenerator", "updateWeights : $gridSize")
}
