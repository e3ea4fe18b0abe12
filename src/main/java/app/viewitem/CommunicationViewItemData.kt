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
}
