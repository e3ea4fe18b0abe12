package app.contacts.list2

import app.bootstrap.ListType
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView

/**
 * The screen the list is shown for, under the name the profile-suggestion handler
 * (PresenterActionHandler) reads: the view's own listType, as ContactListCallback 1 compares it
 * for the favourite photo suggestion (PHONE binds through the view's callback, any other type
 * through the app bar).
 */
val ContactListView.profileSource: ListType?
    get() = listType

/**
 * Refreshes the favourite photo suggestion the app bar shows with the reloaded photos
 * (ContactListCallback 1, non-PHONE lists): the suggestion app bar's own update.
 */
fun app.suggest.SuggestAppBarManager.bindPhotoSuggestion(
    data: com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData,
    presenter: app.contacts.callbacks.ContactListListener?
) {
    // The app bar controller's presenter may be null: nothing is refreshed then.
    updateFavoritePhotoSuggestion(data, presenter ?: return)
}

/**
 * Refreshes the profile suggestion the app bar shows (PresenterActionHandler, non-PHONE lists):
 * the suggestion app bar's own update, with the presenter first as it takes it.
 */
fun app.suggest.SuggestAppBarManager.bind(
    presenter: app.contacts.callbacks.ContactListListener?,
    data: profilesuggestion.ProfileSuggestionData
) {
    updateProfileSuggestion(presenter ?: return, data)
}

/**
 * The SIM model behind the satellite model, under the name PresenterActionHandler 16 reads: the
 * model's `satelliteSettings`, which NonTerrestrialModel itself casts to SimModel.
 */
val telephony.satellite.NonTerrestrialModel.simModel: Any
    get() = satelliteSettings
