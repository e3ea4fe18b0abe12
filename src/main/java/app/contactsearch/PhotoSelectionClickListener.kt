/*
 * Handles the two buttons of the suggested photo selection dialog: NEGATIVE_TYPE runs the dialog's
 * onAddClick, and any other type hands the checked photo to onPhotoChosen.
 */
package app.contactsearch

import android.content.DialogInterface

class PhotoSelectionClickListener(private val dialog: SuggestedPhotoSelectionDialog, private val listenerType: Int) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, id: Int) {
        // Any listenerType other than NEGATIVE_TYPE takes the selection branch, not just
        // POSITIVE_TYPE.
        when (listenerType) {
            NEGATIVE_TYPE -> dialog.onAddClick?.invoke()
            else -> {
                // Buttons pair with pdeData by index. Nothing is chosen when no button is checked.
                val chosen = dialog.radioButtons.indexOfFirst { it.isChecked }
                if (chosen >= 0) dialog.onPhotoChosen?.invoke(dialog.pdeData[chosen])
            }
        }
    }

    companion object {
        const val NEGATIVE_TYPE = 0
        const val POSITIVE_TYPE = 1
    }
}
