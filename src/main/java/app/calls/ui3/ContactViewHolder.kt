/*
 * Holds direct references to every child view of one history row, so binding code can reach them
 * without repeated lookups. All lookups happen once, when the holder is built, through
 * requireViewById. That call throws if the inflated layout lacks any of these ids, so the row
 * layout must contain every one of them. After the lookups, the init block tints the check box;
 * every field except rootView is read-only.
 */
package app.calls.ui3
import com.samsung.android.dialer.R

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.CalendarLayoutUtils
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout

/**
 * Receives the already inflated row view. RecyclerView reuses the holder for many items, so
 * whatever a binder sets on these views stays until it is set again.
 */
class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Nullable and mutable, unlike the other fields; it starts as null and nothing in this class
     * assigns it.
     */
    var rootView: View? = null

    val mainContainer: LinearLayout = view.requireViewById(R.id.main_container)

    val badgeContainer: LinearLayout = view.requireViewById(R.id.badge_container)

    val titleView: TextView = view.requireViewById(R.id.title)

    val checkBox: CheckBox = view.requireViewById(R.id.check_box)

    val photoView: ImageView = view.requireViewById(R.id.photo)

    val callIcon: ImageView = view.requireViewById(R.id.call_icon)

    val videoIcon: ImageView = view.requireViewById(R.id.video_icon)

    val deleteIcon: ImageView = view.requireViewById(R.id.delete_icon)

    val nameView: TextView = view.requireViewById(R.id.name)

    val statusIcon: ImageView = view.requireViewById(R.id.status_icon)

    val simIcon: ImageView = view.requireViewById(R.id.sim_icon)

    val typeIcon: ImageView = view.requireViewById(R.id.type_icon)

    val numberView: TextView = view.requireViewById(R.id.number)

    val labelView: TextView = view.requireViewById(R.id.label)

    val timeView: TextView = view.requireViewById(R.id.time)

    val durationView: TextView = view.requireViewById(R.id.duration)

    val countView: TextView = view.requireViewById(R.id.call_count)

    val divider: View = view.requireViewById(R.id.divider)

    val thumbnailView: ImageView = view.requireViewById(R.id.bubble_thumbnail)

    /** The history row's call-recording area and its record and voicemail play buttons. */
    val callRecordLayout: View = view.requireViewById(R.id.call_record_layout)

    val recordButton: ImageView = view.requireViewById(R.id.call_log_record_button)

    val voicemailButton: ImageView = view.requireViewById(R.id.call_log_voicemail_button)

    val iconView: ImageView = view.requireViewById(R.id.icon)

    /**
     * A ViewStub placeholder: once inflated, Android replaces it in the hierarchy with the
     * inflated layout, so after that this reference points to a stub no longer attached to the
     * row.
     */
    val stubView: ViewStub = view.requireViewById(R.id.contact_preview_stub)

    /**
     * Typed as RoundedCornerLinearLayout, so the row layout must declare that class for this id or
     * the assignment fails with a ClassCastException; contentCard below has the same requirement.
     */
    val roundedContainer: RoundedCornerLinearLayout = view.requireViewById(R.id.rounded_container)

    val selectionOverlay: View = view.requireViewById(R.id.selection_overlay)

    val bubbleIcon: ImageView = view.requireViewById(R.id.bubble)

    val extraContainer: ViewGroup = view.requireViewById(R.id.extra_container)

    val avatarView: ImageView = view.requireViewById(R.id.avatar)

    val voicemailIcon: ImageView = view.requireViewById(R.id.voicemail_icon)

    val recordIcon: ImageView = view.requireViewById(R.id.record_icon)

    val spamIcon: ImageView = view.requireViewById(R.id.spam_icon)

    val touchArea: View = view.requireViewById(R.id.touch_area)

    val badgeView: ImageView = view.requireViewById(R.id.badge)

    val contentCard: RoundedCornerLinearLayout = view.requireViewById(R.id.content_card)

    val actionRow: LinearLayout = view.requireViewById(R.id.action_row)

    val headerRow: LinearLayout = view.requireViewById(R.id.header_row)

    val footerRow: LinearLayout = view.requireViewById(R.id.footer_row)

    val subtitleView: TextView = view.requireViewById(R.id.subtitle)

    val arrowIcon: ImageView = view.requireViewById(R.id.arrow)

    /** The number header shown above the first row of a run of calls to one number. */
    val sectionTitleView: TextView = view.requireViewById(R.id.section_title_text)

    /** The call's call-type arrow (incoming, outgoing, missed ...). */
    val callTypeIcon: ImageView = view.requireViewById(R.id.call_type_icon)

    /** The row's end icons: picture download, attribute badge and hint. */
    val downloadButton: ImageView = view.requireViewById(R.id.download_button)

    val attributeIcon: ImageView = view.requireViewById(R.id.attribute_icon)

    val hintIcon: ImageView = view.requireViewById(R.id.hint_icon)

    /** Marks a sub row that starts a new header group. */
    val indicatorView: View = view.requireViewById(R.id.indicator)

    /** The item state: an icon (state 1) or a state view (state 2). */
    val stateView: View = view.requireViewById(R.id.state_view)

    val stateIcon: ImageView = view.requireViewById(R.id.state_icon)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block sees
     * checkBox already assigned; placing it above the fields would read an unassigned property.
     */
    init {
        CalendarLayoutUtils.tintCheckBox(checkBox)
    }
}
