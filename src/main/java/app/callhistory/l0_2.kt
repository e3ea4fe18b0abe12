/*
 * Drives several call history lists through one adapter class, whose integer kind is fixed by the
 * chosen constructor and picks the branch every override takes. Kind 0 shows one group call member
 * count header, kind 1 a permission list of item and header rows, kind 2 account sync rows built
 * from label and icon pairs, and kind 4 call duration headers, rows, merged groups and footers.
 * Kind 3 hands every call, lifecycle callbacks included, to an AndroidX ConcatAdapter and relays
 * its change notifications, so the other kinds can be stacked inside it. Within a kind,
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the same view type
 * numbers.
 */
package app.callhistory

import android.graphics.drawable.Drawable
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R
import app.callduration.CallDurationRow as CallDurationDetailItem
import app.callduration.TextViewType as CallDurationHeaderItem
import app.callduration.ListViewType as CallDurationMergeItem
import app.callduration.ViewType
import app.dialer.ui.ContactViewHolder
import app.dialer.ui.PermissionDescription
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.IdentityHashMap
import java.util.Locale
import app.cache.DialerUtils
import app.contactitem.CallDurationFooterViewHolder
import app.calllog.history2.ViewUtils
import app.Logger2
import callhistory.CallHistoryPresenter
import resutil.ResourceUtils as ResourceHelper
import app.callhistory.AccountSyncItemViewHolder
import app.calllog10.DurationDetailViewHolder as CallDurationDetailViewHolder
import app.calllog10.DurationHeaderViewHolder as CallDurationHeaderViewHolder
import app.calllog10.DurationMergeViewHolder as CallDurationMergeViewHolder

/**
 * The primary constructor is private, so kind only ever takes the values 0 to 4 set by the
 * secondary constructors; a kind with no branch of its own falls to the default behaviour, or to
 * the kind 4 code in getItemCount, onBindViewHolder and onCreateViewHolder.
 */
class CompositeAdapter private constructor(
    /**
     * Selects the role of this adapter: 0 group call member header, 1 permission list,
     * 2 account sync items, 3 concatenation of sub-adapters, 4 call duration details.
     */
    @JvmField val kind: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the presenter for kind 0, the permission list for 1, a list of Pairs for 2 (null until
     * assigned), the ConcatAdapter for 3 and the ViewType list for 4.
     */
    @JvmField
    var data: Any? = null

    /**
     * Kind 2 starts with data null, so getItemCount reports 0 until a list is assigned from
     * outside; each Pair in it must hold a CharSequence label first and a Drawable icon second, or
     * the casts in onBindViewHolder fail.
     */
    constructor() : this(2)

    /**
     * Kind 1 keeps a reference to the given list rather than a copy, so later changes to it show
     * only after the caller notifies this adapter.
     */
    constructor(permissions: List<PermissionDescription>) : this(1) {
        this.data = permissions
    }

    /**
     * Kind 0 stores the presenter and reads its group member list afresh in getItemCount and
     * onBindViewHolder instead of caching a count.
     */
    constructor(presenter: CallHistoryPresenter) : this(0) {
        this.data = presenter
    }

    /** Kind 0: the number of group call members of the history presenter data holds. */
    private fun groupMemberCount(): Int {
        val presenter = this.data as CallHistoryPresenter
        return presenter.groupMembers.size
    }

    /**
     * Each entry's getType must return 0 to 3, the only types onCreateViewHolder can build for
     * this kind.
     */
    constructor(dataset: ArrayList<ViewType>) : this(4) {
        this.data = dataset
    }

    /**
     * Builds the kind 3 state: data holds AndroidX's ConcatAdapter over the sub-adapters, which
     * keeps the wrappers in display order, maps bound holders to their sub-adapter and turns local
     * view types into global ones. The config's stable id mode decides whether this adapter has
     * stable ids (every mode but NO_STABLE_IDS); an adapter passed twice is wrapped only once.
     */
    constructor(config: ConcatAdapter.Config, vararg adapters: RecyclerView.Adapter<out RecyclerView.ViewHolder>) : this(3) {
        val concat = ConcatAdapter(config, *adapters)
        this.data = concat
        // Changes the concatenation announces at global positions are passed on to this
        // adapter's observers (the RecyclerView).
        concat.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                notifyItemRangeChanged(positionStart, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyItemRangeRemoved(positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onStateRestorationPolicyChanged() {
                // Keeps this adapter's restoration policy equal to the concatenation's, which
                // ConcatAdapter works out from its sub-adapters, so the RecyclerView waits or
                // restores state as they require.
                stateRestorationPolicy = concat.stateRestorationPolicy
            }
        })
        // Receives true for every mode except NO_STABLE_IDS.
        setHasStableIds(config.stableIdMode != ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS)
    }

    /**
     * Kinds other than 3 use the default, which returns the position unchanged when parent is this
     * adapter and -1 otherwise.
     */
    override fun findRelativeAdapterPositionIn(parent: RecyclerView.Adapter<out RecyclerView.ViewHolder>, holder: RecyclerView.ViewHolder, position: Int): Int = when (kind) {
        3 -> {
            // An untracked holder yields -1; a local position outside the sub-adapter throws.
            (this.data as ConcatAdapter).findRelativeAdapterPositionIn(parent, holder, position)
        }
        else -> super.findRelativeAdapterPositionIn(parent, holder, position)
    }

    override fun getItemCount(): Int = when (kind) {
        0 -> {
            // At most one header row: 3 members give a count of 1, while no members give 0 and the
            // list shows nothing.
            if (groupMemberCount() > 0) 1 else 0
        }
        1 -> {
            (this.data as List<*>).size
        }
        2 -> {
            // The cast allows null, so an unassigned list and an empty list both give 0 instead of
            // failing.
            val items = this.data as ArrayList<*>?
            if (items != null && !items.isEmpty()) (this.data as ArrayList<*>).size else 0
        }
        3 -> {
            (this.data as ConcatAdapter).itemCount
        }
        else -> {
            (this.data as List<*>).size
        }
    }

    override fun getItemId(position: Int): Long = when (kind) {
        0 -> {
            // Kind 0 has at most one row, so its position serves as the id; kinds 1, 2 and 4 get
            // the default id from the superclass.
            position.toLong()
        }
        3 -> {
            (this.data as ConcatAdapter).getItemId(position)
        }
        else -> super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int = when (kind) {
        1 -> {
            // Ordinals 1, 2 and 3 of the permission type become view types 2, 3 and 4; ordinal 0
            // or any other becomes 1, the only type given the item layout with icon and reason.
            when (((this.data as List<*>)[position] as PermissionDescription).type.ordinal) {
                1 -> 2
                2 -> 3
                3 -> 4
                else -> 1
            }
        }
        3 -> {
            // Local types are turned into global ones per sub-adapter.
            (this.data as ConcatAdapter).getItemViewType(position)
        }
        // Kind 4: each duration entry names its own view type (header 0, row 1, group 2, footer 3),
        // which onCreateViewHolder and onBindViewHolder branch on.
        4 -> ((this.data as List<*>)[position] as ViewType).getType()
        else -> super.getItemViewType(position)
    }

    /**
     * Attach and detach, like the window and recycle callbacks further down, matter only to kind
     * 3, whose sub-adapters must receive them; every other kind does nothing here.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (kind) {
            3 -> {
                // Attaching the same RecyclerView twice is ignored by the concatenation.
                (this.data as ConcatAdapter).onAttachedToRecyclerView(recyclerView)
            }
            else -> {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                // The cast holds because kind 0's onCreateViewHolder builds only this holder
                // class.
                val header = holder as GroupMemberHeaderViewHolder
                val presenter = this.data
                // Puts the member count into the title format string, formatted for the default
                // locale; for example 4 members put 4 into the string's placeholder.
                val headerText = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.group_call_member_title_with_count, "getString(...)"), groupMemberCount())
                val textView = header.headerText
                textView.setText(headerText)
                textView.setVisibility(View.VISIBLE)
            }
            1 -> {
                val contactVH = holder as ContactViewHolder
                val original = this.data as List<*>
                val target = original as List<PermissionDescription>
                val nameView: TextView? = contactVH.nameView
                if (nameView != null) {
                    val desc = target[position].permissionLabel
                    nameView.setText(desc)
                }
                // Every row gets its label; type 1 rows also get icon and reason text, type 4
                // headers get the header text color, and types 2 and 3 show the label alone.
                when (contactVH.viewType) {
                    1 -> {
                        val iconView: ImageView? = contactVH.iconView
                        if (iconView != null) {
                            val res = target[position].iconId
                            iconView.setImageResource(res)
                        }
                        val descView: TextView? = contactVH.descriptionView
                        if (descView != null) {
                            val c = target[position].reasonId
                            descView.setText(c)
                        }
                    }
                    4 -> {
                        if (nameView != null) {
                            val context = contactVH.itemView.getContext()
                            val color = context.getColor(R.color.permission_header_text_color)
                            // Set again on each bind; RecyclerView reuses a holder only for the
                            // same view type, so this color never reaches type 1 item rows.
                            nameView.setTextColor(color)
                        }
                    }
                }
            }
            2 -> {
                val accountVH = holder as AccountSyncItemViewHolder
                val label = accountVH.label
                val original = this.data as ArrayList<*>
                // The same Pair is read twice, first for the label and then for the icon; parts
                // that are not a CharSequence and a Drawable fail their casts.
                val first = original[position] as Pair<*, *>
                label.setText(first.first as CharSequence)
                val icon = accountVH.icon
                val second = (this.data as ArrayList<*>)[position] as Pair<*, *>
                icon.setImageDrawable(second.second as Drawable)
            }
            3 -> {
                (this.data as ConcatAdapter).onBindViewHolder(holder, position)
            }
            else -> {
                // Branches on the holder's own view type, taken from getItemViewType when the
                // holder was created, so each entry's class must match its type: 0 header item, 1
                // row, 2 merged group; type 3 footers have no branch and keep their layout as
                // inflated.
                val cursesList = this.data as List<*>
                val type = holder.itemViewType
                when (type) {
                    0 -> {
                        val headerVH = holder as CallDurationHeaderViewHolder
                        val textView = headerVH.headerText
                        val original = cursesList
                        val vt = original[position] as CallDurationHeaderItem
                        val headerText = vt.text
                        textView.setText(headerText)
                        // The header text is also set as the content description, so accessibility
                        // services read the same words.
                        textView.setContentDescription(headerText)
                    }
                    1 -> {
                        val detailVH = holder as CallDurationDetailViewHolder
                        val item = cursesList[position] as CallDurationDetailItem
                        detailVH.typeText.setText(item.title)
                        detailVH.detailText.setText(item.detail)
                    }
                    2 -> {
                        val mergeVH = holder as CallDurationMergeViewHolder
                        val layout = mergeVH.mergeLayout
                        val groupVT = cursesList[position] as CallDurationMergeItem
                        val rows = groupVT.items
                        // Removes the rows of an earlier bind first; a recycled holder would
                        // otherwise keep them and show them on top of another group's rows.
                        layout.removeAllViews()
                        val inflater = LayoutInflater.from(layout.getContext())
                        layout.setRoundedCorners(15)
                        val bgColor = layout.getContext().getColor(R.color.dialtacts_background_round_corner_color)
                        layout.updateCorners(15, bgColor)
                        // Adds one detail row per element and a divider after every row but the
                        // last: 3 elements give 3 rows and 2 dividers, 5 children in all, and an
                        // empty list leaves the layout empty.
                        rows.forEachIndexed { idx, element ->
                            val row = element as CallDurationDetailItem
                            // Inflated against the merge layout without attaching, so the row gets
                            // that layout's params before addView attaches it.
                            val view = inflater.inflate(R.layout.call_log_duration_detail_item, layout, false)
                            val typeText = view.findViewById<TextView>(R.id.duration_type_text)!!
                            val detailTextView = view.findViewById<TextView>(R.id.duration_detail_text)!!
                            typeText.setText(row.title)
                            detailTextView.setText(row.detail)
                            layout.addView(view)
                            if (idx < rows.size - 1) {
                                val item = inflater.inflate(R.layout.call_log_duration_merge_divider, layout, false)
                                layout.addView(item)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (kind) {
            0 -> {
                val inflater: LayoutInflater = LayoutInflater.from(parent.getContext())
                val view = inflater.inflate(R.layout.group_call_member_header_item, parent, false)
                DialerUtils.applyDarkBackground(view)
                return GroupMemberHeaderViewHolder(view)
            }
            1 -> {
                val inflater: LayoutInflater = LayoutInflater.from(parent.getContext())
                // Type 1 gets the item layout and types 2, 3 and 4 share the header layout; both
                // layouts need a view with the container id, or the non-null assertion below
                // throws.
                val layout = if (viewType == 1) R.layout.dialer_permission_list_item else R.layout.permission_list_header
                val view = inflater.inflate(layout, parent, false)
                val container = view.findViewById<View>(R.id.container)!!
                val params = container.getLayoutParams() as ViewGroup.MarginLayoutParams
                // Type 1 gets the item bottom margin and every header type the header bottom
                // margin; only types 3 and 4 get a header top margin, so type 2 headers get a top
                // margin of 0.
                params.bottomMargin = if (viewType == 1) parent.getContext().getResources().getDimensionPixelSize(R.dimen.permissions_item_bottom_margin) else parent.getContext().getResources().getDimensionPixelSize(R.dimen.permissions_header_bottom_margin)
                params.topMargin = if (viewType == 3 || viewType == 4) parent.getContext().getResources().getDimensionPixelSize(R.dimen.permissions_header_top_margin) else 0
                container.setLayoutParams(params)
                return ContactViewHolder(view, viewType)
            }
            2 -> {
                val inflatedItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_sync_inline_item, parent, false)
                val vh = AccountSyncItemViewHolder(inflatedItem)
                // Kind 2 ignores viewType because all its rows are alike; icon and label are
                // looked up once here, so each bind only sets their content.
                vh.icon = inflatedItem.findViewById<View>(R.id.account_icon) as ImageView
                val name_title = inflatedItem.findViewById<View>(R.id.account_name) as TextView
                vh.label = name_title
                // The label's text size is scaled from a dimension using the application context,
                // not the parent's context.
                ViewUtils.setScaledTextSize(Logger2.applicationContext(), name_title, R.dimen.account_sync_tip_description_text)
                return vh
            }
            3 -> {
                // A global type that was never issued has no sub-adapter and throws.
                return (this.data as ConcatAdapter).onCreateViewHolder(parent, viewType)
            }
            else -> {
                // Reached by kind 4, which builds one holder class per duration view type.
                val inflater = LayoutInflater.from(parent.getContext())
                return when (viewType) {
                    0 -> {
                        val view = inflater.inflate(R.layout.call_log_duration_header_item, parent, false)
                        CallDurationHeaderViewHolder(view)
                    }
                    1 -> {
                        val view = inflater.inflate(R.layout.call_log_duration_detail_item, parent, false)
                        CallDurationDetailViewHolder(view)
                    }
                    2 -> {
                        val view = inflater.inflate(R.layout.call_log_duration_detail_merge, parent, false)
                        CallDurationMergeViewHolder(view)
                    }
                    // This holder is returned without any binding; onBindViewHolder has no footer
                    // branch either.
                    3 -> {
                        val view = inflater.inflate(R.layout.call_log_duration_footer_item, parent, false)
                        val vh = CallDurationFooterViewHolder(view)
                        val cmcItem = view.findViewById<View>(R.id.call_duration_cmc_item) as RelativeLayout
                        vh
                    }
                    else -> {
                        // A type outside 0 to 3 fails here, the first time a row of that type
                        // needs a holder.
                        throw IllegalArgumentException("Invalid view type")
                    }
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        when (kind) {
            3 -> {
                // Detach is forwarded to every sub-adapter.
                (this.data as ConcatAdapter).onDetachedFromRecyclerView(recyclerView)
            }
            else -> {}
        }
    }

    /**
     * Kind 3 lets the sub-adapter that owns the holder decide; other kinds use the default, which
     * returns false and so does not keep the view for recycling.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = when (kind) {
        3 -> {
            (this.data as ConcatAdapter).onFailedToRecycleView(holder)
        }
        else -> super.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            3 -> {
                (this.data as ConcatAdapter).onViewAttachedToWindow(holder)
            }
            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            3 -> {
                (this.data as ConcatAdapter).onViewDetachedFromWindow(holder)
            }
            else -> {}
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (kind) {
            3 -> {
                // The mapping is dropped after the sub-adapter has handled the recycle.
                (this.data as ConcatAdapter).onViewRecycled(holder)
            }
            else -> {}
        }
    }

    /**
     * Matches by equals and redraws only the first match, which stays in data (the call duration
     * reset zeroes its rows, then refreshes them); data must be a List, so kinds 0 and 3 fail the
     * cast.
     */
    fun removeItem(item: ViewType) {
        val index = (this.data as List<*>).indexOf(item)
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }
}
