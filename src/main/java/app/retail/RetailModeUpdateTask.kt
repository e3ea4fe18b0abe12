/*
 * Runs one of three retail-mode jobs as an RxJava Action, chosen by the mode passed at
 * construction. Mode 0 clears the cover-screen direct-dial slots in the receiver's cover widget
 * store, refills them from phone rows in the contacts provider and broadcasts an update to the
 * cover screen widget. Mode 1 starts resetSpeedDialData on the IO scheduler. Any other mode
 * deletes every row at the memo URI.
 */
package app.retail

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.provider.ContactsContract
import io.reactivex.rxjava3.functions.Action
import app.dispatch.Schedulers
import app.retail.DeferredStream
import app.Logger2
import app.common.FloatingFeatureUtil
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeReceiver
import provider.uris.CallLogUris
import widget.CoverWidgetData
import com.samsung.android.dialtacts.model.component.receiver.retailmode.dataSource
import com.samsung.android.dialtacts.model.component.receiver.retailmode.resetSpeedDialData
import tags.contentResolver

class RetailModeUpdateTask(
    private val receiver: RetailModeReceiver,
    private val mode: Int
) : Action {

    override fun run() {
        when (mode) {
            0 -> {
                // Resets the cover screen direct dial widget slots and refills them from the contacts
                val widgetCount = if (FloatingFeatureUtil.isSupportLargeCoverScreen()) 6 else 3
                // Writes the JSON of null into every slot first, so slots that get no contact row
                // end up empty instead of keeping old entries.
                for (i in 0 until widgetCount) {
                    val store = receiver.coverWidgetStore
                    store.putString("cover_direct_dial_widget_$i", store.converter.toJson(null))
                }
                val list = ArrayList<CoverWidgetData>()
                // The limit parameter asks the provider for at most 6 rows, which is the largest
                // slot count.
                val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon()
                    .appendQueryParameter("limit", "6").build()
                Logger2.getContext().contentResolver.query(
                    uri,
                    arrayOf("contact_id", "lookup", "_id", "data1"),
                    null,
                    null,
                    "contact_id ASC, is_super_primary DESC, is_primary DESC, _id ASC"
                )?.use { cursor ->
                    Logger2.logInfo(
                        "RetailModeDataSource",
                        "getDataForCoverScreenPeldeVanWidget count:" + cursor.count
                    )
                    // Each row is one phone entry, ordered by contact with super-primary and
                    // primary numbers first, so a contact with several numbers fills several
                    // consecutive slots.
                    while (cursor.moveToNext()) {
                        val contactId = cursor.getLong(0)
                        val lookupKey: String = cursor.getString(1)
                        // Rows for which getLookupUri returns null are skipped, not stored.
                        val lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey) ?: continue
                        val dataId = cursor.getString(2)
                        val number = cursor.getString(3)
                        list.add(CoverWidgetData(lookupUri.toString(), number, contactId.toString(), dataId))
                    }
                }
                Logger2.logInfo(
                    "RetailModeDataSource",
                    "getDataForCoverScreenPeldeVanWidget coverWidgetDataList size:" + list.size
                )
                // Writes only the first min(slots, rows) entries. For example, 3 slots and 5 rows
                // fill slots 0 to 2, while 2 rows on a 6-slot screen leave slots 2 to 5 with the
                // cleared value.
                val min = Math.min(widgetCount, list.size)
                for (i in 0 until min) {
                    val store = receiver.coverWidgetStore
                    store.putString("cover_direct_dial_widget_$i", store.converter.toJson(list[i]))
                }
                Logger2.logInfo("RetailModeReceiver", "resetCoverScreenPeldeVanWidgetData complete ($min)")
                val appWidgetManager = AppWidgetManager.getInstance(Logger2.getContext())
                val name = ComponentName(
                    Logger2.getContext().packageName,
                    "com.samsung.android.contacts.widget.CoverScreenWidgetProvider"
                )
                val appWidgetIds = appWidgetManager.getAppWidgetIds(name)
                // Broadcasts only when at least one cover widget is placed; the first id goes in
                // id_to_update and all ids go in appWidgetIds.
                if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                    val intent = Intent("android.appwidget.action.APPWIDGET_UPDATE")
                    intent.putExtra("id_to_update", appWidgetIds[0])
                    intent.putExtra("appWidgetIds", appWidgetIds)
                    intent.component = name
                    Logger2.getContext().sendBroadcast(intent)
                    Logger2.logInfo("RetailModeReceiver", "updateWidget")
                }
            }
            // Subscribes with no handlers, so run returns without waiting for resetSpeedDialData
            // to finish on the IO scheduler.
            1 -> DeferredStream(receiver.coordinator::resetSpeedDialData)
                .subscribeOn(Schedulers.io())
                .subscribe()
            else -> receiver.retailModeRepository.dataSource.contentResolver
                .delete(CallLogUris.secMemoUri, null, null)
        }
    }
}
