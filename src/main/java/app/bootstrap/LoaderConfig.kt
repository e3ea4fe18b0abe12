package app.bootstrap

import com.samsung.android.dialtacts.model.data.AccountFilter

/**
 * What one contact list load asks for: the accounts to show (accountFilter, null for all) and
 * which kinds of rows and sections the list holds. ContactListUiModel.buildLoader picks the query
 * from it.
 */
data class LoaderConfig(
    @JvmField val accountFilter: AccountFilter?,
    @JvmField val showFavorites: Boolean,
    @JvmField val showFrequent: Boolean,
    @JvmField val showProfile: Boolean,
    @JvmField val showSimContacts: Boolean,
    @JvmField val showSdn: Boolean,
    @JvmField val onlyWithPhone: Boolean,
    @JvmField val showGroups: Boolean,
    @JvmField val showEmergency: Boolean,
    @JvmField val showUnsynced: Boolean
)
