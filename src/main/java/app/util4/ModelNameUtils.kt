/*
 * Collects static helpers called from Java. They include builders and loggers that join strings,
 * ints and booleans in fixed orders, and NullPointerException throwers that treat a zero int as a
 * failed null check and strip Intrinsics frames from the stack trace. They also include resource
 * string lookups checked with Intrinsics, and mappers from small int codes to names or numbers.
 * The name mappers return the text "null" for unknown codes, while the numeric mappers throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util4

import app.Logger2 as AppLog

import android.content.Context

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.ClassReference

object ModelNameUtils {

    @JvmStatic
    fun buildStringFive(a1: String, a2: String?, a3: String?, a4: String?, a5: String?): StringBuilder {
        return StringBuilder(a1).append(a2).append(a3).append(a4).append(a5)
    }

    @JvmStatic
    fun buildStringWithIntBool(
        a1: String,
        a2: Int,
        a3: String,
        a4: Boolean,
        a5: String
    ): StringBuilder {
        return StringBuilder(a1).append(a2).append(a3).append(a4).append(a5)
    }

    @JvmStatic
    fun buildStringWithInt(
        a1: Int,
        a2: String,
        a3: String?,
        a4: String,
        a5: String
    ): StringBuilder {
        return StringBuilder(a2).append(a3).append(a4).append(a1).append(a5)
    }

    @JvmStatic
    fun appendIntAndLog(a1: StringBuilder, a2: Int, a3: String) {
        a1.append(a2)
        AppLog.info(a3, a1.toString())
    }

    @JvmStatic
    fun appendBoolAndLog(a1: StringBuilder, a2: Boolean, a3: String) {
        a1.append(a2)
        AppLog.info(a3, a1.toString())
    }

    @JvmStatic
    fun logDebugWithInt(a1: Int, a2: String, a3: String, a4: String) {
        AppLog.info(a4, StringBuilder(a2).append(a1).append(a3).toString())
    }

    @JvmStatic
    fun logInfoWithInt(a1: Int, a2: String, a3: String) {
        AppLog.info(a3, StringBuilder(a2).append(a1).toString())
    }

    @JvmStatic
    fun concatStrings(a1: String, a2: String): String {
        return a1 + a2
    }

    @JvmStatic
    fun concatStringsThree(a1: String, a2: String, a3: String): String {
        return a1 + a2 + a3
    }

    @JvmStatic
    fun logWarningConcat(a1: String, a2: String, a3: String, a4: String, a5: String) {
        AppLog.warn(a5, a1 + a2 + a3 + a4)
    }

    @JvmStatic
    fun logErrorConcat(a1: String, a2: String, a3: String) {
        AppLog.error(a3, a1 + a2)
    }

    @JvmStatic
    fun throwIfNullCheck(a1: Int) {
        if (a1 == 0) {
            val exception = NullPointerException()
            Intrinsics.sanitizeStackTrace(exception, Intrinsics::class.java.name)
            throw exception
        }
    }

    @JvmStatic
    fun throwParameterNullError(a1: Int, a2: String) {
        if (a1 == 0) {
            val st = Thread.currentThread().stackTrace
            val cn = Intrinsics::class.java.name
            var i = 0
            // Skip to the frames of Intrinsics, then past them to the caller
            while (st[i].className != cn) i++
            while (st[i].className == cn) i++
            val e = st[i]
            val m = buildStringFive(
                "Parameter specified as non-null is null: method ",
                e.className,
                ".",
                e.methodName,
                ", parameter "
            ).append(a2).toString()
            val exception = NullPointerException(m)
            Intrinsics.sanitizeStackTrace(exception, Intrinsics::class.java.name)
            throw exception
        }
    }

    @JvmStatic
    fun throwIfNullWithMessage(a1: Int, a2: String) {
        // On zero, the message reads, for example, "name must not be null".
        if (a1 == 0) {
            val exception = NullPointerException(concatStrings(a2, " must not be null"))
            Intrinsics.sanitizeStackTrace(exception, Intrinsics::class.java.name)
            throw exception
        }
    }

    @JvmStatic
    fun concatThree(a1: String, a2: String, a3: String): String {
        return a1 + a2 + a3
    }

    @JvmStatic
    fun concatTwo(a1: String, a2: String): String {
        return a1 + a2
    }

    @JvmStatic
    fun concatIntWithSuffix(a1: Int, a2: String, a3: String): String {
        return StringBuilder(a2).append(a1).append(a3).toString()
    }

    @JvmStatic
    fun getStringResource(a1: Int, a2: String): String {
        val string = AppLog.getAppContext().getString(a1)
        Intrinsics.checkNotNullExpressionValue(string, a2)
        return string
    }

    @JvmStatic
    fun getResourceString(ctx: Context?, type: String?, id: Int): String {
        // A null ctx throws at the !! before any lookup; type is the expression text used by the
        // null check.
        val string = ctx!!.getResources().getString(id)
        Intrinsics.checkNotNullExpressionValue(string, type)
        return string
    }

    @JvmStatic
    fun toCategoryName(a1: Int): String {
        when (a1) {
            1 -> return "CONTACT_CALL_LOG_EXPAND"
            2 -> return "CALL_LOG_DETAIL"
            3 -> return "CONTACT_DETAIL"
            4 -> return "DIALER"
            else -> return "null"
        }
    }

    @JvmStatic
    fun toDialerPlacesName(a1: Int): String {
        when (a1) {
            1 -> return "DEFAULT"
            2 -> return "DIALER_PLACES"
            else -> return "null"
        }
    }

    @JvmStatic
    fun toIntCode(a1: Int): Int {
        when (a1) {
            1 -> return 1
            2 -> return 2
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun toLongCode(a1: Int): Long {
        when (a1) {
            1 -> return 0L
            2 -> return 1L
            3 -> return 2L
            4 -> return 3L
            5 -> return 4L
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun toSetOperationName(a1: Int): String {
        when (a1) {
            1 -> return "MERGE"
            2 -> return "ADD"
            3 -> return "SUBTRACT"
            4 -> return "INTERSECT"
            5 -> return "EXCLUDE_INTERSECTIONS"
            else -> return "null"
        }
    }

    @JvmStatic
    fun parseDialpadTone(a1: String?): Int {
        a1 ?: throw NullPointerException("Name is null")

        when {
            a1.equals("TONE_DTMF_1") -> return 1
            a1.equals("TONE_DTMF_2") -> return 2
            a1.equals("TONE_DTMF_3") -> return 3
            a1.equals("TONE_DTMF_4") -> return 4
            a1.equals("TONE_DTMF_5") -> return 5
            a1.equals("TONE_DTMF_6") -> return 6
            a1.equals("TONE_DTMF_7") -> return 7
            a1.equals("TONE_DTMF_8") -> return 8
            a1.equals("TONE_DTMF_9") -> return 9
            a1.equals("TONE_DTMF_0") -> return 10
            a1.equals("TONE_DTMF_P") -> return 11
            a1.equals("TONE_DTMF_S") -> return 12
            else -> throw IllegalArgumentException("No enum constant com.samsung.android.dialtacts.model.dialpadtone.DialpadToneModelInterface.Tone.$a1")
        }
    }

    @JvmStatic
    fun toPropertyKindName(a1: Int): String {
        when (a1) {
            1 -> return "FUNCTION"
            2 -> return "PROPERTY"
            3 -> return "PROPERTY_GETTER"
            4 -> return "PROPERTY_SETTER"
            else -> return "null"
        }
    }

    @JvmStatic
    fun appendClassName(a1: ClassReference.Companion, a2: Class<*>, a3: StringBuilder): String {
        a3.append(a1.getClassQualifiedName(a2))
        return a3.toString()
    }

}
