/*
 * Keeps a dialog's photo buttons mutually exclusive: when one becomes checked, every other button
 * in that dialog's radioButtons list is unchecked. id chooses which dialog type source is cast to,
 * so the two must match.
 */
package app.contactsearch

import android.widget.CompoundButton

class RadioCheckedChangeListener(private val id: Int, private val source: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(checkedView: CompoundButton, isChecked: Boolean) {
        when (id) {
            PROFILE_CARD_PHOTO_PICKER -> {
                val dialog = source as ProfileCardPhotoDialog
                if (isChecked) {
                    // Keeps only the tapped button checked
                    for (rb in dialog.radioButtons) {
                        // Unchecking the others re-enters this listener with isChecked false,
                        // which does nothing. Re-checking checkedView fires nothing because its
                        // state doesn't change, so the loop doesn't recurse.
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
            // The Chip branch (any other id; Material chip internals) is constructed by nothing here:
            // RadioCheckedChangeListenerLegacyKinds.kt.
        }
    }

    companion object {
        const val PROFILE_CARD_PHOTO_PICKER = 0
        const val SUGGESTED_FACE_PICKER = 1
    }
}
