package calllog.ui
import android.view.View
import com.samsung.android.dialer.R

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.place.review.CallUtils
import app.util4.ModelNameUtils
import app.viewitem.CallProtectViewItem as HeaderItem
import callhistory.CallHistoryPresenter
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout
import java.util.Locale

/**
 * One class for three adapters: kind 0 shows the header card, kind 1 the pending items card,
 * kind 2 concatenates the given sub adapters.
 */
@Suppress("UNCHECKED_CAST")
class CompositeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once by the chosen constructor and picks the branch every override takes: 0 header card,
     * 1 pending items card, 2 concatenation.
     */
    val kind: Int
    /**
     * Holds a CallHistoryPresenter for kind 1 and the ConcatAdapter built in the constructor for
     * kind 2 (it keeps the sub adapters' wrappers, the holder-to-wrapper record and the view type
     * mapping). For
     * kind 0 it starts null and is read as a HeaderItem, so it must be assigned before the adapter
     * is counted or bound.
     */
    var data: Any? = null

    /** The header item of kind 0 (the spacer section's call protection item), under the name call history sets it by. */
    var delegate: Any?
        get() = data
        set(value) {
            data = value
        }

    constructor(callHistoryPresenter: CallHistoryPresenter) : super() {
        kind = 1
        data = callHistoryPresenter
    }

    /**
     * Maps a position in the combined list to the position inside the sub adapter that bound the
     * holder. Returns -1 when the holder was never bound through k().
     */
    override fun findRelativeAdapterPositionIn(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        holder: RecyclerView.ViewHolder,
        localPosition: Int
    ): Int {
        when (kind) {
            0, 1 -> return super.findRelativeAdapterPositionIn(adapter, holder, localPosition)
            else -> {
                // The concatenation finds the wrapper that bound the holder (-1 when none did),
                // subtracts the wrapper's start offset and asks its sub adapter. An offset outside
                // the sub adapter's count means its data changed without a matching notify call,
                // and the concatenation throws "Detected inconsistent adapter updates".
                return (data as ConcatAdapter).findRelativeAdapterPositionIn(adapter, holder, localPosition)
            }
        }
    }

    /**
     * Kind 0 has one row while the header is visible, and kind 1 has one row while any pending
     * items exist. Kind 2 adds up every sub adapter's count; counts 1, 0 and 4 give 5.
     */
    override fun getItemCount(): Int {
        when (kind) {
            0 -> return if ((data as HeaderItem).isVisible) 1 else 0
            1 -> return if ((data as CallHistoryPresenter).pendingItems.size > 0) 1 else 0
            else -> return (data as ConcatAdapter).itemCount
        }
    }

    override fun getItemId(position: Int): Long {
        when (kind) {
            // Kinds 0 and 1 show at most one row, so the position is enough as an id.
            0, 1 -> return position.toLong()
            else -> {
                // The sub adapter's id at the local position, mapped through the config's stable
                // id lookup.
                return (data as ConcatAdapter).getItemId(position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        when (kind) {
            0, 1 -> return super.getItemViewType(position)
            else -> {
                // The local type is converted to a global one here, and onCreateViewHolder converts
                // back, so the two stay inverse.
                return (data as ConcatAdapter).getItemViewType(position)
            }
        }
    }

    /**
     * Each RecyclerView is registered once, compared by identity, and held weakly so the list does
     * not keep it alive. A repeat attach of the same view returns before forwarding.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (kind) {
            0, 1 -> return
            else -> {
                // A repeat attach of the same view is ignored by the concatenation; otherwise it
                // is forwarded to every sub adapter.
                (data as ConcatAdapter).onAttachedToRecyclerView(recyclerView)
                return
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val headerViewHolder = holder as HeaderViewHolder
                val layout = headerViewHolder.containerView as RoundedCornerConstraintLayout
                layout.setRoundedCorners(15)
                // 0 is View.VISIBLE.
                layout.visibility = View.VISIBLE
                val headerItem = data as HeaderItem
                val primaryText = headerItem.primaryText
                // An empty string skips the assignment, so the view keeps whatever text it already
                // had.
                if (primaryText.length > 0) {
                    headerViewHolder.primaryText.text = primaryText
                }
                val secondaryText = headerItem.secondaryText
                if (secondaryText.length > 0) {
                    // The secondary text is shown through the call_count_description format, not
                    // raw.
                    headerViewHolder.secondaryText.text =
                        Logger2.getContext().getString(R.string.call_count_description, secondaryText)
                }
                val tertiaryText = headerItem.tertiaryText
                if (tertiaryText.length > 0) {
                    headerViewHolder.tertiaryText.text = tertiaryText
                }
                return
            }
            1 -> {
                val countViewHolder = holder as CountViewHolder
                val callHistoryPresenter = data as CallHistoryPresenter
                // Formatting uses the default locale, so the count follows the device's number
                // format.
                val format = String.format(
                    Locale.getDefault(),
                    ModelNameUtils.getStringResource(R.string.pending_items_outside_filter, "getString(...)"),
                    callHistoryPresenter.pendingItems.size
                )
                val countText = countViewHolder.countText
                countText.text = format
                // TalkBack reads the same formatted count, wrapped in its own string.
                countText.contentDescription =
                    countText.context.getString(R.string.pending_items_outside_filter_talkback, format)
                countText.visibility = View.VISIBLE
                return
            }
            else -> {
                // The holder is recorded, by identity, against the wrapper that binds it.
                // findRelativeAdapterPositionIn, onFailedToRecycleView, onViewAttachedToWindow,
                // onViewDetachedFromWindow and onViewRecycled route through this record later.
                (data as ConcatAdapter).onBindViewHolder(holder, position)
                return
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (kind) {
            0 -> {
                val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.call_log_header, viewGroup, false)
                return HeaderViewHolder(inflate)
            }
            1 -> {
                val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.call_log_pendings_card, viewGroup, false)
                CallUtils.applyDarkBackground(inflate)
                return CountViewHolder(inflate)
            }
            else -> {
                // Finds the wrapper that owns the combined view type and asks its sub adapter to
                // create the holder with the local type.
                return (data as ConcatAdapter).onCreateViewHolder(viewGroup, viewType)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        when (kind) {
            0, 1 -> return
            else -> {
                // The view is dropped from the concatenation's weak list, and detach is forwarded
                // to every sub adapter, even when the view was not found there.
                (data as ConcatAdapter).onDetachedFromRecyclerView(recyclerView)
                return
            }
        }
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        when (kind) {
            0, 1 -> return super.onFailedToRecycleView(holder)
            else -> {
                // The holder must have been bound through onBindViewHolder, or the concatenation
                // throws "Cannot find wrapper". Its record is removed after the sub adapter has
                // answered.
                return (data as ConcatAdapter).onFailedToRecycleView(holder)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            // Kinds 0 and 1 ignore this; kind 2 forwards to the sub adapter that owns the holder.
            0, 1 -> return
            else -> {
                (data as ConcatAdapter).onViewAttachedToWindow(holder)
                return
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            0, 1 -> return
            else -> {
                (data as ConcatAdapter).onViewDetachedFromWindow(holder)
                return
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (kind) {
            0, 1 -> return
            else -> {
                // As in onFailedToRecycleView, an unknown holder throws, and its record is dropped
                // after forwarding.
                (data as ConcatAdapter).onViewRecycled(holder)
                return
            }
        }
    }

    /**
     * Kind 0 leaves data null; a HeaderItem has to be set before use.
     */
    constructor() : super() {
        kind = 0
    }

    /**
     * Kind 2 wraps the adapters in the given order. Passing the same instance twice adds it only
     * once.
     */
    constructor(config: ConcatAdapter.Config, adapters: Array<RecyclerView.Adapter<out RecyclerView.ViewHolder>>) : super() {
        kind = 2
        val adapterList = adapters.asList()
        val concatAdapter = ConcatAdapter(config)
        data = concatAdapter
        // The concatenation announces its changes at global positions; they are passed on to this
        // adapter's observers (the RecyclerView), as the inserted ranges below are.
        concatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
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
                stateRestorationPolicy = concatAdapter.stateRestorationPolicy
            }
        })
        for (adapter in adapterList) {
            // Each adapter is appended at the end. The concatenation checks the stable ids (all
            // sub adapters must have them in the ISOLATED/SHARED modes, and only a warning is
            // logged when they are ignored), skips an adapter it already holds (by identity),
            // attaches the new one to every RecyclerView that is still alive and announces its
            // rows as inserted at its start offset: after wrappers with 2 and 3 rows, a 4-row
            // adapter gives (5, 4).
            concatAdapter.addAdapter(adapter)
        }
        // The value passed is true unless the stable id mode is NO_STABLE_IDS.
        setHasStableIds(config.stableIdMode != ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS)
    }
}
