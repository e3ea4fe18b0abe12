/*
 * Collects header entries for data items whose MIME type is absent from handledMimeTypes, but only
 * when the settings model shows third-party options. Each remaining item is converted by a model
 * that createContactEntryModel chooses from the item's own MIME type. Items with no model or a
 * null result are dropped. The entries are wrapped in ThirdPartyMessengerCardData, which is empty
 * when the options are hidden.
 */
package app.contactinfo

import android.content.Context
import app.card.HeaderEntry
import app.card.ThirdPartyMessengerCardData
import app.filter.ContactData2
import app.contact.data.DataItem
import app.di.AppGraph
import app.dispatch.Schedulers
import logging.LogFormatter
import app.settings.SettingModel
import app.Logger2
import workutil.createContactEntryModel

class ThirdPartyMessengerCardGenerator(
    context: Context,
    schedulerProvider: Schedulers,
    val contactData: ContactData2,
    dataItemsMap: HashMap<String, List<DataItem>?>,
    val contactStore: AppGraph,
    val groupMode: Boolean
) : ContactCardPresenter(context, schedulerProvider) {

    val dataItems: Map<String, List<DataItem>?> = dataItemsMap
    val generatorName = "ThirdPartyMessengerCardDataGenerator"

    companion object {
        /**
         * Types in this list are skipped by this card. A repeated entry has no effect on contains.
         */
        val handledMimeTypes: ArrayList<String> = arrayListOf(
            "vnd.android.cursor.item/phone_v2",
            "vnd.android.cursor.item/sip_address",
            "vnd.android.cursor.item/email_v2",
            "vnd.android.cursor.item/postal-address_v2",
            "vnd.android.cursor.item/vnd.com.linkedin.android.profile",
            "vnd.android.cursor.item/vnd.com.linkedin.android.messaging",
            "vnd.android.cursor.item/com.google.android.apps.tachyon.phone.audio",
            "vnd.android.cursor.item/com.google.android.apps.tachyon.phone",
            "vnd.android.cursor.item/website",
            "vnd.android.cursor.item/contact_event",
            "vnd.android.cursor.item/organization",
            "vnd.android.cursor.item/note",
            "vnd.android.cursor.item/im",
            "vnd.android.cursor.item/nickname",
            "vnd.android.cursor.item/relation",
            "vnd.android.cursor.item/group_membership",
            "vnd.android.cursor.item/identity",
            "vnd.android.cursor.item/name",
            "vnd.android.cursor.item/organization",
            "vnd.android.cursor.item/profile_relation"
        )
    }

    override fun generateViewItem(): Any {
        val items: ArrayList<HeaderEntry> = ArrayList()
        // contactStore.scheduler must be a SettingModel, or the cast throws. When the options are
        // hidden, the result is empty.
        if (!(contactStore.scheduler as SettingModel).isThirdPartyOptionsShown) {
            return ThirdPartyMessengerCardData(items)
        }

        // Entries arrive in the map's iteration order, which for a HashMap is unspecified, so the
        // order of the result follows it.
        for ((key: String, list: List<DataItem>?) in dataItems.entries) {
            if (!handledMimeTypes.contains(key)) {
                val viewItems: ArrayList<HeaderEntry>?

                if (list == null || !contactData.isLoaded() || contactData.rawContacts.size == 0) {
                    // A null list, an unloaded contact or a contact with no raw contacts adds
                    // nothing for this key.
                    viewItems = null
                } else {
                    viewItems = ArrayList()
                    for (dataItem: DataItem in list) {
                        // A model is looked up for each item, not once per key. A null MIME type
                        // is passed as an empty string.
                        val entryModel = createContactEntryModel(
                            context,
                            dataItem.mimeType ?: "",
                            contactData,
                            contactStore,
                            groupMode,
                            false
                        )
                        // Only non-null HeaderEntry results are kept. The cast also accepts null
                        // when the model returns nothing.
                        val headerEntry = if (entryModel != null) entryModel.create(dataItem) as HeaderEntry? else null
                        if (headerEntry != null) {
                            viewItems.add(headerEntry)
                        }
                    }
                }
                if (viewItems != null && viewItems.isNotEmpty()) {
                    items.addAll(viewItems)
                }
            }
        }
        return ThirdPartyMessengerCardData(items)
    }

    override fun getLogTag(): String = generatorName

    override fun onError(t: Throwable) {
        LogFormatter.logWithPrefix("onError : ", Logger2.toLogString(t), "ThirdPartyMessengerCardDataGenerator")
    }
}
