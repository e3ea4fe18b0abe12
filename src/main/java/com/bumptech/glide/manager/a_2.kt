package com.bumptech.glide.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import app.contact.data.DataItem
import app.contact.data.StructuredPostalDataItem
import app.contactcard.CardItem
import app.contactcard.ContactSuggestion
import app.contactcard.SuggestionInfo
import app.storage.StorageAccountHelper
import contact.action.ViewItemFactory

/**
 * The project's postal-address row builder, under the name its callers import (not a Glide class): the places card
 * (PlacesCardDataGenerator, forPlacesCard = true) and the detail's address row (DialerHelper.createActionProvider,
 * forPlacesCard = false). app.contactinfo's copy calls the same builder mapper.AddressMapper.
 * The row: storageView = the address's label (its type label, or the user's own label data3), model = the formatted
 * address (data1), timestamp = the data row id (the places actions look a row up by it), the action opens the address
 * in a map app (geo: query). primaryIconInfo.position is 1 for a user's own label (PlacesCardDataGenerator collects
 * those as its customLabels), else 0. The bothHaveElsaNor argument is kept but no caller shows what it changes.
 */
class a_2(private val context: Context, private val forPlacesCard: Boolean, private val bothHaveElsaNor: Boolean) : ViewItemFactory {

    override fun createItem(item: DataItem?): CardItem? {
        if (item !is StructuredPostalDataItem) {
            return null
        }
        val address = item.getData1()
        if (address.isNullOrEmpty()) {
            return null
        }
        val values = item.values
        val type = values.getAsInteger("data2") ?: ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM
        val customLabel = values.getAsString("data3")
        val isCustomLabel = type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM && !customLabel.isNullOrEmpty()
        val label = ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(context.resources, type, customLabel).toString()

        val actionInfo = SuggestionInfo()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        actionInfo.intent = intent
        actionInfo.position = if (isCustomLabel) 1 else 0
        actionInfo.label = "$label, $address"

        val contentsInfo = StorageAccountHelper()
        contentsInfo.storageView = label
        contentsInfo.model = address
        contentsInfo.selectedAccount = "$label, $address"
        // The places card sets each row's icon in rank (ContentRequest kind 6); the detail row keeps a plain card item.
        return if (forPlacesCard) {
            ContactSuggestion("vnd.android.cursor.item/postal-address_v2", item.getId(), contentsInfo, actionInfo)
        } else {
            CardItem("vnd.android.cursor.item/postal-address_v2", item.getId(), contentsInfo, actionInfo)
        }
    }
}
