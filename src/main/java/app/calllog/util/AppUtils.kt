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
import api.AccountUtils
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
import coroutines.CoroutineBuilders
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
import com.google.gson.internal.Streams as StreamParser
import com.google.gson.stream.JsonReader as JsonStreamReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException as MalformedJsonError
import logging.LogUtils
import app.calls.PhoneCommonModelSet
import app.calls.CallMenuAction as SpamSource
import names.ResourceKey
import app.network.ConnectivityModel
import pathdata.CallLogCallTypes
import remote.RemoteInterface
import slots.CallLogItemBinder
import slots.PeekingIterator
import app.calllog.viewitem.ReportSpamTypes
import sqlite.SqlStatement
import support.ActionCallback
import app.delegate.CallMessageController
import support.TaskWaiter
import tasks.PendingTask
import tasks.ResultCallback
import tasks.TaskCounter
import tasks.TaskThreads
import text.CaseUtils
import theme.ThemeResolver
import androidx.work.Logger as WorkLogger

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

/**
 * Open hooks default to doing nothing, false or null; subclasses must implement the rest.
 */
abstract class AppUtils {
    open fun onReset() {
    }

    open fun isActive(): Boolean {
        return false
    }

    open fun isRefreshing(): Boolean {
        return false
    }

    open fun isSelectable(): Boolean {
        return false
    }

    abstract fun isTouchEnabled(): Boolean

    abstract fun prepare()

    abstract fun getCount(): Int

    abstract fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean

    open fun onKeyPress(event: KeyEvent): Boolean {
        return false
    }

    abstract fun setListener(extractor: CallMessageController)

    abstract fun getPosition(): Int

    abstract fun setMuted(muted: Boolean)

    abstract fun setProgress(progress: Int)

    abstract fun setRange(min: Int, max: Int)

    abstract fun setSubtitle(subtitle: CharSequence?)

    abstract fun setTitle(title: String?)

    abstract fun clearSelection()

    abstract fun setExpanded(expanded: Boolean)

    abstract fun setShuffle(shuffle: Boolean)

    abstract fun setRepeating(repeating: Boolean)

    abstract fun measureItem(item: Any?): Float

    abstract fun setVisibleState(visible: Boolean)

    abstract fun setValueAnimated(item: Any?, value: Float)

    abstract fun refresh()

    open fun createItemHandler(callback: ActionCallback): ActionMode2? {
        return null
    }

    abstract fun getHostContext(): Context
    abstract fun onStop()
    abstract fun onPause()
    abstract fun onError(error: Throwable)

    companion object {
        @JvmField
        var authority: String? = null

        // True only when focusable and not touchable. isPendingOnly is the mirror case, and both
        // flags set or both clear match neither.
        @JvmStatic
        fun isActiveOnly(actionMode: InteractionState): Boolean {
            return actionMode.mIsFocusable && !actionMode.mIsTouchable
        }

        @JvmStatic
        fun isPendingOnly(actionMode: InteractionState): Boolean {
            return !actionMode.mIsFocusable && actionMode.mIsTouchable
        }

        // An installed but disabled package returns false. A missing package is logged and gives
        // false rather than throwing.
        @JvmStatic
        fun isSeMobileServiceEnabled(context: Context?): Boolean {
            val packageManager = context!!.packageManager
            return try {
                packageManager.getPackageInfo("com.samsung.android.mobileservice", 1)
                    .applicationInfo!!.enabled
            } catch (unused: PackageManager.NameNotFoundException) {
                LogUtils.e("SeMobileService", "Agent not installed")
                false
            }
        }

        // Reports installation whether or not the package is enabled.
        @JvmStatic
        fun isSeMobileServiceInstalled(context: Context?): Boolean {
            val packageManager = context!!.packageManager
            return try {
                packageManager.getPackageInfo("com.samsung.android.mobileservice", 1)
                true
            } catch (unused: PackageManager.NameNotFoundException) {
                LogUtils.e("SeMobileService", "Agent not installed")
                false
            }
        }

        // "path(M0,0)" matches "path". "path(" alone does not, because its last character is not
        // ")".
        @JvmStatic
        fun isCallOf(value: String, name: String): Boolean {
            return value.startsWith("$name(") && value.endsWith(")")
        }

        @JvmStatic
        fun areLongsEqual(a1: Long, a2: Long): Boolean {
            return a1 == a2
        }

        @JvmStatic
        fun createCallNotification(
            context: Context,
            notification: HistoryItem,
            modelSet: CallHistoryModelSet,
            cnapName: String,
            defaultColor: Int,
            isAlertOnly: Boolean,
            enableFullScreen: Boolean,
            callType: String?,
            categoryOrder: IntArray?,
            showTimestamp: Boolean,
            enableLiveUpdate: Boolean,
            scamType: Int,
            useCallStyle: Boolean
        ): androidx.core.app.m_2 {
            // Kind 0 needs a non-null categoryOrder and kind 2 needs a calendarEntry, or the !!
            // throws. Voicemail logs use the shorter builder, which takes none of the display and
            // style flags.
            val callLog: BaseCallLog = notification.recent
            when (notification.type.ordinal) {
                0 -> {
                    return if (DialerUtils.isVoicemailType(callLog.logType)) {
                        CallLogItemBuilder(
                            context,
                            callLog,
                            modelSet,
                            categoryOrder!!
                        )
                    } else CallLogViewItemBuilder(
                        context,
                        callLog,
                        modelSet,
                        cnapName,
                        defaultColor,
                        isAlertOnly,
                        enableFullScreen,
                        callType,
                        categoryOrder!!,
                        showTimestamp,
                        enableLiveUpdate,
                        scamType, useCallStyle
                    )
                }

                1 -> {
                    return EmailItemBuilder(context, notification.email)
                }

                2 -> {
                    return CalendarItemBuilder(context, notification.calendar!!)
                }

                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
        }

        /** HistoryItemGenerator's name for createCallNotification: the builder of one history row. */
        @JvmStatic
        fun newItemBuilder(
            context: Context, notification: HistoryItem, modelSet: CallHistoryModelSet, cnapName: String,
            defaultColor: Int, isAlertOnly: Boolean, enableFullScreen: Boolean, callType: String?,
            categoryOrder: IntArray?, showTimestamp: Boolean, enableLiveUpdate: Boolean, scamType: Int,
            useCallStyle: Boolean
        ) = createCallNotification(
            context, notification, modelSet, cnapName, defaultColor, isAlertOnly, enableFullScreen,
            callType, categoryOrder, showTimestamp, enableLiveUpdate, scamType, useCallStyle
        )

        // Closes groups until i lies strictly inside the current one (groupStart < i < groupEnd).
        // Position 0 stops only at a group that starts at 0. Each closed group whose start is a
        // node also moves binder up once.
        @JvmStatic
        fun advanceToPosition(iterator: PeekingIterator, binder: CallLogItemBinder, i: Int) {
            while (true) {
                val start = iterator.groupStart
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

        @JvmStatic
        fun createRemoteOperation(
            executor: Executor,
            iInterface: RemoteInterface,
            dispatcher: f_2
        ): RemoteOperation {
            val scope = FutureLauncher.scope
            return FutureLauncher.launchFuture(
                ContextMerge.merge(CoroutineBuilders.asDispatcher(executor), CoroutineBuilders.newJob()),
                false,
                g_2(iInterface, dispatcher, null, 2)
            )
        }

        // Only a resolved attribute of type 16 yields its data. An unresolved attribute or any
        // other type gives defaultValue.
        @JvmStatic
        fun getThemeInt(context: Context?, attrResId: Int, defaultValue: Int): Int {
            val value = ThemeResolver.resolveAttr(context!!, attrResId)
            return if (value != null && value.type == 16) {
                value.data
            } else defaultValue
        }

        // Starts with one false slot per entry of ReportSpamTypes.types, then sets the slot at
        // each pair's source code. A later pair for the same source wins, and a code outside the
        // list throws IndexOutOfBoundsException.
        @JvmStatic
        fun buildFlagList(vararg pairs: Pair<SpamSource, Boolean>): ArrayList<Boolean> {
            val size = ReportSpamTypes.types.size
            val arrayList = ArrayList<Boolean>(size)
            for (index in 0 until size) {
                arrayList.add(false)
            }
            for (pair in pairs) {
                val spam = pair.first
                val booleanValue = pair.second
                arrayList[spam.code] = booleanValue
            }
            return arrayList
        }

        // Prints the high 32 bits first: (1920L shl 32) or 1080L gives "1920 x 1080".
        @JvmStatic
        fun formatDimensions(dimensions: Long): String {
            return "${(dimensions shr 32).toInt()} x ${dimensions.toInt()}"
        }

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
            // Only string-typed values are accepted here.
            if (typedValue.type != 3) {
                throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
            }
            val charSequence = "${typedValue.string}"
            if (!isCallOf(charSequence, "cubic-bezier") && !isCallOf(
                    charSequence,
                    "path"
                )
            ) {
                // A string in neither call form is loaded as an interpolator through its
                // resourceId.
                return AnimationUtils.loadInterpolator(context, typedValue.resourceId)
            }
            // 13 is the length of "cubic-bezier(", and the last character ")" is dropped.
            // "cubic-bezier(0.2,0,0,1)" yields the four parts "0.2", "0", "0" and "1".
            if (isCallOf(charSequence, "cubic-bezier")) {
                // Splits like String.split(","), dropping trailing empty parts
                val splitString = Pattern.compile(",").split(
                    charSequence.substring(
                        13,
                        charSequence.length - 1
                    )
                )
                // Trailing empty parts are dropped by the split, so "cubic-bezier(0,0,1,)" yields
                // three parts and fails here.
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
            if (!isCallOf(charSequence, "path")) {
                throw IllegalArgumentException("Invalid motion easing type: $charSequence")
            }
            // 5 is the length of "path("; the text between the parentheses is parsed as path data.
            val substring = charSequence.substring(5, charSequence.length - 1)
            val path = Path()
            val nodes = CallLogCallTypes.parsePathNodes(substring)
            // Path conversion errors are rethrown with the path text attached.
            try {
                PathNode.toPath(nodes, path)
            } catch (e: RuntimeException) {
                throw RuntimeException("Error in parsing $substring", e)
            }
            return PathInterpolator(path)
        }

        // Each control point must parse as a float from 0 to 1 inclusive. A non-numeric part
        // throws NumberFormatException instead.
        @JvmStatic
        fun parseControlPoint(controlPoint: Int, controlPoints: Array<String>): Float {
            val parsePoint = controlPoints[controlPoint].toFloat()
            if (parsePoint < 0.0f || parsePoint > 1.0f) {
                throw IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: $parsePoint")
            }
            return parsePoint
        }

        // Strips prefix from a non-special name and returns the remainder as an identifier, or
        // null. With prefix "get": "getURLValue" gives "urlValue", "getURL" gives "url" and
        // "getName" gives "name". "getter" gives null because a lowercase letter follows the
        // prefix, and "get" alone gives null because nothing follows it.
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
                        // With a replacement, the remainder is appended unchanged and decapitalize
                        // is ignored.
                        if (replacement != null) {
                            return ResourceKey.identifier(replacement + identifier.removePrefix(prefix))
                        }
                        // Without decapitalizing, the original name is returned with the prefix
                        // still on it.
                        if (!decapitalize) {
                            return name
                        }
                        var result = identifier.removePrefix(prefix)
                        if (result.length != 0 && CaseUtils.isUpperCaseCharAt(0, result)) {
                            if (result.length != 1 && CaseUtils.isUpperCaseCharAt(1, result)) {
                                val firstLower = result.indices.firstOrNull {
                                    !CaseUtils.isUpperCaseCharAt(it, result)
                                }
                                result = if (firstLower != null) {
                                    // end is the index of the last capital in the leading run.
                                    // That capital starts the next word, so it keeps its case:
                                    // "URLValue" lowers only "URL" and keeps "Value".
                                    val end = firstLower - 1
                                    CaseUtils.lowercaseAscii(result.substring(0, end)) + result.substring(end)
                                } else {
                                    CaseUtils.lowercaseAscii(result)
                                }
                            } else if (result.length != 0) {
                                val first = result[0]
                                // On this path only an ASCII capital is lowered; '[' is the
                                // character after 'Z'.
                                if ('A' <= first && first < '[') {
                                    val lower = Character.toLowerCase(first)
                                    result = lower.toString() + result.substring(1)
                                }
                            }
                        }
                        // Any remainder that is not a valid identifier yields null.
                        if (ResourceKey.isValidIdentifier(result)) {
                            return ResourceKey.identifier(result)
                        }
                    }
                }
            }
            return null
        }

        // Rethrows VM errors, ThreadDeath and linkage errors. Any other throwable returns, so the
        // caller decides what to do with it.
        @JvmStatic
        fun rethrowIfFatal(e: Throwable) {
            if (e is VirtualMachineError) {
                throw e
            } else if (e is ThreadDeath || e is LinkageError) {
                throw e
            }
        }

        @JvmStatic
        fun createLoadedCallLog(): BaseCallLog {
            val state = CallLogLoadState.LOADED
            return BaseCallLog(0L, null, 0, null, null, null, null, null, 0L, null, 0L, 0, null, -1, -1, 33538047)
        }

        /**
         * The call log given back where none was found (a query that failed or matched no row):
         * every field at its default and status NOT_FOUND, so isNotFound() is true for it.
         */
        @JvmStatic
        fun createDefaultCallLog(): BaseCallLog {
            return BaseCallLog(status = CallLogStatus.NOT_FOUND)
        }

        /**
         * What a CallLogGroup gives as its first or last log while it holds none: the not-found
         * default log.
         */
        @JvmStatic
        fun emptyCallLog(): BaseCallLog {
            return createDefaultCallLog()
        }

        // Copies only id, the cached contact fields, contactId, galsaLio and rallaTorData. The
        // last three arguments are the same constants for every copy.
        @JvmStatic
        fun copyCallLog(baseCallLog: BaseCallLog): BaseCallLog {
            return BaseCallLog(
                baseCallLog.id,
                baseCallLog.cachedName,
                baseCallLog.cachedNumberType,
                baseCallLog.cachedNumberLabel,
                baseCallLog.cachedLookupUri,
                baseCallLog.cachedMatchedNumber,
                baseCallLog.cachedNormalizedNumber,
                baseCallLog.cachedFormattedNumber,
                baseCallLog.cachedPhotoId,
                baseCallLog.cachedPhotoUri,
                baseCallLog.contactId,
                baseCallLog.galsaLio,
                baseCallLog.rallaTorData,
                -1612651522,
                -2113537,
                33554431
            )
        }

        @JvmStatic
        fun checkWindowArgs(size: Int, step: Int) {
            if (size <= 0 || step <= 0) {
                // Equal values here mean both are non-positive, so naming size alone covers both.
                val message = if (size != step) {
                    "Both size $size and step $step must be greater than zero."
                } else {
                    "size $size must be greater than zero."
                }
                throw IllegalArgumentException(message)
            }
        }

        // LEGACY_STRICT is lowered to LENIENT only for this parse. The finally block restores the
        // caller's setting even when parsing throws. Stack overflow and out-of-memory during the
        // parse surface as JsonParseException naming the reader.
        @JvmStatic
        fun parseReader(reader: JsonStreamReader): JsonElement {
            val strictness = reader.strictness
            if (strictness == Strictness.LEGACY_STRICT) {
                reader.strictness = Strictness.LENIENT
            }
            try {
                return StreamParser.parse(reader)
            } catch (e: StackOverflowError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } catch (e: OutOfMemoryError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } finally {
                reader.setStrictness(strictness)
            }
        }

        // A JsonNull result skips the trailing-content check. Malformed input, a bad number and
        // I/O errors are rethrown as the matching Json exception types.
        @JvmStatic
        fun parseJsonString(jsonString: String): JsonElement {
            val readerSource = StringReader(jsonString)
            try {
                val reader = JsonStreamReader(readerSource)
                val element = parseReader(reader)
                if (element !is JsonNull && reader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonSyntaxException("Did not consume the entire document.")
                }
                return element
            } catch (ex: MalformedJsonError) {
                throw JsonSyntaxException(ex)
            } catch (ex: NumberFormatException) {
                throw JsonSyntaxException(ex)
            } catch (ex: IOException) {
                throw JsonIOException(ex)
            }
        }

        // A missing key and a value that is not a Bundle both throw.
        @JvmStatic
        fun getRequiredBundle(key: String, bundle: Bundle): Bundle {
            val nested = bundle.getBundle(key)
            if (nested != null) {
                return nested
            } else {
                throw IllegalArgumentException("No valid saved state was found for the key '" + key + "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.")
            }
        }

        // Walks from layout up through its parents. For each view it unwraps ContextWrapper layers
        // until it reaches an Activity or a context that is not a wrapper. Returns null once a
        // parent is not a View.
        @JvmStatic
        fun findHostActivity(layout: VoicemailPlayerLayout): Activity? {
            var current: View? = layout
            var view: View?
            while (current != null) {
                var ctx = current?.context
                while (ctx != null && ctx !is Activity) {
                    if (ctx is ContextWrapper) {
                        var contextWrapper = ctx as ContextWrapper
                        ctx = contextWrapper.baseContext
                    } else {
                        break
                    }
                }
                if (ctx is Activity) {
                    return ctx as? Activity?
                }
                var term3 = current?.parent
                if (term3 is View) {
                    var view2 = term3 as View
                    view = view2
                    current = view
                    continue
                } else {
                    view = null
                    current = view
                }
            }
            return null
        }

        // Blocks the calling thread with runBlocking, but only when resolve returns a
        // ResultFailure.
        @JvmStatic
        fun subscribeIfPresent(scope: OtherIdentifiable, outgoing: Any?) {
            val result = scope.resolve(outgoing)
            if (result !is ResultFailure) {
                return
            }
            CoroutineBuilders.runBlocking(EmptyContext, MultiStateCoroutine(scope, outgoing, null))
        }

        // Maps the whole file read-only from offset 0. The mapping stays valid after use closes
        // the stream and the descriptor. Returns null when no descriptor is given or on
        // IOException; a null context or uri throws.
        @JvmStatic
        fun mapUriToBuffer(context: Context?, uri: Uri?): MappedByteBuffer? {
            val contentResolver = context!!.contentResolver
            try {
                val pfd = contentResolver.openFileDescriptor(uri!!, "r", null) ?: return null
                pfd.use { descriptor ->
                    val fis = FileInputStream(descriptor.fileDescriptor)
                    fis.use { stream ->
                        val channel = stream.channel
                        return channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size())
                    }
                }
            } catch (e: IOException) {
                return null
            }
        }

        // A non-positive status.a completes with result. Otherwise the task fails with JsonMapper
        // when status.c is set and with AccountUtils when it is not. This completes call.source,
        // whereas completeTask completes call itself.
        @JvmStatic
        fun completeOrFailTask(
            status: Status,
            result: Any?,
            call: ResultCallback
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

        // Blocks until the task finishes. It refuses to run on the main thread or on a thread
        // named "GoogleApiHandler".
        @JvmStatic
        fun awaitTask(task: PendingTask): Any? {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw IllegalStateException("Must not be called on the main application thread")
            }
            val myLooper = Looper.myLooper()
            if (myLooper != null && myLooper.thread.name == "GoogleApiHandler") {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }
            // Reading completion under task.lock lets a finished task return without registering
            // listeners.
            val isComplete: Boolean = synchronized(task.lock) {
                task.complete
            }
            if (isComplete) {
                return getTaskResult(task)
            }
            val waiter = TaskWaiter(18)
            val executor = TaskThreads.immediate
            // Success, failure and cancel listeners are all registered, so any outcome releases
            // the latch. The immediate executor runs them on the thread that completes the task.
            task.addOnSuccessListener(executor, waiter)
            task.addOnFailureListener(executor, waiter)
            task.addOnCanceledListener(executor, waiter)
            (waiter.latch as CountDownLatch).await()
            return getTaskResult(task)
        }

        // A canceled task throws CancellationException; any other failure is wrapped in
        // ExecutionException.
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

        // A null or empty list gives a task already completed with null. A null element throws
        // before any listener is attached to the others.
        @JvmStatic
        fun whenAllTasks(tasks: List<PendingTask?>?): PendingTask {
            if (tasks != null && !tasks.isEmpty()) {
                for (task in tasks) {
                    if (task == null) {
                        throw NullPointerException("null tasks are not accepted")
                    }
                }
                val combined = PendingTask()
                // The counter is sized to the number of tasks, and each task reports success,
                // failure or cancel to it.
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

        // Reads a big-endian count, then that many ints: 00 00 00 02 00 00 00 05 00 00 00 07 gives
        // [5, 7]. A count of 0 or below gives an empty array, and a short stream throws
        // EOFException.
        @JvmStatic
        @Throws(IOException::class)
        fun readIntArray(stream: InputStream): IntArrayWrapper {
            val inputStream = DataInputStream(stream)
            val range = 1..inputStream.readInt()
            val values = range.map { inputStream.readInt() }
            val intArray = values.toIntArray()
            return IntArrayWrapper(*intArray)
        }

        @JvmStatic
        fun bindArguments(statement: SqlStatement, args: Array<Any?>?) {
            if (args == null) {
                return
            }
            for ((position, arg) in args.withIndex()) {
                // Statement arguments are 1-based
                val index = position + 1
                // Float is widened to Double; Int, Short and Byte are widened to Long; Boolean
                // becomes 1 or 0. bindDouble takes the value before the index, unlike the other
                // binds.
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

        // Any non-zero marker is read as present.
        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel)
            else null
        }

        @JvmStatic
        fun createDecoratedInstance(): ConnectivityModel {
            val decorated = ModelDecorator.decorate(ModelFactory(11))
            return decorated as ConnectivityModel
        }

        // Type codes not listed fall back to a plain LogItemView.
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

        // Writes 1 and then the value, or 0 alone for null. readNullableParcelable expects the
        // same marker.
        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, value: Parcelable?) {
            if (value != null) {
                parcel.writeInt(1)
                value.writeToParcel(parcel, 0)
                return
            }
            parcel.writeInt(0)
        }

        // A null list is written as -1. Otherwise the size is written, followed by each element
        // with its own marker; a non-null element that is not Parcelable throws
        // ClassCastException.
        @JvmStatic
        fun writeParcelableList(parcel: Parcel, value: List<*>?) {
            if (value == null) {
                parcel.writeInt(-1)
                return
            }
            val size = value.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                writeNullableParcelable(parcel, value[i] as Parcelable?)
            }
        }

        @JvmStatic
        fun checkNonNullProvides(value: Any?) {
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        // deathRecipient is assigned before linkToDeath, so finally unlinks whatever recipient was
        // created, even if linking failed. The NoSuchElementException that unlinkToDeath can throw
        // is ignored.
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
                // Cancellation is rethrown without being logged; every other failure is logged and
                // then rethrown.
                if (e !is CancellationException) {
                    WorkLogger.get().error(e_2.e, "Unable to execute", e)
                }
                throw e
            } finally {
                val recipient = deathRecipient
                if (recipient != null) {
                    try {
                        binder.unlinkToDeath(recipient, 0)
                    } catch (ignored: NoSuchElementException) {
                    }
                }
            }
        }

        @JvmStatic
        fun buildDiagUri(context: Context, path: String): Uri {
            val builder = StringBuilder("content://")
            val currentAuthority = synchronized(AppUtils::class.java) {
                if (authority == null) {
                    val userManager = context.getSystemService(UserManager::class.java)
                    val isPrivilegedSystemUser =
                        UserManager.isHeadlessSystemUserMode() && userManager != null && userManager.isSystemUser &&
                                (context.checkSelfPermission("android.permission.INTERACT_ACROSS_USERS") == 0 ||
                                        context.checkSelfPermission("android.permission.INTERACT_ACROSS_USERS_FULL") == 0)
                    authority = if (isPrivilegedSystemUser) {
                        "10@com.sec.android.log.diagmonagent.sa"
                    } else {
                        "com.sec.android.log.diagmonagent.sa"
                    }
                }
                authority
            }
            return Uri.parse(builder.append(currentAuthority).append("/")
                .append(path).toString())
        }

        @JvmStatic
        fun completeTask(status: Status, result: Any?, call: ResultCallback) {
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

        // A CancellationException cause is passed on as is; any other cause, including null, is
        // wrapped.
        @JvmStatic
        fun closeChannelWithCause(channel: AnimationComposition, cause: Throwable?) {
            channel.cancel(
                (cause as? CancellationException) ?: CoroutineBuilders.cancellationException("Channel was consumed, consumer had failed", cause)
            )
        }
    }
}
