/*
 * Handles the select action on a suggested-photo app bar. It logs a screen event and passes the
 * app bar model to the selection callback. When the suggestion carries a lookup URI, it then asks
 * the contact list presenter to show the favorite-photo tip.
 */
package suggest

import android.view.View
import app.SaLogger
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.suggest.SuggestAppBarCallback
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarModel
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData

class SuggestSelectListener(
    private val onSelected: SuggestAppBarCallback,
    private val contactData: FavoritePhotoSuggestionData,
    private val presenter: ContactListListener
) : AppBarModel.OnClickListener {
    override fun onClick(view: View, module: SuggestAppBarModel<*>) {
        SaLogger.sendScreenLog("401", "5805")
        onSelected.invoke(module)
        // The presenter must be a ContactListPresenter for this cast, which is reached only when
        // lookupUri is non-null.
        if (contactData.lookupUri != null) {
            (presenter as ContactListPresenter).showFavoritePhotoTip(contactData)
        }
    }
}
