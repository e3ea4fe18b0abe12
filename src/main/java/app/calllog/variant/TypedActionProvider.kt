package app.calllog.variant

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import app.common.PackageManagerUtil
import app.contact.data.DataItem
import app.contact.data.EventDataItem
import app.contact.data.ImDataItem
import app.contact.data.NoteDataItem
import app.contact.data.WebsiteDataItem
import app.contactcard.CardItem
import app.contactcard.SuggestionInfo
import app.storage.StorageAccountHelper
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import contact.action.ViewItemFactory

/**
 * The contact detail's row for one plain data kind (DialerHelper.createActionProvider): kind 1 an event, 2 an instant
 * messaging address, 3 a LinkedIn entry, 4 a note, 5 a website. The third argument is the one EmailActionProvider
 * takes as isReadOnly (the generators pass "deleted contact"): a read-only row gets no action.
 * The row texts are those of the sibling family's builder (app.detail.viewitem.ContactViewItemFactory, its kinds
 * 2/3/4/5/1), filled into this family's CardItem the way EmailActionProvider fills it: contentsInfo.storageView = the
 * label, model = the value, selectedAccount = the spoken description; primaryIconInfo = the action (intent, icon,
 * label). Written from the caller. An item of another type gives no row.
 */
class TypedActionProvider(private val kind: Int, private val context: Context, private val isReadOnly: Boolean) :
    ViewItemFactory {

    override fun createItem(item: DataItem?): CardItem? = when (kind) {
        1 -> (item as? EventDataItem)?.let { eventRow(it) }
        2 -> (item as? ImDataItem)?.let { imRow(it) }
        3 -> item?.let { linkedInRow(it) }
        4 -> (item as? NoteDataItem)?.let { noteRow(it) }
        5 -> (item as? WebsiteDataItem)?.let { websiteRow(it) }
        else -> null
    }

    private fun row(mimeType: String, id: Long, label: String?, value: String?, description: String,
                    action: SuggestionInfo = SuggestionInfo()): CardItem {
        val contents = StorageAccountHelper()
        contents.storageView = label
        contents.model = value ?: ""
        contents.selectedAccount = description
        return CardItem(mimeType, id, contents, action)
    }

    private fun eventRow(event: EventDataItem): CardItem? {
        val resources = context.resources
        val values = event.values
        val dataKind = event.dataKind
        // As the sibling: the shared birthday of the Samsung core apps account, else the type's label (types 1 to 3
        // with the dialer's own strings), the custom label of type 0, or the group label without a type.
        val label = if (event.getType() == 3 && event.getAccountType() == "com.samsung.android.coreapps") {
            resources.getString(R.string.shared_birthday)
        } else if (dataKind != null && event.hasKey(dataKind)) {
            val type = event.getIntValue(dataKind)
            val customLabel = values.getAsString("data3")
            if (type != 0 || customLabel.isNullOrEmpty()) {
                resources.getText(
                    when (type) {
                        1 -> R.string.event_type_label_anniversary
                        2 -> R.string.event_type_label_other
                        3 -> R.string.event_type_label_birthday
                        else -> ContactsContract.CommonDataKinds.Event.getTypeResource(type)
                    }
                ).toString()
            } else {
                customLabel
            }
        } else {
            resources.getString(R.string.eventLabelsGroup)
        }
        // data15 is the date format (1 and 2 lunar kinds, else solar).
        val lunarType = when (values.getAsInteger("data15")) {
            1 -> "1"
            2 -> "2"
            else -> "0"
        }
        val date = DialerUiUtils.formatEditDateStrings(context, event.getStartDate(), lunarType)[0]
        val description = StringBuilder().append(label).append(' ').append(date)
        val action = SuggestionInfo()
        if (!isReadOnly) {
            description.append(resources.getString(R.string.double_tap_to_view_in_calendar))
            if (PackageManagerUtil.canOpenCalendar()) {
                action.label = resources.getString(R.string.detail_calendar_description)
                action.source = R.drawable.ic_calendar_planner_schedule
            }
        }
        return row(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, event.getId(), label, date,
            description.toString(), action)
    }

    private fun imRow(im: ImDataItem): CardItem? {
        // A missing protocol is the custom one (-1), which labels the row with the custom protocol's text.
        val label = ContactsContract.CommonDataKinds.Im.getProtocolLabel(
            context.resources, im.getProtocol() ?: -1, im.getCustomProtocol()
        ).toString()
        val value = im.getData() ?: ""
        return row("vnd.android.cursor.item/im", im.getId(), label, value, "$label $value")
    }

    private fun linkedInRow(item: DataItem): CardItem? {
        val mimeType = item.getMimeType() ?: return null
        val displayName = item.getDisplayName(item.dataKind)
        // The profile row is headed by LinkedIn's title with the name as its value; the messaging row shows the name.
        val isProfile = "vnd.android.cursor.item/vnd.com.linkedin.android.profile" == mimeType
        val label = if (isProfile) context.resources.getString(R.string.quickcontact_linkedin_header_title) else displayName
        val value = if (isProfile) displayName else null
        val action = SuggestionInfo()
        if (!isReadOnly) {
            // The view intent targets this data row's own uri, typed with its mime type.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, item.getId()), mimeType)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action.intent = intent
            action.source = R.drawable.contacts_detail_list_ic_linked_in
        }
        return row(mimeType, item.getId(), label, value, "" + (value ?: label ?: ""), action)
    }

    private fun noteRow(note: NoteDataItem): CardItem? {
        val text = note.getNote()
        if (text.isNullOrEmpty()) {
            return null
        }
        val label = context.resources.getString(R.string.label_notes)
        return row("vnd.android.cursor.item/note", note.getId(), label, text, "$label $text")
    }

    private fun websiteRow(website: WebsiteDataItem): CardItem? {
        val resources = context.resources
        val url = website.getUrl() ?: ""
        val label = resources.getString(R.string.website)
        val description = StringBuilder().append(label).append(' ').append(url)
        val action = SuggestionInfo()
        if (!isReadOnly) {
            // A url without a scheme is opened as http.
            val address = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(address))
            intent.putExtra("EVENT_ID", "5117")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action.intent = intent
            action.source = R.drawable.ic_internet_web_globe
            action.label = resources.getString(R.string.subtitle_website)
            description.append(", ").append(resources.getString(R.string.double_tap_to_go_to_website))
        }
        return row("vnd.android.cursor.item/website", website.getId(), label, url, description.toString(), action)
    }
}
