package app.group.data

import account3.AccountInfo as AccountEntry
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
    }
}
