package account.sync

import account3.AccountInfo

/**
 * Sync-state contract of the accounts model: AccountSyncModel implements it; AppComponents holds
 * it (SettingsFactory slot 9).
 */
// Members are the three AccountSyncModel overrides; no caller uses more.
interface AccountSyncContract {
    val unsyncedAccounts: ArrayList<AccountInfo>

    fun migrateSyncDisabledAccounts()

    fun getAccountsByHashes(hashes: String?): List<AccountInfo>
}
