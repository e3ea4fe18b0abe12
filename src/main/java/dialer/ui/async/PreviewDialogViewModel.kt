/*
 * Holds the state behind a contact preview dialog and builds the intents that open the contacts
 * app's profile card and photo editors. loadContact reads a contact on the IO dispatcher through
 * the repository, and applyContactData then fills the display name, the photo bytes and the
 * profile card. It also derives two read-only flags for each content kind and the
 * Create/Edit/Settings modes exposed as state flows. createEditorIntent and createSetDefaultIntent
 * read this state, so they reflect the last applied contact. The helpers in the companion object
 * pick data items by MIME type and decode card backgrounds ahead of use.
 */
package dialer.ui.async

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.Logger2
import app.PhoneNumbers
import dialer.ui.async.PreviewContactRepository as MultiTypeHandler
import app.contact.data.DataItem
import app.contactdetail.ContactDetailUtils
import app.factory3.CommonUtils
import app.filter.ContactData2
import app.settings.SettingModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ProfileCardData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import media.layout.BitmapUtils
import media.layout.ProfileCardUtils
import storage.FeatureFlags
import java.util.Arrays

class PreviewDialogViewModel(val repository: MultiTypeHandler) : ViewModel() {
    /**
     * Read only when hasRawContactId is true; otherwise contactUri identifies the contact, in both
     * loading and the set-default intent.
     */
    var rawContactId: Long = 0
    var hasRawContactId = false
    var isUserProfile = false
    var profileCardData: ProfileCardData = ProfileCardData.createInvalid()
    /**
     * Null means no photo; getPhotoMode also treats an empty array as no photo, but the editor
     * intent's picker check only tests for null.
     */
    val photoState = MutableStateFlow<ByteArray?>(value = null)
    var displayedName = ""
    val defaultBackgroundRes = R.drawable.preview_dialog_default_card_background
    var contactUri: Uri? = null
    /**
     * True when every photo or card entry has the fixed account type, including when there are
     * none; the matching state flow below only checks the first entry.
     */
    var isReadOnlyCard = false
    var isReadOnlyPicture = false

    val readOnlyCardState: MutableStateFlow<Boolean> = MutableStateFlow(value = false)
    val readOnlyPictureState = MutableStateFlow(value = false)
    val profileCardState: MutableStateFlow<Pair<ProfileCardData, String>> = MutableStateFlow(
            value = Pair(
                    ProfileCardData.createInvalid(), ""
                         )
                                                                                        )

    /**
     * Starts as Unknown until the first applyContactData; for photos the editor intent treats
     * Unknown like Create.
     */
    val cardStatus = MutableStateFlow(GroupListCallback.Unknown)

    val photoStatus = MutableStateFlow(GroupListCallback.Unknown)

        override fun onCleared() {
        }

        fun getCardMode(): GroupListCallback {
            // && binds tighter than ||, so an invalid card is always Create, while a valid card
            // with no background is Create only when not read-only. Example: a valid card with
            // bgUri "" and readOnlyCardState true falls through to Settings or Edit.
            val isCardEmpty = profileCardData.isInvalid || (profileCardData.bgUri == null || profileCardData.bgUri!!
                .length == 0) && !readOnlyCardState.value

            return if (isCardEmpty) GroupListCallback.Create
            else if (readOnlyCardState.value
                && !isReadOnlyCard
                ) GroupListCallback.Settings
            else GroupListCallback.Edit
        }

        fun createEditorIntent(contentType: Int): Intent {
            val intent = Intent()
            // contentType 0 is the profile card; any other value is the photo. The picker is used
            // only when there is nothing to edit yet.
            val pickerLaunch =
                if (contentType == 0) {
                    cardStatus.value == GroupListCallback.Create && (profileCardData.isInvalid || profileCardData.bgUri == null && profileCardData.originalBgUri == null)
                } else {
                    (photoStatus.value == GroupListCallback.Create || photoStatus.value == GroupListCallback.Unknown)
                        && photoState.value == null
                }

            val noChooser: Boolean
            if (pickerLaunch) {
                intent.setClassName(
                    "com.samsung.android.app.contacts",
                    "com.samsung.android.contacts.profilecard.picker.ProfileCardPickerActivity"
                                   )
                intent.putExtra("KEY_PICKER_LAUNCH_MODE", "Pick and edit")
                // Cross-checks the other content kind: when picking a card, no_chooser is set if a
                // photo already exists, and when picking a photo, it is set if a valid card
                // exists.
                noChooser =
                    if (contentType == 0) photoState.value != null
                    else !profileCardData.isInvalid
            } else {
                intent.setClassName(
                    "com.samsung.android.app.contacts",
                    "com.samsung.android.contacts.profilecard.editor.ProfileEditorActivity"
                                   )
                noChooser = false
            }

            intent.data = contactUri
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            if (hasRawContactId) {
                intent.putExtra("raw_contact_id", rawContactId)
            }

            intent.putExtra("isUserProfile", isUserProfile)
            intent.putExtra("from_external_samsung_contact", false)
            intent.putExtra("KEY_DISPLAYED_NAME", displayedName)
            intent.putExtra("content_type", contentType)
            intent.putExtra("no_chooser", noChooser)
            intent.putExtra(
                "KEY_PROFILE_CARD_DATA",
                ProfileCardUtils.shrinkThumbnail(profileCardData)
                           )
            intent.putExtra(
                "KEY_FOR_INSERTING_PROFILE_CARD",
                cardStatus.value == GroupListCallback.Create
                           )
            intent.putExtra(
                "KEY_IS_READ_ONLY_CARD",
                readOnlyCardState.value
                        && isReadOnlyCard
                           )
            // Each non-null photo is written through FeatureFlags.writeCacheFile under a fixed
            // name, and the returned value becomes the extra; with no photo the extra is null.
            val photoUri = photoState.value?.let { FeatureFlags.writeCacheFile("profile_picture_thumbnail", it) }
            intent.putExtra("shared_photo_uri", photoUri)
            val initPhotoUri = photoState.value?.let { FeatureFlags.writeCacheFile("profile_picture_thumbnail", it) }
            intent.putExtra("init_shared_photo_uri", initPhotoUri)
            intent.putExtra(
                "KEY_IS_READ_ONLY_PICTURE",
                readOnlyPictureState.value
                        && isReadOnlyPicture
                           )
            return intent
        }

        fun createSetDefaultIntent(): Intent {
            val intent = Intent()
            intent.setClassName(
                "com.samsung.android.app.contacts",
                "com.samsung.android.contacts.profilecard.setting.setdefault.ProfileCardSetDefaultActivity"
                               )
            // The raw contact id takes precedence; the URI is set only when there is no id, unlike
            // the editor intent, which always sets it.
            if (hasRawContactId) {
                intent.putExtra("raw_contact_id", rawContactId)
            } else {
                intent.data = contactUri
            }

            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }

        fun getPhotoMode(): GroupListCallback {
            return if (photoState.value != null && photoState.value!!.size != 0) {
                if (readOnlyPictureState.value && !isReadOnlyPicture) GroupListCallback.Settings
                else GroupListCallback.Edit
            } else {
                GroupListCallback.Create
            }
        }

        suspend fun loadContact(): Boolean {
            return try {
                // Returns false without touching state when there is neither an id nor a URI to
                // load from.
                if (!hasRawContactId && contactUri == null) {
                    Logger2.error("PreviewDialogViewModel", "contactUri is null!!")
                    return false
                }

                val contactData =
                    withContext(Dispatchers.IO) {
                        if (hasRawContactId) {
                            repository.loadContactByRawContactId(rawContactId)
                        } else {
                            repository.loadContactByUri(contactUri!!)
                        }
                    }

                applyContactData(contactData)
                true
            } catch (e: Throwable) {
                CommonUtils.logError("Contact load is failed: ", "PreviewDialogViewModel", e)
                true
            }
        }

        fun applyContactData(contactData: ContactData2) {
            var name = contactData.displayName
            var alternateName = contactData.displayNameAlternative
            var nameType = contactData.displayNameSource
            var displayName: String
            // If either the primary or the alternative name is empty, the shown name is "", even
            // when the other one is set.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(alternateName)) {
                displayName = ""
            } else {
                // Any display order other than 1 switches to the alternative name, for example a
                // different name ordering.
                if ((repository.settingModel as SettingModel).displayOrder != 1) {
                    name = alternateName
                }

                // Names that are phone numbers are forced left-to-right.
                if (nameType != 20 && !PhoneNumbers.isDialable(name!!)) {
                    displayName = name
                } else {
                    displayName =
                        ContactDetailUtils.wrapWithDirection(name!!, TextDirectionHeuristics.LTR)
                }
            }
            displayedName = displayName
            var photoBytes = contactData.photoData
            val photoProfileCardList =
                getEntriesForMimeType(contactData.photoId, contactData, "vnd.android.cursor.item/photo")
            // The loop clears the flag on the first entry with another account type; with no
            // entries the flag stays true.
            isReadOnlyPicture = true
            if (photoProfileCardList.isNotEmpty()) {
                for (dataItem2 in photoProfileCardList) {
                    if (!(dataItem2.accountType == "com.samsung.android.coreapps")) {
                        isReadOnlyPicture = false
                        break
                    }
                }
            }

            // getEntriesForMimeType puts the entry matching photoId first, so this reflects the
            // contact's chosen photo when it is among the entries.
            readOnlyPictureState.value =
                (photoProfileCardList
                    .isNotEmpty()
                        && photoProfileCardList[0].accountType == "com.samsung.android.coreapps")

            // Arrays compare by reference in StateFlow, so content is compared here to avoid
            // re-emitting identical bytes as a new value.
            if (photoState.value == null || !Arrays.equals(photoState.value, photoBytes)) {
                photoState.value = contactData.photoData
            }

            // Must run after photoState and readOnlyPictureState are updated, since getPhotoMode
            // reads both.
            if (photoStatus.value != getPhotoMode()) {
                photoStatus.value = getPhotoMode()
            }

            val profileCardList =
                getEntriesForMimeType(
                    contactData.profileCardId, contactData, "vnd.sec.cursor.item/profile_card"
                                                     )
            this.isReadOnlyCard = true
            if (profileCardList.isNotEmpty()) {
                for (next in profileCardList) {
                    if (!(next.accountType == "com.samsung.android.coreapps")) {
                        this.isReadOnlyCard = false
                        break
                    }
                }
            }

            this.readOnlyCardState.value =
                !profileCardList.isEmpty() && profileCardList[0].accountType == "com.samsung.android.coreapps"

            val profileCardData =
                if (profileCardList.isNotEmpty()) {
                    ProfileCardData.fromDataItem(profileCardList[0], isUserProfile)
                } else {
                    ProfileCardData.createInvalid()
                }

            val data = profileCardData

            val current = this.profileCardData
            // The card is replaced only when one of these four fields differs. An unchanged card
            // keeps its existing instance and is not decoded again.
            if (
                (current.jsonForData1 != data.jsonForData1) ||
                (current.bgUri != data.bgUri) ||
                (current.bgHash != data.bgHash) ||
                (current.originalBgUri != data.originalBgUri)
            ) {
                // Runs synchronously on the caller's thread before the new card is stored.
                preloadBackground(data)

                this.profileCardData = data
            }

            // Evaluated after profileCardData and readOnlyCardState are updated, since getCardMode
            // depends on both.
            if (cardStatus.value != getCardMode()) {
                this.cardStatus.value = getCardMode()
            }

            // Name and card are published together, so collectors see a matching pair after each
            // apply.
            this.profileCardState.value =
                Pair(
                    this.profileCardData,
                    this.displayedName
                     )
        }

        companion object {
            fun preloadBackground(value: ProfileCardData) {
                val backgroundUri = value.bgUri
                // A null or empty background URI means there is nothing to decode.
                if (backgroundUri == null || backgroundUri.length == 0) {
                    return
                }

                // For video backgrounds only the embedded thumbnail bytes are decoded; the video
                // URI itself is not opened.
                if (value.type ==
                    ProfileCardData.BackgroundType.Video
                ) {
                    val thumbnail = value.thumbnail
                    if (thumbnail != null) {
                        // The decoded bitmap is not kept; the call's result is discarded, as are
                        // the BitmapUtils results below.
                        BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size)
                    }
                    return
                }
                val context: Context = Logger2.getContext()
                val imageUri = Uri.parse(value.bgUri!!)
                // Non-image types, GIFs and cards with an original background go through
                // getPhotoBitmap; only plain static images use loadBitmap.
                if (value.type != ProfileCardData.BackgroundType.Image || value.bgFileType == "gif" || value.originalBgUri != null) {
                    BitmapUtils.getPhotoBitmap(context, imageUri)
                } else {
                    BitmapUtils.instance.loadBitmap(context, imageUri)
                }
            }

            // Collects all entries of the mime type; the entry with the given id is moved to the front.
            fun getEntriesForMimeType(id: Long, contactData: ContactData2, mimeType: String): ArrayList<DataItem> {
                val dataItems = ArrayList<DataItem>()

                for (rawContact in contactData.rawContacts) {
                    // Entries keep their raw-contact order, and within each raw contact their data
                    // order, before the reordering below.
                    val dataList = rawContact.getDataItems(false)
                    val entriesForMimeType = dataList.asSequence()
                        .filter { mimeType == it.mimeType }
                        .toList()

                    dataItems.addAll(entriesForMimeType)
                }
                // Example: entries with ids [5, 7, 9] and id 9 give [9, 5, 7]. If no entry
                // matches, for instance when the id is 0 or unset, the order is left unchanged.
                val dataItem = dataItems.asSequence().firstOrNull { id == it.id }
                dataItem?.let {
                    val index = dataItems.indexOf(dataItem)
                    if (index != 0) {
                        dataItems.remove(dataItem)
                        dataItems.add(0, dataItem)
                    }
                }

                return dataItems
            }
        }
    }

// ProfileCardData names its invalid card invalid(); the loaded contact's alternative name and photo
// bytes are ContactData2's displayNameAlt / cachedPhotoBytes (set by PreviewContactRepository).
private fun ProfileCardData.Companion.createInvalid(): ProfileCardData = ProfileCardData.invalid()
private val ContactData2.displayNameAlternative: String? get() = displayNameAlt
private val ContactData2.photoData: ByteArray? get() = cachedPhotoBytes
/** BitmapUtils is an object: its one instance is itself. */
private val BitmapUtils.instance: BitmapUtils get() = this
