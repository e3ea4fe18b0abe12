/*
 * Builds the place rows for a contact card from postal-address data items. Each item is mapped to
 * a VoicemailEntry, and its icon is picked by matching the entry's name against the category label
 * strings. A final "add places" row that carries an OPEN_PLACES intent is always appended. As a
 * side effect, the names of entries whose primary icon position is 1 are collected into
 * placesForEvent.
 */
package app.contactinfo

import android.content.Context
import android.content.Intent
import app.card.ActionItem
import app.card.CallLogSection
import app.card.VoicemailEntry
import com.samsung.android.dialer.R
import app.contact.data.DataItem
import app.contact.data.StructuredPostalDataItem
import app.dispatch.Schedulers
import logging.LogFormatter
import mapper.AddressMapper
import app.factory3.CommonUtils
import app.Logger2

class PlacesCardGenerator(
    context: Context,
    schedulerProvider: Schedulers,
    dataItemsMap: HashMap<String, List<DataItem>?>
) : ContactCardPresenter(context, schedulerProvider) {

    val dataItems: Map<String, List<DataItem>?> = dataItemsMap
    /**
     * This list is only appended to here, so each call of generateViewItem adds to whatever
     * earlier calls left in it.
     */
    val placesForEvent = ArrayList<String>()
    val generatorName = "PlacesCardDataGenerator"

    companion object {
        /**
         * labelIds and iconIds are parallel: index i of one pairs with index i of the other. The 0
         * at index 0 is a placeholder that the lookup skips by starting at 1. For example, a name
         * equal to the work label string gets the building icon at index 2.
         */
        val labelIds = arrayListOf(
            0, R.string.places_category_home, R.string.places_category_work,
            R.string.places_category_car, R.string.places_category_other,
            R.string.places_category_school
        )
        val iconIds = arrayListOf(
            0, R.drawable.ic_home_house, R.drawable.ic_unsaved_business_numbers_building,
            R.drawable.ic_driving_car, R.drawable.ic_samsung_visit_in_location_oval,
            R.drawable.ic_school
        )
    }

    override fun generateViewItem(): Any {
        val mapper = AddressMapper(context, true, false)
        val items: ArrayList<VoicemailEntry> = ArrayList<VoicemailEntry>()
        // Only the postal-address key is read. If that list is missing or null, the result holds
        // just the add row.
        val list: List<DataItem>? = this.dataItems["vnd.android.cursor.item/postal-address_v2"]
        if (list != null) {
            for (next in list) {
                val postalDataItem = next as StructuredPostalDataItem
                // addressType is 1 when data13 is absent and 2 otherwise, so the logged str is
                // CONTACT or MOBILE_SERVICE.
                val addressType =
                    if (postalDataItem.values.getAsInteger("data13") == null) 1 else 2
                val label = postalDataItem.values.getAsString("data3")
                val str =
                    if (addressType != 1) if (addressType != 2) "null" else "MOBILE_SERVICE" else "CONTACT"
                Logger2.logInfo(generatorName, "Info: $str/$label")

                // A null mapping skips the item entirely, including its placesForEvent
                // contribution.
                val viewItem = mapper.create(next) as VoicemailEntry?
                if (viewItem != null) {
                    val name = viewItem.contentsInfo.name ?: ""
                    if (viewItem.primaryIconInfo.position == 1) {
                        placesForEvent.add(name)
                    }

                    // The default is the same drawable that iconIds pairs with the "other"
                    // category. Any name not matching a label, such as a custom "Gym", keeps it.
                    var drawableId = R.drawable.ic_samsung_visit_in_location_oval
                    for (i in 1 until labelIds.size) {
                        // This is an exact string comparison against the localized label, so a
                        // name that differs only in case or spacing does not match.
                        if (context.getString(labelIds[i]) == name) {
                            drawableId = iconIds[i]
                            break
                        }
                    }
                    // The type field carries a drawable resource id, which the loop above chose.
                    viewItem.type = drawableId
                    items.add(viewItem)
                }
            }
        }

        val textSection = CallLogSection()
        // With no places, the prompt text fills both number and label. Otherwise the label is the
        // add_places text, a comma and space, then the button string.
        if (items.size == 0) {
            val defaultText = context.resources.getString(R.string.add_places_text)
            textSection.number = defaultText
            textSection.label = defaultText
        } else {
            val addPlaces = context.resources.getString(R.string.add_places)
            textSection.number = addPlaces
            textSection.label = CommonUtils.joinThree(
                addPlaces,
                ", ",
                context.getString(R.string.button)
            )
        }
        val actionItem = ActionItem()
        val intent = Intent()
        intent.action = "com.samsung.android.elsanor.action.OPEN_PLACES"
        intent.putExtra("EVENT_ID", "5597")
        actionItem.intent = intent
        // The add row uses id 0 and the plus icon. It is added after all places, so it always ends
        // the list, and the returned list is never empty.
        val viewItem2 = VoicemailEntry(
            "vnd.android.cursor.item/postal-address_v2",
            0,
            textSection,
            actionItem
        )
        viewItem2.type = R.drawable.ic_add_create_new_plus
        items.add(viewItem2)
        return items
    }

    override fun getLogTag(): String = generatorName

    override fun onError(t: Throwable) {
        LogFormatter.logWithPrefix("onError : ", Logger2.toLogString(t), "PlacesCardDataGenerator")
    }
}
