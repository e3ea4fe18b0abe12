/*
 * Reports the current on-screen app state as a JSON string, built from whichever contact or call
 * log entry the user has open, for a caller that requests it through H(). The variant picks one of
 * two paths. Variant 0 reads the expanded contact in a search screen reached through an
 * ActivityKeyListener. Any other variant reads the dialer's main tabs through a
 * DialtactsWelnetixHandler. Both paths create a lookup cache, a contact model and an account type
 * model, pass them to JSON builders, and dispose them before returning, while y() lists the
 * permissions the request needs.
 */
package app.welnetix.handler

import accounttype.model.AccountTypeModel
import accounttype.model.AccountTypeModel as AccountTypeSource

import app.places3.WelnetixCallLogUtil
import app.places3.CallLogCollector

import com.samsung.android.dialtacts.model.data.BaseContact

import app.welnetix.dialtacts.DialtactsWelnetixHandler

import app.calllog4.CallLogEntry

import app.Logger2 as AppLog

import app.model.contacts.ContactsModel as ContactModel
import app.model.contacts.ContactsModel as ContactModelImpl

import contactdetail.presenter.ContactDetailPresenter

import app.contacts.detail.ContactDetail

import app.contacts.list.ContactMapSupplier

import app.reflect.DialerHelper

import app.text.DebugLog

import app.util5.ParcelUtils

import app.data.PhoneLookupModel
import app.profile2.ProfileDataBuilder

import app.reactive.LookupMapper
import app.reactive.callable.ContactMapLoader

import app.util3.AppUtils

import app.ui.callback.ActivityKeyListener

import app.dialer.util.ColorUtils

import android.Manifest
import android.provider.ContactsContract

import com.bumptech.glide.c_2
import com.google.gson.Gson
import com.samsung.android.dialer.main.view.CallLogActivityListener
import app.dialer.main.ContactActivityListener
import mainview.ActivityListenerManager as MainTabState
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.common.welnetix.model.AppContextCallLogDataLlm
import com.samsung.android.dialtacts.common.welnetix.model.AppContextCallLogOutputData
import com.samsung.android.dialtacts.common.welnetix.model.CallLogInfo

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Variant 0 expects source to be an ActivityKeyListener, and any other variant a
 * DialtactsWelnetixHandler; a mismatched source makes the cast in H() throw ClassCastException.
 */
class WelnetixAppStateHandler(val variant: Int, val source: Any?) : c_2() {
    /**
     * Both branches return the same two permissions, read contacts then read call log, so the
     * variant does not change the result.
     */
    override fun y(): ArrayList<String> {
        return when (variant) {
            0 -> ArrayList<String>().apply {
                add(Manifest.permission.READ_CONTACTS)
                add(Manifest.permission.READ_CALL_LOG)
            }
            else -> ArrayList<String>().apply {
                add(Manifest.permission.READ_CONTACTS)
                add(Manifest.permission.READ_CALL_LOG)
            }
        }
    }

    /**
     * The cast of source selects which realGetAppState overload runs; a null result means no state
     * could be built for the current screen.
     */
    override fun H(): String? {
        return when (variant) {
            0 -> realGetAppState(source as ActivityKeyListener)
            else -> realGetAppState(source as DialtactsWelnetixHandler)
        }
    }

    /**
     * Returns JSON for the contact at the expanded row of the search list, or null when no row is
     * expanded or the row holds no contact.
     */
    private fun realGetAppState(listener: ActivityKeyListener): String? {
        AppLog.info("ContactWelnetixStSearchHandler", "onAppStateRequested")
        val contactCache: PhoneLookupModel = DialerHelper.createSearchCache()
        ColorUtils.createProfileDataBuilder()
        val model: ContactModel = ParcelUtils.createContactModel()
        val accountTypeModel: AccountTypeSource = AppUtils.createAccountTypeSource()
        // Requires the listener's activity to be an BelveRoActivity whose search fragment
        // exists; otherwise the cast or the !! throws.
        val presenter = (listener.activity as BelveRoActivity).searchFragment!!.presenter
        // A negative expandedPosition means nothing is expanded. Otherwise the flat position is
        // split into a section index and a position within that section, and only then is the
        // contact fetched.
        val contact = if (presenter.getExpandedState().expandedPosition >= 0) {
            val section = presenter.getSectionIndex(presenter.getExpandedState().expandedPosition)
            val position = presenter.getPositionInSection(presenter.getExpandedState().expandedPosition)
            presenter.getListModel().getContact(section, position)
        } else {
            null
        }

        // The finally block disposes the cache and both models on every exit, including the early
        // null return and any exception from loading or JSON building.
        try {
            if (contact == null) {
                return null
            }
            // The lookup URI is built from the contact's id and lookup key and loaded through the
            // cache. The LookupMapper result is cast to ContactDetail and throws
            // ClassCastException if it is anything else.
            val lookupUri = ContactsContract.Contacts.getLookupUri(contact.contactId, contact.lookupKey())
            val contactLookup = contactCache.loadContact(lookupUri)
            val baseContact = BaseContact.buildJson(
                LookupMapper(contactLookup, 0).blockingGet() as ContactDetail,
                model,
                accountTypeModel
            )
            return baseContact
        } finally {
            contactCache.dispose()
            (model as ContactModelImpl).dispose()
            (accountTypeModel as AccountTypeModel).dispose()
        }
    }

    /**
     * Builds JSON only while the main tabs sit at index 1 (call log listener) or 2 (contact
     * listener). On any other tab it returns null without creating the cache or models.
     */
    private fun realGetAppState(handler: DialtactsWelnetixHandler): String? {
        val currentTab = (handler.state as MainTabState).currentIndex
        var appState: String? = null
        if ((1 == currentTab) || (2 == currentTab)) {
            AppLog.info("WelnetixDialtactsHandler", "onAppStateRequested")
            val contactCache: PhoneLookupModel = DialerHelper.createSearchCache()
            val db: ProfileDataBuilder = ColorUtils.createProfileDataBuilder()
            val model: ContactModel = ParcelUtils.createContactModel()
            val accountTypeModel: AccountTypeSource = AppUtils.createAccountTypeSource()
            val tabState = handler.state as MainTabState
            val key = tabState.currentIndex
            val listeners = tabState.activityListeners
            if (1 == key) {
                AppLog.debug(
                    "WelnetixDialtactsHandler", "isCallHistory = "
                            + handler.isCallHistory()
                )
                // In the plain list view, meaning neither detail nor call history, the expanded
                // call log item is reported if there is one; otherwise every item in the adapter
                // is reported.
                if (!handler.isDetailView() && !handler.isCallHistory()) {
                    val callLogListener = listeners[1] as CallLogActivityListener
                    // -1 stands in for a missing fragment, so the check below treats a missing
                    // fragment like having no expanded item.
                    val expandedItemPosition = if (callLogListener.callLogFragment != null) {
                        callLogListener.requireCallLogFragment().listPresenter.getExpandedItemPosition()
                    } else {
                        -1
                    }

                    DebugLog.logIntValue(expandedItemPosition, "expandedItemPosition = ", "CallLogActivityListener")

                    val item = if (expandedItemPosition >= 0) {
                        callLogListener.requireCallLogFragment().listPresenter.adapter.itemCache.getItem(expandedItemPosition)
                    } else {
                        null
                    }
                    // Each CallLogEntry copies the call log, number, name and lookup URI from one
                    // adapter item, the same way as the loop below.
                    val callLogEntry = if (item != null) {
                        val contactData = CallLogEntry()
                        contactData.callLog = item.entry.toCallLog()
                        contactData.number = item.viewData.getNumber()
                        val callLogData = item.viewData.contactInfo
                        contactData.name = callLogData.name
                        contactData.lookupUri = callLogData.lookupUri
                        contactData
                    } else {
                        null
                    }
                    if (callLogEntry == null) {
                        // Without an expanded item, all call log items are reported.
                        val callLogItems = if (callLogListener.callLogFragment == null) {
                            null
                        } else {
                            (listeners[1] as CallLogActivityListener)
                                .requireCallLogFragment().listPresenter.adapter.getItems()
                        }
                        val entries = if (callLogItems == null) {
                            null
                        } else {
                            val list = ArrayList<CallLogEntry>()
                            for (callLogItem in callLogItems) {
                                val contactData = CallLogEntry()
                                contactData.callLog = callLogItem.entry.toCallLog()
                                contactData.number = callLogItem.viewData.getNumber()
                                val callLogData = callLogItem.viewData.contactInfo
                                contactData.name = callLogData.name
                                contactData.lookupUri = callLogData.lookupUri
                                list.add(contactData)
                            }
                            list
                        }
                        // entries is null only when the call log fragment is missing, and then
                        // appState stays null. An adapter with no items still yields JSON, with an
                        // empty call list.
                        if (entries != null) {
                            val dataSource = ColorUtils.createContactListDataSource()
                            val bitmapListener = c_2.m()
                            // The loaded contact map, the shared idSet and callList are handed to
                            // CallLogCollector for each entry; callList is the list that is then
                            // wrapped into the output.
                            val map = ContactMapLoader(ContactMapSupplier(dataSource), 2).blockingGet() as ConcurrentHashMap<*, *>
                            val callList = ArrayList<CallLogInfo>()
                            val idSet = HashSet<String>()
                            entries.stream().forEach(CallLogCollector(idSet, bitmapListener, map, callList))
                            val appContextCallLogOutputData = AppContextCallLogOutputData()
                            // The call list is wrapped under the type label "CallLogInfo[]" and
                            // added to the output's LLM context, and then Gson serializes the
                            // whole output object.
                            val appContextCallLogDataLlm = AppContextCallLogDataLlm(
                                "CallLogInfo[]",
                                callList
                            )
                            appContextCallLogOutputData.getLlmContext().add(appContextCallLogDataLlm)

                            val jsonString = Gson().toJson(appContextCallLogOutputData)
                            appState = jsonString
                            DebugLog.logStringValue("jsonString : ", jsonString, "WelnetixCallLogAppStateUtil")
                        }
                    } else {
                        appState = WelnetixCallLogUtil.buildJson(callLogEntry, contactCache, db, model, accountTypeModel)
                    }
                } else {
                    // In detail or call history view, the detail state's call log is used. With no
                    // view or a null call log, c_2.G() is used instead, and an empty result gives
                    // an empty string rather than null. A view with a null detailState makes the
                    // !! throw.
                    val callLogListener = listeners[1] as CallLogActivityListener
                    val callLogView = callLogListener.callLogView
                    val contactCallLogs = if (callLogView != null) {
                        callLogView.detailState!!.callLog ?: c_2.G()
                    } else {
                        c_2.G()
                    }
                    if (contactCallLogs.isEmpty()) {
                        appState = ""
                    } else {
                        val entry = CallLogEntry()
                        entry.callLog = contactCallLogs
                        entry.number = contactCallLogs.number
                        entry.name = contactCallLogs.name
                        entry.lookupUri = contactCallLogs.lookupUri

                        appState = WelnetixCallLogUtil.buildJson(entry, contactCache, db, model, accountTypeModel)
                    }
                }
            } else if (2 == key) {
                // In the contacts tab, an open contact detail is serialized directly. In the list,
                // the expanded contact is first loaded by its lookup URI, as in the search path.
                if (handler.isDetailView()) {
                    val contactListener = listeners[2] as ContactActivityListener
                    val detailPresenter = contactListener.contactDetailFragment?.presenter
                    val detail: ContactDetail? = if (detailPresenter != null) {
                        (detailPresenter as ContactDetailPresenter).contactDetail
                    } else {
                        null
                    }
                    if (detail != null) {
                        appState = BaseContact.buildJson(detail, model, accountTypeModel)
                    }
                } else {
                    val contactListener = listeners[2] as ContactActivityListener
                    val listPresenter = if (contactListener.contactFragment != null) {
                        contactListener.requireContactFragment().listPresenter
                    } else {
                        null
                    }
                    val contact = listPresenter?.let { presenter ->
                        val position = presenter.getExpandedState().expandedPosition
                        presenter.listModel.getContact(position)
                    }
                    if (contact != null) {
                        val contactLookup = contactCache.loadContact(
                            ContactsContract.Contacts.getLookupUri(contact.contactId, contact.lookupKey())
                        )
                        appState = BaseContact.buildJson(
                            LookupMapper(contactLookup, 0).blockingGet() as ContactDetail,
                            model,
                            accountTypeModel
                        )
                    }
                }
            }
            // Disposal runs only inside the tab 1 or 2 branch, where the cache and models were
            // created.
            contactCache.dispose()
            (model as ContactModelImpl).dispose()
            (accountTypeModel as AccountTypeModel).dispose()
        }
        // Returns null for other tabs or when no item or contact was found, an empty string for an
        // empty detail call log, and JSON otherwise.
        return appState
    }
}
