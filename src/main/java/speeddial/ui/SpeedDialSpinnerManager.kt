/*
 * Builds the number-picker header of the speed-dial screen inside a given root view.
 * initializeViews finds and styles the views, loads spinner data through the presenter, and
 * attaches click handlers. release dismisses the popup and removes those handlers.
 * speedDialPresenter must be assigned before initializeViews.
 */
package speeddial.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.speeddial.view.speeddiallist.SpeedDialListSpinner
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import contactdetail.DispatchingItemClickListener
import dialer.speeddial.SpeedDialPresenter
import device.config.DeviceConfigurationModel
import com.samsung.android.sem.semSetButtonShapeEnabled
import com.samsung.android.sem.semSetHoverPopupType

class SpeedDialSpinnerManager {

    /**
     * All views are assigned only in initializeViews; release checks isInitialized before using
     * them.
     */
    lateinit var speedDialSpinner: SpeedDialListSpinner

    lateinit var spinLayout: RoundedCornerRelativeLayout
    lateinit var speedDialTitleText: TextView

    lateinit var spinnerDataView: TextView
    lateinit var addContactButton: ImageView

    /**
     * This must be set before initializeViews, which reads it before assigning any spinner.
     */
    lateinit var speedDialPresenter: SpeedDialPresenter

    fun initializeViews(view: View) {
        spinLayout = view.findViewById(R.id.spin_layout)!!
        spinLayout.setRoundedCorners(15)
        spinLayout.updateCorners(15, spinLayout.context.getColor(R.color.dialtacts_background_color))
        speedDialTitleText = view.findViewById(R.id.speed_dial_title)!!

        // The cast throws if the supplier yields another type. The title colour changes only under
        // a custom theme; otherwise the layout's colour stays.
        val isCustomTheme =
            (speedDialPresenter.modelHolder.configurationSupplier.get() as DeviceConfigurationModel).isCustomThemeActive()
        if (isCustomTheme) {
            speedDialTitleText.setTextColor(speedDialTitleText.context.resources.getColor(R.color.primary_text_color, null))
        }
        speedDialSpinner = view.findViewById(R.id.spdl_spinner_container)!!
        speedDialSpinner.setAnchorView(speedDialTitleText)
        // The presenter prepares spinner data before the spinner is bound to it and loads it.
        speedDialPresenter.initSpinnerData()
        speedDialSpinner.initialize(speedDialPresenter)
        speedDialSpinner.loadSpinnerData()
        val spinnerAdapter = speedDialSpinner.spinnerAdapter
        val spinnerData = speedDialSpinner.spinnerData
        // The adapter's items are cleared before the loaded data is added, so repeated calls do
        // not duplicate entries.
        spinnerAdapter.items.clear()
        spinnerAdapter.items.addAll(spinnerData)
        spinnerDataView = speedDialSpinner.findViewById(R.id.spdl_spinner_text)!!
        spinnerDataView.text = speedDialSpinner.spinnerDefaultData

        addContactButton = view.findViewById(R.id.spdl_add_contact)!!
        addContactButton.semSetHoverPopupType(1)

        // Action 0 on the spinner opens the popup, and action 1 on the add button goes to the add
        // path in SpeedDialClickListener.
        speedDialSpinner.spinnerListPopupWindow.setOnItemClickListener(DispatchingItemClickListener(3, this))
        speedDialSpinner.setOnClickListener(SpeedDialClickListener(this, 0))
        addContactButton.setOnClickListener(SpeedDialClickListener(this, 1))
    }

    /**
     * The fragment calls this on every onResume.
     */
    fun enableButtonShape() {
        spinnerDataView.semSetButtonShapeEnabled(true)
    }

    // Closes the popup and detaches the click listeners set up in initializeViews
    fun release() {
        // These guards let release run even if initializeViews never ran or stopped part-way when
        // a findViewById returned null.
        if (::speedDialSpinner.isInitialized) {
            if (speedDialSpinner.spinnerListPopupWindow.isShowing) {
                speedDialSpinner.spinnerListPopupWindow.dismiss()
            }
            speedDialSpinner.spinnerListPopupWindow.setOnItemClickListener(null)
            speedDialSpinner.setOnClickListener(null)
        }
        if (::addContactButton.isInitialized) {
            addContactButton.setOnClickListener(null)
        }
    }
}

/**
 * The spinner's shown number (empty with no choices; the first choice after the assignments
 * changed): SpeedDialListSpinner.getSpinnerDefaultData.
 */
private val SpeedDialListSpinner.spinnerDefaultData: String
    get() = getSpinnerDefaultData()

/** A custom (non-default) theme package is active: the configuration model's hasActiveTheme(). */
private fun DeviceConfigurationModel.isCustomThemeActive(): Boolean = hasActiveTheme()
