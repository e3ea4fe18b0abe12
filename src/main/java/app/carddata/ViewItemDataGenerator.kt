/*
 * Builds one of two card view items, and the mode fixed by the chosen constructor selects which.
 * Emergency mode lists a my-emergency entry and an ICE-contacts entry whose intent opens the ICE
 * group. It then reads the ICE group's groups_count from the contacts provider and wraps both in
 * an EmergencyInfoCardData. The other mode builds a QuantumContactsItem whose explicit intent
 * carries the number. Label and payload swap roles between the modes, so getTag and onError read
 * the field that holds the tag string in each mode.
 */
package app.carddata
import app.dispatch.Schedulers as AppSchedulers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.Logger2
import app.contactcard.CardItem
import app.contactcard.EmergencyInfoCardData
import app.contactcard.SuggestionInfo as IconInfo
import app.contactcard.QuantumContactsItem
import app.contacts5.ContactsHelper
import app.data.constants.ContactsUris
import app.contacts.datasource.ContactDetailDataSource as ContactDataSource
import app.di2.ServiceContainer
import app.work.ContactLookup as ResourceUtil
import com.samsung.android.dialtacts.model.data.BaseGroupInfo

/**
 * In quantum mode, label holds the number and payload holds the tag string. In emergency mode,
 * label holds the tag and payload holds the ServiceContainer.
 */
class ViewItemDataGenerator private constructor(
        context: Context,
        schedulerProvider: AppSchedulers,
        val mode: Int,
        val label: String,
        val payload: Any
) : CardDataGenerator(context, schedulerProvider) {

    /**
     * For example, number "123" is stored as label and later sent as the "number" extra, and
     * getTag returns the payload "QuantumContactsViewItemGenerator".
     */
    constructor(context: Context, schedulerProvider: AppSchedulers, number: String) : this(
        context,
        schedulerProvider,
        MODE_QUANTUM_CONTACTS,
        number,
        "QuantumContactsViewItemGenerator"
    )

    /**
     * The ServiceContainer becomes the payload that createViewItem casts back to reach the
     * provider's content resolver.
     */
    constructor(
        context: Context,
        schedulerProvider: AppSchedulers,
        modelSet: ServiceContainer
    ) : this(
        context,
        schedulerProvider,
        MODE_EMERGENCY,
        "EmergencyInfoCardDataGenerator",
        modelSet
    )

    override fun createViewItem(): Any = when (mode) {
        MODE_EMERGENCY -> {
            ArrayList<Any?>().apply {
                add(CardItem("myEmergencyMimeType", -1L))
                add(CardItem("iceContactsMimeType", -1L, primaryIconInfo = IconInfo().apply {
                    intent = Intent("com.samsung.contacts.action.SHOW_GROUP_DETAIL").apply {
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the
                        // target activity instead of stacking a new one above it.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        val extras = Bundle()
                        extras.putParcelable("BaseGroupIno", BaseGroupInfo("vnd.sec.contact.agg.account_type",
                                "vnd.sec.contact.agg.account_name", null, 0L, "ICE", null, null, null, 3))
                        extras.putInt("GroupType", 2)

                        // The group bundle is nested under the single "GroupInfo" extra, not
                        // merged into the intent's top-level extras.
                        putExtra("GroupInfo", extras)
                    }
                    position = 2
                }))
            }.let {
                val serviceContainer = payload as ServiceContainer
                val dataSource = serviceContainer.detailModel.dataSource
                // The count stays 0 when the query returns no cursor or throws. On an empty
                // cursor, getInt throws and the catch below leaves the count at 0.
                var iceGroupCount = 0
                try {
                    dataSource.contentResolver.query(ContactsUris.AGGREGATED_GROUPS_URI, arrayOf("groups_count"), "title = 'ICE'", null, null)?.use { cursor ->
                        cursor.moveToFirst()
                        iceGroupCount = cursor.getInt(cursor.getColumnIndexOrThrow("groups_count"))
                    }
                } catch (e: Exception) {
                    // Failures are only logged, so the card is still built with whatever count was
                    // read.
                    Logger2.error("ContactDetailDataSource", "query Exception : $e")
                }
                Logger2.info("ContactDetailDataSource", "getIceGroupCount count : $iceGroupCount")
                EmergencyInfoCardData().apply {
                    viewItems = it
                    numberOfIceContacts = iceGroupCount
                }
            }
        }
        else -> { // MODE_QUANTUM_CONTACTS
            // The title comes from a fixed resource id, and the intent names an explicit package
            // and activity class.
            QuantumContactsItem(ResourceUtil.getString(2131951617), Intent(Intent.ACTION_VIEW).apply {
                setClassName("com.ctq.simkey.pivot", "com.ctq.simkey.pivot.ui.page.contacts.ContactsAct")
                putExtra("number", label)
            })
        }
    }

    /**
     * Each mode returns the field that holds its tag string.
     */
    override fun getTag(): String = when (mode) {
        MODE_EMERGENCY -> label
        else -> payload as String
    }

    override fun onError(throwable: Throwable) {
        when (mode) {
            MODE_EMERGENCY -> Logger2.error("EmergencyInfoCardDataGenerator", "onError : ${Logger2.describe(throwable)}")
            else -> {  // MODE_QUANTUM_CONTACTS
                // getTag here returns the payload string set by the number constructor.
                Logger2.error(getTag(), "onError : ${Logger2.describe(throwable)}")
            }
        }
    }

    companion object {
        const val MODE_EMERGENCY = 0
        const val MODE_QUANTUM_CONTACTS = 1
    }
}

/**
 * The contact detail model of the model set (ServiceContainer's first model, app.profile2.ContactDetailModel) under
 * the name the generators read it, and its provider access (the contact detail data source) under "dataSource".
 */
private val ServiceContainer.detailModel: app.profile2.ContactDetailModel
    get() = disposables

private val app.profile2.ContactDetailModel.dataSource: ContactDataSource
    get() = contactDetailDataSource

/** The resolver the contact detail data source queries the provider with. */
private val ContactDataSource.contentResolver: android.content.ContentResolver
    get() = resolver
