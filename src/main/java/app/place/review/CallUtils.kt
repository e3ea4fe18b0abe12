/*
 * Stateless static helpers, exposed to Java callers through @JvmStatic and @JvmField, for
 * anchoring dialogs, operator- and region-dependent checks driven by CscFeatureUtil and
 * CountryCode, font-size scaling, phone-number and string parsing, timestamp and call-type tests,
 * and statistic logging under one fixed event id. The only shared data is the phoneSeparators
 * array, which normalizePhoneNumber turns into a lookup map on each call. isValidTimestamp falls
 * back to isValidTimestampRange, and isSupportedRegion relies on the private Logger2 region
 * extensions at the end of the file. The helpers need no particular call order.
 */
package app.place.review
import com.samsung.android.dialer.R

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.util.Patterns
import android.view.View
import app.calendar.AnchorLayoutListener
import app.calendar.PopupDismissListener as LayoutListenerRemover
import call.history.SpecialNumberType as OperatorSpamType
import app.common.DataSourceHolder
import app.common.DeviceConfigUtil
import app.Logger2
import app.common.PhoneNumberHelper
import app.common.StatisticLogger
import app.common.UserStateUtil
import app.device.KnoxInfoProvider
import androidx.appcompat.app.AlertDialog
import app.profile6.RecordPredicate
import app.region.CountryCode
import kotlin.text.Regex
import app.regex.StringUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.stream.Collectors
import com.samsung.android.sem.semSetAnchor

object CallUtils {

    /**
     * Characters normalizePhoneNumber drops without rejecting the number. '+' is listed so that a
     * plus appearing after the first kept character is discarded instead of failing the whole
     * string.
     */
    @JvmField
    val phoneSeparators = charArrayOf('-', '.', '(', ')', ' ', '/', '\\', '*', '#', '+')

    @JvmStatic
    fun setAnchorIfShowing(dialog: AlertDialog, anchor: View) {
        // Does nothing for a dialog that is not yet or no longer showing.
        if (dialog.isShowing) {
            dialog.semSetAnchor(anchor)
        }
    }

    @JvmStatic
    fun getOpStyleSpamType(phoneNumber: String?): OperatorSpamType {
        // KT requires the "KTT" variation and a number starting with "*77", and LGT requires "LGT"
        // and a trailing "#". For example, "*77123" under "KTT" gives KT. A null number, or any
        // other variation, gives NONE.
        val variation = CscFeatureUtil.getOpStyleVariation()

        if ("KTT" == variation && phoneNumber != null && StringUtils.startsWith(phoneNumber, "*77")) {
            return OperatorSpamType.KT
        }

        if ("LGT" == variation && phoneNumber != null && StringUtils.endsWith(phoneNumber, "#")) {
            return OperatorSpamType.LGT
        }

        return OperatorSpamType.NONE
    }

    @JvmStatic
    fun getFontSizeDimension(context: Context): Int {
        // Desktop mode always yields 0, whatever the font setting is.
        if (DeviceConfigUtil.isDesktopMode()) {
            return 0
        }

        val fontSize = Settings.Global.getInt(context.contentResolver, "font_size", -1)
        // Only setting values 7 to 10 select a dimension. Any other value, including the -1
        // returned when the setting is absent, gives 0.
        return when (fontSize) {
            7 -> context.resources.getDimensionPixelSize(R.dimen.text_height_size_larger)
            8 -> context.resources.getDimensionPixelSize(R.dimen.text_height_size_largest)
            9 -> context.resources.getDimensionPixelSize(R.dimen.text_height_size_small)
            10 -> context.resources.getDimensionPixelSize(R.dimen.text_height_size_smallest)
            else -> 0
        }
    }

    @JvmStatic
    fun scaleByFontSize(value: Int): Float {
        val fontScale = Logger2.getContext().resources.configuration.fontScale
        // Divides out the system font scale and reapplies it capped at 1.2. Value 10 at scale 1.0
        // stays 10.0, while at scale 1.5 it becomes 10 / 1.5 * 1.2 = 8.0.
        val clampedScale = if (fontScale > 1.2f) 1.2f else fontScale
        return value.toFloat() / fontScale * clampedScale
    }

    @JvmStatic
    fun getSecondField(input: String, separator: String): String {
        // separator is a regular expression, so characters such as "." or "|" must be escaped to
        // split literally. Kotlin's split keeps trailing empty parts, which the loop below
        // removes.
        val parts = Regex(separator).split(input, 0)

        if (parts.isNotEmpty()) {
            // Walks back to the last non-empty part and cuts off the empty ones after it, then
            // returns index 1. For example, "a,,b,," with "," gives [a, "", b] and returns "",
            // while "a,b" returns "b".
            val iterator = parts.listIterator(parts.size)
            while (iterator.hasPrevious()) {
                if (iterator.previous().isNotEmpty()) {
                    val filteredParts = parts.take(iterator.nextIndex() + 1)
                    return if (filteredParts.size > 1) filteredParts[1] else ""
                }
            }
        }

        // Reached only when every part is empty (for example, input ""), so the result is "".
        val defaultParts = emptyList<String>()
        return if (defaultParts.size > 1) defaultParts[1] else ""
    }

    @JvmStatic
    fun isSupportedRegion(): Boolean {
        // True only outside China, Korea and India, and only while UserStateUtil.isReady() is
        // false.
        return !Logger2.isChinaRegion() &&
               !Logger2.isKoreaRegion() &&
               !UserStateUtil.isReady() &&
               !Logger2.isIndiaRegion()
    }

    @JvmStatic
    fun isSktKtNotBlocked(isSktBlocked: Boolean, isKtBlocked: Boolean): Boolean {
        val variation = CscFeatureUtil.getOpStyleVariation()
        // False only when the variation is "SKT" and isSktBlocked is set, or "KTT" and isKtBlocked
        // is set. Every other variation returns true.
        return ("SKT" != variation || !isSktBlocked) && ("KTT" != variation || !isKtBlocked)
    }

    @JvmStatic
    fun isValidEmail(email: String?): Boolean {
        // A null email is false. Otherwise the whole string must match Patterns.EMAIL_ADDRESS, not
        // just part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    @JvmStatic
    fun isValidNumberForCountry(countryCode: Int, number: String?): Boolean {
        // Null, empty or longer-than-six-character numbers return false without consulting
        // PhoneNumberHelper. For example, "1234567" is rejected by length alone.
        return number != null &&
               number.isNotEmpty() &&
               number.length <= 6 &&
               PhoneNumberHelper.isEmergencyNumber(countryCode, number)
    }

    @JvmStatic
    fun isValidTimestamp(timestamp: Long): Boolean {
        // The Knox check is evaluated only when the first range misses, and isValidTimestampRange
        // only when both earlier tests are false.
        return (timestamp >= 1000000000L && timestamp < 1500000000L) ||
               (DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeTwo(timestamp) ||
               isValidTimestampRange(timestamp)
    }

    @JvmStatic
    fun isSuspiciousCallType(callType: Int): Boolean {
        // Matches exactly these six codes; any other value is false.
        return callType == 300 ||
               callType == 200 ||
               callType == 1250 ||
               callType == 1300 ||
               callType == 350 ||
               callType == 250
    }

    @JvmStatic
    fun isEmptySecondField(phoneNumber: String?): Boolean {
        // The lookahead keeps the separator at the start of the second part, so that part is never
        // empty once a ',' or ';' is present. "123;4" gives ["123", ";4"] and false, while null or
        // "123" gives true.
        val parts = phoneNumber?.let { Regex("(?=[,;])").split(it, 2) } ?: emptyList<String>()
        val secondPart = if (parts.size > 1) parts[1] else ""
        return secondPart.isEmpty()
    }

    @JvmStatic
    fun isValidTimestampRange(timestamp: Long): Boolean {
        // Lower bound inclusive, upper bound exclusive.
        return timestamp >= 1700000000L && timestamp < 9223372034707292160L
    }

    @JvmStatic
    fun normalizePhoneNumber(phoneNumber: String?): String {
        // Null and empty input both give "", the same value returned for rejected numbers.
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return ""
        }

        val builder = StringBuilder()
        val chars = phoneNumber.toCharArray()

        // Rebuilt on every call and used only as a membership test.
        val separatorMap = HashMap<Char, Char>(10)
        val tempSeparators = phoneSeparators
        for (item in tempSeparators) {
            separatorMap[item] = item
        }

        for (ch in chars) {
            if (ch == '\u200f' || ch == '\u202a' || ch == '\u202c') {
                // bidi formatting marks are skipped
            } else if (ch == '+' && builder.isEmpty()) {
                // A '+' is kept only as the first output character; any later '+' falls through to
                // the separator check and is dropped.
                builder.append(ch)
            } else if (Character.isDigit(ch)) {
                // Character.isDigit also accepts non-ASCII Unicode digits, which are copied
                // unchanged.
                builder.append(ch)
            } else if (separatorMap[ch] == null) {
                // Any other character, such as a letter or comma, rejects the whole number. For
                // example, "12a3" gives "".
                return ""
            }
        }

        // For example, "+1 (555) 123-4567" becomes "+15551234567".
        return builder.toString()
    }

    @JvmStatic
    fun filterCallRecords(input: List<String>): List<String> {
        // Keeps input order and returns a new list holding the elements RecordPredicate(8)
        // accepts.
        return input.stream().filter(RecordPredicate(8)).collect(Collectors.toList())
    }

    @JvmStatic
    fun logError(statusCode: String) {
        StatisticLogger.sendLog("111", statusCode)
    }

    @JvmStatic
    fun logErrorWithDetail(eventId: String, detail: String?) {
        // A null or empty detail is sent as a plain event, the same call logError makes.
        if (detail == null || detail.isEmpty()) {
            StatisticLogger.sendLog("111", eventId)
            return
        }
        StatisticLogger.sendLogWithDetail("111", eventId, detail)
    }

    @JvmStatic
    fun setAnchorWithDismissListener(dialog: AlertDialog?, anchor: View?) {
        // Silently does nothing if either argument is null.
        if (dialog == null || anchor == null) {
            return
        }
        dialog.semSetAnchor(anchor)

        // The same listener instance is handed to the dismiss listener along with the anchor. Each
        // call adds another layout listener to the anchor, and setOnDismissListener replaces any
        // earlier dismiss listener on the dialog.
        val listener = AnchorLayoutListener(dialog, anchor, 1)
        anchor.addOnLayoutChangeListener(listener)
        dialog.setOnDismissListener(LayoutListenerRemover(anchor, listener, 1))
    }

    @JvmStatic
    fun applyDarkBackground(view: View) {
        val context = view.context
        // Masks out the night bits of uiMode. Only UI_MODE_NIGHT_YES changes the background;
        // otherwise the view is left untouched.
        val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            // The colour is looked up by name in the "android" package at runtime. getIdentifier
            // returns 0 when no such resource exists, and getColor then throws
            // Resources.NotFoundException.
            val resourceId = context.resources.getIdentifier(
                "tw_screen_background_color_dark",
                "color",
                "android"
            )
            view.setBackgroundColor(context.getColor(resourceId))
        }
    }
}

/*
 * The region checks isSupportedRegion reads: the device's CSC country (ro.csc.countryiso_code), as
 * MobileServiceModel.isChinaModel reads it.
 */
private fun Logger2.isChinaRegion(): Boolean = CountryCode.CHINA.isCurrentCountry()

/**
 * Like isChinaRegion, these ignore the Logger2 receiver and only ask CountryCode whether the given
 * code is the current country.
 */
private fun Logger2.isKoreaRegion(): Boolean = CountryCode("KR").isCurrentCountry()

private fun Logger2.isIndiaRegion(): Boolean = CountryCode("IN").isCurrentCountry()
