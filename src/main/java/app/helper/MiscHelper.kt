package app.helper

import analytics.AnalyticsUtils
import analyticsconfig.AnalyticsConfiguration
import analyticssender.LogSender
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.icu.text.Transliterator
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import call.history.CallLogItem
import callsearch.CallSearchScreen
import collection.LongMap
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.model.data.EmergencyMedicalData.AddedMedicalInfo
import com.samsung.android.dialtacts.util.CscFeatureUtil
import debuglog.DebugLogger
import decodelistener.AnimatedHeaderListener
import decodeoptions.DecodeOptions
import errorutil.FatalErrors
import flags.FlagsProvider
import app.style.IconStyleSource
import idcounter.IdCounter
import idmapping.IdMapper
import imageresource.AnimatedDrawableResource
import insetvalues.InsetValues
import keyboard.KeyboardUtils
import app.Logger2 as Logger
import logging.LogUtils
import mainview.CallLogActivityListener
import mainview.ActivityListenerManager as MainTabState
import mainview.MainViewController
import mainview.TwoPane
import mapformat.MapFormatter
import nameresolver.NameTableResolver
import nametable.NameKind
import nametable.QualifiedNameEntry
import nametable.QualifiedNameTable
import nametable.StringTable
import packageinfo.PackageVersionUtils
import app.viewitem.IconStyle
import pickersearch.PickerSearchScreen
import searchview.QueryTextListener
import senderfactory.SenderFactory
import sendersettings.SenderSettings
import spam.SpamChnModel
import stream.StreamObserver
import streamerrors.CompositeError
import streamops.ErrorHookObserver
import subscription.Subscription
import viewinsets.InsetsBuilder
import viewinsets.InsetsBuilderBase
import app.view.walk.InsetsListener
import viewinsets.ViewInsetsHelper
import viewinsets.WindowInsetsWrapper
import java.io.IOException
import java.util.LinkedList
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose helper; [kind] selects which role an instance plays.
 */
class MiscHelper : StreamObserver<Any?>, InsetsListener, IconStyleSource, NameTableResolver, FlagsProvider, IdMapper, QueryTextListener {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    @JvmField
    var payload: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, payload: Any?, target: Any?, flag: Boolean) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    constructor(target: Any?, kind: Int, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    constructor(callLogItem: CallLogItem?, spamChnModel: SpamChnModel) {
        kind = 10
        target = callLogItem
        payload = spamChnModel
    }

    /**
     * Kind 14 starts with empty strings rather than null.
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
     * Empty or malformed JSON leaves target null. The lazy Gson is shared with toString, which
     * serializes target back.
     */
    constructor(json: String?) {
        kind = 12
        val gson: Lazy<Gson> = lazy { Gson() }
        payload = gson
        val info: AddedMedicalInfo?
        if (!TextUtils.isEmpty(json)) {
            info = try {
                gson.value.fromJson(json, AddedMedicalInfo::class.java)
            } catch (e: JsonSyntaxException) {
                Logger.warn("EmergencyMedicalData", "invalid json syntax: $json")
                null
            }
        } else {
            info = null
        }
        target = info
    }

    constructor(idCounter: IdCounter) {
        kind = 16
        payload = idCounter
        // The key-to-id map belongs to this instance, while the counter it draws from is passed
        // in.
        target = LongMap<Long>()
    }

    constructor(matcher: Matcher, text: String) {
        kind = 20
        target = matcher
    }

    constructor(viewPager: ViewPager) {
        kind = 6
        payload = viewPager
        target = Rect()
    }

    /**
     * Every page child gets the same incoming insets, and each side keeps the smallest value any
     * child leaves over. For example, if the top inset is 80 and the children return 0 and 80, the
     * pager reports 0. Already-consumed insets are returned as they are, without reaching the
     * children.
     */
    override fun onApplyInsets(view: View, e: WindowInsetsWrapper): WindowInsetsWrapper {
        val insets = ViewInsetsHelper.onApplyInsets(view, e)
        if (insets.impl.isConsumed()) return insets
        val left = insets.getLeftInset()
        // This rect is reused on every call, so each side is reset from the incoming insets before
        // the children lower it.
        val rect = target as Rect
        rect.left = left
        rect.top = insets.getTopInset()
        rect.right = insets.getRightInset()
        rect.bottom = insets.getBottomInset()
        val viewpager: ViewGroup = payload as ViewPager
        val count = viewpager.childCount
        for (i in 0 until count) {
            val processed = ViewInsetsHelper.dispatchApplyInsets(viewpager.getChildAt(i), insets)
            rect.left = Math.min(processed.getLeftInset(), rect.left)
            rect.top = Math.min(processed.getTopInset(), rect.top)
            rect.right = Math.min(processed.getRightInset(), rect.right)
            rect.bottom = Math.min(processed.getBottomInset(), rect.bottom)
        }
        val builder: InsetsBuilderBase = InsetsBuilder(insets)
        builder.setSystemWindowInsets(InsetValues.of(rect.left, rect.top, rect.right, rect.bottom))
        return builder.build()
    }

    override fun createIconStyle(): IconStyle {
        val f = (target as CallLogItem).spamLabel
        LogUtils.logValue(f, "spamLabel:", "ChnSpamPhotoViewItemHelper")
        val iconRes: Int?
        val backgroundRes: Int
        // Tag types 50 to 56 get the spam icon and background; all others get no icon and
        // background 0.
        when ((payload as SpamChnModel).getRealTagType(f)) {
            50, 51, 52, 53, 54, 55, 56 -> {
                iconRes = 2131231764
                backgroundRes = 2131230992
            }
            else -> {
                iconRes = null
                backgroundRes = 0
            }
        }
        val style = IconStyle()
        style.iconRes = iconRes
        style.backgroundRes = backgroundRes
        return style
    }

    /**
     * True if any entry on the parent chain is LOCAL.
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
     * Kind 17 drives the call search, and every other kind is treated as the picker search.
     * Returning true marks the change as handled.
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
     * Hides the keyboard and drops focus, and returning true stops further submit handling.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        val searchView = target as ContactSearchView
        KeyboardUtils.hideKeyboard(searchView)
        searchView.clearFocus()
        return true
    }

    /**
     * A key seen for the first time takes the next counter value, and the counter only advances
     * then. Keys 7, 9, 7 with the counter at 0 map to 0, 1, 0.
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

    override fun getQualifiedName(i: Int): String {
        val path = resolveNameParts(i)
        val prefixes = path.first
        val name = path.second.joinToString(".")
        // Package parts join with "/" and class parts with ".". Package a/b with Outer.Inner gives
        // "a/b/Outer.Inner", and with no package only the class part is returned.
        return if (!prefixes.isEmpty()) prefixes.joinToString("/") + "/" + name else name
    }

    override fun getString(i: Int): String =
        (target as StringTable).strings[i] as String

    override fun getDefaultFlags(): Int = 0

    /**
     * Returns an empty list when the Han-Latin transliterator is null or the input is empty.
     * Spaces end the current run and are dropped. Runs of characters with the same type merge into
     * one token, so "ab c" gives the tokens "ab" and "c".
     */
    fun getTokens(input: String?): ArrayList<PinyinToken> {
        val tokens = ArrayList<PinyinToken>()
        val hanLatin = target as Transliterator?
        if (hanLatin != null && !TextUtils.isEmpty(input)) {
            val length = input!!.length
            val builder = StringBuilder()
            var token = PinyinToken()
            var tokenType = 1
            for (position in 0 until length) {
                val character = input[position]
                if (Character.isSpaceChar(character)) {
                    if (builder.isNotEmpty()) {
                        addToken(builder, tokens, tokenType)
                    }
                } else {
                    val fuzzySearchEnabled = CscFeatureUtil.isFuzzySearchEnabled()
                    val latinAscii = payload as Transliterator?
                    if (fuzzySearchEnabled) {
                        val fuzzyToken = FuzzyToken(0)
                        FuzzyTransliteration.transliterate(character, fuzzyToken, latinAscii, hanLatin)
                        token.type = fuzzyToken.type
                        token.raw = fuzzyToken.raw
                        token.target = fuzzyToken.target
                    } else {
                        var letter = Character.toString(character)
                        token.raw = letter
                        // Characters below U+0080 pass through unchanged. Characters at U+0250 and
                        // above, other than U+1E00 to U+1EFE, go through Han-Latin and become type
                        // 3 with their raw text if it yields nothing or no change. The remaining
                        // Latin range is folded by Latin-Ascii when that is present.
                        if (character < '\u0080') {
                            token.type = 1
                            token.target = letter
                        } else if (character >= '\u0250' && ('\u1e00' > character || character >= '\u1eff')) {
                            token.type = 2
                            token.target = hanLatin.transliterate(letter)
                            if (TextUtils.isEmpty(token.target) || TextUtils.equals(token.raw, token.target)) {
                                token.type = 3
                                token.target = token.raw
                            }
                        } else {
                            token.type = 1
                            if (latinAscii != null) {
                                letter = latinAscii.transliterate(letter)
                            }
                            token.target = letter
                        }
                    }
                    val tokenTarget = token.target
                    // Parentheses and type-2 characters always become tokens of their own
                    if (token.type != 2 && (tokenTarget == null || (tokenTarget != "(" && tokenTarget != ")"))) {
                        if (tokenType != token.type && builder.isNotEmpty()) {
                            addToken(builder, tokens, tokenType)
                        }
                        builder.append(token.target)
                    } else {
                        if (builder.isNotEmpty()) {
                            addToken(builder, tokens, tokenType)
                        }
                        tokens.add(token)
                        // The stored token must not be mutated again by the next character, so a
                        // fresh one is started.
                        token = PinyinToken()
                    }
                    tokenType = token.type
                }
            }
            if (builder.isNotEmpty()) {
                addToken(builder, tokens, tokenType)
            }
        }
        return tokens
    }

    /**
     * Fatal hook failures propagate. Otherwise the original error and the hook's failure are
     * combined, and downstream still receives onError.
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

    fun isCallHistoryTabSelected(): Boolean {
        val tabState = target as MainTabState
        // True only when tab 1 is selected, its listener has a call log host, and the last
        // fragment is tagged "call_history".
        if (tabState.currentIndex != 1) return false
        val listener = tabState.activityListeners[1] as CallLogActivityListener
        if (listener.callLogHost == null) return false
        val list = (payload as MainViewController).activity.supportFragmentManager.fragments
        val fragment = list.lastOrNull()
        return if (fragment != null) fragment.tag == "call_history" else false
    }

    fun isTwoPaneActive(): Boolean {
        val controller = payload as MainViewController
        val panes = controller.panes
        // Only the pane at the current position counts, and it must be a TwoPane that is enabled.
        if (panes[controller.currentPosition] is TwoPane) {
            val active = panes[controller.currentPosition] as TwoPane
            if (active.enabled) {
                return true
            }
        }
        return false
    }

    /**
     * Walks parent links from i until -1, adding each name at the front so outermost parts come
     * first. Packages a, b with classes Outer, Inner give ([a, b], [Outer, Inner]). A LOCAL entry
     * anywhere marks the whole result local.
     */
    fun resolveNameParts(i: Int): Triple<List<String>, List<String>, Boolean> {
        val packageParts = LinkedList<String>()
        val classParts = LinkedList<String>()
        var isLocal = false
        var index = i
        while (index != -1) {
            val entry = (payload as QualifiedNameTable).names[index] as QualifiedNameEntry
            val name = (target as StringTable).strings[entry.shortNameIndex] as String
            // A null kind throws here rather than skipping the entry.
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

    /**
     * Agents below version 710000000 need the user's agreement, and the "pd" and "ps" keys are
     * stripped before anything else happens. A missing or empty map is only logged.
     */
    override fun run() {
        val sender = payload as LogSender
        if (!LogSender.isReady(sender)) {
            return
        }
        val context = sender.context as Context
        val agentSupported = 710000000 <= PackageVersionUtils.getAgentVersion(context)
        val configuration = sender.configuration as AnalyticsConfiguration
        @Suppress("UNCHECKED_CAST")
        val tracker = target as MutableMap<String, String?>?
        if (!agentSupported) {
            if (!configuration.agreement.isAgreed()) {
                DebugLogger.log("user do not agree")
                return
            }
            tracker!!.remove("pd")
            tracker.remove("ps")
        }
        if (tracker != null && !tracker.isEmpty()) {
            if (SenderSettings.mode < 2) {
                if (TextUtils.isEmpty(null)) {
                    DebugLogger.log("did is empty")
                    return
                }
            }
            // A "pp" map is stored as properties in SAProperties and never sent: empty values
            // delete their key, others overwrite it.
            if ("pp" == tracker["t"]) {
                tracker.remove("t")
                val sharedPreferences: SharedPreferences = context.getSharedPreferences("SAProperties", 0)
                for (entry in tracker.entries) {
                    if (TextUtils.isEmpty(entry.value)) {
                        sharedPreferences.edit().remove(entry.key).apply()
                        continue
                    }
                    sharedPreferences.edit().putString(entry.key, entry.value).apply()
                }
                AnalyticsUtils.onPropertiesSaved(context, configuration)
                return
            }
            // Only events with et 10 or 11 get the stored guid added to their custom dimensions,
            // and only when a guid exists.
            if ("ev" == tracker["t"]) {
                val et = tracker["et"]
                if (et != null && (et == 10.toString() || et == 11.toString())) {
                    val guid = context.getSharedPreferences("SAProperties", 0).getString("guid", "")
                    if (!TextUtils.isEmpty(guid)) {
                        val customDimension = tracker["cd"]
                        val dimensions: MutableMap<String, String?>
                        if (TextUtils.isEmpty(customDimension)) {
                            dimensions = HashMap()
                        } else {
                            val parsed = HashMap<String, String?>()
                            val pairs = Pattern.compile("\u0004").split(customDimension!!)
                            for (pair in pairs) {
                                val parts = Pattern.compile("\u0005").split(pair)
                                if (parts.size > 1) {
                                    parsed[parts[0]] = parts[1]
                                }
                            }
                            dimensions = parsed
                        }
                        dimensions["guid"] = guid
                        // The dimensions, now including guid, are re-encoded and replace the
                        // original "cd" value.
                        tracker["cd"] = AnalyticsUtils.encode(2, MapFormatter.format(dimensions))
                    }
                }
            }
            val mode = SenderSettings.mode
            SenderFactory.create(sender.application as Application, mode, configuration).send(tracker)
            return
        }
        DebugLogger.log("Failure to send Logs : No data")
    }

    override fun toString(): String {
        return when (kind) {
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val gson = (payload as Lazy<Gson>).value
                gson.toJson(target as AddedMedicalInfo?)
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmField
        var instance: MiscHelper? = null

        @JvmStatic
        fun addToken(builder: StringBuilder, types: ArrayList<PinyinToken>, i: Int) {
            val text = builder.toString()
            val type = PinyinToken()
            type.type = i
            type.raw = text
            type.target = text
            types.add(type)
            builder.setLength(0)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getDrawable(data: ImageDecoder.Source, i: Int, i2: Int, options: DecodeOptions): AnimatedDrawableResource {
            val drawable = ImageDecoder.decodeDrawable(data, AnimatedHeaderListener(i, i2, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return AnimatedDrawableResource(2, drawable)
        }

        /**
         * Creates at most one shared instance under the class lock. If transliterator data is
         * missing, the instance is still kept with a null target, so getTokens returns empty lists
         * and creation is not retried.
         */
        @JvmStatic
        fun getInstance(): MiscHelper {
            synchronized(MiscHelper::class.java) {
                var current = instance
                if (current == null) {
                    val hanziToPinyin = MiscHelper(0)
                    try {
                        // Han-Latin is assigned first; if Latin-Ascii alone fails, tokens are
                        // still built without ASCII folding.
                        hanziToPinyin.target = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper")
                        hanziToPinyin.payload = Transliterator.getInstance("Latin-Ascii")
                    } catch (e: IllegalArgumentException) {
                        Logger.warn("HanziToPinyin", "Han-Latin/Names transliterator data is missing," + " HanziToPinyin is disabled")
                    }
                    instance = hanziToPinyin
                    current = hanziToPinyin
                }
                return current
            }
        }

        @JvmStatic
        fun getStorageInfo(): JSONObject {
            val info = JSONObject()
            try {
                val stat = StatFs(Environment.getDataDirectory().path)
                // Shifting by 20 turns bytes into whole MiB, rounded down. 1,000,000 blocks of
                // 4096 bytes gives 3906.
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
            // Values are whole MiB rounded down, so a heap under 1 MiB reports 0.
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
            val runtimeInfo = Runtime.getRuntime()
            // Same whole-MiB rounding as the native heap figures.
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
