/*
 * Builds the emergency card: a fixed my-emergency row, a row whose action opens the group detail
 * screen for the aggregated group titled ICE, and the number of contacts in that group. The intent
 * carries a bundle describing that aggregated group with group type 2. The count is read from the
 * contacts provider through the detail model's data source each time generateViewItem runs, and
 * the returned EmergencyInfoCardData holds both rows and the count.
 */
package app.contactinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.Logger2
import app.card.ActionItem
import app.card.ContentsData
import app.contactcard.EmergencyInfoCardData
import app.dispatch.Schedulers
import app.di.AppGraph
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import app.text.DebugLog
import logging.LogFormatter
import provider.uris.ContactsUris
import ui.compare.ContactDetailDataSource

internal class EmergencyInfoCardDataGenerator(
    context: Context, schedulerProvider: Schedulers,
    private val appGraph: AppGraph
) :
    ContactCardPresenter(context, schedulerProvider) {

    override fun getLogTag(): String = TAG

    override fun generateViewItem(): Any {
        val viewItems: MutableList<ContentsData?> = ArrayList()
        viewItems.add(ContentsData("myEmergencyMimeType", -1L))
        val actionItem = ActionItem()
        // CLEAR_TOP together with SINGLE_TOP makes Android reuse an existing instance of the
        // target activity in the task instead of stacking a new one.
        val intent = Intent("com.samsung.contacts.action.SHOW_GROUP_DETAIL")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val bundle = Bundle()
        bundle.putParcelable(
            "BaseGroupIno",
            BaseGroupInfo(
                "vnd.sec.contact.agg.account_type",
                "vnd.sec.contact.agg.account_name", null, 0L,
                "ICE", null, null, null, 3
            )
        )
        bundle.putInt("GroupType", 2)
        intent.putExtra("GroupInfo", bundle)
        actionItem.intent = intent
        actionItem.type = 2
        viewItems.add(
            ContentsData(
                "iceContactsMimeType",
                -1L,
                primaryIconInfo = actionItem
            )
        )

        val contactDataSource = appGraph.contactDetailModel.dataSource
        var numberOfIceContacts = 0
        // Any exception from the query or from reading the column is logged and leaves the count
        // at 0; a null cursor also leaves 0.
        try {
            val cursor = contactDataSource.contentResolver.query(
                ContactsUris.aggregatedGroupsUri,
                arrayOf("groups_count"),
                "title = 'ICE'",
                null,
                null
            )
            cursor?.use {
                it.moveToFirst()
                // Reads groups_count from the first row returned for the group titled ICE.
                numberOfIceContacts = it.getInt(it.getColumnIndexOrThrow("groups_count"))
            }
        } catch (e: Exception) {
            Logger2.error("ContactDetailDataSource", "query Exception : $e")
        }
        DebugLog.logInt("getIceGroupCount count : ", numberOfIceContacts, "ContactDetailDataSource")

        val emergencyInfoCardData = EmergencyInfoCardData()
        // The rows are copied into a new list typed Any? for the card data.
        emergencyInfoCardData.viewItems = ArrayList<Any?>(viewItems)
        emergencyInfoCardData.numberOfIceContacts = numberOfIceContacts
        return emergencyInfoCardData
    }

    override fun onError(e: Throwable) {
        LogFormatter.logConcat("onError : ", Logger2.describe(e), TAG)
    }

    companion object {
        private const val TAG = "EmergencyInfoCardDataGenerator"
    }

}
