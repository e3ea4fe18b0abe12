/*
 * Applies a favorite-photo suggestion picked from the app bar. When any media permission is
 * missing, pickSuggestedPhoto parks a ContactListCallback on the presenter and launches the
 * permission request, doing nothing else for this click. Otherwise, a suggestion with exactly one
 * candidate is applied at once. Several candidates open a chooser dialog that shows each
 * candidate's face bitmap and reports the choice through a PhotoSelectionCallback.
 */
package suggest

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import app.SaLogger
import app.common.CompositeCallback
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListCallback
import app.contacts.list2.ContactListPresenter
import app.dialer.dispatch.TaskThunk
import app.suggest.SuggestAppBarCallback
import app.ui2.PermissionUtils
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.ButtonStyle
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import contactdetail.MultiActionTask
import pde.PdeData
import profile.suggest.PhotoSelectionCallback
import java.util.Arrays

class SuggestedPhotoPicker {
    var callback: SuggestAppBarCallback? = null

    /**
     * Light and regular collapsing-toolbar button styles, in that order.
     */
    val buttonStyle: ButtonStyle = ButtonStyle(
        R.style.Basic_CollapsingToolbar_Button_Light,
        R.style.Basic_CollapsingToolbar_Button
    )

    var itemModel: SuggestAppBarItemModel<*>? = null

    companion object {
        fun pickSuggestedPhoto(
            context: Context,
            data: FavoritePhotoSuggestionData,
            presenter: ContactListListener,
            onSelected: SuggestAppBarCallback,
            model: AppBarModel<*>
        ) {
            val mediaPerms = PermissionUtils.MEDIA_PERMISSIONS
            if (!PermissionUtils.hasAllPermissions(context, mediaPerms)) {
                val listPresenter = presenter as ContactListPresenter
                // searchHelper is set before the launch, so the presenter already holds this
                // suggestion's data while the request is pending.
                listPresenter.searchHelper = ContactListCallback(listPresenter, data, 0)
                // Also request partial (user-selected) media access
                val expandedPermissions = Arrays.copyOf(mediaPerms, 3)
                // copyOf pads with null or truncates to length 3, so slot 2 is always overwritten:
                // two media permissions become both plus this one, and any beyond the third are
                // dropped.
                expandedPermissions[2] = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                listPresenter.contactListView.readMediaPermissionLauncher.launch(expandedPermissions)
                // Nothing is applied or shown for this click until permissions are granted.
                return
            }
            
            // A null pdeList fails this test (null == 1 is false) and falls through to the chooser
            // with an empty list. The selection callback runs before the single candidate is
            // applied.
            if (data.pdeList?.size == 1) {
                onSelected.invoke(model)
                data.selectedPdeData = data.pdeList!![0]
                (presenter as ContactListPresenter).applyFavoritePhotoSuggestion(data)
                return
            }
            
            // One thunk is shared by the dialog's MultiActionTask and PhotoSelectionCallback.
            val viewModelCallback = TaskThunk(11, onSelected, model)
            SaLogger.sendScreenLog("401", "5807")
            val pdeList = data.pdeList ?: emptyList()
            val filteredPdeList = ArrayList<PdeData>()
            // Only candidates with a face bitmap are kept, so the bitmap list built next stays
            // index-aligned with filteredPdeList, and the i-th image shown is the i-th entry given
            // to PhotoSelectionCallback.
            for (pde in pdeList) {
                if (pde.faceBitmap != null) {
                    filteredPdeList.add(pde)
                }
            }
            val buttonStyles = ArrayList<Bitmap>()
            for (pde in filteredPdeList) {
                val bitmap = pde.faceBitmap
                if (bitmap != null) {
                    buttonStyles.add(bitmap)
                }
            }
            // A positive profileCardId picks the profile-picture title; zero or negative picks the
            // profile card and picture title.
            val titleRes = if (data.profileCardId > 0L) R.string.select_profile_picture else R.string.select_image_for_profile_card_and_picture
            val message = context.resources.getString(R.string.selection_message_for_suggested_photos, data.name)
            val request = CompositeCallback.buildRequest(
                titleRes,
                buttonStyles,
                MultiActionTask(receiver = viewModelCallback, argument = data, extra = presenter, action = 4),
                PhotoSelectionCallback(viewModelCallback, filteredPdeList, data, presenter),
                null,
                message,
                null,
                80
            )
            // The context must be a AppCompatActivity, or this cast throws.
            val fm = (context as AppCompatActivity).getSupportFragmentManager()
            // The fixed tag identifies this dialog in the fragment manager.
            request.show(fm, "suggested_photo_selection_dialog_tag")
        }
    }
}
