/*
 * Static helpers turn small 1-based integer codes into names or flags for logging and state
 * checks, and provide pieces for hash codes, string building, logging and service lookup. The name
 * lookups handle unknown codes in two ways: some return the literal string "null", while
 * providerName, hemisphereName, panelStateName, httpMethodName and the three Boolean lookups throw
 * NullPointerException instead. Each helper is @JvmStatic on the companion, so Java sees it as a
 * static method of ConstantNames. The two iterator helpers return a fixed one-element provider
 * list and wrap any construction failure in ServiceConfigurationError. None of them keeps state
 * between calls.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.util

import kotlinx.coroutines.internal.MainDispatcherFactory
import app.columns.SearchColumn as DataField
import app.columns.DataKind
import app.async.AsyncServiceA
import app.async.AsyncServiceB
import app.Logger2
import app.dialer.ActionMode2
import android.content.ContentResolver
import android.text.TextUtils
import java.util.ArrayList
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlin.jvm.internal.Intrinsics

/**
 * The class has no instance members; all of its behaviour lives in the companion.
 */
abstract class ConstantNames {
    companion object {
        /**
         * Joins the parts into one string for a log line, each as its toString (null as "null"),
         * e.g. ("from(", 100, ") count(", 2400, ")") gives "from(100) count(2400)".
         */
        @JvmStatic
        fun concatMixed(vararg parts: Any?): String = parts.joinToString("")

        /**
         * Codes 1 to 8 have names; any other code returns the text "null", not a null reference,
         * e.g. 5 gives "PHONE_FOR_EMERGENCY_MESSAGE" and 0 gives "null".
         */
        @JvmStatic
        public final fun filterListName(i: Int): String {
            return if (i == 1) {
                "ALL"
            } else if (i == 2) {
                "EMAIL"
            } else if (i == 3) {
                "PHONE"
            } else if (i == 4) {
                "EMAIL_OR_PHONE"
            } else if (i == 5) {
                "PHONE_FOR_EMERGENCY_MESSAGE"
            } else if (i == 6) {
                "PHONE_FOR_FAX"
            } else if (i == 7) {
                "PHONE_FOR_ALLOW_LIST"
            } else if (i != 8) {
                "null"
            } else {
                "PHONE_FOR_EVENT_SHARING_LIST"
            }
        }

        /**
         * Only 1 to 3 are valid here; any other code throws NullPointerException rather than
         * returning "null" as filterListName does.
         */
        @JvmStatic
        public final fun providerName(i: Int): String {
            return if (i == 1) {
                "DEFAULT"
            } else if (i == 2) {
                "TENCENT"
            } else if (i == 3) {
                "DUMMY"
            } else {
                throw NullPointerException()
            }
        }

        /**
         * Codes 1 to 5 have names, e.g. 4 gives "ENABLE_SIM_2_VVM"; other codes give "null".
         */
        @JvmStatic
        public final fun vvmStatusName(i: Int): String {
            return if (i == 1) {
                "NO_SUPPORT_VVM_PROVIDER"
            } else if (i == 2) {
                "OFF"
            } else if (i == 3) {
                "ENABLE_SIM_1_VVM"
            } else if (i == 4) {
                "ENABLE_SIM_2_VVM"
            } else if (i != 5) {
                "null"
            } else {
                "ENABLE_BOTH_SIM_VVM"
            }
        }

        /**
         * Codes 1 to 3 have names; other codes give "null".
         */
        @JvmStatic
        public final fun dialogTypeName(i: Int): String {
            return if (i == 1) {
                "NONE"
            } else if (i == 2) {
                "SET_DEFAULT"
            } else if (i != 3) {
                "null"
            } else {
                "OK_CANCEL"
            }
        }

        /**
         * Only 1 and 2 are valid; any other code throws NullPointerException.
         */
        @JvmStatic
        public final fun hemisphereName(i: Int): String {
            return if (i == 1) {
                "NORTHERN"
            } else if (i == 2) {
                "SOUTHERN"
            } else {
                throw NullPointerException()
            }
        }

        /**
         * Codes 1 to 3 have names; other codes give "null".
         */
        @JvmStatic
        public final fun tabName(i: Int): String {
            return if (i == 1) {
                "DIALER"
            } else if (i == 2) {
                "CONTACTS"
            } else if (i != 3) {
                "null"
            } else {
                "DIALER_PLACES"
            }
        }

        /**
         * Matches filterListName for 1 to 4, but 5 is "EMERGENCY_MESSAGE" and nothing above 5
         * exists, so 6 gives "null" here while filterListName gives "PHONE_FOR_FAX".
         */
        @JvmStatic
        public final fun filterTypeName(i: Int): String {
            return if (i == 1) {
                "ALL"
            } else if (i == 2) {
                "EMAIL"
            } else if (i == 3) {
                "PHONE"
            } else if (i == 4) {
                "EMAIL_OR_PHONE"
            } else if (i != 5) {
                "null"
            } else {
                "EMERGENCY_MESSAGE"
            }
        }

        /**
         * Codes 1 and 2 have names; other codes give "null".
         */
        @JvmStatic
        public final fun serviceTypeName(i: Int): String {
            return if (i == 1) {
                "CONTACT"
            } else if (i != 2) {
                "null"
            } else {
                "MOBILE_SERVICE"
            }
        }

        /**
         * 1 is EXPONENTIAL and 2 is LINEAR; other codes give "null".
         */
        @JvmStatic
        public final fun backoffPolicyName(i: Int): String {
            return if (i == 1) {
                "EXPONENTIAL"
            } else if (i != 2) {
                "null"
            } else {
                "LINEAR"
            }
        }

        /**
         * Codes 1 to 10 have names, e.g. 10 gives "PLACE_VIDEOCALL"; other codes give "null".
         */
        @JvmStatic
        public final fun callStatusName(i: Int): String {
            return when (i) {
                1 -> {
                    "INVALID"
                }
                2 -> {
                    "MOBILE_DATA_STATUS"
                }
                3 -> {
                    "VOLTE_CALL_STATUS"
                }
                4 -> {
                    "LVC_STATUS"
                }
                5 -> {
                    "NETWORK_STATUS"
                }
                6 -> {
                    "IS_VIDEO_CALL_CONNECTED"
                }
                7 -> {
                    "VIDEO_CALL_MOBILE_DATA_STATUS"
                }
                8 -> {
                    "LIMIT_DATA_USAGE_STATUS"
                }
                9 -> {
                    "IS_ROAMING_STATUS_TRUE"
                }
                10 -> {
                    "PLACE_VIDEOCALL"
                }
                else -> {
                    "null"
                }
            }
        }

        /**
         * Codes 1 to 4 have names; other codes give "null".
         */
        @JvmStatic
        public final fun bottomSheetStateName(i: Int): String {
            return if (i == 1) {
                "EXPANDED"
            } else if (i == 2) {
                "COLLAPSED"
            } else if (i == 3) {
                "IDLE"
            } else if (i != 4) {
                "null"
            } else {
                "HIDE"
            }
        }

        /**
         * Codes 1 to 6 have names; other codes give "null".
         */
        @JvmStatic
        public final fun networkTypeName(i: Int): String {
            return when (i) {
                1 -> "NOT_REQUIRED"
                2 -> "CONNECTED"
                3 -> "UNMETERED"
                4 -> "NOT_ROAMING"
                5 -> "METERED"
                6 -> "TEMPORARILY_UNMETERED"
                else -> "null"
            }
        }

        /**
         * Uses the same names as bottomSheetStateName, but an unknown code throws
         * NullPointerException instead of returning "null".
         */
        @JvmStatic
        public final fun panelStateName(i: Int): String {
            return if (i == 1) {
                "EXPANDED"
            } else if (i == 2) {
                "COLLAPSED"
            } else if (i == 3) {
                "IDLE"
            } else if (i != 4) {
                throw NullPointerException()
            } else {
                "HIDE"
            }
        }

        /**
         * 1 is GET and 2 is POST; any other code throws NullPointerException.
         */
        @JvmStatic
        public final fun httpMethodName(i: Int): String {
            return if (i == 1) {
                "GET"
            } else if (i != 2) {
                throw NullPointerException()
            } else {
                "POST"
            }
        }

        /**
         * Codes 2 and 4 give true and codes 1 and 3 give false; any other code throws
         * NullPointerException.
         */
        @JvmStatic
        public final fun isLaunchAllowed(i: Int): Boolean {
            return if (i == 1) {
                false
            } else if (i == 2) {
                true
            } else if (i == 3) {
                false
            } else if (i == 4) {
                true
            } else {
                throw NullPointerException()
            }
        }

        /**
         * Codes 3 and 4 give true and codes 1 and 2 give false; any other code throws
         * NullPointerException.
         */
        @JvmStatic
        public final fun isRecoverable(i: Int): Boolean {
            return if (i == 1) {
                false
            } else if (i == 2) {
                false
            } else if (i == 3) {
                true
            } else if (i == 4) {
                true
            } else {
                throw NullPointerException()
            }
        }

        /**
         * Codes 1 to 3 give false and codes 4 and 5 give true; anything else throws
         * NullPointerException.
         */
        @JvmStatic
        public final fun isTerminalState(i: Int): Boolean {
            return if (!(i == 1 || i == 2 || i == 3)) {
                if (i == 4) {
                    true
                } else if (i == 5) {
                    true
                } else {
                    throw NullPointerException()
                }
            } else {
                false
            }
        }

        // One step of a hash-code accumulation: (hash of value + previous) * multiplier.
        @JvmStatic
        public final fun hashDouble(value: Double, previous: Int, multiplier: Int): Int {
            // Int arithmetic wraps silently on overflow, so large intermediate hashes stay valid
            // but lose magnitude.
            return (value.hashCode() + previous) * multiplier
        }

        /**
         * Takes the value last, unlike its siblings; Long.hashCode folds the high and low 32 bits,
         * so 5L hashes to 5 and (5 + 1) * 31 gives 186.
         */
        @JvmStatic
        public final fun hashLong(previous: Int, multiplier: Int, value: Long): Int {
            return (value.hashCode() + previous) * multiplier
        }

        /**
         * E.g. "a" hashes to 97, so with previous 0 and multiplier 31 the step gives 97 * 31 =
         * 3007.
         */
        @JvmStatic
        public final fun hashString(value: String, previous: Int, multiplier: Int): Int {
            return (value.hashCode() + previous) * multiplier
        }

        // hashString for a value that may be null; null hashes as 0, as Objects.hashCode does.
        @JvmStatic
        public final fun combineStringHash(value: String?, previous: Int, multiplier: Int): Int {
            // E.g. null with previous 7 and multiplier 31 gives (0 + 7) * 31 = 217.
            return ((value?.hashCode() ?: 0) + previous) * multiplier
        }

        /**
         * kind.prepare() runs before the field is built; the text and both integers go unchanged
         * to the DataField constructor.
         */
        @JvmStatic
        public final fun createField(kind: DataKind, text: String?, first: Int, second: Int): DataField {
            kind.prepare()
            return DataField(text, first, second)
        }

        /**
         * The given field is appended to the list, even when null, and a new field is built from
         * the remaining arguments; that new field is returned but not added.
         */
        @JvmStatic
        public final fun addAndCreateField(list: ArrayList<in DataField?>, field: DataField?, text: String?, first: Int, second: Int): DataField {
            list.add(field)
            return DataField(text, first, second)
        }

        /**
         * If the resolver is null, checkNotNullExpressionValue throws NullPointerException with a
         * message naming the expression text.
         */
        @JvmStatic
        public final fun requireContentResolver(expression: String): ContentResolver {
            val contentResolver = Logger2.getContext().contentResolver
            Intrinsics.checkNotNullExpressionValue(contentResolver, expression)
            return contentResolver
        }

        /**
         * The value comes first in the parameters but after the prefix in the result, e.g. (42,
         * "id=") gives "id=42".
         */
        @JvmStatic
        public final fun concatLong(value: Long, prefix: String): String {
            return StringBuilder(prefix).append(value).toString()
        }

        /**
         * A null middle or suffix is appended as "null"; e.g. ("size ", 3, "x", 4, "") gives "size
         * 3x4".
         */
        @JvmStatic
        public final fun concatInts(prefix: String, first: Int, middle: String?, second: Int, suffix: String?): String {
            return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()
        }

        /**
         * The caller's builder is changed in place and keeps the appended text; e.g. a builder
         * holding "a" with "b" and ';' returns "ab;" and still holds "ab;".
         */
        @JvmStatic
        public final fun appendAndBuild(builder: StringBuilder, text: String?, end: Char): String {
            builder.append(text)
            builder.append(end)
            return builder.toString()
        }

        // Fixed provider list used instead of a ServiceLoader lookup.
        @JvmStatic
        public final fun serviceProviders(): MutableIterator<MainDispatcherFactory> {
            // A failure while constructing AsyncServiceB is rethrown as ServiceConfigurationError,
            // with the original throwable kept as the cause.
            try {
                return Arrays.asList<MainDispatcherFactory>(AsyncServiceB()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
        }

        /**
         * Returns normally only for null; any non-null action mode throws ClassCastException.
         */
        @JvmStatic
        public final fun throwIfPresent(actionMode: ActionMode2?) {
            if (actionMode != null) {
                throw ClassCastException()
            }
        }

        @JvmStatic
        public final fun throwClassCastException(value: Any?) {
            // Throws on every call, whatever the value, including null.
            throw ClassCastException()
        }

        @JvmStatic
        public final fun logIntAndFlag(prefix: String, number: Int, middle: String?, flag: Boolean, tag: String?) {
            // The message is prefix, number, middle and flag in that order, e.g. ("count ", 3, "
            // shown ", true) gives "count 3 shown true".
            Logger2.logDebug(tag, StringBuilder(prefix).append(number).append(middle).append(flag).toString())
        }

        /**
         * The info line is always logged first; the result then checks value, which is separate
         * from the logged text, and is true when value is null or empty.
         */
        @JvmStatic
        public final fun logAndCheckEmpty(prefix: String, text: String?, tag: String?, value: String?): Boolean {
            Logger2.logInfo(tag, StringBuilder(prefix).append(text).toString())
            return TextUtils.isEmpty(value)
        }

        // Fixed service list used instead of a ServiceLoader lookup.
        @JvmStatic
        public final fun asyncServices(): MutableIterator<AsyncServiceA> {
            // Works like serviceProviders, except that the one element is a new AsyncServiceA.
            try {
                return Arrays.asList<AsyncServiceA>(AsyncServiceA()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
        }
    }
}
