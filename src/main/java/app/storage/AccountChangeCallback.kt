/*
 * Handles one value from an account-change stream. With callbackId 0 the item is a login flag: the
 * owner reloads all accounts, drops its current subscriptions, then loads data for each account.
 * Any other id logs the item as a Throwable.
 */
package app.storage
import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.Logger2
import app.text.DebugLog
import kotlin.jvm.internal.Lambda

class AccountChangeCallback(val owner: StorageAccountHelper, val callbackId: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(item: Any?) {
        when (callbackId) {
            0 -> {
                val login = item as Boolean
                DebugLog.logFlag("listenAccountChanges : ", "StorageAccountHelper", login)
                val helper = owner
                helper.loadAllAccounts()
                (helper.disposables as CompositeDisposable).clear()
                helper.accounts.forEach { helper.loadData(it) }
            }
            else -> {
                val error = item as Throwable
                Logger2.error("StorageAccountHelper", "onError " + error.message)
            }
        }
    }
}
