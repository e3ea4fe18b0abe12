/*
 * Pairs an integer kind with two untyped slots, first and second, whose meaning depends on which
 * constructor filled them and which later calls overwrite them. Kind 20 holds a contacts Uri and
 * its filter Uri, and toString formats only that kind. The Boolean constructor probes the content
 * resolver to choose between two Uri pairs. Companion helpers highlight a matched range in a
 * string and turn a region code into a localized country name.
 */
package app.util5

import android.content.Context
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.samsung.android.dialer.R

import dialpad.DialRequestSource

import app.Logger2 as DialerLog

import app.contacts.list.ContactQueryBuilder

import app.startup.ComponentCallbacksRegistrar

import java.util.Locale

class TaggedHolder {

    @JvmField
    val kind: Int

    @JvmField
    var second: Any? = null

    @JvmField
    var first: Any? = null

    constructor(kind: Int, firstValue: Any?) {
        this.kind = kind
        this.first = firstValue
        this.second = null
    }

    /**
     * Casts first to a non-null String, so a null first or any other type throws.
     */
    fun getName(): String {
        return this.first as String
    }

    /**
     * Overwrites whatever a constructor stored in second, and logs every source except USER.
     */
    fun markSource(source: DialRequestSource) {
        this.second = source
        if (source != DialRequestSource.USER) {
            DialerLog.info("DialpadNumberStore", "markSource : ".plus(source))
        }
    }

    override fun toString(): String {
        // Only kind 20 prints its slots, cast as Uris, so that kind must hold Uri or null in both.
        when (this.kind) {
            20 -> return "RcsUriHolder [mUri=" + (this.first as Uri?) + ", mUriFilter=" + (this.second as Uri?) + "]"
            else -> return super.toString()
        }
    }

    constructor(kind: Int, firstValue: Any?, secondValue: Any?) {
        this.kind = kind
        this.first = firstValue
        this.second = secondValue
    }

    /**
     * The second value comes before the first here, and the Boolean is never read.
     */
    constructor(kind: Int, secondValue: Any?, firstValue: Any?, ignored: Boolean) {
        this.kind = kind
        this.second = secondValue
        this.first = firstValue
    }

    constructor(kind: Int, ignored: Boolean) {
        this.kind = kind
    }

    /**
     * Only key 25 fills first, with the registrar's callbacks, and every other key leaves both
     * slots null.
     */
    constructor(key: Int) {
        this.kind = key
        when (key) {
            25 -> {
                val instance = ComponentCallbacksRegistrar.callbacks
                this.first = instance
            }
        }
    }

    constructor(useNewUri: Boolean) {
        this.kind = 20
        this.first = ContactQueryBuilder.RCS_CONTACTS_URI
        this.second = ContactQueryBuilder.RCS_CONTACTS_FILTER_URI
        if (useNewUri) {
            var available = 0
            try {
                // The cursor is only closed, so reaching the next line just shows the provider
                // accepted the Uri; only IllegalArgumentException is caught and others propagate.
                val cursor: Cursor? = DialerLog.getContext().contentResolver.query(ContactQueryBuilder.RCSE_CONTACTS_URI, null, null, null, null)
                available = 1
                cursor?.close()
            } catch (e: IllegalArgumentException) {
                DialerLog.error("RcsListModel", "IllegalArgumentException")
            }
            // A successful probe selects the RCSE pair, and a failed one keeps the RCS pair
            // already set above.
            if (available != 0) {
                this.first = ContactQueryBuilder.RCSE_CONTACTS_URI
                this.second = ContactQueryBuilder.RCSE_CONTACTS_FILTER_URI
            } else {
                this.first = ContactQueryBuilder.RCS_CONTACTS_URI
                this.second = ContactQueryBuilder.RCS_CONTACTS_FILTER_URI
            }
        } else {
            this.first = ContactQueryBuilder.RCS_CONTACTS_URI
            this.second = ContactQueryBuilder.RCS_CONTACTS_FILTER_URI
        }
        DialerLog.debug("RcsListModel", toString())
    }

    companion object {
        @JvmField
        var sInstance: TaggedHolder? = null

        /**
         * Returns null only for a null pattern and otherwise always returns a SpannableString,
         * with spans only when 0 <= matchStart <= matchEnd <= length; for "5551234" with 3 and 7,
         * both spans cover "1234".
         */
        @JvmStatic
        fun getHighlightedString(context: Context, numberPattern: String?, matchStart: Int, matchEnd: Int): SpannableString? {
            if (numberPattern == null) {
                return null
            }

            val highlightedText = SpannableString(numberPattern as CharSequence)
            if (matchStart >= 0 && numberPattern.length >= matchEnd && matchStart <= matchEnd) {
                try {

                    highlightedText.setSpan(ForegroundColorSpan(context.resources.getColor(
                        R.color.dialtacts_color_primary_dark,
                        null)),
                        matchStart,
                        matchEnd,
                        18)

                    val language = Locale.getDefault().language
                    // Arabic and Persian locales get the colour span but no bold.
                    if (language != "ar" && language != "fa") {
                        highlightedText.setSpan(StyleSpan(Typeface.BOLD), matchStart, matchEnd, 18)
                    }
                } catch (t: IndexOutOfBoundsException) {
                    DialerLog.info("DialpadSearchViewBinder", "getHighlightedString - IndexOutOfBoundsException in setSpan")
                }
            }
            return highlightedText
        }

        @JvmStatic
        fun getRegionDisplayName(s: String?, locale: Locale): String {
            // With an English locale, "DE" gives "Germany", while null, "ZZ" and "001" give an
            // empty string.
            return if (s == null || s == "ZZ" || s == "001") "" else Locale("", s).getDisplayCountry(locale)
        }
    }

}
