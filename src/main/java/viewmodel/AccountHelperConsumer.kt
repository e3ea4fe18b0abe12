package viewmodel

import callmessage.StorageAccountHelper
import io.reactivex.rxjava3.functions.Consumer

/**
 * Reacts to the storage popup's account stream for [helper]. Kind 0 (the account observer set up
 * by app.storage.StorageFragment): any account or sync change rebuilds the account rows, which
 * also re-selects the current account and asks the popup to redraw.
 */
class AccountHelperConsumer(@JvmField val helper: StorageAccountHelper, @JvmField val kind: Int) : Consumer<Any> {

    override fun accept(change: Any) {
        helper.refreshAllAccount()
    }
}
