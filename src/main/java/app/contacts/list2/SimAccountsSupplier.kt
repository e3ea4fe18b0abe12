package app.contacts.list2

import accounttype.model.AccountTypeModel
import account3.AccountInfo
import app.Logger2
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Supplier
import org.reactivestreams.Publisher

/**
 * The SIM card accounts on the device (the Samsung Cloud backup tip's "has at least one SIM contact"
 * check, TipsObserver): read when the stream is subscribed, so a card inserted since the list started
 * counts. Each account is then counted by ContactListFunction kind 2.
 */
class SimAccountsSupplier(val model: ContactListUiModel) : Supplier<Publisher<Any>> {
    override fun get(): Publisher<Any> {
        // No card in the device: no SIM account to count.
        if (!model.hasSimCard()) {
            return Flowable.empty()
        }
        val accounts = app.contacts.accounts.ServiceHolder.services.getAccounts()
            .filter { account: AccountInfo -> Logger2.isSimAccountType(account.type) }
        return Flowable.fromIterable(accounts as List<Any>)
    }
}
