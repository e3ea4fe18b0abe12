package app.dialer.belvero

import app.calllog.animation.CallLogExpandAnimator
import roundcorner.RoundedItemDecoration

/**
 * The suppliers BelveRoFragment hands to its expand click and long-click listeners and to its
 * lazy helpers, one kind each:
 * - 0/1 tag partition (type 15): expand position, expanded item
 * - 2/3 call recording partition (type 17): expand position, expanded item
 * - 4/5 related partition (type 14): expand position, expanded item
 * - 7/8 call log partition (type 1): expand position, expanded item
 * - 9..12 expanded item of the log, related, recording and tag partitions (long-click listeners)
 * - 6 the expand animator, 13 the list's rounded corner decoration (lazy values)
 */
class FragmentCallback(
    @JvmField val fragment: BelveRoFragment,
    @JvmField val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        val f = fragment
        return when (kind) {
            0 -> f.tagExpandPosition
            1 -> f.getViewManager.D0().getItem(f.tagExpandItem)
            2 -> f.recordingExpandPosition
            3 -> f.getViewManager.o0().getItem(f.recordingExpandItem)
            4 -> f.relatedExpandPosition
            5 -> f.getViewManager.n0().getItem(f.relatedExpandItem)
            6 -> CallLogExpandAnimator(f.requireContext())
            7 -> f.logExpandPosition
            8 -> f.getViewManager.q0().getItem(f.logExpandItem)
            9 -> f.getViewManager.q0().getItem(f.logExpandItem)
            10 -> f.getViewManager.n0().getItem(f.relatedExpandItem)
            11 -> f.getViewManager.o0().getItem(f.recordingExpandItem)
            12 -> f.getViewManager.D0().getItem(f.tagExpandItem)
            13 -> RoundedItemDecoration(f.requireContext())
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
