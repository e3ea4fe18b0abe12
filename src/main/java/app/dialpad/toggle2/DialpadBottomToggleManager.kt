package app.dialpad.toggle2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialer.presenter.DialpadPresenter
import app.dialpad5.DialpadFragment
import contactdetail.ViewAccessibilityDelegate
import app.Logger2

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

    override fun onClick(v: View) {
        Logger2.p("DialpadBottomToggleManager", "onClick")

        val dialpadFragment = presenter.dialpadSearchHelper
        val dialpad2 = dialpadFragment.view as DialpadFragment

        // The next toggle type is applied to the view before the toggled flag is set.
        val type = dialpadFragment.toggleHelper.nextToggleType()
        dialpad2.updateToggleState(type)

        dialpadFragment.toggleHelper.setToggled(true)

        val pref = dialpadFragment.preferences

        // The no-video-call notice shows at most once. The preference is written before the dialog
        // opens, so later clicks skip it even if the dialog never appears.
        if (dialpadFragment.toggleHelper.isDsds() && !pref.getBoolean("dsds_vt_popup_pref", false) && dialpadFragment.toggleHelper.isVideoCallUnavailable()) {
            val editor = pref.edit()
            editor.putBoolean("dsds_vt_popup_pref", true)
            editor.apply()

            val args = Bundle()
            args.putString("KEY_NO_VT_MESSAGE", dialpadFragment.toggleHelper.getNoVtMessage())
            dialpad2.showDialogFragment(700, null, args)
        }

        // Buttons and the dialed number are refreshed with the account handle type of the new
        // toggle state.
        presenter.initButtons(false)
        presenter.callHelper.updateNumber(presenter.numberStoreState.number as String, 50, dialpadFragment.getAccountHandleType())
    }
}
