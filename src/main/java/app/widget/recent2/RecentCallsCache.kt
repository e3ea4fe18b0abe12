package app.widget.recent2

import android.content.Context
import android.telephony.TelephonyManager
import android.text.format.DateFormat
import app.Logger2
import java.util.Locale

/**
 * The recent calls widget's last load of the call log, shared by every widget instance: items
 * holds the loaded call log view items (headers included), rows one RecentCallItemData per call
 * whose index points back into items. The widget body fills both (replacing them in full) and the
 * list and the call action view read them.
 */
object RecentCallsCache {
    @JvmField
    val items: MutableList<Any?> = ArrayList()

    @JvmField
    val rows: MutableList<RecentCallItemData> = ArrayList()

    /** The country used to format the numbers: the network's, else the SIM's, else the locale's. */
    @JvmField
    val countryIso: Lazy<Any?> = lazy {
        val context = Logger2.getContext()
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val iso = telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
        iso.uppercase(Locale.US)
    }

    /** Whether call times are shown in the 24-hour format. */
    @JvmField
    val is24Hour: Lazy<Any?> = lazy { DateFormat.is24HourFormat(Logger2.getContext()) }
}
