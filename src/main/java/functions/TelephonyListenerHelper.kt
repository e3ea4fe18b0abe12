package functions

import app.Logger2
import io.reactivex.rxjava3.functions.Function

/**
 * Error fallback for a Single, chosen by kind. Kind 11 is the setting-badge query of
 * ContactListMenuPresenter.isBadgeNeeded: when the query fails or misses its 100 ms timeout,
 * the setting badge counts as not needed (false), so the menu is never held up by it.
 */
class TelephonyListenerHelper(@JvmField val kind: Int) : Function<Throwable, Any> {

    override fun apply(t: Throwable): Any = when (kind) {
        11 -> {
            Logger2.w("BaseMenuHelper", "getSettingBadge error: ${t.message}")
            false
        }
        else -> throw IllegalArgumentException("TelephonyListenerHelper kind $kind")
    }
}
