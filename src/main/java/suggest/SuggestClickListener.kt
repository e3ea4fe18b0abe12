/*
 * Handles a click on a suggested-photo app bar. It logs a detail event and hands the contact's
 * suggestion, the list presenter and the selection callback to
 * SuggestedPhotoPicker.pickSuggestedPhoto. That function does the permission check, the direct
 * apply or the chooser dialog.
 */
package suggest

import android.content.Context
import android.view.View
import app.SaLogger
import app.contacts.callbacks.ContactListListener
import app.suggest.SuggestAppBarCallback
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarModel
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData

class SuggestClickListener(
    private val contactData: FavoritePhotoSuggestionData,
    picker: SuggestedPhotoPicker,
    private val context: Context,
    private val presenter: ContactListListener,
    private val onSelected: SuggestAppBarCallback
) : AppBarModel.OnClickListener {
    override fun onClick(view: View, module: SuggestAppBarModel<*>) {
        // The detail value is "0" when profileCardId is positive and "2" otherwise, so an id of 0
        // or -1 logs "2".
        SaLogger.sendDetailLog("401", "5806", if (contactData.profileCardId > 0L) "0" else "2")
        SuggestedPhotoPicker.pickSuggestedPhoto(context, contactData, presenter, onSelected, module)
    }
}
