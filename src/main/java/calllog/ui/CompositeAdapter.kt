package calllog.ui
import com.samsung.android.dialer.R

import a.a_2
import android.util.Log
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.place.review.CallUtils
import app.util4.ModelNameUtils
import app.viewitem.CallProtectViewItem as HeaderItem
import callhistory.CallHistoryPresenter
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout
import java.lang.ref.WeakReference
import java.util.IdentityHashMap
import java.util.Locale
import app.selection2.C_2
import app.selection2.J_2
import app.selection2.c_2
import app.selection2.m0_2

/**
 * One class for three adapters: kind 0 shows the header card, kind 1 the pending items card,
 * kind 2 concatenates the given sub adapters.
 */
@Suppress("UNCHECKED_CAST")
class CompositeAdapter : J_2 {
    /**
     * Set once by the chosen constructor and picks the branch every override takes: 0 header card,
     * 1 pending items card, 2 concatenation.
     */
    val kind: Int
    /**
     * Holds a CallHistoryPresenter for kind 1 and the c_2 built in the constructor for kind 2. For
     * kind 0 it starts null and is read as a HeaderItem, so it must be assigned before the adapter
     * is counted or bound.
     */
    var data: Any? = null

    constructor(callHistoryPresenter: CallHistoryPresenter) : super() {
        kind = 1
        data = callHistoryPresenter
    }

    /**
     * Maps a position in the combined list to the position inside the sub adapter that bound the
     * holder. Returns -1 when the holder was never bound through k().
     */
    override fun b(adapter: J_2, holder: m0_2, localPosition: Int): Int {
        when (kind) {
            0, 1 -> return super.b(adapter, holder, localPosition)
            else -> {
                val concatAdapterController = data as c_2
                val adapterWrapper = (concatAdapterController.d as IdentityHashMap<m0_2, C_2>)[holder]
                if (adapterWrapper == null) {
                    return -1
                }
                // Example: a wrapper whose rows start at combined position 5, given local position
                // 7, gives offset 2.
                val wrapperOffset = localPosition - concatAdapterController.b(adapterWrapper)
                val wrappedAdapter = adapterWrapper.c
                val itemCount = wrappedAdapter.c()
                // An offset outside 0 until the sub adapter's count means its data changed without
                // a matching notify call. Failing here stops a wrong row from being bound.
                if (wrapperOffset < 0 || wrapperOffset >= itemCount) {
                    throw IllegalStateException(
                        "Detected inconsistent adapter updates. The local position of the view holder maps to " +
                            wrapperOffset + " which is out of bounds for the adapter with size " + itemCount +
                            ".Make sure to immediately call notify methods in your adapter when you change the backing data" +
                            "viewHolder:" + holder + "adapter:" + adapter
                    )
                }
                return wrappedAdapter.b(adapter, holder, wrapperOffset)
            }
        }
    }

    /**
     * Kind 0 has one row while the header is visible, and kind 1 has one row while any pending
     * items exist. Kind 2 adds up every wrapper's e; wrappers with 1, 0 and 4 give 5.
     */
    override fun c(): Int {
        when (kind) {
            0 -> return if ((data as HeaderItem).isVisible) 1 else 0
            1 -> return if ((data as CallHistoryPresenter).pendingItems.size > 0) 1 else 0
            else -> {
                var count = 0
                for (adapterWrapper in (data as c_2).e as ArrayList<C_2>) {
                    count += adapterWrapper.e
                }
                return count
            }
        }
    }

    override fun d(position: Int): Long {
        when (kind) {
            // Kinds 0 and 1 show at most one row, so the position is enough as an id.
            0, 1 -> return position.toLong()
            else -> {
                val concatAdapterController = data as c_2
                val acquire = concatAdapterController.c(position)
                val adapterWrapper = acquire.d as C_2
                val localPosition = acquire.b
                val itemId = adapterWrapper.c.d(localPosition)
                val stableId = adapterWrapper.b.f(itemId)
                // The lookup result is cleared and stored back in the controller's f once its
                // values are read. e() and k() do the same after each c(position) call.
                acquire.c = false
                acquire.d = null
                acquire.b = -1
                concatAdapterController.f = acquire
                return stableId
            }
        }
    }

    override fun e(position: Int): Int {
        when (kind) {
            0, 1 -> return super.e(position)
            else -> {
                val concatAdapterController = data as c_2
                val acquire = concatAdapterController.c(position)
                val adapterWrapper = acquire.d as C_2
                val localPosition = acquire.b
                val localViewType = adapterWrapper.c.e(localPosition)
                // The local type is converted through a.g here, and l() converts back through a.f,
                // so the two must stay inverse.
                val globalViewType = adapterWrapper.a.g(localViewType)
                acquire.c = false
                acquire.d = null
                acquire.b = -1
                concatAdapterController.f = acquire
                return globalViewType
            }
        }
    }

    /**
     * Each RecyclerView is registered once, compared by identity, and held weakly so the list does
     * not keep it alive. A repeat attach of the same view returns before forwarding.
     */
    override fun j(recyclerView: RecyclerView) {
        when (kind) {
            0, 1 -> return
            else -> {
                val concatAdapterController = data as c_2
                val recyclerViews = concatAdapterController.c as ArrayList<WeakReference<RecyclerView>>
                for (reference in recyclerViews) {
                    if (reference.get() === recyclerView) {
                        return
                    }
                }
                recyclerViews.add(WeakReference(recyclerView))
                for (adapterWrapper in concatAdapterController.e as ArrayList<C_2>) {
                    adapterWrapper.c.j(recyclerView)
                }
                return
            }
        }
    }

    override fun k(holder: m0_2, position: Int) {
        when (kind) {
            0 -> {
                val headerViewHolder = holder as HeaderViewHolder
                val layout = headerViewHolder.containerView as RoundedCornerConstraintLayout
                layout.setRoundedCorners(15)
                // 0 is View.VISIBLE.
                layout.visibility = 0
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
                countText.visibility = 0
                return
            }
            else -> {
                val concatAdapterController = data as c_2
                // The holder is recorded, by identity, against the wrapper that binds it. b(),
                // n(), o(), p() and q() route through this record later.
                val acquire = concatAdapterController.c(position)
                (concatAdapterController.d as IdentityHashMap<m0_2, C_2>)[holder] = acquire.d as C_2
                val adapterWrapper = acquire.d as C_2
                val localPosition = acquire.b
                adapterWrapper.c.a(holder, localPosition)
                acquire.c = false
                acquire.d = null
                acquire.b = -1
                concatAdapterController.f = acquire
                return
            }
        }
    }

    override fun l(viewGroup: RecyclerView, viewType: Int): m0_2 {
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
                val adapterWrapper = (data as c_2).b.a(viewType)
                val localViewType = adapterWrapper.a.f(viewType)
                return adapterWrapper.c.l(viewGroup, localViewType)
            }
        }
    }

    override fun m(recyclerView: RecyclerView) {
        when (kind) {
            0, 1 -> return
            else -> {
                val concatAdapterController = data as c_2
                val recyclerViews = concatAdapterController.c as ArrayList<WeakReference<RecyclerView>>
                // The loop walks backwards so that removeAt does not shift entries not yet
                // visited. Cleared references are dropped on the way, and the loop stops at the
                // first match.
                for (size in recyclerViews.size - 1 downTo 0) {
                    val weakReference = recyclerViews[size]
                    if (weakReference.get() == null) {
                        recyclerViews.removeAt(size)
                    } else if (weakReference.get() === recyclerView) {
                        recyclerViews.removeAt(size)
                        break
                    }
                }
                // Detach is forwarded to every sub adapter, even when the view was not found
                // above.
                for (adapterWrapper in concatAdapterController.e as ArrayList<C_2>) {
                    adapterWrapper.c.m(recyclerView)
                }
                return
            }
        }
    }

    override fun n(holder: m0_2): Boolean {
        when (kind) {
            0, 1 -> return super.n(holder)
            else -> {
                val concatAdapterController = data as c_2
                // The holder must have been bound through k(). Its record is removed only after
                // the sub adapter has answered.
                val holderToWrapper = concatAdapterController.d as IdentityHashMap<m0_2, C_2>
                val adapterWrapper = holderToWrapper[holder]
                    ?: throw IllegalStateException(
                        "Cannot find wrapper for " + holder +
                            ", seems like it is not bound by this adapter: " + concatAdapterController
                    )
                val failedToRecycle = adapterWrapper.c.n(holder)
                holderToWrapper.remove(holder)
                return failedToRecycle
            }
        }
    }

    override fun o(holder: m0_2) {
        when (kind) {
            // Kinds 0 and 1 ignore this; kind 2 forwards to the sub adapter that owns the holder.
            0, 1 -> return
            else -> {
                (data as c_2).d(holder).c.o(holder)
                return
            }
        }
    }

    override fun p(holder: m0_2) {
        when (kind) {
            0, 1 -> return
            else -> {
                (data as c_2).d(holder).c.p(holder)
                return
            }
        }
    }

    override fun q(holder: m0_2) {
        when (kind) {
            0, 1 -> return
            else -> {
                val concatAdapterController = data as c_2
                val holderToWrapper = concatAdapterController.d as IdentityHashMap<m0_2, C_2>
                // As in n(), an unknown holder throws, and its record is dropped after forwarding.
                val adapterWrapper = holderToWrapper[holder]
                    ?: throw IllegalStateException(
                        "Cannot find wrapper for " + holder +
                            ", seems like it is not bound by this adapter: " + concatAdapterController
                    )
                adapterWrapper.c.q(holder)
                holderToWrapper.remove(holder)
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
    constructor(config: H9.d, adapters: Array<J_2>) : super() {
        kind = 2
        val adapterList = adapters.asList()
        data = c_2(this, config)
        for (adapter in adapterList) {
            val concatAdapterController = data as c_2
            val wrappers = concatAdapterController.e as ArrayList<C_2>
            // The position is always the current size, so each adapter is appended at the end.
            val position = wrappers.size
            if (position < 0 || position > wrappers.size) {
                throw IndexOutOfBoundsException("Index must be between 0 and " + wrappers.size + ". Given:" + position)
            }
            // Stable id mode 1 means the concatenated adapter has no stable ids
            if (concatAdapterController.g != 1) {
                a_2.i(
                    "All sub adapters must have stable ids when stable id mode is ISOLATED_STABLE_IDS or SHARED_STABLE_IDS",
                    adapter.b
                )
            } else if (adapter.b) {
                // This only warns; the adapter is still added.
                Log.w(
                    "ConcatAdapter",
                    "Stable ids in the adapter will be ignored as the ConcatAdapter is configured not to have stable ids"
                )
            }
            // Identity search for the adapter among the existing wrappers; the result is -1 when
            // it is absent.
            var index = 0
            val count = wrappers.size
            while (true) {
                if (index >= count) {
                    index = -1
                    break
                }
                if (wrappers[index].c === adapter) {
                    break
                }
                index++
            }
            if ((if (index == -1) null else wrappers[index]) != null) {
                continue
            }
            val stableIdLookup = concatAdapterController.h.a()
            val viewTypeStorage = concatAdapterController.b
            val adapterWrapper = C_2(adapter, concatAdapterController, viewTypeStorage, stableIdLookup)
            wrappers.add(position, adapterWrapper)
            // The new sub adapter is attached to every RecyclerView that is still alive, matching
            // the sub adapters added before it.
            for (reference in concatAdapterController.c as ArrayList<WeakReference<RecyclerView>>) {
                val recyclerView = reference.get()
                if (recyclerView != null) {
                    adapter.j(recyclerView)
                }
            }
            // Only a wrapper with rows triggers a.i, called with its start offset and row count.
            // After wrappers with 2 and 3 rows, a 4-row adapter gives (5, 4).
            if (adapterWrapper.e > 0) {
                val offset = concatAdapterController.b(adapterWrapper)
                concatAdapterController.a.i(offset, adapterWrapper.e)
            }
            concatAdapterController.a()
        }
        // The value passed is true unless the stable id mode is 1, the same test used above.
        u((data as c_2).g != 1)
    }
}
