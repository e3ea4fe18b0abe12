package app.contacts.accounts

import java.util.ArrayList
import java.util.LinkedHashMap

class ForwardingCall(
    @JvmField val target: AccountTypeModel,
    @JvmField val forward: Int
) {
    /**
     * The token, list and map go unchanged to target.updateAccounts. Every value of forward ends
     * in that same call.
     */
    fun onAccountsLoaded(
        token: Int,
        accountList: ArrayList<AccountWithDataSet>?,
        accountMap: LinkedHashMap<String?, Account2?>?
    ) {
        when (forward) {
            0 -> target.updateAccounts(token, accountList, accountMap)
            else -> target.updateAccounts(token, accountList, accountMap)
        }
    }
}
