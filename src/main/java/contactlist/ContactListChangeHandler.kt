/*
 * Turns change notifications for the contact list presenter into presenter and view updates, using
 * the branch fixed by the kind given at construction. A null value, or a value that is not the
 * type its branch casts to, throws before anything else runs. Kinds 3 and 11 start asynchronous
 * Google sync lookups, and their results reach new handlers of kinds 4 and 12 through
 * CallbackDispatcherStub. The work for a kind is therefore split across two instances that run in
 * that order. Settings, filter and mode branches end by asking the presenter to reload, some of
 * them only for a true value.
 */
package contactlist
import app.contacts.list2.ContactListPresenter
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.functions.Functions

import kotlin.Unit
import android.content.Intent
import android.os.Bundle
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import app.text.DebugLog
import dispatch.CallbackDispatcherStub
import googlesync.GoogleSyncClient
import account.SyncStatusListener
import holder.ContactViewHolder
import kotlin.jvm.internal.Lambda
import app.Logger2
import rxsupport.SingleHelper
import rxutil.Consumer0
import app.dispatch.Schedulers as AppSchedulers
import quabebex.QuabeBexStatus
import synccall.GoogleSyncCallable
import syncdispose.SyncDisposeAction
import syncwork.SyncClientAction
import syncwork.SyncEmitterSource
import syncwork.SyncValueMapper

/**
 * Dispatches on kind. Each branch casts value to the type its source emits and returns Unit.
 */
class ContactListChangeHandler(private val kind: Int, private val presenter: ContactListPresenter) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (this.kind) {
            0 -> {
                val enable = value as Boolean
                DebugLog.logWithValue("onChange AIRPLANE_MODE_ON : ", "ContactListPresenter", enable)
                // A false value is only logged; the list is reloaded only when the setting turns
                // on.
                if (enable) {
                    this.presenter.loadData()
                }
                return Unit
            }
            1 -> {
                val key = value as String
                Logger2.info("ContactListPresenter", "onChange setting observer: ".plus(key))
                // Every key except SHOW_FREQUENTLY_CONTACTED refreshes the recycler helper. For
                // example, "SORT_ORDER" refreshes and reloads, while "SHOW_FREQUENTLY_CONTACTED"
                // only reloads.
                if ("SHOW_FREQUENTLY_CONTACTED" != key) {
                    this.presenter.recyclerViewPresenterHelper.refresh()
                }
                // A filter change also resets the list header and retitles it with the filter
                // dialog title before the reload.
                if ("contact_list_filter" == key) {
                    val contactListView = this.presenter.contactListView
                    val listHeader = contactListView.listHeader
                    val title = contactListView.getString(R.string.list_filter_dialog_title)
                    listHeader.reset()
                    listHeader.setTitle(title)
                }
                // Reached for every key, so any observed setting change reloads the data.
                this.presenter.loadData()
                return Unit
            }
            2 -> {
                val enable = value as Boolean
                DebugLog.logWithValue("onChange hideContactWithoutNumber : ", "ContactListPresenter", enable)
                // Only a true value reloads; turning the setting off does not trigger a reload
                // here.
                if (enable) {
                    this.presenter.loadData()
                }
                return Unit
            }
            3 -> {
                // The check only goes ahead when the received code is 0; any other code does
                // nothing and returns.
                val x = (value as Number).toInt() == 0
                DebugLog.logWithValue("listenForGoogleAccountContactSyncSettingChange isGooglePlayServicesAvailable : ", "ContactListPresenter", x)
                if (x) {
                    // The cast throws unless the provider's client is a GoogleSyncClient.
                    val client = this.presenter.contactListUiModel.contactsListHelper.mbProvider.value.client as GoogleSyncClient
                    val subject = PublishProcessor.create<Any>()
                    // The same statusListener is passed to both the subscribe-time action and the
                    // cancel-time action, so whatever the first sets up with the client the second
                    // can tear down.
                    val statusListener = SyncStatusListener(client, subject)
                    val request = SyncClientAction(client, 3, statusListener)
                    val source = SyncEmitterSource(9, request)
                    // SyncEmitterSource runs when the processor is subscribed, so no client
                    // request is made until the chain below is subscribed.
                    val created = subject.doOnSubscribe(source)
                    val cleanup = SyncDisposeAction(client, 28, statusListener)
                    // Cancelling the subscription runs SyncDisposeAction with the same client and
                    // listener.
                    val withCleanup = created.doOnCancel(cleanup)
                    val mapper = SyncValueMapper(6)
                    val syncSetting = withCleanup.map(mapper).j(5)
                    val scheduled = Consumer0.applySchedulers(this.presenter.schedulers, syncSetting).r(AppSchedulers.mainThread())
                    // Each mapped value goes to a new handler of kind 4; errors use
                    // Functions.ON_ERROR_MISSING.
                    val disposable = scheduled.u(CallbackDispatcherStub(19, ContactListChangeHandler(4, this.presenter)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
                    // Storing the disposable with the presenter's request disposables ties the
                    // listener's lifetime to that container.
                    this.presenter.requestDisposables.c(disposable)
                }
                return Unit
            }
            4 -> {
                val syncSetting = (value as Number).toInt()
                Consumer0.logWithInt(syncSetting, "GoogleAccountContactSyncSettingChanged : ", "ContactListPresenter")
                // The tip shows only for setting 3 while the current filter's account type is
                // "vnd.sec.contact.phone". For example, 3 under that filter gives true, and 3
                // under any other filter gives false.
                val x = syncSetting == 3 && "vnd.sec.contact.phone" == this.presenter.contactListUiModel.currentFilter().accountType
                // A value of 3 is never saved, so the stored last setting keeps its earlier value.
                // Any other value, for example 1, is saved, and the tip is hidden.
                if (syncSetting != 3) {
                    this.presenter.saveGoogleSyncSetting(syncSetting)
                }
                this.presenter.contactListView.showGoogleSyncTip(x)
                return Unit
            }
            5 -> {
                Logger2.debug("ContactListPresenter", "on filter changed")
                // Only list mode 1 resets the header. Every mode still reloads.
                if (this.presenter.currentListMode() == 1) {
                    val contactListView = this.presenter.contactListView
                    val listHeader = contactListView.listHeader
                    val title = contactListView.getString(R.string.list_filter_dialog_title)
                    listHeader.reset()
                    listHeader.setTitle(title)
                }
                this.presenter.loadData()
                return Unit
            }
            6 -> {
                DebugLog.logWithValue("SimPreferredListenChange : ", "ContactListPresenter", value as Boolean)
                // An item position of 0 or less skips the update entirely.
                if (this.presenter.simPreferredInfo().itemPosition > 0) {
                    val v0 = this.presenter.simPreferredInfo().itemPosition
                    val contactListView = this.presenter.contactListView
                    val headerCount = contactListView.adapter.headerCount()
                    // The adapter position adds the header rows to the item position. For example,
                    // item position 2 with 1 header row looks up position 3. The cast allows a
                    // null holder.
                    val holder = contactListView.recyclerView.W(v0 + headerCount, false) as ContactViewHolder?
                    val u2 = contactListView.recyclerViewManager.simPreferredHandler
                    // With no handler present, the row is left as it is.
                    if (u2 != null) {
                        u2.update(holder)
                    }
                }
                return Unit
            }
            7 -> {
                val status = value as QuabeBexStatus
                Logger2.debug("ContactListPresenter", "Smart Switch status status : $status")
                this.presenter.onQuabeBexStatusChanged(status)
                return Unit
            }
            8 -> {
                val enable = value as Boolean
                DebugLog.logWithValue("YellowPagesEntranceListenChange : ", "ContactListPresenter", enable)
                // A false value does not hide an entrance that is already shown. It only skips
                // showing it.
                if (enable) {
                    this.presenter.contactListView.recyclerViewManager.showYellowPagesEntrance()
                }
                return Unit
            }
            9 -> {
                val groupInfo = value as BaseGroupInfo
                val contactListView: ContactListView = this.presenter.contactListView
                val groupType = groupInfo.getGroupType()
                // The intent names an explicit package and the DEFAULT category. The group info
                // and its type travel in a nested Bundle under the "GroupInfo" extra.
                val intent = Intent("com.samsung.contacts.action.SHOW_EMERGENCY_GROUP").also { it.setPackage("com.samsung.android.app.contacts") }.also { it.addCategory("android.intent.category.DEFAULT") }
                val bundle = Bundle().also { it.putParcelable("BaseGroupIno", groupInfo).also { _ -> it.putInt("GroupType", groupType) } }
                intent.putExtra("GroupInfo", bundle)
                // Launched with request code 0.
                contactListView.launchIntent(intent, 0)
                return Unit
            }
            10 -> {
                Logger2.debug("ContactListPresenter", "setPhoneNumberAsPrimary : ".plus(value as Boolean))
                // The toast shows whether the reported Boolean is true or false. The value is only
                // logged.
                this.presenter.contactListView.showToast(Logger2.appContext().getString(R.string.primary_contact_changed))
                return Unit
            }
            11 -> {
                // A code of 0 counts as available here, and the lookup needs both that and the
                // matching account type. Otherwise the tip is hidden.
                val x = (value as Number).toInt() == 0
                DebugLog.logWithValue("showGoogleAccountContactSyncTipIfNecessary isGooglePlayServicesAvailable : ", "ContactListPresenter", x)
                ("vnd.sec.contact.phone" == this.presenter.contactListUiModel.currentFilter().accountType && x)
                        .takeIf { it }?.also {
                            val repository = this.presenter.contactListUiModel.contactsListHelper.mbProvider.value
                            // The repository is wrapped in a deferred source, so the callable runs
                            // only once the observer below subscribes.
                            val callable = GoogleSyncCallable(17, repository)
                            val syncSetting = rxsource.DeferredSource(callable, 2)
                            val scheduled = SingleHelper.applySchedulers(this.presenter.schedulers, syncSetting).j(AppSchedulers.mainThread())
                            // The result is handed to a new handler of the else kind, which
                            // compares it with the stored last setting.
                            val consumer = CallbackDispatcherStub(25, ContactListChangeHandler(12, this.presenter))
                            val observer = ConsumerSingleObserver(consumer, Functions.ON_ERROR_MISSING)
                            scheduled.o(observer)
                            // This observer goes to compositeDisposable, not to requestDisposables
                            // as kind 3 does.
                            this.presenter.compositeDisposable.c(observer)
                        } ?: run { this.presenter.contactListView.showGoogleSyncTip(false) }
                return Unit
            }
            else -> {
                val s1 = (value as Number).toInt()
                val s2 = this.presenter.contactListUiModel.contactsListHelper.preferenceStoreLazy.value.getInt(0, "last_google_sync_setting")
                DebugLog.logWithTwoValues("showGoogleAccountContactSyncTipIfNecessary, currentValue : ", s1, "lastValue: ", s2, "ContactListPresenter")
                // The tip shows only when the current value is 3 and the last stored value is not
                // 3. For example, current 3 and last 1 shows it; current 3 and last 3 hides it.
                val x = s1 == 3 && s2 != 3
                this.presenter.contactListView.showGoogleSyncTip(x)
                // Non-3 values become the new stored last setting. For example, current 2 saves 2
                // and hides the tip.
                if (s1 != 3) {
                    this.presenter.saveGoogleSyncSetting(s1)
                }
                return Unit
            }
        }
    }
}
