package app.dialpad.widget

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextWatcher
import app.dialpad.dsds.DialpadInputFieldViewManager
import app.ui2.DialerPhoneNumberWatcher
import java.util.Locale
import java.util.function.Supplier

/**
 * Builds the digits field's number-formatting watcher off the main thread (the phone number
 * metadata it loads is slow), for the current country. Kind 0 is the keypad input field.
 */
class FormatterLoader(val kind: Int, val target: DialpadInputFieldViewManager) : Supplier<TextWatcher> {
    override fun get(): TextWatcher {
        return DialerPhoneNumberWatcher(countryIso())
    }

    /** Network country, then SIM country, then the default locale's, upper-cased. */
    fun countryIso(): String {
        val telephony = target.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val iso = telephony?.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: telephony?.simCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: Locale.getDefault().country
        return iso.uppercase(Locale.US)
    }
}
