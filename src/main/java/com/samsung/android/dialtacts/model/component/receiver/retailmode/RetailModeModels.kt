package com.samsung.android.dialtacts.model.component.receiver.retailmode

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import app.Logger2
import app.contactdata.ContactListFilterModel
import app.contacts.speeddial2.SpeedDialMode
import app.dialer.data.PreferenceModel
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import speeddial.SpeedDialModel
import java.util.function.Consumer

/**
 * The retail-mode preference store: the app's default preferences, with the Gson converter the
 * cover screen direct dial widget slots ("cover_direct_dial_widget_N") are written with.
 */
class RetailModeStore(private val prefs: SharedPreferences) {
    @JvmField
    val converter: Gson = Gson()

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(): RetailModeStore {
            val context: Context = Logger2.getAppContext()
            return RetailModeStore(
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            )
        }
    }
}

/**
 * Kind 4: one retail reset step per SpeedDialMode (target: the receiver, payload: the step list).
 * The default mode's speed dial entries are cleared; the places mode keeps none in this app.
 */
class RetailModeSpeedDialStep(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any?,
) : Consumer<SpeedDialMode> {
    override fun accept(mode: SpeedDialMode) {
        val receiver = target as RetailModeReceiver
        @Suppress("UNCHECKED_CAST")
        val steps = payload as ArrayList<Completable>
        steps.add(Completable.fromAction {
            Logger2.info("RetailModeReceiver", "reset speed dial : $mode")
            if (mode == SpeedDialMode.DEFAULT) {
                receiver.coordinator.resetSpeedDialData()
            }
        })
    }
}

object RetailModeModels {
    /**
     * The contact list filter model over the given account type model, preferences and settings
     * (as the contacts list's ComponentSupplier builds it).
     */
    @JvmStatic
    fun createContactListFilterModel(accountTypeModel: Any?, preferences: Any?, settings: Any?): ContactListFilterModel =
        ContactListFilterModel(
            accountTypeModel as accounttype.model.SimModel,
            preferences as PreferenceModel,
            settings as app.settings.SuspendMarker,
            app.features.FeatureFlags.getCallLogObserver(),
            app.contacts.resolver.ResolverHolder(Logger2.getAppContext().contentResolver)
        )
}

/** The tag repository's data source (the resolver-backed tag source). */
val tags.TagRepository.dataSource: app.tag2.TagDataSource
    get() = resolver

/** Clears every speed dial entry kept by the contacts provider (the table deleteSpeedDial removes one index of). */
fun SpeedDialModel?.resetSpeedDialData() {
    val model = this ?: return
    val deleted = model.repository.resolver.delete(Uri.parse("content://com.android.contacts/contacts/speeddial"), null, null)
    Logger2.info("RetailModeReceiver", "resetSpeedDialData : $deleted")
}

/**
 * Sets the default account for new contacts through the contacts provider (its "setDefaultAccount"
 * call; no account extras = none). The provider may refuse a non-system caller: then it is logged.
 */
fun accounttype.model.AccountTypeModel.setDefaultAccount(account: android.accounts.Account?) {
    val extras = Bundle()
    if (account != null) {
        extras.putString("account_name", account.name)
        extras.putString("account_type", account.type)
    }
    try {
        Logger2.getAppContext().contentResolver.call(ContactsContract.AUTHORITY_URI, "setDefaultAccount", null, extras)
    } catch (e: Exception) {
        Logger2.info("RetailModeReceiver", "setDefaultAccount : $e")
    }
}

/**
 * Kind 16: the trash model's deleteAllDiscardedRawContactList (app.calllog.JsonMapper's kind 16 over the
 * target), as a Callable of a non-null result (the number of raw contacts deleted) for Single.fromCallable.
 */
class RetailModeCallable(@JvmField val kind: Int, @JvmField val target: Any?) : java.util.concurrent.Callable<Any> {
    override fun call(): Any = app.calllog.JsonMapper(kind, target).call() ?: 0
}
