/*
 * On call, taskType picks one of two tasks. With 1, key and value are saved as a recent search
 * stamped with the current time. Any other taskType asks the capability manager, reached through
 * owner's dependencies, to check value for key. owner must match the branch taken, or the cast
 * throws.
 */
package app.dialer.data

import app.business.BusinessInfoViewModel
import app.ims.ImsUiManager
import app.rcs.capability.ContactsCapabilityManager
import app.search.RecentSearchDataSource

// Kinds of PreferenceCallable that nothing constructs here (1 and the capability check); moved unchanged,
// out of the build.
internal class PreferenceCallableLegacyKinds(val owner: Any, val key: String, val value: Int, val taskType: Int) {
    fun call(): Any? {
        return when (taskType) {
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
