/*
 * Keeps the contact list's account filter in a content provider as a pipe-joined string and turns
 * it back into an AccountFilter. On construction it copies a filter left in system settings into
 * preferences when preferences have none. getFilter reads and parses the stored string. It then
 * checks an account-specific filter against the visible accounts, once accounts are loaded and any
 * SIM slot it needs is ready. If no account matches, it resets the stored value through setFilter.
 * While accounts are not ready it returns the filter as read and subscribes to account changes,
 * re-running getFilter after they settle, with at most one subscription held in disposables.
 */
package app.contactdata

import accounttype.model.AccountTypeModel
import accounttype.model.SimModel
import android.content.ContentValues
import android.net.Uri
import android.provider.Settings
import app.Logger2
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import app.dispatch.Schedulers as SchedulerProvider
import logging.LogUtils as LogUtil
import app.dialer.data.PreferenceModel
import app.dialer.data.PreferenceModel as PreferenceModelImpl
import app.contacts.resolver.ResolverHolder
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.sim.model.CallLogObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

/**
 * accountTypeModel must be an AccountTypeModel and settingModel a SettingModel at run time,
 * because both are cast before use; a different type throws ClassCastException, in the constructor
 * for settingModel and in getFilter for accountTypeModel.
 */
class ContactListFilterModel(
    private val accountTypeModel: SimModel,
    commonPreferenceModel: PreferenceModel,
    settingModel: SuspendMarker,
    private val simModel: CallLogObserver,
    private val resolver: ResolverHolder
) {

    /**
     * Holds the pending account-change subscription; getFilter clears it before adding a new one,
     * so no more than one is kept.
     */
    private val disposables = CompositeDisposable()

    init {
        val preferenceModel = commonPreferenceModel
        val accountFilterString =
            preferenceModel.getString(KEY_FILTER, null)

        val store = (settingModel as SettingModel).store
        val settingsFilterString =
            Settings.System.getString(store.contentResolver, KEY_SETTING_FILTER)

        // Migration runs only when preferences have nothing under KEY_FILTER and the system
        // setting has a value, so an existing preference is never overwritten.
        if (accountFilterString == null && settingsFilterString != null) {
            // The old system setting is cleared only when the running package matches the name
            // checked here; in any other package the value is copied but left in place.
            if ("com.samsung.android.app.contacts" == Logger2.getContext().packageName) {
                store.putString(KEY_SETTING_FILTER, null)
                Logger2.info(TAG, "remove old list filter setting")
            }
            preferenceModel.putString2(KEY_FILTER, settingsFilterString)
        }
    }

    fun getFilter(): AccountFilter? {
        // A failed query or a cursor with no rows both give null, which leaves filter null and
        // leads to the -2 default at the end.
        val accountStartString: String? = try {
            resolver.resolver.query(
                Uri.parse(
                    "content://com.samsung.android.contacts.accountfilterprovider/account"
                ), null as Array<String?>?, null, null as Array<String?>?, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow("account"))
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            Logger2.error(
                e,
                "ContactListFilterDataSource",
                "Error in getting contact list filter"
            )
            null
        }
        LogUtil.logValue(
            "getContactListFilter value : ",
            SensitiveDataFormatter.maskValue(accountStartString),
            TAG
        )
        var filter: AccountFilter? = null
        if (accountStartString == null) {
            Logger2.warn(TAG, "don't have filter preference")
        } else {
            // Stored as type|accountType|accountName|simId
            val parts = Regex("\\|").split(accountStartString, 0).toTypedArray()
            if (parts.isNotEmpty()) {
                // A first field that is not a number leaves type null, so no filter is built and
                // the -2 default is returned.
                val type: Int? = try {
                    parts[0].toInt()
                } catch (e: NumberFormatException) {
                    null
                }
                if (type != null) {
                    var accountType: String? = null
                    var accountName: String? = null
                    if (parts.size > 1 && parts[1].isNotEmpty()) {
                        accountType = parts[1]
                    }
                    if (parts.size > 2 && parts[2].isNotEmpty()) {
                        accountName = parts[2]
                    }
                    val simId: String? = if (parts.size > 3 && parts[3].isNotEmpty()) {
                        parts[3]
                    } else {
                        null
                    }
                    // A -3 filter is returned as stored, without any account check.
                    if (type == -3) {
                        filter = AccountFilter(type, accountType, accountName, simId)
                    } else {
                        // Every path below that does not confirm or defer the account falls back
                        // to this -2 filter with no account.
                        val defaultFilter = AccountFilter(
                            -2,
                            null as String?,
                            null as String?,
                            null as String?
                        )
                        filter = defaultFilter
                        val accountTypeEmpty = accountType == null || accountType.isEmpty()
                        val accountNameEmpty = accountName == null || accountName.isEmpty()
                        // A plain -2 with all fields empty, which is what setFilter writes for the
                        // default ("-2|||"), is already the default and skips the account check.
                        if (!(type == -2 && accountTypeEmpty && accountNameEmpty && (simId == null || simId.isEmpty()))) {
                            val model = accountTypeModel as AccountTypeModel
                            val accountsLoaded = model.accountsLoaded
                            Logger2.secureInfo(
                                TAG, " type = " + type + " accountType = " + accountType + " accountName = " + SensitiveDataFormatter.maskValue(
                                    accountName
                                ) + " isAccountsLoaded " + accountsLoaded
                            )
                            var waitForAccounts = true
                            if (model.accountsLoaded) {
                                // SIM account types, compared ignoring case, also need their slot
                                // ready: "vnd.sec.contact.sim" checks slot 0 and
                                // "vnd.sec.contact.sim2" slot 1; any other type counts as ready.
                                val simReady = if ("vnd.sec.contact.sim".equals(accountType, true)) {
                                    simModel.simSource.isSimReady(0)
                                } else if ("vnd.sec.contact.sim2".equals(accountType, true)) {
                                    simModel.simSource.isSimReady(1)
                                } else {
                                    true
                                }
                                if (simReady) {
                                    waitForAccounts = false
                                    var matched = false
                                    // Only an exact match of both type and name against a visible
                                    // account keeps the filter; otherwise the stored value is
                                    // rewritten to the default and the default is returned.
                                    val contactList = model.getVisibleAccounts(true)
                                    for (data in contactList) {
                                        val dataInfoType = data.type
                                        val dataInfoName = data.name
                                        Logger2.secureInfo(
                                            TAG, " data.type = " + dataInfoType + " data.name = " + SensitiveDataFormatter.maskValue(
                                                dataInfoName
                                            )
                                        )
                                        if (dataInfoType != null && dataInfoType == accountType &&
                                            dataInfoName != null && dataInfoName == accountName
                                        ) {
                                            matched = true
                                            break
                                        }
                                    }
                                    if (matched) {
                                        filter = AccountFilter(type, accountType, accountName, simId)
                                    } else {
                                        Logger2.debug(TAG, "reset listFilter")
                                        setFilter(defaultFilter)
                                    }
                                }
                            }
                            // Reached when accounts are not loaded or the SIM slot is not ready;
                            // the stored filter is returned unverified and the check is retried
                            // once accounts change.
                            if (waitForAccounts) {
                                Logger2.secureInfo(TAG, "accounts not loaded yet or sim db not ready yet")
                                // Clearing first drops any earlier subscription, so repeated calls
                                // while waiting keep one listener.
                                disposables.clear()
                                disposables.add(
                                    // The account changes as a Flowable keeping the latest, settled for 300 ms.
                                    model.observeChanges().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
                                        .debounce(300L, java.util.concurrent.TimeUnit.MILLISECONDS)
                                        .subscribeOn(SchedulerProvider.background())
                                        .observeOn(SchedulerProvider.mainThread())
                                        .subscribe({
                                            // Each settled change re-runs getFilter on the main
                                            // thread, which repeats the account check and can
                                            // reset the stored value through setFilter.
                                            getFilter()
                                        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
                                )
                                filter = AccountFilter(type, accountType, accountName, simId)
                            }
                        }
                    }
                }
            }
        }
        // Types -1 and -4, and a null filter, are replaced by a new -2 filter; e.g. a stored
        // "-4|T|N|" whose account matches still ends as AccountFilter.create(-2).
        if (filter != null && filter.filterType != -1 && filter.filterType != -4) {
            return filter
        }
        return AccountFilter.create(-2)
    }

    /**
     * Writes the filter in the type|accountType|accountName|simId form that getFilter parses,
     * leaving null or empty fields empty; e.g. type 0, account type T, name N and no SIM id give
     * "0|T|N|".
     */
    fun setFilter(accountFilter: AccountFilter) {
        val simId: String? = accountFilter.simId
        val accountName: String? = accountFilter.accountName
        val sb = StringBuilder()
        sb.append(accountFilter.filterType)
        sb.append("|")
        val accountType: String? = accountFilter.accountType
        if (accountType != null && !accountType.isEmpty()) {
            sb.append(accountType)
        }
        sb.append("|")
        if (accountName != null && !accountName.isEmpty()) {
            sb.append(accountName)
        }
        sb.append("|")
        if (simId != null && !simId.isEmpty()) {
            sb.append(simId)
        }
        LogUtil.logValue(
            "setContactListFilter : ",
            SensitiveDataFormatter.contactToString(accountFilter),
            TAG
        )
        val value = sb.toString()
        val contentValues = ContentValues()
        contentValues.put("account", value)
        val longUri = Uri.parse(
            "content://com.samsung.android.contacts.accountfilterprovider/account"
        )
        // The whole value goes into the provider's single "account" column, the same column
        // getFilter reads from the first row.
        resolver.resolver.update(longUri, contentValues, null)
    }

    companion object {
        /**
         * KEY_FILTER is the preferences key; KEY_SETTING_FILTER is the older system setting, read
         * only during construction.
         */
        private const val KEY_FILTER = "contact_list_filter"
        private const val KEY_SETTING_FILTER = "contact_setting_list_filter"
        private const val TAG = "ContactListFilterModel"
    }
}
