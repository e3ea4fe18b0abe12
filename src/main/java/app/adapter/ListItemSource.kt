package app.adapter

import app.style.IconStyleSource
import app.viewitem.IconStyle
import com.samsung.android.dialer.R

/**
 * The photo of a communication card opened from a call-log entry (CommunicationViewItemGenerator, isFromCallLog):
 * the entry's grouped call logs decide it. A grouped entry (a group call: its members' logs are in the list) shows
 * the group-members icon the call log's own row badges it with (CallLogHelper: phone_logs_ic_group_members); a single
 * call gets an empty style, which the card draws as the caller's default avatar (as SizedBuffer kind 21).
 * Written from its one caller.
 */
class ListItemSource(private val groupCallLogList: List<*>?) : IconStyleSource {

    override fun createIconStyle(): IconStyle {
        val style = IconStyle()
        if (!groupCallLogList.isNullOrEmpty()) {
            style.iconResId = R.drawable.phone_logs_ic_group_members
        }
        return style
    }
}
