package app.dialpad.toggle2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialer.presenter.DialpadPresenter
import app.dialpad5.DialpadFragment
import contactdetail.ViewAccessibilityDelegate
import app.Logger2
import androidx.constraintlayout.widget.ConstraintLayout
import app.phone.PhoneUtils
import app.dialpad.dsds.DialPadBottomToggle
import app.ims.ImsUiManager
import app.sim2.SimModel
import com.samsung.android.dialer.R

/**
 * Click handler for the dialpad's bottom toggle. The lateinit views must be assigned before any
 * setter or click runs, or access throws.
 */
class DialpadBottomToggleManager(
    val presenter: DialpadPresenter,
    private val inflater: LayoutInflater,
    val context: Context?
) : View.OnClickListener {

    private val viewStateHelper: ViewAccessibilityDelegate = ViewAccessibilityDelegate(7)

    lateinit var container: LinearLayout
    lateinit var toggleView: LinearLayout
    lateinit var label: TextView
    lateinit var icon: ImageView

    fun setContainerVisible(isVisible: Boolean) {
        container.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * On a secondary display the toggle keeps whatever visibility it already had.
     */
    fun setToggleVisible(isVisible: Boolean) {
        val isSecondary = app.ui2.ScreenUtils.isOnSecondaryDisplay(context)

        if (isSecondary) {
            return
        }
        toggleView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Places the toggle for the current layout: wrap width, the toggle height resource, under the
     * first key row in the compact layout or under the whole keypad otherwise, and centred on the
     * bottom container guideline.
     */
    fun refreshLayout() {
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context!!.resources.getDimensionPixelSize(2131168227))
        val activity = context as? Activity
        layoutParams.topToBottom = if (activity != null && PhoneUtils.isCompactLayout(activity)) {
            R.id.dialpad_one
        } else {
            R.id.dialpadView
        }
        layoutParams.bottomToBottom = R.id.bottom_container_guideline_start
        layoutParams.leftToLeft = R.id.bottom_container_guideline_start
        layoutParams.rightToRight = R.id.bottom_container_guideline_start
        container.layoutParams = layoutParams
    }

    /**
     * Sizes the label text for the current font scale: the text grows with the scale only up to
     * 1.2, so a 30px size stays 30px up to scale 1.2 and becomes 24px at 1.5.
     */
    fun refreshContent() {
        val resources = context!!.resources
        val textSize = resources.getDimensionPixelSize(2131165767).toFloat()
        val fontScale = resources.configuration.fontScale
        // Unit 0 is pixels.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / fontScale * (if (fontScale > 1.2f) 1.2f else fontScale))
    }

    override fun onClick(v: View) {
        Logger2.p("DialpadBottomToggleManager", "onClick")

        val dialpadFragment = presenter.bottomToggleHelper
        val dialpad2 = dialpadFragment.view
        val toggle = dialpadFragment.toggleHelper2

        // The next toggle type is applied to the view before the toggled flag is set.
        val type = toggle.getButton()
        dialpad2.updateBottomToggle(type)

        toggle.setVisible(true)

        val pref = dialpadFragment.preferences

        // The no-video-call notice shows at most once, when the SIM switched to cannot place video
        // calls. The preference is written before the dialog opens, so later clicks skip it even
        // if the dialog never appears.
        val slot = toggle.getCount()
        if (toggle is DialPadBottomToggle && !pref.getBoolean("dsds_vt_popup_pref", false) &&
            !presenter.imsUiManager.isVideoCallAvailable(slot)
        ) {
            val editor = pref.edit()
            editor.putBoolean("dsds_vt_popup_pref", true)
            editor.apply()

            val args = Bundle()
            args.putString("KEY_NO_VT_MESSAGE", (presenter.modelSet.getSimModel() as SimModel).getSimName(slot))
            dialpad2.showDialogFragment(700, null, args)
        }

        // Buttons and the dialed number are refreshed with the account handle type of the new
        // toggle state.
        presenter.initButtonView(false)
        presenter.stateNotifier().checkFenmeVan(presenter.currentDigits, 50, dialpadFragment.getAccountHandleType())
    }
}
