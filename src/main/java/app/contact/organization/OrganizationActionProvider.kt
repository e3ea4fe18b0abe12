package app.contact.organization

import android.content.Context
import app.contact.data.DataItem
import app.contact.data.OrganizationDataItem
import app.contactcard.CardItem
import app.contacts.detail.ContactDetail
import app.storage.StorageAccountHelper
import com.samsung.android.dialer.R
import contact.action.ViewItemFactory

/**
 * The contact detail's organization row (DialerHelper.createActionProvider sets the five properties after building
 * it): the label "Organization" and, as its value, the non-empty company, title and department joined by single spaces
 * (the order the detail screen's backup list uses). A row with none of the three is not built.
 * Written from the caller: contactData, showInFindingComponent, modelSet and bothHaveElsaNor are
 * kept as set, but no caller shows what they change in the row.
 */
class OrganizationActionProvider : ViewItemFactory {
    @JvmField var context: Context? = null
    @JvmField var contactData: ContactDetail? = null
    @JvmField var showInFindingComponent: Boolean = false
    @JvmField var modelSet: Any? = null
    @JvmField var bothHaveElsaNor: Boolean = false

    override fun createItem(item: DataItem?): CardItem? {
        if (item !is OrganizationDataItem) {
            return null
        }
        val value = listOfNotNull(item.getCompany(), item.getTitle(), item.getDepartment())
            .filter { it.isNotEmpty() }
            .joinToString(" ")
        if (value.isEmpty()) {
            return null
        }
        val label = context?.getString(R.string.organizationLabelsGroup)
        val contents = StorageAccountHelper()
        contents.storageView = label
        contents.model = value
        contents.selectedAccount = "$label $value"
        return CardItem("vnd.android.cursor.item/organization", item.getId(), contents)
    }
}
