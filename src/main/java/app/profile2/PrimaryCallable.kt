/*
 * Sets or clears the profile's default phone number or email for one data item, run as a Callable.
 * Kind 0 clears and any other kind sets. Both return false for a null item or for one that is
 * neither a phone nor an email item, and otherwise return whatever the profile model call returns.
 */
package app.profile2

import app.Logger2
import app.profile6.ProfileModel
import app.contact.data.DataItem
import app.contact.data.EmailDataItem
import app.contact.data.PhoneDataItem
import java.util.concurrent.Callable

class PrimaryCallable(
    val dataItem: DataItem?,
    val model: ProfileDataBuilder,
    val kind: Int,
) : Callable<Any?> {
    override fun call(): Any? {
        val result: Boolean?
        when (kind) {
            0 -> {
                val item = dataItem
                result = if (item == null) {
                    Logger2.info("ProfileModel-Detail", "clearPrimary dataItem is null!")
                    false
                } else {
                    val profileSource = model.profileSource
                    // Clearing uses the item only to choose which default to clear. profileSource
                    // must be a ProfileModel, or the cast throws.
                    if (item is PhoneDataItem) {
                        Logger2.info("ProfileModel-Detail", "clearPrimary PhoneDataItem : $item")
                        (profileSource as ProfileModel).clearDefaultPhoneNumber()
                    } else if (item !is EmailDataItem) {
                        false
                    } else {
                        Logger2.info("ProfileModel-Detail", "clearPrimary EmailDataItem : $item")
                        (profileSource as ProfileModel).clearDefaultEmail()
                    }
                }
            }
            else -> {
                val item = dataItem
                result = if (item == null) {
                    Logger2.info("ProfileModel-Detail", "setAsPrimary dataItem is null!")
                    false
                } else {
                    val profileSource = model.profileSource
                    if (item is PhoneDataItem) {
                        val label = item.label
                        val asInteger = item.values.getAsInteger("data5")
                        // A data5 value of exactly 1 replaces the label with "SIM", and a null or
                        // any other value keeps the item's own label.
                        val isSim = asInteger != null && asInteger == 1
                        val accountLabel = if (isSim) "SIM" else label
                        val type = item.numberType
                        // A missing number type defaults to 2.
                        val phoneType = type ?: 2
                        val number = item.number
                        val profileModel = profileSource as ProfileModel
                        Logger2.info("ProfileModel", "setDefaultPhoneNumber")
                        // Setting goes through cacheDataSource, while clearing calls ProfileModel
                        // directly.
                        profileModel.cacheDataSource.setDefaultPhoneNumber(phoneType, 1, number, accountLabel)
                    } else if (item !is EmailDataItem) {
                        false
                    } else {
                        val address = item.address
                        val type = item.addressType
                        val label = item.label
                        val profileModel = profileSource as ProfileModel
                        Logger2.info("ProfileModel", "setDefaultEmailAddress")
                        profileModel.cacheDataSource.setDefaultEmailAddress(type, 1, address, label)
                    }
                }
            }
        }
        return result
    }
}
