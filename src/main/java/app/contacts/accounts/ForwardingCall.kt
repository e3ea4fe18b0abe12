/*
 * Hands a token, a loaded account list and an account-type map on to the target model's
 * updateAccounts, unchanged; forward picks a when branch, but every value makes that same call.
 */
package app.contacts.accounts

import account3.AccountInfo
import account3.AccountTypeWithDataSet
import account3.BaseAccountType
import accounttype.model.AccountTypeModel

class ForwardingCall(
    @JvmField val target: AccountTypeModel,
    @JvmField val forward: Int
) {
    fun onAccountsLoaded(
        token: Int,
        accountList: List<AccountInfo>?,
        accountMap: Map<AccountTypeWithDataSet, BaseAccountType>?
    ) {
        when (forward) {
            0 -> target.updateAccounts(token, accountList, accountMap)
            else -> target.updateAccounts(token, accountList, accountMap)
        }
    }
}
