/*
 * Supplies values for lazy fields: kind 0 the app bar observer list, kind 1 the runtime permission
 * names, and any other kind a TwoPaneController. Each invoke builds a new value, so any sharing
 * comes only from the Lazy that caches it.
 */
package app.dialer.main

import app.dialer.ui.AppBarObserver as ContactAppBarOffsetListener
import app.dialer.ui.AppBarOffsetListener as CallLogAppBarObserver
import app.dialer.ui.ContactListAppBarListener as ContactAppBarObserver
import app.intent.TwoPaneController

class LazyValueSupplier(
    private val kind: Int
) : Function0<Any?> {

    companion object {
        /**
         * DialtactsAppBarManager's callbacks field uses this and casts the result to a list of
         * observers, so kind 0 must keep returning that type.
         */
        @JvmField val COMBINED_PROVIDERS = LazyValueSupplier(0)
        @JvmField val PERMISSION_LIST = LazyValueSupplier(1)
        @JvmField val DEFAULT_PROVIDER = LazyValueSupplier(2)
    }

    override fun invoke(): Any? {
        return when (kind) {
            // Observer 0 follows the call log list, observer 1 the contacts list.
            0 -> listOf<ContactAppBarOffsetListener>(CallLogAppBarObserver(), ContactAppBarObserver())
            1 -> arrayOf(
                "android.permission.READ_CALL_LOG",
                "android.permission.WRITE_CALL_LOG",
                "android.permission.CALL_PHONE",
                "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS",
                "android.permission.READ_PHONE_STATE",
                "android.permission.GET_ACCOUNTS"
            )
            else -> TwoPaneController()
        }
    }
}
