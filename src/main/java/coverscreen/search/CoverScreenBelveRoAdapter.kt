/*
 * Adapts a presenter's sectioned search results into RecyclerView rows for the cover-screen search
 * list. Each section opens with a directory header row, which is bound here from the presenter's
 * directory data and found counts. Every other row goes to a contact or call-log binder from
 * viewManager, chosen by the section type. Payload binds fade a row's call button in or out, and
 * callAnimationPositions, filled by the click listener, tells a full bind which rows should show
 * it. presenter and viewManager are lateinit, so both must be assigned before the list first
 * measures or binds.
 */
package coverscreen.search

import android.animation.AnimatorSet
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.picker.widget.b0_2
import app.common.DataSourceHolder
import app.Logger2
import app.accessibility3.BaseViewHolder
import app.accessibility3.ItemClickCallback
import app.callhistory.ClickDispatcher
import app.callhistory.DelegatingHolder
import ek.CoverScreenBelveRoPresenter
import app.calllog.history2.ViewUtils
import app.contact.ContactViewHolder
import app.device.KnoxInfoSource as AccountSource
import app.device.KnoxInfoProvider as KnoxDataSource
import app.device.UserInfoProvider as UserHelper
import coverscreen.search.ContactCard
import app.support.SupportUtils
import app.widget.DuoModel
import app.phone.AppServices
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.DirectoryData
import contactdetail.MultiModeLongClickListener
import logging.LogFormatter
import app.regex.StringUtils
import androidx.recyclerview.widget.RecyclerView

/**
 * The item count adds items.size to the presenter's total, but onBindViewHolder finds positions
 * only through the presenter's sections, so a position past the last section binds nothing.
 */
class CoverScreenBelveRoAdapter(
    clickListener: CoverScreenItemClickListener,
    callButtonClickListener: DelegatingHolder,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val clickListener: ItemClickCallback = clickListener
    val items: ArrayList<Any> = ArrayList()
    lateinit var viewManager: ContactCard
    lateinit var presenter: CoverScreenBelveRoPresenter
    val callButtonClickListener: DelegatingHolder = callButtonClickListener

    // Positions whose call button is currently shown
    val callAnimationPositions = SparseBooleanArray()

    init {
        // Ids are the row positions (see getItemId), so a row keeps its id only while nothing
        // above it is inserted or removed.
        setHasStableIds(true)
    }

    override fun getItemCount() = presenter.getTotalCount() + items.size

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return presenter.getItemViewType(position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as BaseViewHolder
        val itemView = holder.itemView
        // The section is found from bindingAdapterPosition, while the animation flag and the
        // binder's absolute position use the position argument.
        val adapterPosition = holder.bindingAdapterPosition
        var sectionStart = 0
        val sectionCount = presenter.getSectionCount()
        // Walks the sections and adds up their sizes: with sizes 3 and 5, section 0 covers
        // positions 0 to 2 and section 1 covers 3 to 7, so position 4 lands in section 1 at index
        // 1.
        for (sectionIndex in 0 until sectionCount) {
            val sectionEnd = sectionStart + presenter.sections.getSectionSize(sectionIndex)
            if (sectionStart <= adapterPosition && adapterPosition < sectionEnd) {
                val indexInSection = adapterPosition - sectionStart
                val positionInSection = indexInSection
                presenter.bindSection(sectionIndex)
                // The first row of each section is the directory header
                if (positionInSection == 0) {
                    val icon = itemView.findViewById<View>(R.id.workspace_icon)!!
                    val countView = itemView.findViewById<TextView>(R.id.label)!!
                    val name = itemView.findViewById<TextView>(R.id.display_name)!!
                    icon.setVisibility(View.GONE)
                    countView.setVisibility(View.VISIBLE)
                    name.setVisibility(View.VISIBLE)
                    val header = holder as HeaderViewHolder
                    val iconView = header.workspaceIcon
                    val countTextView = header.countText
                    val displayNameTextView = header.displayNameText
                    val labelTextView = header.labelText
                    // The header branch depends on the directory id: ids other than 0, -1 and
                    // 1000000000 take the general path with the clamped count, 0 and 1000000000
                    // get their own labels, and -1 falls to the last branch.
                    val dir = presenter.getDirectory(sectionIndex)
                    val directoryId = dir.id
                    LogFormatter.logLong(
                        "directoryId is ",
                        "CoverScreenBelveRoAdapter",
                        directoryId
                    )
                    if (directoryId != 0L && directoryId != -1L && directoryId != 1000000000L) {
                        var displayName: String? = dir.name
                        // Id 0 was already excluded here, so only id 1 gets the all-contacts label
                        // with an empty display name.
                        if (dir.id == 0L || dir.id == 1L) {
                            labelTextView.setText(R.string.contactsAllLabel)
                            displayNameTextView?.setText(null as CharSequence?)
                        } else {
                            if (DirectoryData.isEnterpriseDirectory(dir.id)) {
                                labelTextView.setText(R.string.directory_search_label_work)
                            } else {
                                labelTextView.setText(R.string.directory_search_label)
                                labelTextView.setVisibility(View.GONE)
                            }
                            // The display name prefers the directory's label (its displayName) and
                            // keeps name (its directoryType) only when the label is null or empty.
                            val label1 = dir.label
                            if (label1 != null && !label1.isEmpty()) {
                                displayName = dir.label
                            }
                            displayNameTextView!!.setText(displayName)
                        }
                        countTextView.setVisibility(View.VISIBLE)
                        var foundCount = presenter.getFoundCount(sectionIndex)
                        val maxCount = presenter.getMaxCount(sectionIndex)
                        // A count above the section's maximum is clamped and shown with the
                        // too-many text: found 120 with a maximum of 100 shows that string
                        // formatted with 100.
                        if (foundCount > maxCount) {
                            foundCount = maxCount
                            countTextView.setText(Logger2.getContext().getString(R.string.foundTooManyContacts, Integer.valueOf(foundCount)))
                            return
                        }
                        countTextView.setText(getFoundCountText(foundCount))
                        return
                    }
                    if (directoryId == 0L) {
                        labelTextView.setText(R.string.contactsList)
                        displayNameTextView?.setText(null as CharSequence?)
                    } else if (directoryId == 1000000000L) {
                        val label = dir.label
                        if (label == null || label.isEmpty()) {
                            iconView.setImageResource(R.drawable.phone_logs_ic_aff_premium)
                            iconView.setVisibility(View.VISIBLE)
                            val accountSource: AccountSource = DataSourceHolder.primarySource
                            val userId = (DataSourceHolder.secondarySource as UserHelper).getCurrentUserId()
                            labelTextView.setText((accountSource as KnoxDataSource).getKnoxTitle(userId))
                        } else {
                            labelTextView.setText(dir.label)
                        }
                        displayNameTextView?.setText(null as CharSequence?)
                    } else {
                        // Reached only for id -1: the label is hidden and the display name comes
                        // from label, falling back to name.
                        labelTextView.setVisibility(View.GONE)
                        var displayName: String? = dir.label
                        if (displayName == null || displayName.isEmpty()) {
                            displayName = dir.name
                        }
                        displayNameTextView?.setText(displayName)
                    }
                    // Unlike the general path, these headers show the found count without clamping
                    // it to the maximum.
                    countTextView.setText(getFoundCountText(presenter.getFoundCount(sectionIndex)))
                    countTextView.setVisibility(View.VISIBLE)
                    return
                }
                // Item rows are counted after the header, so index 1 in the section becomes binder
                // index 0.
                val positionInSection2 = positionInSection - 1
                val position2 = position
                val isAnimationScheduledToRun =
                    callAnimationPositions.get(position)
                val listener = clickListener
                // Alpha is reset because a recycled holder keeps whatever alpha an earlier bind or
                // animation left on it.
                itemView.alpha = 1.0f
                val isDuo = presenter.repository.getModel().isDuoEnabled()
                val sectionType = presenter.sections.getSectionType(sectionIndex)
                when (sectionType) {
                    // Types 0 and 3 go to the contact binder, and type 1 goes to the call-log
                    // binder with the model's flag and the click listener; any other section type
                    // returns and leaves the row as it was.
                    0, 1, 3 -> {
                        when (sectionType) {
                            0, 3 -> {
                                (viewManager.contactItemBinder as ContactItemBinder).bindView(
                                    holder, sectionIndex, positionInSection2, position2, isAnimationScheduledToRun,
                                )
                            }
                            1 -> {
                                (viewManager.getCallLogBinder() as CallLogBinder).bindView(
                                    sectionIndex, holder, positionInSection2, position2, isDuo, isAnimationScheduledToRun, listener,
                                )
                            }
                            else -> {
                                throw UnsupportedOperationException(StringUtils.concat(sectionType, "UnsupportedType : "))
                            }
                        }
                        return
                    }
                    else -> return
                }
            }
            // The next section starts where this one ended.
            sectionStart = sectionEnd
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val holder = viewHolder as BaseViewHolder
        // With no payload this is a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // Only the first payload is read, so later ones in the batch are ignored, and strings
        // other than the two below do nothing.
        val payload = payloads[0]
        if (payload == "REMOVE_CALL_ANIMATION") {
            Logger2.logDebug("CoverScreenBelveRoAdapter", "OnBindPayload #removeAnim")
            // The flag is cleared first so that a later full bind of this position passes false to
            // the binder.
            callAnimationPositions.delete(position)
            // Contact rows fade out their subtitle group; call-log rows fade the action group out
            // and then the label group in, but only while the action group is visible.
            if (holder is ZalteLorViewHolder) {
                SupportUtils.createFadeOutAnimation((holder.subtitleView as ViewGroup), PathInterpolator(0.17f, 0.0f, 0.83f, 0.83f), false).start()
                return
            }
            if (holder is RecentCallViewHolder) {
                if (holder.actionView != null && holder.actionView!!.getVisibility() == View.VISIBLE) {
                    val labelGroup = holder.labelView as ViewGroup
                    val actionGroup = holder.actionView as ViewGroup
                    val interpolator = PathInterpolator(0.17f, 0.0f, 0.83f, 0.83f)
                    val fadeOutAction = SupportUtils.createFadeOutAnimation(actionGroup, interpolator, false)
                    val fadeInLabel = SupportUtils.createFadeInAnimation(labelGroup, interpolator)
                    val animatorSet2 = AnimatorSet()
                    animatorSet2.playSequentially(fadeOutAction, fadeInLabel)
                    animatorSet2.start()
                    return
                }
                return
            }
            return
        }
        // The click listener has already set the flag for this position, so this branch only
        // animates.
        if (payload == "SHOW_CALL_ANIMATION") {
            Logger2.logDebug("CoverScreenBelveRoAdapter", "OnBindPayload #showAnim")
            if (holder is ZalteLorViewHolder) {
                SupportUtils.createFadeInAnimation((holder.subtitleView as ViewGroup), PathInterpolator(0.17f, 0.0f, 0.83f, 0.83f)).start()
                return
            }
            if (holder is RecentCallViewHolder) {
                // Rows with no action group, or with it already visible, are skipped, so a
                // repeated show payload does not replay the fade.
                if (holder.actionView == null || holder.actionView!!.getVisibility() == View.VISIBLE) {
                    return
                }
                val fadeOutLabel = SupportUtils.createFadeOutAnimation((holder.labelView as ViewGroup), PathInterpolator(0.17f, 0.0f, 0.83f, 0.83f), true)
                val fadeInAction = SupportUtils.createFadeInAnimation((holder.actionView as ViewGroup), PathInterpolator(0.17f, 0.0f, 0.83f, 0.83f))
                val animatorSet4 = AnimatorSet()
                animatorSet4.playSequentially(fadeOutLabel, fadeInAction)
                animatorSet4.start()
                return
            }
            return
        }
    }

    /**
     * View types 0, 1 and 3 come from viewManager, 11 becomes the show-more row, and every other
     * type becomes a directory header.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LogFormatter.logInt(viewType, "onCreateViewHolder viewType(", ")", "CoverScreenBelveRoAdapter")
        val clickListener2 = clickListener
        if (viewType == 1 || viewType == 3 || viewType == 0) {
            return viewManager.createViewHolder(viewType, parent, clickListener2, callButtonClickListener)
        }
        if (viewType != 11) {
            Logger2.logInfo("CoverScreenBelveRoAdapter", "createHeaderViewHolder")
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.directory_header, parent, false)
            val viewHolder = HeaderViewHolder(view)
            val container = viewHolder.headerContainer
            // The header container takes no clicks and mirrors the parent's layout direction; its
            // accessibility behaviour comes from a delegate built with this adapter and the
            // holder.
            container.setClickable(false)
            view.setLayoutDirection(parent.getLayoutDirection())
            container.setAccessibilityDelegate(b0_2(this, viewHolder, 6))
            return viewHolder
        }
        val context = parent.getContext()
        Logger2.logInfo("CoverScreenBelveRoAdapter", "newShowMoreView")
        val showMoreView = LayoutInflater.from(context).inflate(R.layout.contact_list_show_more_item, parent, false)
        val holder = ContactViewHolder(showMoreView)
        showMoreView.setLayoutDirection(parent.getLayoutDirection())
        holder.showMoreContainer = showMoreView.findViewById<View>(R.id.container_show_more)
        // The show-more container gets a click listener and a long-click listener, each built with
        // this adapter and the holder.
        holder.showMoreContainer.setOnClickListener(ClickDispatcher(14, this, holder))
        holder.showMoreContainer.setOnLongClickListener(MultiModeLongClickListener(4, this, holder))
        return holder
    }

    companion object {
        /**
         * Builds the header's count text: zero uses its own string, and any other count picks the
         * plural form for that count and formats the count into it, so 1 and 12 can read
         * differently.
         */
        @JvmStatic
        fun getFoundCountText(count: Int): String {
            if (count == 0) {
                return ViewUtils.getStringResource(R.string.listFoundAllContactsZero, "getString(...)")
            }
            val foundContactsFormat = Logger2.getContext().getResources().getQuantityString(R.plurals.searchFoundContacts, count)
            return String.format(foundContactsFormat, count)
        }
    }
}

// DataSourceHolder's two sources (lookup.ContactLookup kinds 17 and 18): the Knox title source and the user source,
// under the names the work-profile header reads (app.datasource2's copies of them are built by nothing).
/** The current user's id (UserInfoProvider.currentUserId). */
private fun UserHelper.getCurrentUserId(): Int = currentUserId()

/** The Duo model of the rows' call buttons: the app's Duo client, as CallButtonListener reads it. */
private fun AppServices.getModel(): DuoModel = SupportUtils.createBsClient()

// The directory header's two texts, as the contacts list's directory headers read a directory: its display name
// (label, preferred when set) and its type (name, the fallback).
private val DirectoryData.label: String?
    get() = displayName
private val DirectoryData.name: String?
    get() = directoryType
