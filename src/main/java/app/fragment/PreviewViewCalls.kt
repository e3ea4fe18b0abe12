package app.fragment

import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import com.samsung.android.dialtacts.model.data.ProfileCardData

/*
 * The preview dialog's pages call the card and picture views' binders as members; the views keep
 * them as static helpers taking the view first. These hand on to them.
 */

/** thumbnailOnly: show the card's still image only (the system "remove animations" setting is on). */
internal fun ProfileCardPreview.bindProfileCardData(data: ProfileCardData, thumbnailOnly: Boolean) =
    ProfileCardPreview.bindProfileCardData(this, data, thumbnailOnly)

/** presetImageId is shown while there is no photo; shouldAgifPause stops an animated photo. */
internal fun ProfilePictureView.showPhoto(photoData: ByteArray?, presetImageId: Int, shouldAgifPause: Boolean) =
    ProfilePictureView.showPhoto(this, photoData, presetImageId, shouldAgifPause)
