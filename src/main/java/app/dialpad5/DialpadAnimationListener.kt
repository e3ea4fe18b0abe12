/*
 * Finishes a keypad animation: on end it refreshes the search list held in the holder's context,
 * and in any mode but 0 it also shows the keypad button; a non-zero mode logs a statistic when the
 * animation starts.
 */
package app.dialpad5

import android.view.animation.Animation
import app.common.StatisticLogger
import app.contacts.dialog.RadViewManager
import app.dialpad.dsds.ShortcutIntentBuilder

internal class DialpadAnimationListener(
    private val holder: RadViewManager,
    private val mode: Int
) :
    Animation.AnimationListener {
    /**
     * The casts throw ClassCastException if context or viewStub hold another type.
     */
    override fun onAnimationEnd(animation: Animation) {
        when (mode) {
            0 -> {
                val adapter =
                    holder.context as DialpadSearchListViewManager
                adapter.refreshList(false)
            }
            else -> {
                (holder.context as DialpadSearchListViewManager).refreshList(false)
                (holder.viewStub as ShortcutIntentBuilder).setKeypadButtonVisible(true)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {
        when (mode) {
            0 -> {}
            else -> StatisticLogger.sendLog("113", "1601")
        }
    }
}
