/*
 * Reads a postal address out of a ContentValues row as one display string and sends fixed
 * statistic events through StatisticLogger. The companion keeps process-wide, mutable scheduler
 * slots; each getter either returns its slot or, while the slot is null, falls back to an RxJava
 * or RxAndroid default, so a setter call changes what later getter calls return. The companion
 * also deletes emoji spans around a collapsed cursor. It first measures the requested lengths in
 * chars or code points, then widens the range to cover every EmojiSpan it touches, and removes the
 * text inside one batch edit.
 */
package app.contacts5

import app.dispatch.Schedulers as AppSchedulers
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.cardview.widget.CardView
import androidx.emoji2.text.EmojiSpan
import app.common.StatisticLogger
import db.column.ValueReader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.regex.StringUtils as Strings
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import app.dispatch.SchedulerSetup
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.math.ceil

open class ContactsHelper(@JvmField val kind: Int) : ValueReader {

    /** Joins the non-empty address parts with a locale-dependent separator. */
    override fun readValue(contentValues: ContentValues?): String {
        // A null row yields an empty string rather than throwing.
        if (contentValues == null) {
            return ""
        }
        val asString = contentValues.getAsString("data1")
        val asString2 = contentValues.getAsString("data4")
        val asString3 = contentValues.getAsString("data5")
        val asString4 = contentValues.getAsString("data6")
        val asString5 = contentValues.getAsString("data9")
        // Arabic locales use the Arabic comma; every other locale takes its separator from a
        // string resource and appends a space.
        val str = if ("ar" == Locale.getDefault().language) "\u060c " else Strings.getString(2131951955) + " "
        // Parts are joined in the order data4, data5, data1, data6, data9, and null or empty
        // columns are dropped. For example, data4 "Main St" and data9 "12345" with the rest empty
        // give "Main St" + separator + "12345".
        return listOf(asString2, asString3, asString, asString4, asString5)
            .filter { !TextUtils.isEmpty(it) }
            .joinToString(str)
    }

    private fun ignore(value: Any?) {
    }

    open fun logFirstEvent() {
        StatisticLogger.sendLog("110", "1229")
    }

    open fun logSecondEvent(z: Boolean) {
        StatisticLogger.sendLogWithDetail("110", "1225", if (z) "1" else "0")
    }

    open fun logThirdEvent(z: Boolean) {
        StatisticLogger.sendLogWithDetail("110", "1222", if (z) "1" else "0")
    }

    fun clearListIfNeeded(obj: Any?) {
        when (kind) {
            // Kind 27 leaves the argument untouched. For any other kind, obj must be a
            // MutableList, or the cast throws ClassCastException.
            27 -> {
            }
            else -> (obj as MutableList<*>).clear()
        }
    }

    @Throws(InterruptedIOException::class)
    fun throwIfInterrupted() {
        // Thread.interrupted() clears the flag. The flag is set again before throwing, so code
        // further up the stack still sees the thread as interrupted.
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt()
            throw InterruptedIOException("interrupted")
        }
    }

    companion object {
        @JvmField
        var current: ContactsHelper? = null

        /** Subscribes on the default scheduler; moved here from ModelNameUtils. */
        @JvmStatic
        fun <T : Any> queryFor(hVar: AppSchedulers, observable: io.reactivex.rxjava3.core.Observable<T>): io.reactivex.rxjava3.core.Observable<T> {
            // The scheduler comes from AppSchedulers.io() rather than from the slots in this
            // companion. A null result throws NullPointerException.
            return observable.subscribeOn(AppSchedulers.io()!!)
        }

        @JvmField
        var ioScheduler: Scheduler? = null

        @JvmField
        var defaultScheduler: Scheduler? = null

        @JvmField
        var mainScheduler: Scheduler? = null

        @JvmField
        var overrideScheduler: Scheduler? = null

        @JvmField
        var unconfinedScheduler: Scheduler? = null

        @JvmField
        var immediateScheduler: Scheduler? = null

        @JvmStatic
        fun getInstance(): AppSchedulers {
            // Returns the shared instance held by SchedulerSetup, not any of the fields declared
            // here.
            return SchedulerSetup.schedulers
        }

        @JvmStatic
        fun setIoScheduler(scheduler: Scheduler) {
            ioScheduler = scheduler
        }

        @JvmStatic
        fun getDefaultScheduler(): Scheduler? {
            // A null slot falls back to RxJava's io scheduler. Setting a scheduler replaces that
            // fallback for all later callers.
            return if (defaultScheduler == null) Schedulers.io() else defaultScheduler
        }

        @JvmStatic
        fun setDefaultScheduler(scheduler: Scheduler) {
            defaultScheduler = scheduler
        }

        @JvmStatic
        fun setMainScheduler(scheduler: Scheduler) {
            mainScheduler = scheduler
        }

        @JvmStatic
        fun setUnconfinedScheduler(scheduler: Scheduler) {
            unconfinedScheduler = scheduler
        }

        @JvmStatic
        fun getImmediateScheduler(): Scheduler? {
            // A null slot falls back to the trampoline scheduler, which runs work on the calling
            // thread after the current task.
            return if (immediateScheduler == null) Schedulers.trampoline() else immediateScheduler
        }

        @JvmStatic
        fun setImmediateScheduler(scheduler: Scheduler) {
            immediateScheduler = scheduler
        }

        @JvmStatic
        fun getOverrideScheduler(): Scheduler {
            val override = overrideScheduler
            if (override == null) {
                // A null slot falls back to the Android main-thread scheduler.
                return AndroidSchedulers.mainThread() ?: throw NullPointerException("scheduler == null")
            }
            return override
        }

        @JvmStatic
        fun setOverrideScheduler(scheduler: Scheduler) {
            overrideScheduler = scheduler
        }

        /**
         * Deletes the emoji spans around the collapsed selection, widening the range to whole spans.
         * With [inCodePoints] the lengths count code points and broken surrogate pairs abort the deletion.
         */
        @JvmStatic
        fun deleteSurroundingSpans(connection: InputConnection?, editable: Editable?, beforeLength: Int, afterLength: Int, inCodePoints: Boolean): Boolean {
            // Negative lengths or missing inputs return false without touching the text.
            if (editable == null || connection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            var selectionStart = Selection.getSelectionStart(editable)
            var selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor is handled. A real selection, or text without a selection,
            // returns false.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var end: Int
            if (inCodePoints) {
                // The start walks left one code point per step. A low surrogate waits for its high
                // partner, so in "a😀" with the cursor at 3 and beforeLength 1, the start moves
                // from 3 back to 1.
                var remainingBefore = Math.max(beforeLength, 0)
                val textLength = editable.length
                var startFound = false
                if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                    var waitingForHigh = false
                    while (true) {
                        if (remainingBefore == 0) {
                            startFound = true
                            break
                        }
                        selectionStart--
                        if (selectionStart < 0) {
                            // Running off the front of the text clamps the start to 0, unless a
                            // low surrogate is still missing its high half.
                            if (!waitingForHigh) {
                                selectionStart = 0
                                startFound = true
                            }
                            break
                        }
                        val ch = editable[selectionStart]
                        if (waitingForHigh) {
                            // A lone surrogate on either side breaks the pair check, which leaves
                            // startFound false and aborts the deletion.
                            if (!Character.isHighSurrogate(ch)) {
                                break
                            }
                            remainingBefore--
                            waitingForHigh = false
                        } else if (!Character.isSurrogate(ch)) {
                            remainingBefore--
                        } else if (Character.isHighSurrogate(ch)) {
                            break
                        } else {
                            waitingForHigh = true
                        }
                    }
                }
                if (!startFound) {
                    selectionStart = -1
                }
                // The end walks right in the same way, counting a high surrogate and its following
                // low surrogate as one code point.
                var remainingAfter = Math.max(afterLength, 0)
                end = editable.length
                var endFound = false
                if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                    var waitingForLow = false
                    while (true) {
                        if (remainingAfter == 0) {
                            end = selectionEnd
                            endFound = true
                            break
                        }
                        // Reaching the end of the text while not waiting for a low surrogate keeps
                        // end at the text length.
                        if (selectionEnd >= end) {
                            if (!waitingForLow) {
                                endFound = true
                            }
                            break
                        }
                        val ch = editable[selectionEnd]
                        if (waitingForLow) {
                            if (!Character.isLowSurrogate(ch)) {
                                break
                            }
                            remainingAfter--
                            selectionEnd++
                            waitingForLow = false
                        } else if (!Character.isSurrogate(ch)) {
                            remainingAfter--
                            selectionEnd++
                        } else if (Character.isLowSurrogate(ch)) {
                            break
                        } else {
                            selectionEnd++
                            waitingForLow = true
                        }
                    }
                }
                if (!endFound) {
                    end = -1
                }
                // If either walk failed, for example on a broken surrogate pair, nothing is
                // deleted.
                if (selectionStart == -1 || end == -1) {
                    return false
                }
            } else {
                // In char mode the bounds are simply clamped to the range 0 to the text length.
                selectionStart = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }
            // Finds every EmojiSpan that overlaps the computed range. If there is none, nothing is
            // deleted and the method returns false.
            val spans = editable.getSpans(selectionStart, end, EmojiSpan::class.java)
            if (spans == null || spans.isEmpty()) {
                return false
            }
            // Widens the range so that each overlapping span is removed whole. For example, with a
            // range of 2..3 and a span of 1..3, the range becomes 1..3.
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                selectionStart = Math.min(spanStart, selectionStart)
                end = Math.max(spanEnd, end)
            }
            // Clamps the range again so the delete stays inside the text.
            val deleteStart = Math.max(selectionStart, 0)
            val deleteEnd = Math.min(end, editable.length)
            // The batch edit lets the input connection treat the deletion as a single change.
            connection.beginBatchEdit()
            editable.delete(deleteStart, deleteEnd)
            connection.endBatchEdit()
            return true
        }
    }
}
