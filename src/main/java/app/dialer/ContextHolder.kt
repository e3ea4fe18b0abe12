package app.dialer

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.Fragment
import androidx.work.multiprocess.RemoteListenableWorker
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor as AnnotationArrayVisitor
import binding.ResultBinder
import bytes.ByteChunk
import bytes.RopeChunk
import capability.CapabilityCheckerImpl
import capability.CapabilityCheckers
import app.dialer.carrier.CarrierFeatureModel
import carrier.feature.CarrierFeatureDataSource as CarrierFeatureReader
import androidx.core.content.ContextCompat as ColorLookup
import com.samsung.android.dialer.places.serviceclient.kt.data.TrackEventCategory
import com.samsung.android.dialer.places.serviceclient.kt.data.TrackEventType
import com.samsung.android.dialer.places.serviceclient.kt.data.TrackEventValue
import app.Logger2 as Logger
import common.PackageNames
import completables.CompletableRelay
import connection.ServiceConnector
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue as ClassLiteralRef
import app.contactdata.ContactListDataSource as ContactListModel
import androidx.room.util.query as queryDatabase
import device.config.DeviceConfigurationModel as DefaultAppModel
import delegate.WindowDelegate
import dialogs.ContactPickerDialog
import dialogs.DialogLauncher
import dialogs.ListPickerDialog
import dialogs.PickerItem
import io.reactivex.rxjava3.disposables.CompositeDisposable as DisposableGroup
import io.reactivex.rxjava3.disposables.Disposable as DisposableItem
import expand.ExpandModelSet
import app.device2.DeviceCapabilityModel
import fonts.FontListener
import functional.ValueFunction
import app.dialer.misc.MappingFunction
import androidx.core.graphics.Insets as EdgeInsets
import androidx.core.view.WindowInsetsCompat.Builder as InsetsBuilder
import androidx.core.view.WindowInsetsCompat.Builder as InsetsBuilderBase
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import androidx.core.view.WindowInsetsCompat as InsetsSnapshot
import androidx.core.view.ViewCompat as RootInsets
import androidx.core.view.ViewCompat as ViewInsets
import com.bumptech.glide.load.model.UriLoader as FactoryLoader
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory as FetcherFactory
import com.bumptech.glide.load.model.ModelLoader as Loader
import com.bumptech.glide.load.model.ModelLoaderFactory as LoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory as LoaderRegistry
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import java.io.InputStream
import mapping.EventValueMapper
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuCallback
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import menuactions.MenuHandler
import app.dialer.MetadataHeaderReader
import app.dialer.MetadataHeaderReader.StringArrayCollector
import network.NetworkModel
import parcel.WorkerResultParcel
import androidx.room.RoomSQLiteQuery as BoundQuery
import androidx.room.RoomDatabase as Database
import picker.ContactCandidate
import places.PlaceItemEventListener
import presenter.PlaceSearchController
import io.reactivex.rxjava3.core.CompletableObserver as CompletionObserver
import placesearch.PlaceItemEventListener as PlaceSearchEventListener
import app.dialer.belvero.BelveRoFragment
import session.SessionController
import session.SessionEvent
import session.SessionListener
import shared.HolderTask
import app.sim2.SimModel
import androidx.room.util.newStringBuilder
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import kotlin.reflect.jvm.internal.impl.name.ClassId as ClassRef
import kotlin.reflect.jvm.internal.impl.name.Name as SymbolName
import dialer.FenmeVanConfig as TelephonyState
import text.TypefaceTarget
import toolbar.ToolbarMenuController
import analytics.events.TrackEvent
import analytics.events.ListSweepActionMessageTrackEvent as SweepActionEvent
import app.voicemail.VoicemailIntentFactory as VisualVoiceMailModel
import app.phone.AppServices as ModelSet
import app.util.ConstantNames as VvmStatusNames
import app.tabconfig.ConfigChecker as VvmTabChecker
import widget.HostCallback
import androidx.work.Data as WorkData
import androidx.work.Logger as WorkLogger
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Stack
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.function.Consumer
import java.util.regex.Matcher

/**
 * Every member casts target to the one type it needs, so an instance only serves the callbacks
 * that fit what it was built with. Calling any other member throws ClassCastException.
 */
class ContextHolder(
    val target: Any
) :
    CompletionObserver,
    LoaderFactory<Uri, InputStream>,
    FetcherFactory<InputStream>,
    PlaceItemEventListener,
    HostCallback,
    MenuCallback,
    VvmTabChecker,
    AnnotationArgumentVisitor,
    SessionListener,
    FontListener,
    ValueFunction,
    TrackEvent,
    InsetsListener {

    constructor(keyMatcher: Matcher) : this(keyMatcher as Any)

    constructor(name: SweepActionEvent) : this(name as Any) {
        Logger.detail("KtListSweepActionMessageKtTrackEvent", name.toString())
    }

    constructor(modelSet: ModelSet) : this(modelSet as Any)

    /**
     * The target holds the Base64 text of the parceled intent, not the Intent object.
     */
    constructor(intent: Intent) : this(intent.encode() as Any)

    constructor(mContactDetailFragment: Fragment) : this(mContactDetailFragment as Any)

    /**
     * 5, 18 and 4 pick the target type. Any other value gives an empty ArrayDeque.
     */
    constructor(secondType: Int) : this(
        when (secondType) {
            5 -> ExpandModelSet()
            18 -> Stack<Any>()
            4 -> SparseArray<Any>(10)
            else -> ArrayDeque<Any>()
        } as Any
    )

    /**
     * The buffer is big-endian, so bytes 0x01 0x02 read as 258. limit caps how far readShort may
     * read.
     */
    constructor(limit: Int, array: ByteArray) : this(
        (ByteBuffer.wrap(array).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer
    )

    /**
     * Disposables are cleared before downstream hears of completion.
     */
    override fun onComplete() {
        val relay = target as CompletableRelay
        (relay.disposables as DisposableGroup).dispose()
        (relay.downstream as CompletionObserver).onComplete()
    }

    override fun apply(input: Any?): Any? {
        // The result is parsed before the service is unbound.
        val result = com.bumptech.glide.c_2.T(input as ByteArray, WorkerResultParcel.CREATOR) as WorkerResultParcel
        WorkLogger.get().debug(RemoteListenableWorker.t, "Cleaning up")
        val connector: ServiceConnector = (target as RemoteListenableWorker).r
        // Unbinding happens under the connector lock and clears connection, so a second cleanup
        // finds null and does nothing.
        synchronized(connector.lock) {
            val serviceConnection = connector.connection
            if (serviceConnection != null) {
                connector.context.unbindService(serviceConnection)
                connector.connection = null
            }
        }
        return result.result
    }

    override fun onSubscribe(item: DisposableItem) {
        ((target as CompletableRelay).disposables as DisposableGroup).add(item)
    }

    /**
     * Returns true only if carrier features are enabled, at least one SIM is present, and a slot's
     * carrier feature is "vvm". After that, either the Or rule's default-app check or the per-slot
     * setting check must pass.
     */
    /** The VVM tab check that TabPresenter asks through ConfigChecker. */
    override fun isEnabled(): Boolean = checkVvmTabByCarrierFeature()

    fun checkVvmTabByCarrierFeature(): Boolean {
        val modelSet = target as ModelSet
        val enabled = ((modelSet.getCarrierFeatureModel() as CarrierFeatureModel).carrierFeatures as CarrierFeatureReader).isSmffEnabled()
        var result = false
        if (enabled) {
            if ((modelSet.getSimModel() as SimModel).countInsertedSim() == 0) {
                Logger.info("VvmTabCheckerCommon", "checkVvmTabByCarrierFeature : no sims")
            } else {
                val multiSim = (modelSet.getSimModel() as SimModel).isMultiSim()
                val reader = (modelSet.getCarrierFeatureModel() as CarrierFeatureModel).carrierFeatures as CarrierFeatureReader
                val firstFeature = reader.getLogListViewConfig(0)
                Logger.detail("CarrierFeatureModel", "isVvmCarrierImpl  0 : " + firstFeature)
                val firstIsVvm = "vvm".contentEquals(firstFeature)
                val secondIsVvm: Boolean
                // Slot 1 is read only on multi-SIM devices. Otherwise it never counts as a match.
                if (multiSim) {
                    val secondFeature = reader.getLogListViewConfig(1)
                    Logger.detail("CarrierFeatureModel", "isVvmCarrierImpl  1 : " + secondFeature)
                    secondIsVvm = "vvm".contentEquals(secondFeature)
                } else {
                    secondIsVvm = false
                }
                // 0: no slot, 1: first slot, 2: second slot, 3: both slots
                val carrierMatch = if (firstIsVvm && secondIsVvm) {
                    3
                } else if (secondIsVvm) {
                    2
                } else if (firstIsVvm) {
                    1
                } else {
                    0
                }
                if (carrierMatch == 0) {
                    Logger.info("VvmTabCheckerCommon", "checkVvmTabByCarrierFeature : no match")
                } else {
                    // Under the Or rule, only the default-app check decides. The per-slot setting
                    // states below are not consulted.
                    if ((modelSet.getCarrierFeatureModel() as CarrierFeatureModel).isOrangeCarrier(multiSim)) {
                        if (!(modelSet.getDeviceConfigurationModel() as DefaultAppModel).isDefaultDialer()) {
                            Logger.info("VvmTabCheckerCommon", "checkVvmTabByCarrierFeature : Or - no default")
                            return result
                        }
                        Logger.info("VvmTabCheckerCommon", "checkVvmTabByCarrierFeature : Or - default")
                    } else {
                        val voiceMailModel: VisualVoiceMailModel = modelSet.getVoiceMailModel()
                        val hasSecondSlot = (voiceMailModel.phoneSettings as TelephonyState).isMultiSimModel()
                        val settingStore = voiceMailModel.voicemailSettings
                        val firstState = settingStore.getVvmEnabledStatus(0)
                        val status: Int
                        // A slot 0 state of 1 forces status 1. Status 1 satisfies none of the
                        // conditions below, so the result is false.
                        if (firstState == 1) {
                            Logger.detail("VisualVoiceMailModel", "getVvmSettingOnOffStatus : no valid")
                            status = 1
                        } else {
                            // With no second slot, slot 1 is treated as state 1, so it can never
                            // count as 3.
                            val secondState = if (hasSecondSlot) {
                                settingStore.getVvmEnabledStatus(1)
                            } else {
                                1
                            }
                            // For example, states (3, 3) give 5, (2, 3) give 4, (3, 2) give 3, and
                            // (2, 2) give 2.
                            status = if (firstState == 3 && secondState == 3) {
                                5
                            } else if (firstState != 3 && secondState == 3) {
                                4
                            } else if (firstState == 3) {
                                3
                            } else {
                                2
                            }
                        }
                        Logger.info(
                            "VvmTabCheckerCommon",
                            "checkVvmTabByCarrierFeature status : " + multiSim + " " + carrierMatch + " " + VvmStatusNames.vvmStatusName(status)
                        )
                        // This passes only if the slot that matched the carrier also has setting
                        // state 3. For match 1 that means status 3 or 5, for match 2 status 4 or
                        // 5, and for match 3 either slot (3, 4 or 5).
                        if ((carrierMatch != 1 || status != 3 && status != 5) && (carrierMatch != 2 || status != 4 && status != 5)
                            && (carrierMatch != 3 || status != 3 && status != 4 && status != 5)
                        ) {
                            return result
                        }
                    }
                    result = true
                }
            }
        } else {
            Logger.warn("VvmTabCheckerCommon", "CarrierFeature is not enabled")
        }
        return result
    }

    override fun visitEnd() {}

    override fun onAddAMissingPlaceClick(url: String, urlConnectionBundles: Map<String, String>) {
        val presenter = (target as BelveRoFragment).presenter
        var intent: Intent? = null
        val listener: PlaceSearchEventListener = presenter.placeSearchEventListener
        Logger.info("BelveRoPresenter.PlaceItemEventListener", "onAddAMissingPlaceClick")
        val fragment = listener.fragment as BelveRoFragment
        // An empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            val context: Context? = fragment.context
            // A package name opens that app's launch intent with action MAIN. If the app has no
            // launch intent, nothing happens.
            if (PackageNames.isPackageName(url)) {
                if (context != null && context.packageManager != null) {
                    intent = context.packageManager.getLaunchIntentForPackage(url)
                }
                if (intent != null) {
                    intent.setAction("android.intent.action.MAIN")
                    fragment.startActivity(intent)
                }
            } else {
                val viewIntent = Intent("android.intent.action.VIEW")
                viewIntent.setData(Uri.parse(url))
                viewIntent.addFlags(268435456)
                val bundle = Bundle()
                // Every entry is copied into the headers bundle sent with the view intent.
                for ((key, value) in urlConnectionBundles) {
                    bundle.putString(key, value)
                }
                viewIntent.putExtra("com.android.browser.headers", bundle)
                fragment.startActivity(viewIntent)
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean =
        (target as ToolbarMenuController).handleItemSelected(item.itemId)

    override fun getEventName(): String = (target as SweepActionEvent).details.eventName

    override fun getEventDetail(): String = (target as SweepActionEvent).details.eventDetail

    override fun onSessionReady(event: SessionEvent) {
        (target as SessionController).session.tracker.reset()
        // The stopwatch is stopped under its own lock, and only if it is running.
        val stopwatch = (target as SessionController).stopwatch
        synchronized(stopwatch) {
            if (stopwatch.running) {
                stopwatch.stop()
            }
        }
        (target as SessionController).handler.post(HolderTask(this, 7, event))
    }

    override fun onListUpdated(list: List<*>) = Unit

    override fun visitEnum(
        name: SymbolName?,
        enumClass: ClassRef,
        entry: SymbolName
    ) = Unit

    override fun onTryAgainClick(
        textView: TextView,
        n: String
    ) {
        val presenter = (target as BelveRoFragment).presenter
        val listener: PlaceSearchEventListener = presenter.placeSearchEventListener
        Logger.info("BelveRoPresenter.PlaceItemEventListener", "onTryAgainClick")
        // The toast only warns. The refresh below still runs while offline.
        if (!(listener.networkModel as NetworkModel).monitor.isConnected()) {
            val fragment: Fragment = listener.fragment as BelveRoFragment
            Toast.makeText(fragment.requireContext(), fragment.resources.getString(2131952695), 0).show()
        }
        val controller = listener.searchController as PlaceSearchController
        val binder: ResultBinder = controller.binder
        // The pending result and the shown places are cleared before the refresh starts.
        binder.pending = null
        (binder.host as BelveRoFragment).updatePlaces(null)
        controller.refresh()
    }

    override fun getEventId(): String = (target as SweepActionEvent).details.eventId

    override fun getEventValue(): TrackEventValue =
        EventValueMapper.toEventValue((target as SweepActionEvent).details.eventValue)

    // Queries are split into batches of at most 999 bound parameters.
    fun loadProgressRelations(map: HashMap<String, ArrayList<WorkData>?>) {
        val keys = map.keys
        if (keys.isEmpty()) {
            return
        }
        // A map of exactly 999 keys still runs as one query. For 2500 keys, the recursion runs
        // batches of 999, 999 and 502.
        if (map.size > 999) {
            var batch = HashMap<String, ArrayList<WorkData>?>(999)
            val iterator = keys.iterator()
            var count = 0
            while (iterator.hasNext()) {
                val key = iterator.next()
                batch[key] = map[key]
                count++
                if (count == 999) {
                    loadProgressRelations(batch)
                    batch = HashMap(999)
                    count = 0
                }
            }
            if (count > 0) {
                loadProgressRelations(batch)
            }
            return
        }
        val builder = newStringBuilder().append("SELECT `progress`,`work_spec_id` FROM `WorkProgress` WHERE `work_spec_id` IN (")
        val size = keys.size
        appendPlaceholders(builder, size)
        val query = BoundQuery.acquire(builder.append(")").toString(), size)
        // SQLite parameters are numbered from 1.
        var index = 1
        for (key in keys) {
            if (key == null) {
                query.bindNull(index)
            } else {
                query.bindString(index, key)
            }
            index++
        }
        val cursor = queryDatabase(target as Database, query, false)
        try {
            val column = getColumnIndex(cursor, "work_spec_id")
            // If the column is missing, nothing is added, but the cursor is still closed.
            if (column == -1) {
                return
            }
            while (cursor.moveToNext()) {
                // Rows whose work_spec_id is absent from the map, or maps to a null list, are
                // skipped.
                val list = map[cursor.getString(column)]
                if (list != null) {
                    // Column 0 is progress, by its position in the SELECT. A null blob is handed
                    // to fromByteArray as null, which rejects it.
                    list.add(WorkData.fromByteArray(cursor.getBlob(0)))
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Disposables are cleared before the error reaches downstream.
     */
    override fun onError(e: Throwable) {
        val relay = target as CompletableRelay
        (relay.disposables as DisposableGroup).dispose()
        (relay.downstream as CompletionObserver).onError(e)
    }

    override fun onMenuModeChange(menu: MenuModel) {
        val controller = target as ToolbarMenuController
        val handler = controller.handlers[controller.activeKey] as MenuHandler?
        if (handler != null) {
            handler.onModeChange()
        }
    }

    // Queries are split into batches of at most 999 bound parameters.
    fun loadTagRelations(map: HashMap<String, ArrayList<String?>?>) {
        val keys = map.keys
        if (keys.isEmpty()) {
            return
        }
        // A map of exactly 999 keys still runs as one query. Larger maps recurse in batches of at
        // most 999.
        if (map.size > 999) {
            var batch = HashMap<String, ArrayList<String?>?>(999)
            val iterator = keys.iterator()
            var count = 0
            while (iterator.hasNext()) {
                val key = iterator.next()
                batch[key] = map[key]
                count++
                if (count == 999) {
                    loadTagRelations(batch)
                    batch = HashMap(999)
                    count = 0
                }
            }
            if (count > 0) {
                loadTagRelations(batch)
            }
            return
        }
        val builder = newStringBuilder().append("SELECT `tag`,`work_spec_id` FROM `WorkTag` WHERE `work_spec_id` IN (")
        val size = keys.size
        appendPlaceholders(builder, size)
        val query = BoundQuery.acquire(builder.append(")").toString(), size)
        var index = 1
        for (key in keys) {
            if (key == null) {
                query.bindNull(index)
            } else {
                query.bindString(index, key)
            }
            index++
        }
        val cursor = queryDatabase(target as Database, query, false)
        try {
            val column = getColumnIndex(cursor, "work_spec_id")
            if (column == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val list = map[cursor.getString(column)]
                if (list != null) {
                    // A null tag is kept as a null entry, not dropped.
                    list.add(if (cursor.isNull(0)) null else cursor.getString(0))
                }
            }
        } finally {
            cursor.close()
        }
    }

    override fun build(uri: Uri): DataFetcher<InputStream> =
        StreamLocalUriFetcher(target as ContentResolver, uri)

    // Pushes a chunk onto the rope stack, merging smaller neighbours by length thresholds.
    @Suppress("UNCHECKED_CAST")
    fun insert(sVal: ByteChunk) {
        // Flat chunks go onto the stack, merged with short neighbours. Rope chunks are taken
        // apart, so the stack only ever holds what this method pushed.
        if (sVal.isFlat()) {
            val size = sVal.size()
            val thresholds = RopeChunk.minLengths
            var index = Arrays.binarySearch(thresholds, size)
            // A miss returns minus the insertion point minus one. The two steps turn that into the
            // insertion point minus one, the last threshold below size. For a return of -4, index
            // becomes -3 and then 2. On an exact hit, index stays on the matching entry.
            if (index < 0) {
                index++
                index = -index - 1
            }
            // This needs an entry after index, so size has to be below the last threshold or this
            // throws.
            val nextThreshold = thresholds[index + 1]
            val s = target as Stack<ByteChunk>
            // Merging starts only when the top chunk is shorter than the next threshold above
            // sVal. Otherwise sVal is pushed on its own.
            if (!s.isEmpty() && s.peek().size() < nextThreshold) {
                val threshold = thresholds[index]
                var acc: ByteChunk = s.pop()
                // Older chunks are popped from the top and joined on the left of acc, so bytes
                // stay in their original order.
                while (!s.isEmpty() && s.peek().size() < threshold) {
                    val temp = s.pop()
                    acc = RopeChunk(temp, acc)
                }
                // sVal is the newest bytes, so it goes on the right.
                var rope = RopeChunk(acc, sVal)
                // The grown rope keeps folding in stack entries that are shorter than the
                // threshold above its own total size.
                while (!s.isEmpty()) {
                    val lengths = RopeChunk.minLengths
                    var slot = Arrays.binarySearch(lengths, rope.totalSize)
                    if (slot < 0) {
                        slot++
                        slot = -slot - 1
                    }
                    // After the adjustment, slot is the index of the first threshold above
                    // totalSize, or the one after an exact hit.
                    slot++
                    val limit = lengths[slot]
                    if (s.peek().size() >= limit) {
                        break
                    }
                    val temp = s.pop()
                    rope = RopeChunk(temp, rope)
                }
                s.push(rope)
                return
            }
            s.push(sVal)
        } else {
            // Only flat chunks and RopeChunk are handled. Any other ByteChunk type is rejected.
            if (sVal !is RopeChunk) {
                val typeName = sVal.javaClass.toString()
                // 49 is the length of the fixed message prefix, so the builder needs no regrowth.
                val length = typeName.length + 49
                val message = StringBuilder(length).append("Has a new type of ByteString been created? Found ").append(typeName).toString()
                throw IllegalArgumentException(message)
            }
            // Left goes before right, so the bytes are pushed in order.
            insert(sVal.left)
            insert(sVal.right)
        }
    }

    override fun getTrackingKey(): String = (target as SweepActionEvent).trackingKey

    fun readShort(offset: Int): Short {
        val buffer = target as ByteBuffer
        // The read uses an absolute offset. With the buffer at position 0 and limit 10, offset 8
        // is read and offset 9 returns -1.
        return if (buffer.remaining() - offset >= 2) buffer.getShort(offset) else (-1).toShort()
    }

    override fun visitArray(name: SymbolName?): AnnotationArrayVisitor? {
        val key = name?.asString()
        // "data" and "filePartClassNames" share collector mode 0, and "strings" uses mode 1. Any
        // other array is ignored.
        if ("data" != key && "filePartClassNames" != key) {
            if ("strings" == key) {
                return StringArrayCollector(this, 1)
            }
            return null
        }
        return StringArrayCollector(this, 0)
    }

    fun getSimSlot(id: Long): Int {
        val model = target as ExpandModelSet
        var slot = model.simModel.getDefaultSlotId()
        // The contact's preferred SIM is consulted only when voice calls are available and both
        // SIMs are active. Otherwise the default slot is returned.
        if ((model.deviceCapability as DeviceCapabilityModel).isVoiceCallAvailable() && isDualSimActive()) {
            // This blocks until the contact model answers.
            var preferred = (model.contactListModel as ContactListModel).getPreferredSim(id).blockingGet() as Int
            Logger.info("ExpandUiModel", "CallData mContactListModel.getPreferredSim : " + preferred)
            // -1 means the contact has no preference, so the preferred voice slot is used instead.
            if (preferred == -1) {
                preferred = (model.simModel as SimModel).getPreferredVoiceSimSlot()
                Logger.info("ExpandUiModel", "CallData mSimModel.getPreferredVoiceSimSlot() : " + preferred)
            }
            slot = preferred
        }
        return slot
    }

    /** The contact's preferred video call account name (queryById reads it), "" when none. */
    fun getContactText(id: Long): String {
        val contact = ((target as ExpandModelSet).contactListModel as ContactListModel).queryById(id)
        // Loading runs on the io scheduler. After 1000 ms, or when the contact has no account
        // name (the Single fails on null), the result falls back to an empty string.
        val fallback = contact.subscribeOn(Schedulers.io())
            .timeout(1000L, TimeUnit.MILLISECONDS)
            .onErrorReturnItem("")
        // This blocks the caller until the text is ready.
        return fallback.blockingGet() as String
    }

    fun isCapabilitySupported(): Boolean {
        val model = target as ExpandModelSet
        // The checker is created on first use and then cached on the model.
        if (model.capabilityChecker == null) {
            model.capabilityChecker = CapabilityCheckers.create()
        }
        return (model.capabilityChecker as CapabilityCheckerImpl).isSupported()
    }

    override fun visit(name: SymbolName?, value: Any?) {
        val key = name?.asString()
        val isVersion = "version" == key
        val reader = target as MetadataHeaderReader
        if (isVersion) {
            // Any version value that is not an IntArray is ignored.
            if (value is IntArray) {
                reader.version = value
            }
        } else if ("multifileClassName" == key) {
            // A multifileClassName that is not a String is stored as null.
            reader.multifileClassName = value as? String
        }
    }

    override fun build(registry: LoaderRegistry): Loader<Uri, InputStream> = FactoryLoader(this)

    /** Nothing is held for the loaders built here. */
    override fun teardown() {}

    /**
     * The top inset passed on becomes 0 when a status guard exists, the action mode isn't an
     * overlay and keepTopInset is off. New insets are built only when the top value changed.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: InsetsSnapshot): InsetsSnapshot {
        val originalTop = windowInsets.systemTop()
        val delegate = target as WindowDelegate
        var top = windowInsets.systemTop()
        val modeView = delegate.actionModeView
        val showGuard: Boolean
        if (modeView != null && modeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
            val changed: Boolean
            if (delegate.actionModeView.isShown) {
                // Both rects are allocated once and reused on every pass.
                if (delegate.tempRect1 == null) {
                    delegate.tempRect1 = Rect()
                    delegate.tempRect2 = Rect()
                }
                val baseInsets = delegate.tempRect1
                val computedInsets = delegate.tempRect2
                baseInsets.set(
                    windowInsets.systemLeft(),
                    windowInsets.systemTop(),
                    windowInsets.systemRight(),
                    windowInsets.systemBottom()
                )
                val subDecor = delegate.subDecor
                val fitMethod = ViewReflection.computeFitSystemWindowsMethod
                // If the method is missing or throws, baseInsets keeps the raw system insets.
                if (fitMethod != null) {
                    try {
                        fitMethod.invoke(subDecor, baseInsets, computedInsets)
                    } catch (e: Exception) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                    }
                }
                val newTop = baseInsets.top
                val newLeft = baseInsets.left
                val newRight = baseInsets.right
                val rootView = delegate.subDecor
                val registry: WeakHashMap<*, *> = ViewInsets.registry
                val rootWindowInsets = RootInsets.getRootWindowInsets(rootView)
                val leftInset = rootWindowInsets?.systemLeft() ?: 0
                val rightInset = rootWindowInsets?.systemRight() ?: 0
                val marginsChanged: Boolean
                // Margins are written only when they differ. marginsChanged decides whether layout
                // params get reapplied below.
                if (layoutParams.topMargin == newTop && layoutParams.leftMargin == newLeft
                    && layoutParams.rightMargin == newRight
                ) {
                    marginsChanged = false
                } else {
                    layoutParams.topMargin = newTop
                    layoutParams.leftMargin = newLeft
                    layoutParams.rightMargin = newRight
                    marginsChanged = true
                }
                val context = delegate.context
                // The guard is created at most once, and only when there is a top inset. It starts
                // hidden and is sized to the action-mode top margin and the root's side insets.
                if (newTop > 0 && delegate.statusGuardView == null) {
                    delegate.statusGuardView = View(context)
                    delegate.statusGuardView.visibility = 8
                    val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    params.leftMargin = leftInset
                    params.rightMargin = rightInset
                    delegate.subDecor.addView(delegate.statusGuardView, -1, params)
                } else {
                    // An existing guard is resized only when its height or side margins drifted.
                    val guard = delegate.statusGuardView
                    if (guard != null) {
                        val guardParams = guard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || guardParams.leftMargin != leftInset || guardParams.rightMargin != rightInset) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = leftInset
                            guardParams.rightMargin = rightInset
                            delegate.statusGuardView.layoutParams = guardParams
                        }
                    }
                }
                val guard = delegate.statusGuardView
                val hasGuard = guard != null
                if (hasGuard && guard.visibility != 0) {
                    val guardView = delegate.statusGuardView
                    guardView.setBackgroundColor(
                        if ((guardView.windowSystemUiVisibility and 0x2000) != 0) {
                            ColorLookup.getColor(context, 2131099649)
                        } else {
                            ColorLookup.getColor(context, 2131099648)
                        }
                    )
                }
                // Here the top inset is consumed, so the insets returned carry 0 at the top.
                if (!delegate.overlayActionMode && hasGuard && !delegate.keepTopInset) {
                    top = 0
                }
                delegate.ensureSubDecor()
                val contentView = delegate.window.findViewById<View>(android.R.id.content)
                if (contentView is ContentFrameLayout) {
                    // Each side where the content view already has padding gets a 0 margin.
                    if (contentView.paddingTop != 0) {
                        layoutParams.topMargin = 0
                    }
                    if (contentView.paddingRight != 0) {
                        layoutParams.rightMargin = 0
                    }
                    if (contentView.paddingLeft != 0) {
                        layoutParams.leftMargin = 0
                    }
                }
                showGuard = hasGuard
                changed = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                showGuard = false
                changed = true
            } else {
                showGuard = false
                changed = false
            }
            if (changed) {
                delegate.actionModeView.layoutParams = layoutParams
                val guard = delegate.statusGuardView
                if (guard != null) {
                    val guardParams = guard.layoutParams
                    // The guard height follows the top value passed on, so it is 0 after the inset
                    // was consumed.
                    if (guardParams.height != top) {
                        guardParams.height = top
                        delegate.statusGuardView.layoutParams = guardParams
                    }
                }
            }
        } else {
            showGuard = false
        }
        val statusGuard = delegate.statusGuardView
        if (statusGuard != null) {
            // Visibility is set on every pass, so the guard is hidden whenever the action mode
            // view is absent or not shown.
            statusGuard.visibility = if (!showGuard) 8 else 0
        }
        val newInsets = if (originalTop != top) {
            val left = windowInsets.systemLeft()
            val right = windowInsets.systemRight()
            val bottom = windowInsets.systemBottom()
            val builder: InsetsBuilderBase = InsetsBuilder(windowInsets)
            builder.setSystemWindowInsets(EdgeInsets.of(left, top, right, bottom))
            builder.build()
        } else {
            windowInsets
        }
        return ViewInsets.onApplyWindowInsets(view, newInsets)
    }

    override fun getEventType(): TrackEventType = TrackEventType.MESSAGE

    override fun getEventCategory(): TrackEventCategory = TrackEventCategory.ASSIST

    /** Both SIMs are in use: more than one SIM counted on a voice-capable multi-SIM device. */
    fun isDualSimActive(): Boolean = ((target as ExpandModelSet).simModel as SimModel).isMultiSimInserted()

    /** More than one SIM is inserted in a voice-capable multi-SIM device (the row's SIM choice). */
    val isMultiSimInserted: Boolean
        get() = (target as ExpandModelSet).simModel.isMultiSimInserted()

    /** The row offers a SIM choice only on a device with more than one SIM in use. */
    fun isMultiSimEnabled(): Boolean = isMultiSimInserted

    /**
     * The SIM for calls cannot be chosen per call when one of the two SIMs is switched off: the
     * call goes out on the other one, so the row shows no SIM buttons.
     */
    fun isSimPreferenceFixed(): Boolean {
        val simModel = (target as ExpandModelSet).simModel
        return !simModel.isEnabledSim(0) || !simModel.isEnabledSim(1)
    }

    /**
     * A default SIM is set for calls (several SIMs and no always-ask): the row's call button then
     * shows the call icon of that SIM's call interface instead of the generic one.
     */
    fun hasDefaultSimCall(): Boolean {
        val simModel = (target as ExpandModelSet).simModel
        return simModel.isMultiSimInserted() && !simModel.isPreferredSimAlwaysAsk()
    }

    /**
     * The video call type for the contact's SIM, as ImsClickVtButtonData takes it: 5 for SIM 1,
     * 6 for SIM 2, -1 when no SIM is picked (a single SIM, or always-ask).
     */
    fun getCallType(id: Long): Int {
        if (!isMultiSimInserted) {
            return -1
        }
        return when (getSimSlot(id)) {
            0 -> 5
            1 -> 6
            else -> -1
        }
    }

    /** The contact's video call method (the app its video calls go to), "" when none is known in time. */
    fun getVideoMethod(id: Long): String = getContactText(id)

    fun notifyFragments() {
        (target as androidx.fragment.app.v_2).p.N()
    }

    override fun onFontRetrieved(typeface: Typeface) {
        val textTarget = target as TypefaceTarget
        // The view is refreshed only when the typeface was actually applied.
        if (textTarget.applyTypeface(typeface)) {
            textTarget.refresh(false)
        }
    }

    override fun getScreenName(): String = (target as SweepActionEvent).details.screenName

    override fun visitAnnotation(name: SymbolName?, classRef: ClassRef): AnnotationArgumentVisitor? = null

    fun showListDialog(view: View, title: String, items: List<String>, consumer: Consumer<*>) {
        val fragment = target as Fragment
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putStringArrayList("items", ArrayList(items))
        DialogLauncher.show(fragment, ListPickerDialog::class.java, bundle, view, consumer)
    }

    override fun visitClassLiteral(
        name: SymbolName?,
        value: ClassLiteralRef
    ) = Unit

    fun showContactPickerDialog(view: View, list: ArrayList<ContactCandidate>, displayName: String, consumer: Consumer<*>) {
        val fragment = target as Fragment
        val bundle = Bundle()
        val pickerItems = ArrayList<PickerItem>(list.size)
        for (candidate in list) {
            val id = candidate.id
            val row = candidate.row
            val title = row.title as String?
            val titleText = title ?: ""
            val subtitle = row.subtitle as String?
            val subtitleText = subtitle ?: ""
            val hasBadge = row.badges.any { (it as Number).toInt() == 2131231170 }
            pickerItems.add(PickerItem(id, titleText, subtitleText, hasBadge))
        }
        bundle.putString("key_title", displayName)
        bundle.putParcelableArrayList("key_items", pickerItems)
        DialogLauncher.show(fragment, ContactPickerDialog::class.java, bundle, view, consumer)
    }
}

private fun Intent.encode(): String {
    val obj = Parcel.obtain()
    this.writeToParcel(obj, 0)
    // The position is rewound before marshalling so the whole parcel is read. The parcel is
    // recycled only after its bytes are copied out.
    obj.setDataPosition(0)
    val marshall = obj.marshall()
    obj.recycle()
    return Base64.encodeToString(marshall, 0)
}

// The system window insets of the AppCompat window, read side by side as the insets listener uses them.
private fun InsetsSnapshot.systemLeft(): Int = systemWindowInsetLeft

private fun InsetsSnapshot.systemTop(): Int = systemWindowInsetTop

private fun InsetsSnapshot.systemRight(): Int = systemWindowInsetRight

private fun InsetsSnapshot.systemBottom(): Int = systemWindowInsetBottom

/**
 * View.computeFitSystemWindows(Rect, Rect) is hidden, so it is looked up once by reflection (as
 * AppCompat's ViewUtils does). Null when the platform doesn't have it.
 */
private object ViewReflection {
    val computeFitSystemWindowsMethod: java.lang.reflect.Method? = try {
        val method = View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
        if (!method.isAccessible) {
            method.isAccessible = true
        }
        method
    } catch (e: NoSuchMethodException) {
        Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
        null
    }
}
