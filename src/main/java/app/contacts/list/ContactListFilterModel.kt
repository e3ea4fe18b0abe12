/*
 * Reads, checks and writes the contact list filter, kept as one pipe-separated string
 * "type|accountType|accountName|extra" in the account column of a content provider. On
 * construction it copies an old system setting into the contact_list_filter preference when only
 * the setting exists. getContactListFilter parses the stored string and, for most types, checks
 * that the named account still exists, saving a default filter when it doesn't. While accounts or
 * the SIM aren't ready, it returns the parsed filter at once and subscribes through disposables so
 * that ContactFilterLambda mode 0 repeats the check later.
 */
package app.contacts.list
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

import android.content.ContentValues
import android.net.Uri
import android.provider.Settings
import app.Logger2
import accounttype.model.AccountTypeModel
import app.contacts.accounts.BaseMarker
import app.contacts.provider.AccountFilterStore
import app.dialer.data.PreferenceModel
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.dispatch.Schedulers as RxSchedulers
import app.sim3.SimContactLimits
import app.text.DebugLog
import app.text.TextBuilder
import com.samsung.android.dialtacts.model.data.ContactListFilter
import contactlist.FunctionConsumer
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit

class ContactListFilterModel(
    val accountTypeModel: BaseMarker,
    commonPreferenceModel: PreferenceModel,
    settingModel: FeatureLifecycle,
    val simModel: SimContactLimits,
    val accountFilterStore: AccountFilterStore,
) {
    /**
     * Holds at most the one account-change subscription, because it is cleared just before each
     * new one is added.
     */
    val disposables = CompositeDisposable()

    init {
        val value = commonPreferenceModel.getString("contact_list_filter", null)
        val store = (settingModel as SettingModelImpl).store
        val settingValue = Settings.System.getString(store.contentResolver, "contact_setting_list_filter")
        // Copies only when the preference is absent and the setting is present; when both exist,
        // the preference is kept and the setting stays untouched.
        if (value == null && settingValue != null) {
            // Clears the old setting only when the current package name equals this string; other
            // packages copy it but leave it in place.
            if ("com.samsung.android.app.contacts" == Logger2.currentPackageName()) {
                store.putString("contact_setting_list_filter", null)
                Logger2.info("ContactListFilterModel", "remove old list filter setting")
            }
            commonPreferenceModel.putString2("contact_list_filter", settingValue)
        }
    }

    fun getContactListFilter(): ContactListFilter {

        val filterUri = Uri.parse("content://com.samsung.android.contacts.accountfilterprovider/account")
        val value = accountFilterStore.contentResolver.run {
            val cursor = query(filterUri, null, null, null, null)
            // A null cursor or one with no rows yields null, and use closes the cursor in every
            // case.
            cursor.use { if (it != null && it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("account")) else null }
        }

        DebugLog.logValue("getContactListFilter value : ", value, "ContactListFilterModel")
        var filter: ContactListFilter? = null
        if (value == null) {
            Logger2.warn("ContactListFilterModel", "don't have filter preference")
        } else {
            val accountType = Ref.ObjectRef<String?>()
            val accountName = Ref.ObjectRef<String?>()

            // For example "-2|com.x|a|" splits into four fields, and the empty last one leaves
            // extra null.
            val values = Regex("\\|").split(value, 0).toTypedArray()
            if (values.isEmpty()) return ContactListFilter.ofType(-2)

            // A first field that isn't an integer makes the method return the type -2 default
            // without touching the store.
            val tempType: Int = try {
                Integer.parseInt(values[0])
            } catch (e: NumberFormatException) {
                return ContactListFilter.ofType(-2)
            }
            // An empty field leaves its Ref null, so an empty part and a missing part are treated
            // the same.
            if (values.size > 1 && values[1].isNotEmpty()) accountType.element = values[1]
            if (values.size > 2 && values[2].isNotEmpty()) accountName.element = values[2]
            var extra: String? = null
            if (values.size > 3 && values[3].isNotEmpty()) extra = values[3]

            // Type -3 is returned as parsed, with no account check.
            if (tempType == -3) {
                filter = ContactListFilter(tempType, accountType.element, accountName.element, extra)
            } else {
                // Starts from the default, which is returned, saved or handed to the callback when
                // the account doesn't match.
                filter = ContactListFilter(-2, null, null, null)

                // A stored default with no account parts needs no check, so filter stays the
                // default.
                val emptyDefault = tempType == -2 && accountType.element.isNullOrEmpty() &&
                        accountName.element.isNullOrEmpty() && extra.isNullOrEmpty()
                if (!emptyDefault) {
                    val tempAccountType = accountType.element
                    val tempAccountName = accountName.element
                    val typeModel = accountTypeModel as AccountTypeModel
                    val accountsLoaded = typeModel.accountsLoaded
                    Logger2.verbose("ContactListFilterModel", " type = $tempType accountType = $tempAccountType accountName = $tempAccountName isAccountsLoaded $accountsLoaded")

                    var accountsChecked = false
                    if (typeModel.accountsLoaded) {
                        val filterAccountType = accountType.element
                        // The SIM types are compared ignoring case: the first maps to slot 0, the
                        // second to slot 1, and any other type counts as ready.
                        val isSimContact = "vnd.sec.contact.sim".equals(filterAccountType, ignoreCase = true)
                        val simReady = if (isSimContact) {
                            simModel.simDataSource.isVelvoLiaReady(0)
                        } else if ("vnd.sec.contact.sim2".equals(filterAccountType, ignoreCase = true)) {
                            simModel.simDataSource.isVelvoLiaReady(1)
                        } else {
                            true
                        }
                        // If the SIM isn't ready, accountsChecked stays false and the method takes
                        // the deferred path below.
                        if (simReady) {
                            accountsChecked = true
                            var match = false
                            // Uses getFilteredAccounts, while the deferred callback checks
                            // getVisibleAccounts.
                            for (account in typeModel.getFilteredAccounts(true)) {
                                val builder = TextBuilder.start(" data.type = ", account.type, " data.name = ")
                                DebugLog.logBuilder(builder, account.name, "ContactListFilterModel")
                                if (account.type != null && account.type == accountType.element &&
                                    account.name != null && account.name == accountName.element
                                ) {
                                    match = true
                                    break
                                }
                            }
                            if (match) {
                                filter = ContactListFilter(tempType, accountType.element, accountName.element, extra)
                            } else {
                                Logger2.debug("ContactListFilterModel", "reset listFilter")
                                // The account is gone, so the default is written back and then
                                // returned, because its type passes the check at the end.
                                saveContactListFilter(filter)
                            }
                        }
                    }
                    if (!accountsChecked) {
                        Logger2.verbose("ContactListFilterModel", "accounts not loaded yet or sim db not ready yet")
                        // Disposes any earlier subscription, so repeated calls don't stack several
                        // listeners.
                        disposables.clear()
                        val changes = typeModel.observeChanges().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
                        val unit = TimeUnit.MILLISECONDS
                        val scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation()
                        java.util.Objects.requireNonNull(unit, "unit is null")
                        java.util.Objects.requireNonNull(scheduler, "scheduler is null")
                        // A burst of changes 100 ms apart produces a single emission 300 ms after
                        // the last one; LATEST above keeps only the newest value under
                        // backpressure.
                        val debounced = changes.debounce(300L, unit, scheduler)
                        val observed = debounced.subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.ui())
                        // Passes the default filter and the shared Refs that the callback checks
                        // and saves.
                        val onAccountsChanged = ContactFilterLambda(this, filter, accountType, accountName, 0)
                        // No error handler is given, so an error from the stream goes to
                        // RxJavaPlugins as OnErrorNotImplementedException.
                        disposables.add(observed.subscribe(FunctionConsumer(onAccountsChanged, 23), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))

                        // Returns the parsed filter for now; the callback may replace the stored
                        // value later.
                        filter = ContactListFilter(tempType, accountType.element, accountName.element, extra)
                    }
                }
            }
        }
        val result = filter
        if (result != null) {
            val type = result.type
            // A missing filter or type -1 or -4 falls through to the type -2 default.
            if (type != -1 && type != -4) {
                return result
            }
        }
        return ContactListFilter.ofType(-2)
    }

    /**
     * Always writes four fields, leaving null or empty parts blank, so a type -2 filter with no
     * account is stored as "-2|||", which getContactListFilter reads back as the empty default.
     */
    fun saveContactListFilter(filter: ContactListFilter) {
        val sb = StringBuilder()
        sb.append(filter.type).append("|")
        if (filter.accountType != null && filter.accountType!!.isNotEmpty()) sb.append(filter.accountType)
        sb.append("|")
        if (filter.accountName != null && filter.accountName!!.isNotEmpty()) sb.append(filter.accountName)
        sb.append("|")
        if (filter.extra != null && filter.extra!!.isNotEmpty()) sb.append(filter.extra)
        val filterString = sb.toString()
        val values = ContentValues().apply {
            put("account", filterString)
        }
        val filterUri = Uri.parse("content://com.samsung.android.contacts.accountfilterprovider/account")
        accountFilterStore.contentResolver.update(filterUri, values, null)
    }
}

/** The SIM cards' state the filter checks a SIM account against (stateless, read per call). */
private val SimContactLimits.simDataSource: app.sim.SimTypeSource
    get() = app.sim.SimTypeSource()

/** A SIM account's contacts count once its slot's card is ready. */
private fun app.sim.SimTypeSource.isVelvoLiaReady(slot: Int): Boolean = isSimReady(slot)

/** The stored filter's fourth field: the data set (the constructor's fourth argument). */
private val ContactListFilter.extra: String?
    get() = dataSet
