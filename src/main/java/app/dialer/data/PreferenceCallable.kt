package app.dialer.data

import app.business.BusinessInfoViewModel
import app.ims.ImsUiManager
import app.rcs.capability.ContactsCapabilityManager
import app.search.RecentSearchDataSource
import java.util.concurrent.Callable

/**
 * owner must be the type the chosen task casts it to, or call() throws ClassCastException.
 */
class PreferenceCallable(
    val owner: Any,
    val key: String,
    val value: Int,
    val taskType: Int,
) : Callable<Any?> {
    override fun call(): Any? {
        // 0 reads an int with value as default, 1 saves a recent search stamped now, and any other
        // type runs a capability check.
        return when (taskType) {
            0 -> (owner as PreferenceModel).preference.getInt2(value, key)
            1 -> (owner as RecentSearchDataSource).dataSource
                .saveRecentSearch(key, value, System.currentTimeMillis())
            else -> (((owner as BusinessInfoViewModel)
                .dependencies
                .imsUiManagerProvider
                .get() as ImsUiManager)
                .imsService
                .capabilityManager as ContactsCapabilityManager)
                .checkCapability(value, -1, 4L, key)
        }
    }
}
