package app.viewitem

/**
 * What a communication card shows for one number: the texts (name, number, subtitle, label, caller
 * name, suffix), the avatar and icon style, the state flags, the options under it and one
 * CommunicationViewItem per action icon. CommunicationViewItemGenerator.buildItems fills it.
 */
class CommunicationViewItemData {
    var displayName: String? = null
    var extraInfo: String? = null
    var unicodeNumber: String? = null
    var subtitle: String? = null
    var label: String? = null
    var callerName: String? = null
    var subName: String? = null
    var suffix: String? = null
    var isActive: Boolean = false
    var isDisabled: Boolean = false
    var isRallaTor: Boolean = false
    var isVerifiedCall: Boolean = false
    var isLoading: Boolean = false
    var image: CpLogoItem? = null
    var icon: CommunicationViewItem? = null
    var callIcon: CommunicationViewItem? = null
    var multimediaCallIcon: CommunicationViewItem? = null
    var fenmeVanIcon: CommunicationViewItem? = null
    var visualVoicemailIcon: CommunicationViewItem? = null
    var rallaTorIcon: CommunicationViewItem? = null
    var vzwIcon: CommunicationViewItem? = null
    var handsetIcon: CommunicationViewItem? = null
    var actionCount: Int = 0
    var options: List<ItemOption?> = emptyList()
    var iconStyle: IconStyle? = null

    // The one-pane call history header binds these too (CallHistoryHandler): the provider logo by the
    // name, the second name line and its badge, the status line (emphasized or not, with a
    // fallback used only when status is empty), the divider, the first non-empty of the three
    // description lines, the action button and the photo.
    var isMarked: Boolean = false  // shown with the smart call provider logo
    var secondaryName: String? = null
    var showBadge: Boolean = false
    var status: String = ""
    var statusEmphasized: Boolean = false
    var fallbackStatus: String? = null
    var showDivider: Boolean = false
    var description: String? = null
    var secondaryDescription: String = ""
    var tertiaryDescription: String = ""
    var showAction: Boolean = false
    var photoInfo: PhotoInfo = PhotoInfo()

    /**
     * What the header's photo area shows: a photo (bytes, a drawable or a photo uri), else the
     * name's initial; for a group call, one PhotoInfo per member. uri is the contact's lookup uri.
     */
    class PhotoInfo {
        var photo: ByteArray? = null
        var photoUri: String? = null
        var photoDrawable: android.graphics.drawable.Drawable? = null
        var nameInitial: String? = null
        var members: List<PhotoInfo> = emptyList()
        var uri: android.net.Uri = android.net.Uri.EMPTY
    }
}
