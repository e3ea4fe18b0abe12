/*
 * Runs one-argument callbacks by switch id. Each branch casts the argument and the receiver to the
 * types it expects, so a mismatched pair throws ClassCastException, and then hands the work to a
 * presenter or error handler. Ids 0 and 1 finish a call-message load: a dialog on success, an
 * error otherwise. Id 4 turns loaded directories into list partitions. Id 8 reacts to contacts
 * being added to favorites by starting a contacts read, and id 9 scans such a cursor to decide on
 * a sync. Ids 2 and 10–13 only pass on or log an error. Every id returns Unit.
 */
package app.callmessage

import android.text.TextUtils
import app.fenvotia.CallbackAdapter
import account3.AccountTypeWithDataSet as AccountKey
import app.contacts10.ContactsSource
import app.contacts5.ContactsHelper
import app.Logger2
import app.contacts.list2.ContactListPresenter
import app.errors.ErrorHandler
import app.search.listener.CallbackDispatcher
import app.support.Preconditions
import app.tabpresenter.TabViewPresenter
import app.tagmanage.DrasaNorPresenter
import app.util4.ModelNameUtils
import call.messages.CallMessagesData
import com.samsung.android.dialer.callmessage.view.CallMessageActivity
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.data.DirectoryData
import io.reactivex.rxjava3.core.Flowable

// FunctionAdapter switch ids 0, 1, 2, 4 and 8-13 are constructed by nothing here (the constructed ids are 3, 5-7 and 14-29),
// and kind 14's statement `serviceImpl.helper` only read a member that exists under no name; they stand here, out of the build.
internal class FunctionAdapterLegacyKinds(val switchId: Int, val receiver: Any?) {
    fun invoke(p: Any?): Any? {
        when (switchId) {
            0 -> {
                val data = p as CallMessagesData
                val presenter = receiver as CallMessagePresenter
                // The success flag alone picks the path. A failed load takes the same onLoadError
                // route as id 1, with a RuntimeException made here.
                if (data.success) {
                    Logger2.info("CallMessagePresenter", "onLoadComplete")
                    (presenter.view as CallMessageActivity).showCallMessageDialog(data)
                } else {
                    presenter.onLoadError(RuntimeException("not found"))
                }
                return Unit
            }
            1 -> {
                val error = p as Throwable
                (receiver as CallMessagePresenter).onLoadError(error)
                return Unit
            }
            2 -> {
                val error = p as Throwable
                (receiver as ErrorHandler).onError(error)
                return Unit
            }
            4 -> {
                val directories = p as List<DirectoryData>
                val presenter = receiver as BelveRoDataLoader
                ModelNameUtils.logInfoWithInt(
                    directories.size,
                    "onSuccessLoadingDirectory : ",
                    "BelveRoPresenter.SearchDataLoader"
                )
                // One partition per directory, in list order, so an empty directory list leaves
                // the loader with no partitions.
                val partitions = ArrayList<Partition>(directories.size)
                for (entry in directories) {
                    val name = entry.displayName
                    val type = entry.directoryType
                    val id = entry.directoryId
                    val accountType = entry.directoryAccountType
                    Logger2.debug(
                        "BelveRoPresenter.SearchDataLoader",
                        ModelNameUtils.buildStringFive(
                            "onSuccessLoadingDirectory : ", name, " ", type, " "
                        ).append(id).append(" ").append(accountType).toString()
                    )
                    // Each partition starts with a header, stays hidden while empty, begins
                    // uncollapsed with zero counts and status, and holds at most 20 results.
                    val partition = Partition()
                    partition.hasHeader = true
                    partition.showIfEmpty = false
                    partition.dataType = 0
                    partition.startPosition = 0
                    partition.count = 0
                    partition.rawCount = 0
                    partition.collapsed = false
                    partition.resultLimit = 20
                    partition.directoryData = entry
                    partition.listSize = 0
                    partition.status = 0
                    partitions.add(partition)
                }
                // Replaces the loader's directory partitions as a whole, with a mutable copy.
                presenter.directoryDataList = partitions.toMutableList()
                // Loads again only if a query is already typed and the loader reports no directory
                // data yet. An empty query or existing data leaves the results as they are.
                if (!TextUtils.isEmpty(presenter.searchViewPresenterHelper.query) && !presenter.hasDirectoryData) {
                    Logger2.info(
                        "BelveRoPresenter.SearchDataLoader",
                        "onSuccessLoadingDirectory, re loadingData"
                    )
                    presenter.loadData(true)
                }
                return Unit
            }
            8 -> {
                val added = (p as Number).toInt()
                val presenter = receiver as ContactListPresenter
                Logger2.info("ContactListPresenter", "addContactsToFavorite result count : $added")
                val source = presenter.contactListUiModel.model.source()
                val contactsSource = ContactsSource(source)
                // The flowable is built from CallbackDispatcher kind 15 over the contacts source.
                // With LATEST backpressure, only the newest value is kept while the subscriber
                // falls behind.
                val obs = Flowable.create(CallbackDispatcher(15, contactsSource), io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
                // Both the emission and the callbacks run on ContactsHelper's default scheduler.
                val scheduled = obs
                    .subscribeOn(ContactsHelper.defaultScheduler)
                    .observeOn(ContactsHelper.defaultScheduler)
                // Wraps the presenter's requestSamsungCloudLocalSyncIfNeeded(DataCursor) so it can
                // receive each emitted cursor.
                val onSuccess = FunctionAdapter(
                    1,
                    presenter,
                    ContactListPresenter::class.java,
                    "requestSamsungCloudLocalSyncIfNeeded",
                    "requestSamsungCloudLocalSyncIfNeeded(Lcom/samsung/android/dialtacts/model/data/DataCursor;)V",
                    0,
                    9
                )
                val disposable = scheduled.subscribe(
                    CallbackAdapter(18, onSuccess),
                    Preconditions.pool17,
                    Preconditions.emptyAction
                )
                // Tracked in the presenter's composite disposable, so disposing that container
                // also ends this subscription.
                presenter.compositeDisposable.add(disposable)
                return Unit
            }
            9 -> {
                val data = p as DataCursor
                val presenter = receiver as ContactListPresenter
                // use closes the DataCursor when the block ends, including on the break below or
                // an exception.
                data.use { c ->
                    val cursor = c.cursor
                    while (cursor.moveToNext()) {
                        val contact = c.typedData as BaseContact
                        // Looks up the contact's accounts by its photoUri. any is true at the
                        // first key whose account type matches the fixed string, and false for an
                        // empty set.
                        val keys =
                            presenter.contactListUiModel.getAccounts(contact.photoUri)
                                    as Iterable<AccountKey>
                        val isElsaNor = keys.any { k: AccountKey ->
                            "com.osp.app.signin" == k.accountType
                        }
                        // Stops at the first matching contact, so one cursor triggers at most one
                        // requestSync. A cursor with no match triggers none.
                        if (isElsaNor) {
                            presenter.contactListUiModel.requestSync()
                            break
                        }
                    }
                }
                return Unit
            }
            10 -> {
                val error = p as Throwable
                // Ids 10, 11 and 12 do the same thing: each passes the error to
                // TabViewPresenter.onError2 for its receiver.
                TabViewPresenter.onError2(receiver as TabViewPresenter, error)
                return Unit
            }
            11 -> {
                val error = p as Throwable
                TabViewPresenter.onError2(receiver as TabViewPresenter, error)
                return Unit
            }
            12 -> {
                val error = p as Throwable
                TabViewPresenter.onError2(receiver as TabViewPresenter, error)
                return Unit
            }
            13 -> {
                val error = p as Throwable
                val presenter = receiver as DrasaNorPresenter
                // Only logs the error; nothing is called on the presenter.
                Logger2.info("DrasaNorPresenter", "generateTagItems error : $error")
                return Unit
            }
            14 -> {
                val serviceImpl: Any? = null
                serviceImpl.helper
            }
        }
        // An id not listed above does nothing and returns Unit.
        return Unit
    }
}
