/*
 * Handles a tap on the profile card suggestion. It logs a screen event whose id depends on
 * hasProfileCard, then updates the presenter's suggest tip and increments its tip count, and
 * finally passes the tapped model to the callback.
 */
package profile.suggest

import android.view.View
import app.SaLogger
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.suggest.SuggestAppBarCallback
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarModel

class ProfileSuggestClickListener(
    val helper: ProfileSuggestionHelper,
    val hasProfileCard: Boolean,
    val presenter: ContactListListener,
    val callback: SuggestAppBarCallback,
) : AppBarModel.OnClickListener {

    override fun onClick(view: View, module: SuggestAppBarModel<*>) {
        SaLogger.sendScreenLog("401", if (hasProfileCard) "4061" else "4042")

        // The presenter must be a ContactListPresenter or this cast throws.
        val presenterImpl = presenter as ContactListPresenter
        presenterImpl.updateProfileCardSuggestTip()
        presenterImpl.incrementProfileCardTipCount()
        callback.invoke(module)
    }
}
