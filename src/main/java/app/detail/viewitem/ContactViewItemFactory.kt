/*
 * Builds ContentsData for one contact data row, with kind choosing the row type. Kind 2 builds
 * events, 3 instant-messaging entries (read from a RelationDataItem), 4 profile rows of any data
 * item, and 5 notes (from a SipAddressDataItem). Kind 1 and every other kind build websites (from
 * a PhotoDataItem). Each branch puts a title in a CallLogSection's name and the value in number,
 * and most branches join them into label. When compact is false, some branches add an ActionItem
 * with an icon and an intent or title, plus a double-tap hint in the label. The class also gives
 * the played or unplayed sub text and a voicemail check for call-log rows of two models.
 */
package app.detail.viewitem

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import app.calllog4.BaseCallLog
import app.card.ActionItem
import app.card.CallLogSection
import app.card.ContentsData
import com.samsung.android.dialer.R
import app.contact.data.DataItem
import app.contact.data.EventDataItem
import app.contact.data.PhotoDataItem
import app.contact.data.RelationDataItem
import app.contact.data.SipAddressDataItem
import app.text.DebugLog
import app.Logger2 as Logger
import app.ui2.DialerUiUtils
import app.regex.StringUtils
import app.dialer.provider2.PresenterFactory
import app.common.PackageManagerUtil
import java.io.IOException

class ContactViewItemFactory : PresenterFactory {

    /**
     * Fixed at construction; selects the branch that create runs.
     */
    @JvmField
    val kind: Int
    @JvmField
    val context: Context
    /**
     * When true, create leaves out actions and hint text. isVoicemailItem can return true only in
     * this mode.
     */
    @JvmField
    var compact: Boolean = false

    constructor(kind: Int, context: Context, compact: Boolean) {
        this.kind = kind
        this.context = context
        this.compact = compact
    }

    /**
     * Uses kind 1, which falls to the website branch, and non-compact mode.
     */
    constructor(context: Context) : this(1, context, false)

    override fun create(item: DataItem): ContentsData? {
        // kind selects which type of data item this instance builds view items for
        when (kind) {
            2 -> {
                val compact = this.compact
                // Each typed branch returns null for a data item of another class, rather than
                // throwing.
                val event = item as? EventDataItem ?: return null
                val ctx = context
                val resources2 = ctx.resources
                val actionItem = ActionItem()
                val section = CallLogSection()
                val values = event.values
                val dataKind = event.dataKind
                val string2: String
                // Type 3 events from this one account type get a fixed shared-birthday title
                // instead of the type lookup.
                if (event.getType() == 3 && event.getAccountType() == "com.samsung.android.coreapps") {
                    string2 = resources2.getString(R.string.shared_birthday)
                } else if (event.hasKey(dataKind)) {
                    val h = event.getIntValue(dataKind)
                    val asString2 = values.getAsString("data3")
                    // The custom data3 text is used only when the type is 0 and that text is
                    // non-empty. Types 1, 2 and 3 map to the anniversary, other and birthday
                    // strings, and any other value goes through Event.getTypeResource. For
                    // example, type 0 with empty data3 also goes through getTypeResource.
                    val charSequence2: CharSequence = if (h != 0 || asString2.isNullOrEmpty()) {
                        resources2.getText(
                            when (h) {
                                1 -> R.string.event_type_label_anniversary
                                2 -> R.string.event_type_label_other
                                3 -> R.string.event_type_label_birthday
                                else -> ContactsContract.CommonDataKinds.Event.getTypeResource(h)
                            }
                        )
                    } else {
                        asString2
                    }
                    string2 = charSequence2.toString()
                } else {
                    // An event without a type key gets the generic event group title.
                    string2 = resources2.getString(R.string.eventLabelsGroup)
                }
                section.name = string2
                val lunarType: String = try {
                    if (values.getAsInteger("data15") != 1) {
                        if (values.getAsInteger("data15") == 2) {
                            "2"
                        } else {
                            "0"
                        }
                    } else {
                        "1"
                    }
                } catch (e: Exception) {
                    DebugLog.logException(e, "Lunar check error : ", "EventViewItemFactory")
                    "0"
                }
                // Only the first string returned by the formatter becomes the displayed date.
                section.number = DialerUiUtils.formatEditDateStrings(ctx, event.getStartDate(), lunarType)[0]
                if (!compact) {
                    section.name?.length
                }
                val stringBuilder3 = StringBuilder()
                stringBuilder3.append(section.name)
                stringBuilder3.append(" ")
                stringBuilder3.append(section.number)
                // The hint is appended straight after the date with no separator, whereas the
                // website branch inserts ", " first.
                if (!compact) {
                    stringBuilder3.append(ctx.resources.getString(R.string.double_tap_to_view_in_calendar))
                }
                section.label = stringBuilder3.toString()
                // The calendar action gets its title and icon only in full mode and when some app
                // can open a calendar view. Otherwise an empty ActionItem is still returned.
                if (!compact && Logger.isCalendarSupported()) {
                    actionItem.title = resources2.getString(R.string.detail_calendar_description)
                    actionItem.type = R.drawable.ic_calendar_planner_schedule
                }
                return ContentsData(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, event.id, section, actionItem)
            }

            3 -> {
                val compact2 = this.compact
                val im = item as? RelationDataItem ?: return null
                val section = CallLogSection()
                val resources5 = context.resources
                val integer = im.type
                val defaultType = -1
                // A null protocol is passed as -1, the custom protocol, so getProtocolLabel
                // returns the row's own label text.
                val protocolLabel = ContactsContract.CommonDataKinds.Im.getProtocolLabel(resources5, integer ?: defaultType, im.label)
                section.name = protocolLabel.toString()
                // A missing data1 becomes an empty value rather than null. The website and notes
                // branches do the same.
                val data6 = im.values.getAsString("data1") ?: ""
                section.number = data6
                if (!compact2) {
                    section.name?.length
                }
                if (compact2) {
                    section.photoUri = null
                }
                section.label = section.name + " " + section.number
                // IM rows carry no ActionItem.
                return ContentsData("vnd.android.cursor.item/im", im.id, section)
            }

            4 -> {
                val section = CallLogSection()
                // This branch accepts any DataItem, and its mime type only decides which text is
                // the title. For a profile row the fixed header is the name and the display name
                // is the value. For any other mime type the display name is the name and number is
                // not set here.
                val dataKind = item.dataKind
                if ("vnd.android.cursor.item/vnd.com.linkedin.android.profile" == item.mimeType) {
                    section.name = context.resources.getString(R.string.quickcontact_linkedin_header_title)
                    val displayName = item.getDisplayName(dataKind)
                    section.number = displayName
                } else {
                    section.name = item.getDisplayName(dataKind)
                }
                section.label = "" + section.number
                val actionItem = ActionItem()
                if (!compact) {
                    val intent2 = Intent("android.intent.action.VIEW")
                    // The action opens the data row itself, built by appending item.id to
                    // Data.CONTENT_URI and typed with the row's own mime type.
                    val uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, item.id)
                    intent2.setDataAndType(uri, item.mimeType)
                    actionItem.intent = intent2
                    actionItem.type = R.drawable.contacts_detail_list_ic_linked_in
                }
                // The profile mime type is returned even when item.mimeType is different.
                return ContentsData("vnd.android.cursor.item/vnd.com.linkedin.android.profile", item.id, section, actionItem)
            }

            5 -> {
                if (item is SipAddressDataItem) {
                    val section = CallLogSection()
                    // Notes use the fixed notes title and the data1 text. They set no label and no
                    // action.
                    section.name = context.resources.getString(R.string.label_notes)
                    val data = item.values.getAsString("data1") ?: ""
                    section.number = data
                    if (!compact) {
                        section.name?.length
                    }
                    return ContentsData("vnd.android.cursor.item/note", item.id, section)
                }
                return null
            }

            else -> {
                val compact = this.compact
                val website = item as? PhotoDataItem ?: return null
                val resources = context.resources
                val asString = website.values.getAsString("data1") ?: ""
                val actionItem = ActionItem()
                if (!compact) {
                    actionItem.title = resources.getString(R.string.subtitle_website)
                    val intent = Intent("android.intent.action.VIEW")
                    val stringBuilder = StringBuilder()
                    if (!StringUtils.startsWith(asString, "http://")) {
                        if (!StringUtils.startsWith(asString, "https://")) {
                            stringBuilder.append("http://")
                        }
                    }
                    stringBuilder.append(asString)
                    intent.data = Uri.parse(stringBuilder.toString())
                    intent.putExtra("EVENT_ID", "5117")
                    // NEW_TASK lets the view intent be started from a context that is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    actionItem.intent = intent
                    actionItem.type = R.drawable.ic_internet_web_globe
                }
                val section = CallLogSection()
                val string = resources.getString(R.string.website)
                section.name = string
                section.number = asString
                if (!(compact || string == null)) {
                    string.length
                }
                val stringBuilder2 = StringBuilder()
                StringUtils.appendAll(stringBuilder2, section.name, " ", asString)
                if (!compact) {
                    stringBuilder2.append(", ")
                    stringBuilder2.append(resources.getString(R.string.double_tap_to_go_to_website))
                }
                section.label = stringBuilder2.toString()
                return ContentsData("vnd.android.cursor.item/website", website.id, section, actionItem)
            }
        }
    }

    fun getVoicemailSubText(callLog: BaseCallLog): String {
        // isRead is read once and picks either the played or the unplayed string. The value is
        // also logged for debugging.
        val isRead = callLog.isRead
        DebugLog.logBoolean("getSubText : ", "VoiceMailHelper", isRead)
        val ctx = context
        if (isRead) {
            return ctx.getString(R.string.call_log_voicemail_played)
        }
        return ctx.getString(R.string.call_log_voicemail_unplayed)
    }

    fun isVoicemailItem(callLog: BaseCallLog): Boolean {
        // Outside compact mode this returns false for every row. In compact mode, call type 4 or
        // log type 900 or 950 counts as voicemail.
        return if (compact) (callLog.callType == 4 || callLog.logType == 900 || callLog.logType == 950) else false
    }

    /** The same voicemail sub text for a row of the newer call-log model (app.calldata). */
    fun getVoicemailSubText(callLog: app.calldata.BaseCallLog): String {
        DebugLog.logBoolean("getSubText : ", "VoiceMailHelper", callLog.isRead)
        return context.getString(
            if (callLog.isRead) R.string.call_log_voicemail_played else R.string.call_log_voicemail_unplayed
        )
    }

    /** The same voicemail check for a row of the newer call-log model, whose call type is `type`. */
    fun isVoicemailItem(callLog: app.calldata.BaseCallLog): Boolean {
        return if (compact) (callLog.type == 4 || callLog.logType == 900 || callLog.logType == 950) else false
    }
}

/** A calendar is supported when some app can open a calendar time view (the row's calendar action). */
private fun Logger.isCalendarSupported(): Boolean = PackageManagerUtil.canOpenCalendar()
