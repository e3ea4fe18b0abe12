/*
 * Shows up to five suggested face bitmaps as checkable photo buttons and reports the user's pick
 * through callbacks. The caller must set titleRes, faceBitmaps and onFaceChosen before the dialog
 * is created. radioButtons is filled in onCreateDialog and then read by ProfileCardClickListener
 * and RadioCheckedChangeListener, so those listeners rely on the dialog having been built.
 * Cancelling by back or outside touch goes to onCancel, while the buttons go to onSelected or
 * onFaceChosen.
 */
package app.contactsearch

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.samsung.android.dialer.R
import androidx.appcompat.app.AlertDialog

class ProfileCardPhotoDialog : DialogFragment() {
    @StringRes var titleRes = 0
    var trackingId: String? = null
    var message: String? = null
    /**
     * Order matters: the bitmap at index i is drawn on radioButtons[i] and returned with index i
     * when chosen.
     */
    lateinit var faceBitmaps: List<Bitmap>
    lateinit var radioButtons: List<RadioButton>
    var onSelected: (() -> Unit)? = null
    var onFaceChosen: ((Int, Bitmap) -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a title, a face or a pick callback there is nothing to show, so the fragment
        // dismisses itself and returns the default dialog.
        if (titleRes == 0 || !this::faceBitmaps.isInitialized || faceBitmaps.isEmpty() || onFaceChosen == null) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.profile_card_photo_selection_dialog_layout, null)
        view.findViewById<TextView>(R.id.profile_card_selection_message)!!.text = (message ?: getString(R.string.selection_message_for_profile_suggested_photos))

        radioButtons = listOf<RadioButton>(
                view.findViewById<RadioButton>(R.id.profile_card_photo_1)!!,
                view.findViewById<RadioButton>(R.id.profile_card_photo_2)!!,
                view.findViewById<RadioButton>(R.id.profile_card_photo_3)!!,
                view.findViewById<RadioButton>(R.id.profile_card_photo_4)!!,
                view.findViewById<RadioButton>(R.id.profile_card_photo_5)!!
        )

        // zip stops at the shorter list. With 7 bitmaps only 5 buttons are filled, and with 2
        // bitmaps buttons 3 to 5 keep their layout visibility.
        radioButtons.zip(faceBitmaps).forEachIndexed { index, (button, bitmap) ->
            button.visibility = View.VISIBLE
            button.isChecked = index == 0
            // Shows the checkmark over the face only while the button is checked
            val drawable = BitmapDrawable(resources, bitmap)
            val checkmark = resources.getDrawable(R.drawable.selected_checkmark, null)
            val layered = LayerDrawable(arrayOf<Drawable>(drawable, checkmark))
            val stateList = StateListDrawable()
            stateList.addState(intArrayOf(android.R.attr.state_checked), layered)
            stateList.addState(IntArray(0), drawable)
            button.foreground = stateList
            // The listener is attached after isChecked is set, so checking the first button during
            // setup doesn't run the exclusivity loop.
            button.setOnCheckedChangeListener(RadioCheckedChangeListener(RadioCheckedChangeListener.PROFILE_CARD_PHOTO_PICKER, this))
        }

        // Clears the end margin of the last filled button; with 3 bitmaps this is min(2, 4) =
        // index 2. faceBitmaps is non-empty here, so the index is never -1.
        radioButtons[minOf(faceBitmaps.lastIndex, radioButtons.lastIndex)].let {
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = 0
            it.layoutParams = layoutParams
        }

        val alertDialog = AlertDialog.Builder(requireContext()).apply {
            setTitle(titleRes)
            setView(view)
            setNegativeButton(R.string.cancel, ProfileCardClickListener(this@ProfileCardPhotoDialog, ProfileCardClickListener.NEGATIVE_TYPE))
            setPositiveButton(R.string.add_button, ProfileCardClickListener(this@ProfileCardPhotoDialog, ProfileCardClickListener.POSITIVE_TYPE))
        }.create()
        // Dialog.create() builds the dialog's views right away, before the fragment shows it.
        alertDialog.create()
        return alertDialog
    }

    override fun onCancel(dialog: DialogInterface) {
        onCancel?.invoke()
    }
}
