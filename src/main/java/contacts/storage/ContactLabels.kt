/*
 * Declares an abstract drawable with a size and a draw into a Canvas, plus static label helpers.
 * Some helpers return text for withheld or special numbers from app string resources, using the
 * Context from Logger2. Others pair a type code with its label resource as a KeyedItem or
 * MarkedKeyedItem. The rest are character tests, a radix range check and Decorator lookups by
 * DecorationKind code.
 */
package contacts.storage

import android.content.Context
import android.provider.CallLog
import android.graphics.Canvas
import android.graphics.Rect
import android.provider.ContactsContract
import android.text.TextUtils
import app.Logger2
import app.brivarex.BrivaRexModel as BadgeChecker
import app.columns.KeyedItem
import app.columns.MarkedKeyedItem
import app.parcel4.StringFormatter
import com.samsung.android.dialer.R
import contacts.match.PhoneTypeMapper
import contacts.query2.CompleteNameUri
import contacts.query2.DecorationKind
import decorator.Decorator
import kotlin.ranges.IntRange

abstract class ContactLabels {
    abstract val size: Int

    abstract fun draw(canvas: Canvas, bounds: Rect)

    companion object {
        const val NONE = 0

        /**
         * Name shown for a call whose number is withheld: private for a restricted presentation
         * (or the "-2" number code), payphone for a payphone one ("-3"), unknown for an unknown or
         * unavailable one ("-1", or no number at all). A normal presented number gives "", so the
         * caller falls back to the number or contact name.
         */
        @JvmStatic
        fun getSpecialName(presentation: Int, number: String?): String {
            val res = when {
                // The cases are tested in order. A restricted presentation wins even when the
                // number is "-3", and a payphone presentation wins over the number "-1".
                presentation == CallLog.Calls.PRESENTATION_RESTRICTED || "-2" == number -> R.string.private_num
                presentation == CallLog.Calls.PRESENTATION_PAYPHONE || "-3" == number -> R.string.payphone
                presentation == CallLog.Calls.PRESENTATION_UNKNOWN ||
                    presentation == CallLog.Calls.PRESENTATION_UNAVAILABLE ||
                    "-1" == number || number.isNullOrEmpty() -> R.string.unknown
                else -> return ""
            }
            // Only the three special cases reach this line; the else branch has already returned
            // an empty string.
            return Logger2.appContext().getString(res)
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Accepts 2 through 36 inclusive. For example, 1 or 37 throws, with a message that
            // appends the range 2..36.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException(
                    StringFormatter.concat("radix ", radix, " was not in valid range ")
                        .append(IntRange(2, 36)).toString()
                )
            }
        }

        @JvmStatic
        fun eventLabel(type: Int, marked: Boolean): MarkedKeyedItem {
            val typeResId: Int = ContactsContract.CommonDataKinds.Event.getTypeResource(type)
            val markedKeyedItem: MarkedKeyedItem = MarkedKeyedItem(type, typeResId)
            // The checked flag is set after construction; MarkedKeyedItem takes only the type and
            // its resource.
            markedKeyedItem.isChecked = marked
            return markedKeyedItem
        }

        @JvmStatic
        fun email_label(e: Int): KeyedItem {
            return KeyedItem(e, ContactsContract.CommonDataKinds.Email.getTypeLabelResource(e))
        }

        /** The same label under the name the account types' Java reads it by. */
        @JvmStatic
        fun emailLabel(e: Int): KeyedItem = email_label(e)

        @JvmStatic
        fun imLabel(e: Int): KeyedItem {
            return KeyedItem(e, ContactsContract.CommonDataKinds.Im.getProtocolLabelResource(e))
        }

        @JvmStatic
        fun sipLabel(e: Int): KeyedItem {
            // SIP labels use the phone type label table from PhoneTypeMapper, not one of their
            // own.
            return KeyedItem(e, PhoneTypeMapper.getPhoneTypeLabelResource(e))
        }

        @JvmStatic
        fun postalLabel(e: Int): KeyedItem {
            return KeyedItem(e, ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabelResource(e))
        }

        @JvmStatic
        fun relationLabel(e: Int): KeyedItem {
            return KeyedItem(e, ContactsContract.CommonDataKinds.Relation.getTypeLabelResource(e))
        }

        @JvmStatic
        fun charsEqualIgnoreCase(e1: Char, e2: Char, ignoreCase: Boolean): Boolean {
            // Identical chars match even when ignoreCase is false.
            if (e1 == e2) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val uc1: Char = Character.toUpperCase(e1)
            val uc2: Char = Character.toUpperCase(e2)
            // Upper-case forms are compared first. The lower-case step then catches pairs whose
            // upper-case forms differ but fold to the same lower-case letter.
            return uc1 == uc2 || Character.toLowerCase(uc1) == Character.toLowerCase(uc2)
        }

        @JvmStatic
        fun getPhoneNumberLabel(type: Int, number: String?): String {
            val context: Context = Logger2.getAppContext()
            var result: String
            // Type codes 2, 3 and 4 give the private, unknown and payphone strings. Every other
            // type falls through to the number codes below.
            when (type) {
                2 -> {
                    result = context.getString(R.string.private_num)
                }

                3 -> {
                    result = context.getString(R.string.unknown)
                }

                4 -> {
                    result = context.getString(R.string.payphone)
                }

                else -> {
                    if (!TextUtils.isEmpty(number)) {
                        // With type 1: "-1" gives unknown, "-5" gives unknown_message, "-6" gives
                        // the fake base station title, and an ordinary number such as "5551234"
                        // gives an empty string.
                        when (number) {
                            "-1" -> {
                                result = context.getString(R.string.unknown)
                            }

                            "-5" -> {
                                result = context.getString(R.string.unknown_message)
                            }

                            "-6" -> {
                                result = context.getString(R.string.fake_base_station_title)
                            }

                            else -> {
                                result = ""
                            }
                        }
                    } else {
                        // A null or empty number reads as unknown for any type outside 2 to 4.
                        result = context.getString(R.string.unknown)
                    }
                }
            }
            return result
        }

        // isRootEmpty (called by nothing) moved to ContactLabelsLegacyKinds.kt.
        @JvmStatic
        fun isWhitespaceOrSpace(ch: Char): Boolean {
            // isSpaceChar adds Unicode space separators such as the no-break space U+00A0, which
            // isWhitespace leaves out.
            return Character.isWhitespace(ch) || Character.isSpaceChar(ch)
        }

        @JvmStatic
        fun getDecoratedStatus(): CompleteNameUri? {
            // The cast is nullable, so a null from decorate comes back as null.
            return Decorator.decorate(DecorationKind(0)) as CompleteNameUri?
        }

        @JvmStatic
        fun getDecoratedInstance(): BadgeChecker {
            val type: Int = 3
            // The cast is non-null, so a null from decorate throws here.
            return Decorator.decorate(DecorationKind(type)) as BadgeChecker
        }
    }
}
