/*
 * One class plays one of several roles, chosen by the constructor through kind, and keeps that
 * role's state in target and payload. The roles are: a window insets listener for a view pager, a
 * reader of qualified names from a name table and string table, an id mapper backed by a counter,
 * a stream observer that forwards to another observer behind an error hook, and a search view
 * query listener. Each override casts target or payload to the type its role expects, so it only
 * works on an instance built for that role. The companion decodes animated images and reports
 * storage, native heap and VM memory as JSON.
 */
package app.helper

import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import callsearch.CallSearchScreen
import collection.LongMap
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import decodelistener.AnimatedHeaderListener
import decodeoptions.DecodeOptions
import errorutil.FatalErrors
import flags.FlagsProvider
import idcounter.IdCounter
import idmapping.IdMapper
import imageresource.AnimatedDrawableResource
import insetvalues.InsetValues
import keyboard.KeyboardUtils
import nameresolver.NameTableResolver
import nametable.NameKind
import nametable.QualifiedNameEntry
import nametable.QualifiedNameTable
import nametable.StringTable
import pickersearch.PickerSearchScreen
import searchview.QueryTextListener
import stream.StreamObserver
import streamerrors.CompositeError
import streamops.ErrorHookObserver
import org.reactivestreams.Subscription
import viewinsets.InsetsBuilder
import viewinsets.InsetsBuilderBase
import androidx.core.view.OnApplyWindowInsetsListener
import viewinsets.ViewInsetsHelper
import viewinsets.WindowInsetsWrapper
import java.io.IOException
import java.util.LinkedList
import java.util.regex.Matcher
import org.json.JSONException
import org.json.JSONObject
import analytics.AnalyticsUtils
import android.content.Context
import app.Logger2 as Logger

// The MiscHelper kinds constructed by nothing here (1 disk-cache name, 6 view-pager insets, 14, 16 id map, 20 matcher;
// the Rx error hook, kotlin-metadata name table, search-view query, Glide animated decode and analytics memory roles):
// moved out of app.helper.MiscHelper unchanged; this file stays out of the build.
internal class MiscHelperUnconstructedKinds : StreamObserver<Any?>, OnApplyWindowInsetsListener, IconStyleSource, NameTableResolver, FlagsProvider, IdMapper, QueryTextListener {
    /**
     * The role number. Calling a method meant for another role casts target or payload to a type
     * the field does not hold and fails.
     */
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    @JvmField
    var payload: Any? = null

    /**
     * Kind 14 starts with empty strings in both fields.
     */
    constructor() {
        kind = 14
        target = ""
        payload = ""
    }

    constructor(context: Context) {
        kind = 1
        target = context
        payload = "image_manager_disk_cache"
    }

    /**
     * Kind 16 keeps the shared counter in payload and, in target, the map from each key to the id
     * getOrAssignId handed out for it.
     */
    constructor(idCounter: IdCounter) {
        kind = 16
        payload = idCounter
        target = LongMap<Long>()
    }

    constructor(matcher: Matcher, text: String) {
        kind = 20
        target = matcher
    }

    /**
     * Kind 6 keeps the view pager in payload and a Rect in target that onApplyInsets reuses as
     * scratch space on every call.
     */
    constructor(viewPager: ViewPager) {
        kind = 6
        payload = viewPager
        target = Rect()
    }

    /**
     * The pager gets the insets first, and consumed insets come back unchanged. Otherwise every
     * child is sent the same insets, and each side keeps the smallest value any child reports. For
     * example, a top inset of 80 with children reporting 80 and 0 becomes 0. The result is the
     * pager's insets with these minima as system window insets.
     */
    override fun onApplyInsets(view: View, e: WindowInsetsWrapper): WindowInsetsWrapper {
        val insets = ViewInsetsHelper.onApplyInsets(view, e)
        if (insets.impl.isConsumed()) return insets
        val left = insets.getLeftInset()
        val rect = target as Rect
        rect.left = left
        rect.top = insets.getTopInset()
        rect.right = insets.getRightInset()
        rect.bottom = insets.getBottomInset()
        val viewpager: ViewGroup = payload as ViewPager
        val count = viewpager.childCount
        for (i in 0 until count) {
            val processed = ViewInsetsHelper.dispatchApplyInsets(viewpager.getChildAt(i), insets)
            // Starting from the pager's own values, each side can only shrink, so a pager with no
            // children returns its own insets.
            rect.left = Math.min(processed.getLeftInset(), rect.left)
            rect.top = Math.min(processed.getTopInset(), rect.top)
            rect.right = Math.min(processed.getRightInset(), rect.right)
            rect.bottom = Math.min(processed.getBottomInset(), rect.bottom)
        }
        val builder: InsetsBuilderBase = InsetsBuilder(insets)
        builder.setSystemWindowInsets(InsetValues.of(rect.left, rect.top, rect.right, rect.bottom))
        return builder.build()
    }

    /**
     * True when any entry on the parent chain of name i is LOCAL.
     */
    override fun isLocal(i: Int): Boolean = resolveNameParts(i).third

    @Suppress("UNCHECKED_CAST")
    override fun onSubscribe(subscription: Subscription) {
        (target as StreamObserver<Any?>).onSubscribe(subscription)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(value: Any?) {
        (target as StreamObserver<Any?>).onNext(value)
    }

    /**
     * Kind 17 passes the text to the call search screen's query handler and every other kind to
     * the picker search screen's; returning true marks the change as handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        when (kind) {
            17 -> {
                val controller = (payload as CallSearchScreen).searchController
                controller.getQueryHandler().onQueryChanged(newText)
            }
            else -> {
                val controller = (payload as PickerSearchScreen).searchController
                controller.getQueryHandler().onQueryChanged(newText)
            }
        }
        return true
    }

    /**
     * Hides the keyboard and drops focus from the search view; returning true tells the view the
     * submit has been handled.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        val searchView = target as ContactSearchView
        KeyboardUtils.hideKeyboard(searchView)
        searchView.clearFocus()
        return true
    }

    /**
     * The first call for a key takes the counter's nextId and advances it, and later calls return
     * the stored id. With nextId 5, key 42 gets 5 and the counter moves to 6; asking for 42 again
     * still gives 5.
     */
    override fun getOrAssignId(l: Long): Long {
        @Suppress("UNCHECKED_CAST")
        val ids = target as LongMap<Long>
        var id: Long? = ids.get(l)
        if (id == null) {
            id = (payload as IdCounter).nextId++
            ids.put(l, id)
        }
        return id
    }

    /**
     * Packages are joined with slashes and classes with dots. Packages com, example and classes
     * Outer, Inner give com/example/Outer.Inner; with no package the result is Outer.Inner.
     */
    override fun getQualifiedName(i: Int): String {
        val path = resolveNameParts(i)
        val prefixes = path.first
        val name = path.second.joinToString(".")
        return if (!prefixes.isEmpty()) prefixes.joinToString("/") + "/" + name else name
    }

    override fun getString(i: Int): String =
        (target as StringTable).strings[i] as String

    override fun getDefaultFlags(): Int = 0

    /**
     * The hook consumer sees the error before the downstream observer. If the hook throws,
     * FatalErrors.throwIfFatal checks the new error, and otherwise it is joined with the original
     * into a CompositeError, so downstream still receives exactly one onError.
     */
    override fun onError(e: Throwable) {
        var error = e
        try {
            (payload as ErrorHookObserver).onErrorConsumer.accept(error)
        } catch (e1: Throwable) {
            FatalErrors.throwIfFatal(e1)
            error = CompositeError(error, e1)
        }
        @Suppress("UNCHECKED_CAST")
        (target as StreamObserver<Any?>).onError(error)
    }

    /**
     * Follows parentIndex from entry i until -1, putting each short name at the front of its list
     * so the outermost name comes first. PACKAGE names go to the first list; CLASS and LOCAL names
     * go to the second. An entry with a null kind throws at the non-null assertion.
     */
    fun resolveNameParts(i: Int): Triple<List<String>, List<String>, Boolean> {
        val packageParts = LinkedList<String>()
        val classParts = LinkedList<String>()
        var isLocal = false
        var index = i
        while (index != -1) {
            val entry = (payload as QualifiedNameTable).names[index] as QualifiedNameEntry
            val name = (target as StringTable).strings[entry.shortNameIndex] as String
            when (entry.kind!!) {
                NameKind.CLASS -> classParts.addFirst(name)
                NameKind.PACKAGE -> packageParts.addFirst(name)
                NameKind.LOCAL -> {
                    classParts.addFirst(name)
                    isLocal = true
                }
            }
            index = entry.parentIndex
        }
        return Triple(packageParts, classParts, isLocal)
    }


    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun getDrawable(data: ImageDecoder.Source, i: Int, i2: Int, options: DecodeOptions): AnimatedDrawableResource {
            // Anything other than an AnimatedImageDrawable becomes an IOException; a successful
            // decode is wrapped as resource kind 2.
            val drawable = ImageDecoder.decodeDrawable(data, AnimatedHeaderListener(i, i2, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return AnimatedDrawableResource(2, drawable)
        }

        @JvmStatic
        fun getStorageInfo(): JSONObject {
            val info = JSONObject()
            try {
                val stat = StatFs(Environment.getDataDirectory().path)
                // Shifting right by 20 turns bytes into whole mebibytes, rounded down. For
                // example, 1,000,000 blocks of 4096 bytes give 3906.
                info.put("TOTAL", stat.blockCountLong * stat.blockSizeLong shr 20)
                val freeSpace = StatFs(Environment.getDataDirectory().path)
                info.put("FREE", freeSpace.availableBlocksLong * freeSpace.blockSizeLong shr 20)
            } catch (e: JSONException) {
                AnalyticsUtils.logError(e.message)
            }
            return info
        }

        @JvmStatic
        fun getNativeHeapInfo(): JSONObject {
            // All three values are shifted by 20 the same way, so the log line and the JSON hold
            // whole mebibytes.
            val freeKb = Debug.getNativeHeapFreeSize() shr 20
            val sizeKb = Debug.getNativeHeapSize() shr 20
            val allocKb = Debug.getNativeHeapAllocatedSize() shr 20
            val msg = "[NativeHeap] nativeHeapSize : $sizeKb nativeHeapFree : $freeKb" +
                    " nativeHeapAllocatedSize : $allocKb"
            AnalyticsUtils.logInfo(msg)
            val info = JSONObject()
            try {
                info.put("HEAP_SIZE", sizeKb)
                info.put("HEAP_FREE", freeKb)
                info.put("HEAD_ALLOC", allocKb)
            } catch (e: JSONException) {
                AnalyticsUtils.logError(e.message)
            }
            return info
        }

        @JvmStatic
        fun getVmMemoryInfo(): JSONObject {
            // totalMemory is the heap the VM has reserved now, freeMemory the unused part of it,
            // and maxMemory the most it may grow to; each is shifted into mebibytes as above.
            val runtimeInfo = Runtime.getRuntime()
            val totalMb = runtimeInfo.totalMemory() shr 20
            val freeMb = runtimeInfo.freeMemory() shr 20
            val maxMb = runtimeInfo.maxMemory() shr 20
            val msg = "[VM] TotalMemory : $totalMb FreeMemory : $freeMb" +
                    " maxMemory : $maxMb"
            AnalyticsUtils.logInfo(msg)
            val info = JSONObject()
            try {
                info.put("TOTAL", totalMb)
                info.put("FREE", freeMb)
                info.put("MAX", maxMb)
            } catch (e: JSONException) {
                AnalyticsUtils.logError(e.message)
            }
            return info
        }
    }
}
