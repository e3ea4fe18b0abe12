package app.network

import app.callhistory.CallHistoryModelSet
import app.contacts.detail.ContactDetail
import app.style.IconStyleSource
import app.viewitem.IconStyle

/**
 * The photo of a participant's card on the group call screen (CommunicationViewItemGenerator, mode 39): the
 * participant's own contact photo, its thumbnail bytes when loaded, else its photo uri; with neither, an empty style
 * (the card's default avatar, as SizedBuffer kind 21). kind is the caller's variant (10, the group call screen; no
 * other is built). modelSet is the card's model set. Written from its one caller.
 */
class NetworkIconSource(
    @JvmField val modelSet: CallHistoryModelSet,
    @JvmField val kind: Int,
    @JvmField val contact: ContactDetail?
) : IconStyleSource {

    override fun createIconStyle(): IconStyle {
        val style = IconStyle()
        val thumbnail = contact?.getThumbnail()
        if (thumbnail != null && thumbnail.isNotEmpty()) {
            style.photoBytes = thumbnail
        } else {
            style.photoImageUrl = contact?.photoUri?.toString()
        }
        return style
    }
}
