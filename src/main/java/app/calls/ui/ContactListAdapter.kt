/*
 * Feeds the contact list's RecyclerView three bands of rows in a fixed order: header rows built
 * from headerTypes, then the presenter's rows, then footer rows from footerTypes. Each position is
 * placed in a band by subtracting the header count and the presenter's total count, so
 * getItemCount, getItemViewType, onBindViewHolder and the section index all rely on
 * getHeaderViewCount staying in step with headerTypes. View types below 256 are headers (17, 18,
 * 19, 21, 22), -1 and 4096 are presenter rows, and 256 upward are footers. The private extensions
 * at the end adapt the data manager, presenter and search entrance to the names this adapter
 * reads.
 */
package app.calls.ui
import android.util.TypedValue
import com.samsung.android.dialer.R

import android.os.Trace
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar.IconTable
import app.common.DeviceSpecHolder
import app.Logger2
import app.calls.ui.ContactsDelegate
import fragment.ViewFinder
import viewholder.ButtonBaseViewHolder
import app.accessibility3.ItemClickCallback as ItemClickHandler
import app.contactlist.ContactListController
import app.dialer.DispatchHolder
import app.dialer.MultiModeHolder
import app.dialer.listeners.ActionClickListener
import contactlog.ContactLogger
import app.text.DebugLog as SelectionDebugLog
import app.selection2.HistoryAdapter
import app.text.DebugLog
import app.util.TextJoiner
import app.calls.ui.ContactListItemStrategy as ItemStrategy
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout
import app.contacts.list2.ContactListPresenter
import kotlin.math.min
import contactlist.empty.ContactListEmptyViewHelper as KisaGalsaLioHistoryPresenter

/**
 * Also acts as the SectionIndexer for the fast-scroll index; clickListener is handed to every
 * contact view holder the item strategy creates.
 */
class ContactListAdapter(
    val clickListener: ItemClickHandler
) : HistoryAdapter(), SectionIndexer {

    /**
     * Source of the presenter rows (suggestionHelper), the selection state and the index settings;
     * getItemCount reads it, so it must be assigned before the list first asks for rows.
     */
    lateinit var presenter: ContactListPresenter

    /**
     * Creates and binds the contact rows (view type -1) only; headers and footers never reach it.
     */
    lateinit var itemStrategy: ItemStrategy

    lateinit var listStrategy: ContactListController

    /** The list's recycler view manager; ContactListView sets it when it wires the list. */
    var recyclerViewManager: ContactListRecyclerViewManager? = null

    /** Rebinds every row (ContactListRunnable2 kind 2, before the list goes back to the top). */
    fun refresh() = notifyDataSetChanged()

    /** The header provider shared with the recycler view manager. */
    var headerProvider: helper.HeaderProvider? = null

    /** The contact list view's strategy (its contactListController). */
    var contactListStrategy: strategy.ContactListStrategy? = null

    /**
     * Handed to the nested SectionListAdapter when the type 17 header binds, and must be non-null
     * by then; one item picks the singular group title, more than one the plural, and an empty
     * list leaves the inflated title.
     */
    var headerItems: List<*>? = null

    /**
     * Its target slot holds the nested SectionListAdapter made with the type 17 header; binding
     * type 17 casts it back, which works because RecyclerView creates a holder before binding it.
     */
    lateinit var headerViewManager: MultiModeHolder

    // The header state: kind 6 leaves both slots empty; type 17's creation puts its nested adapter into target.
    // Type 19's header is cached on the yellow page entrance instead (see onCreateViewHolder).
    init {
        headerViewManager = MultiModeHolder(6)
    }

    /**
     * Footer kinds after the contact rows, in display order; getItemViewType maps each entry to a
     * type from 256 upward.
     */
    @JvmField
    val footerTypes = ArrayList<String?>()

    /**
     * Header kinds in insertion order; sync kinds are collapsed into one row (see
     * getHeaderViewCount), so the header row count can be smaller than this list's size.
     */
    val headerTypes = ArrayList<String>()

    /**
     * One click handler shared by the type 17, 18 and 22 header holders.
     */
    val headerClickListener = ContactsDelegate(this)

    /**
     * Passed to the item strategy with each new contact view holder; it may stay null.
     */
    var viewFinder: ViewFinder? = null

    /** The favourite cards shown above the rows when favourites are shown as cards. */
    @JvmField var favoriteCardAdapter: app.contactphoto.FavoriteCardAdapter? = null

    /** Whether the list shows its header rows: a search hides them (ContactListDataLoader.queryList sets it). */
    @JvmField var showHeaders: Boolean = true

    /** The header rows above the card grid (the grid's cells are counted after them). */
    val cardHeaderCount: Int
        get() = getHeaderViewCount()

    /** The rows of this adapter (headers, contacts and footers), without the favourite cards. */
    fun getListItemCount(): Int = itemCount

    /**
     * True only when all three sync-related header kinds are present; they then share a single
     * row.
     */
    fun hasAllSyncHeaders(): Boolean {
        return headerTypes.contains("ACCOUNT_SYNC")
                && headerTypes.contains("GOOGLE_ACCOUNT_SYNC")
                && headerTypes.contains("MOVE_SIMCONTACT")
    }

    /**
     * True when at least two of the three sync kinds are present, which includes the all-three
     * case, so callers test hasAllSyncHeaders first; MOVE_SIMCONTACT with ACCOUNT_SYNC, or
     * ACCOUNT_SYNC with GOOGLE_ACCOUNT_SYNC, both give true.
     */
    fun hasPartialSyncHeaders(): Boolean {
        return (headerTypes.contains("MOVE_SIMCONTACT")
                && (headerTypes.contains("GOOGLE_ACCOUNT_SYNC") || headerTypes.contains("ACCOUNT_SYNC")))
                || (headerTypes.contains("ACCOUNT_SYNC")
                && headerTypes.contains("GOOGLE_ACCOUNT_SYNC"))
    }

    /**
     * Removes only the first matching entry and does not notify RecyclerView, so the row goes away
     * only after a later notify such as refresh.
     */
    fun removeFooterView(footerViewType: String) {
        footerTypes.remove(footerViewType)
        Logger2.info("ContactListAdapter", "removeFooterView + $footerTypes")
    }

    /**
     * Like removeFooterView; the header row count can stay the same, e.g. removing ACCOUNT_SYNC
     * from ACCOUNT_SYNC, GOOGLE_ACCOUNT_SYNC, MOVE_SIMCONTACT, YELLOW_PAGE goes from 4 - 2 to 3 -
     * 1, still 2 rows.
     */
    fun removeHeaderView(headerType: String) {
        headerTypes.remove(headerType)
        Logger2.info("ContactListAdapter", "removeHeaderView + $headerTypes")
    }

    /**
     * Sum of the three bands; two header rows, 50 presenter rows and one BOTTOM_PADDING footer
     * give 53.
     */
    override fun getItemCount(): Int {
        return this.footerTypes.size + this.getHeaderViewCount() + this.presenter.suggestionHelper.getTotalCount()
    }

    /**
     * Every row reports the same id -1, so no row can be told apart by id.
     */
    override fun getItemId(i: Int): Long {
        return -1
    }

    override fun getItemViewType(i: Int): Int {
        // The header count gets its own trace section because each call rescans headerTypes.
        Trace.beginSection("getHeaderViewCount")
        val headerViewCount: Int = this.getHeaderViewCount()
        Trace.endSection()
        if (i < headerViewCount) {
            // Only position 0 can be a sync header: with all three sync kinds it is the SIM move
            // header (18); with two, the SIM header if present, otherwise the account-sync header
            // (22). Every later header position is taken as the yellow page header (19).
            return if (i == 0) {
                if (this.hasAllSyncHeaders()) {
                    headerTypeToViewType("MOVE_SIMCONTACT")
                } else if (this.hasPartialSyncHeaders()) {
                    if (headerTypes.contains("MOVE_SIMCONTACT")) {
                        headerTypeToViewType("MOVE_SIMCONTACT")
                    } else {
                        headerTypeToViewType("GOOGLE_ACCOUNT_SYNC")
                    }
                } else {
                    // Without a sync collapse the first header kind is used as is; a kind unknown
                    // to headerTypeToViewType yields 16, which onCreateViewHolder rejects.
                    headerTypeToViewType(headerTypes.get(i))
                }
            } else headerTypeToViewType("YELLOW_PAGE")
        } else if (i < presenter.suggestionHelper.getTotalCount() + headerViewCount) {
            // Index into the presenter's rows after the header band; with two headers, position 5
            // reads item 3.
            val item = presenter.suggestionHelper.getItem(i - headerViewCount)
            val dataType =
                if (item == null) {
                    Logger2.debug("ContactListPresenter", "contactListItem == null, return LIST_DATA_TYPE_CONTACTS")
                    2
                } else {
                    item.dataType
                }
            // Only data type 40 gets 4096, for which onCreateViewHolder makes a holder without a
            // view and onBindViewHolder does nothing; every other data type is a contact row.
            return if (dataType == 40) {
                4096
            } else {
                -1
            }
        } else {
            // Footer index after both bands: with 2 headers and 50 presenter rows, position 52 is
            // footer 0.
            val i3 = i - (presenter.suggestionHelper.getTotalCount() + headerViewCount)
            val str = this.footerTypes.get(i3)
            val defaultType = 256
            // EMPTY maps to 257, COVER_SCREEN_WIDGET_EDIT_CONTACTS to 261 and BOTTOM_PADDING to
            // 256; a null or unknown entry is logged and falls back to 256.
            when (str) {
                "EMPTY" -> return defaultType + 1
                "COVER_SCREEN_WIDGET_EDIT_CONTACTS" -> return defaultType + 5
                "BOTTOM_PADDING" -> return defaultType
            }
            Logger2.error("ContactListAdapter", "Unknown footer view type")
            return defaultType
        }
    }

    /**
     * Returns 0 for any section.
     */
    override fun getPositionForSection(section: Int): Int {
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        val dataManageHelper = presenter.suggestionHelper
        val sectionCounts = dataManageHelper.sectionCounts
        var position2 = position
        if (dataManageHelper.hasHeader) {
            position2--
        }
        // Positions before the indexed sections (the presenter's header row, then favourites,
        // frequents, recents and emergency contacts, the last always 0 here) have no section and
        // give -1.
        if (position2 < 0 || position2 < (((dataManageHelper.favoriteCount + dataManageHelper.frequentCount) + dataManageHelper.recentCount) + dataManageHelper.emergencyContactCount)) {
            return -1
        }
        // Subtracts section sizes until the remainder goes negative. Example: with hasHeader,
        // position 10 becomes 9; if favourite, frequent and recent counts sum to 3 it passes the
        // check, and sectionCounts [4, 6] gives 9 - 4 = 5, then 5 - 6 = -1, so section 1.
        var i: Int = position2
        for (i3 in sectionCounts.indices) {
            i -= sectionCounts[i3]
            if (i < 0) {
                return i3
            }
        }
        // A position past the last section falls back to section 0.
        return 0
    }

    override fun getSections(): Array<Any> {
        // With the index disabled the fast scroller gets no sections.
        val strArr: Array<String> =
            if (!this.presenter.listDataHelper.indexEnabled) arrayOf() else this.presenter.suggestionHelper.sectionTitles
        @Suppress("UNCHECKED_CAST")
        return strArr as Array<Any>
    }

    /**
     * Contact rows are bound through the item strategy, header rows by their view type, and
     * footers are only logged.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val i = position
        val buttonBaseViewHolder = viewHolder as ButtonBaseViewHolder
        Trace.beginSection("onBindViewHolder")
        val viewType: Int = buttonBaseViewHolder.itemViewType
        val headerViewCount: Int = this.getHeaderViewCount()
        // Contact rows are recognised by view type -1, not by position, and their index is
        // range-checked before use.
        if (viewType == -1) {
            val i3 = i - this.getHeaderViewCount()
            if (i3 >= 0 && i3 < this.presenter.suggestionHelper.getTotalCount()) {
                val contactListItem = this.presenter.suggestionHelper.getItem(i3)
                val itemStrategy = this.itemStrategy
                // Asserts the item exists; a null item throws here.
                contactListItem!!
                val dataManageHelper = this.presenter.suggestionHelper
                val baseContact = dataManageHelper.getBaseContact(i3)
                // In action mode, disabled or excluded contacts cannot be selected
                val locked: Boolean
                // Outside action mode every row is selectable; inside it a row is locked when the
                // contact is the user profile, fails the selection helper's check, or has the
                // reserved id -3.
                if (dataManageHelper.actionMode) {
                    if (baseContact != null && baseContact.disabled
                        || this.presenter.isBlockedFromSelection(baseContact)
                        || this.presenter.isExcludedFromSelection(baseContact)
                    ) {
                        locked = true
                    } else {
                        dataManageHelper.countChecked()
                        dataManageHelper.countChecked()
                        locked = false
                    }
                } else {
                    locked = false
                }
                // The checked state is looked up by the item's id and directory id; a missing item
                // counts as unchecked.
                val item = this.presenter.suggestionHelper.getItem(i3)
                val checked: Boolean
                if (item == null) {
                    Logger2.info("ContactListPresenter", "isSwitchChecked, item == null")
                    checked = false
                } else {
                    checked = this.presenter.selectionState.isChecked(item.id, item.directoryId)
                }
                // The strategy gets enabled = !locked, the checked state and the presenter index
                // i3, not the adapter position.
                itemStrategy.bindAllView(
                    buttonBaseViewHolder,
                    contactListItem,
                    this.presenter,
                    !locked,
                    checked,
                    i3
                )
                // Logs a timing line only until ContactLogger.logCount passes 10; the counter
                // lives outside this adapter.
                if (ContactLogger.logCount <= 10) {
                    Log.i(
                        "ContactKLVC",
                        "${ContactLogger.random.nextInt() % 100}|${System.currentTimeMillis()}|onListItemCreated"
                    )
                    ContactLogger.logCount++
                }
            }
        } else if (i < headerViewCount) {
            // Headers are disabled and dimmed while the presenter is in action mode.
            val headerViewManager: MultiModeHolder = this.headerViewManager
            val enabled = !this.presenter.suggestionHelper.actionMode
            val headerItems = this.headerItems
            val itemView: View = buttonBaseViewHolder.itemView
            when (viewType) {
                17 -> {
                    val headerIcon = itemView.requireViewById<TextView>(R.id.contact_item_switch_description)
                    val headerDescription = itemView.requireViewById<TextView>(R.id.contact_item_switch)
                    val findViewById = itemView.requireViewById<TextView>(R.id.contact_item_switch_link)
                    headerDescription.setEnabled(enabled)
                    findViewById.setEnabled(enabled)
                    // The default action text size times the font scale, capped at 1.3: 40 px
                    // becomes 52 px at scale 1.5 and 36 px at scale 0.9.
                    val dimensionPixelSize =
                        Logger2.appContext().resources.getDimensionPixelSize(R.dimen.action_text_size_default).toFloat() * min(
                            Logger2.appContext().resources.configuration.fontScale,
                            1.3f
                        )
                    headerIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
                    headerDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
                    findViewById.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
                    MultiModeHolder.bindTextListener(headerDescription, buttonBaseViewHolder)
                    MultiModeHolder.bindTextListener(findViewById, buttonBaseViewHolder)
                    if (headerItems!!.size == 1) {
                        headerIcon.setText(R.string.folder_header_group_list_title)
                    } else if (headerItems.size > 1) {
                        headerIcon.setText(R.string.folder_header_groups_list_title)
                    }
                    // Hands headerItems to the nested list made in onCreateViewHolder and redraws
                    // it.
                    val sectionListAdapter = headerViewManager.target as SectionListAdapter
                    sectionListAdapter.items = headerItems
                    sectionListAdapter.notifyDataSetChanged()
                }

                18 -> {
                    val headerIcon = itemView.requireViewById<TextView>(R.id.sim_contacts_header_title)
                    val headerDescription = itemView.requireViewById<TextView>(R.id.sim_contacts_header_description)
                    val findViewById = itemView.requireViewById<TextView>(R.id.sim_contacts_header_link)
                    findViewById.setEnabled(enabled)
                    headerDescription.setEnabled(enabled)
                    val dimensionPixelSize =
                        Logger2.appContext().resources.getDimensionPixelSize(R.dimen.action_text_size_default).toFloat() * min(
                            Logger2.appContext().resources.configuration.fontScale,
                            1.3f
                        )
                    headerIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
                    headerDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
                    findViewById.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize)
                    MultiModeHolder.bindTextListener(headerDescription, buttonBaseViewHolder)
                    MultiModeHolder.bindTextListener(findViewById, buttonBaseViewHolder)
                    headerIcon.setText(R.string.yp_sim_contacts_button)
                }

                19 -> {
                    // Uses the entrance's cached card; enabled and focusable follow action mode
                    // and the card dims to 0.4 alpha when disabled. Both !! require the header
                    // provider and its entrance to be set.
                    val dispatchHolder = headerProvider!!.yellowPageEntrance!!
                    val cardLayout = dispatchHolder.cardLayout as RoundedCornerConstraintLayout?
                    if (cardLayout != null) {
                        cardLayout.isEnabled = enabled
                        (dispatchHolder.cardLayout as RoundedCornerConstraintLayout).isFocusable = enabled
                        (dispatchHolder.cardLayout as RoundedCornerConstraintLayout).alpha = if (enabled) 1.0f else 0.4f
                    }
                }

                21 -> {
                    itemView.setEnabled(enabled)
                    val textView = itemView.requireViewById<TextView>(R.id.contact_li_sharing_info)
                    val string = itemView.context.getString(R.string.learn_more)
                    // The start index is taken on the raw string; it stays valid after formatting
                    // as long as no placeholder comes before %1.
                    val indexOf = string.indexOf("%1")
                    // The end index is shifted by the length of the first placeholder removed by formatting
                    val indexOf2 = string.indexOf("%2") - 4
                    // Both placeholders become empty strings, and the span covers the text that
                    // lay between them.
                    val format = String.format(string, "", "")
                    val spannableString = SpannableString(format)
                    spannableString.setSpan(
                        EmergencySharingSpan(
                            enabled,
                            buttonBaseViewHolder,
                            spannableString
                        ), indexOf, indexOf2, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    textView.setText(spannableString)
                    // LinkMovementMethod lets the span receive taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance())
                }

                22 -> {
                    // Picks one of two sign-in strings by the device spec's useAlternateText.
                    val headerText =
                        if (DeviceSpecHolder.spec.useAlternateText) R.string.phone_not_signed_into_google else R.string.phone_not_signed_into_google_str
                    (buttonBaseViewHolder as ContactActionViewHolder).titleView.setText(headerText)
                    val headerIcon = itemView.findViewById<TextView>(R.id.primary_text)
                    val headerDescription = itemView.findViewById<TextView>(R.id.secondary_text)
                    MultiModeHolder.bindTextListener(headerIcon, buttonBaseViewHolder)
                    MultiModeHolder.bindTextListener(headerDescription, buttonBaseViewHolder)
                }
            }
            // Every header type ends with this enabled state and 1.0 or 0.4 alpha, after its own
            // binding.
            itemView.setEnabled(enabled)
            itemView.setAlpha(if (enabled) 1.0f else 0.4f)
        } else {
            // Footers are not rebound; their views are fully set up when created.
            val i4 = (i - this.getHeaderViewCount()) - this.presenter.suggestionHelper.getTotalCount()
            DebugLog.logValue(i4, "onBindViewHolder, footerIndex : ", "ContactListAdapter")
            SelectionDebugLog.logValues(
                "onBindFooterViewHolder : ",
                buttonBaseViewHolder.viewType,
                "footerIndex : ",
                i4,
                "ContactListAdapter"
            )
        }
        Trace.endSection()
    }

    /**
     * Holders are chosen by view type range: -1 through the item strategy, 4096 a holder without a
     * view, below 256 headers, 256 the bottom padding, any other value the empty-view footer.
     */
    override fun onCreateViewHolder(
        viewGroup: RecyclerView,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        holder = if (viewType == -1) {
            this.itemStrategy.createViewHolder(viewGroup, this.presenter, this.clickListener, this.viewFinder)
        } else if (viewType == 4096) {
            ButtonBaseViewHolder(null, 0)
        } else if (viewType < 256) {
            val multiModeHolder = this.headerViewManager
            val headerClickListener: ContactsDelegate = this.headerClickListener

            DebugLog.logValue(viewType, "onCreateViewHolder : ", "HeaderViewManager")
            // Any other header type, including 16 for an unknown header kind, throws
            // UnsupportedOperationException.
            when (viewType) {
                17 -> {
                    val view =
                        LayoutInflater.from(viewGroup.context).inflate(R.layout.contact_list_switch, viewGroup, false)
                    val recyclerView = view.requireViewById<RecyclerView>(R.id.favorite_recycler_view)
                    // Each newly created type 17 header replaces the nested adapter in the target
                    // slot, so only the newest one receives headerItems on bind.
                    multiModeHolder.target = SectionListAdapter()
                    Logger2.appContext()
                    // Vertical orientation (1), not reversed.
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, 1, false)
                    recyclerView.adapter = (multiModeHolder.target as SectionListAdapter)
                    PrimaryViewHolder(view, headerClickListener)
                }

                18 -> {
                    val view =
                        LayoutInflater.from(viewGroup.context).inflate(R.layout.sim_contacts_list_header, viewGroup, false)
                    SecondaryViewHolder(view, headerClickListener)
                }

                19 -> {
                    // The yellow page header view is inflated once and cached on the entrance, so
                    // every type 19 holder wraps the same View.
                    val dispatchHolder = headerProvider!!.yellowPageEntrance!!
                    // The entrance's host is the list (ContactListView); the cache reads it as its recycler view.
                    if (dispatchHolder.recyclerView == null) dispatchHolder.recyclerView = dispatchHolder.host as ContactRecyclerView?
                    if ((dispatchHolder.headerView as View?) == null) {
                        val contactRecyclerView = dispatchHolder.recyclerView as ContactRecyclerView
                        val context = contactRecyclerView.context
                        val view = LayoutInflater.from(context)
                            .inflate(R.layout.yellow_page_header, contactRecyclerView, false)
                        dispatchHolder.headerView = view
                        val layout = view.requireViewById<RoundedCornerConstraintLayout>(R.id.yp_profile_card_rl)
                        dispatchHolder.cardLayout = layout
                        layout.setRoundedCorners(15)
                        (dispatchHolder.cardLayout as RoundedCornerConstraintLayout).setOnClickListener(
                            ActionClickListener(7, context)
                        )
                        // The icon is optional in the layout; when present it gets the first entry
                        // of IconTable.secondIcons.
                        val dog = (dispatchHolder.headerView as View).findViewById<ImageView?>(R.id.profile_card_dog_icon)
                        if (dog != null) {
                            dog.setImageResource(IconTable.secondIcons[0])
                        }
                    }
                    ButtonBaseViewHolder(dispatchHolder.headerView as View?, 0)
                }

                // The sharing notice header; its link text is built on bind.
                21 -> ButtonBaseViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.li_sharing_layout, viewGroup, false),
                    0
                )
                22 -> ContactActionViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.phone_not_signed_into_google_layout, viewGroup, false),
                    headerClickListener
                )
                else -> throw UnsupportedOperationException(
                    TextJoiner.join(viewType, "UnsupportedType : ")
                )
            }
        } else if (viewType == 256) {
            // The BOTTOM_PADDING footer.
            HeaderViewHolder(createFooterView(viewGroup, 256))
        } else {
            // Every other footer type, 261 included, uses the list strategy's empty view, which is
            // null when there is no strategy or helper.
            ButtonBaseViewHolder(createFooterView(viewGroup, 257), 0)
        }
        return holder
    }

    /**
     * Inserts the kind at the given index unless already present; a duplicate is ignored even if
     * the position differs. ArrayList.add throws IndexOutOfBoundsException for an index past the
     * size, and RecyclerView is not notified.
     */
    fun addHeaderView(position: Int, headerType: String) {
        if (!headerTypes.contains(headerType)) {
            headerTypes.add(position, headerType)
        }
        Logger2.info(
            "ContactListAdapter",
            "addHeaderView + $headerTypes position : $position"
        )
    }

    /**
     * Returns inflated bottom padding for 256, the strategy's empty view for 257 (possibly null),
     * and null for any other type.
     */
    fun createFooterView(parent: RecyclerView, viewType: Int): View? {
        if (viewType != 256) {
            if (viewType != 257) {
                Logger2.error("ContactListAdapter", "Unknown footer view type")
                return null
            }
            val historyPresenter = this.contactListStrategy?.emptyViewHelper
            return historyPresenter?.emptyView
        } else {
            val layoutInflater = LayoutInflater.from(parent.context)
            return layoutInflater.inflate(R.layout.bottom_padding, parent, false)
        }
    }

    /**
     * Rows taken by headers: all three sync kinds share one row (size - 2), two share one row
     * (size - 1). ACCOUNT_SYNC, GOOGLE_ACCOUNT_SYNC, MOVE_SIMCONTACT and YELLOW_PAGE give 4 - 2 =
     * 2 rows, shown as 18 and 19.
     */
    fun getHeaderViewCount(): Int {
        // A search shows no header rows.
        if (!showHeaders) return 0
        if (this.hasAllSyncHeaders()) {
            return this.headerTypes.size - 2
        } else if (this.hasPartialSyncHeaders()) {
            return this.headerTypes.size - 1
        } else {
            return this.headerTypes.size
        }
    }

    companion object {
        @JvmStatic
        fun headerTypeToViewType(headerType: String): Int {
            when (headerType) {
                "ACCOUNT_SYNC" -> return 17
                "GOOGLE_ACCOUNT_SYNC" -> return 22
                "MOVE_SIMCONTACT" -> return 18
                "YELLOW_PAGE" -> return 19
            }
            Logger2.warn("ContactListAdapter", "Header view type : $headerType")
            return 16
        }
    }

}

/*
 * The list data and selection checks under the names this adapter reads them (extensions onto the
 * existing members, no cross-part edit).
 */

/**
 * The emergency contacts group above the sections: this list's data manager has none (its getOnlyContactCount
 * logs "mEmergencyContactsCount : 0" and subtracts no such group), so no row is counted for it.
 */
private val app.contactlist2.ContactListDataManager.emergencyContactCount: Int
    get() = 0

/** The index scroll bar's presenter, whose indexEnabled says whether the section index is offered. */
private val ContactListPresenter.listDataHelper: app.contactlist2.IndexScrollPresenter
    get() = indexScrollPresenter

/**
 * The action mode's checked count as the data manager holds it. The adapter only reads it (twice, the result
 * unused), so it has no effect on the row.
 */
private fun app.contactlist2.ContactListDataManager.countChecked(): Int = loadedCheckedCount

/*
 * A row is locked in action mode on the selection helper's grounds (ContactSelectionPresenterHelper.isSelectable):
 * the user profile is never selectable (disabled), a contact neither of the helper's two contact checks admits is
 * blocked, and the reserved id -3 row is excluded. The helper's SIM slot check needs the row position, which
 * these contact checks do not get.
 */
private val com.samsung.android.dialtacts.model.data.ContactInfo.disabled: Boolean
    get() = isUserProfile

/**
 * A null contact is never blocked; a contact is blocked only when the helper finds it neither
 * selectable nor already selected.
 */
private fun ContactListPresenter.isBlockedFromSelection(contact: com.samsung.android.dialtacts.model.data.ContactInfo?): Boolean =
    contact != null && !selectionPresenterHelper.isSelectable(contact) && !selectionPresenterHelper.isSelected(contact)

/**
 * A null contact is never excluded.
 */
private fun ContactListPresenter.isExcludedFromSelection(contact: com.samsung.android.dialtacts.model.data.ContactInfo?): Boolean =
    contact != null && contact.contactId == -3L

/** The holder's view type, as RecyclerView assigned it (the footer log reads it). */
private val ButtonBaseViewHolder.viewType: Int
    get() = itemViewType


/*
 * Type 19 (the yellow page entrance header): ContactListView gives the list's header provider one
 * entrance, an ActionModeSearch of kind 13 whose host is the list. The header view is inflated once and kept in the
 * entrance's searchView slot (nothing shows or hides a kind-13 entrance's search view), the list is its host, and the
 * card is the header's yp_profile_card_rl.
 */
private var helper.ActionModeSearch.headerView: Any?
    get() = searchView
    set(value) {
        // Stores the header in the entrance's search view slot; a value that is not a View throws
        // ClassCastException.
        searchView = value as View?
    }

/**
 * Looks the card up in the cached header on every read, so it is null until the type 19 header has
 * been inflated.
 */
private var helper.ActionModeSearch.cardLayout: Any?
    get() = searchView?.findViewById<RoundedCornerConstraintLayout>(R.id.yp_profile_card_rl)
    set(value) {
        // The card is looked up in the cached header view, where it was found.
    }

/** The header text buttons' accessibility role: MultiModeHolder's companion delegate (kind 1 reads the holder). */
private fun MultiModeHolder.Companion.bindTextListener(view: TextView?, holder: ButtonBaseViewHolder) {
    // A missing text view is skipped.
    if (view != null) {
        androidx.core.view.ViewCompat.setAccessibilityDelegate(view, app.phone.ViewAccessibilityDelegate(1, holder))
    }
}

/** The sign-in header's text choice: the tablet wording (both strings read alike today). */
private val app.common.DeviceSpec.useAlternateText: Boolean
    get() = isTablet
