/*
 * Routes adapter change callbacks to one of two targets chosen by kind. For kind 1 the target is a
 * k0_2: its count e is raised, lowered or re-read, and each range goes to its controller's l0_2
 * shifted by the offset controller.c returns for that wrapper. For kind 2 the target is a
 * RecyclerView: each change becomes one entry in the adapter helper's pending list, its type bit
 * is ORed into the helper's flags, and scheduleUpdate runs only when the list goes from empty to
 * one entry. Any other kind ignores every callback except c, which it hands to super.c.
 */
package app.contactphoto

import app.callhistory.l0_2
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import app.contacts.list2.ContactListPresenter
import java.util.ArrayList
import app.parcel4.r2_2
import app.delegate.m_2
import y5.k0_2
import y5.s0_2
import y5.v1

// Kinds 1 (the concat-adapter wrapper) and 2 (RecyclerView's own data observer) are library internals constructed
// by nothing here; moved unchanged from ViewDataObserver.
internal class ViewDataObserverLegacyKinds(
    val kind: Int,
    val target: Any,
) : s0_2() {
    /**
     * Kind 1 re-reads its count instead of adjusting it, so later d and f calls count from the
     * adapter's current total. Every other kind, kind 2 included, takes the RecyclerView branch.
     */
    fun a() {
        when (kind) {
            1 -> {
                val wrapper = target as k0_2
                wrapper.e = wrapper.c.c()
                val controller = wrapper.d
                (controller.b as l0_2).f()
                controller.b()
                return
            }


            else -> {
                val recyclerView = target as RecyclerView
                recyclerView.o(null)
                recyclerView.s0.f = true
                recyclerView.w0(true)
                // A layout is requested here only while p.g() is false.
                if (!recyclerView.p.g()) {
                    recyclerView.requestLayout()
                }
                val delegate = recyclerView.G0
                if (delegate != null) {
                    delegate.F = null
                }
                val indexScroller = recyclerView.K0
                if (indexScroller != null) {
                    // The sections are read again each time this runs, so the scroller follows the
                    // new data. A null array throws instead of being stored in indexer.c.
                    val indexer = indexScroller.d as m_2
                    val sections = (indexer.b as SectionIndexer).getSections()
                    if (sections == null) {
                        throw IllegalStateException(
                            "SectionIndexer.getSections() must not return null.".toString()
                        )
                    }
                    indexer.c = sections
                    indexScroller.g(indexScroller.e as v1)
                }
                return
            }
        }
    }

    /**
     * Only kind 1 acts here, passing a null payload. Example: offset 5, positionStart 2, itemCount
     * 3 forwards (7, 3). Kind 2 ignores this callback.
     */
    override fun b(positionStart: Int, itemCount: Int) {
        when (kind) {
            1 -> {
                val wrapper = target as k0_2
                val controller = wrapper.d
                val offset = controller.c(wrapper)
                (controller.b as l0_2).a.d(
                    positionStart + offset, itemCount,
                    null
                )
                return
            }


            else -> Unit
        }
    }

    /**
     * Kind 1 forwards the shifted range with the payload kept. Kind 2 queues a type-4 entry that
     * carries the payload. Both return early, so only the other kinds reach super.c.
     */
    override fun c(positionStart: Int, itemCount: Int, payload: Any?) {
        when (kind) {
            1 -> {
                val wrapper = target as k0_2
                val controller = wrapper.d
                val offset = controller.c(wrapper)
                (controller.b as l0_2).a.d(positionStart + offset, itemCount, payload)
                return
            }


            2 -> {
                val recyclerView = target as RecyclerView
                recyclerView.o(null)
                val adapterHelper = recyclerView.p
                val pendingUpdates = adapterHelper.c as ArrayList<Any?>
                // A count below 1 returns before anything is queued, so itemCount 0 neither adds
                // an entry nor schedules, though o(null) has already run.
                if (itemCount < 1) {
                    return
                }
                val obtainUpdateOp = adapterHelper.h(payload, 4, positionStart, itemCount)
                pendingUpdates.add(obtainUpdateOp)
                adapterHelper.a = adapterHelper.a or 4
                // One schedule covers every entry queued after it. For example, three changes in a
                // row schedule once, on the first, and the next two find the list already
                // non-empty.
                if (pendingUpdates.size == 1) {
                    scheduleUpdate()
                }
                return
            }


            else -> Unit
        }
        super.c(positionStart, itemCount, payload)
    }

    /**
     * e is raised before the range is forwarded through j. Example: offset 4, positionStart 0,
     * itemCount 2 gives j(4, 2).
     */
    override fun d(positionStart: Int, itemCount: Int) {
        when (kind) {
            1 -> {
                val wrapper = target as k0_2
                wrapper.e += itemCount
                val controller = wrapper.d
                val offset = controller.c(wrapper)
                (controller.b as l0_2).j(positionStart + offset, itemCount)
                // The controller's b runs only when the count is above zero after the addition and
                // the wrapper's adapter has c equal to 2.
                if (wrapper.e > 0) {
                    val adapter = wrapper.c
                    if (adapter.c == 2) {
                        controller.b()
                    }
                }
                return
            }


            2 -> {
                val recyclerView = target as RecyclerView
                recyclerView.o(null)
                val adapterHelper = recyclerView.p
                val pendingUpdates = adapterHelper.c as ArrayList<Any?>
                if (itemCount < 1) {
                    return
                }
                val obtainUpdateOp = adapterHelper.h(null, 1, positionStart, itemCount)
                pendingUpdates.add(obtainUpdateOp)
                adapterHelper.a = adapterHelper.a or 1
                if (pendingUpdates.size == 1) {
                    scheduleUpdate()
                }
                return
            }


            else -> Unit
        }
    }

    /**
     * In kind 1 both positions get the same offset. In kind 2 the move's two positions fill the
     * slots that other entries use for start and count.
     */
    override fun e(fromPosition: Int, toPosition: Int) {
        when (kind) {
            1 -> {
                val wrapper = target as k0_2
                val controller = wrapper.d
                val offset = controller.c(wrapper)
                (controller.b as l0_2).h(offset + fromPosition, offset + toPosition)
                return
            }


            2 -> {
                val recyclerView = target as RecyclerView
                recyclerView.o(null)
                val adapterHelper = recyclerView.p
                val pendingUpdates = adapterHelper.c as ArrayList<Any?>
                // A move onto the same position queues nothing.
                if (fromPosition == toPosition) {
                    return
                }
                val obtainUpdateOp = adapterHelper.h(null, 8, fromPosition, toPosition)
                pendingUpdates.add(obtainUpdateOp)
                adapterHelper.a = adapterHelper.a or 8
                if (pendingUpdates.size == 1) {
                    scheduleUpdate()
                }
                return
            }


            else -> Unit
        }
    }

    /**
     * This mirrors d. e is lowered by itemCount and the range goes through k. Example: e 3 and
     * itemCount 3 leave 0, which passes the check below.
     */
    override fun f(positionStart: Int, itemCount: Int) {
        when (kind) {
            1 -> {
                val wrapper = target as k0_2
                wrapper.e -= itemCount
                val controller = wrapper.d
                val offset = controller.c(wrapper)
                (controller.b as l0_2).k(positionStart + offset, itemCount)
                val remaining = wrapper.e
                // The controller's b is called only once the count falls to zero or below and the
                // adapter's c equals 2.
                if (remaining < 1) {
                    val adapter = wrapper.c
                    if (adapter.c == 2) {
                        controller.b()
                    }
                }
                return
            }


            2 -> {
                val recyclerView = target as RecyclerView
                recyclerView.o(null)
                val adapterHelper = recyclerView.p
                val pendingUpdates = adapterHelper.c as ArrayList<Any?>
                if (itemCount < 1) {
                    return
                }
                val obtainUpdateOp = adapterHelper.h(null, 2, positionStart, itemCount)
                pendingUpdates.add(obtainUpdateOp)
                adapterHelper.a = adapterHelper.a or 2
                if (pendingUpdates.size == 1) {
                    scheduleUpdate()
                }
                return
            }


            else -> Unit
        }
    }

    /**
     * Kind 2 acts only while both the RecyclerView's o and its adapter x are non-null.
     */
    override fun g() {
        when (kind) {
            1 -> {
                (target as k0_2).d.b()
                return
            }


            2 -> {
                val recyclerView = target as RecyclerView
                if (recyclerView.o != null) {
                    val adapter = recyclerView.x
                    if (adapter != null) {
                        // Policy 1 relayouts only once the adapter has items, policy 2 never does.
                        val policy = r2_2.h(adapter.c)
                        // Any policy value other than 1 or 2 always requests a layout.
                        if (if (policy != 1) policy != 2 else adapter.c() > 0) {
                            recyclerView.requestLayout()
                        }
                    }
                }
                return
            }


            else -> Unit
        }
    }

    // Posts the pending adapter updates, or falls back to a full layout pass.
    fun scheduleUpdate() {
        val recyclerView = target as RecyclerView
        // Posting needs both E and D. Otherwise L is set to true before the layout request.
        if (recyclerView.E && recyclerView.D) {
            val updateRunnable = recyclerView.t_3
            recyclerView.postOnAnimation(updateRunnable)
        } else {
            recyclerView.L = true
            recyclerView.requestLayout()
        }
    }
}
