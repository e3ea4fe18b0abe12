package app.accountsync

import app.Logger2 as AppLog
import account3.AccountInfo as AccountEntry
import accounttype.model.AccountTypeModel as AccountModel
import app.contacts.accounts.BaseMarker
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.sync.SyncAttributeReader
import app.contactsync.ContactsSyncManager

import io.reactivex.rxjava3.subjects.PublishSubject

import android.accounts.Account
import android.content.ContentResolver
import android.provider.Settings
import android.text.TextUtils

import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

class AccountSyncModel(
    private val accountRepository: BaseMarker,
    private val settingsStore: FeatureLifecycle,
    private val syncSettings: SyncAttributeReader,
    private val accountsProvider: ContactsSyncManager
) : AccountSyncPolicy {
    private val cachedAccounts = AtomicReference(
        emptyArray<PublishSubject<Any>>()
    )

    fun getNotSyncedAccounts(): ArrayList<Any?> {
        val accounts = (accountRepository as AccountModel).getWritableAccounts()
        // Keeps the writable accounts whose contacts authority is not set to sync automatically.
        // An account that lacks a name or type also counts as not synced, because
        // isSyncAutomatically returns false for it.
        return accounts.filterNotTo(ArrayList(), { isSyncAutomatically(it) })
    }

    fun migrateSyncDisabledAccounts() {
        val settingModel = settingsStore as SettingModelImpl
        val disabledAccounts = Settings.System.getString(
            settingModel.store.contentResolver,
            "sync_disabled_accounts"
        )
        if (disabledAccounts != null) {
            AppLog.info("AccountSyncModel", "migrate sync disabled accounts")
            val hashes = HASH_SEPARATOR_PATTERN.split(disabledAccounts)
            val accounts = ArrayList<AccountEntry>()
            for (hash in hashes) {
                // Entries that AccountEntry cannot parse are dropped without notice, so the
                // migrated list can be shorter than the stored one.
                try {
                    val parsed = AccountEntry(hash)
                    accounts.add(parsed)
                } catch (_: Exception) {
                }
            }

            // Each remaining entry becomes the hash of its key string; for example, the key string
            // "a" is stored as "97".
            val joined = joinAccountHashes(accounts)
            settingModel.systemSettings.putString("sync_disabled_accounts_with_hash", joined)
            // The old key is cleared only after the hashed value is written, so at every point the
            // list is held under at least one key.
            settingModel.systemSettings.putString("sync_disabled_accounts", null)
        }
    }

    private fun isSyncAutomatically(entry: AccountEntry): Boolean {
        // An Account is built only when both name and type are set; otherwise the result is false
        // and ContentResolver is not asked.
        val account = if (entry.name != null && entry.type != null) {
            Account(entry.name, entry.type)
        } else {
            null
        }

        return account?.let {
            ContentResolver.getSyncAutomatically(
                it,
                "com.android.contacts"
            )
        }
            ?: false
    }

    fun parseAccountHashes(hashes: String?): List<AccountEntry> {
        if (TextUtils.isEmpty(hashes)) {
            return emptyList()
        }
        // Only accounts from getFilteredAccounts(false) can match, so the hash of any account
        // outside that set is dropped.
        val accounts = (accountRepository as AccountModel).getFilteredAccounts(false)
        val hashValues = HASH_SEPARATOR_PATTERN.split(hashes)
        val parsedHashes = ArrayList<Int>()
        for (hashValue in hashValues) {
            var hash: Int? = null
            try {
                // A non-numeric piece is logged and skipped instead of failing the whole list.
                hash = hashValue.toInt()
            } catch (_: NumberFormatException) {
                AppLog.error("AccountSyncModel", "invalid hash")
            }
            if (hash != null) {
                parsedHashes.add(hash)
            }
        }
        val result = ArrayList<AccountEntry>()
        // The output follows the input order, and a hash that appears twice gives the same account
        // twice.
        for (hash in parsedHashes) {
            // Ambiguous hashes (matching more than one account) are skipped
            val match = accounts.singleOrNull { it.toKeyString().hashCode() == hash }
            if (match != null) {
                result.add(match)
            }
        }
        return result
    }

    companion object {
        /**
         * Pattern.quote makes the separator match literally, and split drops trailing empty
         * pieces, so a trailing separator adds nothing.
         */
        private val HASH_SEPARATOR_PATTERN: Pattern =
            Pattern.compile(Pattern.quote("\u0002"))

        fun joinAccountHashes(accounts: ArrayList<AccountEntry>): String {
            val list = ArrayList<String>(accounts.size)
            for (account in accounts) {
                list.add(account.toKeyString())
            }

            return list.joinToString(
                "\u0002",
                transform = AccountHashFunction.INSTANCE
            )
        }
    }
}
