/*
 * Groups stateless helpers in one object with no fields of its own, so no call depends on an
 * earlier one. They cover Play-services-style tasks (completing one from a status, blocking until
 * one settles, joining several), a remote binder call run as a suspend function, theme attribute
 * and motion-easing resolution, identifier prefix stripping, SQL argument binding, call log item
 * view selection by type, and small reads and lookups. awaitTask delegates its outcome to
 * getTaskResult, resolveMotionEasing validates through parseControlPoint, and completeTask and
 * completeOrFailTask share the same rule for choosing the exception.
 */
package app.calllog.util

import android.animation.TimeInterpolator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.UserManager
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator

import androidx.room.g_2
import androidx.work.multiprocess.`RemoteExecuteKt$execute$3$1`
import androidx.work.multiprocess.e_2
import androidx.work.multiprocess.f_2
import androidx.work.multiprocess.h_2

import app.dialer.ActionMode2
import api.StatusException as AccountUtils
import api.JsonMapper
import binary.IntArrayWrapper
import app.calllog.detail.CalendarItemBuilder
import app.calllog.detail.CallLogItemBuilder
import app.calllog.detail.CallLogViewItemBuilder
import app.calllog.detail.EmailItemBuilder
import app.calllog4.BaseCallLog
import app.calllog4.CallLogStatus
import calllog.CallLogLoadState
import app.calllog4.HistoryItem
import channels.AnimationComposition
import coroutine.contacts.MultiStateCoroutine
import calllog.ui.OtherIdentifiable
import channels.ResultFailure
import contexts.EmptyContext
import contract.ModelFactory
import coroutinecontext.ContextMerge
import kotlinx.coroutines.asCoroutineDispatcher
import decorator.Decorator as ModelDecorator
import app.cache.DialerUtils
import futures.FutureLauncher
import futures.RemoteOperation
import graphics.PathNode
import app.callhistory.CallHistoryModelSet
import interaction.InteractionState
import itemview.AlternateLogItemView
import itemview.ExtendedVariantLogItemView
import itemview.IndexedExtraLogItemView
import itemview.IndexedLogItemView
import itemview.IndexedSecondaryLogItemView
import itemview.IndexedSpecialLogItemView
import itemview.LogItemView
import itemview.PrimaryLogItemView
import itemview.SecondaryLogItemView
import itemview.TertiaryLogItemView
import itemview.VariantLogItemView
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.Strictness
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import logging.LogUtils
import app.phone.AppServices as PhoneCommonModelSet
import app.calls.CallMenuAction as SpamSource
import names.ResourceKey
import app.network.ConnectivityModel
import androidx.core.graphics.PathParser
import remote.RemoteInterface
import slots.CallLogItemBinder
import slots.PeekingIterator
import app.calllog.viewitem.ReportSpamTypes
import sqlite.SqlStatement
import support.ActionCallback
import app.delegate.CallMessageController
import support.TaskWaiter
import tasks.PendingTask
import com.google.android.gms.tasks.TaskCompletionSource
import tasks.TaskCounter
import tasks.TaskThreads
import text.CaseUtils
import theme.ThemeResolver
import androidx.work.Logger

import com.google.android.gms.common.api.Status
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout

import java.io.DataInputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.regex.Pattern

import kotlin.coroutines.suspendCoroutine

// Library copies (Play services tasks, Room, WorkManager remote, Compose slots, Material motion, kotlin-reflect names, coroutine channels) and members nothing here calls, moved unchanged from AppUtils; nothing on the start path calls them and this file stays out of the build.
internal object AppUtilsLibraryCopy {
        /**
         * True only when the state is focusable and not touchable; when both flags match, this and
         * isPendingOnly are both false.
         */
        @JvmStatic
        fun isActiveOnly(actionMode: InteractionState): Boolean {
            return actionMode.mIsFocusable && !actionMode.mIsTouchable
        }

        /**
         * The mirror of isActiveOnly: touchable but not focusable.
         */
        @JvmStatic
        fun isPendingOnly(actionMode: InteractionState): Boolean {
            return !actionMode.mIsFocusable && actionMode.mIsTouchable
        }

        /**
         * Walks the iterator group by group until position i falls strictly inside the current
         * group (groupStart < i < groupEnd), or both i and the group start are 0. Each skipped
         * group is run to its end and closed, and the binder moves up once for every skipped group
         * whose start is a node. If i never lands inside a group, the loop only ends through
         * whatever the iterator calls do.
         */
        @JvmStatic
        fun advanceToPosition(iterator: PeekingIterator, binder: CallLogItemBinder, i: Int) {
            while (true) {
                val start = iterator.groupStart
                // Strict bounds: a group that starts exactly at i does not stop the walk, except
                // the very first group at 0.
                if (i > start && i < iterator.groupEnd || (start == 0 && i == 0)) {
                    return
                }
                iterator.moveToGroupEnd()
                if (iterator.isNode(iterator.groupStart)) {
                    binder.moveUp()
                }
                iterator.endGroup()
            }
        }

        /**
         * Launches the remote work as a future whose context joins the executor's dispatcher with
         * a fresh Job, so the work runs on that executor and is not a child of any outer job.
         */
        @JvmStatic
        fun createRemoteOperation(
            executor: Executor,
            iInterface: RemoteInterface,
            dispatcher: f_2
        ): RemoteOperation {
            val scope = FutureLauncher.scope
            return FutureLauncher.launchFuture(
                ContextMerge.merge(executor.asCoroutineDispatcher(), kotlinx.coroutines.Job()),
                false,
                g_2(iInterface, dispatcher, null, 2)
            )
        }

        /**
         * Returns the attribute's data only when it resolves to a decimal integer
         * (TypedValue.TYPE_INT_DEC is 16). An unresolved attribute or one of any other type gives
         * defaultValue. A null context throws at once.
         */
        @JvmStatic
        fun getThemeInt(context: Context?, attrResId: Int, defaultValue: Int): Int {
            val value = ThemeResolver.resolveAttr(context!!, attrResId)
            return if (value != null && value.type == 16) {
                value.data
            } else defaultValue
        }

        /**
         * Turns a motionEasing theme attribute into an interpolator. An unresolved attribute gives
         * the fallback, and a value that is not a string (TYPE_STRING is 3) throws. A
         * cubic-bezier(...) string becomes a four-point PathInterpolator, a path(...) string
         * becomes a path-based one, and any other string is loaded as an interpolator resource by
         * its resourceId.
         */
        @JvmStatic
        fun resolveMotionEasing(
            context: Context,
            attrResId: Int,
            fallback: TimeInterpolator
        ): TimeInterpolator {
            val typedValue = TypedValue()
            if (!context.theme.resolveAttribute(attrResId, typedValue, true)) {
                return fallback
            }
            if (typedValue.type != 3) {
                throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
            }
            val charSequence = "${typedValue.string}"
            if (!isCallOf(charSequence, "cubic-bezier") && !isCallOf(
                    charSequence,
                    "path"
                )
            ) {
                return AnimationUtils.loadInterpolator(context, typedValue.resourceId)
            }
            // Example: "cubic-bezier(0.2, 0, 0, 1)" loses its first 13 characters, the length of
            // "cubic-bezier(", and its closing parenthesis. That leaves "0.2, 0, 0, 1", which
            // splits into four parts, so x1=0.2, y1=0, x2=0, y2=1.
            if (isCallOf(charSequence, "cubic-bezier")) {
                // Splits like String.split(","), dropping trailing empty parts
                val splitString = Pattern.compile(",").split(
                    charSequence.substring(
                        13,
                        charSequence.length - 1
                    )
                )
                // Three or five values are rejected here, before any value is parsed.
                if (splitString.size != 4) {
                    throw IllegalArgumentException(
                        "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: ${
                            splitString.size
                        }"
                    )
                }
                val x1: Float = parseControlPoint(0, splitString)
                val y1: Float = parseControlPoint(1, splitString)
                val x2: Float = parseControlPoint(2, splitString)
                val y2: Float = parseControlPoint(3, splitString)
                return PathInterpolator(x1, y1, x2, y2)
            }
            // Unreachable unless isCallOf answers differently for the same string. By this point
            // the text matched cubic-bezier or path, and cubic-bezier has already returned.
            if (!isCallOf(charSequence, "path")) {
                throw IllegalArgumentException("Invalid motion easing type: $charSequence")
            }
            // Strips "path(" (5 characters) and the closing parenthesis, then parses the rest as
            // SVG-style path data.
            val substring = charSequence.substring(5, charSequence.length - 1)
            val path = Path()
            val nodes = PathParser.createNodesFromPathData(substring)
            try {
                PathNode.toPath(nodes, path)
            } catch (e: RuntimeException) {
                // A path that parses into nodes but cannot be drawn is rethrown with the offending
                // text attached.
                throw RuntimeException("Error in parsing $substring", e)
            }
            return PathInterpolator(path)
        }

        /**
         * Parses one control point. Float parsing ignores surrounding spaces, so " 0" reads as 0.
         * Non-numeric text throws NumberFormatException, and any value outside 0..1 is rejected, y
         * values included, so overshooting curves cannot be expressed.
         */
        @JvmStatic
        fun parseControlPoint(controlPoint: Int, controlPoints: Array<String>): Float {
            val parsePoint = controlPoints[controlPoint].toFloat()
            if (parsePoint < 0.0f || parsePoint > 1.0f) {
                throw IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: $parsePoint")
            }
            return parsePoint
        }

        /**
         * Strips prefix from an identifier and returns the rest as a name, or null when that is
         * not possible. With decapitalize, a leading upper-case run is lowered except for its last
         * letter, which starts the next word. Example with prefix "get": "getURLValue" becomes
         * "urlValue", "getName" becomes "name", and "getURL" becomes "url". "getx", "get" alone
         * and special names all give null. A replacement string is prepended to the remainder
         * instead, and decapitalize=false returns the name unchanged.
         */
        @JvmStatic
        fun normalizeTitle(
            name: ResourceKey,
            prefix: String,
            replacement: String? = null,
            decapitalize: Boolean = true
        ): ResourceKey? {
            if (!name.isSpecial) {
                val identifier = name.asString()
                if (identifier.startsWith(prefix) && identifier.length != prefix.length) {
                    val next = identifier[prefix.length]
                    // The prefix must not be followed by a lowercase ASCII letter
                    if ('a' > next || next >= '{') {
                        if (replacement != null) {
                            return ResourceKey.identifier(replacement + identifier.removePrefix(prefix))
                        }
                        if (!decapitalize) {
                            return name
                        }
                        var result = identifier.removePrefix(prefix)
                        // Only a remainder that starts with an upper-case letter is changed.
                        // Otherwise it is kept as is and still checked for validity below.
                        if (result.length != 0 && CaseUtils.isUpperCaseCharAt(0, result)) {
                            if (result.length != 1 && CaseUtils.isUpperCaseCharAt(1, result)) {
                                val firstLower = result.indices.firstOrNull {
                                    !CaseUtils.isUpperCaseCharAt(it, result)
                                }
                                result = if (firstLower != null) {
                                    // For "URLValue" the first non-upper index is 4 ('a'), so end
                                    // is 3. "URL" is lowered and "Value" is kept.
                                    val end = firstLower - 1
                                    CaseUtils.lowercaseAscii(result.substring(0, end)) + result.substring(end)
                                } else {
                                    CaseUtils.lowercaseAscii(result)
                                }
                            } else if (result.length != 0) {
                                val first = result[0]
                                // '[' follows 'Z', so this tests for an ASCII capital; any other
                                // first character is left alone.
                                if ('A' <= first && first < '[') {
                                    val lower = Character.toLowerCase(first)
                                    result = lower.toString() + result.substring(1)
                                }
                            }
                        }
                        // Returns null if the transformed text is not a valid identifier.
                        if (ResourceKey.isValidIdentifier(result)) {
                            return ResourceKey.identifier(result)
                        }
                    }
                }
            }
            return null
        }

        /**
         * Builds an empty call log with zero ids and times, null text fields and -1 in the two
         * positions before the last argument.
         */
        @JvmStatic
        fun createLoadedCallLog(): BaseCallLog {
            val state = CallLogLoadState.LOADED
            return BaseCallLog(0L, null, 0, null, null, null, null, null, 0L, null, 0L, 0, null, -1, -1, 33538047)
        }

        /**
         * Does nothing unless resolving outgoing fails. Only a failed resolution blocks the
         * current thread on a coroutine built from the scope and the value.
         */
        @JvmStatic
        fun subscribeIfPresent(scope: OtherIdentifiable, outgoing: Any?) {
            val result = scope.resolve(outgoing)
            if (result !is ResultFailure) {
                return
            }
            kotlinx.coroutines.runBlocking(EmptyContext, MultiStateCoroutine(scope, outgoing, null))
        }

        /**
         * Completes the task source held in call.source. A non-positive status.a passes result
         * through. Otherwise the source fails with JsonMapper when status.c is set, or with the
         * imported AccountUtils exception when it is not.
         */
        @JvmStatic
        fun completeOrFailTask(
            status: Status,
            result: Any?,
            call: TaskCompletionSource
        ) {
            if (status.a <= 0) {
                call.source.setResult(result)
                return
            }
            val exception = if (status.c != null) {
                JsonMapper(
                    status
                )
            } else {
                AccountUtils(status)
            }
            call.source.setException(exception)
        }

        /**
         * Blocks the caller until the task settles, then returns its result or throws. It refuses
         * the main thread and the GoogleApiHandler thread, since waiting there can stall the
         * thread the completion would run on.
         */
        @JvmStatic
        fun awaitTask(task: PendingTask): Any? {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw IllegalStateException("Must not be called on the main application thread")
            }
            val myLooper = Looper.myLooper()
            if (myLooper != null && myLooper.thread.name == "GoogleApiHandler") {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }
            // Reads the completion flag under the task's own lock, so a task that finished on
            // another thread is seen at once and no listener is needed.
            val isComplete: Boolean = synchronized(task.lock) {
                task.complete
            }
            if (isComplete) {
                return getTaskResult(task)
            }
            // The same waiter is registered for success, failure and cancellation on an immediate
            // executor, so whichever outcome comes first releases the latch.
            val waiter = TaskWaiter(18)
            val executor = TaskThreads.immediate
            task.addOnSuccessListener(executor, waiter)
            task.addOnFailureListener(executor, waiter)
            task.addOnCanceledListener(executor, waiter)
            (waiter.latch as CountDownLatch).await()
            return getTaskResult(task)
        }

        /**
         * Maps a finished task to its outcome: the result when successful, CancellationException
         * when canceled, and otherwise ExecutionException wrapping the task's exception.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getTaskResult(task: PendingTask): Any? {
            if (task.isSuccessful()) {
                return task.getResult()
            }
            if (task.canceled) {
                throw CancellationException("Task is already canceled")
            } else {
                throw ExecutionException(task.getException())
            }
        }

        /**
         * Returns one task that a TaskCounter completes after it has heard from every input task,
         * counting success, failure and cancellation alike. A null or empty list gives a task
         * already completed with null. A null element throws before any listener is attached, so
         * no input is left half-registered.
         */
        @JvmStatic
        fun whenAllTasks(tasks: List<PendingTask?>?): PendingTask {
            if (tasks != null && !tasks.isEmpty()) {
                for (task in tasks) {
                    if (task == null) {
                        throw NullPointerException("null tasks are not accepted")
                    }
                }
                val combined = PendingTask()
                val counter = TaskCounter(tasks.size, combined)
                for (task in tasks) {
                    val executor = TaskThreads.immediate
                    task!!.addOnSuccessListener(executor, counter)
                    task.addOnFailureListener(executor, counter)
                    task.addOnCanceledListener(executor, counter)
                }
                return combined
            }
            val task = PendingTask()
            task.setResult(null)
            return task
        }

        /**
         * Reads a big-endian int count followed by that many ints. For the bytes 00000002 00000005
         * 00000007 the result holds 5 and 7. A count of 0 or below reads nothing more and gives an
         * empty array, and a stream that ends early throws EOFException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readIntArray(stream: InputStream): IntArrayWrapper {
            val inputStream = DataInputStream(stream)
            val range = 1..inputStream.readInt()
            val values = range.map { inputStream.readInt() }
            val intArray = values.toIntArray()
            return IntArrayWrapper(*intArray)
        }

        /**
         * Binds each argument by its runtime type at 1-based positions. Floats are widened to
         * double, Int, Short and Byte become long, and Boolean becomes 1 or 0. A null args array
         * binds nothing, and any other type throws at its position, with earlier arguments already
         * bound.
         */
        @JvmStatic
        fun bindArguments(statement: SqlStatement, args: Array<Any?>?) {
            if (args == null) {
                return
            }
            for ((position, arg) in args.withIndex()) {
                // Statement arguments are 1-based
                val index = position + 1
                when (arg) {
                    null -> statement.bindNull(index)
                    is ByteArray -> statement.bindBlob(index, arg)
                    is Float -> statement.bindDouble(arg.toDouble(), index)
                    is Double -> statement.bindDouble(arg, index)
                    is Long -> statement.bindLong(index, arg)
                    is Int -> statement.bindLong(index, arg.toLong())
                    is Short -> statement.bindLong(index, arg.toLong())
                    is Byte -> statement.bindLong(index, arg.toLong())
                    is String -> statement.bindString(index, arg)
                    is Boolean -> statement.bindLong(index, if (arg) 1L else 0L)
                    else -> {
                        throw IllegalArgumentException("Cannot bind $arg at index $index Supported types: " +
                                "Null, ByteArray, Float, Double, Long, Int, Short, Byte, String")
                    }
                }
            }
        }

        /**
         * Picks the call log row view for an item type. Several types share one view (10 and 13,
         * 30 and 32, 40 to 42), and some view classes are reused with a different first or fourth
         * argument. Any unlisted type gets the plain LogItemView.
         */
        @JvmStatic
        fun createLogItemView(
            type: Int,
            context: Context,
            modelSet: PhoneCommonModelSet,
            enabled: Boolean
        ): LogItemView {
            return when (type) {
                30, 32 -> TertiaryLogItemView(context, modelSet, enabled)
                60 -> VariantLogItemView(context, modelSet, enabled, 1, false)
                66 -> VariantLogItemView(context, modelSet, enabled, 4, false)
                63 -> VariantLogItemView(2, context, modelSet, enabled)
                64 -> IndexedSpecialLogItemView(2, context, modelSet, enabled)
                10, 13 -> PrimaryLogItemView(context, modelSet, enabled)
                11 -> IndexedLogItemView(2, context, modelSet, enabled)
                12 -> IndexedLogItemView(0, context, modelSet, enabled)
                14 -> IndexedLogItemView(1, context, modelSet, enabled)
                20 -> SecondaryLogItemView(context, modelSet, enabled)
                21 -> IndexedSecondaryLogItemView(1, context, modelSet, enabled)
                22 -> AlternateLogItemView(context, modelSet, enabled)
                23 -> IndexedSecondaryLogItemView(0, context, modelSet, enabled)
                40, 41, 42 -> VariantLogItemView(5, context, modelSet, enabled)
                43 -> ExtendedVariantLogItemView(5, context, modelSet, enabled)
                51 -> IndexedExtraLogItemView(1, context, modelSet, enabled)
                52 -> VariantLogItemView(context, modelSet, enabled, 0, false)
                53 -> VariantLogItemView(context, modelSet, enabled, 3, false)
                54 -> VariantLogItemView(context, modelSet, enabled, 6, false)
                else -> LogItemView(context, modelSet, enabled)
            }
        }

        /**
         * Suspends until the remote call answers through the callback passed to dispatcher.c. The
         * death recipient is linked before the call is dispatched, so a binder that dies mid-call
         * is already being watched.
         */
        @JvmStatic
        suspend fun executeRemote(iInterface: IInterface, dispatcher: f_2): ByteArray {
            var deathRecipient: IBinder.DeathRecipient? = null
            val binder = iInterface.asBinder()
            try {
                return suspendCoroutine { continuation ->
                    val recipient = h_2(continuation)
                    deathRecipient = recipient
                    binder.linkToDeath(recipient, 0)
                    dispatcher.c(iInterface, `RemoteExecuteKt$execute$3$1`(continuation))
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown without logging; every other failure is logged and then
                // rethrown.
                if (e !is CancellationException) {
                    Logger.get().error(e_2.e, "Unable to execute", e)
                }
                throw e
            } finally {
                // The recipient is unlinked on every exit path. If it is no longer linked, for
                // example after the binder died, unlinkToDeath throws NoSuchElementException,
                // which is ignored.
                val recipient = deathRecipient
                if (recipient != null) {
                    try {
                        binder.unlinkToDeath(recipient, 0)
                    } catch (ignored: NoSuchElementException) {
                    }
                }
            }
        }

        /**
         * Applies the same status rule as completeOrFailTask, but completes call itself rather
         * than its source.
         */
        @JvmStatic
        fun completeTask(status: Status, result: Any?, call: TaskCompletionSource) {
            if (status.a <= 0) {
                call.setResult(result)
            } else {
                val exception = if (status.c != null) {
                    JsonMapper(status)
                } else {
                    AccountUtils(status)
                }
                call.setException(exception)
            }
        }

        /**
         * Cancels the channel with the consumer's failure. A cause that is already a cancellation
         * is passed on unchanged, while any other cause, or none, is wrapped in a new
         * CancellationException with this message.
         */
        @JvmStatic
        fun closeChannelWithCause(channel: AnimationComposition, cause: Throwable?) {
            channel.cancel(
                (cause as? CancellationException) ?: kotlinx.coroutines.CancellationException("Channel was consumed, consumer had failed", cause)
            )
        }
}
