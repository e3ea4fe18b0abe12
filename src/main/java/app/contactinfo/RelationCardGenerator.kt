/*
 * Builds relationship rows for a contact card, but only once contactData is loaded; before that it
 * returns an empty list. Relation and profile-relation data items are merged, and each gets a
 * display label and a CallLogEntry whose intent carries its ids, label and value. Each entry's
 * rowId comes from a blocking RawContactCallable call on the calling thread. While fewer than 20
 * rows exist, an "add relationship" row that opens the contact editor is appended. The finished
 * list is both returned and handed to a ContactTaskCallable, which runs on the computation
 * scheduler and reports its outcome to RelationUpdateListener instances on the main thread.
 */
package app.contactinfo

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import app.card.ActionItem
import app.card.CallLogEntry
import app.card.CallLogSection
import com.samsung.android.dialer.R
import app.filter.ContactData2
import contactdetail2.CallbackAdapter
import contactdetail2.ContactTaskCallable
import app.data.RawContactCallable
import app.contact.data.DataItem
import app.contact.data.RelationDataItem
import app.di.AppGraph
import app.dispatch.Schedulers
import logging.LogFormatter
import app.relation.RelationTypeLabels
import io.reactivex.rxjava3.subjects.ReplaySubject
import app.Logger2
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

class RelationCardGenerator(
    context: Context,
    contactData: ContactData2,
    dataItemsMap: HashMap<String, List<DataItem>?>,
    schedulerProvider: Schedulers,
    contactStore: AppGraph,
    settings: ReplaySubject<Any>,
    callerActivity: String
) : ContactCardPresenter(context, schedulerProvider) {

    val contactData: ContactData2 = contactData
    val dataItems: Map<String, List<DataItem>?> = dataItemsMap
    val contactStore: AppGraph = contactStore
    val settings: ReplaySubject<Any> = settings
    val callerActivity: String = callerActivity
    val generatorName: String = "MyRelationViewItemGenerator"

    override fun generateViewItem(): Any? {
        val viewItemArrayList: ArrayList<Any> = ArrayList<Any>()
        // When the contact is not loaded, no rows are built and no background task is started.
        if (contactData.isLoaded()) {
            // Relation items come first and profile-relation items second. Absent or null lists
            // are dropped by filterNotNull, so the rows keep that order.
            val collection: Array<List<DataItem>?> = arrayOfNulls(2)
            collection[0] = dataItems["vnd.android.cursor.item/relation"]
            collection[1] = dataItems["vnd.android.cursor.item/profile_relation"]
            val nonNullLists: List<List<DataItem>> = collection.asList().filterNotNull()
            val dataItemList: ArrayList<DataItem> = ArrayList<DataItem>()
            for (list in nonNullLists) {
                dataItemList.addAll(list)
            }
            val relationItems: ArrayList<RelationDataItem> = ArrayList<RelationDataItem>(dataItemList.size)
            for (next in dataItemList) {
                // Every item under these keys must be a RelationDataItem, or the cast throws.
                relationItems.add(next as RelationDataItem)
            }
            for (relationItem in relationItems) {
                var label: String?
                val dataKind = relationItem.dataKind
                val value = relationItem.values.getAsString("data1") ?: ""
                // Types of 101 and above are resolved through RelationTypeLabels. The resource
                // string is used only when the item has the key and the id is not the
                // custom-select one; otherwise the stored custom label is used. Lower types go
                // through the platform's Relation.getTypeLabel, which is given the custom label as
                // well.
                if (relationItem.getIntValue(dataKind) >= 101) {
                    val resId = RelationTypeLabels.getRelationLabelId(
                        relationItem.getIntValue(dataKind)
                    )
                    label = if (relationItem.hasKey(dataKind) && resId != R.string.type_select_custom) {
                        context.getString(resId)
                    } else {
                        relationItem.getLabel()
                    }
                } else {
                    label = ContactsContract.CommonDataKinds.Relation.getTypeLabel(
                        context.resources,
                        relationItem.getIntValue(dataKind),
                        relationItem.getLabel()
                    ).toString()
                }
                val section = CallLogSection()
                section.name = label
                section.number = value
                val actionItem = ActionItem()
                val intent = Intent()
                // The raw_contact_id extra is filled from getSyncKey(). A missing _id becomes -1.
                intent.putExtra("raw_contact_id", relationItem.getSyncKey())
                intent.putExtra("_id", relationItem.values.getAsLong("_id") ?: -1L)
                intent.putExtra("data3", label)
                intent.putExtra("data1", value)
                actionItem.intent = intent
                val viewItem = CallLogEntry("showRelationshipMimeType", relationItem.getId(), section, actionItem)
                // lastModified holds the sync key, which the RawContactCallable below then
                // receives.
                viewItem.lastModified = relationItem.getSyncKey()
                viewItem.contactId = relationItem.values.getAsLong("data14") ?: -1L
                // blockingGet waits on the calling thread for the callable. Its result must be a
                // Number, and any error it raises is thrown here.
                viewItem.rowId = (Single.fromCallable(
                    RawContactCallable(contactStore.compositeDisposable, viewItem.lastModified, 5)).blockingGet() as Number).toLong()
                viewItemArrayList.add(viewItem)
            }
            // The limit counts relation rows only. For example, 19 relations give 20 rows
            // including the add row, while 20 relations give 20 rows and no add row.
            if (viewItemArrayList.size < 20) {
                val section = CallLogSection()
                section.name = context.resources.getString(R.string.add_relationship_label)
                val actionItem = ActionItem()
                val intent = Intent()
                // The edit intent names the editor activity explicitly and opens it on the
                // contact's lookup URI, forwarding callerActivity.
                intent.setClassName(
                    "com.samsung.android.app.contacts",
                    "com.samsung.android.contacts.editor.ContactEditorActivity"
                )
                intent.action = "android.intent.action.EDIT"
                intent.data = contactData.lookupUri
                intent.putExtra("from_external_samsung_contact", false)
                intent.putExtra("edit_mimetype", "vnd.android.cursor.item/profile_relation")
                intent.putExtra("from_detail", true)
                intent.putExtra("callerActivity", callerActivity)
                actionItem.intent = intent
                // The -1 id, rowId, duration and contactId set this row apart from real relation
                // rows, whose values come from data.
                val viewItem = CallLogEntry("addRelationshipMimeType", -1, section, actionItem)
                viewItem.rowId = -1
                viewItem.duration = -1
                viewItem.contactId = -1
                viewItemArrayList.add(viewItem)
            }
            // Observed on the default main-thread scheduler unless an override is configured
            Single.fromCallable(
                ContactTaskCallable(2, this, viewItemArrayList)).subscribeOn(Schedulers.computation()).observeOn(
                Schedulers.mainThread()
            ).subscribe(
                ConsumerSingleObserver(
                    CallbackAdapter(11, RelationUpdateListener(this, 0)),
                    CallbackAdapter(12, RelationUpdateListener(this, 1))
                )
            )
        }
        // The same list object is returned here and was passed to the background task above.
        return viewItemArrayList
    }

    override fun getLogTag(): String = generatorName

    override fun onError(t: Throwable) {
        LogFormatter.logWithPrefix("onError : ", Logger2.toLogString(t), "MyRelationViewItemGenerator")
    }
}
