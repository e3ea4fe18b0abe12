/*
 * Handles a tap on the suggestion app bar. It logs a detail event and then always hands off to
 * ProfileSuggestionHelper.showPhotoSelection. With a suggestion, the logged value marks what is
 * missing: "3" for neither picture nor card, "1" for no picture, "2" when a picture exists.
 * Without a suggestion, the phone number itself is logged.
 */
package profile.suggest

import android.content.Context
import android.view.View
import app.SaLogger
import app.contacts.callbacks.ContactListListener
import app.suggest.SuggestAppBarCallback
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarModel
import profilesuggestion.ProfileSuggestionData

class SuggestClickListener(
    val helper: ProfileSuggestionHelper,
    val hasSuggestion: Boolean,
    val phoneNumber: String,
    val suggestionData: ProfileSuggestionData,
    val context: Context,
    val presenter: ContactListListener,
    val callback: SuggestAppBarCallback,
) : AppBarModel.OnClickListener {

    override fun onClick(view: View, module: SuggestAppBarModel<*>) {
        if (hasSuggestion) {
            val hasProfilePic = suggestionData.hasProfilePicture
            val hasProfileCard = suggestionData.hasProfileCardData
            val target = when {
                !hasProfilePic && !hasProfileCard -> "3"
                !hasProfilePic -> "1"
                else -> "2"
            }
            SaLogger.sendDetailLog("401", "4062", target)
        } else {
            SaLogger.sendDetailLog("401", "4041", phoneNumber)
        }
        helper.showPhotoSelection(context, suggestionData, presenter, callback, module)
    }
}
