package app.contacts.list2

import accounts.AccountSource
import app.dialer.data.PreferenceModel
import app.settings.SettingListenerModel
import app.settings.SettingModel
import app.settings.SettingsRepository
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable

/**
 * The settings change streams under the names the list's start task (ContactListTask kind 2)
 * reads them: the settings model's repository provider is its listener model provider, and the
 * repository streams the changes of the keys it is given.
 */
val SettingModel.listenerModelProvider: dagger.Lazy<Any>
    get() = sourceProvider

/** The changes of the given setting keys (each item is the changed key's name). */
@Suppress("UNCHECKED_CAST")
fun SettingListenerModel.observeKeys(keys: ArrayList<String>): Flowable<Any> =
    (this as SettingsRepository).observeSettings(keys) as Flowable<Any>

/**
 * The changes of the given preference keys (the read-only accounts flag): the preference model's
 * key-filtered change flow, which passes on a change only when its key is in [keys].
 */
fun PreferenceModel.observeKeys(keys: ArrayList<String>): Flowable<Any> = buildSuggestionFlow(keys)

/**
 * The account sync state the list's menu follows (ContactListTask kind 2 -> PresenterActionHandler
 * 1, which refreshes the menu on every item and does not read it): each change of the account list
 * or of the sync settings / active syncs (status mask 5) arrives as true. The source is
 * the tree's own account/sync listener, the mask its documented example.
 */
class SyncStateSource(private val accountSource: AccountSource) {
    fun observe(): Observable<Boolean> = accountSource.observeAccounts(5).map { true }
}

/**
 * The mobile service's change events (model.service.SocialUpdateEvent: profile / birthday sharing
 * switched, merge done) that the list's social updates helper (EventDispatcher 12) logs before it
 * refreshes the list: the model's preference-key change stream mapped to events.
 */
@Suppress("UNCHECKED_CAST")
fun app.dialer.support2.ProfileModel.observeChanges(): Flowable<Any> = getRetryPolicy() as Flowable<Any>

/**
 * Adds the list's IMS update listener (app.contactlist2.ImsUpdateListener) to the IMS UI manager's
 * UI update listeners, under the name the list's start task calls.
 */
fun app.ims.ImsUiManager.addUpdateListener(listener: app.ims.IdChangeListener) = registerUiUpdateListener(listener)
