package contactmodel

import app.Logger2
import app.contact.data.DataItem
import app.profile6.ProfileModel
import java.util.concurrent.Callable

/**
 * The detail presenter's default-number/-email change on the user's own profile, for one data
 * item of it; target is the profile model (ProfileModel, held by the model set as its ContactSync).
 * Each kind returns whether the change went through, and the presenter reloads only on true.
 * - 1: the item becomes the profile's default (the profile cache keeps it as super primary).
 * - 0: the profile's default of the item's kind is cleared.
 * Items other than a phone number or an email have no profile default: false.
 */
class ContactEntityTask(
    @JvmField val data: DataItem,
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Callable<Any> {

    override fun call(): Any {
        val model = target as ProfileModel
        val mimeType = data.getMimeType()
        val isPhone = PHONE == mimeType
        if (!isPhone && EMAIL != mimeType) {
            Logger2.info(TAG, "no profile default for $mimeType")
            return false
        }
        return when (kind) {
            1 -> {
                val values = data.values
                val type = values.getAsInteger("data2") ?: 0
                val label = values.getAsString("data3")
                val value = data.getData1()
                if (isPhone) {
                    model.cacheDataSource.setDefaultPhoneNumber(type, 1, value, label)
                } else {
                    model.cacheDataSource.setDefaultEmailAddress(type, 1, value, label)
                }
            }
            else -> if (isPhone) model.clearDefaultPhoneNumber() else model.clearDefaultEmail()
        }
    }

    companion object {
        private const val TAG = "ContactEntityTask"
        private const val PHONE = "vnd.android.cursor.item/phone_v2"
        private const val EMAIL = "vnd.android.cursor.item/email_v2"
    }
}
