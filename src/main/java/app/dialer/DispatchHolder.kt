/*
 * Holds a kind code and three untyped slots, and serves many unrelated roles: each constructor
 * fills the slots with the objects one role needs, and that role's methods cast the slots back to
 * those types. The roles include a bottom-bar item view, an Rx completion observer that forwards
 * only the first terminal event, an object pool over a factory, a drawable transcoder, and
 * image-header readers over a buffer, a stream or a file descriptor. Others are a work-request
 * builder and work-tag store, a call-message phrase loader, analytics startup and log sending, a
 * barcode module reader and a bit-array field decoder. A method works only on an instance built by
 * the matching constructor; any other mix fails with ClassCastException or NullPointerException.
 * Some roles keep state across calls: bar-item methods need setItem and createView first, and the
 * field decoder reuses one ParsingState and one StringBuilder.
 */
package app.dialer
import com.samsung.android.dialer.R

import android.animation.Animator
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.BaseBundle
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import app.dialer.main.DialtactsMenuHandler
import agreement.TermsAgreement
import analytics.AnalyticsSetup
import analyticsconfig.TrackerConfig
import analyticsutil.AnalyticsLog
import analyticsutil.AnalyticsUtils
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.zxing.common.BitArray
import com.google.zxing.common.BitMatrix
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import bottombar.BarItemView
import callbacks.AgreementCallback
import app.callmessage2.CallMessagePreference
import app.calllog.ui.CallMessageHolder
import callmessageui.PhraseAdapter
import colors.ColorSpec
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment
import com.samsung.android.dialer.tab.view.TabLayout
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.ValuesPair
import app.Logger2
import common.Features
import core.AnalyticsInitializer
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkTag
import androidx.room.RoomSQLiteQuery
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import contacts.delta.ContactDeltaList
import diagclient.DiagClient
import diagmode.DiagState
import diagmon.DiagActions
import diagmon.DiagClients
import diagmon.LogEntry
import dispatch.LogDispatcher
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import errors.SessionException
import fielddecode.CharResult
import fielddecode.FieldParser
import fielddecode.FieldResult
import fielddecode.NumericResult
import frames.FrameCallbackAdapter
import androidx.appcompat.app.AppCompatActivity
import imageopts.ImageOptions
import items.BarItem
import kotlinx.coroutines.Dispatchers
import launcher.LauncherHelper
import layoututil.BarLayoutUtils
import listeners.ActionHandler
import logging.LogHelper
import app.factory.CacheKey as Session
import app.factory.MobileServiceDataSource as SessionManager
import io.reactivex.rxjava3.core.CompletableObserver
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.dialer.main.TwoPaneManager
import phrases.Phrase
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import pooling.ScalableSpec
import androidx.core.util.Pools
import com.bumptech.glide.util.pool.FactoryPools
import poolstate.Poolable
import androidx.room.util.query as dbQuery
import requests.AgreementRequest
import com.bumptech.glide.load.engine.Resource
import results.StepResult
import senders.LogSender
import senders.Sender
import sessions.SessionSource
import shapes.DefaultShape
import shapes.Shape
import shortcut.ShortcutModel
import shortcuts.ShortcutCallback
import sizing.SizeSpec
import streamutil.BufferUtils
import app.util4.ByteBufferInputStream
import client.Checks
import java.io.InputStream
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import symbology.ParsingState
import symbology.SymbolVersion
import tabanim.TabAnimatorProvider
import app.calllog3.TabManager
import tasks.BackgroundTask
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.google.zxing.NotFoundException
import com.google.zxing.FormatException
import versioning.VersionUtils
import widgetutil.IconBinder
import widgetutil.IconStyle
import widgetutil.LayoutAdjuster
import androidx.work.Constraints
import androidx.work.Data
import work.JobRequest
import androidx.work.impl.model.WorkSpec
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every method reads the slots by cast, so the constructor used decides which methods can run.
 * fixMarkLimit, decodeBitmap, readOrientation, readImageType and run also switch on kind.
 */
@Suppress("UNCHECKED_CAST")
open class DispatchHolder : BarItemView, CompletableObserver, ResourceTranscoder<Drawable, ByteArray>, BackgroundTask, Pools.Pool<Any>, MenuBuilder.Callback {
    /**
     * Role code set by every constructor. Values 9, 10 and 11 pick the buffer, stream and
     * file-descriptor paths of the image readers. Value 23 picks analytics startup in run, and any
     * other value makes run send a log entry.
     */
    @JvmField
    var kind: Int = 0
    /**
     * First slot; its type depends on the constructor, for example a Context for bar items, a
     * BitArray for field decoding or an ImageOptions for the image-options builder.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second slot; for example the BarItem set by setItem, the ParsingState of the field decoder,
     * or the AtomicBoolean gate of the observer role.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Third slot; for example the view from createView, the decoder's reusable StringBuilder, or
     * the downstream observer of the observer role.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Sets only kind, so all three slots stay null until something else assigns them, such as
     * setItem or createView.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the values in the given order with a caller-chosen kind. For example, run with kind
     * 23 expects primary TrackerConfig, secondary Application and tertiary AnalyticsInitializer.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.primary = first
        this.secondary = second
        this.tertiary = third
    }

    /**
     * Same as the four-value form but rotated: first goes to tertiary, second to primary and third
     * to secondary.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.tertiary = first
        this.primary = second
        this.secondary = third
    }

    /**
     * Kind 20: isCurrentTab reads the TabManager from secondary.
     */
    constructor(appBarManager: AppBarManager, tabManager: TabManager, twoPaneManager: TwoPaneManager) {
        this.kind = 20
        this.primary = appBarManager
        this.secondary = tabManager
        this.tertiary = twoPaneManager
    }

    /**
     * Kind 3, the phrase loader. The activity in primary also serves as the Context for the
     * default strings, loadPhrases reads the preference in secondary, and addPhrases fills the new
     * list in tertiary.
     */
    constructor(activity: AppCompatActivity, callMessagePreference: CallMessagePreference?) {
        this.kind = 3
        this.primary = activity
        this.secondary = callMessagePreference
        this.tertiary = ArrayList<Any?>()
    }

    /**
     * Kind 28. The callback is created first, so the ImageOptions hold the same callback instance
     * that tertiary keeps; the callback is given this holder.
     */
    constructor(hostActivity: AppCompatActivity?, shortcutModel: ShortcutModel, launcherHelper: LauncherHelper?) {
        this.kind = 28
        val callback = ShortcutCallback(29, this)
        this.tertiary = callback
        this.secondary = hostActivity
        this.primary = ImageOptions(callback, shortcutModel, launcherHelper)
    }

    /**
     * Kind 0, the work-tag store: getTags queries the database in primary directly, and insertTags
     * inserts through the EntityAdapter in secondary.
     */
    constructor(database: WorkDatabase) {
        this.kind = 0
        this.primary = database
        this.secondary = EntityAdapter(database, 6)
        this.tertiary = SharedStatement(database, 20)
    }

    /**
     * Kind 6: tertiary starts as an empty ConcurrentHashMap alongside the session source and
     * factory.
     */
    constructor(source: SessionSource?, factory: SessionFactory?) {
        this.kind = 6
        this.primary = source
        this.secondary = factory
        this.tertiary = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Field decoder over the bits. The ParsingState starts at position 0 in encoding 1, the
     * numeric branch of decodeGeneralField. The StringBuilder is reused and cleared by every
     * decodeGeneralField call.
     */
    constructor(bits: BitArray) {
        this.kind = 17
        val state = ParsingState(1)
        state.position = 0
        state.encoding = 1
        this.secondary = state
        this.tertiary = StringBuilder()
        this.primary = bits
    }

    /**
     * Builds the module reader. The source's size is matched to a version, the region borders are
     * stripped into primary, and secondary starts as an empty matrix of the same size, which
     * readModule marks as each module is read.
     */
    @Throws(FormatException::class)
    constructor(matrix: BitMatrix) {
        this.kind = 8
        val dimension = matrix.height
        // The height must be even and within 8..144, and the width must be even. Any other size
        // throws FormatException before a version lookup is tried.
        if (dimension < 8 || dimension > 144) {
            throw FormatException.getFormatInstance()
        }
        if ((dimension and 1) != 0) {
            throw FormatException.getFormatInstance()
        }
        val columns = matrix.width
        if ((columns and 1) != 0) {
            throw FormatException.getFormatInstance()
        }
        // Only the first 30 VERSIONS entries are searched, and the match must be exact on both
        // rows and columns. If nothing matches, FormatException is thrown.
        val versions = SymbolVersion.VERSIONS
        var version: SymbolVersion? = null
        var index = 0
        while (index < 30) {
            val candidate = versions[index]
            if (candidate.symbolRows == dimension && candidate.symbolColumns == columns) {
                version = candidate
                break
            }
            index++
        }
        if (version == null) {
            throw FormatException.getFormatInstance()
        }
        this.tertiary = version
        if (dimension != version.symbolRows) {
            throw IllegalArgumentException("Dimension of bitMatrix must match the version size")
        }
        // Each region has a one-module border on every side, so region (r, c) starts at source row
        // (regionRows + 2) * r + 1 and column (regionColumns + 2) * c + 1, and the copy drops
        // those borders. For example, with regionRows 8, row 0 of region row 1 reads source row 11
        // into target row 8.
        val regionRows = version.regionRows
        val regionCountRows = version.symbolRows / regionRows
        val regionColumns = version.regionColumns
        val regionCountColumns = version.symbolColumns / regionColumns
        // The stripped matrix is region count times region size on each axis; BitMatrix takes the
        // width first.
        val mapping = BitMatrix(regionCountColumns * regionColumns, regionCountRows * regionRows)
        for (regionRow in 0 until regionCountRows) {
            val rowOffset = regionRow * regionRows
            for (regionColumn in 0 until regionCountColumns) {
                val columnOffset = regionColumn * regionColumns
                for (row in 0 until regionRows) {
                    val sourceRow = (regionRows + 2) * regionRow + 1 + row
                    val targetRow = rowOffset + row
                    for (column in 0 until regionColumns) {
                        if (matrix.get((regionColumns + 2) * regionColumn + 1 + column, sourceRow)) {
                            mapping.set(columnOffset + column, targetRow)
                        }
                    }
                }
            }
        }
        this.primary = mapping
        // Starts all clear; readModule sets a bit here for every module it reads.
        this.secondary = BitMatrix(mapping.width, mapping.height)
    }

    /**
     * Kind 15 stores the Main, Default and IO coroutine dispatchers, kind 22 two empty lists, and
     * kind 28 only the shortcut callback. Every other kind gets the image-options builder, with
     * FIT_XY in both scale-type slots for buildOptions to apply.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> {
                val main = Dispatchers.Main
                val default = Dispatchers.Default
                val io = Dispatchers.IO
                this.primary = main
                this.secondary = default
                this.tertiary = io
            }
            22 -> {
                this.primary = Collections.emptyList<Any?>()
                this.secondary = Collections.emptyList<Any?>()
            }
            28 -> {
                this.tertiary = ShortcutCallback(29, this)
            }
            else -> {
                this.secondary = ImageView.ScaleType.FIT_XY
                this.tertiary = ImageView.ScaleType.FIT_XY
                this.primary = ImageOptions()
            }
        }
    }

    /**
     * Kind 21, the work-request builder: a random id, a WorkSpec keyed by that id with the worker
     * class name, and a mutable tag set seeded with that class name. buildRequest reads all three.
     */
    constructor(workerClass: Class<*>) {
        this.kind = 21
        val id = UUID.randomUUID()
        this.primary = id
        this.secondary = WorkSpec(id.toString(), workerClass.name)
        this.tertiary = mutableSetOf(workerClass.name)
    }

    /**
     * Kind 40: the callback of the main screen's options menu; a chosen item goes to the menu
     * handler.
     */
    constructor(menuHandler: DialtactsMenuHandler) {
        this.kind = 40
        this.primary = menuHandler
    }

    /**
     * Passes only the item id to the handler and returns its result as the handled flag.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean =
        (this.primary as DialtactsMenuHandler).handleMenuItem(item.itemId)

    override fun onMenuModeChange(menu: MenuBuilder) {
    }

    /**
     * Kind 18: keeps the ActionHandler, the Choreographer of the calling thread (which needs a
     * Looper) and a frame-callback adapter bound to this holder.
     */
    constructor(handler: ActionHandler?) {
        this.kind = 18
        this.primary = handler
        this.secondary = Choreographer.getInstance()
        this.tertiary = FrameCallbackAdapter(this)
    }

    /**
     * Kind 10. The stream is wrapped in an InputStreamRewinder, so readOrientation, readImageType
     * and decodeBitmap can each read it again from the start. Each argument is checked before it
     * is stored.
     */
    constructor(stream: InputStream, parsers: List<*>, arrayPool: ArrayPool) {
        this.kind = 10
        Checks.notNull(arrayPool, "Argument must not be null")
        this.secondary = arrayPool
        Checks.notNull(parsers, "Argument must not be null")
        this.tertiary = parsers
        this.primary = InputStreamRewinder(stream, arrayPool)
    }

    /**
     * Kind 11. The slot order differs from kind 10: array pool first, parsers second, descriptor
     * rewinder third. The image readers cast the slots in that order.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: List<*>, arrayPool: ArrayPool) {
        this.kind = 11
        Checks.notNull(arrayPool, "Argument must not be null")
        this.primary = arrayPool
        Checks.notNull(parsers, "Argument must not be null")
        this.secondary = parsers
        this.tertiary = ParcelFileDescriptorRewinder(descriptor)
    }

    /**
     * Kind 19: both animators are lazy and are built by TabAnimatorProvider, with indices 0 and 1,
     * on first access.
     */
    constructor(tabLayout: TabLayout?) {
        this.kind = 19
        this.primary = tabLayout
        this.secondary = lazy(TabAnimatorProvider(this, 0))
        this.tertiary = lazy(TabAnimatorProvider(this, 1))
    }

    /**
     * Kind 26: the ringtone and vibration URIs are copied only when extraValues is present;
     * otherwise secondary and tertiary stay null.
     */
    constructor(deltaList: ContactDeltaList?, values: ValuesPair?) {
        this.kind = 26
        this.primary = deltaList
        if (values != null && values.extraValues != null) {
            this.secondary = values.extraValues.getAsString("ringtoneUri")
            this.tertiary = values.extraValues.getAsString("vibrationUri")
            if (!TextUtils.isEmpty(values.extraValues.getAsString("callBackgroundUri"))) {
                values.extraValues.getAsInteger("isCallBackgroundVideoSound")
                values.extraValues.getAsString("callBackgroundCoverAreaInfo")
            }
        }
    }

    /**
     * Kind 1: refreshLayout reads the fragment from primary and uses the activity in secondary as
     * its Context. Tertiary gets a CallMessageHolder over the same fragment, activity and
     * preference.
     */
    constructor(fragment: CallMessageTemplateFragment?, context: AppCompatActivity, preference: CallMessagePreference?) {
        this.kind = 1
        this.primary = fragment
        this.secondary = context
        this.tertiary = CallMessageHolder(fragment, context, preference)
    }

    private fun emptyHook() {
    }

    private fun emptyHookAlt() {
    }

    /**
     * Primary is the subject, secondary the session key and tertiary the data source. With
     * subscribers, the session's reference count is raised and the session is added to the shared
     * pending list under that list's lock, then emitted after the lock is released. Without
     * subscribers, the subject errors and the session is disconnected, and any failure from
     * disconnect is swallowed.
     */
    fun onConnected(map: HashMap<*, *>?) {
        if ((primary as PublishSubject<Session>).hasObservers()) {
            val sessions = SessionManager.pendingSessions
            val session = secondary as Session
            synchronized(sessions) {
                session.refCount++
                sessions.add(session)
                val refCount = session.refCount
                Logger2.logInfo("MobileServiceDataSource", "connect() is succeeded: $session, $refCount")
            }
            (primary as PublishSubject<Session>).onNext(secondary as Session)
        } else {
            Logger2.logInfo("MobileServiceDataSource", "disconnect zombie session: " + (secondary as Session))
            (primary as PublishSubject<Session>).onError(SessionException("disconnect zombie session: " + (secondary as Session)))
            try {
                (tertiary as SessionManager).disconnect(secondary as Session)
            } catch (ignored: Throwable) {
            }
        }
    }

    // Wraps coordinates that fall outside the matrix before reading the module
    fun readModule(row: Int, column: Int, numRows: Int, numColumns: Int): Boolean {
        // A negative row wraps by numRows and shifts the column by 4 - ((numRows + 4) and 7). For
        // example, with numRows 10, (14 and 7) = 6, so row -1 becomes 9 and the column moves by
        // -2. The row is wrapped first, so its shift can push the column below zero and into the
        // column wrap, which works the same way with numColumns.
        var wrappedRow = row
        var wrappedColumn = column
        if (wrappedRow < 0) {
            wrappedRow += numRows
            wrappedColumn += 4 - ((numRows + 4) and 7)
        }
        if (wrappedColumn < 0) {
            wrappedColumn += numColumns
            wrappedRow += 4 - ((numColumns + 4) and 7)
        }
        (this.secondary as BitMatrix).set(wrappedColumn, wrappedRow)
        return (this.primary as BitMatrix).get(wrappedColumn, wrappedRow)
    }

    /**
     * Packs eight modules into one value, most significant first: two at row-2, three at row-1 and
     * three at row, over columns column-2 to column. The result is 0 to 255; for example, only
     * (row, column) set gives 1, and only the first module set gives 128.
     */
    fun readCharacterBits(row: Int, column: Int, numRows: Int, numColumns: Int): Int {
        var value = if (readModule(row - 2, column - 2, numRows, numColumns)) 1 else 0
        value = value shl 1
        if (readModule(row - 2, column - 1, numRows, numColumns)) value = value or 1
        value = value shl 1
        if (readModule(row - 1, column - 2, numRows, numColumns)) value = value or 1
        value = value shl 1
        if (readModule(row - 1, column - 1, numRows, numColumns)) value = value or 1
        value = value shl 1
        if (readModule(row - 1, column, numRows, numColumns)) value = value or 1
        value = value shl 1
        if (readModule(row, column - 2, numRows, numColumns)) value = value or 1
        value = value shl 1
        if (readModule(row, column - 1, numRows, numColumns)) value = value or 1
        value = value shl 1
        if (readModule(row, column, numRows, numColumns)) value = value or 1
        return value
    }

    /**
     * Resolves the color against the application context from Logger2 with a null theme, so no
     * theme attributes are applied.
     */
    fun setColor(resourceColor: Int) {
        val spec = ColorSpec()
        spec.color = Logger2.appContext().resources.getColor(resourceColor, null)
        (this.primary as ImageOptions).color = spec
    }

    /**
     * A null array or null entries are skipped. Each kept string becomes a Phrase of the given
     * type and category, appended to the tertiary list, so repeated calls add up.
     */
    fun addPhrases(strArray: Array<out String?>?, category: Int, type: Int) {
        if (strArray != null) {
            lit@ for (phraseString in strArray) {
                val text = phraseString ?: continue@lit
                val phraseData = Phrase(type, false).also {
                    it.text = text
                    it.category = category
                }
                (this.tertiary as ArrayList<Any?>).add(phraseData)
            }
        }
    }

    /**
     * Replaces any earlier size; buildOptions later casts this spec to ScalableSpec.
     */
    fun setSize(width: Int, height: Int) {
        val spec = SizeSpec(width, height)
        (this.primary as ImageOptions).sizeSpec = spec
    }

    /**
     * Stored phrases come from the CallMessageData preferences: phrase_count entries read in order
     * under CallMessagePreference.PHRASE_KEYS, with missing ones as null. When none are stored and
     * fill_default is unset, the array is read from a Korean-locale configuration context, saved
     * through the preference, and fill_default is set. Once that flag is set, an empty store adds
     * no phrases. Every phrase is added with type 2.
     */
    fun loadPhrases(arrayId: Int, category: Int) {
        val preference = this.secondary as CallMessagePreference
        Logger2.logInfo("CallMessagePreference", "loadPreferencePhrase")
        val context = preference.context
        val sharedPreferences = context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE)
        val count = sharedPreferences.getInt("phrase_count", 0)
        var phrases: Array<out String?>? = null
        if (count == 0) {
            Logger2.logInfo("CallMessagePreference", "loadPreferencePhrase count is 0")
        } else {
            val stored = arrayOfNulls<String>(count)
            for (index in 0 until count) {
                stored[index] = sharedPreferences.getString(CallMessagePreference.PHRASE_KEYS[index], null)
            }
            phrases = stored
        }
        if (phrases == null && !context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE).getBoolean("fill_default", false)) {
            val configuration = Configuration()
            configuration.setLocale(Locale.KOREA)
            val defaults = (this.primary as Context).createConfigurationContext(configuration).resources.getStringArray(arrayId)
            phrases = defaults
            preference.savePhrases(defaults)
            val editor = context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE).edit()
            editor.putBoolean("fill_default", true)
            editor.apply()
        }
        addPhrases(phrases, category, 2)
    }

    /**
     * Needs createView first, because the clickable child is looked up inside the inflated view in
     * tertiary; the !! throws if that view lacks the id.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        (this.tertiary as View).findViewById<View>(2131362403)!!.setOnClickListener(listener)
    }

    fun setShape(shape: Shape?) {
        (this.primary as ImageOptions).shape = shape
    }

    /**
     * Only kind 10 has mark limits to fix; every other kind does nothing.
     */
    fun fixMarkLimit() {
        when (this.kind) {
            10 -> {
                (this.primary as InputStreamRewinder).fixMarkLimits()
            }
        }
    }

    /**
     * The margin is computed from the screen width for the mode. Mode 120 applies it as left and
     * right layout margins and shows the background drawable only when the bar item asks for it.
     * Every other mode applies it as start and end padding. Needs setItem and createView first.
     */
    override fun updatePadding(mode: Int) {
        val context = this.primary as Context
        val margin = BarLayoutUtils.calculateMargin(context.resources.displayMetrics.widthPixels, mode, context)
        if (mode == 120) {
            val layoutParams = (this.tertiary as View).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(margin, 0, margin, 0)
            (this.tertiary as View).layoutParams = layoutParams
            if (!(this.secondary as BarItem).showBackground) {
                (this.tertiary as View).background = null
            } else {
                (this.tertiary as View).background = context.getDrawable(2131231241)
            }
        } else {
            (this.tertiary as View).setPaddingRelative(margin, 0, margin, 0)
        }
    }

    override fun setOnLongClickListener(bl: View.OnLongClickListener?) {
    }

    /**
     * Showing only makes the view visible. Hiding first clears the query without submitting it,
     * then sets GONE. A null search view is logged and ignored.
     */
    fun updateActionModeSearchViewVisibility(visible: Boolean) {
        LogHelper.logFlag("updateActionModeSearchViewVisibility : ", "ContactListActionModeSearch", visible)
        val searchView = this.primary as ContactSearchView?
        if (searchView == null) {
            Logger2.logError("ContactListActionModeSearch", "updateActionModeSearchViewVisibility, mSearchView == null")
            return
        }
        if (visible) {
            searchView.visibility = View.VISIBLE
        } else {
            searchView.setQuery("", false)
            (this.primary as ContactSearchView).visibility = View.GONE
        }
    }

    /**
     * Adjusts three views of the fragment's root only when the feature flag is on or the context
     * supports the feature; otherwise the layout is unchanged.
     */
    fun refreshLayout() {
        val flags = Features.current
        if (flags.enabled || flags.isSupported(this.secondary as Context)) {
            val viewManager = (this.primary as CallMessageTemplateFragment).viewManager
            val first = viewManager.rootView.findViewById<View>(2131362020)
            val second = viewManager.rootView.findViewById<View>(2131363787)
            val third = viewManager.rootView.findViewById<View>(2131362631)
            LayoutAdjuster.adjust(viewManager.context, first, second, third)
        }
    }

    /**
     * The bar item read by updatePadding and updateLayout.
     */
    override fun setItem(n: BarItem?) {
        this.secondary = n
    }

    /**
     * Chooses one of two layouts for the stub by the flag and inflates it inside the view from
     * createView.
     */
    override fun applyStyle(z: Boolean) {
        val circleContainerResId = if (z) 2131558847 else 2131558846
        BarLayoutUtils.inflateStub(this.tertiary as View, 2131362066, R.id.notification_replied, circleContainerResId)
    }

    /**
     * The AtomicBoolean lets only the first terminal event through. It disposes every tracked
     * subscription and completes the downstream observer in tertiary; a later onComplete is
     * dropped.
     */
    override fun onComplete() {
        if ((this.secondary as AtomicBoolean).compareAndSet(false, true)) {
            (this.primary as CompositeDisposable).dispose()
            (this.tertiary as CompletableObserver).onComplete()
        }
    }

    /**
     * Each upstream Disposable is tracked so that the first terminal event can dispose all of
     * them.
     */
    override fun onSubscribe(handle: Disposable) {
        (this.primary as CompositeDisposable).add(handle)
    }

    /**
     * Binds the item's icon and description, then sizes the container by mode. Modes 10, 16, 80
     * and 120 fill the width and use the dimension as the height; 20, 60 and 90 use it as the
     * width and fill the height. Mode 130 scales the height by an integer resource over 1000 (800
     * gives 0.8), 140 uses 0.9 of it, and any other mode 0.72 (100 px gives 72). In mode 20,
     * compact items on screens of at least 540 dpi shrink the width by 0.875, for example 96 px to
     * 84.
     */
    override fun updateLayout(mode: Int) {
        val view = (this.tertiary as View).findViewById<View>(2131362403) as LinearLayout
        val icon = (this.tertiary as View).findViewById<View>(R.id.delete_call) as ImageView
        val tintedIcon: TintedIcon = (this.secondary as BarItem).icon
        val context = this.primary as Context
        IconBinder.bind(context, icon, tintedIcon, IconStyle.BASIC)
        val resContentDesc = (this.secondary as BarItem).descriptionRes
        if (resContentDesc != 0) {
            // The description is a format resource filled with the item's own description text; a
            // zero resource keeps whatever description was already set.
            view.contentDescription = context.getString(2131952238, context.getText(resContentDesc))
        }
        val layoutParams = view.layoutParams
        val dimensionPixelSize = context.resources.getDimensionPixelSize(2131165782)
        val compact = (this.secondary as BarItem).compactMode
        when (mode) {
            10, 16 -> {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = dimensionPixelSize
            }
            20 -> {
                layoutParams.width = dimensionPixelSize
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                if (compact && context.resources.displayMetrics.densityDpi >= 540) {
                    layoutParams.width = (layoutParams.width.toFloat() * 0.875f).toInt()
                    if (layoutParams.height >= 0) layoutParams.height = (layoutParams.height.toFloat() * 0.875f).toInt()
                }
            }
            60 -> {
                layoutParams.width = dimensionPixelSize
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            80 -> {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = dimensionPixelSize
            }
            90 -> {
                layoutParams.width = dimensionPixelSize
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            120 -> {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = dimensionPixelSize
            }
            130 -> {
                val factor = context.resources.getInteger(2131427377) / 1000f
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = (dimensionPixelSize.toFloat() * factor).toInt()
            }
            140 -> {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = (dimensionPixelSize.toFloat() * 0.9f).toInt()
            }
            else -> {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = (dimensionPixelSize.toFloat() * 0.72f).toInt()
            }
        }
        view.layoutParams = layoutParams
        // Icon size comes from one of two dimensions, chosen by the item's largeIcon flag, and is
        // then adjusted for the mode and compactness.
        val iconSize = context.resources.getDimensionPixelSize(if ((this.secondary as BarItem).largeIcon) 2131165784 else 2131165774)
        icon.layoutParams = BarLayoutUtils.resizeIcon(icon.layoutParams, context, iconSize, mode, 10, (this.secondary as BarItem).compactMode)
    }

    /**
     * Bitmap drawables are wrapped in a BitmapResource from the recycler and passed to secondary.
     * GifDrawable resources go to tertiary unchanged. Any other drawable yields null.
     */
    override fun transcode(resource: Resource<Drawable>, options: Options): Resource<ByteArray>? {
        val drawable = resource.get()
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            val bitmapResource = BitmapResource.obtain(bitmap, this.primary as BitmapPool)
            return (this.secondary as ResourceTranscoder<Bitmap, ByteArray>).transcode(bitmapResource!!, options)
        }
        if (drawable is GifDrawable) {
            return (this.tertiary as ResourceTranscoder<Drawable, ByteArray>).transcode(resource, options)
        }
        return null
    }

    override fun getBadgeView(): View? = null

    /**
     * Marks a Poolable as released, resets it with the resetter in secondary, then offers it to
     * the backing pool in tertiary, returning whether that pool took it.
     */
    override fun release(instance: Any): Boolean {
        if (instance is Poolable) {
            instance.getVerifier().released = true
        }
        (this.secondary as FactoryPools.Resetter<Any>).reset(instance)
        return (this.tertiary as Pools.Pool<Any>).release(instance)
    }

    /**
     * Reuses a pooled instance when there is one, otherwise creates one from the factory in
     * primary. Either way a Poolable is marked not released, so acquire and release must pair up
     * to keep that flag right.
     */
    override fun acquire(): Any? {
        var instance = (this.tertiary as Pools.Pool<Any>).acquire()
        if (instance == null) {
            instance = (this.primary as FactoryPools.Factory<Any>).create()
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + instance!!.javaClass.toString())
            }
        }
        if (instance is Poolable) {
            instance.getVerifier().released = false
        }
        return instance
    }

    /**
     * Returns the same ImageOptions object each time, setting a DefaultShape only if no shape was
     * set. The sizeSpec must already be a ScalableSpec, so setSize must run first. The scale types
     * stored in secondary and tertiary are applied here.
     */
    fun buildOptions(): ImageOptions {
        val options = this.primary as ImageOptions
        if (options.shape == null) {
            options.shape = DefaultShape()
        }
        (options.sizeSpec as ScalableSpec).applyScaleType(this.secondary as ImageView.ScaleType)
        options.scaleType = this.tertiary as ImageView.ScaleType
        return options
    }

    /**
     * Builds the request from the current id, spec and tags, then checks the expedited rules. An
     * expedited spec may not need content-URI triggers, battery not low, charging or device idle,
     * and may not have a positive initial delay; otherwise IllegalArgumentException is thrown.
     * After the checks pass, the builder takes a new random id and a copy of the spec under it, so
     * a later build gives a separate request. A failed check leaves the id and spec unchanged.
     */
    fun buildRequest(): JobRequest {
        val id = this.primary as UUID
        val spec = this.secondary as WorkSpec
        val tags = this.tertiary as Set<String>
        val request = JobRequest(id, spec, tags)
        val constraints = (this.secondary as WorkSpec).constraints
        val hasOtherConstraints = constraints.hasContentUriTriggers() || constraints.requiresBatteryNotLow() ||
            constraints.requiresCharging() || constraints.requiresDeviceIdle()
        val current = this.secondary as WorkSpec
        if (current.expedited) {
            if (hasOtherConstraints) {
                throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
            }
            if (current.initialDelay > 0L) {
                throw IllegalArgumentException("Expedited jobs cannot be delayed")
            }
        }
        val newId = UUID.randomUUID()
        this.primary = newId
        val other = this.secondary as WorkSpec
        this.secondary = WorkSpec(
            id = newId.toString(),
            state = other.state,
            workerClassName = other.workerClassName,
            inputMergerClassName = other.inputMergerClassName,
            input = Data(other.input),
            output = Data(other.output),
            initialDelay = other.initialDelay,
            intervalDuration = other.intervalDuration,
            flexDuration = other.flexDuration,
            constraints = Constraints(other.constraints),
            runAttemptCount = other.runAttemptCount,
            backoffPolicy = other.backoffPolicy,
            backoffDelayDuration = other.backoffDelayDuration,
            lastEnqueueTime = other.lastEnqueueTime,
            minimumRetentionDuration = other.minimumRetentionDuration,
            scheduleRequestedAt = other.scheduleRequestedAt,
            expedited = other.expedited,
            outOfQuotaPolicy = other.outOfQuotaPolicy,
            periodCount = other.periodCount,
            nextScheduleTimeOverride = other.nextScheduleTimeOverride,
            nextScheduleTimeOverrideGeneration = other.nextScheduleTimeOverrideGeneration,
            stopReason = other.stopReason
        )
        return request
    }

    override fun getTaskType(): Int = 0

    /**
     * Inflates the mode's layout without a parent and keeps it in tertiary. The other view methods
     * read it from there, so this must run before them.
     */
    override fun createView(mode: Int): View {
        val layoutRes = BarLayoutUtils.getLayoutRes(mode)
        val view = LayoutInflater.from(this.primary as Context).inflate(layoutRes, null)
        this.tertiary = view
        return view
    }

    /**
     * Cancels each animator only if it is running. Reading value builds a lazy animator that was
     * never used before.
     */
    fun cancelAnimations() {
        val first = this.secondary as Lazy<*>
        if ((first.value as Animator).isRunning) {
            (first.value as Animator).cancel()
        }
        val second = this.tertiary as Lazy<*>
        if ((second.value as Animator).isRunning) {
            (second.value as Animator).cancel()
        }
    }

    override fun onItemChanged(item: BarItem?) {
    }

    /**
     * A null search view is logged and the method returns. Otherwise it installs a debounced query
     * listener bound to this holder. Both flag edits use bitwise and/or, so every other input-type
     * and IME bit the view already has is kept.
     */
    fun configureSearchView() {
        if ((this.primary as ContactSearchView?) == null) {
            Logger2.logInfo("ContactListActionModeSearch", "Abnormal case, mSearchView is null")
            return
        }
        Logger2.logInfo("ContactListActionModeSearch", "configureSearchView")
        (this.primary as ContactSearchView).queryTextDebounceListener = ActionHandler(17, this)
        val inputType = (this.primary as ContactSearchView).inputType and 0x80000.inv()
        (this.primary as ContactSearchView).inputType = inputType
        val searchView: SearchView = this.primary as ContactSearchView
        searchView.imeOptions = searchView.imeOptions or 3
    }

    /**
     * Decodes field after field from start and appends the text FieldParser makes of each field,
     * whenever that is non-null. A leftover digit is carried into the next call as its prefix.
     * Stops when a call ends where it began, and returns everything in the builder, including what
     * the caller put there before.
     */
    @Throws(FormatException::class, NotFoundException::class)
    fun decodeAll(builder: StringBuilder, start: Int): String {
        var position = start
        var remaining: String? = null
        while (true) {
            val info = decodeGeneralField(position, remaining)
            val parsed = FieldParser.parseFields(info.text)
            if (parsed != null) {
                builder.append(parsed)
            }
            remaining = if (info.hasRemaining) info.remainingValue.toString() else null
            val next = info.newPosition
            if (position == next) {
                return builder.toString()
            }
            position = next
        }
    }

    /**
     * Same first-event gate as onComplete. An error arriving after the gate has closed cannot
     * reach the downstream observer, so it goes to RxJavaPlugins.onError.
     */
    override fun onError(e: Throwable) {
        if ((this.secondary as AtomicBoolean).compareAndSet(false, true)) {
            (this.primary as CompositeDisposable).dispose()
            (this.tertiary as CompletableObserver).onError(e)
        } else {
            RxJavaPlugins.onError(e)
        }
    }

    /**
     * Kind 9 rewinds the buffer and streams it, kind 10 rewinds the wrapped stream, and any other
     * kind rewinds the descriptor. Rewinding first lets the header readers and this decode share
     * one source.
     */
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        when (this.kind) {
            9 -> {
                val buffer = BufferUtils.rewind(this.primary as ByteBuffer)
                return BitmapFactory.decodeStream(ByteBufferInputStream(buffer), null, options)
            }
            10 -> {
                return BitmapFactory.decodeStream((this.primary as InputStreamRewinder).rewindAndGet(), null, options)
            }
            else -> return BitmapFactory.decodeFileDescriptor((this.tertiary as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor, null, options)
        }
    }

    /**
     * Decodes one field, keeping the current encoding in the shared ParsingState across calls: 1
     * is numeric, and 2 (alpha) and 3 (ISO) are the two character sets, as the branch variables
     * name them. Each pass decodes characters until a latch or an end marker. The loop stops once
     * a pass makes no progress or a field ends. The result carries the end position, the text, and
     * a leftover digit when a numeric pair ended the field halfway.
     */
    @Throws(FormatException::class)
    fun decodeGeneralField(start: Int, remaining: String?): FieldResult {
        // The builder is shared, so its text holds only until the next call. A leftover digit from
        // the previous field goes in front.
        val sb = this.tertiary as StringBuilder
        sb.setLength(0)
        if (remaining != null) {
            sb.append(remaining)
        }
        val state = this.secondary as ParsingState
        state.position = start
        var startPosition: Int
        var result: StepResult? = null
        var finished = false
        var endPosition: Int
        do {
            startPosition = state.position
            val encoding = state.encoding
            val bits = this.primary as BitArray
            if (encoding == 2) {
                while (true) {
                    val position = state.position
                    val size = bits.size
                    var stillAlpha = false
                    // A character follows when the next 5 bits are 5..15, or the next 6 bits are
                    // 16..62.
                    if (position + 5 <= size) {
                        val fiveBits = extractValue(position, 5, bits)
                        if (fiveBits >= 5 && fiveBits < 16) {
                            stillAlpha = true
                        } else if (position + 6 <= size) {
                            val sixBits = extractValue(position, 6, bits)
                            stillAlpha = sixBits >= 16 && sixBits < 63
                        }
                    }
                    if (stillAlpha) {
                        val charStart = state.position
                        val fiveBits = extractValue(charStart, 5, bits)
                        val decoded: CharResult
                        // For example, a 5-bit 7 gives char code 50, '2', and a 6-bit 40 gives
                        // code 73, 'I'. A 5-bit 15 gives '$', which ends the field and is not
                        // appended.
                        if (fiveBits == 15) {
                            decoded = CharResult('$', charStart + 5)
                        } else if (fiveBits >= 5 && fiveBits < 15) {
                            decoded = CharResult((fiveBits + 43).toChar(), charStart + 5)
                        } else {
                            val sixBits = extractValue(charStart, 6, bits)
                            if (sixBits >= 32 && sixBits < 58) {
                                decoded = CharResult((sixBits + 33).toChar(), charStart + 6)
                            } else {
                                val code = when (sixBits) {
                                    58 -> 42
                                    59 -> 44
                                    60 -> 45
                                    61 -> 46
                                    62 -> 47
                                    else -> throw IllegalStateException("Decoding invalid alphanumeric value: " + sixBits)
                                }
                                decoded = CharResult(code.toChar(), charStart + 6)
                            }
                        }
                        val nextPosition = decoded.position
                        state.position = nextPosition
                        val value = decoded.value
                        if (value == '$') {
                            result = StepResult(FieldResult(nextPosition, sb.toString()), true, 3)
                            break
                        }
                        sb.append(value)
                        continue
                    }
                    // No character follows. Three zero bits latch to numeric (encoding 1), and the
                    // 00100 pattern from isAlphaLatch switches to encoding 3, skipping 5 bits or
                    // up to the end. If neither matches, the position stays put, so the next pass
                    // makes no progress and the loop stops.
                    var scan = state.position
                    val latchEnd = scan + 3
                    var numericLatch = false
                    if (latchEnd <= bits.size) {
                        numericLatch = true
                        while (scan < latchEnd) {
                            if (bits.get(scan)) {
                                numericLatch = false
                                break
                            }
                            scan++
                        }
                    }
                    if (numericLatch) {
                        state.position += 3
                        state.encoding = 1
                    } else if (isAlphaLatch(state.position)) {
                        if (state.position + 5 < size) {
                            state.position += 5
                        } else {
                            state.position = size
                        }
                        state.encoding = 3
                    }
                    result = StepResult(null, false, 3)
                    break
                }
                finished = result!!.done
            } else if (encoding == 3) {
                while (true) {
                    val position = state.position
                    val size = bits.size
                    var stillIso = false
                    // A character follows when the next 5 bits are 5..15, the next 7 bits are
                    // 64..115, or the next 8 bits are 232..252.
                    if (position + 5 <= size) {
                        val fiveBits = extractValue(position, 5, bits)
                        if (fiveBits >= 5 && fiveBits < 16) {
                            stillIso = true
                        } else if (position + 7 <= size) {
                            val sevenBits = extractValue(position, 7, bits)
                            if (sevenBits >= 64 && sevenBits < 116) {
                                stillIso = true
                            } else if (position + 8 <= size) {
                                val eightBits = extractValue(position, 8, bits)
                                stillIso = eightBits >= 232 && eightBits < 253
                            }
                        }
                    }
                    if (stillIso) {
                        val charStart = state.position
                        val fiveBits = extractValue(charStart, 5, bits)
                        val decoded: CharResult
                        if (fiveBits == 15) {
                            decoded = CharResult('$', charStart + 5)
                        } else if (fiveBits >= 5 && fiveBits < 15) {
                            decoded = CharResult((fiveBits + 43).toChar(), charStart + 5)
                        } else {
                            // For example, a 7-bit 65 gives code 66, 'B', and a 7-bit 100 gives
                            // code 107, 'k'.
                            val sevenBits = extractValue(charStart, 7, bits)
                            if (sevenBits >= 64 && sevenBits < 90) {
                                decoded = CharResult((sevenBits + 1).toChar(), charStart + 7)
                            } else if (sevenBits >= 90 && sevenBits < 116) {
                                decoded = CharResult((sevenBits + 7).toChar(), charStart + 7)
                            } else {
                                // 8-bit values outside this table throw FormatException. In
                                // the alpha branch the same situation throws IllegalStateException
                                // instead.
                                val code = when (extractValue(charStart, 8, bits)) {
                                    232 -> 33
                                    233 -> 34
                                    234 -> 37
                                    235 -> 38
                                    236 -> 39
                                    237 -> 40
                                    238 -> 41
                                    239 -> 42
                                    240 -> 43
                                    241 -> 44
                                    242 -> 45
                                    243 -> 46
                                    244 -> 47
                                    245 -> 58
                                    246 -> 59
                                    247 -> 60
                                    248 -> 61
                                    249 -> 62
                                    250 -> 63
                                    251 -> 95
                                    252 -> 32
                                    else -> throw FormatException.getFormatInstance()
                                }
                                decoded = CharResult(code.toChar(), charStart + 8)
                            }
                        }
                        val nextPosition = decoded.position
                        state.position = nextPosition
                        val value = decoded.value
                        if (value == '$') {
                            result = StepResult(FieldResult(nextPosition, sb.toString()), true, 3)
                            break
                        }
                        sb.append(value)
                        continue
                    }
                    // Same latches as the alpha branch, except that the 00100 pattern switches
                    // back to encoding 2.
                    var scan = state.position
                    val latchEnd = scan + 3
                    var numericLatch = false
                    if (latchEnd <= bits.size) {
                        numericLatch = true
                        while (scan < latchEnd) {
                            if (bits.get(scan)) {
                                numericLatch = false
                                break
                            }
                            scan++
                        }
                    }
                    if (numericLatch) {
                        state.position += 3
                        state.encoding = 1
                    } else if (isAlphaLatch(state.position)) {
                        if (state.position + 5 < size) {
                            state.position += 5
                        } else {
                            state.position = size
                        }
                        state.encoding = 2
                    }
                    result = StepResult(null, false, 3)
                    break
                }
                finished = result!!.done
            } else {
                while (true) {
                    val position = state.position
                    val size = bits.size
                    val stillNumeric: Boolean
                    // Numeric data continues when at least 7 bits remain and any of the first four
                    // is set, or when only 4 to 6 bits remain. With 7 or more bits left, four zero
                    // bits mean a latch instead.
                    if (position + 7 <= size) {
                        var scan = position
                        var anySet = false
                        while (scan < position + 3) {
                            if (bits.get(scan)) {
                                anySet = true
                                break
                            }
                            scan++
                        }
                        stillNumeric = anySet || bits.get(position + 3)
                    } else {
                        stillNumeric = position + 4 <= size
                    }
                    if (stillNumeric) {
                        val numericStart = state.position
                        val numericEnd = numericStart + 7
                        val numeric: NumericResult
                        // With fewer than 7 bits left, one 4-bit value ends the data and the
                        // position jumps to the end. A value of 0 gives the pair (10, 10); any
                        // other value gives the digit value - 1 followed by 10, so bits 0101 give
                        // the digit 4.
                        if (numericEnd > size) {
                            val fourBits = extractValue(numericStart, 4, bits)
                            numeric = if (fourBits == 0) {
                                NumericResult(size, 10, 10)
                            } else {
                                NumericResult(size, fourBits - 1, 10)
                            }
                        } else {
                            // Otherwise the 7 bits minus 8 encode a digit pair as value / 11 and
                            // value % 11, with 10 meaning end of field. For example, 45 gives 37,
                            // the digits 3 and 4; 118 gives 110, which is 10 and 0.
                            val sevenBits = extractValue(numericStart, 7, bits) - 8
                            numeric = NumericResult(numericEnd, sevenBits / 11, sevenBits % 11)
                        }
                        val nextPosition = numeric.position
                        state.position = nextPosition
                        val first = numeric.first
                        val second = numeric.second
                        // A leading 10 ends the field, and a second digit other than 10 is
                        // returned as the leftover that starts the next field. A digit followed by
                        // 10 appends the digit and ends the field.
                        if (first == 10) {
                            val info = if (second == 10) {
                                FieldResult(nextPosition, sb.toString())
                            } else {
                                FieldResult(sb.toString(), nextPosition, second)
                            }
                            result = StepResult(info, true, 3)
                        } else {
                            sb.append(first)
                            if (second != 10) {
                                sb.append(second)
                                continue
                            }
                            result = StepResult(FieldResult(state.position, sb.toString()), true, 3)
                        }
                    } else {
                        // No numeric data. If the next bits, up to 4 and stopping at the end of
                        // the array, are all zero, the decoder switches to encoding 2 and skips 4
                        // bits. A set bit leaves the state unchanged, so the loop stops for lack
                        // of progress.
                        val latchStart = state.position
                        if (latchStart + 1 <= size) {
                            var offset = 0
                            while (true) {
                                if (offset < 4) {
                                    val index = offset + latchStart
                                    if (index < size) {
                                        if (bits.get(index)) {
                                            break
                                        }
                                        offset++
                                        continue
                                    }
                                }
                                state.encoding = 2
                                state.position += 4
                                break
                            }
                        }
                        result = StepResult(null, false, 3)
                    }
                    finished = result!!.done
                    break
                }
            }
            // The pass loop runs again only when the position moved and no field ended. A pass
            // that only switched encoding counts as progress, because every latch moves the
            // position.
            endPosition = state.position
        } while ((startPosition != endPosition || finished) && !finished)
        // Without a finished field the payload is null, and the text so far is returned at the
        // position where decoding stopped.
        val info = result!!.payload as FieldResult?
        if (info != null && info.hasRemaining) {
            return FieldResult(sb.toString(), endPosition, info.remainingValue)
        }
        return FieldResult(endPosition, sb.toString())
    }

    /**
     * Kind 23 runs analytics startup. Any other kind sends the LogEntry in primary through the
     * LogSender in secondary with the tracking id from tertiary. Any Exception, including one from
     * a null config, is logged as a warning rather than thrown.
     */
    override fun run() {
        when (this.kind) {
            23 -> {
                val initializer = this.tertiary as AnalyticsInitializer
                if (AnalyticsInitializer.isReady(initializer)) {
                    val context = initializer.context as Context
                    val version = VersionUtils.getVersionName(context)
                    // With no stored version, the current version is stored and preferences and
                    // status logs are registered. When the stored version differs from a non-empty
                    // current version, only the new version is stored, with no registration. In
                    // every other case both registrations run.
                    val string = AnalyticsUtils.getPreferences(context).getString("appVersionForInit", "")
                    val empty = TextUtils.isEmpty(string)
                    val config = this.primary as TrackerConfig
                    if (empty) {
                        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putString("appVersionForInit", version).apply()
                        AnalyticsSetup.registerPreferences(context, config)
                        AnalyticsSetup.registerStatusLogs(context, config)
                    } else if (string != version && !TextUtils.isEmpty(version)) {
                        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit().putString("appVersionForInit", version).apply()
                    } else {
                        AnalyticsSetup.registerPreferences(context, config)
                        AnalyticsSetup.registerStatusLogs(context, config)
                    }
                    val application = this.secondary as Application
                    val agreement = TermsAgreement(application, config)
                    // Every entry in the SATerms preferences is sent again as an agreement request
                    // with its stored timestamp; a value that is not a Long throws
                    // ClassCastException.
                    val iterator = application.getSharedPreferences("SATerms", Context.MODE_PRIVATE).all.entries.iterator()
                    while (iterator.hasNext()) {
                        val agreementConfig = agreement.config as TrackerConfig
                        val entry = iterator.next()
                        val key = entry.key as String
                        val timestamp = entry.value as Long
                        AnalyticsLog.debug("Send previous agreement, timestamp : $timestamp")
                        LogDispatcher.getInstance()
                        val tid = agreementConfig.trackingId
                        val callback = AgreementCallback(agreement, key, timestamp)
                        val message = AgreementRequest(tid, key, timestamp, callback)
                        LogDispatcher.enqueue(message)
                    }
                    val agreementConfig = agreement.config as TrackerConfig
                    val status = agreement.status
                    // For any status other than 3, an agent level of 2 or more sends a broadcast
                    // naming the action for the status, with agree false, adding event types 10
                    // and 11 for status 2. Level exactly 2 also enables a diagnostic client. Then
                    // a new agreement stamped with the current time is queued, whatever the agent
                    // level.
                    if (status != 3) {
                        if (DiagState.agentLevel >= 2) {
                            AnalyticsLog.debug("Send broadcast for " + DiagActions.actionFor(status) + ", tid : " + agreementConfig.trackingId)
                            val intent = Intent()
                            intent.setPackage("com.sec.android.diagmonagent")
                            intent.action = DiagActions.actionFor(status)
                            intent.putExtra("tid", agreementConfig.trackingId)
                            intent.putExtra("agree", false)
                            if (status == 2) {
                                val list = ArrayList<Int>()
                                list.add(10)
                                list.add(11)
                                intent.putIntegerArrayListExtra("event_type", list)
                            }
                            application.sendBroadcast(intent)
                            if (DiagState.agentLevel == 2) {
                                (DiagClients.create(application, 2, agreementConfig) as DiagClient).enabled = true
                            }
                        }
                        val systemTime = System.currentTimeMillis()
                        AnalyticsLog.debug("Send agreement, timestamp : $systemTime")
                        LogDispatcher.getInstance()
                        val tid = agreementConfig.trackingId
                        val key = agreement.agreementKey as String
                        val callback = AgreementCallback(agreement, key, systemTime)
                        val message = AgreementRequest(tid, key, systemTime, callback)
                        LogDispatcher.enqueue(message)
                    }
                }
            }
            else -> {
                val config = this.tertiary as TrackerConfig?
                try {
                    val sender = this.secondary as Sender
                    val trackingId = config!!.trackingId
                    val entry = this.primary as LogEntry
                    val type = DiagActions.nameOf(entry.type)
                    (sender as LogSender).send(entry.timestamp, trackingId, type, entry.body)
                } catch (exception: Exception) {
                    AnalyticsLog.warn("failed to send log" + exception.message)
                }
            }
        }
    }

    fun getTabPosition(): Int = 1

    /**
     * Asks each header parser in order and returns the first orientation that is not -1, or -1 if
     * none gives one. Kind 9 rewinds the buffer after every parser. Kind 11 opens a new buffered
     * stream on the rewound descriptor for each parser and releases it afterwards. Kind 10 hands
     * the rewound stream and the parsers to ImageHeaderParserUtils.
     */
    @Throws(IOException::class)
    fun readOrientation(): Int {
        when (this.kind) {
            9 -> {
                val buffer = BufferUtils.rewind(this.primary as ByteBuffer)
                val arrayPool = this.tertiary as ArrayPool
                val result = -1
                // A null buffer from the rewind gives -1 without asking any parser.
                if (buffer != null) {
                    val parsers = this.secondary as List<*>
                    val size = parsers.size
                    for (index in 0 until size) {
                        val parser = parsers[index] as ImageHeaderParser
                        val orientation = try {
                            parser.getOrientation(buffer, arrayPool)
                        } finally {
                            // The finally rewinds even when a parser throws, so the next parser
                            // starts at the beginning of the buffer.
                            BufferUtils.rewind(buffer)
                        }
                        if (orientation != -1) {
                            return orientation
                        }
                    }
                    return result
                }
                return result
            }
            10 -> {
                val stream = (this.primary as InputStreamRewinder).rewindAndGet()
                val arrayPool = this.secondary as ArrayPool
                return ImageHeaderParserUtils.getOrientation(this.tertiary as List<ImageHeaderParser>, stream, arrayPool)
            }
            else -> {
                val rewinder = this.tertiary as ParcelFileDescriptorRewinder
                val arrayPool = this.primary as ArrayPool
                val parsers = this.secondary as List<*>
                val size = parsers.size
                var index = 0
                while (true) {
                    if (index >= size) {
                        return -1
                    }
                    val parser = parsers[index] as ImageHeaderParser
                    var stream: RecyclableBufferedInputStream? = null
                    val orientation = try {
                        stream = RecyclableBufferedInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), arrayPool)
                        parser.getOrientation(stream, arrayPool)
                    } finally {
                        stream?.release()
                        // Rewinding after each parser, even on failure, leaves the descriptor at
                        // its start for the next parser and for decodeBitmap.
                        rewinder.rewindAndGet()
                    }
                    if (orientation != -1) {
                        return orientation
                    }
                    index++
                }
            }
        }
    }

    /**
     * Handles the sources as readOrientation does, but returns the first type other than UNKNOWN,
     * and UNKNOWN when no parser recognises the data. Kinds 9 and 10 hand the search to
     * ImageHeaderParserUtils.
     */
    @Throws(IOException::class)
    fun readImageType(): ImageType {
        when (this.kind) {
            9 -> {
                val buffer = BufferUtils.rewind(this.primary as ByteBuffer)
                return ImageHeaderParserUtils.getType(this.secondary as List<ImageHeaderParser>, buffer)
            }
            10 -> {
                val stream = (this.primary as InputStreamRewinder).rewindAndGet()
                val arrayPool = this.secondary as ArrayPool
                return ImageHeaderParserUtils.getType(this.tertiary as List<ImageHeaderParser>, stream, arrayPool)
            }
            else -> {
                val rewinder = this.tertiary as ParcelFileDescriptorRewinder
                val arrayPool = this.primary as ArrayPool
                val parsers = this.secondary as List<*>
                val size = parsers.size
                var index = 0
                while (true) {
                    if (index >= size) {
                        return ImageType.UNKNOWN
                    }
                    val parser = parsers[index] as ImageHeaderParser
                    var stream: RecyclableBufferedInputStream? = null
                    val type = try {
                        stream = RecyclableBufferedInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), arrayPool)
                        parser.getType(stream)
                    } finally {
                        stream?.release()
                        rewinder.rewindAndGet()
                    }
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                    index++
                }
            }
        }
    }

    /**
     * Binds null or the id as the single argument, then reads every distinct tag, keeping null
     * values as null. The cursor is closed and the query released even when reading fails.
     * assertNotMainThread guards against running on the main thread.
     */
    fun getTags(s: String?): ArrayList<String?> {
        val query = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        if (s == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, s)
        }
        val database = primary as WorkDatabase
        database.assertNotMainThread()
        val cursor: Cursor = dbQuery(database, query, false, null)
        try {
            val result = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Each tag is inserted in its own transaction, so a failure leaves earlier tags in place. An
     * empty set does nothing, while a null id throws on the first tag.
     */
    fun insertTags(s: String?, tags: Set<String>) {
        for (tag in tags) {
            val workTag = WorkTag(tag, s!!)
            val database = primary as WorkDatabase
            database.assertNotMainThread()
            database.beginTransaction()
            try {
                (secondary as EntityAdapter).insert(workTag)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * True when the five bits from n read 00100. Bits past the end are not checked, so near the
     * end a shorter matching prefix also counts: with two bits left, 00 is enough. At least one
     * bit must remain.
     */
    fun isAlphaLatch(n: Int): Boolean {
        val bits = this.primary as BitArray
        if (n + 1 > bits.size) {
            return false
        }
        for (offset in 0 until 5) {
            val index = n + offset
            if (index >= bits.size) {
                break
            }
            if (offset == 2) {
                if (!bits.get(n + 2)) {
                    return false
                }
            } else if (bits.get(index)) {
                return false
            }
        }
        return true
    }

    /**
     * getTabPosition always returns 1, so this is true only while the selected tab's index is 1.
     */
    fun isCurrentTab(): Boolean {
        return (this.secondary as TabManager).getSelectedTab().tabIndex == getTabPosition()
    }


    companion object {
        /**
         * Reads bitCount bits from start, the first bit most significant; for example, the bits 1,
         * 0, 1 give 5. Callers check that the bits exist before calling.
         */
        @JvmStatic
        fun extractValue(start: Int, bitCount: Int, bits: BitArray): Int {
            var value = 0
            for (offset in 0 until bitCount) {
                if (bits.get(start + offset)) {
                    value = value or (1 shl (bitCount - offset - 1))
                }
            }
            return value
        }
    }
}

// app.factory's session key: its revision is the session's reference count (SessionTask and
// SessionDisconnectTask count it up and down), and a session is released through disconnectSession.
private var Session.refCount: Int
    get() = revision
    set(value) { revision = value }

/**
 * Lets onConnected release a session that has no subscriber.
 */
private fun SessionManager.disconnect(key: Session) = disconnectSession(key)
