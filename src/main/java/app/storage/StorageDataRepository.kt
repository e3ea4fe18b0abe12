package app.storage

import accounts.AccountRepositoryImpl
import accounts.AccountSource
import app.Logger2
import app.dialer.data.PreferenceModel
import app.phone.AppServices
import app.settings.SettingModel
import app.settings.SettingsRepository
import contactobserver.ContactObserver
import contacts.storage.StorageViewModel
import groupchange.GroupChangeSource
import groups.GroupRepositoryImpl
import io.reactivex.rxjava3.core.Observable

/**
 * The data the contact list's storage popup (StorageFragment) watches and reads: device accounts,
 * the SIM settings model, the app preferences, and the contact group streams. One instance serves
 * the process; disposing the contact observer or the settings model only ends the streams that are
 * running, a later popup subscribes afresh.
 */
class StorageDataRepository private constructor() {

    private val contentResolver = Logger2.getAppContext().contentResolver

    @JvmField
    val accountRepository = AccountRepositoryImpl(AccountSource(Logger2.getAppContext()))

    /** The settings model; its source provider gives the SettingsRepository that streams settings. */
    val simSettings: SettingModel
        get() = AppServices.shared.getSettingModel() as SettingModel

    /** The app's default preferences (contact_list_filter, the keypad-open flag ...). */
    val preferences: PreferenceModel
        get() = AppServices.shared.getPreferenceModel()

    @JvmField
    val contactObserver = ContactObserver(contentResolver)

    @JvmField
    val groupChangeSource = GroupChangeSource(contactObserver)

    @JvmField
    val groupRepository = GroupRepositoryImpl(contentResolver)

    companion object {
        @Volatile
        private var instance: StorageDataRepository? = null

        @JvmStatic
        fun getInstance(): StorageDataRepository {
            instance?.let { return it }
            synchronized(this) {
                return instance ?: StorageDataRepository().also { instance = it }
            }
        }
    }
}

/** The storage popup's repository, as the view model's callers read it. */
val StorageViewModel.repository: StorageDataRepository
    get() = StorageDataRepository.getInstance()

/** The same repository, as the account helper's callers read it. */
val callmessage.StorageAccountHelper.repository: Any
    get() = StorageDataRepository.getInstance()

/** Emits for each change of one of [keys] (app-side setting names), as an Observable. */
@Suppress("UNCHECKED_CAST")
fun SettingsRepository.observeKeys(keys: ArrayList<String>): Observable<Any> =
    observeSettings(keys).toObservable() as Observable<Any>

/** Emits for each change of one of the preference [keys], as an Observable. */
fun PreferenceModel.observeKeys(keys: ArrayList<String>): Observable<Any> =
    buildSuggestionFlow(keys).toObservable()
