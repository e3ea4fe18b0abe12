/*
 * Turns every account-list change into a reload request with code 8 on the shared
 * AccountReloadObserver, ignoring the accounts array passed in.
 */
package account2;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;

public final class AccountsUpdateReceiver implements OnAccountsUpdateListener {
  public final AccountReloadObserver loader;

  public AccountsUpdateReceiver(AccountReloadObserver loader) {
    this.loader = loader;
  }

  @Override
  public final void onAccountsUpdated(Account[] accounts) {
    loader.requestReload(8);
  }
}
