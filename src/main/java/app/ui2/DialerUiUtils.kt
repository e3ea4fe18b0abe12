/*
 * Android helpers for the dialer UI that keep no state apart from featureProvider, which
 * isWallpaperThemeOn, isFeatureEnabled and applyCheckBoxTint share. The largest path turns a
 * stored date into display text. formatEditDateStrings parses the date string, builds millis
 * through Calendar or LunarDateConverter, and hands patterns to formatLunarAwareDate. That method
 * can convert the solar date to a lunar one using LunarTables before emitting each pattern field.
 * Other methods read orientation, window size and system settings, compute layout numbers such as
 * app bar ratios, pop-over position bits and thumbnail gaps, and schedule work on view tree
 * callbacks or posted runnables.
 */
package app.ui2

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.provider.Settings
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import android.widget.CheckBox
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.LunarDateConverter
import app.Logger2
import app.dateutil.DateUtil
import app.factory3.CommonUtils
import app.settings.SettingModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import config.FeatureFlags
import device.config.ThemeProvider as ContractEntry
import device.config.DeviceConfigurationModel
import lunar.LunarTables
import app.text.DebugLog
import logging.LogFormatter
import app.regex.StringUtils
import java.text.DateFormatSymbols
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * UI helpers of the dialer: themes and features, orientation, layout callbacks, dates and digits.
 */
object DialerUiUtils {

/**
 * Filled on first use by isWallpaperThemeOn or isFeatureEnabled from
 * FeatureFlags.getDeviceConfiguration(). Both cast it to DeviceConfigurationModel, so a value
 * assigned from outside must be of that type.
 */
var featureProvider: ContractEntry? = null

// Pattern letters handled by formatLunarAwareDate: weekday, year, month, day
val dateFieldChars = charArrayOf('E', 'y', 'M', 'd')
val dateFieldCount = 4

/**
 * Expands date pattern str for time j. When str2 is "1" or "2", the solar year, month and day are
 * first replaced by lunar ones, which are also written into converter, so the caller sees the
 * converted date there afterwards. The pattern is then cut into runs of one field letter or of
 * literals: "yyyy.MM.dd" gives yyyy, ".", MM, ".", dd. z picks the *_content_description string
 * resources for the suffix instead of the date_* ones.
 */
@JvmStatic
fun formatLunarAwareDate(context: Context, str: String, converter: LunarDateConverter, locale: Locale, j: Long, str2: String?, z: Boolean): String {
        val sb = StringBuilder()
        val stringBuilder = StringBuilder()
        // An empty pattern returns an empty string before str[0] below is read.
        if (TextUtils.isEmpty(str)) {
            return stringBuilder.toString()
        }
        val instance = Calendar.getInstance()
        instance.setTimeInMillis(j)
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (0-based) and DAY_OF_MONTH, read in the
        // default time zone.
        var i = instance.get(1)
        var i2 = instance.get(2)
        var i3 = instance.get(5)
        if (isLunarCalendarType(str2)) {
            // Convert the solar date into lunar year, month and day
            val dataTable = LunarDateConverter.getDataTable()
            // The Chinese tables for CN, HK and TW, the Vietnamese ones for a VI holiday display,
            // else the Korean ones: the same choice LunarDateConverter makes for its month table.
            val yearStartDays = if (CscFeatureUtil.getChineseLunarCalendar()) {
                LunarTables.chineseLunarYearStartDays
            } else if (CscFeatureUtil.isVietnameseLunarCalendar()) {
                LunarTables.vietnameseLunarYearStartDays
            } else {
                LunarTables.lunarYearStartDays
            }
            // Out-of-range input is only logged; the conversion continues with the same values.
            if (i < 1881 || i > 2100 || i2 < 0 || i2 > 11 || i3 < 1 || i3 > 31) {
                Logger2.error("SolarLunarConverter", "The date " + i + "/" + i2 + "/" + i3 + " is out of range.")
            }
            val i4 = i - 1
            // Counts days from a fixed origin: 365 per prior year, plus the Gregorian leap days
            // (every 4th year, minus centuries, plus every 400th), plus the day of month, plus the
            // days before month i2 from the leap or common table, chosen by the same Gregorian
            // rule for year i.
            converter.day = i4 / 400 + (i4 / 4 + i4 * 365 - i4 / 100) + i3 - 686685 +
                    (if (i % 4 <= 0 && (i % 100 >= 1 || i % 400 <= 0)) LunarTables.daysBeforeMonthLeap else LunarTables.daysBeforeMonth)[i2]
            var i5 = 1
            // Stops at the first i5 whose start is at or past the day count. The date therefore
            // falls in year i5 - 1, and subtracting that year's start leaves a 1-based day within
            // the lunar year.
            while (i5 < 221 && converter.day > yearStartDays[i5]) {
                i5++
            }
            val yearIndex = i5 - 1
            // Each year occupies 14 consecutive bytes of dataTable, starting at this offset.
            val offset = yearIndex * 14
            converter.year = i5 + 1880
            converter.day -= yearStartDays[yearIndex]
            // Entry 13 holds the leap month index, 127 when the year has none
            val leapMonth = dataTable[offset + 13]
            // Only 12 month lengths are read when the year has no leap month, otherwise 13.
            val monthCount = if (leapMonth == 127.toByte()) 12 else 13
            converter.month = -1
            // month is not advanced at the leap month's entry, so the leap month keeps the number
            // of the month before it. Month lengths are subtracted until the remaining day fits:
            // day 45 with a 30-day first month ends as month 1, day 15.
            for (i6 in 0 until monthCount) {
                val b = dataTable[offset + i6]
                if (leapMonth.toInt() != i6) {
                    converter.month++
                }
                val day = converter.day
                if (day <= b) {
                    break
                }
                converter.day = day - b
            }
            // Dates that resolve before 1900 are pinned to the first day of 1900.
            if (converter.year < 1900) {
                converter.year = 1900
                converter.month = 0
                converter.day = 1
            }
            i = converter.year
            i2 = converter.month
            i3 = converter.day
        }
        // Emission starts here; dateFieldChars.indexOf gives each character's class, with -1 for
        // any literal.
        val length = str.length
        val charAt = str[0]
        var indexOf = dateFieldChars.indexOf(charAt)
        sb.append(str[0])
        // The loop runs one step past the end with class -2, which never matches, so the last run
        // is always flushed; the NUL appended on that step is never emitted.
        for (i5 in 1..length) {
            val charAt2: Char
            val indexOf2: Int
            if (i5 < length) {
                charAt2 = str[i5]
                indexOf2 = dateFieldChars.indexOf(charAt2)
            } else {
                indexOf2 = -2
                charAt2 = '\u0000'
            }
            if (indexOf2 != indexOf) {
                when (indexOf) {
                    -1 -> {
                        // Literal runs are copied unchanged.
                        stringBuilder.append(sb)
                    }
                    0 -> {
                        val sb3 = sb.toString()
                        // The weekday comes from j in UTC, so it follows the solar instant rather
                        // than the lunar fields, and not the default time zone used above.
                        val instance2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                        instance2.timeInMillis = j
                        stringBuilder.append(SimpleDateFormat(sb3, locale).format(instance2.time))
                    }
                    1 -> {
                        val sb2 = sb.toString()
                        var str3 = "$i"
                        // A two-letter year run keeps the last two digits, so 2024 becomes "24";
                        // runs of any other length print the full year.
                        if (sb2.length == 2 && str3.length == 4) {
                            str3 = str3.substring(2, 4)
                        }
                        stringBuilder.append(str3)
                    }
                    2 -> {
                        val charSequence = sb.toString()
                        // MM prints the number (i2 is 0-based, hence +1), MMM the short month
                        // name, and any other length the full name, all from DateFormatSymbols for
                        // locale.
                        val length2 = charSequence.length == 2
                        var str4: String
                        if (length2) {
                            str4 = "${i2 + 1}"
                        } else {
                            val dateFormatSymbols = DateFormatSymbols(locale)
                            val strArr = dateFormatSymbols.getShortMonths()
                            str4 = if (charSequence.length == 3) strArr[i2] else dateFormatSymbols.getMonths()[i2]
                        }
                        // With a Chinese default language only the numeric MM form is zero-padded;
                        // elsewhere any one-character result is, so month 3 becomes "03".
                        if (Locale.getDefault().getLanguage() == Locale.CHINESE.getLanguage()) {
                            if (length2 && str4.length == 1) {
                                str4 = "0" + str4
                            }
                        } else if (str4.length == 1) {
                            str4 = "0" + str4
                        }
                        stringBuilder.append(str4)
                    }
                    3 -> {
                        val charSequence2 = sb.toString()
                        var str5 = "$i3"
                        // dd pads single digits, so 7 becomes "07"; a lone d keeps "7".
                        if (charSequence2.length == 2 && str5.length == 1) {
                            str5 = "0" + str5
                        }
                        stringBuilder.append(str5)
                    }
                }
                // Clears the run buffer before the current character starts the next run.
                sb.delete(0, sb.length)
                indexOf = indexOf2
            }
            sb.append(charAt2)
        }
        var appendStr = ""
        // Lunar ("1") and leap-month ("2") dates get a note in parentheses after the date; any
        // other str2 adds nothing.
        if (str2 == "1") {
            val sb4 = StringBuilder()
            sb4.append(" (")
            sb4.append(if (z) context.getString(R.string.lunar_content_decsription) else context.getString(R.string.date_lunar_calendar))
            sb4.append(")")
            appendStr = sb4.toString()
        } else if (str2 == "2") {
            val sb5 = StringBuilder()
            sb5.append(" (")
            sb5.append(if (z) context.getString(R.string.leap_month_content_description) else context.getString(R.string.date_leap_month))
            sb5.append(")")
            appendStr = sb5.toString()
        }
        stringBuilder.append(appendStr)
        return stringBuilder.toString()
    }

/**
 * Rewrites ASCII digits into the locale's own digits only when the default language is Arabic or
 * Persian and its zero digit is not '0'; otherwise str comes back as is. Each digit d maps to
 * zeroDigit + d, so '5' becomes the character five code points after zeroDigit.
 */
@JvmStatic
fun localizeDigits(str: String?): String? {
        val locale = Locale.getDefault()
        val language = locale.getLanguage()
        if ("ar" != language && "fa" != language) {
            return str
        }
        val zeroDigit = DecimalFormatSymbols.getInstance(locale).zeroDigit
        if (zeroDigit == '0') {
            return str
        }
        val stringBuilder = StringBuilder()
        val length = str!!.length
        for (i in 0 until length) {
            val charAt = str[i]
            val i2 = charAt.toInt()
            if (48 <= i2 && i2 <= 57) {
                stringBuilder.append(zeroDigit + (i2 - 48))
            } else {
                stringBuilder.append(charAt)
            }
        }
        return stringBuilder.toString()
    }

    /**
     * A null context counts as portrait; otherwise only ORIENTATION_PORTRAIT (1) gives true.
     */
    @JvmStatic
    fun isPortraitSafe(context: Context?): Boolean {
        return context == null || context.getResources().getConfiguration().orientation == 1
    }

    /**
     * Registers an OnGlobalLayoutRunner wrapping doAfterLayout on the view's current
     * ViewTreeObserver. A null view only logs, and the runnable never runs.
     */
    @JvmStatic
    fun runAfterLayout(view: View?, doAfterLayout: Runnable) {
        view?.let {
            val viewTreeObserver = view.getViewTreeObserver()
            viewTreeObserver.addOnGlobalLayoutListener(OnGlobalLayoutRunner(viewTreeObserver, view, doAfterLayout))
        } ?: run {
            Logger2.error("SchedulingUtils", "doAfterLayout view is null")
        }
    }

    /**
     * The PreDrawRunnable is built even for a null view but is registered only when the view and
     * its observer are non-null; z is passed to it unchanged.
     */
    @JvmStatic
    fun runOnPreDraw(view: View?, preDrawLogic: Runnable?, z: Boolean) {
        val preDrawRunnable = PreDrawRunnable(view, preDrawLogic, z)
        view?.let {
            val viewTreeObserver = view.getViewTreeObserver()
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnPreDrawListener(preDrawRunnable)
            }
        }
    }

/**
 * The INVALID style yields an empty label, and DUO or THIRD_PARTY_VIDEO return subText (empty when
 * null). Any other style returns the video-call string. When index is at least 0 and str is
 * non-empty, str, ", " and that string are passed to CommonUtils.joinThree instead.
 */
@JvmStatic
fun getCallTypeLabel(videoCallIconData: VideoCallIconData, str: String?): String {
        if (videoCallIconData.iconStyle === CallIconStyle.INVALID) {
            return ""
        }
        var ret = Logger2.getContext().getString(R.string.video_call)
        val iconStyle = videoCallIconData.iconStyle
        if (iconStyle !== CallIconStyle.DUO) {
            if (iconStyle != CallIconStyle.THIRD_PARTY_VIDEO) {
                if (videoCallIconData.index >= 0) {
                    if (!TextUtils.isEmpty(str)) {
                        ret = CommonUtils.joinThree(str!!, ", ", ret)
                    }
                }
                return ret
            }
        }
        return videoCallIconData.subText.orEmpty()
    }

/**
 * Looks up the header model for this view's root view in CustomHeaderHelper.headersByDecorView. It
 * returns captionBarTop only when a model exists with the custom header enabled, else 0.
 */
@JvmStatic
fun getRootWindowOffset(view: View): Int {
        val contactListModel = CustomHeaderHelper.headersByDecorView.get(view.getRootView())
        var i = 0
        if (contactListModel != null && contactListModel.isCustomHeaderEnabled) {
            i = contactListModel.captionBarTop
        }
        return i
    }

    /**
     * Returns the display text at index 0 and a second string at index 1, which uses the
     * content-description resource when a year is shown. Both stay empty when context or str is
     * null or DateUtil.parseDateParts returns null. A leading "--" marks a date without a year.
     */
    @JvmStatic
    fun formatEditDateStrings(context: Context?, str: String?, str2: String?): Array<String> {
        val array = arrayOf("", "")
        if (context != null && str != null) {
            val equals = StringUtils.startsWith(str, "--")
            var z = !equals
            val parseDateParts = DateUtil.parseDateParts(str, z)
            if (parseDateParts != null) {
                // Without a usable year the date is built in 2000, a leap year, so a yearless 29
                // February still resolves to that day.
                var i = 2000
                if (!equals) {
                    val a = (parseDateParts[0] as Number).toInt()
                    // A year outside 1902..2100 is dropped: the date is built in 2000 and
                    // formatted without a year.
                    if (a in 1902..2100) {
                        i = a
                    } else {
                        z = false
                    }
                }
                // The parsed month is 1-based, while Calendar and the converter take 0-based
                // months.
                val intValue = (parseDateParts[1] as Number).toInt() - 1
                val intValue2 = (parseDateParts[2] as Number).toInt()
                val result = arrayOf("", "")
                val timeInMillis: Long
                if (isLunarCalendarType(str2)) {
                    val converter = LunarDateConverter()
                    // The last argument marks a leap month and is true only for type "2".
                    converter.setDate(i, intValue, intValue2, "2" == str2)
                    timeInMillis = converter.timeInMillis
                } else {
                    val instance = Calendar.getInstance()
                    instance.set(i, intValue, intValue2)
                    timeInMillis = instance.getTimeInMillis()
                }
                val format = context.getString(if (z) R.string.edit_date_format_with_year else R.string.edit_date_format_without_week_day)
                // Without a year, both strings use the same edit_date_format_without_week_day
                // pattern.
                val string2 = context.getString(if (z) R.string.edit_date_content_description_format_with_year else R.string.edit_date_format_without_week_day)
                var str3: String
                val format2: String
                // The platform formatters run only when the lunar feature is off and the date is
                // solar. Otherwise both strings go through formatLunarAwareDate, which converts
                // only for types "1" and "2", with z false for the display text and true for the
                // second string.
                if (!CscFeatureUtil.isLunarCalendarEnabled() && !isLunarCalendarType(str2)) {
                    str3 = DateFormat.format(format, timeInMillis).toString()
                    format2 = DateUtils.formatDateTime(context, timeInMillis, if (z) 65558 else 65560)
                } else {
                    val converter = LunarDateConverter()
                    val locale = Locale.getDefault()
                    str3 = formatLunarAwareDate(context, format, converter, locale, timeInMillis, str2, false)
                    val locale2 = Locale.getDefault()
                    format2 = formatLunarAwareDate(context, string2, converter, locale2, timeInMillis, str2, true)
                }
                // Arabic and Japanese get their own comma characters in the display string only;
                // format2 keeps ASCII commas.
                if (Locale.getDefault().getLanguage() == "ar") {
                    str3 = StringUtils.replaceChar(str3, ',', '\u060c')
                } else if (Locale.getDefault().getLanguage() == Locale.JAPANESE.getLanguage()) {
                    str3 = StringUtils.replaceChar(str3, ',', '\u3001')
                }
                result[0] = str3
                result[1] = format2
                return result
            }
        }
        return array
    }

    /**
     * Compares display height with three dimension thresholds. In landscape, 580 to below 960
     * gives 0.32; in portrait, 580 to below 665 gives 0.405 and 665 to below 960 gives 0.38. Any
     * height at or above 960 gives 0.25 in any orientation, and every other case gives 0.
     */
    @JvmStatic
    fun getAppBarRatio(context: Context): Float {
        val viewHeight = context.getResources().getDisplayMetrics().heightPixels
        var ratio = 0f
        val height580 = context.getResources().getDimensionPixelSize(R.dimen.extended_app_bar_580)
        var height665 = context.getResources().getDimensionPixelSize(R.dimen.extended_app_bar_665)
        var height960 = context.getResources().getDimensionPixelSize(R.dimen.extended_app_bar_960)
        if (isLandscape(context)) {
            if (viewHeight >= height580 && viewHeight < height960) {
                ratio = 0.32f
            }
        } else if (isPortraitSafe(context)) {
            if (viewHeight >= height580 && viewHeight < height665) {
                ratio = 0.405f
            } else if (viewHeight >= height665 && viewHeight < height960) {
                ratio = 0.38f
            }
        }
        if (viewHeight >= height960) {
            ratio = 0.25f
        }
        LogFormatter.appendAndLog(StringBuilder("viewHeight : ").append(viewHeight).append(" ratio: ").append(ratio).append(" height960 : "), height960, "AppBarUtil")
        return ratio
    }

    /**
     * Compares the gap between the previous bounds' right edge and the next bounds' left edge with
     * the average of their widths. With widths 100 and 100 the average is 100, so a gap of 150 is
     * returned as is, while a gap of 80 returns 40. The result truncates toward zero.
     */
    @JvmStatic
    fun getHorizontalGap(previousPreviewBounds: Rect, nextPreviewBounds: Rect): Int {
        val halfThumbnailWidth: Double = (previousPreviewBounds.width() +
                nextPreviewBounds.width()) * 0.5
        val gap: Double = (nextPreviewBounds.left - previousPreviewBounds.right).toDouble()
        return (if (halfThumbnailWidth < gap) gap else gap * 0.5).toInt()
    }

    /**
     * Resolves resource i through an English-locale context unless the primary configured locale
     * is Korean, in which case the given context is used unchanged. Format arguments are applied
     * only when some are passed.
     */
    @JvmStatic
    fun getStringForceEnglish(context: Context, i: Int, vararg objArr: Any): String {
        var ctx: Context
        val updateConfig: Configuration
        val configuration = context.getResources().getConfiguration()
        val primaryLocale = configuration.getLocales().get(0)
        val newConfig = Locale.KOREAN
        ctx = context
        if (primaryLocale.getLanguage() != newConfig.getLanguage()) {
            updateConfig = Configuration(configuration)
            updateConfig.setLocale(Locale.ENGLISH)
            ctx = context.createConfigurationContext(updateConfig)
        }
        val string: String
        if (objArr.isEmpty()) {
            string = ctx.getString(i)
        } else {
            string = ctx.getString(i, *objArr)
        }
        return string
    }

/**
 * Both arguments must be non-null and are changed in place: point is shifted into rect's
 * coordinates and rect is moved to the origin. Horizontal bits are 16, 64 or 32 and vertical bits
 * 1, 4 or 2, split into halves on fold devices (no middle value) and into thirds elsewhere. On a
 * non-fold device, a 900 by 1500 rect with point (500, 1200) gives 64 (x below 600) or 2 (y at or
 * past 1000), which is 66.
 */
@JvmStatic
fun getPopOverPosition(rect: Rect?, point: Point?): Int {
        val rect2 = rect
        val point2 = point
        point2!!.x = point2.x - rect2!!.left
        point2.y = point2.y - rect2.top
        Logger2.debug("PopOverWindowPositionUtil", "Point : $point2")
        Logger2.debug("PopOverWindowPositionUtil", "bounds : $rect2")
        rect2.offsetTo(0, 0)
        var i = 32
        val i2: Int
        if (DeviceSpec.getInstance().isFold) {
            if (point2.x < rect2.right / 2) {
                i = 16
            }
            i2 = if (point2.y >= rect2.bottom / 2) i or 2 else i or 1
        } else {
            if (point2.x < rect2.right / 3) {
                i = 16
            } else if (point2.x < (rect2.right * 2) / 3) {
                i = 64
            }
            i2 = if (point2.y >= rect2.bottom / 3) {
                if (point2.y < (rect2.bottom * 2) / 3) i or 4 else i or 2
            } else {
                i or 1
            }
        }
        DebugLog.logInt("position : ", i2, "PopOverWindowPositionUtil")
        return i2
    }

    /**
     * Show restarts the check box animation and fades the label in only if the label exists and is
     * already visible. Hide attaches AnimationVisibilityListener to both views, with 0 and 1,
     * before starting their animations, and it requires the label view to exist.
     */
    @JvmStatic
    fun animateSelectAll(selectAllCustomView: View, showSelection: Boolean) {
        if (showSelection) {
            // The hide below leaves the check box GONE at its end, so the show makes it visible again.
            selectAllCustomView.findViewById<View>(R.id.select_all_checkbox)!!.apply { visibility = View.VISIBLE }.startAnimation(AnimationUtils.loadAnimation(selectAllCustomView.getContext(), R.anim.show_select_all))
            val select_all_checkbox_textview = selectAllCustomView.findViewById<View>(R.id.select_all_checkbox_textview)
            if (select_all_checkbox_textview != null && select_all_checkbox_textview.getVisibility() == View.VISIBLE) {
                select_all_checkbox_textview.startAnimation(AnimationUtils.loadAnimation(selectAllCustomView.getContext(), R.anim.fade_in_150ms))
            }
        } else {
            val findViewById = selectAllCustomView.findViewById<View>(R.id.select_all_checkbox)!!
            val loadAnimation = AnimationUtils.loadAnimation(selectAllCustomView.getContext(), R.anim.hide_select_all)
            loadAnimation.setAnimationListener(AnimationVisibilityListener(findViewById, 0))
            findViewById.startAnimation(loadAnimation)
            val findViewById2 = selectAllCustomView.findViewById<View>(R.id.select_all_checkbox_textview)!!
            val loadAnimation2 = AnimationUtils.loadAnimation(selectAllCustomView.getContext(), R.anim.fade_out_150ms)
            loadAnimation2.setAnimationListener(AnimationVisibilityListener(findViewById2, 1))
            findViewById2.startAnimation(loadAnimation2)
        }
    }

    /**
     * True only when the system setting wallpapertheme_state equals 1; a missing setting reads as
     * -1. It fills featureProvider first if needed and reaches the content resolver through its
     * settings provider's store.
     */
    @JvmStatic
    fun isWallpaperThemeOn(): Boolean {
        if (featureProvider == null) {
            featureProvider = FeatureFlags.getDeviceConfiguration()
        }
        return Settings.System.getInt(((featureProvider as DeviceConfigurationModel).settingsProvider as SettingModel).store.contentResolver, "wallpapertheme_state", -1) == 1
    }

    /**
     * Compares the width and height of the maximum window bounds; a square window is not wider.
     */
    @JvmStatic
    fun isWindowWiderThanTall(): Boolean {
        val p = (Logger2.getContext().getSystemService("window") as WindowManager).getMaximumWindowMetrics()
        var r3 = false
        val width = p.getBounds().width()
        if (p.getBounds().height() < width) {
            r3 = true
        }
        return r3
    }

    /**
     * A null context is not landscape; only ORIENTATION_LANDSCAPE (2) gives true.
     */
    @JvmStatic
    fun isLandscape(context: Context?): Boolean {
        return context != null && context.getResources().getConfiguration().orientation == 2
    }

    /**
     * "1" is lunar and "2" is a lunar leap month, the same codes formatLunarAwareDate and
     * formatEditDateStrings test; null or any other value is solar.
     */
    @JvmStatic
    fun isLunarCalendarType(str: String?): Boolean {
        return "1" == str || "2" == str
    }

    /**
     * Unlike isPortraitSafe, this uses Logger2.getContext() rather than a passed context, so there
     * is no null-context fallback.
     */
    @JvmStatic
    fun isScreenPortrait(): Boolean {
        return Logger2.getContext().getResources().getConfiguration().orientation == 1
    }

    /**
     * True when show_button_background is above 0 and the active theme package setting is either
     * absent or the one package named here; both values are logged on every call.
     */
    @JvmStatic
    fun isShowButtonBackground(): Boolean {
        val themePackageName = Settings.System.getString(Logger2.getContext().getContentResolver(), "current_sec_active_themepackage")
        val resolver = Logger2.getContext().getContentResolver()
        var z = false
        val value = Settings.System.getInt(resolver, "show_button_background", 0)
        Logger2.info("ThemeUtils", "themePackageName : " + themePackageName)
        Logger2.info("ThemeUtils", "value : " + value)
        if ((themePackageName == null || "com.samsung.upsmtheme" == themePackageName) && value > 0) {
            z = true
        }
        DebugLog.logBoolean("isShowButtonBackground : ", "ThemeUtils", z)
        return z
    }

    /**
     * Tints only when no theme is active, with different color pairs for the dialer package and
     * for other packages. The unchecked state (negated state_checked) is listed first and pairs
     * with offColor.
     */
    @JvmStatic
    fun applyCheckBoxTint(checkBox: CheckBox) {
        if (!isFeatureEnabled()) {
            val offColor: Int
            val onColor: Int
            val context = checkBox.getContext()
            if (context.getPackageName() == "com.samsung.android.dialer") {
                offColor = context.getColor(R.color.contact_color_common_component)
                onColor = context.getColor(R.color.dialtacts_color_control_activated)
            } else {
                offColor = context.getColor(R.color.select_all_check_box_off_tint_color)
                onColor = context.getColor(R.color.select_all_check_box_on_tint_color)
            }
            checkBox.setButtonTintList(ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)), intArrayOf(offColor, onColor)))
        }
    }

    /**
     * Fills featureProvider lazily, then reports whether the DeviceConfigurationModel has an
     * active theme.
     */
    @JvmStatic
    fun isFeatureEnabled(): Boolean {
        if (featureProvider == null) {
            featureProvider = FeatureFlags.getDeviceConfiguration()
        }
        return (featureProvider as DeviceConfigurationModel).hasActiveTheme()
    }

    /**
     * An empty list clears the delegate. Otherwise the hit-rect offsets of the first view's
     * ancestors up to view are summed into one rect shared by every expander. Each view gets a
     * TouchAreaExpander posted to view's queue, so it runs later, while the shared
     * CompositeTouchDelegate is installed at once.
     */
    @JvmStatic
    fun setTouchDelegateForViews(view: View, arrayList: ArrayList<View>) {
        if (arrayList.isEmpty()) {
            view.setTouchDelegate(null)
            return
        }
        // Uses edge value 7 under a right-to-left locale and 11 otherwise.
        val i = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) 7 else 11
        val compositeTouchDelegate = CompositeTouchDelegate(Rect(), view)
        compositeTouchDelegate.delegates = ArrayList<Any>()
        var view2 = arrayList.get(0).getParent() as View
        val rect = Rect(0, 0, 0, 0)
        // Sum the offsets of the intermediate parents up to the delegating view
        while (true) {
            if (view2 === view) {
                break
            }
            val rect2 = Rect()
            view2.getHitRect(rect2)
            rect.left += rect2.left
            rect.right += rect2.left
            rect.top += rect2.top
            rect.bottom += rect2.top
            val parent = view2.getParent()
            if (parent !is View) {
                break
            }
            view2 = parent
        }
        for (i3 in arrayList.indices) {
            val view3 = arrayList.get(i3)
            // The first and last views get extra edge flags that depend on the layout direction
            val i2 = (if (i3 == 0) i and 0x77 else 3) or (if (i3 == arrayList.size - 1) i and 0x88 else 0)
            view.post(TouchAreaExpander(view3, i3, arrayList, i2, rect, compositeTouchDelegate))
        }
        view.setTouchDelegate(compositeTouchDelegate)
    }

/**
 * Expects at least four values, read as the x1, y1, x2, y2 control points of the cubic curve; any
 * further values are ignored.
 */
@JvmStatic
fun createPathInterpolator(controlPoints: FloatArray): PathInterpolator {
    return PathInterpolator(controlPoints[0], controlPoints[1], controlPoints[2], controlPoints[3])
}
}
