package viewitem

import app.ims.ImsUiManager
import app.viewitem.CommunicationViewItem
import app.viewitem.CommunicationViewItemData

/**
 * Builds the header of the call history screen: the card of the number with its voice call and
 * video call icons, taken from the IMS UI manager for the SIM slot of the number. The last header
 * built stays in [headerItem] until the next one replaces it.
 */
class HistoryViewItemBuilder(val imsUiManager: ImsUiManager) {
    var headerItem: CommunicationViewItemData? = null

    /**
     * numbers: the number of the screen (a group holds all its members); isContact: the number is
     * saved; isGroup: a group call entry; contactId: the saved contact or the call time when none;
     * simSlot: the SIM the icons are for; logLoaded: a call log of the number was found.
     */
    fun createHeaderItem(
        numbers: ArrayList<String?>, isContact: Boolean, isGroup: Boolean, contactId: Long,
        simSlot: Int, logLoaded: Boolean
    ): CommunicationViewItemData {
        val number = numbers.filterNotNull().joinToString(", ")
        val item = CommunicationViewItemData()
        item.unicodeNumber = number
        item.isActive = logLoaded || isContact
        item.isDisabled = number.isEmpty()

        val callIcon = CommunicationViewItem()
        callIcon.type = 1
        callIcon.tintedIcon = imsUiManager.getCallIcon(1, simSlot)
        callIcon.isEnabled = number.isNotEmpty()
        callIcon.longClickable = !isGroup
        item.callIcon = callIcon

        var count = 1
        if (!isGroup && number.isNotEmpty()) {
            val video = imsUiManager.getNumberVideoIcon(number, 0, simSlot)
            if (video.isVisible) {
                val videoIcon = CommunicationViewItem()
                videoIcon.type = 2
                videoIcon.tintedIcon = video.icon
                videoIcon.description = video.label
                videoIcon.isEnabled = imsUiManager.isVideoCallAvailable(simSlot)
                item.multimediaCallIcon = videoIcon
                count++
            }
        }
        item.actionCount = count
        headerItem = item
        return item
    }
}
