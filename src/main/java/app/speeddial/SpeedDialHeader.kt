/*
 * Binds the speed dial header to an inflated layout and wires its clicks. The spinner gets its
 * defaults from the presenter's maximum count, commits positions and refreshes its adapter before
 * its default text is copied into the data view. Popup item clicks go to SpeedDialClickListener,
 * while the spinner and the add-contact button share SpinnerClickListener with modes 0 and 1.
 * bindViews must run before enableButtonShape or any click, because both read lateinit fields that
 * throw UninitializedPropertyAccessException until assigned.
 */
package app.speeddial
import com.samsung.android.dialer.R

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.speeddial.async.SpeedDialPresenter
import com.samsung.android.dialer.speeddial.view.speeddiallist.SpeedDialListSpinner
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import com.samsung.android.sem.semSetButtonShapeEnabled
import com.samsung.android.sem.semSetHoverPopupType

class SpeedDialHeader(val context:Context, val presenter:SpeedDialPresenter) {
    lateinit var spinLayout:RoundedCornerRelativeLayout
    lateinit var speedDialSpinner:SpeedDialListSpinner
    lateinit var spinnerDataView:TextView
    lateinit var speedDialTitleText:TextView
    lateinit var addContactButton:ImageView

    fun bindViews(view:View) {
        spinLayout = view.findViewById(R.id.speed_dial_spin_layout) as RoundedCornerRelativeLayout
        spinLayout.setRoundedCorners(3)
        spinLayout.setRoundedCornerColor(3, context.getColor(R.color.color_primary_dark_material_light))
        speedDialTitleText = view.findViewById(R.id.speed_dial_title) as TextView
        // The description is formatted once from the current title text, so later title changes do
        // not update it.
        speedDialTitleText.setContentDescription(context.getString(R.string.ripple_effect_for_spinner_cd, *arrayOf(speedDialTitleText.getText())))
        speedDialSpinner = view.findViewById(R.id.speed_dial_list_spinner) as SpeedDialListSpinner
        // The spinner is its own anchor, so its popup opens from the spinner view.
        speedDialSpinner.setAnchorView(speedDialSpinner)
        speedDialSpinner.setDefaultData(presenter.getSpeedDialMaxCount(), presenter)
        speedDialSpinner.commitAssignedPositions()
        speedDialSpinner.refreshSpinnerAdapter()
        // Looked up inside the spinner rather than the root view; its text is read only after the
        // adapter refresh above.
        spinnerDataView = speedDialSpinner.findViewById(R.id.speed_dial_spinner_data) as TextView
        spinnerDataView.setText(speedDialSpinner.spinnerDefaultData)

        addContactButton = view.findViewById(R.id.speed_dial_add_contact_row) as ImageView
        addContactButton.semSetHoverPopupType(1)

        speedDialSpinner.spinnerListPopupWindow.setOnItemClickListener(SpeedDialClickListener(1, this))
        speedDialSpinner.setOnClickListener(SpinnerClickListener(this, 0))
        addContactButton.setOnClickListener(SpinnerClickListener(this, 1))

        // The title color is changed only when the feature is enabled; otherwise the layout's
        // color stays.
        if(presenter.isSpeedDialFeatureEnabled) {
            speedDialTitleText.setTextColor(context.getResources().getColor(R.color.speed_dial_edit_text, null))
        }
    }

    fun enableButtonShape() {
        spinnerDataView.semSetButtonShapeEnabled(true)
    }
}
