package app.contacts.prefs

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Defaults and helpers shared by the contacts screens: here the date forms of contact events
 * (birthdays, anniversaries), "yyyy-MM-dd" or, without a year, "--MM-dd".
 */
object ContactsDefaults {

    /** The full date form of a contact event, such as "2020-03-15". */
    @JvmStatic
    fun getFullDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }

    /** The date form of a contact event without a year, such as "--03-15". */
    @JvmStatic
    fun getNoYearDateFormat(): SimpleDateFormat =
        SimpleDateFormat("--MM-dd", Locale.US).apply { isLenient = false }

    /**
     * Reads an event date in its full form (hasYear) or its form without a year. A date without a
     * year gets the year 1, which readers take as "no year". Null when the text is not a date of
     * that form.
     */
    @JvmStatic
    fun parseDate(dateString: String, hasYear: Boolean): Calendar? {
        val format = if (hasYear) getFullDateFormat()
            else SimpleDateFormat("yyyy" + getNoYearDateFormat().toPattern(), Locale.US).apply { isLenient = false }
        return try {
            val date = format.parse(if (hasYear) dateString else "2000$dateString") ?: return null
            Calendar.getInstance().apply {
                time = date
                if (!hasYear) {
                    // Year 1 has no February 29, so that day takes year 0 (1 BC), also read as no year.
                    set(Calendar.YEAR, if (get(Calendar.MONTH) == Calendar.FEBRUARY && get(Calendar.DAY_OF_MONTH) == 29) 0 else 1)
                }
            }
        } catch (e: ParseException) {
            null
        }
    }
}
