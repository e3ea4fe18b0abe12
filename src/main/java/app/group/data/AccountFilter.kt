package app.group.data

import account3.AccountInfo as AccountEntry
import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * Account types are matched by exact, case-sensitive string equality.
 */
class AccountFilter private constructor(
        private val kind: Int
) : Function1<AccountEntry, Boolean> by when (kind) {
    0 -> ({ entry: AccountEntry ->
        entry.accountType == "vnd.sec.contact.phone"
    })
    /**
     * The feature flag is read on every call. While it is off, whitepages entries are rejected
     * whatever their type.
     */
    1 -> ({ entry: AccountEntry ->
        CscFeatureUtil.getEnableWhitepages() && entry.accountType == "com.whitepages.nameid.account"
    })
    /** SIM card accounts (either slot). */
    3 -> ({ entry: AccountEntry ->
        Logger2.isSimAccountType(entry.accountType)
    })
    /** Accounts the loader marked not editable (e.g. the preload phone account, a restricted phone account). */
    4 -> ({ entry: AccountEntry ->
        !entry.editable
    })
    /** The Knox and Secure Folder phone accounts, which stay out of the group lists. */
    5 -> ({ entry: AccountEntry ->
        entry.accountType?.startsWith("vnd.sec.contact.phone_knox") == true
    })
    else -> ({ entry: AccountEntry ->
        CscFeatureUtil.getEnableCallProtect() && entry.accountType == "com.att.callprotect.account"
    })
} {
    companion object {
        @JvmField
        val PHONE_FILTER = AccountFilter(0)
        @JvmField
        val WHITEPAGES_FILTER = AccountFilter(1)
        @JvmField
        val CALL_PROTECT_FILTER = AccountFilter(2)
        @JvmField
        val SIM_ACCOUNT = AccountFilter(3)
        @JvmField
        val READ_ONLY_ACCOUNT = AccountFilter(4)
        @JvmField
        val HIDDEN_ACCOUNT = AccountFilter(5)
    }
}
