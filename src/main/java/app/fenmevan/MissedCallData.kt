package app.fenmevan

import android.app.PendingIntent
import android.graphics.Bitmap
import android.net.Uri

/**
 * One missed call notification: built by the missed call presenter from a call log entry and
 * posted by the missed call service. The first item of a batch also posts the group summary.
 */
class MissedCallData {
    var title: String = ""
    var name: String = ""
    var subtitle: String = ""
    var itemType: MissedCallItemType = MissedCallItemType.DEFAULT_TYPE
    var totalCount: Int = 0
    var timestamp: Long = 0L
    var callType: Int = 0
    var photoUri: Uri? = null
    var photo: Bitmap? = null
    var icon: Int = 0
    var simIcon: Int = 0
    var displayNum: String? = null
    var label: String? = null
    var ugc: String? = null
    var numberType: String? = null
    var callId: Long = 0L
    var rawContactId: Long = 0L
    var contactId: Long = 0L
    var color: Int = 0
    var userId: Int = 0
    var primaryUser: Boolean = true
    var secondaryUser: Boolean = true
    var callItemActiveCall: Boolean = false
    var callItemAutoReply: Boolean = false
    var fenmeVanData: FenmeVanData? = null
    var contentIntent: PendingIntent? = null
    var reminderAvailable: Boolean = false
    var callBackAvailable: Boolean = false
    var messageAvailable: Boolean = false
    var location: String? = null
    var callBackUri: Uri? = null
    var phoneAccountType: Int = 0
    var autoCancel: Boolean = true

    /** Set on the first item of a batch, which also posts the group summary. */
    var first: Boolean = false

    val isGroup: Boolean get() = first

    /** The call is already shown (its id is among the active notifications). */
    val notified: Boolean get() = callItemActiveCall

    val count: Int get() = totalCount
    val time: Long get() = timestamp
    val iconRes: Int get() = icon
    val simIconRes: Int get() = simIcon
    val displayText: String get() = subtitle
    val contactName: String get() = name
    val contentType: MissedCallItemType get() = itemType
    val fenmeVan: FenmeVanData? get() = fenmeVanData
    val phoneNumber: String? get() = ugc

    /** The number a reminder is made for: the number, or the display number when it has none. */
    val reminderNumber: String? get() = if (!ugc.isNullOrEmpty()) ugc else displayNum

    val hasReminder: Boolean get() = reminderAvailable
    val hasCallBack: Boolean get() = callBackAvailable
    val hasSendSms: Boolean get() = messageAvailable

    /** Notifications of the phone's own user can be cleared with the delete action. */
    val hasDeleteAction: Boolean get() = primaryUser
}
