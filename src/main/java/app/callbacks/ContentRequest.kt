package app.callbacks

import app.Logger2
import app.carddata.PlacesCardDataGenerator
import app.contact.data.StructuredPostalDataItem
import app.contactcard.ContactSuggestion
import com.bumptech.glide.manager.a_2 as AddressItemFactory
import com.samsung.android.dialer.R
import java.util.ArrayList

/**
 * One request per data item of a contact-detail card; kind picks the work and first/second/third must match it.
 * 6: a postal address of the places card (PlacesCardDataGenerator: first = the shared address row builder, second =
 * the generator, third = the card's row list), as the app.contactinfo copy's PlacesCardGenerator loop does it.
 * Only kind 6 is written here: its other users (the voicemail player's kind 2, glance) are outside the start's reach.
 */
class ContentRequest(val first: Any, val second: Any, val third: Any, val kind: Int) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        when (kind) {
            6 -> addPlace(first as AddressItemFactory, second as PlacesCardDataGenerator, third as ArrayList<Any>, item as StructuredPostalDataItem)
            else -> throw IllegalArgumentException("ContentRequest kind $kind")
        }
    }

    /**
     * A non-null data13 marks an address from the mobile service (only logged). A row whose label is a place category
     * name (PlacesCardDataGenerator.labelIds) gets that category's icon, any other the location icon. Rows with the
     * user's own label (position 1) are also kept in the generator's items (its customLabels).
     */
    private fun addPlace(factory: AddressItemFactory, generator: PlacesCardDataGenerator, rows: ArrayList<Any>, postal: StructuredPostalDataItem) {
        val source = if (postal.values.getAsInteger("data13") == null) "CONTACT" else "MOBILE_SERVICE"
        Logger2.info(generator.getTag(), "Info: $source/${postal.values.getAsString("data3")}")
        val row = factory.createItem(postal) as ContactSuggestion? ?: return
        val name = row.contentsInfo.storageView as String? ?: ""
        if (row.primaryIconInfo.position == 1) {
            generator.items.add(name)
        }
        var drawableId = R.drawable.ic_samsung_visit_in_location_oval
        val context = generator.context
        for (i in 1 until PlacesCardDataGenerator.labelIds.size) {
            if (context.getString(PlacesCardDataGenerator.labelIds[i]) == name) {
                drawableId = PlacesCardDataGenerator.iconIds[i]
                break
            }
        }
        row.rank = drawableId
        rows.add(row)
    }
}
