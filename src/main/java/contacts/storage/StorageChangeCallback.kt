/*
 * Handles storage changes, choosing its behavior by ordinal. Ordinal 0 refreshes all accounts when
 * a list-change value arrives; any other ordinal handles a changed setting key. For the
 * contact_list_filter key with a selected account, it first resyncs the selection if its filter
 * differs from the stored one. It then either sets a zero count for a custom list not yet created,
 * or queries that account's contacts off the main thread and delivers the result on the main
 * scheduler.
 */
package contacts.storage
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import account3.AccountInfo
import android.provider.Settings
import app.Logger2
import app.bootstrap.ListType
import app.contactdata.ContactListDataSource
import app.contactdata.ContactListFilterModel
import app.contacts.adapters.CallbackAdapter
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers
import app.dispatch2.DispatchLambda
import app.factory3.CommonUtils
import app.settings.SettingModel
import callmessage.StorageAccountHelper
import core.PopupTracker
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
class StorageChangeCallback(@JvmField val viewModel: StorageViewModel, @JvmField val ordinal: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (ordinal) {
            0 -> {
                val result = p1 as Boolean
                val helper = this.viewModel.helper
                helper.refreshAllAccount()
                Logger2.d("StorageViewModel", "list changed :  ")
            }
            else -> {
                val helper2 = this.viewModel.helper
                val key = p1 as String
                Logger2.d("StorageViewModel", "onChange setting : $key")
                // Every key except contact_list_filter simply refreshes all accounts.
                if (key != "contact_list_filter") {
                    helper2.refreshAllAccount()
                } else {
                    val tracker = helper2.model as PopupTracker
                    // With no selected account, a filter change does nothing further.
                    val selected = helper2.selectedAccount as AccountInfo?
                    if (selected != null) {
                        val accountType = selected.type
                        val filterFromAccount = StorageAccountHelper.toAccountFilter(selected)
                        val filter = (tracker.filterModel as ContactListFilterModel).getFilter()
                        // The filters are compared by their toKey values, not as objects. The
                        // selected account is updated only when its key differs from the stored
                        // filter's key.
                        if (filter?.toKey() != filterFromAccount.toKey()) {
                            helper2.updateSelectedAccount()
                        }
                        // A custom-list account whose list does not exist yet gets a count of 0
                        // instead of a contact query.
                        val shouldUpdate = accountType == "custom_contacts_name" && !helper2.isCustomListCreated()
                        if (shouldUpdate) {
                            if (accountType == "custom_contacts_name") {
                                helper2.updateCount(selected, 0)
                            }
                        } else {
                            val filter2 = StorageAccountHelper.toAccountFilter(selected)
                            val disposableList = helper2.component as CompositeDisposable
                            // Phone storage may be limited to contacts that have a number.
                            val variantType = if ((helper2.context as StorageViewModel).accountType == ListType.PHONE) {
                                val contentResolver = (tracker.settingSource as SettingModel).store.contentResolver
                                // A missing setting defaults to 0, so all contacts are queried
                                // unless the flag is 1.
                                Settings.Global.getInt(contentResolver, "only_contact_with_phone", 0) == 1
                            } else {
                                false
                            }
                            // The query is subscribed on the scheduler from SchedulerSetup, and
                            // results are observed on the main thread.
                            val contactList = (tracker.callLookUp as ContactListDataSource).queryContacts(filter2, variantType)
                            val scheduler = SchedulerSetup.schedulers
                            val subscribing = CommonUtils.subscribeOnScheduler(scheduler, contactList)
                            val main = Schedulers.main()
                            val observing = subscribing.observeOn(main)
                            val lambda = DispatchLambda(8, helper2, selected)
                            val adapterCallback = CallbackAdapter(18, lambda)
                            // Success goes to a DispatchLambda holding the helper and the selected
                            // account. Errors go to StorageAccountChangeListener with ordinal 1,
                            // which logs the throwable's message.
                            val errorCallback = StorageAccountChangeListener(helper2, 1)
                            val errorCallbackAdapter = CallbackAdapter(19, errorCallback)
                            val kotlinUnitFunction1 = ConsumerSingleObserver(adapterCallback, errorCallbackAdapter)
                            observing.subscribe(kotlinUnitFunction1)
                            // The observer is added to the helper's CompositeDisposable, so
                            // disposing that composite cancels a query still in flight.
                            disposableList.add(kotlinUnitFunction1)
                        }
                    }
                }
            }
        }
        return Unit
    }
}
