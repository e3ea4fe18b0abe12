package buttonlayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import buttonconfig.ButtonConfig
import com.samsung.android.dialer.R

/**
 * One arrangement of the dialpad's bottom buttons. DialpadPresenter.initButtonView picks the
 * subclass by ButtonConfig.layoutType, inflates it into the generator's container, then binds
 * rotation and listeners on every pass; update(config) rebinds an unchanged layout in place.
 */
abstract class ButtonLayout {
    var context: Context? = null
    var config: ButtonConfig? = null
    var rootView: View? = null
    private var landscape: Boolean = false
    private var currentRotation: Int = 0
    private var clickListener: View.OnClickListener? = null
    private var longClickListener: View.OnLongClickListener? = null

    val isLandscape: Boolean get() = landscape
    val rotation: Int get() = currentRotation

    /** Inflates the button row for the rotation (landscape stub at 90/270) and keeps it. */
    open fun inflate(rotation: Int): View {
        currentRotation = rotation
        val layoutId = if (rotation == 90 || rotation == 270) R.layout.dialpad_button_stub_land
        else R.layout.dialpad_button_stub
        val view = LayoutInflater.from(context).inflate(layoutId, null, false)
        rootView = view
        bindCallButton()
        return view
    }

    /** Takes the new config without rebuilding the view tree. */
    open fun update(config: ButtonConfig) {
        this.config = config
        bindCallButton()
    }

    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
    }

    fun setRotation(rotation: Int) {
        currentRotation = rotation
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
        callButton()?.setOnClickListener(listener)
    }

    fun setLongClickListener(listener: View.OnLongClickListener?) {
        longClickListener = listener
        callButton()?.setOnLongClickListener(listener)
    }

    /** The centre call button of this arrangement, if the inflated row holds one. */
    open fun callButton(): View? = rootView?.findViewById(R.id.dialpad_call_button)

    /** The call button is enabled while a number is typed, or while a last dialled number is known (its click brings it back). */
    protected open fun bindCallButton() {
        val button = callButton() ?: return
        button.isEnabled = config?.run { hasNumber || hasLastNumber } ?: false
    }
}
