/*
 * Builds the relationships card for a contact. For a primary contact it gathers relation and
 * profile-relation items into a list and may add an entry that opens the contact editor on
 * relations. It then starts deferred work on that same list on the computation scheduler, and the
 * outcome reaches ContactCardCallback on the main thread. The list is returned at once, without
 * waiting for that work. A non-primary contact gets an empty list and starts no work.
 */
package app.carddata

import android.content.Context
import app.dispatch.Schedulers as AppSchedulers
import android.content.Intent
import app.Logger2
import app.contactcard.SuggestionInfo
import app.contactcard.TimedCardItem
import app.contacts.detail.ContactDetail
import app.contacts5.ContactsHelper
import app.deferred.ListCallable
import app.di2.ServiceContainer
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.profile2.ConsumerAdapter
import app.profile6.ItemPredicate
import io.reactivex.rxjava3.subjects.ReplaySubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.carddata.ContactCardCallback as RelationCallback
import rxsource.DeferredSource
import app.storage.StorageAccountHelper
import app.sync.FieldMapper
import app.util4.ModelNameUtils
import contactdetail.presenter.FunctionConsumer
import contactdetail.presenter.SwitchLambda
import java.util.ArrayList
import java.util.stream.Collectors
import java.util.stream.Stream

/**
 * callerActivity may be null and is passed on unchanged as an editor extra.
 */
class RelationCardDataGenerator(context: Context, val contact: ContactDetail, val dataItemsMap: Map<String, List<*>>, schedulerProvider: AppSchedulers, val modelSet: ServiceContainer, val helper: ReplaySubject<Any>, val callerActivity: String?) : CardDataGenerator(context, schedulerProvider) {
    val logTag = "MyRelationViewItemGenerator"

    public override fun createViewItem(): Any {
        val arrayList = ArrayList<Any>()
        if (contact.isPrimary()) {
            // Either lookup is null when its key is missing. The pair goes through the
            // ItemPredicate filter before flatMap merges their items into one stream. Each mapped
            // item is then handed to SwitchLambda along with this generator and the result list.
            Stream.of(dataItemsMap.get("vnd.android.cursor.item/relation"), dataItemsMap.get("vnd.android.cursor.item/profile_relation")).filter(ItemPredicate(17)).flatMap(FieldMapper(7)).collect(Collectors.toList()).stream().map(FieldMapper(8)).forEach(ConsumerAdapter({ SwitchLambda(this, 7, arrayList)(it) }, 4))
            // Offer an "add relationship" entry while fewer than 20 items are listed
            if (arrayList.size < 20) {
                val labelInfo = StorageAccountHelper()
                labelInfo.storageView = context.getResources().getString(2131951676)
                val actionInfo = SuggestionInfo()
                val intent = Intent()
                intent.setClassName("com.samsung.android.app.contacts", "com.samsung.android.contacts.editor.ContactEditorActivity")
                intent.setAction("android.intent.action.EDIT")
                // The editor gets the contact's photoUri as its data and profile_relation as the
                // mime type to edit.
                intent.setData(contact.photoUri)
                intent.putExtra("from_external_samsung_contact", false)
                intent.putExtra("edit_mimetype", "vnd.android.cursor.item/profile_relation")
                intent.putExtra("from_detail", true)
                intent.putExtra("callerActivity", callerActivity)
                actionInfo.intent = intent
                val addRelationshipCardItem = TimedCardItem("addRelationshipMimeType", -1L, labelInfo, actionInfo)
                addRelationshipCardItem.startTime = -1L
                addRelationshipCardItem.endTime = -1L
                arrayList.add(addRelationshipCardItem)
            }

            // ListCallable is given this same list object, after the add entry may have been
            // appended.
            val deferredSource = DeferredSource(ListCallable(this, 22, arrayList), 2)

            val subscribed = deferredSource.subscribeOn(AppSchedulers.computation())

            // Results are observed on the Android main thread unless
            // ContactsHelper.overrideScheduler is set. In that case unconfinedScheduler is used,
            // and it must be non-null or !! throws.
            val mainScheduler = subscribed.observeOn(if (ContactsHelper.overrideScheduler == null) AndroidSchedulers.mainThread() else ContactsHelper.unconfinedScheduler!!)
            // Success goes to ContactCardCallback kind 0 and failure to kind 1, each wrapped in a
            // FunctionConsumer. The returned subscription is discarded.
            mainScheduler.subscribe(ConsumerSingleObserver(FunctionConsumer(14, RelationCallback(this, 0)), FunctionConsumer(15, RelationCallback(this, 1))))
        }
        return arrayList
    }

    /**
     * Where the relation list (and a failure) goes once the deferred work is done (ContactCardCallback reads it): the
     * helper subject the detail screen observes, as the app.contactinfo copy hands the list to its settings subject.
     */
    val listener: ReplaySubject<Any>
        get() = helper

    override fun getTag(): String {
        return logTag
    }

    /**
     * This logs under the same literal as logTag, not the class name.
     */
    override fun onError(th: Throwable) {
        ModelNameUtils.logErrorConcat("onError : ", Logger2.toMessage(th), "MyRelationViewItemGenerator")
    }
}

/** A relation list is handed to the listener subject as its next value (ContactCardCallback kind 0). */
internal fun ReplaySubject<Any>.onRelationshipsUpdated(list: ArrayList<*>) = onNext(list)
