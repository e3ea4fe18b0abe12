/*
 * Adapts a sectioned search result list to a RecyclerView. One filter header row sits at adapter
 * position 0, and every later position is shifted by the header count and handed to the
 * SearchPresenter. The presenter reports the partitions, their sizes, view types and data. Binding
 * walks the partitions to turn an adapter position into a partition index and a row inside it. It
 * then either fills a partition header (name, label, result count, expand arrow) or passes the row
 * to viewManager. Both presenter and viewManager are dereferenced with !!, so they must be set
 * before the adapter is counted, asked for types or bound.
 */
package app.dialer.belvero

import app.belvero.BelveRoRecyclerViewPresenterHelper
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.b1_2
import androidx.picker.widget.b0_2
import app.common.DataSourceHolder
import app.Logger2
import app.SaLogger
import app.accessibility.ContactLongClickListener
import app.accessibility.ItemClickListener
import app.accessibility3.BaseViewHolder
import app.accessibility3.ItemClickCallback
import app.accessibility3.SimpleViewHolder
import app.animation2.SearchFilterHolder
import app.calllog.animation.HeaderAnimatorListener
import app.calllog.history2.ViewUtils
import app.calllog10.CallLogViewHolder
import app.callhistory.ActionConsumer
import app.contact.ContactViewHolder
import app.contacts.header.ListHeader
import app.device.KnoxInfoProvider as KnoxDataSource
import app.device.UserInfoProvider as UserHelper
import app.dialer.ui3.DialerListPresenter
import searchcontract.SearchPresenter
import androidx.appcompat.app.AppCompatActivity
import logging.LogHelper
import app.media.MultiHandler
import app.model4.FilterState
import app.support.SupportUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView
import com.samsung.android.dialtacts.model.data.DirectoryData
import contactdetail.MultiModeLongClickListener
import kotlin.Pair
import androidx.recyclerview.widget.RecyclerView

/**
 * filterCallback is needed only when a filter header (type 16) is created, where it is
 * dereferenced with !!.
 */
class BelveRoAdapter(
    clickListener: ItemClickCallback,
    hostActivity: AppCompatActivity?,
    @JvmField val filterCallback: FilterState?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val clickListener: ItemClickCallback = clickListener

    @JvmField
    var touchHelper: ActionConsumer? = null

    /**
     * Holds one entry, so it adds exactly one row to getItemCount beyond the presenter's total.
     */
    @JvmField
    val bottomPaddingKeys = SupportUtils.newArrayList("BOTTOM_PADDING")

    /**
     * Extra pixels added to the footer's dimension-based height. It is applied both on creation
     * and on bind, so a new value takes effect the next time the footer is bound.
     */
    @JvmField
    var footerPadding = 0

    /**
     * Has one entry, so headerItems.size is 1: adapter position 0 is the filter header and
     * presenter rows start at position 1.
     */
    @JvmField
    val headerItems = mapOf(Pair("AI_ANSWERING_HEAD", ""))

    @JvmField
    val headerClickListener = HeaderAnimatorListener(2, this)

    /**
     * Shared listener passed to every item click and long-click listener and to each view holder
     * factory below.
     */
    @JvmField
    val itemListener = MultiHandler(6, this)

    /**
     * Must be non-null before any count, view type or bind call, since every access uses !!.
     */
    @JvmField
    var presenter: SearchPresenter? = null

    /**
     * Must be set before contact or call rows are created or bound, since every access uses !!.
     */
    @JvmField
    var viewManager: b1_2? = null

    /**
     * Sends a detail log for a click on a row of the partition whose DirectoryData is dd.
     * Selection mode picks the first pair of log ids and normal mode the second. The directory id
     * picks the detail value, and ids outside the seven listed return without logging. Example: id
     * -105 outside selection mode sends ("104", "1521", "fav", row).
     */
    fun reportClick(dd: DirectoryData, row: Int) {
        val presenterObj = presenter!!
        val isIntegratedOnITS = presenterObj.isSelectionMode()
        val ANSWERING_SCREEN_STRING: String
        val HEADER_LOG_STRING: String

        if (isIntegratedOnITS) {
            ANSWERING_SCREEN_STRING = "151"
            HEADER_LOG_STRING = "1563"
        } else {
            ANSWERING_SCREEN_STRING = "104"
            HEADER_LOG_STRING = "1521"
        }

        val over: String
        val id = dd.id

        if (id != 0L) {
            if (id != -1L) {
                if (id != -101L) {
                    if (id != -105L) {
                        if (id != -103L) {
                            if (id != -102L) {
                                if (id != -104L) {
                                    return
                                } else {
                                    over = "rec"
                                }
                            } else {
                                over = "related"
                            }
                        } else {
                            over = "tag"
                        }
                    } else {
                        over = "fav"
                    }
                } else {
                    over = "fsc"
                }
            } else {
                over = "log"
            }
        } else {
            over = "contact"
        }

        SaLogger.sendDetailValueLog(ANSWERING_SCREEN_STRING, HEADER_LOG_STRING, over, row.toLong())
    }

    /**
     * Total is header rows plus bottom padding rows plus the presenter total. With a presenter
     * total of 10 this gives 1 + 1 + 10 = 12.
     */
    override fun getItemCount(): Int {
        val presenterObj = presenter!!
        val footerCount = bottomPaddingKeys.size + presenterObj.getTotalCount()
        return headerItems.size + footerCount
    }

    /**
     * The id is just the position, so an item's id follows its place in the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Rows before the header count are the filter header, type 16. Later rows drop the header
     * offset before the presenter is asked, so adapter row 3 asks for presenter row 2.
     */
    override fun getItemViewType(row: Int): Int {
        val size = headerItems.size
        if (row < size) {
            return 16
        }
        val presenterObj = presenter!!
        return presenterObj.getItemViewType(row - headerItems.size)
    }

    /**
     * Dispatches on view type. The bottom footer and the filter header are handled directly, and
     * every other type goes through the partition lookup.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val baseViewHolder = holder as BaseViewHolder
        val viewHolder = baseViewHolder.itemView
        val vt = baseViewHolder.itemViewType

        if (vt == 263) {
            Logger2.log(
                "BelveRoAdapter",
                "onBindViewHolder, DATA_TYPE_BOTTOM_PADDING_FOOTER"
            )
            val firstCount = Logger2.getAppContext().resources
                .getDimensionPixelSize(R.dimen.bottom_search_view_padding_height)
            // Reapplied on bind so a footerPadding change made after creation reaches a reused
            // footer.
            viewHolder.layoutParams.height = firstCount + footerPadding
        } else if (vt == 16) {
            Logger2.log(
                "BelveRoAdapter",
                "onBindViewHolder, DATA_TYPE_SEARCH_FILTER_HEAD"
            )
            (baseViewHolder as SearchFilterHolder).onBind()
        } else {
            // index is the presenter-relative row, firstCount is where partition i starts and p0
            // is its exclusive end. With sizes [3, 5] and adapter position 5, index 4 misses [0,
            // 3) and hits [3, 8) with num 1. That becomes 0, the first data row, when partition 1
            // shows a header.
            val index = baseViewHolder.bindingAdapterPosition - headerItems.size
            val len = presenter!!.getPartitionCount()

            // Walk the partitions until the one holding this row is found
            var firstCount = 0
            var i = 0
            while (i < len) {
                val p0 = presenter!!.getPartitionSize(i) + firstCount
                if (firstCount <= index && index < p0) {
                    var num = index - firstCount
                    // A shown partition header takes the first slot of its partition, so the data
                    // rows move down by one.
                    if (presenter!!.canShowPartition(i)) {
                        --num
                    }
                    // -1 is the partition's own header row
                    if (num == -1) {
                        // Visibility is set explicitly on every header bind because the holder may
                        // have been bound before with other values.
                        val icon = viewHolder.findViewById<View>(R.id.workspace_icon)!!
                        val title = viewHolder.findViewById<TextView>(R.id.label)!!
                        val display = viewHolder.findViewById<TextView>(R.id.display_name)!!
                        icon.visibility = View.GONE
                        title.visibility = View.VISIBLE
                        display.visibility = View.VISIBLE

                        val vh = baseViewHolder as HeaderViewHolder
                        val ivIcon = vh.workspaceIcon
                        val tvCount = vh.count
                        val tvName = vh.displayName
                        val tvLabel = vh.label
                        val vlinear = vh.headerContainer
                        // The expanded flag is stored as the container's tag and read straight
                        // back to choose the arrow rotation.
                        vlinear.tag = presenter!!.isPartitionExpanded(i)
                        val arrowView = vh.indicator
                        arrowView.visibility = View.VISIBLE
                        // A zero-duration animator snaps the arrow to 180 degrees when expanded
                        // and to 0 when collapsed.
                        val vec = if (vlinear.tag as Boolean) {
                            ObjectAnimator.ofFloat(arrowView, "rotation", 0.0f, 180.0f)
                        } else {
                            ObjectAnimator.ofFloat(arrowView, "rotation", 180.0f, 0.0f)
                        }
                        vec.duration = 0L
                        vec.start()
                        val dd = presenter!!.getDirectoryData(i)
                        // The header container's click goes to a ClickHandler built with this
                        // adapter, the partition index and the holder.
                        vlinear.setOnClickListener(ClickHandler(this, i, vh))

                        val dirId = dd.id
                        LogHelper.logWithValue("directoryId is ", "BelveRoAdapter", dirId)
                        // Ids outside this list, such as 1, -101, -105 or other directories, take
                        // this branch and return from it. The listed ids use the branches after
                        // it.
                        if (dirId != 0L && dirId != -1L && dirId != -103L && dirId != -102L && dirId != -104L && dirId != 1000000000L) {
                            val directoryId = dd.id
                            val viewType = presenter!!.getPartitionType(i)
                            // Id 1 gets the all-contacts label and no name. Other ids depend on
                            // the partition type: types 14 and 17 show the name and clear the
                            // label, while the rest set a directory label that stays visible only
                            // for enterprise directories.
                            if (directoryId != 0L && directoryId != 1L) {
                                if (viewType == 14) {
                                    tvName!!.text =
                                        if (TextUtils.isEmpty(dd.displayName)) dd.directoryType else dd.displayName
                                    tvLabel.text = null
                                } else if (viewType == 17) {
                                    tvName!!.text =
                                        if (TextUtils.isEmpty(dd.displayName)) dd.directoryType else dd.displayName
                                    tvLabel.text = null
                                } else {
                                    if (DirectoryData.isEnterpriseDirectory(directoryId)) {
                                        tvLabel.setText(R.string.directory_search_label_work)
                                    } else {
                                        tvLabel.setText(R.string.directory_search_label)
                                        tvLabel.visibility = View.GONE
                                    }
                                    tvName!!.text =
                                        if (TextUtils.isEmpty(dd.displayName)) dd.directoryType else dd.displayName
                                }
                            } else {
                                tvLabel.setText(R.string.contactsAllLabel)
                                tvName?.text = null
                            }
                            tvCount.visibility = View.VISIBLE
                            val foundCount = presenter!!.getPartition(i).listSize
                            val limit = presenter!!.getPartition(i).resultLimit
                            // A count above the partition's result limit shows the limit instead.
                            // For example, 250 found with a limit of 100 shows the too-many text
                            // with 100.
                            if (foundCount > limit) {
                                tvCount.text = Logger2.getAppContext().getString(R.string.foundTooManyContacts, limit)
                                return
                            }
                            tvCount.text = getSearchFoundText(foundCount)
                            return
                        }
                        // Ids 0 and 1000000000 put their text in the label and clear the name. The
                        // call sections hide the label and show the display name, falling back to
                        // the directory type when it is empty.
                        if (dirId == 0L) {
                            tvLabel.setText(R.string.contactsList)
                            tvName?.text = null
                        } else if (dirId == 1000000000L) {
                            // With no display name, the 1000000000 header shows its icon and a
                            // Knox title for the current user. Both are read from the two
                            // DataSourceHolder sources cast to their provider types.
                            if (!TextUtils.isEmpty(dd.displayName)) {
                                tvLabel.text = dd.displayName
                            } else {
                                ivIcon.setImageResource(R.drawable.phone_logs_ic_aff_premium)
                                ivIcon.visibility = View.VISIBLE
                                val source = DataSourceHolder.primarySource
                                val knoxUserId = (DataSourceHolder.secondarySource as UserHelper).getCurrentUserId()
                                tvLabel.text = (source as KnoxDataSource).getKnoxTitle(knoxUserId)
                            }
                            tvName?.text = null
                        } else {
                            tvLabel.visibility = View.GONE
                            var name = dd.displayName
                            if (TextUtils.isEmpty(name)) {
                                name = dd.directoryType
                            }
                            tvName?.text = name
                        }

                        val foundCount = presenter!!.getPartition(i).listSize
                        // The call sections (log -1, related -102, tags -103, recordings -104) count calls, the others contacts.
                        tvCount.text = if (dirId == -1L || dirId == -102L || dirId == -103L || dirId == -104L) {
                            tvCount.resources.getQuantityString(R.plurals.count_calls, foundCount, foundCount)
                        } else {
                            getSearchFoundText(foundCount)
                        }
                        tvCount.visibility = View.VISIBLE
                        return
                    }

                    // Data row: bindingAdapterPosition minus the header count is the
                    // presenter-relative position, passed as the last argument to M0.
                    val row = baseViewHolder.bindingAdapterPosition
                    viewHolder.alpha = 1.0f
                    val itemViewType = presenter!!.getPartitionType(i)
                    // Contact types 0 and 3 go to viewManager unchanged. Call types 1, 14, 15 and
                    // 17 first set their two-pane selection. Type 16 rebinds the filter, and any
                    // other type binds nothing.
                    if (itemViewType == 0) {
                        viewManager!!.M0(itemViewType, baseViewHolder, i, num, row - headerItems.size)
                    } else if (itemViewType == 3) {
                        viewManager!!.M0(itemViewType, baseViewHolder, i, num, row - headerItems.size)
                    } else if (itemViewType == 1 || itemViewType == 14 || itemViewType == 15 || itemViewType == 17) {
                        val layoutLogItem = (baseViewHolder as CallLogViewHolder).itemLayout
                        // Cleared first so a reused row is unselected unless the check below marks
                        // it. Only two-pane layouts outside selection mode ask the presenter
                        // whether this row's contact is selected, and they then drop the pressed
                        // and focused highlights.
                        layoutLogItem.setTwoPaneSelected(false)
                        if (BelveRoRecyclerViewPresenterHelper.isTwoPane()) {
                            if (!presenter!!.isSelectionMode()) {
                                val presenterObj = presenter!!
                                val presenterObj1 = presenter!!
                                val b1 = presenterObj.isTwoPaneSelected(2, presenterObj1.getCallLogAt(i, num).contactId)
                                layoutLogItem.setTwoPaneSelected(b1)
                                layoutLogItem.pressedHighlight = false
                                layoutLogItem.focusedHighlight = false
                            }
                        }
                        viewManager!!.M0(itemViewType, baseViewHolder, i, num, row - headerItems.size)
                    } else if (itemViewType == 16) {
                        (baseViewHolder as SearchFilterHolder).onBind()
                    }
                    return
                }
                i++
                firstCount = p0
            }
            // Reached only when index lies past the last partition, for example index 8 with sizes
            // [3, 5].
            throw ArrayIndexOutOfBoundsException(index)
        }
    }

    /**
     * Types 11 (show more), 263 (bottom footer) and 16 (filter header) are built here. Types 14,
     * 15 and 17 pass through the empty when branch and join 0, 1 and 3 on the viewManager path
     * below. Any other type becomes a directory header.
     */
    override fun onCreateViewHolder(parent: ViewGroup, vt: Int): RecyclerView.ViewHolder {
        Logger2.log(
            "BelveRoAdapter",
            "onCreateViewHolder viewType($vt)"
        )

        if (vt != 0 && vt != 1 && vt != 3) {
            if (vt == 11) {
                val context = parent.context
                Logger2.log("BelveRoAdapter", "newShowMoreView")
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.contact_list_show_more_item, parent, false)
                val showMoreHolder = ContactViewHolder(view)
                view.layoutDirection = parent.layoutDirection
                showMoreHolder.itemLayout = view.findViewById<View>(R.id.container_show_more)
                // Click and long click on the show-more container go through itemListener and
                // through this adapter.
                showMoreHolder.itemLayout.setOnClickListener(ItemClickListener(itemListener, showMoreHolder, 1))
                showMoreHolder.itemLayout
                    .setOnLongClickListener(MultiModeLongClickListener(2, this, showMoreHolder))
                return showMoreHolder
            }
            if (vt == 263) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.bottom_padding_footer, parent, false)
                val firstCount = Logger2.getAppContext().resources
                    .getDimensionPixelSize(R.dimen.bottom_search_view_padding_height)
                view.layoutParams.height = firstCount + footerPadding
                return SimpleViewHolder(view)
            }
            when (vt) {
                14, 15, 17 -> {
                }
                16 -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.search_filter_layout_item,
                        parent,
                        false
                    )
                    // filterCallback must be non-null here or the !! throws.
                    return SearchFilterHolder(view, null, null, null, filterCallback!!)
                }
                else -> {
                    Logger2.log("BelveRoAdapter", "createHeaderViewHolder")
                    val inflate = LayoutInflater.from(parent.context)
                        .inflate(R.layout.directory_header, parent, false)
                    val headerViewHolder = HeaderViewHolder(inflate)
                    // The header root takes neither focus nor clicks itself. Accessibility is
                    // handled through the delegate on headerContainer.
                    inflate.isFocusable = false
                    inflate.isEnabled = false
                    inflate.layoutDirection = parent.layoutDirection
                    val vd = b0_2(this, headerViewHolder, 4)
                    headerViewHolder.headerContainer.setAccessibilityDelegate(vd)
                    return headerViewHolder
                }
            }
        }

        // Call types are built by viewManager with the parent and the shared itemListener: 1 from
        // q0, 15 from D0, 14 from n0 and 17 from o0. Types 0 and 3 continue to the contact row
        // below.
        val vm = viewManager!!
        val listener = itemListener
        if (vt != 0) {
            if (vt == 1) {
                return vm.q0().createViewHolder(parent, listener)
            }
            if (vt != 3) {
                if (vt != 17) {
                    if (vt != 14) {
                        if (vt != 15) {
                            throw UnsupportedOperationException(
                                "UnsupportedType : $vt"
                            )
                        }
                        return vm.D0().createViewHolder(parent, listener)
                    }
                    return vm.n0().createViewHolder(parent, listener)
                }
                return vm.o0().createViewHolder(parent, listener)
            }
        }

        // Contact rows (types 0 and 3): slot d holds the search list's item get-view
        val binder = vm.v0() as ContactListItemViewImpl
        val strategy = binder.itemStrategy
        val delegate = b0_2(3, binder)
        // The strategy inflates the row, and the holder then caches each child view looked up by
        // id.
        val view = strategy.createView(parent, null)
        view.setOnCreateContextMenuListener(strategy.contextMenuListener)
        val contactViewHolder = ContactViewHolder(view)
        contactViewHolder.nameText = view.findViewById<TextView>(R.id.contact_list_item_main)
        contactViewHolder.itemLayout = view.findViewById<View>(R.id.contact_list_item_layout)
        contactViewHolder.subtitleText = view.findViewById<TextView>(R.id.contact_list_item_sub)
        contactViewHolder.photoView = view.findViewById<ContactListPhotoView>(R.id.contact_list_item_photo)
        contactViewHolder.photoContainer = view.findViewById<FrameLayout>(R.id.contact_list_item_photo_parent)
        contactViewHolder.expandContainer =
            view.findViewById<FrameLayout>(R.id.contact_list_item_photo_parent_expand_view)
        contactViewHolder.expandPhotoView =
            view.findViewById<ContactListPhotoView>(R.id.contact_list_item_photo_expand_view)
        contactViewHolder.textContainer = view.findViewById<View>(R.id.contact_list_text_area)
        val headerView = view.findViewById<View>(R.id.contact_list_item_header)
        contactViewHolder.header = ListHeader(headerView)
        contactViewHolder.extraStub = view.findViewById<ViewStub>(R.id.contact_list_end_icon_view_stub)
        contactViewHolder.rcsCircleSelector = view.findViewById<View>(R.id.contact_list_item_rcs_selector)
        val accountContainer = view.findViewById<LinearLayout>(R.id.account_container)
        contactViewHolder.dividerView = view.findViewById<View>(R.id.divider)
        contactViewHolder.contentGroup = view.findViewById<ViewGroup>(R.id.container_contact_list_item_content)
        // Click and long click are attached to the content group, not the root, and both report to
        // the shared listener.
        contactViewHolder.contentGroup.setOnClickListener(ItemClickListener(listener, contactViewHolder, 1))
        contactViewHolder.contentGroup
            .setOnLongClickListener(ContactLongClickListener(listener, view, contactViewHolder, 1))
        // The rounded row layout the strategies size and round (listLayout) is the same content view.
        contactViewHolder.listLayout = view.findViewById<View>(R.id.container_contact_list_item_content)
        contactViewHolder.contentGroup.setAccessibilityDelegate(delegate)
        // findViewById returns null when the inflated layout has no such checkbox.
        contactViewHolder.checkBox = view.findViewById<CheckBox>(R.id.integrated_search_list_contact_checkbox)
        return contactViewHolder
    }

    /**
     * Expanded, expandable call log rows are collapsed before reuse so the holder starts collapsed
     * for its next row.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val it = holder as BaseViewHolder
        if (it is CallLogViewHolder) {
            val layoutLogItem = it.itemLayout
            if (layoutLogItem.isExpanded && layoutLogItem.isExpandable()) {
                layoutLogItem.collapse()
            }
        }
    }

    companion object {
        @JvmStatic
        fun getSearchFoundText(count: Int): String {
            if (count == 0) {
                return ViewUtils.getStringResource(
                    R.string.listFoundAllContactsZero,
                    "getString(...)"
                )
            }
            val quantityString = Logger2.getAppContext().resources.getQuantityString(
                R.plurals.searchFoundContacts,
                count
            )
            return String.format(quantityString, count)
        }
    }
}

/** The secondary data source is the user info provider: the id of the user the app runs as. */
private fun UserHelper.getCurrentUserId(): Int = currentUserId()
