/*
 * Stateless helpers for the contact detail screen: bidi wrapping of text, a feature-dependent
 * title for a special message activity, date formatting with optional lunar or leap-month
 * suffixes, checks that decide whether call and message icons appear, a dialable-number test, list
 * width measurement and a night-mode background. formatLunarDate sends non-lunar dates to
 * formatCalendarDate and appends getLunarSuffix to lunar ones, and isDialable relies on
 * phoneSeparators. Several helpers read the app context from Logger2, so it must be available
 * before they run.
 */
package app.contactdetail

import android.content.Context
import android.text.BidiFormatter
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import com.google.common.base.Splitter
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.dateutil.DateUtil
import com.bumptech.glide.c_2
import com.samsung.android.dialer.R
import app.text.DebugLog
import com.google.common.base.CharMatcher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ContactDetailUtils {
    @JvmField
    val phoneSeparators = charArrayOf('-', '.', '(', ')', ' ', '/', '\\', '*', '#', '+')

    @JvmStatic
    fun wrapWithDirection(str: String, textDir: TextDirectionHeuristic?): String {
        return BidiFormatter.getInstance().unicodeWrap(str, textDir)
    }

    @JvmStatic
    fun getSpecialActivityTitle(context: Context): String? {
        // An empty type, or a restricted state reported by Logger2, yields no title; only the two
        // known types map to a string, and anything else returns null.
        val type = CscFeatureUtil.getVolteContactMessageType()
        if (type.isEmpty()) {
            return null
        }
        if (Logger2.isRestricted()) {
            return null
        }
        if ("instant_letterring" == type) {
            return context.getString(R.string.lettering_activity_title)
        }
        if ("show_me" == type) {
            return context.getString(R.string.show_me_activity_title)
        }
        return null
    }

    @JvmStatic
    fun formatLunarDate(type: Int, date: String): String {
        // A leading "--" marks a date with no year, and that flag goes to DateUtil.parseDate; an
        // unparsable date gives an empty string.
        val calendar = DateUtil.parseDate(date, !date.startsWith("--")) ?: return ""
        // Types 1 and 2 are the kinds getLunarSuffix labels; other types use the locale's date
        // format when the lunar feature is off and a plain numeric pattern when it is on.
        if (!CscFeatureUtil.isLunarCalendarEnabled() && type != 1 && type != 2) {
            return formatCalendarDate(calendar)
        }
        if (type != 1 && type != 2) {
            // Field 1 is Calendar.YEAR; a year of 1 or less is left out, so such a date prints as
            // MM-dd only.
            val string = (if (calendar[1] > 1) "yyyy-" else "") + "MM-dd"
            return SimpleDateFormat(string, Locale.getDefault()).format(calendar.time)
        }
        // Lunar dates are rebuilt from the digit runs of the raw string rather than from the
        // calendar, e.g. "1990-03-15" splits into 1990, 3, 15 and with type 1 becomes "1990-03-15"
        // plus the suffix, while "--03-15" gives "03-15" plus the suffix.
        val splitter = Splitter.on(CharMatcher.inRange('0', '9').negate())
        val parts =
            splitter.omitEmptyStrings().splitToList(date)
        val values = parts.map { it.toIntOrNull() }
        return if (date.startsWith("--")) {
            String.format(
                Locale.getDefault(),
                "%02d-%02d%s",
                values[0],
                values[1],
                getLunarSuffix(type)
            )
        } else {
            String.format(
                Locale.getDefault(),
                "%d-%02d-%02d%s",
                values[0],
                values[1],
                values[2],
                getLunarSuffix(type)
            )
        }
    }

    @JvmStatic
    fun getLunarSuffix(lunarCalendarType: Int): String {
        val str: String
        // Type 1 gets the lunar label and type 2 the leap-month label, each wrapped as " (label)";
        // every other type gets an empty suffix.
        if (lunarCalendarType == 1) {
            str = Logger2.getAppContext().getString(R.string.date_lunar_calendar)
        } else if (lunarCalendarType != 2) {
            return ""
        } else {
            str = Logger2.getAppContext().getString(R.string.date_leap_month)
        }
        return " ($str)"
    }

    @JvmStatic
    fun formatCalendarDate(calendar: Calendar): String {
        // Dates with a year above 1 and those without use different DateUtils flag sets.
        return if (calendar[1] > 1) {
            DateUtils.formatDateTime(
                Logger2.getAppContext(),
                calendar.timeInMillis,
                65556
            )
        } else DateUtils.formatDateTime(
            Logger2.getAppContext(),
            calendar.timeInMillis,
            65560
        )
    }

    @JvmStatic
    val mediaPermissions: Array<String?>
        get() = arrayOf<String?>(
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"
        )

    @JvmStatic
    val textDirection: TextDirectionHeuristic
        get() {
            // 1 is the right-to-left layout direction; such locales get first-strong detection
            // with an RTL fallback, all others are forced LTR.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                return TextDirectionHeuristics.FIRSTSTRONG_RTL
            }
            return TextDirectionHeuristics.LTR
        }

    @JvmStatic
    fun canShowCallIcon(tag: String, isVoiceCapable: Boolean, isCmcSupportive: Boolean): Boolean {
        // The unpack feature alone is enough to show the icon; inputs and result are logged under
        // a tag suffixed with the caller's tag.
        val canShowCallIcon = isVoiceCapable || isCmcSupportive || CscFeatureUtil.isSupportUnpack()
        Logger2.info(
            "ContactDetailUtils-$tag", "isVoiceCapable : $isVoiceCapable isCmcSupportive : $isCmcSupportive"
        )
        DebugLog.logFlag(
            "isCallIconCanBeShown : ", "ContactDetailUtils-$tag", canShowCallIcon
        )
        return canShowCallIcon
    }

    @JvmStatic
    fun canShowMessageIcon(
        tag: String,
        isSmsCapable: Boolean,
        isCmcSupportive: Boolean
    ): Boolean {
        // SMS capability counts only while messaging is enabled, whereas CMC support or the unpack
        // feature shows the icon on its own.
        val canShowMessage =
            (isSmsCapable && Logger2.isMessagingEnabled()) || isCmcSupportive || CscFeatureUtil.isSupportUnpack()
        Logger2.info(
            "ContactDetailUtils-$tag", "isSmsCapable : $isSmsCapable isCmcSupportive : $isCmcSupportive"
        )
        DebugLog.logFlag(
            "isMessageIconCanBeShown : ", "ContactDetailUtils-$tag", canShowMessage
        )
        return canShowMessage
    }

    @JvmStatic
    fun isDialable(address: String?): Boolean {
        // Null or empty input is not dialable. Otherwise a leading '+' and digits are kept,
        // separators are skipped and any other character returns false at once, e.g. "+1 (555)"
        // keeps "+1555" and is dialable, "--" keeps nothing and is not, and "12a" returns false at
        // 'a'.
        val dialString: String? = if (!address.isNullOrEmpty()) {
            val builder = StringBuilder()
            address.toCharArray().forEach { c: Char ->
                // Bidi control marks are ignored.
                if (c != '\u200f' && c != '\u202a' && c != '\u202c') {
                    // A '+' counts as part of the number only before any kept character; a later
                    // one falls through to the separator check.
                    if (c != '+' || builder.isNotEmpty()) {
                        if (!Character.isDigit(c)) {
                            if (!phoneSeparators.contains(c)) {
                                return false
                            }
                            return@forEach
                        }
                    }
                    builder.append(c)
                }
            }
            builder.toString()
        } else {
            null
        }
        return !dialString.isNullOrEmpty()
    }

    @JvmStatic
    fun measureMaxItemWidth(context: Context, adapter: ArrayAdapter<*>): Int {
        // Each row is inflated fresh, with no view to reuse, inside a throwaway parent and
        // measured with unspecified specs, so the result is the widest natural row width; an empty
        // adapter gives 0.
        val containerView = FrameLayout(context)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
        var maxWidth = 0
        for (pos in 0 until adapter.count) {
            val convertView = adapter.getView(pos, null, containerView)
            convertView.measure(widthSpec, heightSpec)
            maxWidth = Math.max(maxWidth, convertView.measuredWidth)
        }
        return maxWidth
    }

    @JvmStatic
    fun applyDarkBackground(containerView: View) {
        val config = containerView.context.resources.configuration
        // Night mode is active.
        if ((config.uiMode and 48) == 32) {
            // The dark color is looked up by name among the platform's resources; outside night
            // mode the background is left unchanged.
            containerView.setBackgroundColor(
                containerView.context.getColor(
                    containerView.context.resources.getIdentifier(
                        "tw_screen_background_color_dark",
                        "color",
                        "android"
                    )
                )
            )
        }
    }
}
