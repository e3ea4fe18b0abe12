/*
 * Lets the user pick one of up to three suggested photos for a contact. The pick is reported
 * through onPhotoChosen, and the cancel button through onAddClick. name, pdeData and onPhotoChosen
 * must be set before the dialog is created. radioButtons is built in onCreateDialog and shared
 * with PhotoSelectionClickListener and RadioCheckedChangeListener, which pair button i with
 * pdeData[i]. The title depends on profilePicture.
 */
package app.contactsearch

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.samsung.android.dialer.R
import androidx.appcompat.app.AlertDialog
import kotlin.math.min
import pde.PdeData

class SuggestedPhotoSelectionDialog : DialogFragment() {
    lateinit var name: String
    lateinit var pdeData: List<PdeData>
    lateinit var radioButtons: List<RadioButton>
    var profilePicture: Boolean = false
    var onAddClick: (() -> Unit)? = null
    var onPhotoChosen: ((PdeData) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With missing inputs there is nothing to show, so the fragment dismisses itself and
        // returns the default dialog.
        if (!this::name.isInitialized || !this::pdeData.isInitialized || onPhotoChosen == null) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }

        val view = LayoutInflater.from(context).inflate(R.layout.suggested_photo_selection_dialog_layout, null)
        view.findViewById<TextView>(R.id.suggested_message_text_view)!!.let {
            val res = it.resources
            it.text = res.getString(R.string.selection_message_for_suggested_photos, name)
        }

        radioButtons = listOf<RadioButton>(
                view.findViewById<RadioButton>(R.id.photo1)!!,
                view.findViewById<RadioButton>(R.id.photo2)!!,
                view.findViewById<RadioButton>(R.id.photo3)!!
        )

        // Only the first three entries get buttons; with 5 entries, those at index 3 and 4 can
        // never be chosen.
        for (i in 0 until min(pdeData.size, 3)) {
            val btn = radioButtons[i]
            // An entry without a faceBitmap is neither made visible nor checked here. If entry 0
            // has none, no button starts checked and the add button then reports nothing.
            if (pdeData[i].faceBitmap != null) {
                btn.visibility = View.VISIBLE
                btn.isChecked = (i == 0)
                val bitmap = pdeData[i].faceBitmap!!
                // Shows the checkmark over the photo only while the button is checked
                val drawable = BitmapDrawable(resources, bitmap)
                val checkmark = resources.getDrawable(R.drawable.selected_checkmark, null)
                val layered = LayerDrawable(arrayOf<Drawable>(drawable, checkmark))
                val stateList = StateListDrawable()
                stateList.addState(intArrayOf(android.R.attr.state_checked), layered)
                stateList.addState(IntArray(0), drawable)
                btn.foreground = stateList
            }
            // The listener is attached after the initial check, and also on buttons whose entry
            // has no bitmap.
            btn.setOnCheckedChangeListener(RadioCheckedChangeListener(RadioCheckedChangeListener.SUGGESTED_FACE_PICKER, this))
        }

        val alertDialog = AlertDialog.Builder(requireContext()).apply {
            setTitle(if (profilePicture) R.string.select_profile_picture else R.string.select_image_for_profile_card_and_picture)
            setView(view)
            setNegativeButton(R.string.cancel, PhotoSelectionClickListener(this@SuggestedPhotoSelectionDialog, PhotoSelectionClickListener.NEGATIVE_TYPE))
            setPositiveButton(R.string.add_button, PhotoSelectionClickListener(this@SuggestedPhotoSelectionDialog, PhotoSelectionClickListener.POSITIVE_TYPE))
        }.create()
        // Forces the dialog's views to be built before it is returned.
        alertDialog.create()
        return alertDialog
    }

    /**
     * Cancelling by back or outside touch runs neither callback.
     */
    override fun onCancel(dialog: DialogInterface) { }
}
