/*
 * Acts as one of several unrelated callbacks chosen by kind, with target holding the object each
 * role works on, cast to that role's type at the moment of use. Roles include reading
 * class-metadata annotation arguments into a HeaderData and its string arrays, menu open and close
 * handling, recycling pooled keys, sorting lists, building an engine task, launching call detail
 * screens, routing activity results to fragments, and parsing animation compositions. Each method
 * assumes target already holds its own type, so calling a method that belongs to another kind
 * fails on the cast, as does any call after onDetach.
 */
package app.media

import bridge.BridgeCallback
import callinfo.CallRecordInfo
import collection.CompactMap
import components.ComponentCallback
import engine.EngineTask
import engine.JobListener
import executors.TaskExecutor
import fetch.FetchSource
import fragments.FragmentCoordinator
import fragments.PendingLaunch
import history.CallDetailFragment
import keys.PooledKey
import loading.LoadPresenter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.SubMenuBuilder
import navigation.NavigationPresenter
import platform.InCallPackage
import pooling.PoolFactory
import release.Releasable
import androidx.activity.result.ActivityResultCallback
import result.ResultPayload
import io.reactivex.rxjava3.functions.Function
import rxoperator.SourceOperator
import scopes.LazyScope
import state.StateFactory
import stateholder.HolderCallback
import stateholder.IntHolder
import support.ArgumentHolder
import support.TaggedFunction
import util.HexChars
import viewcontract.ViewContract
import viewupdate.ConsumerBridge
import viewupdate.ViewUpdater
import com.airbnb.lottie.network.FileExtension as FileFormat
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.airbnb.lottie.LottieCompositionFactory as CompositionFactory
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieResult
import delegate.CompatDelegate.PanelState
import delegate.CompatDelegate as WindowDelegate
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import app.drawable.badge.LoadCallback
import app.text.DebugLog
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import app.settings.Defaults
import observer.CallbackObserver
import app.dispatch.Schedulers as SchedulerProvider
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Collections
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import pool.ObjectPool

// The kinds and members of MultiHandler that nothing in this program constructs or calls, moved here unchanged; this file stays out of the build.
internal class MultiHandlerUnpostedKinds(@JvmField val kind: Int, @JvmField var target: Any?) : BridgeCallback, Releasable, KotlinJvmBinaryClass.AnnotationArgumentVisitor, ActivityResultCallback<Any?>, HolderCallback,
    Function<Any?, Any?>, PoolFactory<Any>, ComponentCallback {
    /**
     * Kind 3; target becomes a read-only view of a HashMap copy taken now, so later changes to the
     * store's entries are not seen through it.
     */
    constructor(store: CacheStore) : this(3, Collections.unmodifiableMap(HashMap(store.entries as HashMap<Any?, Any?>)))
    /**
     * Kind 0 keeps the cache as target, and parseComposition later casts it to reach the temp
     * cache files.
     */
    constructor(cache: CacheStore, source: FetchSource) : this(0, cache)
    /**
     * Kind 18 wraps the starting int in an IntHolder and stores the state built from it.
     */
    constructor(initial: Int) : this(18, StateFactory.create(IntHolder(initial)))

    /**
     * The Byte only sets this constructor's signature apart from the others.
     */
    constructor(kind: Int, ignored: Byte) : this(kind, null) {
        when (kind) {
            27 -> target = CompactMap(4)
            else -> {
                // only loads the shared hex table
                val hexDigits = HexChars.digits
                // Any kind other than 27 starts with an empty deque, which is the pool that
                // recycle offers keys into.
                target = ArrayDeque<Any>(0)
            }
        }
    }

    companion object {
        /**
         * Wires the presenter's source to the view: items pass through a TaggedFunction wrapping a
         * LoadCallback, then a ViewUpdater receives the results through a ConsumerBridge, and
         * failures go to the shared error handler.
         */
        @JvmStatic
        fun subscribeView(scheduler: SchedulerProvider, presenter: LoadPresenter, view: ViewContract) {
            val source = presenter.source()
            val callback = LoadCallback(presenter, 1)
            val mapper = TaggedFunction(20, callback)
            // subscribeOn moves the source work to the io scheduler, and observeOn delivers
            // results on the ui scheduler, so the updater touches the view there.
            val pipeline = SourceOperator(0, source, mapper)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
            val updater = ViewUpdater(view, presenter)
            val bridge = ConsumerBridge(1, updater)
            pipeline.subscribe(CallbackObserver(bridge, Defaults.errorHandler, Defaults.emptyAction))
        }
    }

    /**
     * A "version" value is stored only when it is an IntArray, while a multifileClassName that is
     * not a String is stored as null. Any other name is ignored.
     */
    override fun visit(name: Name?, obj: Any?) {
        val header = target as HeaderData
        val key = name?.asString()
        if ("version" == key) {
            if (obj is IntArray) {
                header.version = obj
                return
            }
        } else if ("multifileClassName" == key) {
            header.multifileClassName = obj as? String
        }
    }

    /**
     * For kind 9, this returns false on a null menu or a missing callback, and otherwise returns
     * the callback's answer. Every other kind always returns true.
     */
    override fun onOpenPanel(menu: MenuBuilder?): Boolean {
        return when (kind) {
            9 -> {
                var handled = false
                if (menu != null) {
                    val callback = (target as NavigationPresenter).callback
                    if (callback != null && callback.onOpenPanel(menu)) {
                        handled = true
                    }
                }
                handled
            }
            else -> {
                val linkedItem = target as WindowDelegate
                // The !! throws on a null menu. Only the root menu is reported, and only while an
                // action bar exists.
                if (menu === menu!!.rootMenu() && linkedItem.hasActionBar) {
                    val cb = linkedItem.window.callback
                    if (cb != null && !linkedItem.destroyed) {
                        cb.onMenuOpened(108, menu)
                    }
                }
                true
            }
        }
    }

    /**
     * Synchronized on this instance because ArrayDeque is not thread-safe. Clearing both fields
     * keeps a pooled key from holding its old values.
     */
    @Synchronized
    fun recycle(instance: PooledKey) {
        instance.primary = null
        instance.secondary = null
        (target as ArrayDeque<PooledKey>).offer(instance)
    }

    /**
     * Nested annotations get no visitor, and class literals, enums and the end of the arguments
     * are ignored.
     */
    override fun visitAnnotation(name: Name?, classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        return null
    }

    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue) {}

    /**
     * After this, every method that casts target throws, since a null cannot be cast to a non-null
     * type.
     */
    override fun onDetach() {
        target = null
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId, entryName: Name) {}

    override fun visitEnd() {}

    /**
     * Kind 9 closes a sub menu's root menu and then tells the navigation callback. Other kinds
     * find the window panel that owns the menu and close it.
     */
    override fun onCloseMenu(menu: MenuBuilder?, allMenusAreClosing: Boolean) {
        when (kind) {
            9 -> {
                if (menu is SubMenuBuilder) {
                    menu.parentMenu.rootMenu().close(false)
                }
                val callback = (target as NavigationPresenter).callback
                callback?.onCloseMenu(menu, allMenusAreClosing)
            }
            else -> {
                val linkedItem = target as WindowDelegate
                val rootMenu = menu!!.rootMenu()
                val isSubMenu = rootMenu !== menu
                // a closed sub menu is looked up through its root menu
                var closedMenu: MenuBuilder = menu
                if (isSubMenu) {
                    closedMenu = rootMenu
                }
                val items = linkedItem.panels
                var i = 0
                val n = items?.size ?: 0
                var panel: PanelState? = null

                // A linear search. Resetting panel after each miss leaves it non-null only when a
                // match was found, and a null panel list gives n = 0, so the loop is skipped.
                while (i < n) {
                    panel = items!![i]
                    if (panel != null && panel.menu === closedMenu) {
                        break
                    }
                    i++
                    panel = null
                }

                // A closed sub menu first reports the close with the root menu, then closes its
                // panel with true. A root menu passes allMenusAreClosing through. When no panel
                // matches, nothing happens.
                if (panel != null) {
                    if (isSubMenu) {
                        linkedItem.callOnPanelClosed(panel.featureId, panel, rootMenu)
                        linkedItem.closePanel(panel, true)
                    } else {
                        linkedItem.closePanel(panel, allMenusAreClosing)
                    }
                }
            }
        }
    }

    /**
     * Sorts the given list in place with the comparator held in target and returns that same list.
     * Collections.sort is stable, so equal items keep their order.
     */
    override fun apply(o: Any?): Any? {
        val items = o as MutableList<Any?>
        Collections.sort(items, target as Comparator<Any?>)
        return items
    }

    /**
     * Each holder field is cast to the type the engine task needs, and every call builds a new
     * task.
     */
    override fun buildSnapshot(): Any {
        val holder = target as ArgumentHolder
        return EngineTask(
            holder.diskExecutor as TaskExecutor,
            holder.sourceExecutor as TaskExecutor,
            holder.unlimitedExecutor as TaskExecutor,
            holder.animationExecutor as TaskExecutor,
            holder.jobListener as JobListener,
            holder.resourceListener as JobListener,
            holder.pool as ObjectPool
        )
    }

    /**
     * Type 0 opens a history activity in the in-call package and expects no result. Any other type
     * opens a viewer activity with the contact's details and expects a result under
     * info.requestCode. The detailState!! throws if the fragment's detail state is null.
     */
    fun openCallDetail(info: CallRecordInfo) {
        val fragment = target as CallDetailFragment
        val number = info.number
        val connectTime = info.connectTime
        if (info.type == 0) {
            val lookupUri = fragment.detailState!!.contactLookupUri
            val callLog = fragment.detailState!!.callLog
            val packageName = InCallPackage.packageName()
            val intent = Intent()
            intent.component = ComponentName(packageName, "com.android.incallui.RTTChatHistoryActivity")
            intent.putExtra("connectTime", connectTime)
            intent.putExtra("number", number)
            intent.putExtra("lookupUri", lookupUri)
            intent.putExtra("tag", callLog.tag)
            fragment.launch(intent)
            return
        }
        val lookupUri = fragment.detailState!!.contactLookupUri
        val callLog = fragment.detailState!!.callLog
        val name = fragment.detailState!!.displayName()
        val contactId = fragment.detailState!!.contactId(false)
        val photoUri = fragment.detailState!!.photoUri
        val intent = Intent()
        intent.component = ComponentName(
            "com.samsung.android.callassistant",
            "com.samsung.android.callassistant.callassistviewer.CallAssistViewerActivity"
        )
        intent.putExtra("callAssistType", 1)
        intent.putExtra("connectTime", connectTime)
        intent.putExtra("number", number)
        intent.putExtra("lookupUri", lookupUri)
        intent.putExtra("rawNumber", callLog.rawNumber)
        intent.putExtra("tag", callLog.tag)
        intent.putExtra("contactId", contactId)
        intent.putExtra("photoUri", photoUri)
        intent.putExtra("name", name)
        fragment.launchForResult(intent, info.requestCode)
    }

    /**
     * Results are matched to launches by order: the oldest pending launch is taken.
     */
    override fun onActivityResult(o: Any?) {
        val payload = o as ResultPayload
        val coordinator = target as FragmentCoordinator
        val launch = coordinator.pendingLaunches.pollFirst() as PendingLaunch?
        if (launch == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who = launch.who
        val requestCode = launch.requestCode
        val fragment = coordinator.store.findByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            return
        }
        fragment.deliverActivityResult(requestCode, payload.resultCode, payload.data)
    }

    /**
     * Both "data" and "filePartClassNames" write to data, so whichever array ends last replaces
     * the other. "strings" writes to strings, and any other name gets no visitor.
     */
    override fun visitArray(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        val key = name?.asString()
        if ("data" != key && "filePartClassNames" != key) {
            if ("strings" == key) {
                return StringArrayVisitor(this, 1)
            }
            return null
        }
        return StringArrayVisitor(this, 0)
    }

    /**
     * The format is ZIP when the content type mentions a zip type or the key's path, cut at "?",
     * ends in .lottie. Otherwise it is GZIP when the type or extension matches, and JSON
     * otherwise. For example, with key "a/b.lottie?x=1" and a null t2, the check sees "a/b.lottie"
     * and picks ZIP.
     */
    @Throws(IOException::class)
    fun parseComposition(context: Context, cacheKey: String, t1: InputStream, t2: String?, t3: String?): LottieResult<LottieComposition> {
        val cache = target as CompositeHandler
        // A missing content type is treated as JSON, so only the key's extension can select
        // another format.
        val contentType = t2 ?: "application/json"
        val format: FileFormat
        val result: LottieResult<LottieComposition>
        if (!contentType.contains("application/zip") && !contentType.contains("application/x-zip")
            && !contentType.contains("application/x-zip-compressed") && !cacheKey.split("?")[0].endsWith(".lottie")
        ) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                && !cacheKey.split("?")[0].endsWith(FileFormat.GZIP.extension)
            ) {
                DebugLog.trace()
                format = FileFormat.JSON
                // When t3 is non-null, the stream is first written to a temp cache file and parsed
                // from that file under cacheKey. Otherwise it is parsed straight from the stream
                // with no cache key.
                if (t3 != null) {
                    val file = cache.writeTempCacheFile(cacheKey, t1, format)
                    result = CompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), cacheKey)
                } else {
                    result = CompositionFactory.fromJsonInputStreamSync(t1, null)
                }
            } else {
                DebugLog.trace()
                format = FileFormat.GZIP
                if (t3 != null) {
                    val file = cache.writeTempCacheFile(cacheKey, t1, format)
                    result = CompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(file)), cacheKey)
                } else {
                    result = CompositionFactory.fromJsonInputStreamSync(GZIPInputStream(t1), null)
                }
            }
        } else {
            DebugLog.trace()
            format = FileFormat.ZIP
            if (t3 != null) {
                val file = cache.writeTempCacheFile(cacheKey, t1, format)
                result = CompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), cacheKey)
            } else {
                result = CompositionFactory.fromZipStreamSync(context, ZipInputStream(t1), null)
            }
        }
        // The temp file is renamed only after a successful parse, so a failed parse leaves it
        // under its temp name.
        if (t3 != null && result.value != null) {
            // move the finished temp file to its final cache name
            val fileName = CompositeHandler.buildCacheFileName(cacheKey, format, true)
            val tempFile = File(cache.parentDir(), fileName)
            // replace removes every ".temp" in the whole path. For example, "/c/k.temp.json"
            // becomes "/c/k.json".
            val finalPath = tempFile.absolutePath.replace(".temp", "")
            val cacheFile = File(finalPath)
            val renamed = tempFile.renameTo(cacheFile)
            cacheFile.toString()
            DebugLog.trace()
            // A failed rename is only logged, and the parsed result is still returned.
            if (!renamed) {
                DebugLog.warn(
                    "Unable to rename cache file " + tempFile.absolutePath + "" + cacheFile.absolutePath + "."
                )
            }
        }
        return result
    }

    /**
     * Kind 13 prints the scope followed by the keys of the map read from its storage, and every
     * other kind uses the default text.
     */
    override fun toString(): String {
        return when (kind) {
            13 -> {
                val scope = target as LazyScope
                "$scope: " + (com.google.protobuf.b2_2.v(scope.indexStorage, LazyScope.delegatedProperties[0]) as Map<*, *>).keys
            }
            else -> super.toString()
        }
    }

    /**
     * The values the old-style metadata argument visitor reads into [target]: the metadata
     * version, the multifile class name, and the string arrays ("data"/"filePartClassNames" into
     * [data], "strings" into [strings]).
     */
    class HeaderData {
        /**
         * Stays null until a "version" argument arrives with an IntArray value.
         */
        @JvmField
        var version: IntArray? = null

        /**
         * Also set to null when the argument's value is not a String.
         */
        @JvmField
        var multifileClassName: String? = null

        /**
         * Replaced as a whole each time an index-0 array ends.
         */
        @JvmField
        var data: Array<String>? = null

        /**
         * Replaced as a whole each time an index-1 array ends.
         */
        @JvmField
        var strings: Array<String>? = null
    }

    /**
     * Collects the string elements of one header array into the [HeaderData] held by [owner] when
     * the array ends: index 0 into data, 1 into strings. Other element kinds are ignored.
     */
    class StringArrayVisitor(private val owner: MultiHandler, private val index: Int) : KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor {
        /**
         * Holds the strings of one array until visitEnd copies them out.
         */
        private val values = ArrayList<String>()

        /**
         * Non-string elements are dropped silently.
         */
        override fun visit(value: Any?) {
            if (value is String) {
                values.add(value)
            }
        }

        override fun visitEnum(enumClassId: ClassId, enumEntryName: Name) {}

        override fun visitClassLiteral(value: ClassLiteralValue) {}

        override fun visitAnnotation(classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? = null

        /**
         * Index 0 writes data, and any other index writes strings. Each write builds a new array
         * from the collected values.
         */
        override fun visitEnd() {
            val header = owner.target as HeaderData
            if (index == 0) {
                header.data = values.toTypedArray()
            } else {
                header.strings = values.toTypedArray()
            }
        }
    }
}
