package app.peldevan.widget

import android.provider.ContactsContract.CommonDataKinds.Email
import app.work.ContactLookup

/**
 * Turns an e-mail type's display label back into its ContactsContract type, so a row known only
 * by its label (the account profile's rows, or rows labelled through Email.getTypeLabelResource)
 * can be written with a type again.
 */
object EmailTypeConverter {
    private val TYPES = intArrayOf(Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_OTHER, Email.TYPE_MOBILE)
    private val ENGLISH_NAMES = arrayOf("home", "work", "other", "mobile")

    /**
     * The type whose label (in the current locale, or its English name) matches, ignoring case.
     * No label gives TYPE_MOBILE, the type the profile's cached address falls back to elsewhere;
     * any other label is a custom one (TYPE_CUSTOM, the label itself is kept by the caller).
     */
    @JvmStatic
    fun labelToType(label: String?): Int {
        if (label.isNullOrBlank()) {
            return Email.TYPE_MOBILE
        }
        val trimmed = label.trim()
        for (i in TYPES.indices) {
            val localized = ContactLookup.toLabel(Email.getTypeLabelResource(TYPES[i]))
            if (trimmed.equals(localized, ignoreCase = true) || trimmed.equals(ENGLISH_NAMES[i], ignoreCase = true)) {
                return TYPES[i]
            }
        }
        return Email.TYPE_CUSTOM
    }
}
