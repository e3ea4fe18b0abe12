/*
 * Turns every account update into a reload request with reason 8, ignoring the changed accounts.
 */
package account

import android.accounts.Account
import android.accounts.OnAccountsUpdateListener

class AccountsUpdateListener(val listener: AccountReloadObserver) : OnAccountsUpdateListener {
   override fun onAccountsUpdated(accounts: Array<Account>) {
      listener.requestReload(8)
   }
}
