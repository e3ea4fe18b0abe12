/*
 * Gathers static helpers for the call-log screens beside an abstract base whose open members
 * default to false or null. The companion picks a row builder from a history item's type, writes
 * and reads nullable values with int markers in a Parcel, parses JSON with Gson, maps a content
 * URI into memory, walks a view up to its Activity and builds diagnostics content URIs. The only
 * shared state is authority, which buildDiagUri fills once under a lock on the class and reuses
 * afterwards. The Parcel helpers must be read back in the order they were written so that each
 * marker lines up with its value.
 */
package app.calllog.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.UserManager
import android.view.KeyEvent
import android.view.View


import app.dialer.ActionMode2
import app.calllog.detail.CalendarItemBuilder
import app.calllog.detail.CallLogItemBuilder
import app.calllog.detail.CallLogViewItemBuilder
import app.calllog.detail.EmailItemBuilder
import app.calllog4.BaseCallLog
import app.calllog4.CallLogStatus
import app.calllog4.HistoryItem
import contract.ModelFactory
import decorator.Decorator as ModelDecorator
import app.cache.DialerUtils
import app.callhistory.CallHistoryModelSet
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
import app.calls.CallMenuAction as SpamSource
import app.network.ConnectivityModel
import app.calllog.viewitem.ReportSpamTypes
import app.ui.callback.ActionCallback
import app.delegate.CallMessageController

import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout

import java.io.FileInputStream
import kotlinx.coroutines.channels.trySendBlocking
import java.io.IOException
import java.io.StringReader
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel


/**
 * Subclasses must implement the abstract members, while the open ones fall back to inert defaults
 * (no-op reset, false flags, null handler), so a subclass overrides only what it supports.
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

    /**
     * Returns null unless a subclass supplies a handler, so callers must handle the null case.
     */
    open fun createItemHandler(callback: ActionCallback): ActionMode2? {
        return null
    }

    abstract fun getHostContext(): Context
    abstract fun onStop()
    abstract fun onPause()
    abstract fun onError(error: Throwable)

    companion object {
        // Cached authority for buildDiagUri, read and written only inside its synchronized block;
        // once set, later calls reuse it whatever context they pass.
        @JvmField
        var authority: String? = null

        @JvmStatic
        fun isSeMobileServiceEnabled(context: Context?): Boolean {
            // A null context throws here. The result is the package's enabled flag, so an
            // installed but disabled package gives false, unlike isSeMobileServiceInstalled.
            val packageManager = context!!.packageManager
            return try {
                packageManager.getPackageInfo("com.samsung.android.mobileservice", 1)
                    .applicationInfo!!.enabled
            } catch (unused: PackageManager.NameNotFoundException) {
                // Only a missing package is caught; any other failure from the lookup propagates.
                LogUtils.e("SeMobileService", "Agent not installed")
                false
            }
        }

        @JvmStatic
        fun isSeMobileServiceInstalled(context: Context?): Boolean {
            // Gives true whenever the package lookup succeeds, whether or not the package is
            // enabled.
            val packageManager = context!!.packageManager
            return try {
                packageManager.getPackageInfo("com.samsung.android.mobileservice", 1)
                true
            } catch (unused: PackageManager.NameNotFoundException) {
                LogUtils.e("SeMobileService", "Agent not installed")
                false
            }
        }

        @JvmStatic
        fun isCallOf(value: String, name: String): Boolean {
            // Tests for the form name(...): with name "foo", "foo(1)" and "foo()" give true, while
            // "foo", "foobar(1)" and "foo(1" give false.
            return value.startsWith("$name(") && value.endsWith(")")
        }

        @JvmStatic
        fun areLongsEqual(a1: Long, a2: Long): Boolean {
            return a1 == a2
        }

        // Chooses the builder by the ordinal of the item's type: 0 is a call log, 1 an email, 2 a
        // calendar entry, and any other ordinal throws NoWhenBranchMatchedException.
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
        ): app.calllog.detail.ItemBuilder<call.history.CallLogItem, *> {
            val callLog: BaseCallLog = notification.recent
            when (notification.type.ordinal) {
                0 -> {
                    // Voicemail logs get the shorter builder, which ignores the display options.
                    // Both call-log builders force categoryOrder non-null, so a null order throws
                    // only for ordinal 0.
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
                    // The item's calendar must be non-null for ordinal 2, or this throws.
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

        @JvmStatic
        fun buildFlagList(vararg pairs: Pair<SpamSource, Boolean>): ArrayList<Boolean> {
            // The list has one slot per entry in ReportSpamTypes.types, all false at first, and
            // each pair then sets the slot at its source's code. For example, with four types and
            // a single pair whose code is 2 and value true, the result is [false, false, true,
            // false]. A code outside 0 until size throws IndexOutOfBoundsException, and when two
            // pairs share a code the later one wins.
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

        @JvmStatic
        fun formatDimensions(dimensions: Long): String {
            // The high 32 bits give the first number and the low 32 bits the second: (1080L shl
            // 32) or 1920L yields "1080 x 1920". A low half of 2^31 or more prints as a negative
            // number, because toInt keeps the sign bit.
            return "${(dimensions shr 32).toInt()} x ${dimensions.toInt()}"
        }

        @JvmStatic
        fun rethrowIfFatal(e: Throwable) {
            // VirtualMachineError, ThreadDeath and LinkageError are thrown again; any other
            // throwable returns normally so the caller can handle it.
            if (e is VirtualMachineError) {
                throw e
            } else if (e is ThreadDeath || e is LinkageError) {
                throw e
            }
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

        // Copies only id, the cached contact fields, contactId, galsaLio and rallaTorData. Every
        // other field keeps its constructor default.
        @JvmStatic
        fun copyCallLog(baseCallLog: BaseCallLog): BaseCallLog {
            return BaseCallLog(
                callLogId = baseCallLog.callLogId,
                cachedName = baseCallLog.cachedName,
                cachedNumberType = baseCallLog.cachedNumberType,
                cachedNumberLabel = baseCallLog.cachedNumberLabel,
                cachedLookupUri = baseCallLog.cachedLookupUri,
                cachedMatchedNumber = baseCallLog.cachedMatchedNumber,
                cachedNormalizedNumber = baseCallLog.cachedNormalizedNumber,
                cachedFormattedNumber = baseCallLog.cachedFormattedNumber,
                cachedPhotoId = baseCallLog.cachedPhotoId,
                cachedPhotoUri = baseCallLog.cachedPhotoUri,
                contactId = baseCallLog.contactId,
                galsaLio = baseCallLog.galsaLio,
                rallaTorData = baseCallLog.rallaTorData
            )
        }

        @JvmStatic
        fun checkWindowArgs(size: Int, step: Int) {
            // The check runs only when a value is not positive. The message then depends on
            // whether the two values differ: size 0 with step 0 gives the size-only text, while
            // size 0 with step 2 names both.
            if (size <= 0 || step <= 0) {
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
        fun parseReader(reader: JsonReader): JsonElement {
            val strictness = reader.strictness
            if (strictness == Strictness.LEGACY_STRICT) {
                reader.strictness = Strictness.LENIENT
            }
            try {
                return Streams.parse(reader)
            } catch (e: StackOverflowError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } catch (e: OutOfMemoryError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } finally {
                reader.setStrictness(strictness)
            }
        }

        @JvmStatic
        fun parseJsonString(jsonString: String): JsonElement {
            // Wraps the text in a reader and parses one element from it, mapping reader failures
            // onto Gson's exception types.
            val readerSource = StringReader(jsonString)
            try {
                val reader = JsonReader(readerSource)
                val element = parseReader(reader)
                // A JsonNull result skips the trailing-content check. Otherwise anything left
                // after the first value fails, so "{} {}" throws even though the reader is lenient
                // during the parse.
                if (element !is JsonNull && reader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonSyntaxException("Did not consume the entire document.")
                }
                return element
            } catch (ex: MalformedJsonException) {
                throw JsonSyntaxException(ex)
            } catch (ex: NumberFormatException) {
                throw JsonSyntaxException(ex)
            } catch (ex: IOException) {
                throw JsonIOException(ex)
            }
        }

        @JvmStatic
        fun getRequiredBundle(key: String, bundle: Bundle): Bundle {
            // Throws rather than returning null when the key is absent or does not hold a Bundle.
            val nested = bundle.getBundle(key)
            if (nested != null) {
                return nested
            } else {
                throw IllegalArgumentException("No valid saved state was found for the key '" + key + "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.")
            }
        }

        @JvmStatic
        fun findHostActivity(layout: VoicemailPlayerLayout): Activity? {
            // Climbs from the layout through its parent views. For each view, the loop unwraps its
            // context through ContextWrapper.baseContext until an Activity turns up.
            var current: View? = layout
            var view: View?
            while (current != null) {
                var ctx = current?.context
                // Unwrapping stops at the first context that is not a ContextWrapper; if that
                // context is not an Activity, the search goes on with the parent view.
                while (ctx != null && ctx !is Activity) {
                    if (ctx is ContextWrapper) {
                        var contextWrapper = ctx
                        ctx = contextWrapper.baseContext
                    } else {
                        break
                    }
                }
                if (ctx is Activity) {
                    return ctx
                }
                var term3 = current?.parent
                // At the top of the tree the parent is not a View, so current becomes null, the
                // loop ends and the result is null.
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

        @JvmStatic
        fun mapUriToBuffer(context: Context?, uri: Uri?): MappedByteBuffer? {
            val contentResolver = context!!.contentResolver
            try {
                // A null descriptor from the resolver gives null rather than throwing.
                val pfd = contentResolver.openFileDescriptor(uri!!, "r", null) ?: return null
                // Both use blocks close the descriptor and the stream once the map call returns.
                // The mapping stays valid after its channel closes, as the map method of
                // FileChannel specifies.
                pfd.use { descriptor ->
                    val fis = FileInputStream(descriptor.fileDescriptor)
                    fis.use { stream ->
                        val channel = stream.channel
                        // Maps the whole file read-only, from offset 0 to its current size.
                        return channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size())
                    }
                }
            } catch (e: IOException) {
                return null
            }
        }

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // Reads the marker that writeNullableParcelable wrote. Any non-zero value means a
            // value follows for the creator to build, and 0 means null.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel)
            else null
        }

        /**
         * Blocks until the task finishes and gives its result, as Play services' Tasks.await: it
         * refuses the main thread, a failed task throws ExecutionException and a canceled one
         * CancellationException.
         */
        @JvmStatic
        fun awaitTask(task: com.google.android.gms.tasks.Task<*>): Any? =
            com.google.android.gms.tasks.Tasks.await(task)

        /**
         * Sends outgoing into the flow's channel (a callbackFlow's producer scope), waiting for
         * room only when the channel is full; a value sent after the channel closed is dropped.
         */
        @JvmStatic
        fun subscribeIfPresent(scope: kotlinx.coroutines.channels.SendChannel<Any?>, outgoing: Any?) {
            scope.trySendBlocking(outgoing)
        }

        @JvmStatic
        fun createDecoratedInstance(): ConnectivityModel {
            // The cast throws ClassCastException if the decorated object is not a
            // ConnectivityModel.
            val decorated = ModelDecorator.decorate(ModelFactory(11))
            return decorated as ConnectivityModel
        }

        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, value: Parcelable?) {
            // Writes marker 1 and then the value with no flags, or marker 0 alone for null;
            // readNullableParcelable reverses this.
            if (value != null) {
                parcel.writeInt(1)
                value.writeToParcel(parcel, 0)
                return
            }
            parcel.writeInt(0)
        }

        @JvmStatic
        fun writeParcelableList(parcel: Parcel, value: List<*>?) {
            // A null list is written as size -1, so a reader can tell it apart from an empty list,
            // which writes 0.
            if (value == null) {
                parcel.writeInt(-1)
                return
            }
            val size = value.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                // Each element must be Parcelable or null, or the cast throws ClassCastException.
                // Every element carries its own marker.
                writeNullableParcelable(parcel, value[i] as Parcelable?)
            }
        }

        @JvmStatic
        fun checkNonNullProvides(value: Any?) {
            if (value == null) {
                // Fails fast with this fixed message when a provided value is null.
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        @JvmStatic
        fun buildDiagUri(context: Context, path: String): Uri {
            val builder = StringBuilder("content://")
            // The class-level lock keeps concurrent first calls from picking the authority twice.
            // The system-user check depends on the first caller's context, because the result is
            // cached.
            val currentAuthority = synchronized(AppUtils::class.java) {
                if (authority == null) {
                    val userManager = context.getSystemService(UserManager::class.java)
                    val isPrivilegedSystemUser =
                        UserManager.isHeadlessSystemUserMode() && userManager != null && userManager.isSystemUser &&
                                (context.checkSelfPermission("android.permission.INTERACT_ACROSS_USERS") == 0 ||
                                        context.checkSelfPermission("android.permission.INTERACT_ACROSS_USERS_FULL") == 0)
                    // The prefixed authority applies only in headless system user mode, when
                    // running as the system user with a cross-user permission; every other case
                    // uses the plain authority.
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

    }
}
