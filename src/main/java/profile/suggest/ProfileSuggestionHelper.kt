/*
 * Turns a profile suggestion into a photo-choice dialog, a permission request or a direct launch
 * of the profile card picker or editor. showPhotoSelection is the entry point. When the suggestion
 * carries face bitmaps, it shows a dialog whose picks return through PhotoSelectionCallback into
 * launchPhotoEditor. launchPhotoEditor chooses the target activity and extras from three facts:
 * whether a face bitmap exists, whether a profile picture exists and whether profile card data
 * exists. It then starts the activity, updates the presenter's tip state and calls the callback,
 * in that order.
 */
package profile.suggest

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.common.CompositeCallback
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.PresenterActionHandler
import androidx.appcompat.app.AppCompatActivity
import app.suggest.SuggestAppBarCallback
import app.ui2.PermissionUtils
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.ButtonStyle
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ProfileCardData
import contactdetail.MultiActionTask
import media.layout.ProfileCardUtils
import profilecard.ProfileCardContactStore
import profilesuggestion.ProfileSuggestionData

class ProfileSuggestionHelper {

    companion object {
        /**
         * The result depends on what is set. The detected face list is returned when it has
         * entries. When the list is empty, a one-item list holding faceBitmap is returned, or an
         * empty list if faceBitmap is null. When pdeMeData or its list is null, the result is
         * empty even if faceBitmap is set.
         */
        fun getSuggestionItems(suggestionData: ProfileSuggestionData): List<Bitmap?> {
            val pde = suggestionData.pdeMeData
            val list = pde?.faceBitmapList ?: return emptyList()
            // Fall back to the single face bitmap when no list was detected
            return if (list.isEmpty()) {
                val single = pde.faceBitmap
                if (single != null) listOf(single) else emptyList()
            } else {
                list
            }
        }

        /**
         * The presenter must be a ContactListPresenter, and its activity starts the intent.
         */
        fun launchPhotoEditor(suggestionData: ProfileSuggestionData, presenter: ContactListListener, callback: (AppBarModel<*>) -> Unit, module: AppBarModel<*>) {
            val imp = presenter as ContactListPresenter
            val context = imp.activity

            val pdeMeData = suggestionData.pdeMeData
            val profileCard = suggestionData.profileCardData
            val hasProfileCard = suggestionData.hasProfileCardData
            val hasProfilePic = suggestionData.hasProfilePicture
            var intent: Intent

            // With no face bitmap, the picker opens in pick-and-edit mode. The extras depend on
            // which of picture and card already exist.
            if (pdeMeData?.faceBitmap == null) {
                intent = ContactListPresenter.createUserProfileIntent(suggestionData, "com.samsung.android.contacts.profilecard.picker.ProfileCardPickerActivity")
                intent.putExtra("KEY_PICKER_LAUNCH_MODE", "Pick and edit")
                if (hasProfilePic || hasProfileCard) {
                    // Card but no picture: a shrunk card thumbnail is passed (null if the card
                    // data is null), with an empty initial photo URI and content type 1.
                    if (!hasProfilePic) {
                        val cardThumb = profileCard?.let { ProfileCardUtils.shrinkThumbnail(it) }
                        intent.putExtra("KEY_PROFILE_CARD_DATA", cardThumb)
                        intent.putExtra("init_shared_photo_uri", Uri.EMPTY)
                        intent.putExtra("content_type", 1)
                        intent.putExtra("no_chooser", true)
                    } else {
                        intent.putExtra("KEY_FOR_INSERTING_PROFILE_CARD", true)
                        intent.putExtra("content_type", 0)
                        intent.putExtra("KEY_PROFILE_PICTURE_DATA", suggestionData.photoUri)
                        intent.putExtra("no_chooser", true)
                    }
                } else {
                    // Neither exists: content type 0, and the chooser is left enabled.
                    intent.putExtra("content_type", 0)
                    intent.putExtra("no_chooser", false)
                }
            } else {
                // This branch runs only when pdeMeData and its faceBitmap are both non-null, so
                // the !! holds. The bitmap is cached to a file that the editor opens.
                val faceBitmap = pdeMeData.faceBitmap!!
                val store = imp.contactsRepository.serviceLocator.profileCardStore.value as ProfileCardContactStore
                val fileUri = store.saveBitmapToCache(faceBitmap)
                // The cache URI is recorded in the presenter's tempFileUris. If saving returns
                // null, the extras below carry null and no read grant is added.
                if (fileUri != null) imp.tempFileUris.add(fileUri)

                intent = ContactListPresenter.createUserProfileIntent(suggestionData, "com.samsung.android.contacts.profilecard.editor.ProfileEditorActivity")
                intent.putExtra("no_chooser", true)
                if (hasProfilePic || hasProfileCard) {
                    // Card but no picture: the cached file seeds the shared photo, and the
                    // existing card thumbnail goes along with content type 1.
                    if (!hasProfilePic) {
                        intent.putExtra("shared_photo_uri", fileUri)
                        intent.putExtra("init_shared_photo_uri", fileUri)
                        val cardThumb = profileCard?.let { ProfileCardUtils.shrinkThumbnail(it) }
                        intent.putExtra("KEY_PROFILE_CARD_DATA", cardThumb)
                        intent.putExtra("content_type", 1)
                    } else {
                        intent.putExtra("KEY_FOR_INSERTING_PROFILE_CARD", true)
                        intent.putExtra("content_type", 0)
                        val cardData = fileUri?.let { ProfileCardData(bgUri = it.toString()) }
                        intent.putExtra("KEY_PROFILE_CARD_DATA", cardData)
                    }
                } else {
                    // Neither exists: the cached file is both the shared photo and the new card's
                    // background.
                    intent.putExtra("KEY_FOR_INSERTING_PROFILE_CARD", true)
                    intent.putExtra("content_type", 0)
                    intent.putExtra("shared_photo_uri", fileUri)
                    intent.putExtra("init_shared_photo_uri", fileUri)
                    val cardData = fileUri?.let { ProfileCardData(bgUri = it.toString()) }
                    intent.putExtra("KEY_PROFILE_CARD_DATA", cardData)
                }
                // The read grant applies to the URI placed in clipData, which lets the editor open
                // the cached file.
                if (fileUri != null) {
                    intent.clipData = ClipData.newRawUri(null, fileUri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }

            context.startActivity(intent)
            imp.updateProfileCardSuggestTip()
            imp.incrementProfileCardTipCount()
            callback.invoke(module)
        }
    }

    val buttonStyle = ButtonStyle(R.style.Basic_CollapsingToolbar_Button_Light, R.style.Basic_CollapsingToolbar_Button)
    var listener: SuggestAppBarCallback? = null
    var suggestionItem: SuggestAppBarItemModel<*>? = null
    var title: String? = null

    /**
     * SuggestClickListener calls this after logging a tap.
     */
    fun showPhotoSelection(context: Context, suggestionData: ProfileSuggestionData, presenter: ContactListListener, callback: SuggestAppBarCallback, module: AppBarModel<*>) {
        val items = getSuggestionItems(suggestionData)
        if (items.isNotEmpty()) {
            val mark = MultiActionTask(host = this, listener = presenter, onAppBarChanged = callback, model = module)
            val hasProfilePic = suggestionData.hasProfilePicture
            // The order of the cases matters. With neither picture nor card, for example, the
            // first case wins and gives the combined title with event id "4065". Whenever a
            // picture exists, the card state is ignored and the result is select_profile_card with
            // "4063".
            val desc: Pair<Int, String> = when {
                !hasProfilePic && !suggestionData.hasProfileCardData -> {
                    val title = R.string.select_image_for_profile_card_and_picture
                    Pair(title, "4065")
                }
                !hasProfilePic -> {
                    val title = R.string.select_profile_picture
                    Pair(title, "4064")
                }
                else -> {
                    val title = R.string.select_profile_card
                    Pair(title, "4063")
                }
            }

            val titleRes = desc.first
            val eventId = desc.second

            // Dialog picks go to PhotoSelectionCallback kind 0, which rebuilds the suggestion with
            // the picked bitmap and calls launchPhotoEditor.
            val handler = PhotoSelectionCallback(this, suggestionData, presenter, callback, module)
            val dialog = CompositeCallback.buildRequest(titleRes, items, mark, handler, mark, null, eventId, 32)
            val manager = (context as AppCompatActivity).supportFragmentManager
            dialog.show(manager, "profile_card_photo_selection_dialog_tag")
            // Returning here keeps the permission and launch path below from also running.
            return
        }

        // With no items to offer: if any media permission is missing, the presenter gets a pending
        // PresenterActionHandler of kind 21. The media permissions are then requested together
        // with the user-selected visual media permission. Otherwise the photo editor is launched
        // directly.
        val permissions = PermissionUtils.MEDIA_PERMISSIONS
        if (!PermissionUtils.hasAllPermissions(context, permissions)) {
            val imp = presenter as ContactListPresenter
            imp.searchHelper = PresenterActionHandler(imp, 21)
            val launcher = imp.contactListView.readMediaPermissionLauncher
            launcher.launch(permissions + arrayOf("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
        } else {
            launchPhotoEditor(suggestionData, presenter, callback, module)
        }
    }
}
