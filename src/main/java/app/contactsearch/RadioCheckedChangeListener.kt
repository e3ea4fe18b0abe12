package app.contactsearch

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

/**
 * One listener type serves three sources. The id decides how source is cast, so a mismatched id
 * and source throws ClassCastException.
 */
class RadioCheckedChangeListener(private val id: Int, private val source: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(checkedView: CompoundButton, isChecked: Boolean) {
        when (id) {
            PROFILE_CARD_PHOTO_PICKER -> {
                val dialog = source as ProfileCardPhotoDialog
                // Unchecking the other buttons calls back here with isChecked false. That call
                // does nothing, so the loop does not recurse.
                if (isChecked) {
                    // Keeps only the tapped button checked
                    for (rb in dialog.radioButtons) {
                        rb.isChecked = rb == checkedView
                    }
                }
            }
            SUGGESTED_FACE_PICKER -> {
                val dialog = source as SuggestedPhotoSelectionDialog
                if (isChecked) {
                    for (rb in dialog.radioButtons) {
                        rb.isChecked = rb == checkedView
                    }
                }
            }
            else -> {
                // Any id other than the two pickers expects a Chip as source.
                val chip = source as Chip
                chip.t?.let {
                    val delegate = ((it as a10.a_2).a as eb.a_2)
                    val result = if (isChecked) {
                        delegate.c(chip)
                    } else {
                        delegate.m(chip, delegate.b)
                    }
                    if (result) {
                        delegate.j()
                    }
                }
                // Runs after the delegate handling, whatever result was.
                chip.s?.onCheckedChanged(checkedView, isChecked)
            }
        }
    }

    companion object {
        const val PROFILE_CARD_PHOTO_PICKER = 0
        const val SUGGESTED_FACE_PICKER = 1
    }
}
