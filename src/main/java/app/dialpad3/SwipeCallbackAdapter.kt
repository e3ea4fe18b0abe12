/*
 * Adapts one-argument callbacks to a presenter, chosen by index. Indexes 0 and 2 read the value as
 * a Number and set it as the fragment's VVM badge count; 1 and any other index read it as a
 * Throwable and pass it to the owner's onLoadError.
 */
package app.dialpad3

import app.dialpad5.DialpadFragment
import kotlin.jvm.internal.Lambda

internal class SwipeCallbackAdapter(private val owner: FenmeVanPresenter, private val caseIndex: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val badgeCount = (value as Number).toInt()
                (owner.injectData!!.view as DialpadFragment).setVvmBadgeCount(badgeCount)
            }
            1 -> {
                val thr = value as Throwable
                owner.onLoadError(thr)
            }
            2 -> {
                val badgeCount = (value as Number).toInt()
                (owner.injectData!!.view as DialpadFragment).setVvmBadgeCount(badgeCount)
            }
            else -> {
                val t = value as Throwable
                owner.onLoadError(t)
            }
        }
    }
}
