package accounts

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.content.ContentResolver
import android.content.Context
import android.content.SyncStatusObserver
import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.Observable

/**
 * Watches the device accounts the storage popup lists: the account list itself and the sync state
 * of the accounts (the popup shows each account's sync label).
 */
class AccountSource(context: Context) {

    @JvmField
    val context: Context = context.applicationContext

    /**
     * Emits once for every change of the account list and every sync status change that [mask]
     * selects (ContentResolver.SYNC_OBSERVER_TYPE_* bits, e.g. 5 = settings and active syncs). The
     * item is the new account array or the changed status type; subscribers only react to the
     * change. Disposing unregisters both listeners.
     */
    fun observeAccounts(mask: Int): Observable<Any> = Observable.create { emitter ->
        val statusObserver = SyncStatusObserver { which -> emitter.onNext(which) }
        val statusHandle = ContentResolver.addStatusChangeListener(mask, statusObserver)
        val accountManager = AccountManager.get(context)
        val accountsListener = OnAccountsUpdateListener { accounts: Array<Account> -> emitter.onNext(accounts) }
        // false: the current accounts are not reported at once, only later changes.
        accountManager.addOnAccountsUpdatedListener(accountsListener, Handler(Looper.getMainLooper()), false)
        emitter.setCancellable {
            ContentResolver.removeStatusChangeListener(statusHandle)
            accountManager.removeOnAccountsUpdatedListener(accountsListener)
        }
    }
}
