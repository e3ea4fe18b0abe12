package app.dialer.provider

import accounttype.model.AccountTypeModel
import android.provider.ContactsContract
import app.welnetix.WelnetixContactStateUtil
import calllog2.CallLogStateUtil
import com.samsung.android.dialtacts.common.welnetix.model.AppContextCallLogDataLlm
import com.samsung.android.dialtacts.common.welnetix.model.AppContextCallLogOutputData
import com.samsung.android.dialtacts.common.welnetix.model.CallLogInfo
import client.Checks
import app.filter.ContactData2
import app.contacts.list2.ContactListPresenter
import core.AppStateHandler
import app.text.DebugLog
import com.google.gson.Gson
import app.calllog.JsonMapper
import app.dialer.main.ContactActivityListener
import app.dialer.ui.TwoPaneManager
import app.calllog4.CallLogViewItem
import app.dialer.data.CallRecord2
import app.sync.PhotoModel
import io.reactivex.rxjava3.internal.operators.observable.ObservableElementAtMaybe
import app.dialpad2.SearchDataProvider
import app.phone.AppServices
import io.reactivex.rxjava3.core.Single
import app.Logger2
import app.delegate.TaggedDelegate
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds the Welnetix app state as JSON: kind 0 serves the dialer (call log or contact tab),
 * any other kind serves the contact search screen.
 */
class WelnetixAppStateHandler(val kind: Int, val data: Any) : AppStateHandler() {

    /**
     * Returns the JSON state, or null when there is nothing to report. For kind 0 the result stays
     * null unless the dialer state is 1 or 2.
     */
    override fun getDebugName(): String? = when (kind) {
        else -> {
            // Search screen: an expanded contact takes precedence. Otherwise the call log from the
            // search options is used. With neither, the result is null.
            val searchDataProvider = data as SearchDataProvider
            Logger2.debug("ContactWelnetixStSearchHandler", "onAppStateRequested")
            val entity2 = com.bumptech.glide.d_2.t()
            val model2 = com.bumptech.glide.e_2.i()
            val orbS = AppServices.createPhotoModel()
            val plusS = AppServices.createAccountTypeModel()
            var result2: String? = null
            try {
            val contactInfo = searchDataProvider.getDataModel()
            if (contactInfo != null) {
                val contact = entity2.loadContact(
                    ContactsContract.Contacts.getLookupUri(
                        contactInfo.contactId,
                        contactInfo.getLookupKey()
                    )
                )
                result2 = WelnetixContactStateUtil.contactStateJson(
                    ObservableElementAtMaybe(contact, 0).await() as ContactData2,
                    orbS,
                    plusS
                )
            } else {
                val sc = searchDataProvider.getSearchOptions()
                if (sc != null) {
                    val callRecord4 = CallRecord2()
                    callRecord4.callLog = sc
                    callRecord4.number = sc.cachedFormattedNumber
                    callRecord4.name = sc.cachedName
                    callRecord4.contactId = sc.contactId
                    result2 = CallLogStateUtil.buildCallLogJson(
                        callRecord4, entity2, model2, orbS, plusS
                    )
                } else {
                    Logger2.warn("ContactWelnetixStSearchHandler", "Not Expanded : ")
                    result2 = null
                }
            }
            } finally {
            // Runs on every path, so the models are disposed whether or not JSON was
            // built.
            entity2.dispose()
            orbS.dispose()
            plusS.dispose()
            }
            result2
        }
    }

    /**
     * Both kinds currently require the same two permissions, in the same order.
     */
    override fun getQueuedItems(): ArrayList<String> = when (kind) {
        0 -> {
            val list = ArrayList<String>()
            list.add("android.permission.READ_CONTACTS")
            list.add("android.permission.READ_CALL_LOG")
            list
        }
        else -> {
            val list2 = ArrayList<String>()
            list2.add("android.permission.READ_CONTACTS")
            list2.add("android.permission.READ_CALL_LOG")
            list2
        }
    }
}

/** The row's number, read by the getter name this handler calls it by. */
private fun app.dialer.types.ListActionData.getPhoneNumber(): String? = phoneNumber

/** The row's call log: the group's first (latest) log. */
private fun app.calllog4.CallLogGroup.getCallLog(): app.calllog4.BaseCallLog = firstCallLog

/*
 * The search branch's models, each of the caller's own (it disposes the photo and account type models once the JSON
 * is built): the photo model over the app's content resolver (AppServices.getPhotoDataSource, the SyncSource the
 * state utilities read photo URIs through) and a new account type model (AppUtils.createAccountTypeSource). The
 * number lookup (e_2.i(), the PhoneLookupModel the call log state reads) is not disposed here, so the model set's
 * own is used.
 */
private fun AppServices.Companion.createPhotoModel(): app.sync.PhotoModel = getPhotoDataSource()

internal fun AppServices.Companion.createAccountTypeModel(): AccountTypeModel = app.util3.AppUtils.createAccountTypeSource()

private fun com.bumptech.glide.e_2.i(): app.data.PhoneLookupModel = AppServices.shared.numberLookupModel()

/*
 * The expanded contact's load: veldenor.ContactLoadTask.loadByUri reads the contact row and every
 * raw contact with its data rows into ContactData2, as ui.compare.ContactDetailDataSource does. The handler takes the
 * first (only) value blocking, since the state request answers synchronously.
 */
private fun app.data.CallLogRepository.loadContact(lookupUri: android.net.Uri): io.reactivex.rxjava3.core.Observable<ContactData2> =
    io.reactivex.rxjava3.core.Observable.fromCallable { veldenor.ContactLoadTask.loadByUri(lookupUri) }

private fun <T : Any> io.reactivex.rxjava3.core.Maybe<T>.await(): T? = blockingGet()
