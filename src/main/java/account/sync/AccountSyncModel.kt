package account.sync

import android.accounts.Account
import android.content.ContentResolver
import android.provider.Settings
import android.text.TextUtils
import accounttype.model.AccountTypeModel
import accounttype.model.SimModel
import account3.AccountInfo
import app.Logger2
import session.CloudSession
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.state.BufferChannel
import app.sync.xml.SyncXmlResolver
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

class AccountSyncModel(
    val dataSource: SimModel,
    val settingsHolder: SuspendMarker,
    val syncStatus: SyncXmlResolver,
    val accountHashes: CloudSession
) : AccountSyncContract {

    private val pendingState: AtomicReference<BufferChannel> = AtomicReference(BufferChannel.INITIAL)

    /**
     * Takes the syncable accounts from the data source and keeps those whose automatic sync for
     * the contacts authority is off. An entry with a null name or type cannot form an Account, so
     * it is kept as unsynced without being checked.
     */
    override val unsyncedAccounts: ArrayList<AccountInfo>
        get() {
            val syncableAccountInfos: List<AccountInfo> = (dataSource as AccountTypeModel).getSyncableAccountList()
            val targetList: ArrayList<AccountInfo> = ArrayList()
            for (accountInfo in syncableAccountInfos) {
                var account: Account? = null
                val name: String? = accountInfo.name
                val type: String? = accountInfo.type
                if (name != null && type != null) {
                    account = Account(name, type)
                }
                if (if (account != null) !ContentResolver.getSyncAutomatically(
                        account,
                        "com.android.contacts"
                    ) else true
                ) {
                    targetList.add(accountInfo)
                }
            }
            return targetList
        }

    /**
     * Reads the old value from Settings.System through the store's content resolver, and changes
     * nothing when it is absent. Each separator-delimited entry is parsed as an AccountInfo, and
     * entries that throw are dropped, so the new value holds hashes only for entries that parse.
     * The hashed list is written under the new key, and null is then written under the old key in
     * the store.
     */
    override fun migrateSyncDisabledAccounts() {
        val sharedPrefs = (settingsHolder as SettingModel).store
        val hashStr: String? =
            Settings.System.getString(sharedPrefs.contentResolver, "sync_disabled_accounts")
        if (hashStr != null) {
            Logger2.info("AccountSyncModel", "migrate sync disabled accounts")
            val elements: Array<String> = SEPARATOR_PATTERN.split(hashStr)
            val validAccounts: ArrayList<AccountInfo> = ArrayList()
            for (hash in elements) {
                var accountInfo: AccountInfo? = null
                try {
                    accountInfo = AccountInfo(hash)
                } catch (e: Exception) {
                    // Entries that cannot be parsed are skipped
                }
                if (accountInfo != null) {
                    validAccounts.add(accountInfo)
                }
            }
            val newHashStr: String = joinHashes(validAccounts)
            sharedPrefs.putString("sync_disabled_accounts_with_hash", newHashStr)
            sharedPrefs.putString("sync_disabled_accounts", null)
        }
    }

    override fun getAccountsByHashes(hashes: String?): List<AccountInfo> {
        if (TextUtils.isEmpty(hashes)) {
            return emptyList()
        } else {
            val allAccounts: List<AccountInfo> = (dataSource as AccountTypeModel).getVisibleAccounts(false)
            val hashTokens: Array<String> = SEPARATOR_PATTERN.split(hashes)
            val validHashes: ArrayList<Int> = ArrayList()
            for (hashToken in hashTokens) {
                var hashInt: Int? = null
                try {
                    hashInt = hashToken.toInt()
                } catch (e: NumberFormatException) {
                    Logger2.error("AccountSyncModel", "invalid hash")
                }
                if (hashInt != null) {
                    validHashes.add(hashInt)
                }
            }
            val resultAccounts: ArrayList<AccountInfo> = ArrayList()
            for (hashInt in validHashes) {
                // An account is only taken when exactly one visible account has this hash
                val match: AccountInfo? = allAccounts.singleOrNull { info -> info.serialize().hashCode() == hashInt }
                if (match != null) {
                    resultAccounts.add(match)
                }
            }
            return resultAccounts
        }
    }

    companion object {
        @JvmField
        val SEPARATOR_PATTERN: Pattern = Pattern.compile(Pattern.quote("\u0002"))

        // Stores each account as the hash code of its serialized form
        @JvmStatic
        fun joinHashes(list: ArrayList<AccountInfo>): String {
            return list.map { it.serialize() }.joinToString("\u0002") { it.hashCode().toString() }
        }
    }
}
