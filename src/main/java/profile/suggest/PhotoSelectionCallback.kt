/*
 * Picks one of two actions for a pick from the photo selection dialog. The secondary constructor
 * used fixes kind. The three untyped fields then hold different objects per kind and are cast back
 * in invoke, so a field filled by the wrong constructor throws a ClassCastException there. Kind 0
 * feeds back into ProfileSuggestionHelper.launchPhotoEditor. Kind 1 ends in the presenter's
 * applyFavoritePhotoSuggestion.
 */
package profile.suggest

import android.graphics.Bitmap
import app.SaLogger
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.dialer.dispatch.TaskThunk
import com.google.android.material.appbar.model.AppBarModel
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import pde.PdeData
import profilesuggestion.ProfileSuggestionData

/**
 * Handles a photo picked in the selection dialog: kind 0 opens the profile editor with the
 * picked bitmap, kind 1 applies a favorite photo suggestion.
 */
class PhotoSelectionCallback private constructor(
    val kind: Int,
    val primary: Any,
    val presenter: ContactListListener,
    val secondary: Any,
    val extra: Any,
) : Function2<Any?, Any?, Unit> {

    /**
     * Kind 0 puts the suggestion data in primary, the result callback in secondary and the app bar
     * model in extra. The helper argument is not stored.
     */
    constructor(
        helper: ProfileSuggestionHelper,
        suggestionData: ProfileSuggestionData,
        presenter: ContactListListener,
        onResult: (AppBarModel<*>) -> Unit,
        module: AppBarModel<*>,
    ) : this(0, suggestionData, presenter, onResult, module)

    /**
     * Kind 1 puts the thunk in primary, the PDE list in secondary and the request in extra. The
     * parameter order differs from the field order.
     */
    constructor(
        mark: TaskThunk,
        pdeList: ArrayList<PdeData>,
        request: FavoritePhotoSuggestionData,
        presenter: ContactListListener,
    ) : this(1, mark, presenter, pdeList, request)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        // Any kind other than 0 takes the favorite-photo branch.
        when (kind) {
            0 -> {
                val suggestionData = primary as ProfileSuggestionData
                val onResult = secondary as (AppBarModel<*>) -> Unit
                val module = extra as AppBarModel<*>

                val bitmap = p2 as Bitmap
                // If pdeMeData is null, updated is null and the new data has no face bitmap, so
                // launchPhotoEditor takes its picker path despite the pick.
                val updated = suggestionData.pdeMeData?.copy(faceBitmap = bitmap)
                val newData = ProfileSuggestionData(
                    suggestionData.profileUri,
                    suggestionData.name,
                    suggestionData.hasProfilePicture,
                    suggestionData.photoUri,
                    suggestionData.profileCardData,
                    updated
                )

                ProfileSuggestionHelper.launchPhotoEditor(newData, presenter, onResult, module)
            }
            else -> {
                val mark = primary as TaskThunk
                val pdeList = secondary as ArrayList<PdeData>
                val request = extra as FavoritePhotoSuggestionData

                // p1 is the picked position and indexes pdeList directly, so a position past the
                // list end throws. The logged value is 1-based: position 0 logs "1".
                val index = p1 as Int
                p2 as Bitmap

                // The thunk runs before the request is filled in and applied.
                mark.invoke()
                request.selectedPdeData = pdeList[index]
                SaLogger.sendDetailLog("401", "5809", "${index + 1}")

                val presenterImpl = presenter as ContactListPresenter
                presenterImpl.applyFavoritePhotoSuggestion(request)
            }
        }
    }
}
