package app.image

import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.datasource.settings.SettingsDataSource
import java.util.Locale

/**
 * The model ProfileFactory kind 24 builds over DependencyFactory kind 18's settings source, handed
 * to TrashModel (as its phone formatter) and ProfileDataBuilder. TrashModel is its only reader of a
 * member: formatNumber turns a discarded contact's phone number into the label shown for it, and a
 * null keeps the label the contact already has.
 */
class ImageLoader(@JvmField val settings: SettingsDataSource) {

    /**
     * The number formatted for the device's country, or null when it is empty or cannot be
     * formatted. [e164] asks for the E.164 form (+country code) instead of the national display
     * form (TrashModel asks for the display form).
     */
    fun formatNumber(number: String?, e164: Boolean): String? {
        if (TextUtils.isEmpty(number)) {
            return null
        }
        val countryIso = Locale.getDefault().country
        return if (e164) {
            PhoneNumberUtils.formatNumberToE164(number, countryIso)
        } else {
            PhoneNumberUtils.formatNumber(number, countryIso)
        }
    }
}
