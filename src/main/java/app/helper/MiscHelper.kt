/*
 * A multi-role helper in which kind picks the role, target and payload hold that role's two
 * objects, and each method casts them to the types it needs. The shared kind 0 instance holds two
 * ICU transliterators, and getTokens uses them to split a name into runs of pinyin tokens. Kind 10
 * maps a call log's spam label to an icon style, the tab checks read main-screen state, and kind
 * 12 converts emergency medical info between JSON and an object through Gson. As a Runnable, run
 * either stores a log map's entries as shared preferences properties or sends it through a sender
 * built for the configured mode.
 */
package app.helper

import analyticsutil.AnalyticsUtils
import app.tracking.TrackingConfig as AnalyticsConfiguration
import analytics.tracker.TrackerHelper as LogSender
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.icu.text.Transliterator
import android.text.TextUtils
import app.calllog4.BaseCallLog as CallLogItem
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.samsung.android.dialtacts.model.data.EmergencyMedicalData.AddedMedicalInfo
import com.samsung.android.dialtacts.util.CscFeatureUtil
import analyticsutil.AnalyticsLog as DebugLogger
import app.style.IconStyleSource
import app.Logger2 as Logger
import logging.LogUtils
import app.dialer.main.CallLogKeyHandler as CallLogActivityListener
import mainview.ActivityListenerManager as MainTabState
import app.dialer.main.TwoPaneManager as MainViewController
import app.dialer.ui.ExpandedViewState as TwoPane
import mapformat.MapFormatter
import versions.AppVersions as PackageVersionUtils
import app.viewitem.IconStyle
import senderfactory.SenderFactory
import senders.SenderMode as SenderSettings
import model.spam.GalsaLioModel as SpamChnModel
import java.util.regex.Pattern

/**
 * Multi-purpose helper; [kind] selects which role an instance plays.
 */
class MiscHelper : IconStyleSource, Runnable {
    /**
     * Fixed at construction; of the methods here, only toString branches on it, and every other
     * method relies on its casts of target and payload matching the role.
     */
    @JvmField
    val kind: Int

    /**
     * The role's main object: the Han-Latin transliterator for getTokens, the call log for
     * createIconStyle, the tab state for isCallHistoryTabSelected, the log map for run, and the
     * parsed medical info for toString.
     */
    @JvmField
    var target: Any? = null

    /**
     * The role's second object: the Latin-Ascii transliterator, the spam model, the two-pane
     * manager, the log sender, or the lazy Gson of kind 12.
     */
    @JvmField
    var payload: Any? = null

    // Kind 11 (BackupTaskHandler's JSON writer): the backup category it writes, for its log lines.
    @JvmField
    var category: Any? = null

    /**
     * Only kind is set, and target and payload stay null until the caller assigns them, as
     * getInstance does for kind 0.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * This constructor takes payload before target, while the three-argument constructor below
     * takes target first.
     */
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

    /** Kind 10 over CallHistoryModelSet's lazy spam model (callDataDisposer). */
    constructor(callLogItem: CallLogItem?, spamChnModel: Lazy<*>) : this(callLogItem, spamChnModel.value as SpamChnModel)

    /**
     * An empty or null json leaves target null without a log line, and malformed JSON logs a
     * warning and also leaves it null.
     */
    constructor(json: String?) {
        kind = 12
        // The Gson is kept in payload so toString reuses it, and it is only built once fromJson or
        // toString first reads it.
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

    /**
     * Tag types 50 through 56 get the fixed icon and background resources, and any other type gets
     * 0 for both. For example, a label whose real tag type is 53 gets both ids, while 49 gives an
     * icon of 0 and a background of 0.
     */
    override fun createIconStyle(): IconStyle {
        val f = (target as CallLogItem).spamLabel
        LogUtils.logValue(f, "spamLabel:", "ChnSpamPhotoViewItemHelper")
        val iconRes: Int?
        val backgroundRes: Int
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
        // A null icon becomes 0, so the style always holds an Int.
        style.iconRes = iconRes ?: 0
        style.backgroundRes = backgroundRes
        return style
    }

    /**
     * Each character is classified by type, consecutive characters of one type are merged into a
     * single token, and a space ends the current run without adding a token of its own. The list
     * is empty when the Han-Latin transliterator is missing or the input is null or empty. Without
     * fuzzy search, "ab 李c" gives the token "ab", then a type 2 token for 李 holding its upper-case
     * Latin form, then "c".
     */
    fun getTokens(input: String?): ArrayList<PinyinToken> {
        val tokens = ArrayList<PinyinToken>()
        val hanLatin = target as Transliterator?
        if (hanLatin != null && !TextUtils.isEmpty(input)) {
            val length = input!!.length
            val builder = StringBuilder()
            var token = PinyinToken()
            // Holds the type of the previous non-space character, so a change of type flushes the
            // builder under the old type.
            var tokenType = 1
            for (position in 0 until length) {
                val character = input[position]
                if (Character.isSpaceChar(character)) {
                    if (builder.isNotEmpty()) {
                        addToken(builder, tokens, tokenType)
                    }
                } else {
                    // The feature flag is read again for every character. The fuzzy path fills a
                    // FuzzyToken and copies its three fields across.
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
                        // ASCII characters are type 1 and keep their own text.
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
                            // What remains is U+0080 to U+024F and U+1E00 to U+1EFE, which are
                            // type 1 and are passed through Latin-Ascii when it loaded.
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
                        // Buffered characters reuse one token object, and a fresh one is created
                        // only after a token is put into the list, so no listed token is written
                        // to later.
                        tokens.add(token)
                        token = PinyinToken()
                    }
                    // After a stand-alone token the builder is empty, so the next character's type
                    // change flushes nothing.
                    tokenType = token.type
                }
            }
            // Flushes the final run, which no space or type change has closed.
            if (builder.isNotEmpty()) {
                addToken(builder, tokens, tokenType)
            }
        }
        return tokens
    }

    /**
     * Returns true only when tab index 1 is current, its listener has a host, and the last
     * fragment in the support fragment manager is tagged "call_history". An empty fragment list
     * gives false.
     */
    fun isCallHistoryTabSelected(): Boolean {
        val tabState = target as MainTabState
        if (tabState.currentIndex != 1) return false
        val listener = tabState.activityListeners[1] as CallLogActivityListener
        if (listener.callLogHost == null) return false
        val list = (payload as MainViewController).activity.supportFragmentManager.fragments
        val fragment = list.lastOrNull()
        return if (fragment != null) fragment.tag == "call_history" else false
    }

    /**
     * Returns true only when the pane at the current position is a TwoPane whose enabled flag is
     * set. Any other pane type gives false.
     */
    fun isTwoPaneActive(): Boolean {
        val controller = payload as MainViewController
        val panes = controller.panes
        if (panes[controller.currentPosition] is TwoPane) {
            val active = panes[controller.currentPosition] as TwoPane
            if (active.enabled) {
                return true
            }
        }
        return false
    }

    /**
     * Returns silently unless the sender has both a context and a helper.
     */
    override fun run() {
        val sender = payload as LogSender
        if (!LogSender.isReady(sender)) {
            return
        }
        val context = sender.context as Context
        // Below this agent version, the user's agreement is required, and the "pd" and "ps" keys
        // are removed before anything else happens.
        val agentSupported = 710000000 <= PackageVersionUtils.getAgentVersion(context)
        val configuration = sender.configuration as AnalyticsConfiguration
        @Suppress("UNCHECKED_CAST")
        val tracker = target as MutableMap<String, String?>?
        if (!agentSupported) {
            if (!configuration.agreement.isAgreed()) {
                DebugLogger.log("user do not agree")
                return
            }
            tracker?.remove("pd")
            tracker?.remove("ps")
        }
        // A null or empty map skips to the "No data" log line.
        if (tracker != null && !tracker.isEmpty()) {
            if (SenderSettings.mode < 2) {
                if (TextUtils.isEmpty(null)) {
                    DebugLogger.log("did is empty")
                    return
                }
            }
            // A "pp" map is stored rather than sent. "t" is removed first so it is not saved,
            // entries with empty values delete their key, and the properties-saved callback runs
            // after the whole loop.
            if ("pp" == tracker["t"]) {
                tracker.remove("t")
                val sharedPreferences: SharedPreferences = context.getSharedPreferences("SAProperties", Context.MODE_PRIVATE)
                for (entry in tracker.entries) {
                    if (TextUtils.isEmpty(entry.value)) {
                        // Each entry gets its own editor, and apply writes it asynchronously.
                        sharedPreferences.edit().remove(entry.key).apply()
                        continue
                    }
                    sharedPreferences.edit().putString(entry.key, entry.value).apply()
                }
                AnalyticsUtils.onPropertiesSaved(context, configuration)
                return
            }
            if ("ev" == tracker["t"]) {
                val et = tracker["et"]
                if (et != null && (et == 10.toString() || et == 11.toString())) {
                    val guid = context.getSharedPreferences("SAProperties", Context.MODE_PRIVATE).getString("guid", "")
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
                        tracker["cd"] = AnalyticsUtils.encode(2, MapFormatter.format(dimensions))
                    }
                }
            }
            // Events, including merged ones, are sent through a sender created for the current
            // mode.
            val mode = SenderSettings.mode
            SenderFactory.create(sender.application as Application, mode, configuration).send(tracker)
            return
        }
        DebugLogger.log("Failure to send Logs : No data")
    }

    /**
     * Kind 12 serialises target back to JSON with the same lazy Gson, and every other kind uses
     * the default Object text.
     */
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

    /** The pinyin tokens of a name, under the name ChineseHighlighter calls. */
    fun splitForPinyin(input: String?): ArrayList<PinyinToken> = getTokens(input)

    /**
     * The two transliterators of the Han-to-pinyin instance under the names the highlighter hands
     * to PinyinMatcher.convert: the primary table is Han-Latin (target), the secondary Latin-Ascii
     * (payload); null when the transliterator data is missing.
     */
    val primaryTable: Transliterator?
        get() = target as Transliterator?
    val secondaryTable: Transliterator?
        get() = payload as Transliterator?

    companion object {
        // Written only by getInstance, inside its lock.
        @JvmField
        var instance: MiscHelper? = null

        /** The shared Han-to-pinyin instance, under the name ChineseHighlighter calls. */
        @JvmStatic
        fun getPinyinInstance(): MiscHelper = getInstance()

        // Stores the builder text as both raw and target under the given type, then empties the
        // builder so the next run starts fresh.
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

        // Creates the instance once under the class lock. If target's transliterator cannot load,
        // both tables stay null and every getTokens call returns an empty list. If only the second
        // one fails, tokens are built without Latin-Ascii stripping. Either way the instance is
        // cached, so no later call retries.
        @JvmStatic
        fun getInstance(): MiscHelper {
            synchronized(MiscHelper::class.java) {
                var current = instance
                if (current == null) {
                    val hanziToPinyin = MiscHelper(0)
                    try {
                        // A compound ICU ID: Han to Latin using the names rules, then ASCII
                        // folding, then upper case.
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

    }
}

// getTokens writes the character as written under the name raw: PinyinToken's source.
private var PinyinToken.raw: String?
    get() = source
    set(value) {
        source = value
    }

// Kind 7 (the Welnetix dialtacts state, as TaggedDelegate reads the same pair): the call log tab's
// key handler holds the call history fragment, and the two-pane manager's current pane counts as
// an active two-pane while its expanded state has a row selected.
private val CallLogActivityListener.callLogHost get() = dialpadFragment
private val MainViewController.currentPosition get() = currentPos
private val TwoPane.enabled get() = selected

// Kind 10 (the China spam photo of a call log): the caller hands the call log and the lazy spam
// model of CallHistoryModelSet; the spam label is the call log's sec spam report value.
private val CallLogItem.spamLabel get() = galsaLio

/**
 * The receiver is ignored, and the call goes to the companion's static lookup.
 */
private fun SpamChnModel.getRealTagType(spamLabel: Int) = SpamChnModel.getRealTagType(spamLabel)

// Kind 8 (the analytics log sender TaggedHandler.sendLog hands to LogExecutor): the sender is the
// tracker TaggedHandler keeps (TrackerHelper kind 0: the application and its tracking configuration).
private fun LogSender.Companion.isReady(sender: LogSender) = sender.context != null && sender.helper != null

private val LogSender.configuration get() = helper

private val LogSender.application get() = owner

/**
 * Read once per run and compared with the fixed threshold there.
 */
private fun PackageVersionUtils.getAgentVersion(context: Context) = agentVersion(context)

private fun DebugLogger.log(message: String) = debug(message)

/**
 * run reads this twice, once for the empty-id check and once for choosing the sender.
 */
private val SenderSettings.mode get() = type
