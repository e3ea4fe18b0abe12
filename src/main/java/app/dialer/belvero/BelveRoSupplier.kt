/*
 * Supplies one value per type code and reads the fragment's state on each invoke, not at
 * construction. Codes 0, 2, 4 and 7 return expand positions. The build codes call a viewManager
 * builder with the matching expand index. Code 6 makes a CallLogExpandAnimator, and any other code
 * makes a CallDurationItemDecoration themed by isDarkTheme. The pairs 1 and 12, 3 and 11, 5 and
 * 10, and 8 and 9 each build the same way.
 */
package app.dialer.belvero

import app.calllog.animation.CallLogExpandAnimator
import app.callduration.CallDurationItemDecoration
import kotlin.Function0
class BelveRoSupplier(
    @JvmField val fragment: BelveRoFragment,
    @JvmField val type: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (type) {
            0 -> fragment.tagExpandPosition
            1 -> fragment.getViewManager.D0().build(fragment.tagExpandIndex)
            2 -> fragment.recordingExpandPosition
            3 -> fragment.getViewManager.o0().build(fragment.recordingExpandIndex)
            4 -> fragment.relatedExpandPosition
            5 -> fragment.getViewManager.n0().build(fragment.relatedExpandIndex)
            6 -> CallLogExpandAnimator(fragment.requireContext())
            7 -> fragment.logExpandPosition
            8 -> fragment.getViewManager.q0().build(fragment.logExpandIndex)
            9 -> fragment.getViewManager.q0().build(fragment.logExpandIndex)
            10 -> fragment.getViewManager.n0().build(fragment.relatedExpandIndex)
            11 -> fragment.getViewManager.o0().build(fragment.recordingExpandIndex)
            12 -> fragment.getViewManager.D0().build(fragment.tagExpandIndex)
            else -> CallDurationItemDecoration(fragment.requireContext(), fragment.isDarkTheme)
        }
    }
}
