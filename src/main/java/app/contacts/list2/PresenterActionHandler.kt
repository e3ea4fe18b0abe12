/*
 * Routes the contact list presenter's callbacks through one function object: the kind passed to
 * the constructor picks a branch of invoke, which casts its argument to that branch's event type
 * and acts on the presenter or its view. Several branches start RxJava work on the io scheduler,
 * observe it on the ui scheduler and add the subscription to presenter.uiTasks or
 * presenter.compositeDisposable. They wrap a new handler of another kind as the result consumer,
 * so kinds chain: 2 leads to 10, 8 to 13 and 21 to 22. Only kind 9 returns a value, a Single; the
 * other branches return Unit.
 */
package app.contacts.list2
import app.dispatch.Schedulers as SchedulerProvider
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import app.pair.PairHolder
import app.pair.GoogleContactsSyncSource
import app.calllog.DispatchTask
import app.contacts.list2.SwitchingCallbackAdapter
import app.blur2.CallbackDispatcher
import app.call.model.MediaPermissionState
import channels.BufferChannel
import app.functions.CancellationSignalCanceller as CancelAction
import io.reactivex.rxjava3.internal.functions.Functions
import app.consumers.ConsumerWrapper as ConsumerAdapter
import app.calllog.SwitchingCallback
import app.bootstrap.ListType
import app.bootstrap.ListType as ProfileSource
import app.contacts.tasks.BackgroundTask as ModelQuery
import logging.LogHelper
import me.CallbackAdapter
import app.model2.ModelHolder
import telephony.satellite.NonTerrestrialModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.SingleSource
import app.contacts.list2.SwitchingCallbackAdapter as ApiListener
import profilesuggestion.ProfileSuggestionData
import app.settings.SettingModel
import app.sim2.SimModel
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData

/** Shared callback of the contact list presenter; [kind] selects the handled event. */
class PresenterActionHandler(
    val presenter: ContactListPresenter,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * The argument's type depends on kind: Boolean for 0, 1, 3, 5, 6, 9, 11, 12 and 16; Int for 2,
     * 8, 10 and 13; String for 4; FavoritePhotoSuggestionData for 7; BaseGroupInfo for 18;
     * MediaPermissionState for 21; and ProfileSuggestionData for any other kind. A value of the
     * wrong type throws ClassCastException at the cast.
     */
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val event = obj as Boolean
                // Only true reloads the SIM state; false is ignored.
                if (event) {
                    Logger2.debug("ContactListPresenter", "SimStateListenChanged : true")
                    presenter.reloadSimState()
                }
            }
            1 -> {
                val event = obj as Boolean
                // The menu is refreshed whatever the flag's value is.
                presenter.updateMenu()
            }
            2 -> {
                val event = obj as Int
                val appExecutors = presenter.appExecutors
                // Only code 0 counts as available; any other code skips listening for sync setting
                // changes.
                val available = event == 0
                LogHelper.logFlag(
                    "listenForGoogleAccountContactSyncSettingChange isGooglePlayServicesAvailable : ",
                    "ContactListPresenter",
                    available,
                )
                if (available) {
                    val disposable = presenter.uiTasks
                    val source = (presenter.model.components.googleSync.value as ModelHolder).model as GoogleContactsSyncSource
                    val subject = BufferChannel()
                    val pair = PairHolder(source, subject)
                    // Registers the setting listener on subscribe and removes it when the stream ends;
                    // each change event re-reads the setting.
                    val stream = subject.doOnSubscribe { source.registerSyncSettingListener(pair) }
                        .doFinally { source.unregisterSyncSettingListener(pair) }
                        .map { source.fetchSyncSetting() }
                    // subscribeOn(io) moves the subscription onto the io scheduler, and with it
                    // the listener registration in doOnSubscribe; each setting value reaches kind
                    // 10 on ui.
                    val disposable1 = stream.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
                    // Keeping the subscription in presenter.uiTasks lets disposing that container
                    // end the stream, which runs doFinally and unregisters the listener.
                    disposable.add(
                        disposable1.subscribe(
                            ConsumerAdapter(29, PresenterActionHandler(presenter, 10)),
                            Functions.ERROR_CONSUMER,
                            Functions.EMPTY_ACTION,
                        )
                    )
                }
            }
            3 -> {
                val event = obj as Boolean
                Logger2.debug("ContactListPresenter", "on filter changed")
                // The flag is set before reload() so that it is already in place when the reload
                // runs.
                presenter.filterChanged = true
                val contactListFragment = presenter.view
                // The !! throws NullPointerException if the view has no action mode controller;
                // the title is reset to the contactsList string.
                contactListFragment.actionModeController!!.setTitle(contactListFragment.getLocalizedString(R.string.contactsList))
                presenter.reload()
            }
            4 -> {
                val event = obj as String
                Logger2.info("ContactListPresenter", "onChange setting observer: $event")
                // Every key except SHOW_FREQUENTLY_CONTACTED unregisters the settings observer,
                // and every key ends in reload(). For example, "contact_list_filter" unregisters,
                // resets the title and reloads, while "is_favorite_card_view" unregisters,
                // re-reads the card mode and reloads.
                if (!"SHOW_FREQUENTLY_CONTACTED".equals(event)) {
                    presenter.settingObserver.unregister()
                }
                if ("contact_list_filter".equals(event)) {
                    val contactListFragment = presenter.view
                    contactListFragment.actionModeController!!.setTitle(contactListFragment.getLocalizedString(R.string.contactsList))
                }
                if ("is_favorite_card_view".equals(event)) {
                    // Takes the current card mode from SettingModel instead of from the event
                    // string.
                    presenter.setFavoriteCardMode(
                        (presenter.model.components.settings() as SettingModel).isFavoriteCardView
                    )
                }
                presenter.reload()
            }
            5 -> {
                val event = obj as Boolean
                LogHelper.logFlag("onChange hideContactWithoutNumber : ", "ContactListPresenter", event)
                // Only true reloads the list.
                if (event) {
                    presenter.reload()
                }
            }
            6 -> {
                val event = obj as Boolean
                LogHelper.logFlag("onChange AIRPLANE_MODE_ON : ", "ContactListPresenter", event)
                // Only true reloads the list.
                if (event) {
                    presenter.reload()
                }
            }
            7 -> {
                val event = obj as FavoritePhotoSuggestionData
                presenter.onFavoritePhotoSuggestions(event)
            }
            8 -> {
                val event = obj as Int
                val appExecutors = presenter.appExecutors
                val available = event == 0
                LogHelper.logFlag(
                    "showGoogleAccountContactSyncTipIfNecessary isGooglePlayServicesAvailable : ",
                    "ContactListPresenter",
                    available,
                )
                // The tip is shown only for account type "vnd.sec.contact.phone" with the code
                // read as available; every other case hides it at once without reading the sync
                // setting.
                if ("vnd.sec.contact.phone" == presenter.model.currentAccount().accountType && available) {
                    val compositeDisposable = presenter.compositeDisposable
                    val value = presenter.model.components.googleSync.value as ModelHolder
                    // The setting is read on io and its Int goes to kind 13 on ui.
                    val source = Single.fromCallable { (value.model as GoogleContactsSyncSource).fetchSyncSetting() }
                    val scheduled = source.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
                    val disposable1 = ConsumerSingleObserver<Any>(
                        ApiListener(PresenterActionHandler(presenter, 13), 3),
                        Functions.ERROR_CONSUMER,
                    )
                    scheduled.subscribe(disposable1)
                    compositeDisposable.add(disposable1)
                } else {
                    presenter.view.updateGoogleAccountContactSyncTip(false)
                }
            }
            9 -> {
                val event = obj as Boolean
                // TipsObserver's birthday check flatMaps into this branch, so it must return a
                // SingleSource. True maps the account check's result, while false gives
                // Single.just(false) without touching the accounts.
                return if (event) {
                    val accounts = presenter.model.components.accounts().checkAccount()
                    accounts.map(ApiListener(CallbackDispatcher(29), 29))
                } else Single.just(false)
            }
            10 -> {
                val event = obj as Int
                LogHelper.logValue("GoogleAccountContactSyncSettingChanged : ", event, "ContactListPresenter")
                // Example: event 3 with a phone account shows the tip and saves nothing; event 1
                // hides the tip and saves 1. Unlike kind 13, this branch does not compare with the
                // last saved value.
                val showTip = event == 3 && "vnd.sec.contact.phone" == presenter.model.currentAccount().accountType
                // Kinds 10 and 13 never save 3, so what these branches store under
                // last_google_sync_setting is always a value other than 3.
                if (event != 3) {
                    presenter.saveGoogleSyncSetting(event)
                }
                presenter.view.updateGoogleAccountContactSyncTip(showTip)
            }
            11 -> {
                val event = obj as Boolean
                Logger2.debug("ContactListPresenter", "SimPreferredListenChange : $event")
                // The saved scroll position is restored only when it is above 0.
                if (presenter.currentState().position > 0) {
                    presenter.view.scrollToPosition(presenter.currentState().position)
                }
                // A reload needs both a true event and a SIM that SimModel reports as preferred.
                if (event && (presenter.model.components.simModel() as SimModel).isSimPreferred()) {
                    presenter.reloadSimState()
                }
            }
            12 -> {
                val event = obj as Boolean?
                val contactListFragment = presenter.view
                // The !! throws NullPointerException on a null event.
                val isVisible = event!!
                Logger2.debug("ContactListFragment", "updateSCloudBackupTip, isVisible:$isVisible")
                contactListFragment.tipController().tipList.setVisible("SCLOUD_BACKUP", isVisible)
            }
            13 -> {
                val event = obj as Int
                val lastValue = (presenter.model.components.preferences.value as app.dialer.data.PreferenceModel)
                    .getInt(0, "last_google_sync_setting")
                LogHelper.logValues(
                    event,
                    lastValue,
                    "showGoogleAccountContactSyncTipIfNecessary, currentValue : ",
                    "lastValue: ",
                    "ContactListPresenter",
                )
                // Example: current 3 with last 1 shows the tip; current 3 with last 3 hides it;
                // current 2 hides it and saves 2.
                val showTip = event == 3 && lastValue != 3
                presenter.view.updateGoogleAccountContactSyncTip(showTip)
                if (event != 3) {
                    presenter.saveGoogleSyncSetting(event)
                }
            }
            // Kinds 14, 15, 17, 19 and 20 are constructed by nothing here: PresenterActionHandlerLegacyKinds.kt.
            16 -> {
                val event = obj as Boolean
                LogHelper.logFlag("DataSimPreferredListenChange : ", "ContactListPresenter", event)
                // The data SIM preference is read through the network model's simModel, not
                // through the components' simModel used by kind 11.
                if (event &&
                    ((presenter.model.components.networkModel() as NonTerrestrialModel).simModel as SimModel)
                        .isDataSimPreferred()
                ) {
                    presenter.reloadSimState()
                }
            }
            18 -> {
                val event = obj as BaseGroupInfo
                val contactListFragment = presenter.view
                val groupType = event.groupType
                // The intent names its target package explicitly; the group and its type travel in
                // a Bundle nested under the "GroupInfo" extra, and the result comes back with
                // request code 0.
                val intent = Intent("com.samsung.contacts.action.SHOW_EMERGENCY_GROUP")
                intent.setPackage("com.samsung.android.app.contacts")
                intent.addCategory("android.intent.category.DEFAULT")
                val bundle = Bundle()
                bundle.putParcelable("BaseGroupIno", event)
                bundle.putInt("GroupType", groupType)
                intent.putExtra("GroupInfo", bundle)
                contactListFragment.startActivityForResult(intent, 0)
            }
            21 -> {
                val event = obj as MediaPermissionState
                val appExecutors = presenter.appExecutors
                // Any state other than FULL clears both suggestion kinds and resets the list; only
                // FULL queries the model again.
                if (event != MediaPermissionState.FULL) {
                    presenter.clearProfileSuggestion()
                    presenter.clearPhotoSuggestion()
                    presenter.view.resetList()
                    presenter.onMediaAccessChanged(event)
                } else {
                    val model = presenter.model
                    // The same signal goes both to the query and to the CancelAction run by
                    // doOnDispose, so disposing presenter.compositeDisposable reaches the running
                    // query.
                    val signal = CancellationSignal()
                    val query = ModelQuery(13, model, signal)
                    // Single.defer delays query.call() until subscription, so the query runs on io
                    // rather than on the calling thread.
                    val callableSource = Single.defer { query.call() as SingleSource<Any> }
                    val cancelAction = CancelAction(signal, 2)
                    val source = callableSource.doOnDispose(cancelAction)
                    val scheduled = source.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
                    val disposable1 = ConsumerSingleObserver<Any>(
                        ApiListener(PresenterActionHandler(presenter, 22), 23),
                        ConsumerAdapter(9, CallbackDispatcher(14)),
                    )
                    scheduled.subscribe(disposable1)
                    presenter.compositeDisposable.add(disposable1)
                }
            }
            else -> {
                // Every kind not listed above lands here, including 22, which kind 21 passes on as
                // its result handler.
                val event = obj as ProfileSuggestionData
                val contactListFragment = presenter.view
                // A PHONE source hands the data to the fragment's callback with the host context;
                // any other source binds it into the app bar's profile view. A null callback or
                // app bar drops the event.
                if (contactListFragment.profileSource == ProfileSource.PHONE) {
                    val profileSuggestionDataCallback = contactListFragment.profileSuggestionCallback
                    if (profileSuggestionDataCallback != null) {
                        profileSuggestionDataCallback.invoke(contactListFragment.hostContext(), event)
                    }
                } else {
                    val appBarContactListPresenter = contactListFragment.appBar
                    if (appBarContactListPresenter != null) {
                        appBarContactListPresenter.profileView.bind(appBarContactListPresenter.container, event)
                    }
                }
            }
        }
        return Unit
    }
}
