package app.carddata
import app.dispatch.Schedulers as AppSchedulers

import android.content.Context
import app.arrays.ArrayUtils
import app.Logger2
import app.contactcard.IconSuggestion
import app.contactcard.ThirdPartyMessengerCardData
import app.contacts.detail.ContactDetail
import app.contacts5.ContactsHelper
import app.contact.data.DataItem
import app.di2.ServiceContainer
import app.settings.SettingModel as SettingModelImpl
import app.reflect.DialerHelper
import app.sync.FieldMapper
import app.util4.ModelNameUtils
import java.util.ArrayList
import java.util.stream.Collectors
import java.util.stream.Stream

class ThirdPartyMessengerCardDataGenerator(context: Context, schedulerProvider: AppSchedulers, val contact: ContactDetail, val dataItemsMap: Map<String, List<*>>, val modelSet: ServiceContainer, val includeAll: Boolean) : CardDataGenerator(context, schedulerProvider) {
    val logTag = "ThirdPartyMessengerCardDataGenerator"

    public override fun createViewItem(): Any {
        val arrayList = ArrayList<Any>()
        // With the option hidden, an empty card is returned and no items are built.
        if (!(modelSet.notificationManager as SettingModelImpl).isThirdPartyOptionsShown) {
            return ThirdPartyMessengerCardData(arrayList)
        }
        // distinct() removes repeats. The organization mime type appears twice in
        // excludedMimeTypes, for example.
        val linkedList = Stream.of(ThirdPartyMessengerCardDataGenerator.excludedMimeTypes).flatMap(FieldMapper(10)).distinct().collect(Collectors.toList())
        // Any mime type not in the excluded set is treated as a third-party messenger entry. Item
        // order follows the map's iteration order.
        for ((key, list) in dataItemsMap) {
            if (linkedList.contains(key)) {
                continue
            }
            // Items are built only for a primary contact with at least one aggregated detail, and
            // only when the list is non-null.
            val linkedList2: MutableList<Any>? = if (list == null || !contact.isPrimary() || contact.aggregatedDetails.size == 0) {
                null
            } else {
                val arrayList2 = ArrayList<Any>()
                for (callItemBase in list as List<DataItem>) {
                    var number = callItemBase.number
                    if (number == null) {
                        // A null number becomes an empty string, so createContactDetailItem always
                        // receives a non-null value.
                        number = ""
                    }
                    val dialerHelper = DialerHelper.createContactDetailItem(context, number, contact, modelSet, includeAll, false)
                    // Data items with no helper, or whose helper yields null, are skipped.
                    val cardItem: IconSuggestion? = if (dialerHelper != null) dialerHelper.create(callItemBase) as IconSuggestion? else null
                    if (cardItem != null) {
                        arrayList2.add(cardItem)
                    }
                }
                arrayList2
            }
            if (linkedList2 != null && !linkedList2.isEmpty()) {
                arrayList.addAll(linkedList2)
            }
        }
        return ThirdPartyMessengerCardData(arrayList)
    }

    public override fun getTag(): String {
        return logTag
    }

    public override fun onError(th: Throwable) {
        ModelNameUtils.logErrorConcat("onError : ", Logger2.toMessage(th), "ThirdPartyMessengerCardDataGenerator")
    }

    companion object {
        @JvmField
        val excludedMimeTypes: ArrayList<String>

        init {
            // These mime types are handled by other cards and are skipped by this generator. The
            // list contains a duplicate.
            excludedMimeTypes = ArrayUtils.toArrayList(arrayOf<String>("vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/sip_address", "vnd.android.cursor.item/email_v2", "vnd.android.cursor.item/postal-address_v2", "vnd.android.cursor.item/vnd.com.linkedin.android.profile", "vnd.android.cursor.item/vnd.com.linkedin.android.messaging", "vnd.android.cursor.item/com.google.android.apps.tachyon.phone.audio", "vnd.android.cursor.item/com.google.android.apps.tachyon.phone", "vnd.android.cursor.item/website", "vnd.android.cursor.item/contact_event", "vnd.android.cursor.item/organization", "vnd.android.cursor.item/note", "vnd.android.cursor.item/im", "vnd.android.cursor.item/nickname", "vnd.android.cursor.item/relation", "vnd.android.cursor.item/group_membership", "vnd.android.cursor.item/identity", "vnd.android.cursor.item/name", "vnd.android.cursor.item/organization", "vnd.android.cursor.item/profile_relation"))
        }
    }
}

/** The given array's items as a new list, in order (the list form the ids/MIME-type tables are kept in). */
private fun <T> ArrayUtils.toArrayList(items: Array<T>): ArrayList<T> = ArrayList(items.asList())

/**
 * The key the detail item helper is chosen by: the data row's mime type (the contact info card
 * passes the same value to createContactDetailItem). Read from that sibling call.
 */
private val DataItem.number: String?
    get() = mimeType

/** The detail row factory's one call, createItem, under the name this generator uses. */
private fun contact.action.ViewItemFactory.create(item: DataItem?) = createItem(item)

/**
 * The detail row factory for one mime type under the name the generators call it by: DialerHelper's
 * createActionProvider (the same six arguments; it stands in DialerHelper again, brought back from its side file).
 */
private fun DialerHelper.Companion.createContactDetailItem(
    context: Context,
    mimeType: String,
    contactData: ContactDetail,
    modelSet: ServiceContainer,
    isReadOnly: Boolean,
    showInFindingComponent: Boolean
) = createActionProvider(context, mimeType, contactData, modelSet, isReadOnly, showInFindingComponent)
