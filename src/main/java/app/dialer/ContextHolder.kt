/*
 * Wraps one untyped target object and serves several unrelated interfaces from it. Each method
 * casts that target to the type it needs: a ModelSet for the VVM tab check, an ExpandModelSet for
 * SIM and contact lookups, a RoomDatabase for the batched WorkProgress and WorkTag loads, a
 * ContentResolver for Glide stream fetchers, a ByteBuffer for readShort, and a
 * MetadataHeaderReader for annotation visiting. The secondary constructors choose what the target
 * is, and no other state is kept. A method called on a holder built with a different target fails
 * with a ClassCastException at its cast. For Glide, build(registry) makes a UriLoader over this
 * holder, and that loader then calls build(uri) for each Uri.
 */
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
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import app.dialer.carrier.CarrierFeatureModel
import carrier.feature.CarrierFeatureDataSource as CarrierFeatureReader
import androidx.core.content.ContextCompat
import app.Logger2 as Logger
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import app.contactdata.ContactListDataSource as ContactListModel
import androidx.room.util.query as queryDatabase
import device.config.DeviceConfigurationModel as DefaultAppModel
import delegate.WindowDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import expand.ExpandModelSet
import app.device2.DeviceCapabilityModel
import app.dialer.misc.MappingFunction
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import java.io.InputStream
import androidx.appcompat.view.menu.MenuBuilder
import app.dialer.MetadataHeaderReader
import app.dialer.MetadataHeaderReader.StringArrayCollector
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase
import places.PlaceItemEventListener
import io.reactivex.rxjava3.core.CompletableObserver
import app.dialer.belvero.BelveRoFragment
import app.sim2.SimModel
import androidx.room.util.newStringBuilder
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import dialer.FenmeVanConfig as TelephonyState
import analytics.events.TrackEvent
import analytics.events.ListSweepActionMessageTrackEvent as SweepActionEvent
import app.voicemail.VoicemailIntentFactory as VisualVoiceMailModel
import app.phone.AppServices as ModelSet
import app.util.ConstantNames as VvmStatusNames
import app.tabconfig.ConfigChecker as VvmTabChecker
import androidx.work.Data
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

class ContextHolder(
    val target: Any
) :
    ModelLoaderFactory<Uri, InputStream>,
    UriLoader.LocalUriFetcherFactory<InputStream>,
    VvmTabChecker,
    AnnotationArgumentVisitor {

    constructor(keyMatcher: Matcher) : this(keyMatcher as Any)

    constructor(modelSet: ModelSet) : this(modelSet as Any)

    /**
     * The Intent is stored as the Base64 string of its parcel bytes rather than as the Intent
     * itself, so every method that casts target fails on a holder built this way.
     */
    constructor(intent: Intent) : this(intent.encode() as Any)

    constructor(mContactDetailFragment: Fragment) : this(mContactDetailFragment as Any)

    /** The object this holder was built for (the hosting fragment or view for the click paths that read it). */
    val owner: Any
        get() = target

    /**
     * Picks an empty container by type code: 5 gives an ExpandModelSet, 18 a Stack, 4 a
     * SparseArray with initial capacity 10, and any other value, negatives included, an
     * ArrayDeque.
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
     * The buffer wraps the caller's array, so later writes to the array show through. It is
     * big-endian, so readShort reads the high byte first. The limit caps remaining(): a 10-byte
     * array with limit 6 leaves 6 readable bytes. A limit below 0 or above the array length throws
     * IllegalArgumentException.
     */
    constructor(limit: Int, array: ByteArray) : this(
        (ByteBuffer.wrap(array).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer
    )

    /** The VVM tab check that TabPresenter asks through ConfigChecker. */
    override fun isEnabled(): Boolean = checkVvmTabByCarrierFeature()

    /**
     * Returns true only when carrier features are enabled, at least one SIM is inserted, and at
     * least one slot's log list view config is "vvm". It also needs one of two further checks to
     * pass: the carrier-model check on multiSim together with this app being the default dialer,
     * or, when that check fails, a VVM on/off status that covers the matched slots.
     */
    fun checkVvmTabByCarrierFeature(): Boolean {
        val modelSet = target as ModelSet
        val enabled = ((modelSet.getCarrierFeatureModel() as CarrierFeatureModel).carrierFeatures as CarrierFeatureReader).isSmffEnabled()
        // Every early exit returns this false; only the assignment after the checks sets it to
        // true.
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
                // On a single-SIM device slot 1 is never read, so carrierMatch can only be 0 or 1.
                if (multiSim) {
                    val secondFeature = reader.getLogListViewConfig(1)
                    Logger.detail("CarrierFeatureModel", "isVvmCarrierImpl  1 : " + secondFeature)
                    secondIsVvm = "vvm".contentEquals(secondFeature)
                } else {
                    secondIsVvm = false
                }
                // 0: no slot, 1: first slot, 2: second slot, 3: both slots
                val carrierMatch = if (firstIsVvm && secondIsVvm) {
                    // Example: slot 0 config "vvm" and slot 1 config anything else gives 1.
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
                    // In this branch the VVM on/off status is never read; only default-dialer
                    // status decides.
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
                        // A first-slot state of 1 sets status to 1 without reading slot 1. Status
                        // 1 then matches no clause of the final check, so the method returns
                        // false.
                        val firstState = settingStore.getVvmEnabledStatus(0)
                        val status: Int
                        if (firstState == 1) {
                            Logger.detail("VisualVoiceMailModel", "getVvmSettingOnOffStatus : no valid")
                            status = 1
                        } else {
                            val secondState = if (hasSecondSlot) {
                                settingStore.getVvmEnabledStatus(1)
                            } else {
                                // A missing second slot counts as state 1, which is never 3, so it
                                // can only yield status 2 or 3. Example: one slot with state 3
                                // gives status 3.
                                1
                            }
                            // Status records which slots have state 3: both gives 5, only the
                            // second gives 4, only the first gives 3, neither gives 2.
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
                        // Passes only for carrierMatch 1 with status 3 or 5, carrierMatch 2 with
                        // status 4 or 5, or carrierMatch 3 with status 3, 4 or 5. Example:
                        // carrierMatch 2 with status 3 makes all three clauses true, so the method
                        // returns false. Example: carrierMatch 1 with status 5 makes the first
                        // clause false, so the check passes.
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

    /**
     * Closing an annotation needs no work here.
     */
    override fun visitEnd() {}

    /**
     * Enum arguments are ignored.
     */
    override fun visitEnum(
        name: Name?,
        enumClass: ClassId,
        entry: Name
    ) = Unit

    // Queries are split into batches of at most 999 bound parameters.
    fun loadProgressRelations(map: HashMap<String, ArrayList<Data>?>) {
        val keys = map.keys
        if (keys.isEmpty()) {
            return
        }
        // Larger maps are split into recursive calls of at most 999 keys each, so every call that
        // reaches the query stays within the limit. Example: 2500 keys run as batches of 999, 999
        // and 502.
        if (map.size > 999) {
            var batch = HashMap<String, ArrayList<Data>?>(999)
            val iterator = keys.iterator()
            var count = 0
            while (iterator.hasNext()) {
                val key = iterator.next()
                // The batch holds the same list objects as the caller's map, so rows added during
                // the recursive calls land in the caller's lists.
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
        // The IN clause gets one placeholder per key, and the keys are bound in the same iteration
        // order starting at index 1.
        val builder = newStringBuilder().append("SELECT `progress`,`work_spec_id` FROM `WorkProgress` WHERE `work_spec_id` IN (")
        val size = keys.size
        appendPlaceholders(builder, size)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        var index = 1
        for (key in keys) {
            if (key == null) {
                query.bindNull(index)
            } else {
                query.bindString(index, key)
            }
            index++
        }
        val cursor = queryDatabase(target as RoomDatabase, query, false)
        try {
            val column = getColumnIndex(cursor, "work_spec_id")
            // If the result has no work_spec_id column, the method returns with nothing added; the
            // finally block still closes the cursor.
            if (column == -1) {
                return
            }
            while (cursor.moveToNext()) {
                // Rows whose id maps to a null list, or to no entry, are dropped.
                val list = map[cursor.getString(column)]
                if (list != null) {
                    // Column 0 is progress, by its position in the SELECT. A null blob is handed
                    // to fromByteArray as null, which rejects it.
                    list.add(Data.fromByteArray(cursor.getBlob(0)))
                }
            }
        } finally {
            cursor.close()
        }
    }

    // Queries are split into batches of at most 999 bound parameters.
    fun loadTagRelations(map: HashMap<String, ArrayList<String?>?>) {
        val keys = map.keys
        if (keys.isEmpty()) {
            return
        }
        // The same 999-key split is used as for progress rows: 1000 keys run as a batch of 999 and
        // then a batch of 1.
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
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        var index = 1
        for (key in keys) {
            if (key == null) {
                query.bindNull(index)
            } else {
                query.bindString(index, key)
            }
            index++
        }
        val cursor = queryDatabase(target as RoomDatabase, query, false)
        try {
            val column = getColumnIndex(cursor, "work_spec_id")
            if (column == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val list = map[cursor.getString(column)]
                if (list != null) {
                    // A null tag is stored as a null element, so each matched row adds exactly one
                    // entry.
                    list.add(if (cursor.isNull(0)) null else cursor.getString(0))
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Each call makes a new fetcher that opens the Uri through the target ContentResolver.
     * UriLoader calls this when this holder is its fetcher factory.
     */
    override fun build(uri: Uri): DataFetcher<InputStream> =
        StreamLocalUriFetcher(target as ContentResolver, uri)

    /**
     * Reads with the absolute getShort, so the buffer position never moves. The bound check uses
     * remaining(), which equals the limit after wrapping. Example: limit 6 with offset 4 leaves 2
     * bytes and reads bytes 4 and 5; offset 5 leaves 1 byte and returns -1. A negative offset
     * passes the check, and getShort then throws.
     */
    fun readShort(offset: Int): Short {
        val buffer = target as ByteBuffer
        return if (buffer.remaining() - offset >= 2) buffer.getShort(offset) else (-1).toShort()
    }

    /**
     * The names "data" and "filePartClassNames" get a collector built with 0, and "strings" gets
     * one built with 1. Any other name, or a null name, returns null, so that array is not
     * visited.
     */
    override fun visitArray(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        val key = name?.asString()
        if ("data" != key && "filePartClassNames" != key) {
            if ("strings" == key) {
                return StringArrayCollector(this, 1)
            }
            return null
        }
        return StringArrayCollector(this, 0)
    }

    /**
     * May block the calling thread on blockingGet while the contact's preferred SIM loads.
     */
    fun getSimSlot(id: Long): Int {
        val model = target as ExpandModelSet
        var slot = model.simModel.getDefaultSlotId()
        // The contact's preferred SIM is consulted only when voice calls are available and both
        // SIMs are active. Otherwise the default slot is returned.
        if ((model.deviceCapability as DeviceCapabilityModel).isVoiceCallAvailable() && isDualSimActive()) {
            var preferred = model.contactListModel.getPreferredSim(id).blockingGet() as Int
            Logger.info("ExpandUiModel", "CallData mContactListModel.getPreferredSim : " + preferred)
            // A stored preference of -1 means the contact has none, so the SIM model's preferred
            // voice slot is used instead.
            if (preferred == -1) {
                preferred = model.simModel.getPreferredVoiceSimSlot()
                Logger.info("ExpandUiModel", "CallData mSimModel.getPreferredVoiceSimSlot() : " + preferred)
            }
            slot = preferred
        }
        return slot
    }

    /** The contact's preferred video call account name (queryById reads it), "" when none. */
    fun getContactText(id: Long): String {
        val contact = (target as ExpandModelSet).contactListModel.queryById(id)
        // Loading runs on the io scheduler. After 1000 ms, or when the contact has no account
        // name (the Single fails on null), the result falls back to an empty string.
        val fallback = contact.subscribeOn(Schedulers.io())
            .timeout(1000L, TimeUnit.MILLISECONDS)
            .onErrorReturnItem("")
        // This blocks the caller until the text is ready.
        return fallback.blockingGet() as String
    }

    /**
     * Stores only two arguments on the target reader: "version" when its value is an IntArray, and
     * "multifileClassName". A version of any other type is ignored. A non-String
     * multifileClassName sets the field to null through the safe cast, and every other name is
     * ignored.
     */
    override fun visit(name: Name?, value: Any?) {
        val key = name?.asString()
        val isVersion = "version" == key
        val reader = target as MetadataHeaderReader
        if (isVersion) {
            if (value is IntArray) {
                reader.version = value
            }
        } else if ("multifileClassName" == key) {
            reader.multifileClassName = value as? String
        }
    }

    /**
     * The registry is not used; the loader fetches through this holder's build(uri).
     */
    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> = UriLoader(this)

    /** Nothing is held for the loaders built here. */
    override fun teardown() {}

    /** Both SIMs are in use: more than one SIM counted on a voice-capable multi-SIM device. */
    fun isDualSimActive(): Boolean = (target as ExpandModelSet).simModel.isMultiSimInserted()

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
        // Checks slots 0 and 1 only, and returns true when either one is not enabled.
        return !simModel.isEnabledSim(0) || !simModel.isEnabledSim(1)
    }

    /**
     * A default SIM is set for calls (several SIMs and no always-ask): the row's call button then
     * shows the call icon of that SIM's call interface instead of the generic one.
     */
    fun hasDefaultSimCall(): Boolean {
        val simModel = (target as ExpandModelSet).simModel
        // Both conditions must hold: a single SIM, or always-ask, gives false.
        return simModel.isMultiSimInserted() && !simModel.isPreferredSimAlwaysAsk()
    }

    /**
     * The video call type for the contact's SIM, as ImsClickVtButtonData takes it: 5 for SIM 1,
     * 6 for SIM 2, -1 when no SIM is picked (a single SIM, or always-ask).
     */
    fun getCallType(id: Long): Int {
        // Returns early on single-SIM devices, so the blocking preferred-SIM lookup in getSimSlot
        // runs only when several SIMs are inserted.
        if (!isMultiSimInserted) {
            return -1
        }
        // Any slot other than 0 or 1, such as -1 from the preferred voice slot, maps to -1.
        return when (getSimSlot(id)) {
            0 -> 5
            1 -> 6
            else -> -1
        }
    }

    /** The contact's video call method (the app its video calls go to), "" when none is known in time. */
    fun getVideoMethod(id: Long): String = getContactText(id)

    /**
     * Returning null means nested annotation arguments are skipped.
     */
    override fun visitAnnotation(name: Name?, classRef: ClassId): AnnotationArgumentVisitor? = null

    /**
     * Class literal arguments are ignored.
     */
    override fun visitClassLiteral(
        name: Name?,
        value: ClassLiteralValue
    ) = Unit

}

/**
 * Writes the Intent into a pooled Parcel and rewinds it. The raw bytes are then taken with
 * marshall, and the parcel is recycled once they are in the array. Flag 0 is Base64.DEFAULT, which
 * inserts line breaks into long output.
 */
private fun Intent.encode(): String {
    val obj = Parcel.obtain()
    this.writeToParcel(obj, 0)
    obj.setDataPosition(0)
    val marshall = obj.marshall()
    obj.recycle()
    return Base64.encodeToString(marshall, 0)
}

