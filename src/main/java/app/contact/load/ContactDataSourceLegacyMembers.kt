/*
 * Runs one dispatch of an event over the changes its plan yields, and cancels pending work when no
 * dispatch is running. isLoading is the shared guard: dispatchEvent sets it for its whole run and
 * returns 0 if it is already set, and cancelDispatch does nothing while it is set. Every field is
 * cast when used, so each must hold the expected object before either call.
 */
package app.contact.load

import app.callhistory.d0_2
import app.delegate.v_2
import y1.x_2
import app.compose.ui.p_2

// ContactDataSource members nothing in this tree calls, whose types (the pointer-input plan, change list and tracker
// under v7/g0/s1/o40/g1/r0/y1 names) exist nowhere here: moved aside unchanged.
internal class ContactDataSourceLegacyMembers {
    @JvmField var viewRequests: Any? = null
    @JvmField var extra: Any? = null
    @JvmField var isLoading: Boolean = false
    @JvmField var ringtoneUri: Any? = null
    @JvmField var vibrationUri: Any? = null

    fun dispatchEvent(event: v7.e_2, positionSource: p_2, inBounds: Boolean): Int {
        val tracker = extra as v_2
        val results = vibrationUri as y1.m_2
        // A reentrant call made while a dispatch is running returns 0 without touching the
        // changes.
        if (isLoading) {
            return 0
        }

        try {
            isLoading = true

            val plan = (ringtoneUri as v7.g_2).J(event, positionSource)
            val changes = plan.b as g0.m_2

            // Every change is dispatched unless one of them is already consumed or handled
            var dispatchAll = 1
            for (index in 0 until changes.g()) {
                val change = changes.h(index) as s1.i
                if (change.d || change.h) {
                    dispatchAll = 0
                    break
                }
            }

            // When a change has cleared dispatchAll, this pass processes only the changes for
            // which o40.c_2.f holds.
            for (index in 0 until changes.g()) {
                val change = changes.h(index) as s1.i
                if (dispatchAll == 0 && !o40.c_2.f(change)) {
                    continue
                }

                val isTouch = change.i == 1
                (viewRequests as x_2).s(change.c, vibrationUri as y1.m_2, isTouch, true)
                // results is the same object as vibrationUri, which the call above receives.
                // Anything it holds is handed to the tracker and cleared, so the next change
                // starts empty.
                if (!results.isEmpty()) {
                    tracker.f(change.a, results, o40.c_2.f(change))
                    results.clear()
                }
            }

            (tracker.c as d0_2).O()

            val dispatched = if (tracker.C(plan, inBounds)) 1 else 0
            var removed = 0
            if (!plan.a_4) {
                for (index in 0 until changes.g()) {
                    val change = changes.h(index) as s1.i
                    val offset = change.g
                    if (!g1.c_2.a(g1.c_2.e(change.c, offset), 0L) && change.a()) {
                        removed = 2
                        break
                    }
                }
            }
            // Bit 1 is dispatched and bit 2 is removed, so the result is 0 to 3; e.g. a dispatch
            // plus a matching change gives 1 or 2 = 3.
            return dispatched or removed
        } finally {
            // Cleared even when a cast or call throws, so later calls are not locked out.
            isLoading = false
        }
    }

    fun cancelDispatch() {
        if (!isLoading) {
            ((ringtoneUri as v7.g_2).a_4 as g0.m_2).a()
            val tracker = extra as v_2
            val vec = (tracker.c as d0_2).b as r0.e_2
            val count = vec.c
            if (count > 0) {
                val items = vec.a
                var idx = 0
                do {
                    (items[idx] as s1.e_2).Q()
                    idx++
                } while (idx < count)
            }
            ((tracker.c as d0_2).b as r0.e_2).h()
        }
    }

}
