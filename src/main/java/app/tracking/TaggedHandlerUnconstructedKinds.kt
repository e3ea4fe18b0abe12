/*
 * Implements many unrelated callback interfaces in one class, which chooses its behaviour from
 * kind and from what target holds, cast on each call to the type that role needs. The secondary
 * constructors fix the pair: kind 15 holds a HashMap for the work-data writers, 19 a list of work
 * constraint controllers, 26 a message-click track event and 7 a BelveRoModel. The companion keeps
 * one shared TaggedHandler, created lazily in getInstance or rebuilt in setConfiguration2, both
 * under the TaggedHandler class lock. Calling one role's method on an instance built for another
 * kind fails with a ClassCastException.
 */
package app.tracking
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import com.google.zxing.common.reedsolomon.ReedSolomonException
import io.reactivex.rxjava3.functions.Function

import analytics.events.DetailClickMessageTrackEvent
import analytics.tracker.TrackerHelper
import app.tracking.TrackingConfig as ConfigSource
import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics.InstanceHolder
import app.contactcard.CardItem
import app.Logger2
import app.common.StatisticLogger
import app.contact.ContactDetailModel
import app.calling.dialog.BaseDialogFragment
import app.calling.dialog.EmailItem
import app.calling.dialog.EmailPickerFragment
import app.dynamite.AppServices
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import app.executor.LogExecutor
import app.helper.MiscHelper
import widgetutil.IconStyle
import app.photoview.PhotoViewItem
import app.places.KtTrackEvent
import app.search.BelveRoModel
import app.support.SupportUtils
import app.telephony.RilConfig
import app.telephony.RilConfigImpl
import app.text.ExtractedText
import app.factory3.CommonUtils
import app.voice.VoiceCapability
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.samsung.android.dialer.places.serviceclient.kt.data.ListingType
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceAction
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDataConsumer
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.EmailClickListener
import com.samsung.android.dialtacts.model.data.CardItemSource
import java.io.InputStream
import java.util.Objects

// The TaggedHandler roles constructed or called by nothing here: the single-kind constructor, the
// tracker singleton's getInstance/setConfiguration2, the places message track event (kind 26), the
// BelveRo model form, the work constraint controllers (kind 19), the app bar / coordinator window
// insets, the swipe-dismiss, the zip function, the Reed-Solomon decode, the Kotlin metadata
// annotation visitor, the signature enhancement, the menu click, the asset loaders, the voice
// capability check and the work data map writers. Moved out of TaggedHandler unchanged; this file
// stays out of the build.
internal class TaggedHandlerUnconstructedKinds(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : Function<Any?, Any?>, com.bumptech.glide.load.model.ModelLoaderFactory<Any?, Any?>, D2.a_2<Any?>, androidx.core.view.OnApplyWindowInsetsListener, z0.r_2, KtTrackEvent, KotlinJvmBinaryClass.AnnotationArgumentVisitor,
    X5.c_2, VoiceCapability, ui.H1_2 {

    /**
     * Kind 15 starts the empty map that putValue and putAll fill, and kind 25 leaves target null.
     * Kind 27 uses a plain object and builds a main-looper Handler with a callback made from this
     * instance. Every other kind gets a ModelCache built with 500.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            15 -> target = HashMap<String?, Any?>()
            25 -> {}
            27 -> {
                target = Any()
                Handler(Looper.getMainLooper(), K2.f_2(5, this))
            }
            else -> target = com.bumptech.glide.load.model.ModelCache<Any?, Any?>(500L)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): TaggedHandler? {
            // When no instance is set, the error is logged. An empty TaggedHandler is created only
            // on user builds, and it is checked again under the class lock so concurrent callers
            // end up sharing one. On any other build type a null is returned.
            if (sInstance == null) {
                AppServices.logError("call after setConfiguration() method")
                if (Build.TYPE == "user") {
                    synchronized(TaggedHandler::class.java) {
                        if (sInstance == null) {
                            sInstance = TaggedHandler(null, null)
                        }
                    }
                }
            }
            return sInstance
        }

        @JvmStatic
        fun setConfiguration2(application: Application?, config: ConfigSource?) {
            // Fast path without the lock: the call returns early when an instance with a tracker
            // exists and either the app services are available or the tracker already has a
            // configuration. application must be non-null here, or the !! throws.
            val current = sInstance
            if (current != null) {
                val tracker = current.target as TrackerHelper?
                if (tracker != null) {
                    val applicationContext = application!!.applicationContext
                    val helper = (sInstance!!.target as TrackerHelper).helper as ConfigSource?
                    if (AppServices.isAvailable(applicationContext) || helper != null) {
                        return
                    }
                }
            }
            // The checks repeat under the lock because another thread may have changed sInstance
            // after the fast path.
            synchronized(TaggedHandler::class.java) {
                val existing = sInstance
                if (existing != null && (existing.target as TrackerHelper?) != null) {
                    val applicationContext = application!!.applicationContext
                    val helper = (sInstance!!.target as TrackerHelper).helper as ConfigSource?
                    if (!AppServices.isAvailable(applicationContext) && helper == null) {
                        // An instance that has a tracker but no configuration and no services is
                        // swapped for the holder's instance. The test below keeps it only if that
                        // instance has a tracker; otherwise a new one is built.
                        sInstance = InstanceHolder.instance
                    }
                }
                val latest = sInstance
                // A fresh instance is stored in both sInstance and InstanceHolder, so both hold
                // the same object after this call.
                if (latest == null || (latest.target as TrackerHelper?) == null) {
                    val created = TaggedHandler(application, config)
                    sInstance = created
                    InstanceHolder.instance = created
                }
            }
        }
    }

    /**
     * target already holds the event because the primary constructor has run, so each getter below
     * can cast it. The local names differ from the getters: getWebsite gives the query keyword,
     * getHours the channel type, getPhone the POI name, getFormattedAddress the business type,
     * getName the category code and getCategory the sponsor type.
     */
    constructor(event: DetailClickMessageTrackEvent) : this(26, event) {
        Logger2.info("KtDetailClickMessageKtTrackEvent", event.toString())
        val usageType = PlaceAction.MESSAGE
        val queryKeyword = getWebsite()
        val channelType = getHours()
        val poiId = getPoiId()
        val poiName = getPhone()
        val bizTypeName = getFormattedAddress()
        val categoryCode = getName()
        val sponsorType = getCategory()
        Logger2.info(
            "KtDetailClickMessageKtTrackEvent",
            "After convert, Main Track Event kt - usageType : $usageType, queryKeyword : $queryKeyword" +
                    ", channelType : $channelType, poiId : $poiId, poiName : $poiName" +
                    ", bizTypeName : $bizTypeName, categoryCode : $categoryCode, sponsorType : $sponsorType"
        )
    }

    constructor(belveRoModel: BelveRoModel) : this(7, belveRoModel)

    /**
     * The seven controllers cover charging, battery not low, storage not low and four network
     * states. The four network controllers share the single network-state tracker, and
     * isConstrained walks the list in this order.
     */
    constructor(trackers: androidx.work.impl.constraints.trackers.Trackers) : this(19, null) {
        val sharedTracker = trackers.networkStateTracker
        target = listOf(
            *arrayOf<androidx.work.impl.constraints.controllers.ConstraintController>(
                androidx.work.impl.constraints.controllers.BatteryChargingController(trackers.batteryChargingTracker),
                androidx.work.impl.constraints.controllers.BatteryNotLowController(trackers.batteryNotLowTracker),
                androidx.work.impl.constraints.controllers.StorageNotLowController(trackers.storageNotLowTracker),
                androidx.work.impl.constraints.controllers.NetworkConnectedController(sharedTracker),
                androidx.work.impl.constraints.controllers.NetworkUnmeteredController(sharedTracker),
                androidx.work.impl.constraints.controllers.NetworkNotRoamingController(sharedTracker),
                androidx.work.impl.constraints.controllers.NetworkMeteredController(sharedTracker)
            )
        )
    }

    /**
     * Kind 8 handles an AppBarLayout and every other kind a CoordinatorLayout, both held in
     * target. Both branches return the insets they were given, unchanged.
     */
    override fun A(view: View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        when (kind) {
            8 -> {
                val impl = insets.a
                val systemInsets = impl.f(7)
                val tappableInsets = impl.f(64)
                val appBar = target as AppBarLayout
                // The two inset values read from the impl are compared with the pair the bar
                // stored last. On a change they are logged and the behavior's three calls run, but
                // only when its D is set. The new pair is stored afterwards, so the next call
                // compares against it.
                if (tappableInsets != appBar.j0 || systemInsets != appBar.k0) {
                    Log.d("AppBarLayout", "[onApplyWindowInsets] sysInsets : $systemInsets, tappableInsets : $tappableInsets")
                    val behavior = AppBarLayout.a(appBar)
                    if (behavior != null && behavior.D != null) {
                        behavior.M()
                        behavior.Y()
                        behavior.D!!.g(behavior.t())
                    }
                    appBar.k0 = systemInsets
                    appBar.j0 = tappableInsets
                }
                // A bar that does not fit system windows always compares against null, so inset
                // changes never relayout it.
                val lastInsets = if (appBar.fitsSystemWindows) insets else null
                if (!Objects.equals(appBar.s, lastInsets)) {
                    appBar.s = lastInsets
                    // The bar draws only when H is set and the top inset is positive.
                    appBar.setWillNotDraw(appBar.H == null || appBar.topInset <= 0)
                    appBar.requestLayout()
                }
                return insets
            }

            else -> {
                val coordinator = target as CoordinatorLayout
                // Equal insets do nothing. Otherwise the insets are stored, and C records whether
                // d() is positive.
                if (!Objects.equals(coordinator.B, insets)) {
                    coordinator.B = insets
                    coordinator.C = insets.d() > 0
                    // The layout skips drawing unless C is true or it has a background.
                    coordinator.setWillNotDraw(!coordinator.C && coordinator.background == null)
                    if (!insets.isConsumed) {
                        var dispatched = insets
                        // Children are offered the insets in index order, but only those that fit
                        // system windows and have a behavior. Each child gets what the previous
                        // one returned. For example, with three such children, if the second
                        // consumes the insets the third is never called.
                        for (i in 0 until coordinator.childCount) {
                            val childAt: View = coordinator.getChildAt(i)
                            @Suppress("UNCHECKED_CAST")
                            val childBehavior = (childAt.layoutParams as CoordinatorLayout.LayoutParams).behavior as CoordinatorLayout.Behavior<View>?
                            if (childAt.fitsSystemWindows && childBehavior != null) {
                                dispatched = childBehavior.onApplyWindowInsets(coordinator, childAt, dispatched)
                                if (dispatched.isConsumed) {
                                    break
                                }
                            }
                        }
                    }
                    // The layout is requested even when the insets arrived already consumed and no
                    // child was offered them.
                    coordinator.requestLayout()
                }
                return insets
            }
        }
    }

    /**
     * The usage type of this kind-26 event is always MESSAGE.
     */
    override fun getDetails(): PlaceAction {
        return PlaceAction.MESSAGE
    }

    /**
     * The channel type is mapped by CommonUtils from the query's channel.
     */
    override fun getHours(): PlaceSource {
        return CommonUtils.toChannelType((target as DetailClickMessageTrackEvent).query.channel)
    }

    override fun getFormattedAddress(): String? {
        return CommonUtils.toBizTypeName((target as DetailClickMessageTrackEvent).poi)
    }

    /**
     * Nested annotation arguments get no visitor, so they are not read.
     */
    override fun visitAnnotation(name: Name?, classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        return null
    }

    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue) {}

    /**
     * Returns true only when no controller reports the work as currently constrained. The blocking
     * controllers are collected first so that one debug line can name them all. For example, a
     * spec needing charging on an unplugged device puts BatteryChargingController in the list, and
     * the result is false.
     */
    fun isConstrained(workSpec: androidx.work.impl.model.WorkSpec): Boolean {
        val controllers = target as List<*>
        val list = ArrayList<Any?>()
        for (item in controllers) {
            val controller = item as androidx.work.impl.constraints.controllers.ConstraintController
            if (controller.isCurrentlyConstrained(workSpec)) {
                list.add(item)
            }
        }
        if (list.isNotEmpty()) {
            androidx.work.Logger.get().debug(
                constraints.WorkConstraintsTrackers.TAG,
                "Work ${workSpec.id} constrained by ${list.joinToString { constraints.SimpleNameMapper(it as androidx.work.impl.constraints.controllers.ConstraintController) }}"
            )
        }
        return list.isEmpty()
    }

    /**
     * The value is wrapped in a one-element array and passed to the function in target's o field.
     */
    override fun apply(value: Any?): Any? {
        when (kind) {
            2 -> return ((target as Cg.e_2).o as Function<Any?, Any?>).apply(arrayOf(value))
            else -> {
                // Any kind but 2 rejects a null result with a NullPointerException carrying the
                // zipper message; kind 2 returns the result as is.
                val result = ((target as Gg.d).o as Function<Any?, Any?>).apply(arrayOf(value))
                java.util.Objects.requireNonNull(result, "The zipper returned a null value")
                return result
            }
        }
    }

    /**
     * Returns false when the behavior's t refuses the view. Otherwise the view slides a full width
     * sideways and becomes transparent.
     */
    override fun b(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (!behavior.t(view)) return false
        val isRtl = view.layoutDirection == 1
        val direction = behavior.d_2
        // Layout direction 1 is right-to-left. The view moves by minus its width when the
        // direction is 0 in RTL or 1 in LTR, and by plus its width in every other case. For
        // example, direction 0 in LTR gives +width.
        view.offsetLeftAndRight(if ((direction != 0 || !isRtl) && (direction != 1 || isRtl)) view.width else -view.width)
        view.alpha = 0.0f
        return true
    }

    /**
     * Corrects received in place with the twoS error-correction codewords, over the Galois field
     * held in target.
     */
    @Throws(ReedSolomonException::class)
    fun decodeReedSolomon(received: IntArray, twoS: Int) {
        ReedSolomonDecoder(target as GenericGF).decode(received, twoS)
    }

    /**
     * Arrays finish in their own collector, so nothing is left to do at the end of the top-level
     * arguments.
     */
    override fun visitEnd() {}

    /**
     * The Kotlin metadata header values read by the metadata argument visitor (kind
     * [KotlinClassHeader.Kind] `s`, metadata version `m`, extra string `n`, extra int `o`, and the
     * `d1` data / `d2` strings arrays).
     */
    class ClassHeaderFields {
        @JvmField
        var s: KotlinClassHeader.Kind? = null

        @JvmField
        var m: IntArray? = null

        @JvmField
        var n: String? = null

        @JvmField
        var o: Int = 0

        @JvmField
        var data: Array<String>? = null

        @JvmField
        var strings: Array<String>? = null
    }

    /**
     * Collects the string elements of the `d1` (index 0) or `d2` (index 1) array into the header
     * held by [owner] when the array ends; other element kinds are ignored.
     */
    class StringArrayCollector(private val owner: TaggedHandler, private val index: Int) :
        KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor {
        /**
         * Strings are kept in the order visited until visitEnd stores them.
         */
        private val values = ArrayList<String>()

        override fun visit(value: Any?) {
            if (value is String) {
                values.add(value)
            }
        }

        /**
         * Enum, class-literal and nested-annotation elements are dropped, so only strings reach
         * the arrays.
         */
        override fun visitEnum(enumClassId: ClassId, enumEntryName: Name) {}

        override fun visitClassLiteral(value: ClassLiteralValue) {}

        override fun visitAnnotation(classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? = null

        /**
         * Any index other than 0 writes strings; visitArray passes only 0 or 1. target must hold
         * ClassHeaderFields.
         */
        override fun visitEnd() {
            val header = owner.target as ClassHeaderFields
            if (index == 0) {
                header.data = values.toTypedArray()
            } else {
                header.strings = values.toTypedArray()
            }
        }
    }

    /**
     * The category code is mapped by CommonUtils from the POI.
     */
    override fun getName(): String? {
        return CommonUtils.toCategoryCode((target as DetailClickMessageTrackEvent).poi)
    }

    /**
     * Supplies poiName: the POI's own name.
     */
    override fun getPhone(): String? {
        return (target as DetailClickMessageTrackEvent).poi.name
    }

    /**
     * kotlin-reflect's SignatureEnhancement.enhanceSignatures. The per-member type enhancement it
     * runs (SignatureParts, TypeEnhancementInfo, the qualifier computation) is private to
     * kotlin-reflect, so the context's own SignatureEnhancement does the work: members that are not
     * Java methods, and members whose types need no enhancement, come back unchanged.
     */
    fun <D : CallableMemberDescriptor> enhanceSignatures(
        context: LazyJavaResolverContext,
        platformSignatures: Collection<D>
    ): Collection<D> = context.components.signatureEnhancement.enhanceSignatures(context, platformSignatures)

    /**
     * Enum arguments are ignored.
     */
    override fun visitEnum(name: Name?, enumClassId: ClassId, enumEntryName: Name) {}

    override fun getPoiId(): String? {
        return (target as DetailClickMessageTrackEvent).poi.id
    }

    /**
     * The sponsor type is mapped by CommonUtils from the POI's sponsor type.
     */
    override fun getCategory(): ListingType {
        return CommonUtils.toSponsorType((target as DetailClickMessageTrackEvent).poi.sponsorType)
    }

    /**
     * Passes 0 and the item to h.onMenuItemSelected and returns its answer.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (target as g.C_2).h.onMenuItemSelected(0, item)
    }

    override fun r(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2<Any?> {
        return com.bumptech.glide.load.data.j_2(manager, path, 1)
    }

    /**
     * null is stored as null. Boxed primitives, String and their object arrays are stored as they
     * are, and primitive arrays become boxed arrays, so an IntArray of 1, 2 is stored as
     * Array<Int> [1, 2]. Any other class, such as a List, throws IllegalArgumentException naming
     * the key and type.
     */
    fun putValue(value: Any?, key: String?) {
        val values = target as HashMap<String?, Any?>
        if (value == null) {
            values[key] = null
        } else {
            val type: Class<*> = value.javaClass
            when {
                type == java.lang.Boolean::class.java || type == java.lang.Byte::class.java ||
                        type == Integer::class.java || type == java.lang.Long::class.java ||
                        type == java.lang.Float::class.java || type == java.lang.Double::class.java ||
                        type == String::class.java || type == Array<Boolean>::class.java ||
                        type == Array<Byte>::class.java || type == Array<Int>::class.java ||
                        type == Array<Long>::class.java || type == Array<Float>::class.java ||
                        type == Array<Double>::class.java || type == Array<String>::class.java ->
                    values[key] = value

                // toTypedArray builds a new array, so later writes to the caller's primitive array
                // do not reach the map.
                type == BooleanArray::class.java -> values[key] = (value as BooleanArray).toTypedArray()
                type == ByteArray::class.java -> values[key] = (value as ByteArray).toTypedArray()
                type == IntArray::class.java -> values[key] = (value as IntArray).toTypedArray()
                type == LongArray::class.java -> values[key] = (value as LongArray).toTypedArray()
                type == FloatArray::class.java -> values[key] = (value as FloatArray).toTypedArray()
                type == DoubleArray::class.java -> values[key] = (value as DoubleArray).toTypedArray()
                else -> throw IllegalArgumentException("Key $key has invalid type $type")
            }
        }
    }

    override fun getWebsite(): String? {
        return CommonUtils.toQueryKeyword((target as DetailClickMessageTrackEvent).query)
    }

    /**
     * Each entry goes through putValue, so one bad value throws part-way and the entries written
     * before it stay. Keys must be String or null, or the cast throws.
     */
    fun putAll(map: HashMap<*, *>) {
        for (entry in map.entries) {
            val key = entry.key as String?
            putValue(entry.value, key)
        }
    }

    /**
     * Only d1 and d2 are collected, into data and strings respectively; any other array gets null
     * and is skipped.
     */
    override fun visitArray(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        val key = name?.asString()
        return if ("d1" == key) {
            StringArrayCollector(this, 0)
        } else if ("d2" == key) {
            StringArrayCollector(this, 1)
        } else {
            null
        }
    }

    /**
     * The scalar header arguments go into the ClassHeaderFields in target: k becomes the kind, mv
     * the version array, xs the extra string and xi the extra int. Values of the wrong type are
     * ignored.
     */
    override fun visit(name: Name?, value: Any?) {
        val key = name?.asString()
        val header = target as ClassHeaderFields
        if ("k" == key) {
            if (value is Int) {
                // An id that matches no kind becomes UNKNOWN instead of leaving the kind null.
                val headerKind: KotlinClassHeader.Kind? = KotlinClassHeader.Kind.getById(value)
                header.s = headerKind ?: KotlinClassHeader.Kind.UNKNOWN
            }
        } else if ("mv" == key) {
            if (value is IntArray) {
                header.m = value
            }
        } else if ("xs" == key) {
            // An empty xs leaves n as it was.
            if (value is String && value.isNotEmpty()) {
                header.n = value
            }
        } else if ("xi" == key) {
            if (value is Int) {
                header.o = value
            }
        } else if ("pn" == key && value is String && value.isNotEmpty()) {
            // The package name is accepted but not stored.
        }
    }

    override fun z0(factory: com.bumptech.glide.load.model.MultiModelLoaderFactory): com.bumptech.glide.load.model.ModelLoader<Any?, Any?> {
        when (kind) {
            // Kind 3 builds its loader from the AssetManager in target, 0 and this instance.
            3 -> {
                val assets = target as AssetManager
                return D2.b_2(assets, 0, this)
            }

            else -> {
                // Other kinds ask the factory for an Integer-to-InputStream loader and wrap it
                // with the Context held in target.
                val loader = factory.b(Integer::class.java, InputStream::class.java)
                val context = target as Context
                return D2.b_2(context, loader)
            }
        }
    }

    /**
     * Voice-capable only when the telephony manager reports voice capability and the config is
     * enabled; target must be a RilConfigImpl.
     */
    override fun isVoiceCapable(): Boolean {
        val config = target as RilConfig
        return (config as RilConfigImpl).telephonyManager.isVoiceCapable() && (config as RilConfigImpl).isEnabled()
    }
}
