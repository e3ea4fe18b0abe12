/*
 * Serves three navigation rail callbacks in one function, chosen by kind. Kind 0 takes a Boolean
 * and shows or hides the settings dot badge. Kind 1 takes an UpdateStatus and opens call settings
 * with it. Any other kind takes a Throwable, logs it and opens call settings with no status. Each
 * branch fetches the manager from presenterHolder.tertiary, throws
 * UninitializedPropertyAccessException while it is null, and returns Unit.
 */
package app.navigationrail

import android.content.ActivityNotFoundException
import android.view.View
import app.Logger2
import app.badge.UpdateStatus
import app.delegate.DelegatingHolder
import com.samsung.android.dialer.R
import navigationrail.NavigationRailManager

class NavigationRailCallback(
    private val presenterHolder: DelegatingHolder,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            val visible = o as Boolean
            val manager = presenterHolder.tertiary as NavigationRailManager?
                ?: throw UninitializedPropertyAccessException("view")
            manager.newBadgeVisible = visible
            manager.updateSettingDescription()
            // The badge view must exist in the manager's context, or the !! throws.
            val badgeView = manager.context.findViewById<View>(R.id.setting_dot_badge)!!
            badgeView.visibility = if (visible) View.VISIBLE else View.GONE
            Unit
        }
        1 -> {
            val updateStatus = o as UpdateStatus
            val manager = presenterHolder.tertiary as NavigationRailManager?
                ?: throw UninitializedPropertyAccessException("view")
            manager.openCallSettings(updateStatus)
            Unit
        }
        else -> {
            val holder = presenterHolder
            val error = o as Throwable
            Logger2.error("NavigationRailPresenter", "launch call setting error: $error")
            try {
                val manager = holder.tertiary as NavigationRailManager?
                    ?: throw UninitializedPropertyAccessException("view")
                manager.openCallSettings(null)
            } catch (notFound: ActivityNotFoundException) {
                notFound.printStackTrace()
            }
            Unit
        }
    }
}
