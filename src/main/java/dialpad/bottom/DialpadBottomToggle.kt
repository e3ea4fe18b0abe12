/*
 * Drives the toggle below the dialpad: it places the toggle container in a ConstraintLayout, caps
 * its label's text scaling and handles clicks. Its fields are public and mutable and must be set
 * before use, since applyLayoutParams and setLargeTextSize dereference context and toggleContainer
 * with !!. A click moves the toggle model to its next type, may show a one-time message dialog,
 * then refreshes the presenter's views and logs an event.
 */
package dialpad.bottom
import com.samsung.android.dialer.R

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.common.DeviceSpecHolder
import app.Logger2
import dialer.dialog.NoVtMessageDialogFragment
import app.dialer.presenter.DialpadPresenter
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract

class DialpadBottomToggle : View.OnClickListener {
    var context: Context? = null
    var toggleContainer: LinearLayout? = null
    var label: TextView? = null
    var icon: ImageView? = null
    var bottomContainer: LinearLayout? = null
    var dialpadPresenter: DialpadPresenterContract? = null

    fun applyLayoutParams() {
        val layoutParams =
            ConstraintLayout.LayoutParams(-2, context!!.resources.getDimensionPixelSize(2131168227))
        // Compact layouts anchor the toggle below dialpad_one, others below the whole dialpadView.
        layoutParams.topToBottom = if (DeviceSpecHolder.isCompactLayout()) {
            R.id.dialpad_one
        } else {
            R.id.dialpadView
        }
        layoutParams.bottomToBottom = R.id.bottom_container_guideline_start
        layoutParams.leftToLeft = R.id.bottom_container_guideline_start
        layoutParams.rightToRight = R.id.bottom_container_guideline_start
        toggleContainer!!.setLayoutParams(layoutParams)
    }

    fun setLargeTextSize() {
        // Local copies let the null check smart-cast label; context!! still throws first if
        // context is unset.
        val label = label
        val context = context!!
        val textSize = context.resources.getDimensionPixelSize(2131165767).toFloat()
        if (label == null) {
            Logger2.d("DialerUtil", "setLargeTextSize context or targetView is null just return")
        } else {
            // Keeps the text from growing beyond a font scale of 1.2
            val fontScale = context.resources.configuration.fontScale
            // Sizes at fontScale 1.2 or below stay at the base value; above it they shrink, e.g.
            // base 30px at fontScale 1.5 gives 30 / 1.5 * 1.2 = 24px.
            label.setTextSize(0, textSize / fontScale * (if (fontScale > 1.2f) 1.2f else fontScale))
        }
    }

    override fun onClick(view: View?) {
        // Clicks arriving before both containers are set are ignored.
        if (toggleContainer == null || bottomContainer == null) {
            return
        }
        Logger2.i("DialpadBottomToggleManager", "onClick")
        // Throws if the presenter is still null.
        val presenter = dialpadPresenter as DialpadPresenter
        val toggleHelper = presenter.bottomToggleHelper
        val toggleType = toggleHelper.toggleModel.getNextToggleType()
        val dialpadFragment = toggleHelper.dialpadFragment
        dialpadFragment.updateBottomToggle(toggleType)
        toggleHelper.toggleModel.setToggled(true)
        if (toggleHelper.toggleModel.isDsds()) {
            val preferences = toggleHelper.preferences
            // The flag is saved true before the dialog launches, so the dialog shows at most once
            // for as long as the preference is kept.
            if (!preferences.getBoolean("dsds_vt_popup_pref", false) &&
                toggleHelper.toggleModel.shouldShowNoVtDialog()
            ) {
                val editor = preferences.edit()
                editor.putBoolean("dsds_vt_popup_pref", true)
                editor.apply()
                val bundle = Bundle()
                bundle.putString("KEY_NO_VT_MESSAGE", toggleHelper.toggleModel.getNoVtMessage())
                val dialogManager = dialpadFragment.dialogManager
                val anchorView: LinearLayout = dialpadFragment.bottomToggle.toggleContainer!!
                val dialog = NoVtMessageDialogFragment()
                dialog.G0(bundle)
                dialog.anchorView = anchorView
                Logger2.d("DialpadDialogManager", "launchNoVTDialog")
                dialog.Q0(dialogManager.fragmentManager as FragmentManager, "DialpadDialogManager")
            }
        }
        // Runs on every click that passes the container check, whether or not the dialog appeared.
        presenter.updateViews(false)
        presenter.getEventLogger().logEvent(presenter.screenId, 50, toggleHelper.getLogDetail())
    }
}
