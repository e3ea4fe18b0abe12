package account2

import android.accounts.Account

/**
 * The device's accounts as the account-type loader and the profile model read them.
 * [AccountDataSource] is the implementation (AccountManager and the contacts provider).
 */
interface AccountSource {
    /** The accounts of [type]; empty, never null, when there are none. */
    fun getAccountsOfType(type: String): Array<Account>
}
