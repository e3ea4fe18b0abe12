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
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType
import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier
import app.executor.LogExecutor
import app.helper.MiscHelper
import widgetutil.IconStyle
import app.photoview.PhotoViewItem
import app.places.KtTrackEvent
import app.search.BelveRoModel
import app.support.SignatureUtils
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

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour and [target] holds its state.
 */
class TaggedHandler(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : Function<Any?, Any?>, D2.x_2<Any?, Any?>, D2.a_2<Any?>, y0.n_2, z0.r_2, KtTrackEvent, KotlinJvmBinaryClass.AnnotationArgumentVisitor, PhotoViewItem,
    X5.c_2, EmailClickListener, VoiceCapability, ui.H1_2 {

    companion object {
        @JvmField
        var sInstance: TaggedHandler? = null

        @JvmField
        var sSecondaryInstance: TaggedHandler? = null

        @JvmStatic
        fun getInstance(): TaggedHandler? {
            // A missing instance is always logged. A fallback is created only on "user" builds;
            // other builds get null back.
            if (sInstance == null) {
                AppServices.logError("call after setConfiguration() method")
                if (Build.TYPE == "user") {
                    synchronized(TaggedHandler::class.java) {
                        if (sInstance == null) {
                            // The fallback goes through the Application constructor with nulls,
                            // which logs "context cannot be null" and leaves target null.
                            sInstance = TaggedHandler(null, null)
                        }
                    }
                }
            }
            return sInstance
        }

        @JvmStatic
        fun setConfiguration2(application: Application?, config: ConfigSource?) {
            val current = sInstance
            // The fast path skips the lock when the current instance already has a tracker and
            // either services are available or the tracker holds a helper.
            if (current != null) {
                val tracker = current.target as TrackerHelper?
                if (tracker != null) {
                    // This throws NullPointerException when application is null while an instance
                    // with a tracker exists.
                    val applicationContext = application!!.applicationContext
                    val helper = (sInstance!!.target as TrackerHelper).helper as ConfigSource?
                    if (AppServices.isAvailable(applicationContext) || helper != null) {
                        return
                    }
                }
            }
            synchronized(TaggedHandler::class.java) {
                val existing = sInstance
                // Rechecked under the lock because another thread may have configured the instance
                // after the fast path.
                if (existing != null && (existing.target as TrackerHelper?) != null) {
                    val applicationContext = application!!.applicationContext
                    val helper = (sInstance!!.target as TrackerHelper).helper as ConfigSource?
                    if (!AppServices.isAvailable(applicationContext) && helper == null) {
                        sInstance = InstanceHolder.instance
                    }
                }
                val latest = sInstance
                // A new instance is published both here and in InstanceHolder. If validation
                // fails, target stays null, so the next call tries again.
                if (latest == null || (latest.target as TrackerHelper?) == null) {
                    val created = TaggedHandler(application, config)
                    sInstance = created
                    InstanceHolder.instance = created
                }
            }
        }
    }

    /**
     * The primary constructor sets target before this body runs, so the getters below can read the
     * event. Their names differ from the logged fields: getWebsite gives queryKeyword, getHours
     * channelType, getPhone poiName, getFormattedAddress bizTypeName, getName categoryCode and
     * getCategory sponsorType.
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

    constructor(kind: Int) : this(kind, null) {
        // Kind 15 holds the map used by putValue, putAll and asMap. Kind 25 leaves target null.
        when (kind) {
            15 -> target = HashMap<String?, Any?>()
            25 -> {}
            27 -> {
                target = Any()
                Handler(Looper.getMainLooper(), K2.f_2(5, this))
            }
            else -> target = D2.t(500L)
        }
    }

    /**
     * Checks run in this order and only the first failure is logged. Any failure leaves target
     * null.
     */
    constructor(application: Application?, config: ConfigSource?) : this(0, null) {
        // No device id is configured in this mode, so the device id checks see null.
        if (application == null) {
            AppServices.logError("context cannot be null")
        } else if (config == null) {
            AppServices.logError("Configuration cannot be null")
        } else if (TextUtils.isEmpty(config.trackingId)) {
            AppServices.logError("TrackingId is empty, set TrackingId")
        } else if (TextUtils.isEmpty(null) && !config.enableAutoDeviceId) {
            AppServices.logError("Device Id is empty, set Device Id or enable auto device id")
        } else if (!TextUtils.isEmpty(null)) {
            AppServices.logError("This mode is not allowed to set device Id")
        } else if (TextUtils.isEmpty(config.version)) {
            AppServices.logError("you should set the UI version")
        } else {
            target = TrackerHelper(application, config)
        }
    }

    /**
     * Controller order is fixed here. The shared tracker feeds four of the seven controllers.
     */
    constructor(trackers: W1.k_2) : this(19, null) {
        val sharedTracker = trackers.c
        target = Tg.q_2.m0(
            arrayOf<V1.d>(
                V1.a_2(trackers.a, 0),
                V1.a_2(trackers.b),
                V1.a_2(trackers.d, 4),
                V1.a_2(sharedTracker, 2),
                V1.a_2(sharedTracker, 3),
                V1.f_2(sharedTracker),
                V1.e_2(sharedTracker)
            )
        )
    }

    override fun A(view: View, insets: y0.l0_2): y0.l0_2 {
        when (kind) {
            8 -> {
                val impl = insets.a
                val systemInsets = impl.f(7)
                val tappableInsets = impl.f(64)
                val appBar = target as AppBarLayout
                // Behaviour and stored insets are updated only when either inset value changed
                // since the last call.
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
                // Insets are kept only when the bar fits system windows, and layout is requested
                // only when the kept value changes.
                val lastInsets = if (appBar.fitsSystemWindows) insets else null
                if (!Objects.equals(appBar.s, lastInsets)) {
                    appBar.s = lastInsets
                    // Drawing is skipped unless H is set and there is a positive top inset.
                    appBar.setWillNotDraw(appBar.H == null || appBar.topInset <= 0)
                    appBar.requestLayout()
                }
                return insets
            }

            else -> {
                val coordinator = target as CoordinatorLayout
                if (!Objects.equals(coordinator.B, insets)) {
                    coordinator.B = insets
                    coordinator.C = insets.d() > 0
                    // The layout draws when it has a positive inset or a background.
                    coordinator.setWillNotDraw(!coordinator.C && coordinator.background == null)
                    if (!insets.a.j()) {
                        for (i in 0 until coordinator.childCount) {
                            val childAt: View = coordinator.getChildAt(i)
                            if (childAt.fitsSystemWindows && (childAt.layoutParams as k0.f_2).a != null && insets.a.j()) {
                                break
                            }
                        }
                    }
                    coordinator.requestLayout()
                }
                return insets
            }
        }
    }

    override fun getDetails(): PlaceAction {
        return PlaceAction.MESSAGE
    }

    override fun getHours(): PlaceSource {
        return CommonUtils.toChannelType((target as DetailClickMessageTrackEvent).query.channel)
    }

    override fun createIconStyle(): IconStyle {
        val imageUrl = (target as CardItemSource).photoUrl()
        Logger2.debug("CallProtectRallaTorPhotoViewItemHelper", "imageUrl = $imageUrl")
        val style = IconStyle()
        style.imageUrl = imageUrl
        return style
    }

    override fun getFormattedAddress(): String? {
        return CommonUtils.toBizTypeName((target as DetailClickMessageTrackEvent).poi)
    }

    override fun visitAnnotation(name: Name?, classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        return null
    }

    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue) {}

    fun isConstrained(workSpec: Y1.r_2): Boolean {
        val controllers = target as List<*>
        val list = ArrayList<Any?>()
        for (item in controllers) {
            val controller = item as V1.d
            // A controller counts only when both of its checks pass for this work spec.
            if (controller.b(workSpec) && controller.c(controller.a.a())) {
                list.add(item)
            }
        }
        if (list.isNotEmpty()) {
            P1.o_2.d().a(
                U1.i_2.a,
                "Work ${workSpec.a} constrained by ${Tg.p_2.N0(list, null, null, null, U1.f_2.m, 31)}"
            )
        }
        // Returns true when no controller matched, and false when at least one constrains the
        // work.
        return list.isEmpty()
    }

    override fun apply(value: Any?): Any? {
        when (kind) {
            2 -> return ((target as Cg.e_2).o as Function<Any?, Any?>).apply(arrayOf(value))
            else -> {
                val result = ((target as Gg.d).o as Function<Any?, Any?>).apply(arrayOf(value))
                // A null result from the else branch is reported with the zipper message.
                java.util.Objects.requireNonNull(result, "The zipper returned a null value")
                return result
            }
        }
    }

    override fun b(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (!behavior.t(view)) return false
        val isRtl = view.layoutDirection == 1
        val direction = behavior.d_2
        // With direction 0 in RTL, or direction 1 in LTR, the view moves left by its width. Every
        // other case moves it right. A layoutDirection of 1 is RTL.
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
        private val values = ArrayList<String>()

        override fun visit(value: Any?) {
            if (value is String) {
                values.add(value)
            }
        }

        override fun visitEnum(enumClassId: ClassId, enumEntryName: Name) {}

        override fun visitClassLiteral(value: ClassLiteralValue) {}

        override fun visitAnnotation(classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? = null

        override fun visitEnd() {
            val header = owner.target as ClassHeaderFields
            if (index == 0) {
                header.data = values.toTypedArray()
            } else {
                header.strings = values.toTypedArray()
            }
        }
    }

    fun computeEnhancedType(
        parts: E1.a_2,
        type: KotlinType,
        overriddenTypes: List<*>,
        predefined: Nh.q_2?,
        skipNullability: Boolean
    ): KotlinType? {
        val typeQualifiers = parts.k(type)
        val overriddenQualifiers = ArrayList<ArrayList<*>>((overriddenTypes as? Collection<*>)?.size ?: 10)
        for (overridden in overriddenTypes) {
            overriddenQualifiers.add(parts.k(overridden as KotlinTypeMarker))
        }
        val context = parts.p as C5.a_2
        val isCovariant = parts.m
        // When any overridden type fails this check, only index 0 (the top-level type) is
        // enhanced, and type arguments keep their original qualifiers.
        val size = if (isCovariant &&
            overriddenTypes.any { !(((context.n_3 as Ih.a_2).u as ni.l_2).a(type, it as KotlinType)) }
        ) {
            1
        } else {
            typeQualifiers.size
        }
        val computed = arrayOfNulls<Nh.e_2>(size)
        for (index in 0 until size) {
            val qualifiers = typeQualifiers[index] as Nh.a_2
            val typeSystem = ni.m_2.a
            val forceFlexibility = NullabilityQualifier.FORCE_FLEXIBILITY
            val mutable = MutabilityQualifier.MUTABLE
            val readOnly = MutabilityQualifier.READ_ONLY
            val nullable = NullabilityQualifier.NULLABLE
            val notNull = NullabilityQualifier.NOT_NULL
            val annotated = parts.o as xh.a_2?
            val typeParameter = qualifiers.c
            val own: Nh.e_2 = run computeOwn@{
                if (qualifiers.a == null) {
                    val variance = if (typeParameter != null) Sf.a_2.i(typeParameter.V()) else null
                    if (variance == TypeVariance.IN) {
                        return@computeOwn Nh.e_2.e
                    }
                }
                val isHeadTypeConstructor = typeParameter == null
                val empty = emptyList<Any?>() as Iterable<*>
                val ownType = qualifiers.a
                var annotations: Iterable<*> = if (ownType != null) (ownType as KotlinType).getAnnotations() else empty
                val typeConstructor = if (ownType != null) typeSystem.a0(ownType) else null
                val boundParameter = if (typeConstructor != null) AppServices.typeParameterOf(typeConstructor) else null
                val containerApplicability = parts.q as AnnotationQualifierApplicabilityType
                val isBounds = containerApplicability == AnnotationQualifierApplicabilityType.TYPE_PARAMETER_BOUNDS
                if (isHeadTypeConstructor) {
                    annotations = ((annotated?.getAnnotations() ?: empty) as Iterable<Any?>) + (annotations as Iterable<Any?>)
                }

                // A conflicting mutability annotation leaves the mutability unknown.
                var mutability: MutabilityQualifier? = null
                // Read-only and mutable annotations on the same type cancel each other out.
                // Repeating the same one is allowed.
                for (annotation in annotations) {
                    val fqName = Fh.c_2.e(annotation)
                    val found = if ((Fh.A_2.n as Iterable<Any?>).contains(fqName)) {
                        readOnly
                    } else if ((Fh.A_2.o as Iterable<Any?>).contains(fqName)) {
                        mutable
                    } else {
                        continue
                    }
                    if (mutability != null && mutability != found) {
                        mutability = null
                        break
                    }
                    mutability = found
                }

                val resolver = (context.n_3 as Ih.a_2).q
                val extractor = Jh.m_2(parts, 3, qualifiers)
                var fromAnnotations: Nh.i_2? = null
                for (annotation in annotations) {
                    val candidate = resolver.c(extractor, annotation)
                    // Among nullability annotations, a non-warning result replaces a warning one.
                    // Two different results at the same level cancel to null.
                    if (fromAnnotations != null) {
                        if (candidate == null || candidate == fromAnnotations) {
                            continue
                        }
                        val currentWarning = fromAnnotations.b
                        val candidateWarning = candidate.b
                        if (candidateWarning && !currentWarning) {
                            continue
                        }
                        if (candidateWarning || !currentWarning) {
                            fromAnnotations = null
                            break
                        }
                    }
                    fromAnnotations = candidate
                }
                if (fromAnnotations != null) {
                    val value = fromAnnotations.a
                    return@computeOwn Nh.e_2(value, mutability, value == notNull && boundParameter != null, fromAnnotations.b)
                }

                val applicability = if (!isHeadTypeConstructor && !isBounds) AnnotationQualifierApplicabilityType.TYPE_USE else containerApplicability
                val defaults = qualifiers.b
                val defaultQualifiers = if (defaults != null) defaults.a.get(applicability) as Fh.m_2? else null
                val boundNullability = if (boundParameter != null) E1.a_2.e(boundParameter) else null
                val fromDefaults = if (boundNullability != null) {
                    Nh.i_2.a(boundNullability, notNull, false, 2)
                } else {
                    defaultQualifiers?.a
                }
                val definitelyNotNull = boundNullability?.a == notNull ||
                        boundParameter != null && defaultQualifiers != null && defaultQualifiers.c
                var fromParameter = if (typeParameter != null) E1.a_2.e(typeParameter) else null
                // A nullable bound on the type parameter is not applied as nullable; it forces
                // flexibility instead.
                if (fromParameter != null && fromParameter.a == nullable) {
                    fromParameter = Nh.i_2.a(fromParameter, forceFlexibility, false, 2)
                }
                var chosen = fromDefaults
                // A non-warning source beats a warning one. At equal level, the parameter's value
                // wins only if it comes later in declaration order than the default's.
                if (fromParameter != null) {
                    if (fromDefaults != null) {
                        val defaultsWarning = fromDefaults.b
                        val parameterWarning = fromParameter.b
                        if (!parameterWarning || defaultsWarning) {
                            if (parameterWarning || !defaultsWarning) {
                                if (fromParameter.a > fromDefaults.a) {
                                    chosen = fromParameter
                                }
                            } else {
                                chosen = fromParameter
                            }
                        }
                    } else {
                        chosen = fromParameter
                    }
                }
                Nh.e_2(chosen?.a, mutability, definitelyNotNull, chosen != null && chosen.b)
            }

            val superQualifiers = ArrayList<Nh.e_2>()
            for (overridden in overriddenQualifiers) {
                val superQualifier = (overridden as List<Any?>).getOrNull(index) as Nh.a_2?
                val superType = superQualifier?.a
                val fromSuper: Nh.e_2? = if (superType != null) {
                    val direct = E1.a_2.h(superType)
                    val nullability = if (direct == null) {
                        val flexibleBound = mi.c_2.g(superType as KotlinType)
                        if (flexibleBound != null) E1.a_2.h(flexibleBound) else null
                    } else {
                        direct
                    }
                    val readOnlyName = E1.a_2.g(typeSystem.O(superType))
                    val superMutability = if (vh.d.k.containsKey(readOnlyName)) {
                        readOnly
                    } else {
                        val mutableName = E1.a_2.g(typeSystem.g(superType))
                        if (vh.d.j.containsKey(mutableName)) mutable else null
                    }
                    val isNotNull = typeSystem.x(superType) || (superType as KotlinType).C0() is Nh.g_2
                    Nh.e_2(nullability, superMutability, isNotNull, nullability != direct)
                } else {
                    null
                }
                if (fromSuper != null) {
                    superQualifiers.add(fromSuper)
                }
            }

            val isCovariantPosition = index == 0 && isCovariant
            val isVarargParameter = index == 0 && annotated is app.descriptors.T && annotated.w != null
            val superNullabilities = ArrayList<NullabilityQualifier>()
            for (superQualifier in superQualifiers) {
                // Super qualifiers carrying the d flag are left out here, so only the others
                // decide fromSupers. The second pass at 668 counts them all.
                val value = if (superQualifier.d) null else superQualifier.a
                if (value != null) {
                    superNullabilities.add(value)
                }
            }
            val nullabilitySet = (superNullabilities as Iterable<Any?>).toSet()
            val ownNullability = own.a
            val ownForComparison = if (own.d) null else ownNullability
            // FORCE_FLEXIBILITY from the type itself short-circuits every merge with supertypes.
            val fromSupers = if (ownForComparison == forceFlexibility) {
                forceFlexibility
            } else {
                com.bumptech.glide.c_2.N(nullabilitySet, notNull, nullable, ownForComparison, isCovariantPosition) as NullabilityQualifier?
            }
            val resultNullability: NullabilityQualifier? = if (fromSupers == null) {
                val allNullabilities = ArrayList<NullabilityQualifier>()
                for (superQualifier in superQualifiers) {
                    val value = superQualifier.a
                    if (value != null) {
                        allNullabilities.add(value)
                    }
                }
                val allSet = (allNullabilities as Iterable<Any?>).toSet()
                if (ownNullability != forceFlexibility) {
                    com.bumptech.glide.c_2.N(allSet, notNull, nullable, ownNullability, isCovariantPosition) as NullabilityQualifier?
                } else {
                    forceFlexibility
                }
            } else {
                fromSupers
            }
            val superMutabilities = ArrayList<MutabilityQualifier>()
            for (superQualifier in superQualifiers) {
                val value = superQualifier.b
                if (value != null) {
                    superMutabilities.add(value)
                }
            }
            val resultMutability = com.bumptech.glide.c_2.N(
                (superMutabilities as Iterable<Any?>).toSet(), mutable, readOnly, own.b, isCovariantPosition
            ) as MutabilityQualifier?
            val finalNullability = if (resultNullability != null && !skipNullability &&
                (!isVarargParameter || resultNullability != nullable)
            ) {
                resultNullability
            } else {
                null
            }
            // Definitely-not-null needs a NOT_NULL result plus the flag on the own qualifiers or
            // on at least one super.
            val isDefinitelyNotNull = finalNullability == notNull && (own.c || superQualifiers.any { it.c })
            // The result counts as a warning when it differs from what the supers without the d
            // flag alone would give.
            val isWarning = finalNullability != null && fromSupers != resultNullability
            computed[index] = Nh.e_2(finalNullability, resultMutability, isDefinitelyNotNull, isWarning)
        }
        val qualifierComputation = Jh.m_2(predefined, 4, computed)
        return Nh.d.b(type.C0(), qualifierComputation, 0, parts.n).n as KotlinType?
    }

    override fun isVoiceCapable(): Boolean {
        val config = target as RilConfig
        // Both the telephony capability and the enabled flag must be true. A RilConfig that is not
        // RilConfigImpl fails the cast.
        return (config as RilConfigImpl).telephonyManager.isVoiceCapable() && (config as RilConfigImpl).isEnabled()
    }

    override fun getName(): String? {
        return CommonUtils.toCategoryCode((target as DetailClickMessageTrackEvent).poi)
    }

    override fun getPhone(): String? {
        return (target as DetailClickMessageTrackEvent).poi.name
    }

    fun enhanceMemberType(
        member: Hh.a_2,
        annotated: xh.a_2?,
        isCovariant: Boolean,
        context: C5.a_2,
        applicability: AnnotationQualifierApplicabilityType,
        predefined: Nh.q_2?,
        skipNullability: Boolean,
        typeGetter: gh.k_2<Any?, Any?>
    ): KotlinType? {
        val parts = E1.a_2(annotated, isCovariant, context, applicability, false)
        val type = typeGetter.invoke(member) as KotlinType
        val overriddenDescriptors = member.p()
        val overriddenTypes = ArrayList<KotlinType>((overriddenDescriptors as? Collection<*>)?.size ?: 10)
        for (overridden in overriddenDescriptors as Iterable<wh.c_2>) {
            overriddenTypes.add(typeGetter.invoke(overridden) as KotlinType)
        }
        return computeEnhancedType(parts, type, overriddenTypes, predefined, skipNullability)
    }

    fun enhanceSignatures(context: C5.a_2, platformSignatures: Collection<*>): ArrayList<Any?> {
        val list = ArrayList<Any?>((platformSignatures as? Collection<*>)?.size ?: 10)
        for (descriptor in platformSignatures as Iterable<wh.c_2>) {
            var enhanced: wh.c_2 = descriptor
            run enhance@{
                // Descriptors that are not Hh.a_2, or that match this check, are added to the
                // result list unchanged.
                if (descriptor !is Hh.a_2 || (descriptor.k() == 2 && descriptor.a().p().size == 1)) {
                    return@enhance
                }
                val owner = AppServices.topLevelClassifier(descriptor)
                val annotations: xh.h
                if (owner == null) {
                    annotations = (descriptor as A2.a_2).getAnnotations()
                } else {
                    val lazyClass = owner as? Jh.j_2
                    val moduleAnnotations = if (lazyClass != null) lazyClass.x.getValue() as List<*>? else null
                    // Module-level annotations are appended after the descriptor's own
                    // annotations. An empty combination uses the shared empty value xh.g_2.a.
                    if (moduleAnnotations != null && !moduleAnnotations.isEmpty()) {
                        val converted = ArrayList<Any?>((moduleAnnotations as? Collection<*>)?.size ?: 10)
                        for (annotation in moduleAnnotations as Iterable<Ch.d>) {
                            converted.add(Jh.f_2(context, annotation, true))
                        }
                        val combined = ((descriptor as A2.a_2).getAnnotations() as Iterable<Any?>) + converted
                        annotations = if (combined.isEmpty()) xh.g_2.a else xh.i_2(0, combined)
                    } else {
                        annotations = (descriptor as A2.a_2).getAnnotations()
                    }
                }
                val memberContext = SupportUtils.withAnnotations(context, annotations)
                val accessorProperty = if (descriptor is Hh.g_2) (descriptor as app.descriptors.I_2).K else null
                val annotationOwner: wh.b_2 =
                    if (accessorProperty != null && !accessorProperty.r) accessorProperty else descriptor
                val receiverParameter = descriptor.E()
                val valueParameterApplicability = AnnotationQualifierApplicabilityType.VALUE_PARAMETER
                var receiverType: KotlinType? = if (receiverParameter != null) {
                    val function = annotationOwner as? wh.t
                    val extensionParameter = if (function != null) function.r0(Hh.f_2.T_2) as app.descriptors.T? else null
                    enhanceMemberType(
                        descriptor as Hh.a_2, extensionParameter, false,
                        if (extensionParameter != null) {
                            SupportUtils.withAnnotations(memberContext, (extensionParameter as A2.a_2).getAnnotations())
                        } else {
                            memberContext
                        },
                        valueParameterApplicability, null, false, Nh.n_2.n
                    )
                } else {
                    null
                }

                val javaMethod = descriptor as? Hh.f_2
                var predefinedSignature: Nh.m_2? = null
                if (javaMethod != null) {
                    val containing = javaMethod.n_4()
                    val signature = SignatureUtils.signatureOf(
                        containing as wh.e_2, AppServices.jvmDescriptor(javaMethod, 3)
                    )
                    if (signature != null) {
                        predefinedSignature = Nh.l_2.d.get(signature) as Nh.m_2?
                        if (predefinedSignature != null) {
                            val version = predefinedSignature.c
                            // A predefined signature with a version must pass the check against
                            // "2.", or check throws IllegalStateException. When a version is
                            // present, the nested signature in d is used.
                            check(version == null || yi.k_2.j1(version, "2."))
                            if (version != null) {
                                predefinedSignature = predefinedSignature.d
                            }
                        }
                    }
                }
                if (predefinedSignature != null) {
                    predefinedSignature.b.size
                    (descriptor as Hh.f_2).u0().size
                }

                val strictness = Fh.t.m.invoke(Fh.r_2.a)
                // Nullability is skipped only in STRICT mode and only for descriptors where
                // r0(Hh.f_2.U) is exactly true.
                val skipNullability = if (strictness == ReportLevel.STRICT) {
                    descriptor is wh.t && descriptor.r0(Hh.f_2.U) == true
                } else {
                    false
                }
                val valueParameters = annotationOwner.u0()
                val parameterTypes = ArrayList<KotlinType?>((valueParameters as? Collection<*>)?.size ?: 10)
                for (parameter in valueParameters as Iterable<app.descriptors.T>) {
                    val predefinedParameters = predefinedSignature?.b
                    val parameterPredefined = if (predefinedSignature != null && predefinedParameters != null) {
                        (predefinedParameters as List<Any?>).getOrNull(parameter.s) as Nh.q_2?
                    } else {
                        null
                    }
                    val typeGetter = Ch.i_2(10, parameter)
                    parameterTypes.add(
                        enhanceMemberType(
                            descriptor as Hh.a_2, parameter, false,
                            SupportUtils.withAnnotations(memberContext, (parameter as A2.a_2).getAnnotations()),
                            valueParameterApplicability, parameterPredefined, skipNullability, typeGetter
                        )
                    )
                }
                val propertyDescriptor = descriptor as? descriptors.L_2
                val returnApplicability =
                    if (propertyDescriptor != null && android.support.v4.media.session.a_2.H(propertyDescriptor)) {
                        AnnotationQualifierApplicabilityType.FIELD
                    } else {
                        AnnotationQualifierApplicabilityType.METHOD_RETURN_TYPE
                    }
                val returnPredefined = predefinedSignature?.a
                val returnType = enhanceMemberType(
                    descriptor as Hh.a_2, annotationOwner, true, memberContext,
                    returnApplicability, returnPredefined, false, Nh.n_2.o
                )

                val marker = Nh.n_2.q
                var containsMarkedType = types.W_2.d(descriptor.getReturnType()!!, marker, null)
                if (!containsMarkedType) {
                    val originalReceiverType = descriptor.E()?.b()
                    containsMarkedType = if (originalReceiverType != null) {
                        types.W_2.d(originalReceiverType, marker, null)
                    } else {
                        false
                    }
                    if (!containsMarkedType) {
                        containsMarkedType = descriptor.u0().any { types.W_2.d((it as app.descriptors.U_2).b(), marker, null) }
                    }
                }
                val userData = if (containsMarkedType) Sg.f_2(bi.b_2.a, Fh.g_2()) else null
                // When nothing was enhanced and no user data is needed, the descriptor is kept as
                // is and no copy is made.
                if (receiverType == null && returnType == null) {
                    val anyParameterEnhanced = parameterTypes.any { it != null }
                    if (!anyParameterEnhanced && userData == null) {
                        return@enhance
                    }
                }

                val method = descriptor as Hh.a_2
                if (receiverType == null) {
                    receiverType = descriptor.E()?.b()
                }
                val enhancedParameterTypes = ArrayList<KotlinType>((parameterTypes as? Collection<*>)?.size ?: 10)
                // Missing parameter types are filled from the original parameters at the same
                // index, so the list keeps its positional order.
                for ((i, parameterType) in parameterTypes.withIndex()) {
                    enhancedParameterTypes.add(parameterType ?: (descriptor.u0()[i] as app.descriptors.U_2).b())
                }
                enhanced = method.a0(
                    receiverType, enhancedParameterTypes, returnType ?: descriptor.getReturnType()!!, userData
                )
            }
            list.add(enhanced)
        }
        return list
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId, enumEntryName: Name) {}

    override fun getPoiId(): String? {
        return (target as DetailClickMessageTrackEvent).poi.id
    }

    override fun getCategory(): ListingType {
        return CommonUtils.toSponsorType((target as DetailClickMessageTrackEvent).poi.sponsorType)
    }

    fun asMap(): Map<*, *>? {
        return target as Map<*, *>?
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (target as g.C_2).h.onMenuItemSelected(0, item)
    }

    fun clearFlag() {
        (target as ExtractedText).isLocationConfirmedCut = false
    }

    fun showEmailPicker(list: ArrayList<*>, isPrimary: Boolean, view: View) {
        StatisticLogger.sendLog("501", if (isPrimary) "5301" else "5303")
        val size = list.size
        val fragment = target as ContactDetailFragment
        // A single address is used directly. An empty list falls through to the picker with no
        // items.
        if (size == 1) {
            fragment.onEmailSelected((list[0] as CardItem).detail.data as String, isPrimary)
        } else {
            val listener = ContactDataConsumer(fragment, isPrimary, 0)
            val host = fragment.emailPickerHost
            val targetFragment = host.m as androidx.fragment.app.t
            val bundle = Bundle()
            val items = ArrayList<EmailItem>((list as? Collection<*>)?.size ?: 10)
            for (element in list) {
                val cardItem = element as CardItem
                val detail = cardItem.detail
                // Missing label or data become empty strings so every EmailItem is built.
                val label = detail.label as String? ?: ""
                val data = detail.data as String? ?: ""
                items.add(EmailItem(cardItem.id, label, data))
            }
            bundle.putParcelableArrayList("email_items", items)
            BaseDialogFragment.showForResult(targetFragment, EmailPickerFragment::class.java, bundle, view, listener)
        }
    }

    override fun r(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2<Any?> {
        return com.bumptech.glide.load.data.j_2(manager, path, 1)
    }

    fun putValue(value: Any?, key: String?) {
        val values = target as HashMap<String?, Any?>
        // A null value is stored under the key rather than removing it.
        if (value == null) {
            values[key] = null
        } else {
            val type: Class<*> = value.javaClass
            when {
                // Boxed primitives, String and their boxed arrays are stored as given. Short, Char
                // and any other type throw, so putValue("n", 3) works but a Short does not.
                type == java.lang.Boolean::class.java || type == java.lang.Byte::class.java ||
                        type == Integer::class.java || type == java.lang.Long::class.java ||
                        type == java.lang.Float::class.java || type == java.lang.Double::class.java ||
                        type == String::class.java || type == Array<Boolean>::class.java ||
                        type == Array<Byte>::class.java || type == Array<Int>::class.java ||
                        type == Array<Long>::class.java || type == Array<Float>::class.java ||
                        type == Array<Double>::class.java || type == Array<String>::class.java ->
                    values[key] = value

                // Primitive arrays are converted through P1.f_2 before storing, one converter per
                // element type.
                type == BooleanArray::class.java -> values[key] = P1.f_2.a(value as BooleanArray)
                type == ByteArray::class.java -> values[key] = P1.f_2.b(value as ByteArray)
                type == IntArray::class.java -> values[key] = P1.f_2.e(value as IntArray)
                type == LongArray::class.java -> values[key] = P1.f_2.f(value as LongArray)
                type == FloatArray::class.java -> values[key] = P1.f_2.d(value as FloatArray)
                type == DoubleArray::class.java -> values[key] = P1.f_2.c(value as DoubleArray)
                else -> throw IllegalArgumentException("Key $key has invalid type $type")
            }
        }
    }

    override fun getWebsite(): String? {
        return CommonUtils.toQueryKeyword((target as DetailClickMessageTrackEvent).query)
    }

    fun putAll(map: HashMap<*, *>) {
        for (entry in map.entries) {
            // Keys must be String or null; any other key type fails this cast.
            val key = entry.key as String?
            putValue(entry.value, key)
        }
    }

    override fun visitArray(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        val key = name?.asString()
        // Only "d1" and "d2" get a visitor, with index 0 and 1. Any other name yields null.
        return if ("d1" == key) {
            StringArrayCollector(this, 0)
        } else if ("d2" == key) {
            StringArrayCollector(this, 1)
        } else {
            null
        }
    }

    fun sendLog(map: HashMap<*, *>) {
        SupportUtils.logMethod("sendLog")
        // A NullPointerException anywhere in this block drops the log silently. Other exceptions
        // still propagate.
        try {
            val helper = target as TrackerHelper
            LogExecutor.getInstance()
            val task = MiscHelper(8, helper, map, false)
            LogExecutor.execute(task)
        } catch (ignored: NullPointerException) {
        }
    }

    override fun visit(name: Name?, value: Any?) {
        val key = name?.asString()
        val header = target as ClassHeaderFields
        // Values of the wrong type are ignored. An unknown "k" code maps to UNKNOWN, and empty
        // strings leave the fields unchanged.
        if ("k" == key) {
            if (value is Int) {
                val headerKind: KotlinClassHeader.Kind? = KotlinClassHeader.Kind.getById(value)
                header.s = headerKind ?: KotlinClassHeader.Kind.UNKNOWN
            }
        } else if ("mv" == key) {
            if (value is IntArray) {
                header.m = value
            }
        } else if ("xs" == key) {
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

    override fun z0(factory: D2.D_2): D2.w_2<Any?, Any?> {
        // Kind 3 loads from assets. Every other kind resolves an Integer-to-InputStream loader
        // from the factory and uses the Context.
        when (kind) {
            3 -> {
                val assets = target as AssetManager
                return D2.b_2(assets, 0, this)
            }

            else -> {
                val loader = factory.b(Integer::class.java, InputStream::class.java)
                val context = target as Context
                return D2.b_2(context, loader)
            }
        }
    }
}
