package app.factory3

import android.content.Context
import android.text.TextUtils
import app.Logger2
import app.core.Pair2
import app.dispatch.Schedulers
import app.glance.CallLogType
import app.glance.IndexWrapper
import app.glance.LayoutRef
import app.glance.LayoutSlot
import app.glance.SizeFlags
import app.observable.Observable
import app.operators.ScheduledObservable
import app.single.SingleObservable
import app.single.SingleTask

fun concatThree(first: String, second: String, third: String): String {
    return StringBuilder(first).append(second).append(third).toString()
}

fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
}

fun concatTwo(first: String, second: String): String {
    return first + second
}

fun subscribeOnScheduler(scheduler: Schedulers, task: SingleTask): SingleObservable {
    return task.n(Schedulers.io())
}

fun getStringResource(context: Context, id: Int, message: String): String {
    return context.resources.getString(id)
}

/**
 * Appends to the caller's builder, so it is changed in place; the returned string also holds
 * whatever the builder contained before.
 */
fun appendAll(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
    return builder.toString()
}

/**
 * The number goes between third and fourth; a builder is returned so callers can keep appending.
 */
fun appendWithInt(number: Int, first: String, second: String, third: String, fourth: String): StringBuilder {
    return StringBuilder(first)
        .append(second)
        .append(third)
        .append(number)
        .append(fourth)
}

fun createIndexedSingle(index: Int, slot: LayoutSlot): Pair2 {
    val layoutRef = LayoutRef(index)
    return Pair2(slot, layoutRef)
}

fun observeOnScheduler(scheduler: Schedulers, observable: Observable): ScheduledObservable {
    return observable.x(Schedulers.io())
}

/**
 * Message order is prefix, index, middle, flag: "a", 3, "b", true logs "a3btrue".
 */
fun logIndexedDebug(index: Int, prefix: String, middle: String, tag: String, flag: Boolean) {
    Logger2.p(tag, StringBuilder(prefix).append(index).append(middle).append(flag).toString())
}

fun logError(prefix: String, tag: String, throwable: Throwable) {
    Logger2.c(tag, StringBuilder(prefix).append(throwable).toString())
}

/**
 * The passed builder is mutated: the flag stays appended after the call.
 */
fun logWithFlag(builder: StringBuilder, flag: Boolean, tag: String) {
    builder.append(flag)
    Logger2.p(tag, builder.toString())
}

/**
 * Logs before checking; the result depends only on text and is true when it is empty.
 */
fun logAndCheckEmpty(prefix: String, middle: String, tag: String, text: String): Boolean {
    Logger2.G(tag, StringBuilder(prefix).append(middle).toString())
    return TextUtils.isEmpty(text)
}

fun createIndexedCompletable(index: Int, callLogType: CallLogType): Pair2 {
    val wrapper = IndexWrapper(index)
    return Pair2(callLogType, wrapper)
}

fun createIndexedMaybe(index: Int, sizeFlags: SizeFlags): Pair2 {
    val layoutRef = LayoutRef(index)
    return Pair2(sizeFlags, layoutRef)
}


fun joinThree(first: String, second: String, third: String): String {
    return first + second + third
}

/**
 * Values 1 to 5 map in order; any other value, including 0, yields the four-letter text "null",
 * never a null reference.
 */
fun dataSourceToString(value: Int): String {
    return when (value) {
        1 -> "LOCAL"
        2 -> "REMOTE"
        3 -> "DATA_DISK_CACHE"
        4 -> "RESOURCE_DISK_CACHE"
        5 -> "MEMORY_CACHE"
        else -> "null"
    }
}

/**
 * Same 1-based mapping; outside 1..4 the text "null" is returned.
 */
fun kindToString(value: Int): String {
    return when (value) {
        1 -> "DECLARATION"
        2 -> "FAKE_OVERRIDE"
        3 -> "DELEGATION"
        4 -> "SYNTHESIZED"
        else -> "null"
    }
}

/**
 * Values 1..6 follow stage order; anything else gives the text "null".
 */
fun stageToString(value: Int): String {
    return when (value) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }
}

/**
 * Outside 1..3 the text "null" is returned.
 */
fun supportStateToString(value: Int): String {
    return when (value) {
        1 -> "NOT_CHECKED"
        2 -> "SUPPORT"
        3 -> "NOT_SUPPORT"
        else -> "null"
    }
}

/**
 * Values 1..10 map in order; any other value gives the text "null".
 */
fun jsonTokenToString(value: Int): String {
    return when (value) {
        1 -> "BEGIN_ARRAY"
        2 -> "END_ARRAY"
        3 -> "BEGIN_OBJECT"
        4 -> "END_OBJECT"
        5 -> "NAME"
        6 -> "STRING"
        7 -> "NUMBER"
        8 -> "BOOLEAN"
        9 -> "NULL"
        10 -> "END_DOCUMENT"
        else -> "null"
    }
}
