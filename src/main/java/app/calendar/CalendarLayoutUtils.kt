/*
 * Formats a stored date string into two display strings, converting between lunar and solar dates
 * through the LunarTables arrays when the type is "1" or "2". The custom lunar pattern is expanded
 * by formatLunarDate. The object also builds enlarged touch areas from integer position bit flags:
 * flipPositionFlags, offsetRectForPosition, getPositionInBounds, postTouchDelegate and
 * setTouchDelegates combine these flags with hit rects measured relative to a root view. The
 * remaining helpers pick app bar height ratios by orientation, read theme and button-shape system
 * settings, and localize digits. The only shared state is themeManager, filled lazily by the first
 * call to isThemeEnabled or isWallpaperThemeOn and reused afterwards.
 */
package app.calendar
import com.samsung.android.dialer.R

import android.animation.ObjectAnimator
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
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.animation.Animator
import app.Logger2
import app.contacts.prefs.ContactsDefaults
import app.dialpad.dsds.PostRunnable
import app.peldevan.widget.ThemeProviderFactory
import app.settings.SettingModel as SettingModelImpl
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contacts.list.expand.VisibilityAnimationListener
import device.config.DeviceConfigurationModel
import device.config.ThemeProvider
import lunar.LunarDate
import lunar.LunarTables
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object CalendarLayoutUtils {
    /**
     * Cached provider, null until first needed; both readers cast it to DeviceConfigurationModel,
     * so a provider of another type would throw ClassCastException there.
     */
    @JvmField
    var themeManager: ThemeProvider? = null
    /**
     * Pattern letters formatLunarDate recognises; a letter's index here is the pattern id its when
     * block switches on (0 weekday, 1 year, 2 month, 3 day), and DATE_PATTERN_COUNT must match the
     * array size.
     */
    @JvmField
    val DATE_PATTERN_CHARS =
        charArrayOf('E', 'y', 'M', 'd')
    const val DATE_PATTERN_COUNT = 4

    @JvmStatic
    fun createRotationAnimator(
        imageView: ImageView,
        reverse: Boolean,
        animatorListener: Animator.AnimatorListener?
    ): ObjectAnimator {
        // Rotation runs 0 to 180 degrees, or 180 back to 0 when reverse is set; the animator is
        // returned unstarted with the listener already attached, so the caller starts it.
        val rotation: ObjectAnimator? = if (reverse){
            ObjectAnimator.ofFloat(imageView, "rotation", 180f, 0f)
        }else{
            ObjectAnimator.ofFloat(imageView, "rotation", 0f, 180f)
        }
        rotation!!.addListener(animatorListener)
        rotation.duration = 300L
        return rotation
    }

    // Mirrors the left (4) and right (8) flags for right-to-left layouts.
    @JvmStatic
    fun flipPositionFlags(
        i: Int
    ): Int {
        // Example: 11 (bits 8, 2, 1) has no bit 4, so result starts at 0; bit 8 then adds 4, and
        // "or 3" gives 7. Bits other than 1, 2, 4 and 8 are dropped, and bits 1 and 2 are set in
        // every result.
        var result = 0
        if ((i and 4) == 4) {
            result = 8
        }
        return (if ((i and 8) == 8) result or 4 else result) or 3
    }

    @JvmStatic
    fun formatDateRange(
        context: Context?,
        dateString: String?,
        type: String?
    ): Array<String> {
        // Both entries stay empty when context or dateString is null or parsing fails; otherwise
        // index 0 gets the start-format text and index 1 the end-format text.
        var dateStrings = arrayOf("", "")
        if (context != null && dateString != null) {
            // A leading "--" marks a date without a year; it is parsed with isSolar false, and
            // year keeps the default 2000.
            var isSolar = !dateString.startsWith("--")
            val datePar =
                ContactsDefaults.parseDate(dateString, isSolar)
            if (datePar != null) {
                var year = 2000
                if (isSolar) {
                    val parsedYear = datePar.get(Calendar.YEAR)
                    // A parsed year outside 1902..2100 is discarded: year stays 2000 and isSolar
                    // turns false, which also selects the yearless format strings further down.
                    if (parsedYear >= 1902 && parsedYear <= 2100) {
                        year = parsedYear
                    } else {
                        isSolar = false
                    }
                }
                // month is 1-based for comparing with the table's leap month number; monthIndex is
                // the 0-based form Calendar and the month sums use.
                var month = datePar.get(Calendar.MONTH) + 1
                val monthIndex = month - 1
                val date = datePar.get(Calendar.DAY_OF_MONTH)
                dateStrings = arrayOf("", "")
                val dateInMillis: Long
                if (isLunarType(type)) {
                    // Converts the lunar date to a solar date.
                    val leap = "2" == type
                    if (year < 1881 || year > 2100 || monthIndex < 0 || monthIndex > 11 || date < 1 || date > 30) {
                        Logger2.error("SolarLunarConverter", "The date $year/$monthIndex/$date is out of range.")
                    }

                    // Cumulative day counts before each solar month, using the leap variant when
                    // the year passes the Gregorian leap test; subtracting an entry from a
                    // day-of-year gives the day within that month.
                    val days =
                        if (year % 4 <= 0 && (year % 100 >= 1 || year % 400 <= 0)) {
                            LunarTables.daysBeforeMonthLeap
                        } else {
                            LunarTables.daysBeforeMonth
                        }

                    // Each year from 1881 takes 14 entries in this table: month lengths first,
                    // then at offset 13 the leap month number. The Chinese flag wins over the
                    // Vietnamese one, and the same test picks calDays below so both tables match.
                    var lunarCalender = LunarTables.lunarMonthDays
                    val chineseFlag = CscFeatureUtil.getChineseLunarCalendar()
                    if (chineseFlag) {
                        lunarCalender = LunarTables.chineseLunarMonthDays
                    } else if (CscFeatureUtil.isVietnameseLunarCalendar()) {
                        lunarCalender = LunarTables.vietnameseLunarMonthDays
                    }
                    var calDays = LunarTables.lunarYearStartDays
                    val chineseFlag2 = CscFeatureUtil.getChineseLunarCalendar()
                    if (chineseFlag2) {
                        calDays = LunarTables.chineseLunarYearStartDays
                    } else if (CscFeatureUtil.isVietnameseLunarCalendar()) {
                        calDays = LunarTables.vietnameseLunarYearStartDays
                    }

                    // num5 starts at the table's start count for the lunar year, then the lengths
                    // of all months before the target are added.
                    var num5 = calDays[year - 1881]
                    val num6 = (year - 1881) * 14
                    // 127 marks a year without a leap month
                    val leapMonth = lunarCalender[num6 + 13].toInt()

                    var num8: Int
                    // Without a leap month, monthIndex entries are summed. When the leap month
                    // itself is wanted, the regular month of the same number is included, so the
                    // sum lands on the leap entry. Otherwise, months after the leap month have one
                    // extra entry before them. Example with leapMonth 4: month 6 sums entries
                    // 0..5, month 3 sums entries 0..1, and leap month 4 sums entries 0..3.
                    if (leapMonth == 127) {
                        num8 = 0
                        while (num8 < monthIndex) {
                            num5 += lunarCalender[num6 + num8]
                            num8++
                        }
                    } else if (leap && month == leapMonth) {
                        num8 = 0
                        while (num8 < leapMonth) {
                            num5 += lunarCalender[num6 + num8]
                            num8++
                        }
                    } else {
                        if (month <= leapMonth) {
                            month = monthIndex
                        }
                        num8 = 0
                        while (num8 < month) {
                            num5 += lunarCalender[num6 + num8]
                            num8++
                        }
                    }
                    // dayCount is the 1-based day number on the table's scale, and dayOffset the
                    // same value 0-based; the three branches below map it back to a solar year,
                    // month and day.
                    var dayCount = num5 + date
                    var dayOffset = dayCount - 1
                    val solarYear: Int
                    var solarMonth: Int
                    val startDay: Int
                    // Offsets above 335 are rebased by 337 and walked forward a year at a time
                    // from 1882, subtracting 365 or 366 until the remainder fits in one year.
                    if (dayOffset > 335) {
                        dayCount -= 337
                        var num9 = 1882
                        var yearLength = 365
                        while (dayCount >= yearLength) {
                            dayCount -= yearLength
                            num9++
                            yearLength = if (num9 % 4 > 0 || num9 % 100 < 1 && num9 % 400 > 0) {
                                365
                            } else {
                                366
                            }
                        }
                        solarMonth = 0
                        // Stops at the last month whose cumulative start is not above dayCount.
                        // With starts 0, 31, 59, a dayCount of 40 gives solarMonth 1 and dayOffset
                        // 9, so the date is the 10th of February (startDay 1 + 9).
                        while (dayCount >= days[solarMonth + 1]) {
                            solarMonth++
                        }
                        dayOffset = dayCount - days[solarMonth]
                        solarYear = num9
                        startDay = 1
                    } else if (dayOffset > 1) {
                        dayCount -= 3
                        solarMonth = 1
                        while (dayCount >= days[solarMonth + 1]) {
                            solarMonth++
                        }
                        dayOffset = dayCount - days[solarMonth]
                        solarYear = 1881
                        startDay = 1
                    } else {
                        solarYear = 1881
                        startDay = 30
                        solarMonth = 0
                    }

                    // Calendar.set leaves the current time-of-day fields as they are, and the
                    // default lenient Calendar rolls an oversized day forward: day 30 plus offset
                    // 1 becomes January 31.
                    dateInMillis = Calendar.getInstance().apply {
                        set(solarYear, solarMonth, startDay + dayOffset)
                    }.timeInMillis
                } else {
                    dateInMillis = Calendar.getInstance().apply {
                        set(year, monthIndex, date)
                    }.timeInMillis
                }
                // Solar dates use the full-day formats; yearless dates use the year-picker
                // description format for both strings.
                val dateFormat = context.getString(
                    if (isSolar) R.string.calendar_full_date_picker_selected_day_description else R.string.calendar_full_date_year_picker_selected_year_description_format
                )
                val endDateFormat = context.getString(
                    if (isSolar) R.string.calendar_full_date_picker_day_header_format else R.string.calendar_full_date_year_picker_selected_year_description_format
                )
                var startDateString: String
                val endDateString: String
                // The lunar path is used when the lunar feature is on or the type is lunar, and
                // one LunarDate is shared by both calls. Otherwise the start text comes from a
                // DateFormat pattern and the end text from DateUtils with flags that differ
                // between solar and yearless dates.
                if (CscFeatureUtil.isEnableLunarCalendar() || isLunarType(type)) {
                    val lunarDate = LunarDate()
                    startDateString = formatLunarDate(context, dateFormat, lunarDate, Locale.getDefault(), dateInMillis, type, false)
                    endDateString = formatLunarDate(context, endDateFormat, lunarDate, Locale.getDefault(), dateInMillis, type, true)
                } else {
                    val flags = if (isSolar) 65558 else 65560
                    startDateString = DateFormat.format(dateFormat, dateInMillis).toString()
                    endDateString = DateUtils.formatDateTime(context, dateInMillis, flags)
                }

                // Only the start string gets the locale's comma for Arabic or Japanese; the end
                // string keeps ASCII commas.
                if (Locale.getDefault().language == "ar") {
                    startDateString = startDateString.replace(',', '\u060c')
                } else if (Locale.getDefault().language == Locale.JAPANESE.language
                ) {
                    startDateString = startDateString.replace(',', '\u3001')
                }

                dateStrings[0] = startDateString
                dateStrings[1] = endDateString
            }
        }
        return dateStrings
    }

    @JvmStatic
    fun formatLunarDate(
        context: Context,
        dateFormat: String?,
        lunarDate: LunarDate,
        locale: Locale?,
        dateInMillis: Long,
        type: String?,
        isEndDate: Boolean
    ): String {
        // buffer collects the current run of identical pattern letters; result gets each run's
        // expansion when the run ends.
        var buffer = StringBuilder()
        val result = StringBuilder()

        if (dateFormat.isNullOrEmpty()) {
            return result.toString()
        }

        val sCalendar = Calendar.getInstance()
        sCalendar.timeInMillis = dateInMillis
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH (0-based) and DAY_OF_MONTH, read in the
        // default time zone.
        var year = sCalendar.get(1)
        var month = sCalendar[2]
        var date = sCalendar[5]

        if (isLunarType(type)) {
            // Converts the solar date to a lunar date.
            val lunarCalender = if (CscFeatureUtil.getChineseLunarCalendar()) {
                LunarTables.chineseLunarMonthDays
            } else if (CscFeatureUtil.isVietnameseLunarCalendar()) {
                LunarTables.vietnameseLunarMonthDays
            } else {
                LunarTables.lunarMonthDays
            }

            val calDays = if (CscFeatureUtil.getChineseLunarCalendar()) {
                LunarTables.chineseLunarYearStartDays
            } else if (CscFeatureUtil.isVietnameseLunarCalendar()) {
                LunarTables.vietnameseLunarYearStartDays
            } else {
                LunarTables.lunarYearStartDays
            }

            if (year < 1881 || year > 2100 || month < 0 || month > 11 || date < 1 || date > 31) {
                Logger2.error("SolarLunarConverter", "The date $year/$month/$date is out of range.")
            }
            val prevYear = year - 1
            // Counts days through the previous year with the Gregorian leap rules, adds the day of
            // month, and subtracts a fixed offset so the count is on the same scale as calDays.
            lunarDate.day = prevYear / 400 + (prevYear / 4 + prevYear * 365 - prevYear / 100) + date - 686685
            lunarDate.day += (if (year % 4 <= 0 && (year % 100 >= 1 || year % 400 <= 0)) {
                LunarTables.daysBeforeMonthLeap
            } else {
                LunarTables.daysBeforeMonth
            })[month]
            // Advances to the first start count not below day, with at most 221 steps. The lunar
            // year is the one before it: if day lies between calDays[5] and calDays[6], tYear
            // stops at 6, yearIndex is 5 and the year is 1886.
            var tYear = 1
            while (tYear < 221 && lunarDate.day > calDays[tYear]) {
                tYear++
            }
            val yearIndex = tYear - 1
            val num6 = yearIndex * 14
            lunarDate.year = tYear + 1880
            lunarDate.day -= calDays[yearIndex]
            // 127 marks a year without a leap month
            val leapMonth = lunarCalender[num6 + 13].toInt()
            // Years with a leap month have 13 month entries to walk.
            val num7len = if (leapMonth == 127) 12 else 13

            // month starts at -1 and only non-leap entries increment it, so the leap entry keeps
            // the preceding month's number. With leapMonth 4, entries 0..3 give months 0..3 and
            // entry 4 stays month 3. The loop stops at the entry the remaining 1-based day fits
            // into.
            lunarDate.month = -1
            for (i in 0 until num7len) {
                val monthDays = lunarCalender[num6 + i]
                if (leapMonth != i) {
                    lunarDate.month++
                }
                if (lunarDate.day <= monthDays) {
                    break
                }
                lunarDate.day -= monthDays
            }

            // Results before 1900 are clamped to the first day of the first month of 1900.
            if (lunarDate.year < 1900) {
                lunarDate.year = 1900
                lunarDate.month = 0
                lunarDate.day = 1
            }
            year = lunarDate.year
            month = lunarDate.month
            date = lunarDate.day
        }
        val strLen = dateFormat.length
        // The first character seeds the first run's pattern id, or -1 when it is not a pattern
        // letter.
        val lastCharacter = dateFormat[0]

        var pattern = -1
        for (i in 0 until DATE_PATTERN_COUNT) {
            if (DATE_PATTERN_CHARS[i] == lastCharacter) {
                pattern = i
                break
            }
        }

        buffer.append(dateFormat[0])
        // The loop runs one index past the end, with the sentinel pattern -2 forcing the last run
        // to be flushed. Example: "yyyy.MM.dd" splits into yyyy, ".", MM, ".", dd.
        for (c in 1..strLen) {
            var currentCharacter: Char
            var currentPattern: Int
            if (c < strLen) {
                currentCharacter = dateFormat[c]
                currentPattern = -1
                for (i in 0 until DATE_PATTERN_COUNT) {
                    if (DATE_PATTERN_CHARS[i] == currentCharacter) {
                        currentPattern = i
                        break
                    }
                }
            } else {
                currentPattern = -2
                currentCharacter = Char.MIN_VALUE
            }

            // A run ends when the pattern id changes. Non-pattern characters all share id -1, so
            // consecutive literals such as ", " merge into one run and are copied as they are.
            if (currentPattern != pattern) {
                if (pattern != -1) {
                    when (pattern) {
                        // Weekday text is formatted from dateInMillis on a UTC calendar, not from
                        // the converted lunar fields.
                        0 -> {
                            val datePart = buffer.toString()
                            val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                            utcCalendar.timeInMillis = dateInMillis
                            result.append(SimpleDateFormat(datePart, locale).format(utcCalendar.time))
                        }
                        1 -> {
                            val datePart = buffer.toString()
                            var dateToShow = "" + year
                            // "yy" keeps the last two digits of a four-digit year (2024 gives
                            // "24"); any other run length shows the full year.
                            if (datePart.length == 2 && dateToShow.length == 4) {
                                dateToShow = dateToShow.substring(2, 4)
                            }
                            result.append(dateToShow)
                        }
                        2 -> {
                            val datePart = buffer.toString()
                            // "MM" gives the number month+1, "MMM" the short name, and any other
                            // length the long name. In Chinese locales only a one-digit numeric
                            // month is zero-padded; elsewhere any one-character result is.
                            val isNumeric = datePart.length == 2
                            var dateToShow: String
                            if (!isNumeric) {
                                val symbol = DateFormatSymbols(locale)
                                val shortMonths: Array<String> = symbol.shortMonths
                                val longMonths = symbol.months
                                dateToShow =
                                    if (datePart.length == 3) shortMonths[month] else longMonths[month]
                            } else {
                                dateToShow = "" + (month + 1)
                            }

                            if (Locale.getDefault().language == Locale.CHINESE.language) {
                                if (isNumeric && dateToShow.length == 1) {
                                    dateToShow = "0" + dateToShow
                                }
                            } else if (dateToShow.length == 1) {
                                dateToShow = "0" + dateToShow
                            }
                            result.append(dateToShow)
                        }
                        3 -> {
                            val datePart = buffer.toString()
                            var dateToShow = "" + date
                            // "dd" zero-pads a single digit (5 gives "05"); other lengths show the
                            // plain number.
                            if (datePart.length == 2 && dateToShow.length == 1) {
                                dateToShow = "0$dateToShow"
                            }
                            result.append(dateToShow)
                        }
                    }
                } else {
                    result.append(buffer)
                }
                buffer.delete(0, buffer.length)
                pattern = currentPattern
            }
            // The current character starts the next run; the sentinel appended on the final pass
            // is never flushed.
            buffer.append(currentCharacter)
        }
        // Types "1" and "2" append a parenthesised lunar label whose text also depends on
        // isEndDate; other types add nothing.
        if (type == "1") {
            buffer = StringBuilder()
            buffer.append(" (")
            buffer.append(if (isEndDate) context.getString(R.string.first_month_lunar_full_date) else context.getString(R.string.lunar_full_date))
            buffer.append(")")
            result.append(buffer)
        } else if (type == "2") {
            buffer = StringBuilder()
            buffer.append(" (")
            buffer.append(if (isEndDate) context.getString(R.string.leap_lunar_full_date) else context.getString(R.string.first_leap_lunar_full_date))
            buffer.append(")")
            result.append(buffer)
        }
        return result.toString()
    }

    @JvmStatic
    fun isLunarType(type: String?): Boolean {
        // "2" is the leap variant, judging by how formatDateRange sets leap; null and any other
        // value count as not lunar.
        return "1" == type || "2" == type
    }

    @JvmStatic
    fun getAppBarRatio(context: Context): Float {
        // Bands compare the screen height in pixels with dimension resources. Landscape 320..960
        // gives 0.32; portrait 320..360 gives 0.405 and 360..960 gives 0.39; 960 and above gives
        // 0.25 in any orientation. Anything else, such as heights below 320, keeps 0.
        val displayMetrics = context.resources.displayMetrics
        val viewHeight = displayMetrics.heightPixels
        val height320 = context.resources.getDimensionPixelSize(R.dimen.height_320dp)
        val height360 = context.resources.getDimensionPixelSize(R.dimen.height_360dp)
        val height960 = context.resources.getDimensionPixelSize(R.dimen.height_960dp)
        var ratio = 0.0f
        ratio = if (isLandscape(
                context
            )&& viewHeight >= height320 && viewHeight < height960
        ) {
            0.32f
        } else if (isPortraitOrNull(context)
            && (viewHeight >= height320 && viewHeight < height360)
        ) {
            0.405f
        } else if (isPortraitOrNull(context)
            && (viewHeight >= height360 && viewHeight < height960)
        ) {
            0.39f
        } else {
            if (viewHeight >= height960) 0.25f else ratio
        }
        DebugLog.logWithValue(
            StringBuilder("viewHeight : ").append(viewHeight).append(" ratio: ").append(ratio).append(" height960 : "),
            height960,
            "AppBarUtil"
        )
        return ratio
    }

    @JvmStatic
    fun getRelativeHitRect(rootView: View, childView: View): Rect {
        // Adds each view's hit-rect left and top from childView up to, but not including,
        // rootView, so the result marks the child's origin in root coordinates with zero width and
        // height. A child at (10,5) in a parent at (100,40) gives (110,45,110,45). If rootView is
        // not an ancestor, the walk stops at the first non-View parent.
        val hitRect = Rect(0, 0, 0, 0)
        var vView: View = childView
        while (vView !== rootView) {
            val viewBounds = Rect()
            vView.getHitRect(viewBounds)
            hitRect.left += viewBounds.left
            hitRect.right += viewBounds.left
            hitRect.top += viewBounds.top
            hitRect.bottom += viewBounds.top
            val parent = vView.parent
            if (parent is View) {
                vView = parent
            } else {
                break
            }
        }
        return hitRect
    }

    @JvmStatic
    fun getHorizontalOffset(rect1: Rect, rect2: Rect): Int {
        // Example: widths 20 and 40 give a threshold of 30. A gap of 50 returns 50, a gap of 20
        // returns 10, and an overlap makes the gap negative.
        val assumedTouchRectWidth = rect1.right - rect1.left
        val ltrIconRectWidth = rect2.right - rect2.left
        val gap = (rect2.left - rect1.right).toDouble()
        return (if ((assumedTouchRectWidth + ltrIconRectWidth) * 0.5 < gap) {
            gap
        } else gap * 0.5).toInt()
    }

    // Grows the rect on each side by half its shorter edge (capped by dx/dy for left/right),
    // or far out when the side's position flag is set.
    @JvmStatic
    fun offsetRectForPosition(rect: Rect, position: Int, dx: Int, dy: Int) {
        // Mutates rect in place. For a 100x40 rect, halfSide is 20; dx 30 caps the left offset at
        // 20 and dy 10 caps the right offset at 10. Because each flag's own value is multiplied by
        // 10000, the far pushes are 10000 up, 20000 down, 40000 left and 80000 right. Flags 16,
        // 32, 64 and 128 cancel the normal growth on the top, bottom, left and right sides.
        val height = rect.bottom - rect.top
        val width = rect.right - rect.left
        val halfSide = (if (height > width) width.toDouble() else height.toDouble()) * 0.5

        val offsetLeft =
            if (halfSide < dx) halfSide.toInt() else dx
        val offsetRight =
            if (halfSide < dy) halfSide.toInt() else dy

        rect.top = (rect.top - ((if ((position and 16) > 0) 0 else 1) * halfSide + (position and 1) * 10000)).toInt()
        rect.left = rect.left - ((position and 4) * 10000 + offsetLeft * (if ((position and 64) > 0) 0 else 1))
        rect.bottom = (halfSide * (if ((position and 32) > 0) 0 else 1) + (position and 2) * 10000 + rect.bottom).toInt()
        rect.right = (position and 8) * 10000 + offsetRight * (if ((position and 128) > 0) 0 else 1) + rect.right
    }

    @JvmStatic
    fun getPositionInBounds(bounds: Rect, point: Point): Int {
        // Both arguments are mutated: point becomes relative to bounds, and bounds is moved to the
        // origin.
        point.x -= bounds.left
        point.y -= bounds.top
        Logger2.info("PopOverWindowPositionUtil", "Point : $point")
        Logger2.info("PopOverWindowPositionUtil", "bounds : $bounds")
        bounds.offsetTo(0, 0)
        val x = point.x
        val right = bounds.right
        // Thirds use integer division. For 300x300 bounds, a point at (250,50) is in the right
        // third (32) and the top third (1), so the result is 33.
        val horizontal = if (x < right / 3) {
            16
        } else if (x < right * 2 / 3) {
            64
        } else {
            32
        }
        val y = point.y
        val bottom = bounds.bottom
        val position = if (y < bottom / 3) {
            horizontal or 1
        } else if (y < bottom * 2 / 3) {
            horizontal or 4
        } else {
            horizontal or 2
        }
        DebugLog.logWithValue(position, "position : ", "PopOverWindowPositionUtil")
        return position
    }

    // Starts the show or hide animations of the two child views.
    @JvmStatic
    fun startToggleAnimation(view: View, show: Boolean) {
        // Both children must exist or !! throws. Only the hide path attaches a
        // VisibilityAnimationListener, with 2 and 3 passed for the first and second child.
        if (show) {
            view.findViewById<View>(2131363564)!!.startAnimation(AnimationUtils.loadAnimation(view.context, 2130772146))
            view.findViewById<View>(2131363565)!!.startAnimation(AnimationUtils.loadAnimation(view.context, 2130771982))
        } else {
            val firstView = view.findViewById<View>(2131363564)!!
            val firstAnimation = AnimationUtils.loadAnimation(view.context, 2130772000)
            firstAnimation.setAnimationListener(VisibilityAnimationListener(firstView, 2))
            firstView.startAnimation(firstAnimation)
            val secondView = view.findViewById<View>(2131363565)!!
            val secondAnimation = AnimationUtils.loadAnimation(view.context, 2130771984)
            secondAnimation.setAnimationListener(VisibilityAnimationListener(secondView, 3))
            secondView.startAnimation(secondAnimation)
        }
    }

    @JvmStatic
    fun getTypeLabel(
        videoIconData: VideoCallIconData,
        lcsLabel: String?
    ): String? {
        // INVALID yields an empty label. The first two styles checked use the icon's subText,
        // which may be null; otherwise a non-negative index with a non-empty lcsLabel yields
        // "lcsLabel, default", and everything else yields the default video-call text.
        var res: String? = ""
        if (videoIconData.iconStyle == CallAppChoice.INVALID) {
            return res
        }
        val defaultLabel = Logger2.getApplicationContext().getString(R.string.custom_menu_video_call)

        res = if (videoIconData.iconStyle == CallAppChoice.DUO
            || videoIconData.iconStyle == CallAppChoice.THIRD_PARTY_VIDEO
        ) {
            videoIconData.subText
        } else if (videoIconData.index >= 0 && !TextUtils.isEmpty(lcsLabel)) {
            "$lcsLabel, $defaultLabel"
        } else {
            defaultLabel
        }
        return res
    }

    @JvmStatic
    fun tintCheckBox(checkBox: CheckBox) {
        // Tinting is skipped when a theme is active. Colours depend on whether the context belongs
        // to the dialer package, and the unchecked state is listed first because a ColorStateList
        // uses the first state set that matches.
        if (!isThemeEnabled()) {
            val context = checkBox.context
            val uncheckedColor: Int
            val color: Int
            if (context.packageName == "com.samsung.android.dialer") {
                uncheckedColor = context.getColor(R.color.dialer_checkbox_unchecked_color)
                color = context.getColor(R.color.theme_dialer_accent_color)
            } else {
                uncheckedColor = context.getColor(R.color.checkbox_unchecked_outline_color)
                color = context.getColor(R.color.theme_accent_color)
            }
            val unCheckedState = intArrayOf(-android.R.attr.state_checked)
            val checkedState = intArrayOf(android.R.attr.state_checked)
            val bgColorStateList = ColorStateList(
                arrayOf(
                    unCheckedState, checkedState
                ),
                intArrayOf(uncheckedColor, color)
            )
            checkBox.buttonTintList = bgColorStateList
        }
    }

    @JvmStatic
    fun isThemeEnabled(): Boolean {
        // The provider lookup happens once and is cached in themeManager for later calls here and
        // in isWallpaperThemeOn.
        if (themeManager == null) {
            themeManager = ThemeProviderFactory.getThemeProvider()
        }
        return (themeManager as DeviceConfigurationModel).hasActiveTheme()
    }

    @JvmStatic
    fun isPortraitOrNull(context: Context?): Boolean {
        // A null context counts as portrait here but never as landscape in isLandscape, so
        // getAppBarRatio treats it like portrait.
        return context == null || context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    @JvmStatic
    fun isLandscape(context: Context?): Boolean {
        return context != null && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun isPortrait(): Boolean {
        // Reads orientation from the application context rather than a passed one.
        return Logger2.getApplicationContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    @JvmStatic
    fun isWallpaperThemeOn(): Boolean {
        if (themeManager == null) themeManager = ThemeProviderFactory.getThemeProvider()
        // A missing setting reads as -1, so only a stored 1 turns the wallpaper theme on.
        return Settings.System.getInt(((themeManager as DeviceConfigurationModel).settingsProvider as SettingModelImpl).store.contentResolver, "wallpapertheme_state", -1) == 1
    }

    /**
     * The divider line between a tip card's buttons is shown unless button shapes are on
     * (isShowButtonBackground), where each button already draws its own background.
     */
    @JvmStatic
    fun showDivider(): Boolean = !isShowButtonBackground()

    /**
     * With the wallpaper colour theme on, a tip card's buttons take the list's theme text colour
     * instead of their default accent, as the list rows do (isWallpaperThemeOn).
     */
    @JvmStatic
    fun useCustomButtonColor(): Boolean = isWallpaperThemeOn()

    @JvmStatic
    fun isShowButtonBackground(): Boolean {
        val themePackageName = Settings.System.getString(
            Logger2.getApplicationContext().contentResolver,
            "current_sec_active_themepackage"
        )
        val value = Settings.System.getInt(
            Logger2.getApplicationContext().contentResolver,
            "show_button_background",
            0
        )
        Logger2.debug(
            "ThemeUtils",
            "themePackageName : $themePackageName"
        )
        Logger2.debug("ThemeUtils", "value : $value")
        // True only when button shapes are switched on (value above 0) and either no theme package
        // is active or the active one is the single theme package named here.
        val isShowButtonBackground =
            (themePackageName == null
                    || "com.samsung.upsmtheme" == themePackageName) && value > 0
        DebugLog.logWithFlag(
            "isShowButtonBackground : ",
            "ThemeUtils",
            isShowButtonBackground
        )
        return isShowButtonBackground
    }

    @JvmStatic
    fun setButtonBackground(view: View?, defaultDrawable: Int) {
        Logger2.debug(
            "ThemeUtils",
            "setButtonBackgrounds view : $view"
        )
        // A null view is ignored; the default drawable is applied only while button backgrounds
        // are shown.
        if (view == null) return
        if (isShowButtonBackground()) {
            view.setBackgroundResource(defaultDrawable)
        } else {
            view.background = view.background
        }
    }

    // Shifts ASCII digits to Arabic-Indic (ar) or Persian (fa) digits.
    @JvmStatic
    fun localizeDigits(number: String): String {
        // Every character is shifted by the same amount, so only digit strings map to digits: '7'
        // becomes the locale's seven. Other languages get the input back unchanged.
        val locale = Locale.getDefault()
        val language = locale.language
        val zeroDigit: Int
        if ("ar" == language) {
            zeroDigit = 1632
        } else {
            if (!("fa" == language)) {
                return number
            }
            zeroDigit = 1776
        }
        val result = StringBuilder()
        for (i in number.indices) {
            result.append((number[i].code - '0'.code + zeroDigit).toChar())
        }
        return result.toString()
    }

    @JvmStatic
    fun runOnGlobalLayout(view: View, r: Runnable) {
        // Registers a OneShotLayoutListener built from view and r on the view's tree observer;
        // when r runs is up to that listener.
        val l = OneShotLayoutListener(view, r)
        view.viewTreeObserver.addOnGlobalLayoutListener(l)
    }

    @JvmStatic
    fun postTouchDelegate(contactsFavoriteView: View, rotationImageView: View, position_default: Int) {
        // Nothing is posted if either view is GONE. In RTL locales the left and right flags are
        // swapped before the PostRunnable is queued on contactsFavoriteView, so it runs later
        // rather than during this call.
        if ((contactsFavoriteView.visibility != View.GONE) && (rotationImageView.visibility != View.GONE)) {
            var ratation_position: Int

            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                ratation_position = flipPositionFlags(position_default)
            } else {
                ratation_position = position_default
            }

            contactsFavoriteView.post(
                PostRunnable(
                    rotationImageView,
                    ratation_position,
                    contactsFavoriteView,
                    3
                )
            )
        }
    }

    @JvmStatic
    fun setTouchDelegates(
        target: LinearLayout,
        buttons: ArrayList<View>
    ) {
        // An empty list clears any existing delegate on target.
        if (buttons.isEmpty()) {
            target.touchDelegate = null
            return
        }
        val locale = Locale.getDefault()
        val layoutDir = TextUtils.getLayoutDirectionFromLocale(locale)
        // The base flags are 11 (1, 2 and 8) in LTR and become 7 (1, 2 and 4) after flipping in
        // RTL.
        val position = if (layoutDir == View.LAYOUT_DIRECTION_RTL) {
            flipPositionFlags(11)
        } else 11
        val delegates_ =
            CompositeTouchDelegate(Rect(0, 0, 0, 0), target)
        // One CompositeTouchDelegate with an empty list is shared by every posted
        // TouchDelegateRunnable.
        delegates_.delegates = ArrayList<Any>()
        // The first button's parent stands for all buttons: its offset inside target is measured
        // once, and the cast throws if that parent is not a View.
        val viewParent: View = buttons[0].parent as View
        val defaultHitRect = getRelativeHitRect(target, viewParent)
        for (index in 0 until buttons.size) {
            // The first button also keeps the leading flags, the last one the trailing flags.
            val delegatePosition = if (index == 0) {
                // Mask 51 keeps bits 1, 2, 16 and 32, 68 keeps 4 and 64, and 136 keeps 8 and 128.
                // LTR with three buttons gives 3, 3 and 11; RTL gives 7, 3 and 3; a single LTR
                // button gets 11.
                position and 68 or (position and 51)
            } else {
                position and 51
            }
            val delegatePosition2 = if (index == buttons.size - 1) {
                delegatePosition or (position and 136)
            } else {
                delegatePosition
            }
            val child = buttons[index]
            // The runnables are posted and run later, while the composite delegate is installed on
            // target right away, before they have run.
            target.apply { post(TouchDelegateRunnable(child, index, buttons, delegatePosition2, defaultHitRect, delegates_)) }
        }
        target.touchDelegate = delegates_
    }
}
