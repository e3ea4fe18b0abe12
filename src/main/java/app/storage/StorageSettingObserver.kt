/*
 * Reacts to change notifications for a storage presenter and treats that presenter's view as a
 * StorageAccountHelper. Kind 0 receives a setting name. For the contact list filter setting, it
 * reconciles the selection only when the stored filter differs from the one the selected account
 * would give, then loads data for the selected account. Any other setting name just reloads the
 * account list. Other kinds reload the account list, clear the helper's load subscriptions and
 * load data for every account in turn.
 */
package app.storage
import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.Logger2 as AppLog
import account3.AccountInfo as AccountEntry
import app.profile.AppModelSet
import kotlin.jvm.internal.Lambda

/**
 * Built on the Lambda base with arity 1, so one instance per kind can be registered as a
 * one-argument callback.
 */
class StorageSettingObserver(@JvmField val owner: StoragePresenter, @JvmField val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(any: Any?) {
        when (kind) {
            0 -> {
                val str = any as String
                AppLog.info("StoragePresenter", "onChange setting : $str")
                val owner = this.owner
                if ("contact_list_filter" == str) {
                    val delegate = owner.view
                    val storageHelper = delegate as StorageAccountHelper
                    val filter = storageHelper.buildFilter(storageHelper.selectedAccount as AccountEntry?)
                    val delegate2 = owner.view
                    val helper2 = delegate2 as StorageAccountHelper
                    val appModelSet = helper2.model as AppModelSet
                    // Comparing keys skips a refresh when the filter already matches the
                    // selection, for example right after setSelectedAccount wrote that same
                    // filter.
                    if (appModelSet.filterManager().getFilter()?.toKey() != filter.toKey()) {
                        helper2.refreshSelection()
                    }

                    // Re-reads the selection here, because the refresh above may have replaced it.
                    val delegate3 = owner.view
                    val storageHelper2 = delegate3 as StorageAccountHelper
                    val account = storageHelper2.selectedAccount as AccountEntry?
                    if (account != null) {
                        storageHelper2.loadData(account)
                    }
                } else {
                    val delegate4 = owner.view
                    val storageHelper3 = delegate4 as StorageAccountHelper
                    storageHelper3.loadAllAccounts()
                }
            }
            else -> {
                val z = any as Boolean
                val owner2 = this.owner
                val delegate = owner2.view
                val helper = delegate as StorageAccountHelper
                helper.loadAllAccounts()

                AppLog.info("StoragePresenter", "list changed :  ")
                val view = owner2.view
                val helper2 = view as StorageAccountHelper

                // Clearing the composite disposes whatever load subscriptions it holds before the
                // per-account loads below start.
                val disposables = helper2.loadDisposables as CompositeDisposable
                disposables.clear()
                val accounts = helper2.accounts
                for (account in accounts) {
                    helper2.loadData(account)
                }
            }
        }
    }
}
