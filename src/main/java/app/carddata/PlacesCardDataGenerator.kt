/*
 * Builds the places card for a contact detail screen. The contact's postal-address items go one by
 * one to a consumer that holds the result list. A label is then chosen by whether that list came
 * out empty, and one ContactSuggestion with an intent for the places action is added last. The
 * list itself is returned as the view item. The companion holds two six-entry id tables.
 */
package app.carddata
import app.dispatch.Schedulers as AppSchedulers

import android.content.Context
import android.content.Intent
import app.callbacks.ContentRequest
import app.arrays.ArrayUtils
import app.Logger2
import app.contactcard.ContactSuggestion
import app.contactcard.SuggestionInfo
import app.contacts5.ContactsHelper
import app.profile2.ConsumerAdapter
import app.storage.StorageAccountHelper
import app.util4.ModelNameUtils
import java.util.ArrayList

class PlacesCardDataGenerator(context: Context, schedulerProvider: AppSchedulers, val dataItemsMap: Map<String, List<*>>) : CardDataGenerator(context, schedulerProvider) {
    val logTag: String
    val items: ArrayList<Any>

    init {
        this.logTag = "PlacesCardDataGenerator"
        this.items = ArrayList()
    }

    /**
     * The returned list always ends with the places suggestion. With no postal-address key in the
     * map, the forEach is skipped and the list holds only that suggestion.
     */
    override fun createViewItem(): Any {
        val context = this.context
        val manager = com.bumptech.glide.manager.a_2(context, true, false)

        val arrayList = ArrayList<Any>()
        dataItemsMap.get("vnd.android.cursor.item/postal-address_v2")?.stream()?.forEach(ConsumerAdapter(ContentRequest(manager, this, arrayList, 6), 5))

        val labelInfo = StorageAccountHelper()
        val string: String
        // When empty, one string is used as both selectedAccount and model. Otherwise model gets
        // one string, and selectedAccount is built from it, a ", " separator and a second string.
        if (arrayList.size == 0) {
            string = context.getResources().getString(2131951674)
            labelInfo.selectedAccount = string
            labelInfo.model = string
        } else {
            val string2 = context.getResources().getString(2131951673)
            labelInfo.model = string2
            string = context.getString(2131951783)
            labelInfo.selectedAccount = ModelNameUtils.concatStringsThree(string2, ", ", string)
        }

        val actionInfo = SuggestionInfo()
        val intent = Intent()
        intent.setAction("com.samsung.android.elsanor.action.OPEN_PLACES")
        intent.putExtra("EVENT_ID", "5597")
        actionInfo.intent = intent

        // The suggestion's type is the postal-address mime type and its id is 0.
        val contactAccount = ContactSuggestion("vnd.android.cursor.item/postal-address_v2", 0L, labelInfo, actionInfo)
        contactAccount.rank = 2131231139
        arrayList.add(contactAccount)

        return arrayList
    }

    public override fun getTag(): String {
        return logTag
    }

    public override fun onError(th: Throwable) {
        ModelNameUtils.logErrorConcat("onError : ", Logger2.toMessage(th), "PlacesCardDataGenerator")
    }

    companion object {
        @JvmField
        val labelIds: ArrayList<Int>
        @JvmField
        val iconIds: ArrayList<Int>

        init {
            labelIds = ArrayUtils.toArrayList(arrayOf(0, 2131952858, 2131952861, 2131952857, 2131952859, 2131952860))
            iconIds = ArrayUtils.toArrayList(arrayOf(0, 2131231145, 2131231153, 2131231210, 2131231212, 2131231213))
        }
    }
}

/** The given array's items as a new list, in order (the list form the ids/MIME-type tables are kept in). */
private fun <T> ArrayUtils.toArrayList(items: Array<T>): ArrayList<T> = ArrayList(items.asList())
