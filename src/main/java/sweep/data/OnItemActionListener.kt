package sweep.data

import android.view.View
import app.contactphoto2.ContactListItem

/** Receives the actions on a contact row that the row's strategy hands on: a tap on its photo. */
interface OnItemActionListener {
    /** The photo of [item] (shown at list [position]) was tapped; [view] is the photo view. */
    fun onPhotoClick(item: ContactListItem?, view: View?, position: Int)
}
