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
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R
import app.callduration.CallDurationDetailItem
import app.callduration.CallDurationHeaderItem
import app.callduration.CallDurationMergeItem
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
import app.calllog.history2.CallHistoryPresenter
import app.calllog.history2.ResourceHelper
import app.contacts.ui.AccountSyncItemViewHolder
import y5.h2_2
import y5.k0_2
import app.calllog10.CallDurationDetailViewHolder
import app.calllog10.CallDurationHeaderViewHolder
import app.calllog10.CallDurationMergeViewHolder

/**
 * A single adapter whose behaviour is picked by kind; every override branches on it, and data
 * holds a different object for each kind, so kind and data must always be set together.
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
     * assigned), the cc.y state for 3 and the ViewType list for 4.
     */
    @JvmField
    var data: Any? = null

    /**
     * Kind 2 starts with null data, which c() counts as zero items.
     */
    constructor() : this(2)

    constructor(permissions: List<PermissionDescription>) : this(1) {
        this.data = permissions
    }

    constructor(presenter: CallHistoryPresenter) : this(0) {
        this.data = presenter
    }

    constructor(dataset: ArrayList<ViewType>) : this(4) {
        this.data = dataset
    }

    /**
     * Builds the kind 3 state: d holds weak refs to attached RecyclerViews, e maps bound holders
     * to wrappers, f keeps wrappers in display order, and c is the view type storage shared by all
     * wrappers.
     */
    constructor(config: e7.c_2, adapters: Array<RecyclerView.Adapter<*>>) : this(3) {
        val list = Arrays.asList(*adapters)
        val controller = cc.y()
        controller.d = ArrayList<WeakReference<RecyclerView>>()
        // Keyed by identity so two holders that compare equal still map to their own wrappers.
        controller.e = IdentityHashMap<RecyclerView.ViewHolder, k0_2>()
        controller.f = ArrayList<k0_2>()
        controller.g = k80.c_2(3)
        controller.b = this
        // The global view type counter starts at 0 and grows by one per new local type across all
        // sub-adapters.
        val viewTypeStorage = ae.i(18, false)
        viewTypeStorage.c = SparseArray<k0_2>()
        viewTypeStorage.b = 0
        controller.c = viewTypeStorage
        val stableIdMode = config.a
        controller.a = stableIdMode
        // Only modes 1, 2 and 3 are accepted; mode 1 is the one without stable ids, as the
        // messages below state.
        if (stableIdMode == 1) {
            controller.h = xf.b0_2(3)
        } else if (stableIdMode == 2) {
            val stableIdStorage = o00.c_2()
            stableIdStorage.a = 0L
            controller.h = stableIdStorage
        } else {
            if (stableIdMode != 3) {
                throw IllegalArgumentException("unknown stable id mode")
            }
            controller.h = wl.t_2(5)
        }
        this.data = controller
        for (adapter in list) {
            val state = this.data as cc.y
            val wrappers = state.f as ArrayList<k0_2>
            // Always equals the size, so each wrapper is appended after the existing ones.
            val insertIndex = wrappers.size
            if (insertIndex < 0 || insertIndex > wrappers.size) {
                throw IndexOutOfBoundsException("Index must be between 0 and " + wrappers.size + ". Given:" + insertIndex)
            }
            // In modes 2 and 3 every sub-adapter must report stable ids; in mode 1 stable ids on a
            // sub-adapter only cause a warning.
            if (state.a != 1) {
                u5.a_2.a("All sub adapters must have stable ids when stable id mode is ISOLATED_STABLE_IDS or SHARED_STABLE_IDS", adapter.b)
            } else if (adapter.b) {
                Log.w("ConcatAdapter", "Stable ids in the adapter will be ignored as the ConcatAdapter is configured not to have stable ids")
            }
            // Adapters that are already wrapped are skipped
            var existingIndex = -1
            // Compared by identity; an adapter passed twice is wrapped only once and the repeat is
            // skipped.
            for (i in 0 until wrappers.size) {
                if (wrappers[i].c === adapter) {
                    existingIndex = i
                    break
                }
            }
            if (existingIndex != -1) {
                continue
            }
            val wrapper = k0_2(adapter, state, state.c as ae.i, (state.h as h2_2).c())
            wrappers.add(insertIndex, wrapper)
            // A new sub-adapter gets the same attach callbacks the earlier ones already received
            // for each RecyclerView still alive.
            for (reference in state.d as ArrayList<WeakReference<*>>) {
                val view = reference.get() as RecyclerView?
                if (view != null) {
                    adapter.l(view)
                }
            }
            // Announces the new items at the wrapper's global offset; an empty adapter sends
            // nothing.
            if (wrapper.e > 0) {
                (state.b as CompositeAdapter).j(state.c(wrapper), wrapper.e)
            }
            state.b()
        }
        // Receives true for every mode except 1.
        x((this.data as cc.y).a != 1)
    }

    /**
     * Converts the global position to the holder's local one. Example: with the wrapper at offset
     * 5, position 7 maps to local 2, and a sub-adapter of only 2 items makes that throw. An
     * untracked holder yields -1.
     */
    override fun findRelativeAdapterPositionIn(parent: RecyclerView.Adapter<out RecyclerView.ViewHolder>, holder: RecyclerView.ViewHolder, position: Int): Int = when (kind) {
        3 -> {
            val state = this.data as cc.y
            val wrapper = (state.e as IdentityHashMap<RecyclerView.ViewHolder, k0_2>)[holder]
            if (wrapper == null) {
                -1
            } else {
                val localAdapter = wrapper.c
                val localPosition = position - state.c(wrapper)
                val itemCount = localAdapter.getItemCount()
                if (localPosition < 0 || localPosition >= itemCount) {
                    throw IllegalStateException("Detected inconsistent adapter updates. The local position of the view holder maps to " + localPosition + " which is out of bounds for the adapter with size " + itemCount + ".Make sure to immediately call notify methods in your adapter when you change the backing dataviewHolder:" + holder + "adapter:" + parent)
                }
                localAdapter.findRelativeAdapterPositionIn(parent, holder, localPosition)
            }
        }
        else -> super.findRelativeAdapterPositionIn(parent, holder, position)
    }

    /**
     * Kind 0 is a single header row, present only when there is at least one member.
     */
    override fun getItemCount(): Int = when (kind) {
        0 -> {
            if ((this.data as CallHistoryPresenter).members.size > 0) 1 else 0
        }
        1 -> {
            (this.data as List<*>).size
        }
        2 -> {
            val items = this.data as ArrayList<*>?
            if (items != null && !items.isEmpty()) (this.data as ArrayList<*>).size else 0
        }
        // The total is the sum of the wrapper counts; with wrappers of 3, 0 and 4 items, global
        // positions 0–2, 3–6 follow.
        3 -> {
            var count = 0
            for (wrapper in (this.data as cc.y).f as ArrayList<k0_2>) {
                count += wrapper.e
            }
            count
        }
        else -> {
            (this.data as List<*>).size
        }
    }

    override fun getItemId(position: Int): Long = when (kind) {
        0 -> {
            // Each position serves as its own id.
            position.toLong()
        }
        3 -> {
            val state = this.data as cc.y
            // The lookup gives the owning wrapper in d and the local position in c.
            val wrapper = state.d(position)
            val adapter = wrapper.d as k0_2
            val localPosition = wrapper.c
            val localItemId = adapter.c.getItemId(localPosition)
            val returnValue = adapter.b.C0(localItemId)
            // Every kind 3 lookup ends by clearing the lookup object and storing it in state.g;
            // keep this reset in any new branch.
            wrapper.b = false
            wrapper.d = null
            wrapper.c = -1
            state.g = wrapper
            returnValue
        }
        else -> super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int = when (kind) {
        1 -> {
            // Ordinals 1, 2 and 3 map to view types 2, 3 and 4, and all others map to 1. o()
            // inflates the item layout only for 1, gives 3 and 4 a top margin, and m() colours the
            // text of 4.
            when (((this.data as List<*>)[position] as PermissionDescription).type.ordinal) {
                1 -> 2
                2 -> 3
                3 -> 4
                else -> 1
            }
        }
        3 -> {
            val state = this.data as cc.y
            val wrapper = state.d(position)
            val adapter = wrapper.d as k0_2
            val localPosition = wrapper.c
            val lookup = adapter.a
            val localViewType = adapter.c.getItemViewType(localPosition)
            val map = lookup.b as SparseIntArray
            // Local types are turned into global ones per wrapper. Example: if the first
            // sub-adapter uses types 7 and 9, they become 0 and 1, and type 7 from the second
            // sub-adapter becomes 2, because the counter is shared.
            val index = map.indexOfKey(localViewType)
            val returnValue: Int
            if (index > -1) {
                returnValue = map.valueAt(index)
            } else {
                val storage = lookup.o as ae.i
                val owner = lookup.d as k0_2
                returnValue = storage.b
                storage.b = returnValue + 1
                (storage.c as SparseArray<k0_2>).put(returnValue, owner)
                map.put(localViewType, returnValue)
                // The reverse map lets o() turn a global type back into the local type.
                val backMap = lookup.c as SparseIntArray
                backMap.put(returnValue, localViewType)
            }
            wrapper.b = false
            wrapper.d = null
            wrapper.c = -1
            state.g = wrapper
            returnValue
        }
        4 -> {
            ((this.data as List<*>)[position] as ViewType).getType()
        }
        else -> super.getItemViewType(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (kind) {
            3 -> {
                val state = this.data as cc.y
                val references = state.d as ArrayList<WeakReference<*>>
                for (reference in references) {
                    // Attaching the same RecyclerView twice is ignored, and nothing is forwarded.
                    if (reference.get() === recyclerView) {
                        return
                    }
                }
                references.add(WeakReference(recyclerView))
                for (wrapper in state.f as ArrayList<k0_2>) {
                    wrapper.c.l(recyclerView)
                }
            }
            else -> {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val header = holder as GroupMemberHeaderViewHolder
                val presenter = this.data as CallHistoryPresenter
                // 0 is View.VISIBLE.
                val headerText = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.group_call_member_title_with_count, "getString(...)"), presenter.members.size)
                val textView = header.headerText
                textView.setText(headerText)
                textView.setVisibility(0)
            }
            1 -> {
                val contactVH = holder as ContactViewHolder
                val original = this.data as List<*>
                val target = original as List<PermissionDescription>
                // The view holder fields may be null depending on the inflated layout, so each one
                // is checked.
                val nameView: TextView? = contactVH.nameView
                if (nameView != null) {
                    val desc = target[position].title
                    nameView.setText(desc)
                }
                when (contactVH.viewType) {
                    1 -> {
                        val iconView: ImageView? = contactVH.iconView
                        if (iconView != null) {
                            val res = target[position].iconRes
                            iconView.setImageResource(res)
                        }
                        val descView: TextView? = contactVH.descriptionView
                        if (descView != null) {
                            val c = target[position].summary
                            descView.setText(c)
                        }
                    }
                    4 -> {
                        if (nameView != null) {
                            val context = contactVH.a.getContext()
                            val color = context.getColor(R.color.permission_header_text_color)
                            nameView.setTextColor(color)
                        }
                    }
                }
            }
            2 -> {
                val accountVH = holder as AccountSyncItemViewHolder
                val label = accountVH.label
                val original = this.data as ArrayList<*>
                // Each element must be a Pair of CharSequence and Drawable.
                val first = original[position] as Pair<*, *>
                label.setText(first.first as CharSequence)
                val icon = accountVH.icon
                val second = (this.data as ArrayList<*>)[position] as Pair<*, *>
                icon.setImageDrawable(second.second as Drawable)
            }
            3 -> {
                val state = this.data as cc.y
                val wrapper = state.d(position)
                val map = state.e as IdentityHashMap<RecyclerView.ViewHolder, k0_2>
                // The holder is recorded before binding so that recycle, attach and detach
                // callbacks can find the sub-adapter that owns it.
                map[holder] = wrapper.d as k0_2
                val adapter = wrapper.d as k0_2
                val localPosition = wrapper.c
                adapter.c.a(holder, localPosition)
                wrapper.b = false
                wrapper.d = null
                wrapper.c = -1
                state.g = wrapper
            }
            else -> {
                val cursesList = this.data as List<*>
                // Branches on the holder's type rather than the item, so the two must agree.
                val type = holder.p
                when (type) {
                    0 -> {
                        val headerVH = holder as CallDurationHeaderViewHolder
                        val textView = headerVH.headerText
                        val original = cursesList as List<*>
                        val vt = original[position] as CallDurationHeaderItem
                        val headerText = vt.text
                        textView.setText(headerText)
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
                        val rows = groupVT.rows
                        // Recycled holders keep the rows from their last bind, so they are cleared
                        // before refilling.
                        layout.removeAllViews()
                        val inflater = LayoutInflater.from(layout.getContext())
                        layout.setRoundedCorners(15)
                        val bgColor = layout.getContext().getColor(R.color.dialtacts_background_round_corner_color)
                        layout.updateCorners(15, bgColor)
                        rows.forEachIndexed { idx, element ->
                            val row = element as CallDurationDetailItem
                            val view = inflater.inflate(R.layout.call_log_duration_detail_item, layout, false)
                            val typeText = view.findViewById<TextView>(R.id.duration_type_text)
                            val detailTextView = view.findViewById<TextView>(R.id.duration_detail_text)
                            typeText.setText(row.title)
                            detailTextView.setText(row.detail)
                            layout.addView(view)
                            // Dividers go only between rows: 3 rows get 2 dividers and none after
                            // the last.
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
                val layout = if (viewType == 1) R.layout.dialer_permission_list_item else R.layout.permission_list_header
                val view = inflater.inflate(layout, parent, false)
                val container = view.findViewById<View>(R.id.container)!!
                val params = container.getLayoutParams() as ViewGroup.MarginLayoutParams
                params.bottomMargin = if (viewType == 1) parent.getContext().getResources().getDimensionPixelSize(R.dimen.permissions_item_bottom_margin) else parent.getContext().getResources().getDimensionPixelSize(R.dimen.permissions_header_bottom_margin)
                // Only header types 3 and 4 get a top margin.
                params.topMargin = if (viewType == 3 || viewType == 4) parent.getContext().getResources().getDimensionPixelSize(R.dimen.permissions_header_top_margin) else 0
                container.setLayoutParams(params)
                return ContactViewHolder(view, viewType)
            }
            2 -> {
                val inflatedItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_sync_inline_item, parent, false)
                val vh = AccountSyncItemViewHolder(inflatedItem)
                vh.icon = inflatedItem.findViewById<View>(R.id.account_icon) as ImageView
                val name_title = inflatedItem.findViewById<View>(R.id.account_name) as TextView
                vh.label = name_title
                ViewUtils.setScaledTextSize(Logger2.applicationContext(), name_title, R.dimen.account_sync_tip_description_text)
                return vh
            }
            3 -> {
                // A global type that was never issued by e() has no wrapper and throws.
                val storage = (this.data as cc.y).c as ae.i
                val wrapper = (storage.c as SparseArray<k0_2>).get(viewType)
                if (wrapper == null) {
                    throw IllegalArgumentException("Cannot find the wrapper for global view type " + viewType)
                }
                val lookup = wrapper.a
                val backMap = lookup.c as SparseIntArray
                val index = backMap.indexOfKey(viewType)
                if (index < 0) {
                    throw IllegalStateException("requested global type " + viewType + " does not belong to the adapter:" + (lookup.d as k0_2).c)
                } else {
                    val localViewType = backMap.valueAt(index)
                    return wrapper.c.onCreateViewHolder(parent, localViewType)
                }
            }
            else -> {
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
                    3 -> {
                        val view = inflater.inflate(R.layout.call_log_duration_footer_item, parent, false)
                        val vh = CallDurationFooterViewHolder(view)
                        val cmcItem = view.findViewById<View>(R.id.call_duration_cmc_item) as RelativeLayout
                        vh
                    }
                    else -> {
                        throw IllegalArgumentException("Invalid view type")
                    }
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        when (kind) {
            3 -> {
                val state = this.data as cc.y
                val references = state.d as ArrayList<WeakReference<*>>
                // Walks backwards so removeAt does not shift entries still to be visited. Cleared
                // refs met on the way are also pruned, and the loop stops at the match.
                for (i in references.size - 1 downTo 0) {
                    val ref = references[i]
                    if (ref.get() == null) {
                        references.removeAt(i)
                    } else if (ref.get() === recyclerView) {
                        references.removeAt(i)
                        break
                    }
                }
                // Detach is forwarded to every sub-adapter even when the view was not in the list.
                for (wrapper in state.f as ArrayList<k0_2>) {
                    wrapper.c.p(recyclerView)
                }
            }
            else -> {}
        }
    }

    /**
     * The holder must have been bound here; its mapping is dropped after the sub-adapter answers.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = when (kind) {
        3 -> {
            val state = this.data as cc.y
            val map = state.e as IdentityHashMap<RecyclerView.ViewHolder, k0_2>
            val wrapper = map[holder]
                ?: throw IllegalStateException("Cannot find wrapper for $holder, seems like it is not bound by this adapter: $state")
            val adapter = wrapper.c
            val returnValue = adapter.onFailedToRecycleView(holder)
            map.remove(holder)
            returnValue
        }
        else -> super.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            3 -> {
                val state = this.data as cc.y
                // Looks up the owning wrapper for the holder before forwarding the call.
                val wrapper = state.e(holder)
                wrapper.c.onViewAttachedToWindow(holder)
            }
            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            3 -> {
                val state = this.data as cc.y
                val wrapper = state.e(holder)
                wrapper.c.onViewDetachedFromWindow(holder)
            }
            else -> {}
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (kind) {
            3 -> {
                val state = this.data as cc.y
                val map = state.e as IdentityHashMap<RecyclerView.ViewHolder, k0_2>
                val wrapper = map[holder]
                    ?: throw IllegalStateException("Cannot find wrapper for $holder, seems like it is not bound by this adapter: $state")
                val adapter = wrapper.c
                adapter.onViewRecycled(holder)
                // The mapping is dropped only after the sub-adapter has handled the recycle.
                map.remove(holder)
            }
            else -> {}
        }
    }

    /**
     * Matches by equals and removes only the first match; data must be a List, so kinds 0 and 3
     * fail the cast.
     */
    fun removeItem(item: ViewType) {
        val index = (this.data as List<*>).indexOf(item)
        if (index >= 0) {
            g(index)
        }
    }
}
