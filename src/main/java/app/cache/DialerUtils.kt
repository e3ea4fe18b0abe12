/*
 * Static helpers for the dialer: carrier-specific number checks driven by the CSC code, phone
 * number normalising and splitting, range checks on ids and call types, analytics logging, and
 * anchoring and theming of dialogs and views. The only shared value is PHONE_NUMBER_SEPARATORS,
 * which normalizePhoneNumber reads on each call. The private extensions after the object supply
 * the checks that getHugeFontSize and isStandardDevice consult.
 */
package app.cache

import android.provider.Settings
import android.util.Patterns
import android.view.View

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DataSourceHolder
import app.Logger2
import app.PhoneNumbers
import app.SaLogger
import app.UserManagerHelper
import app.calllog4.ItemList
import app.calllog4.RecordData
import call.history.SpecialNumberType
import collectionutil.CollectionUtils

import app.device.KnoxInfoProvider
import app.text.DebugLog
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlin.text.Regex
import app.regex.StringUtils
import app.ui2.DismissListener
import app.ui2.LayoutChangeListener
import app.util.AppUtils
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetAnchor

object DialerUtils {
    /**
     * normalizePhoneNumber drops these characters and keeps going, while any other non-digit makes
     * it return ""; a leading '+' is kept as a digit would be.
     */
    @JvmField
    val PHONE_NUMBER_SEPARATORS = charArrayOf('-', '.', '(', ')', ' ', '/', '\\', '*', '#', '+')

    @JvmStatic
    fun anchorPopup(dialog: AlertDialog, anchor: View?) {
        // The anchor is applied only while the dialog is showing; a dialog not yet shown is left
        // unanchored.
        if (dialog.isShowing) {
            dialog.semSetAnchor(anchor)
        }
    }

    @JvmStatic
    fun getSpecialNumberType(number: String?): SpecialNumberType {
        val cscCode = CscFeatureUtil.getCscCode()
        // "KTT" builds flag numbers starting with "*77" and "LGT" builds flag numbers ending in
        // "#"; a null number or any other CSC gives NONE. These CSC comparisons are
        // case-sensitive.
        return when {
            "KTT".equals(cscCode) && number != null && StringUtils.startsWith(number, "*77") ->
                SpecialNumberType.KT
            "LGT".equals(cscCode) && number != null && StringUtils.endsWith(number, "#") ->
                SpecialNumberType.LGT
            else -> SpecialNumberType.NONE
        }
    }

    @JvmStatic
    fun getHugeFontSize(activity: AppCompatActivity): Int {
        val display = activity.getDisplay()
        // Display flag bit 131072 or the debug switch turns the huge font off by returning 0
        // before the setting is read.
        if (display != null && (display.getFlags() and 131072) != 0) {
            return 0
        }
        if (DebugLog.isHugeFontDisabled()) {
            return 0
        }
        // Setting values 7 to 10 map one step up to the size8 to size11 dimensions; -1 for an
        // unset value and any other value give 0.
        return when (Settings.Global.getInt(activity.getContentResolver(), "font_size", -1)) {
            7 -> activity.getResources().getDimensionPixelSize(R.dimen.accessibility_huge_font_size8)
            8 -> activity.getResources().getDimensionPixelSize(R.dimen.accessibility_huge_font_size9)
            9 -> activity.getResources().getDimensionPixelSize(R.dimen.accessibility_huge_font_size10)
            10 -> activity.getResources().getDimensionPixelSize(R.dimen.accessibility_huge_font_size11)
            else -> 0
        }
    }

    @JvmStatic
    fun extractSecondSegment(input: String, delimiter: String?): String {
        // The delimiter is a regex and a null one throws at !!; a limit of 0 keeps trailing empty
        // parts, so they are trimmed below.
        val parts = Regex(delimiter!!).split(input, 0)
        // Trailing empty segments are dropped before picking the second one
        val filtered: List<*> = if (parts.isEmpty()) {
            emptyList<Any?>()
        } else {
            // Walks back to the last non-empty part; nextIndex() then points at it, so the take
            // keeps it and everything before it. For example, "a,b,," with "," splits to [a, b,
            // "", ""], stops at index 1, keeps [a, b] and returns "b".
            val iterator = parts.listIterator(parts.size)
            var found = false
            while (iterator.hasPrevious()) {
                if (iterator.previous().length != 0) {
                    found = true
                    break
                }
            }
            // If every part is empty, nothing is kept and the result is "".
            if (found) CollectionUtils.take(parts, iterator.nextIndex() + 1)
            else emptyList<Any?>()
        }
        // Fewer than two kept parts gives "", for example "abc" when the delimiter never matches.
        return if (filtered.size > 1) filtered[1] as String else ""
    }

    @JvmStatic
    fun isStandardDevice(): Boolean {
        // True only when none of the three Logger2 checks holds and
        // UserManagerHelper.isStorageReady() is false.
        return !Logger2.isSpecialDevice() && !Logger2.isSpecialMode() && !UserManagerHelper.isStorageReady() && !Logger2.isSpecialVariant()
    }

    @JvmStatic
    fun isCarrierAllowed(allowSkt: Boolean, allowKt: Boolean): Boolean {
        val cscCode = CscFeatureUtil.getCscCode()
        // False only for an "SKT" build with allowSkt or a "KTT" build with allowKt; for example
        // SKT with allowSkt false still gives true.
        return ("SKT" != cscCode || !allowSkt) && ("KTT" != cscCode || !allowKt)
    }

    @JvmStatic
    fun isValidEmail(email: String?): Boolean {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    @JvmStatic
    fun isValidNumber(subId: Int, number: String?): Boolean {
        // Needs a non-null number of 1 to 6 characters that PhoneNumbers treats as an emergency
        // number for subId; longer strings fail before that lookup.
        return number != null && number.length != 0 && number.length <= 6 &&
               PhoneNumbers.isEmergencyNumber(subId, number)
    }

    @JvmStatic
    fun isValidBinaryId(id: Long): Boolean {
        // Accepts ids from 1,000,000,000 to 1,499,999,999 inclusive, ids the primary source's
        // range-two check accepts, or ids isRecentTimestamp accepts; primarySource must be a
        // KnoxInfoProvider or the cast throws.
        return id in 1000000000..1499999999 || 
               (DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeTwo(id) || 
               isRecentTimestamp(id)
    }

    @JvmStatic
    fun isVoicemailType(type: Int): Boolean {
        return type == 300 || 
               type == 200 || 
               type == 1250 || 
               type == 1300 || 
               type == 350 || 
               type == 250 || 
               type == 1650 || 
               type == 1600
    }

    @JvmStatic
    fun isRecentTimestamp(timestamp: Long): Boolean {
        // The lower bound 1700000000 is inclusive and the upper bound exclusive, so 1699999999
        // gives false.
        return timestamp >= 1700000000L && timestamp < 9223372034707292160L
    }

    @JvmStatic
    fun normalizePhoneNumber(number: String?): String {
        if (number == null || number.length == 0) return ""
        val result = StringBuilder()
        val chars = number.toCharArray()
        // The separator lookup map is rebuilt on every call.
        val separatorsSet = HashMap<Char, Char>(10).apply {
            for (s in PHONE_NUMBER_SEPARATORS) put(s, s)
        }
        for (c in chars) {
            when {
                // Bidirectional formatting marks are skipped
                c == '\u200f' || c == '\u202a' || c == '\u202c' -> continue
                // '+' is kept only as the first kept character; a later '+' counts as a separator
                // and is dropped. For example "+1 (555) 010" gives "+1555010" and "12a" gives "".
                c == '+' && result.length == 0 -> result.append(c)
                Character.isDigit(c) -> result.append(c)
                separatorsSet.get(c) == null -> return ""
            }
        }
        return result.toString()
    }

    @JvmStatic
    fun filterCallAndVoicemail(records: ItemList): ItemList {
        val list = ArrayList<RecordData>()
        val iterator = records.iterator()
        while (iterator.hasNext()) {
            val record = iterator.next()
            val path = record.path
            // Keeps records whose path has "/Call/" but not "AnswerMemo/", plus every record whose
            // path has "/Voicemail/".
            if ((StringUtils.contains(path, "/Call/", false) && !StringUtils.contains(path, "AnswerMemo/", false)) || 
                StringUtils.contains(path, "/Voicemail/", false)) {
                list.add(record)
            }
        }
        return ItemList(list)
    }

    @JvmStatic
    fun logAnalyticsEvent(screenId: String, event: String?) {
        // A null or empty event sends only a screen log; otherwise a detail log carries the event,
        // and both use "111".
        if (event == null || event.length == 0) {
            SaLogger.sendScreenLog("111", screenId)
        } else {
            SaLogger.sendDetailLog("111", screenId, event)
        }
    }

    @JvmStatic
    fun setAnchorWithLayoutListener(dialog: AlertDialog, anchor: View?) {
        // A null anchor leaves the dialog untouched.
        if (anchor != null) {
            dialog.semSetAnchor(anchor)
            // The layout listener is registered on the anchor and passed, with the anchor, to the
            // dismiss listener set on the dialog.
            val listener = LayoutChangeListener(1, anchor, dialog)
            anchor.addOnLayoutChangeListener(listener)
            dialog.setOnDismissListener(DismissListener(2, anchor, listener))
        }
    }

    @JvmStatic
    fun applyDarkBackground(view: View) {
        val context = view.getContext()
        // Masking uiMode with 48 and comparing to 32 tests the night-mode bits of Configuration,
        // so only night mode sets the dark background and the view is left unchanged otherwise.
        if ((context.getResources().getConfiguration().uiMode and 48) == 32) {
            val resId = context.getResources().getIdentifier("tw_screen_background_color_dark", "color", "android")
            val color = context.getColor(resId)
            view.setBackgroundColor(color)
        }
    }
}

/**
 * The debug switch getHugeFontSize reads before the font setting. Nothing in this tree sets such a
 * switch, so the huge font is never turned off by it.
 */
private fun DebugLog.isHugeFontDisabled(): Boolean = false

/*
 * The device states isStandardDevice rules out, read from the mode checks Logger2 already has:
 * a Knox container, emergency mode, and the Secure Folder (guess: the names say no more).
 */
private fun Logger2.isSpecialDevice(): Boolean = isKnoxMode()

private fun Logger2.isSpecialMode(): Boolean = isRestrictedMode()

private fun Logger2.isSpecialVariant(): Boolean = isSecureFolderMode()
