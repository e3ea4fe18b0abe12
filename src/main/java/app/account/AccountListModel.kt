/*
 * Takes a snapshot of the visible non-SIM accounts from the account type model and pairs each one
 * with its account type, for AccountListAdapter to show.
 */
package app.account

import account3.AccountInfo as AccountEntry
import account3.BaseAccountType as AccountType
import accounttype.model.AccountTypeModel
import app.contacts.accounts.BaseMarker
import android.content.Context
import app.Logger2
import app.sim2.FeatureProvider

class AccountListModel(
    val accountRepository: BaseMarker,
    val labelResolver: FeatureProvider,
    val mContext: Context
) {
    val accountItems: ArrayList<AccountType>
    val visibleAccounts: List<AccountEntry>

    companion object {
        val builtInTypes by lazy(AccountTypeProvider)
    }

    /**
     * ensureLoaded runs before the locked read, and toList copies the filtered list under the
     * model's lock, so later changes cannot alter the snapshot.
     */
    init {
        val accountTypeModel = accountRepository as AccountTypeModel
        accountTypeModel.ensureLoaded()
        visibleAccounts = synchronized(accountTypeModel) {
            val filteredAccounts = accountTypeModel.getVisibleAccounts(true)
                .filterNot { Logger2.isSimAccountType(it.type) }
            filteredAccounts.toList()
        }
        accountItems = ArrayList(visibleAccounts.size)
        // Throws NullPointerException if any account's type and data set has no registered account
        // type.
        visibleAccounts.forEach { account ->
            accountItems.add(
                accountRepository.getAccountTypeByTypeAndSet(account.type, account.dataSet)!!
            )
        }
    }
}
