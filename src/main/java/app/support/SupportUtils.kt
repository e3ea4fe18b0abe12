/*
 * Collects static helpers for several unrelated parts of the app behind one object whose entry
 * points are JVM-static. Scroll managers for floating layouts live in ScrollManager's shared maps
 * and are guarded by ScrollManager.LOCK: getScrollManager registers one manager per scrollable
 * view, and clearScrollManager disposes it once no attached layout still uses that view. The
 * property-log path runs from sendPropertyLog through encodeKeyValues, isOlderThanDays and
 * putCommonData, then either inserts a content-provider row or uses the sender cached by
 * getPropertySender. The Kotlin descriptor and type helpers include three override-collecting
 * entry points that check their arguments through throwIllegalNullArgument and meet in
 * collectOverrides. The remaining members are small list, set, parcel, animation, encoding and
 * combinatorics helpers that keep no state of their own.
 */
package app.support

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.Trace
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import android.app.Activity

import app.calllog.animation.LayoutAnimationUpdater as BlurUpdateListener
import animation.AnimatorListener as FadeInEndListener
import app.calllog.animation.ViewVisibilityListener as FadeOutEndListener


import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations

import app.widget.DuoModel
import app.contacts.provider.ContactProviderClient
import app.settings.HandlerFactory
import com.samsung.android.dialtacts.util.CscFeatureUtil

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns

import kotlin.reflect.jvm.internal.impl.load.java.BuiltinSpecialProperties
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName

import com.google.common.base.Preconditions
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.sdk.moneta.basicdomain.entity.Person
import com.samsung.android.sdk.moneta.basicdomain.entity.RelationShip
import com.samsung.android.sdk.moneta.basicdomain.entity.RelationshipType
import com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1.PersonEntity

import config.LogConfig

import kotlin.coroutines.CoroutineContext


import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PackageFragmentDescriptorImpl

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils

import directsender.DirectSender


import elements.LabelElement

import androidx.window.embedding.ActivityEmbeddingController

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter


import floatingscroll.ScrollAdapter
import floatingscroll.ScrollManager

import call.history.CallLogItem as FolderItem




import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaClassDescriptor

import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit


import androidx.compose.ui.unit.LayoutDirection



import dispatch.LogDispatcher
import logging.LogUris

import app.Logger2 as Logger

import kotlin.reflect.jvm.internal.impl.incremental.components.LookupTracker
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation

import misc.MiscUtils

import androidx.glance.GlanceModifier

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil

import overrides.OverrideCollector as CollectingStrategy

import prefs.PrefUtils


import androidx.reflect.SeslBaseReflector

import androidx.appcompat.content.res.AppCompatResources

import results.AgreementCheck
import results.ApiResult



import senders.SenderMode

import servicesender.ServiceSender
import senders.PropertySender

import signatures.CallSignature

import sociallog.SocialLog


import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.resolveDefaults

import app.renvilin.WorkThreadFactory as QuickThreadFactory

import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.DescriptorBasedTypeSignatureMappingKt

import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeAttributesKt
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancementKt
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.types.Variance


import versions.AppVersions

object SupportUtils {

    /**
     * Cached property-log sender. getPropertySender fills it once under a lock on this object's
     * class and returns it on every later call, whatever mode, context or config those calls pass.
     */
    @JvmField
    var instance: PropertySender? = null

    @JvmField
    var sharedInstance: LogDispatcher? = null

    @JvmField
    var initialized = false

    @JvmStatic
    fun <T> Collection<T>.getIndices(): IntRange {
        // For an empty collection this is 0..-1, an empty range, so loops over it run zero times.
        return 0..size - 1
    }

    /**
     * Returns the ScrollManager for a floating layout, keyed by the scrollable view so that every
     * layout sharing one view shares one manager. The registry maps are read and written only
     * while ScrollManager.LOCK is held, the same lock clearScrollManager takes, so registration
     * and disposal cannot interleave. If a manager is already registered for the view, it is
     * returned as it is and the adapter argument is ignored.
     */
    @JvmStatic
    fun getScrollManager(
        floatingLayout: FrameLayout,
        scrollableView: View?,
        adapter: ScrollAdapter?
    ): ScrollManager {
        // With no scrollable view the layout gets its own fallback manager, and nothing is
        // recorded in LAYOUT_TO_SCROLLABLE for it.
        if (scrollableView == null) {
            Log.i(
                "FloatingScrollManager",
                "getInstance scrollableView=null, using fallback. floatingLayout=$floatingLayout"
            )
            return synchronized(ScrollManager.LOCK) {
                getFallbackScrollManager(floatingLayout)
            }
        }
        var a: ScrollAdapter? = adapter
        return synchronized(ScrollManager.LOCK) {
            // The layout-to-view link is held through a WeakReference, so the registry does not
            // keep the view alive; clearScrollManager later drops links whose view has been
            // collected.
            ScrollManager.LAYOUT_TO_SCROLLABLE[floatingLayout] = WeakReference(scrollableView)
            val managers = ScrollManager.MANAGERS
            var existing = managers[scrollableView]
            if (existing == null) {
                // A RecyclerView or NestedScrollView gets an adapter built from the view itself,
                // which replaces any adapter the caller passed; for other view types the caller's
                // adapter is used.
                if (scrollableView is RecyclerView) {
                    a = ScrollAdapter(scrollableView)
                } else if (scrollableView is NestedScrollView) {
                    a = ScrollAdapter(scrollableView)
                }
                Log.i(
                    "FloatingScrollManager",
                    "getInstance new manager floatingLayout=$floatingLayout" +
                        " scrollableView=${scrollableView.hashCode()}(${scrollableView.javaClass.simpleName})" +
                        " adapter=${a?.javaClass?.simpleName ?: "none(fallback)"}"
                )
                // With no adapter at all (a plain View and a null argument), the layout's fallback
                // manager is also stored under the view. This is why clearScrollManager checks
                // MANAGERS before disposing a fallback.
                val created = a?.let { ScrollManager(it) } ?: getFallbackScrollManager(floatingLayout)
                managers[scrollableView] = created
                existing = created
            }
            existing
        }
    }

    /**
     * Creates at most one fallback manager per floating layout, backed by an adapter built with no
     * view, and returns the same instance on later calls. getScrollManager calls it while holding
     * ScrollManager.LOCK.
     */
    @JvmStatic
    fun getFallbackScrollManager(floatingLayout: FrameLayout): ScrollManager {
        return ScrollManager.FALLBACK_MANAGERS.getOrPut(floatingLayout) {
            Log.i(
                "FloatingScrollManager",
                "getFallbackInstance new noop manager for floatingLayout=$floatingLayout"
            )
            ScrollManager(ScrollAdapter(null))
        }
    }

    @JvmStatic
    fun List<*>.getLastIndex(): Int {
        // An empty list gives -1.
        return this.size - 1
    }

    // Value of a combination of element widths, as used for decoding bar/space width patterns.
    @JvmStatic
    fun getWidthsValue(widths: IntArray, maxWidth: Int, noNarrow: Boolean): Int {
        // n starts as the total width of all elements. After each element is settled, its width is
        // subtracted, so n holds the width still to be shared among the current and later
        // elements.
        var n = 0
        for (width in widths) {
            n += width
        }
        val elements = widths.size
        var bar = 0
        var value = 0
        var narrowMask = 0
        // Each outer pass settles one element, from the first up to the second-to-last; the last
        // element's width is fixed by whatever remains, so it adds nothing. Worked example with
        // maxWidth 8 and noNarrow false: widths {1,2} give 0 and {2,1} give 1, because only {1,2}
        // comes before {2,1} among the two-element splits of width 3.
        while (true) {
            val lastBar = elements - 1
            if (bar >= lastBar) {
                return value
            }
            // narrowMask records the elements that stayed at width 1. The current element's bit is
            // set for its first trial width and cleared after it, so narrowMask == 0 means the
            // trial width is above 1 and no earlier element had width 1.
            val mask = 1 shl bar
            narrowMask = narrowMask or mask
            var elementWidth = 1
            // Counts every combination in which this element is narrower than its actual width
            // while the earlier elements keep theirs. Each trial width adds the number of ways to
            // share the remaining width among the later elements.
            while (elementWidth < widths[bar]) {
                val remaining = n - elementWidth
                val remainingElements = elements - bar
                val k = remainingElements - 2
                // The number of ways to split remaining width among the remainingElements - 1
                // later elements, each at least 1 wide, is C(remaining - 1, k) with k =
                // remainingElements - 2.
                var subValue = binomialCoefficient(remaining - 1, k)
                // With noNarrow set, combinations in which no element has width 1 are not counted.
                // When no earlier element is narrow and the trial width exceeds 1, the splits
                // giving every later element width 2 or more, C(remaining - remainingElements, k),
                // are removed. This happens only if remaining is at least twice the later-element
                // count, so that such splits exist.
                if (noNarrow && narrowMask == 0) {
                    val minWidth = remainingElements - 1
                    if (remaining - minWidth >= minWidth) {
                        subValue -= binomialCoefficient(remaining - remainingElements, k)
                    }
                }
                // Splits in which a later element would exceed maxWidth are removed. lessValue
                // sums, for each too-large width of one later element, the ways to share the rest
                // among the others, and the factor (lastBar - bar) counts which later element is
                // the oversized one. With a single later element, that element takes all of
                // remaining, so one split is dropped when remaining exceeds maxWidth.
                if (remainingElements - 1 > 1) {
                    var lessValue = 0
                    var maxElementWidth = remaining - k
                    while (maxElementWidth > maxWidth) {
                        lessValue += binomialCoefficient(remaining - maxElementWidth - 1, remainingElements - 3)
                        maxElementWidth--
                    }
                    subValue -= (lastBar - bar) * lessValue
                } else if (remaining > maxWidth) {
                    subValue--
                }
                value += subValue
                elementWidth++
                narrowMask = narrowMask and mask.inv()
            }
            // For widths of at least 1, elementWidth has counted up to the element's real width
            // here, so n drops by exactly widths[bar].
            n -= elementWidth
            bar++
        }
    }

    /**
     * Computes C(n, k) in Int arithmetic by multiplying n, n-1, ... down to the larger of k and
     * n-k, dividing by 1, 2, ... up to the smaller one along the way. Each division is exact
     * because any run of j consecutive integers is divisible by j!. Worked example C(5,2): larger
     * 3, smaller 2; 5*1/1 = 5, then 5*4/2 = 10, result 10.
     */
    @JvmStatic
    fun binomialCoefficient(n: Int, k: Int): Int {
        var top = n
        var larger = k
        var smaller = n - k
        // The swap makes the multiply loop run over the shorter range and the divide steps cover
        // the smaller factorial.
        if (smaller > larger) {
            val swap = smaller
            smaller = larger
            larger = swap
        }
        var result = 1
        var divisor = 1
        while (top > larger) {
            result *= top
            if (divisor <= smaller) {
                result /= divisor
                divisor++
            }
            top--
        }
        while (divisor <= smaller) {
            result /= divisor
            divisor++
        }
        return result
    }

    /**
     * Picks the first upper bound whose classifier is a class-like declaration, meaning neither an
     * interface nor an annotation class. If none qualifies, the first bound is returned, and a
     * parameter with no bounds makes first() throw NoSuchElementException. Example: for T :
     * Comparable<T>, Number, the Number bound is returned.
     */
    @JvmStatic
    fun getClassUpperBound(typeParameter: TypeParameterDescriptor): KotlinType {
        typeParameter.upperBounds.isEmpty()
        val firstOrNull = typeParameter.upperBounds.firstOrNull {
            val classDescriptor = it.constructor.declarationDescriptor as? ClassDescriptor
            classDescriptor != null &&
                classDescriptor.kind != ClassKind.INTERFACE &&
                classDescriptor.kind != ClassKind.ANNOTATION_CLASS
        }
        if (firstOrNull == null) {
            return typeParameter.upperBounds.first()
        }
        return firstOrNull
    }

    /**
     * True when the member's name and signature are both in BuiltinSpecialProperties and it takes no
     * parameters. For a built-in member it is also true when any member it overrides qualifies,
     * checked recursively up the override chain. A name outside the set is false at once.
     */
    @JvmStatic
    fun isBuiltinOverride(callableMemberDescriptor: CallableMemberDescriptor): Boolean {
        var builtinNameSet = BuiltinSpecialProperties.INSTANCE.getSPECIAL_SHORT_NAMES().contains(callableMemberDescriptor.name)
        val worksSpecialSig: Boolean
        if (builtinNameSet) {
            builtinNameSet = BuiltinSpecialProperties.INSTANCE.getSPECIAL_FQ_NAMES().contains(
                DescriptorUtilsKt.fqNameOrNull(callableMemberDescriptor)
            ) && callableMemberDescriptor.valueParameters.isEmpty()
            if (builtinNameSet) {
                worksSpecialSig = true
            } else if (KotlinBuiltIns.isBuiltIn(callableMemberDescriptor)) {
                worksSpecialSig = callableMemberDescriptor.overriddenDescriptors.any { isBuiltinOverride(it) }
            } else {
                worksSpecialSig = false
            }
        } else {
            worksSpecialSig = false
        }
        return worksSpecialSig
    }

    /**
     * True when one of the parameter's upper bounds mentions the parameter itself among its
     * arguments, as in T : Comparable<T>; a non-null typeConstructor also requires that bound to
     * have exactly this constructor. visitedTypeParameters is passed on so that
     * isRecursivelySubtype skips arguments of parameters already on the caller's path. Example for
     * T : Comparable<T>: a null constructor gives true, Comparable's constructor gives true, and
     * List's gives false.
     */
    @JvmStatic
    fun hasBoundMatching(
        typeParameter: TypeParameterDescriptor,
        typeConstructor: TypeConstructor?,
        visitedTypeParameters: Set<TypeParameterDescriptor>?
    ): Boolean {
        for (bound in typeParameter.upperBounds) {
            if (isRecursivelySubtype(bound, typeParameter.defaultType.constructor, visitedTypeParameters) &&
                (typeConstructor == null || bound.constructor == typeConstructor)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * When mask has the bit with value 2 set, typeConstructor is treated as null, so any
     * self-referencing bound matches. Other bits are ignored, and no visited set is passed.
     */
    @JvmStatic
    fun hasBoundMatchingAny(
        typeParameter: TypeParameterDescriptor,
        typeConstructor: TypeConstructor?,
        mask: Int
    ): Boolean {
        val resolvedConstructor: TypeConstructor? = if ((mask and 2) != 0) null else typeConstructor
        return hasBoundMatching(typeParameter, resolvedConstructor, null)
    }

    @JvmStatic
    fun isSettingsEmbedSupported(
        activity: Activity
    ): Boolean {
        // The settings embed deep-link action must resolve to an activity in the system settings
        // package; if nothing handles it, the answer is false without asking the embedding
        // library.
        val intent = Intent(
            "android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY"
        )
        intent.setPackage("com.android.settings")
        if (intent.resolveActivity(activity.packageManager) != null) {
            // androidx.window's ActivityEmbeddingController: one shared instance built from the
            // application context; without an embedding extension on the device it reports false.
            return ActivityEmbeddingController.getInstance(activity).isActivityEmbedded(activity)
        }
        return false
    }

    /**
     * Asks a content-provider method whether birthday sharing is supported, but only when the
     * provider package's version code is at or above the threshold; a missing package counts as
     * version -1. The three outcomes are: below the threshold, code 103 and false; a failed call,
     * no bundle, or a bundle without the "result" key, code 104 and false; otherwise code 0 with
     * the bundle's boolean. The third ApiResult argument is the same in every return.
     */
    @JvmStatic
    fun checkBirthdaySharingSupported(
        context: Context
    ): ApiResult {
        SocialLog.debug("OpenSessionApi", "isBirthdaySharingSupported")
        var versionCode: Int
        try {
            versionCode = context.packageManager
                .getPackageInfo("com.samsung.android.mobileservice", 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            SocialLog.error(e)
            versionCode = -1
        }
        if (versionCode >= 1395000000) {
            val uri: Uri = Uri.Builder().scheme("content")
                .encodedAuthority("com.samsung.android.mobileservice.social.common.provider.OpenSessionProvider")
                .build()
            // supported stays null for every way the provider answer can be unusable, so a single
            // check below maps them all to the same failure result.
            var supported: Boolean? = null
            var bundle: Bundle?
            try {
                // Provider failures of any Exception type are logged and treated like a missing
                // bundle.
                bundle = context.contentResolver.call(uri, "isBirthdaySharingSupported", null, null)
            } catch (e: Exception) {
                SocialLog.error(e)
                bundle = null
            }
            if (bundle == null) {
                SocialLog.debug("OpenSessionApi", "bundle is null : bundleToBirthdaySharingSupported")
            } else if (!bundle.containsKey("result")) {
                SocialLog.debug("OpenSessionApi", "bundle missing RESULT key : bundleToBirthdaySharingSupported")
            } else {
                supported = bundle.getBoolean("result", false)
            }
            if (supported == null) {
                return ApiResult(104, false, 6)
            }
            SocialLog.debug("OpenSessionApi", "isBirthdaySharingSupported result=[$supported]")
            return ApiResult(0, supported, 6)
        }
        SocialLog.error(Exception("Not supported version"))
        return ApiResult(103, false, 6)
    }

    /**
     * The root folder is recognized only by the id value -10, not by any other field.
     */
    @JvmStatic
    fun isRootFolder(folderItemData: FolderItem): Boolean {
        return folderItemData.id == -10L
    }

    /**
     * True when the agent version is below the threshold; sendPropertyLog then leaves out both the
     * common data block and the networkType column.
     */
    @JvmStatic
    fun isLegacyVersion(context: Context): Boolean {
        return 712601000 > AppVersions.agentVersion(context)
    }

    @JvmStatic
    fun <T> singletonListOf(t: T): List<T> {
        return Collections.singletonList(t)
    }

    /**
     * A non-empty result is a fixed-size view over the vararg array from asList, so it cannot
     * grow; an empty call returns the shared empty list instead.
     */
    @JvmStatic
    fun <T> varargsToList(vararg elements: T): List<T> {
        return if (elements.size > 0) elements.asList() else emptyList()
    }

    /**
     * null gives an empty list, and any other value gives a one-element list.
     */
    @JvmStatic
    fun <T : Any> listOfNullable(t: T?): List<T> {
        return if (t != null) singletonListOf(t) else emptyList()
    }

    // Joins the entries with the key/value delimiters of the given delimiter set (1, 2 or 3).
    @JvmStatic
    fun encodeKeyValues(encryption: Int, map: Map<String, String?>): String {
        val builder = StringBuilder()
        for (entry in map.entries) {
            if (builder.isNotEmpty()) {
                builder.append(
                    when (encryption) {
                        1 -> "\u0002"
                        2 -> "\u0004"
                        3 -> "\u0006"
                        else -> throw NullPointerException()
                    }
                )
            }
            builder.append(entry.key)
            builder.append(
                when (encryption) {
                    1 -> "\u0003"
                    2 -> "\u0005"
                    3 -> "\u0007"
                    else -> throw NullPointerException()
                }
            )
            builder.append(entry.value)
        }
        return builder.toString()
    }

    /**
     * The type is unwrapped first, so the nullable copy is built from the underlying type rather
     * than from a wrapper.
     */
    @JvmStatic
    fun KotlinType.makeNullable(): UnwrappedType {
        return unwrap().makeNullableAsSpecified(true)
    }

    /**
     * Copies the arguments into a new, growable ArrayList; later changes to the list do not touch
     * the vararg array.
     */
    @JvmStatic
    fun <T> arrayListOf(vararg os: T): ArrayList<T> {
        return if (os.isEmpty()) ArrayList() else ArrayList(os.asList())
    }

    @JvmStatic
    fun <T> newArrayList(vararg os: T): ArrayList<T> {
        return if (os.isEmpty()) ArrayList() else ArrayList(os.asList())
    }

    /**
     * Presizes the set so that all elements fit under the 0.75 load factor without rehashing.
     * Fewer than 3 elements give size + 1, counts below 2^30 give ceil(size / 0.75), and larger
     * counts give Int.MAX_VALUE. Example: 6 elements give capacity 8. Duplicate arguments collapse
     * into one entry.
     */
    @JvmStatic
    fun <T> hashSetOf(vararg objects: T): HashSet<T> {
        var capacity = objects.size
        if (capacity < 3) {
            Preconditions.checkArgument(capacity >= 0, "expectedSize cannot be negative but was: %s", capacity)
            capacity++
        } else if (capacity < 1073741824) {
            capacity = Math.ceil(capacity / 0.75).toInt()
        } else {
            capacity = Int.MAX_VALUE
        }
        val set = HashSet<T>(capacity)
        Collections.addAll(set, *objects)
        return set
    }

    /**
     * Zero or one elements are replaced by the shared empty list or a new one-element list. Two or
     * more return this same list rather than a copy, so later changes to it show through.
     */
    @JvmStatic
    fun <T> List<T>.simplifyList(): List<T> {
        return when (this.size) {
            0 -> emptyList()
            1 -> singletonListOf(this[0])
            else -> this
        }
    }

    @JvmStatic
    fun CoroutineContext.plusContext(context: CoroutineContext): CoroutineContext {
        // CoroutineContext.plus: an empty context leaves the receiver; otherwise the elements are
        // folded in with the continuation interceptor kept last.
        return plus(context)
    }

    @JvmStatic
    fun LookupTracker.recordPackageLookup(
        from: LookupLocation,
        scopeOwner: PackageFragmentDescriptor,
        name: Name
    ) {
        val packageFqName = (scopeOwner as PackageFragmentDescriptorImpl).fqName.asString()
        name.asString()
    }

    /**
     * Returns the receiver itself when neither the type nor the new set carries annotations.
     * Otherwise the unwrapped type gets its annotation attribute replaced, which also drops any
     * existing annotations when newAnnotations is empty.
     */
    @JvmStatic
    fun KotlinType.withAnnotations(newAnnotations: Annotations): KotlinType {
        return if (this.annotations.isEmpty() && newAnnotations.isEmpty()) this else unwrap().replaceAttributes(
            TypeAttributesKt.replaceAnnotations(
                attributes,
                newAnnotations
            )
        )
    }

    /**
     * Each bound, or the simple type, whose constructor has parameters and a declaration gets its
     * arguments replaced by one StarProjectionImpl per declared parameter. Enhancement of the original
     * unwrapped type is carried over. Other unwrapped kinds throw.
     */
    @JvmStatic
    fun KotlinType.approximateFlexibleType(): UnwrappedType {
        val unwrapped = unwrap()
        val approximate: UnwrappedType = when (unwrapped) {
            is FlexibleType -> {
                var lowerBound: SimpleType = unwrapped.lowerBound
                if (!lowerBound.constructor.parameters.isEmpty() &&
                    lowerBound.constructor.declarationDescriptor != null
                ) {
                    // One star per declared parameter keeps the argument list at the constructor's
                    // arity; for example, Map<K, V> becomes Map<*, *>.
                    val arguments = lowerBound.constructor.parameters.map { StarProjectionImpl(it) }
                    lowerBound = TypeSubstitutionKt.replace(lowerBound, arguments, lowerBound.attributes)
                }
                var upperBound: SimpleType = unwrapped.upperBound
                if (!upperBound.constructor.parameters.isEmpty() &&
                    upperBound.constructor.declarationDescriptor != null
                ) {
                    val arguments = upperBound.constructor.parameters.map { StarProjectionImpl(it) }
                    upperBound = TypeSubstitutionKt.replace(upperBound, arguments, upperBound.attributes)
                }
                KotlinTypeFactory.flexibleType(lowerBound, upperBound)
            }
            is SimpleType -> {
                var simpleType: SimpleType = unwrapped
                if (!simpleType.constructor.parameters.isEmpty() &&
                    simpleType.constructor.declarationDescriptor != null
                ) {
                    val arguments = simpleType.constructor.parameters.map { StarProjectionImpl(it) }
                    simpleType = TypeSubstitutionKt.replace(unwrapped, arguments, unwrapped.attributes)
                }
                simpleType
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return TypeWithEnhancementKt.inheritEnhancement(approximate, unwrapped)
    }

    // Fills every unspecified attribute of the style with its default value.
    @JvmStatic
    fun resolveTextStyle(style: TextStyle, direction: LayoutDirection): TextStyle =
        // Compose's TextStyle.resolveDefaults: the same defaults for span and paragraph attributes.
        resolveDefaults(style, direction)

    /**
     * Builds the null-check failure message for a numbered slot and always throws. Slots 0-5, 6-11
     * and 12-17 name a parameter of resolveOverridesForNonStaticMembers,
     * resolveOverridesForStaticMembers and resolveOverrides, in the order name,
     * membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil.
     * Slots 19 and 20 name the name and annotationClass parameters of
     * getAnnotationParameterByName. Example: slot 13 throws IllegalArgumentException saying that
     * parameter 'membersFromSupertypes' of DescriptorResolverUtils.resolveOverrides must not be
     * null.
     */
    @JvmStatic
    fun throwIllegalNullArgument(argNumber: Int): Nothing {
        // Slot 18 is the only null-return case. Its message takes just two arguments, the class
        // path and resolveOverrides, and it throws IllegalStateException instead.
        val format = if (argNumber != 18) {
            "Argument for @NotNull parameter '%s' of %s.%s must not be null"
        } else {
            "@NotNull method %s.%s must not return null"
        }
        val params =
            arrayOfNulls<Any>(if (argNumber != 18) 3 else 2)
        val parameterName =
            when (argNumber) {
                1, 7, 13 -> "membersFromSupertypes"
                2, 8, 14 -> "membersFromCurrent"
                3, 9, 15 -> "classDescriptor"
                4, 10, 16 -> "errorReporter"
                5, 11, 17 -> "overridingUtil"
                18 -> "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
                20 -> "annotationClass"
                else -> "name"
            }
        params[0] = parameterName
        if (argNumber != 18) {
            params[1] =
                "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
        } else {
            params[1] = "resolveOverrides"
        }
        when (argNumber) {
            6, 7, 8, 9, 10, 11 -> params[2] = "resolveOverridesForStaticMembers"
            12, 13, 14, 15, 16, 17 -> params[2] = "resolveOverrides"
            18 -> {}
            19, 20 -> params[2] = "getAnnotationParameterByName"
            else -> params[2] = "resolveOverridesForNonStaticMembers"
        }
        val message = String.format(format, *params)
        throw if (argNumber != 18) IllegalArgumentException(message) else IllegalStateException(message)
    }

    /**
     * Runs override generation for one function name and collects every descriptor handed to the
     * strategy into a LinkedHashSet, so results keep the order in which they were reported and
     * repeated ones appear once. isStaticContext goes to the collecting strategy unchanged. The
     * null checks here report under slots 12-17, the resolveOverrides entries of
     * throwIllegalNullArgument.
     */
    @JvmStatic
    fun collectOverrides(
        name: Name?,
        membersFromSupertypes: Collection<*>?,
        membersFromCurrent: Collection<*>?,
        classDescriptor: ClassDescriptor?,
        errorReporter: ErrorReporter?,
        overridingUtil: OverridingUtil?,
        isStaticContext: Boolean
    ): LinkedHashSet<Any> {
        if (name == null) {
            throwIllegalNullArgument(12)
        }
        if (membersFromSupertypes == null) {
            throwIllegalNullArgument(13)
        }
        if (classDescriptor == null) {
            throwIllegalNullArgument(15)
        }
        if (errorReporter == null) {
            throwIllegalNullArgument(16)
        }
        if (overridingUtil == null) {
            throwIllegalNullArgument(17)
        }
        val linkedHashSet = LinkedHashSet<Any>()
        overridingUtil.generateOverridesInFunctionGroup(
            name,
            membersFromSupertypes as Collection<CallableMemberDescriptor>,
            membersFromCurrent as Collection<CallableMemberDescriptor>,
            classDescriptor,
            CollectingStrategy(errorReporter, linkedHashSet, isStaticContext)
        )
        return linkedHashSet
    }

    /**
     * Creates a fixed pool sized one below the processor count, kept between 2 and 4 threads. For
     * example, 8 processors give 4 threads, 4 give 3, and 2 give 2 (one below would be 1, which is
     * raised to the minimum). threadFlag is passed only to the thread factory.
     */
    @JvmStatic
    fun createQuickExecutor(threadFlag: Boolean): ExecutorService {
        val bgFactory = QuickThreadFactory(threadFlag)
        return Executors.newFixedThreadPool(
            Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
            bgFactory
        )
    }

    /**
     * Checks its own arguments under the non-static slots 0, 3, 4 and 5, then delegates with
     * isStaticContext false. A null membersFromSupertypes passes this method and is reported by
     * collectOverrides as slot 13 of resolveOverrides.
     */
    @JvmStatic
    fun collectOverridesSimple(
        name: Name?,
        membersFromSupertypes: AbstractCollection<*>?,
        membersFromCurrent: Collection<*>?,
        classDescriptor: ClassDescriptor?,
        errorReporter: ErrorReporter?,
        overridingUtil: OverridingUtil?
    ): LinkedHashSet<Any> {
        if (name == null) {
            throwIllegalNullArgument(0)
        }
        if (classDescriptor == null) {
            throwIllegalNullArgument(3)
        }
        if (errorReporter == null) {
            throwIllegalNullArgument(4)
        }
        if (overridingUtil == null) {
            throwIllegalNullArgument(5)
        }
        return collectOverrides(
            name,
            membersFromSupertypes,
            membersFromCurrent,
            classDescriptor,
            errorReporter,
            overridingUtil,
            false
        )
    }

    /**
     * Adds the app-wide block to a log row: the app version, the config's user version and the
     * fixed log version, joined with delimiter set 1 under appCommon_data. userVersion must be a
     * String, otherwise the cast throws ClassCastException.
     */
    @JvmStatic
    fun putCommonData(
        context: Context,
        values: ContentValues,
        connectBSLog: LogConfig
    ) {
        val common = HashMap<String, String?>()
        common["av"] = AppVersions.appVersion(context)
        common["uv"] = connectBSLog.userVersion as String
        common["v"] = "6.05.087"
        values.put("appCommon_data", encodeKeyValues(1, common))
        if (!TextUtils.isEmpty(null)) {
            val identifier = HashMap<String, String?>()
            identifier["auid"] = null
            identifier["at"] = connectBSLog.authType.toString()
            values.put("appCommon_did", encodeKeyValues(1, identifier))
        }
    }

    /**
     * Checks its arguments under the static slots 6, 7, 9, 10 and 11, then delegates with
     * isStaticContext true; here classDescriptor must be a Java class descriptor.
     */
    @JvmStatic
    fun collectOverridesLenient(
        name: Name?,
        membersFromSupertypes: Collection<*>?,
        membersFromCurrent: AbstractCollection<*>?,
        classDescriptor: JavaClassDescriptor?,
        errorReporter: ErrorReporter?,
        overridingUtil: OverridingUtil?
    ): LinkedHashSet<Any> {
        if (name == null) {
            throwIllegalNullArgument(6)
        }
        if (membersFromSupertypes == null) {
            throwIllegalNullArgument(7)
        }
        if (classDescriptor == null) {
            throwIllegalNullArgument(9)
        }
        if (errorReporter == null) {
            throwIllegalNullArgument(10)
        }
        if (overridingUtil == null) {
            throwIllegalNullArgument(11)
        }
        return collectOverrides(
            name,
            membersFromSupertypes,
            membersFromCurrent,
            classDescriptor,
            errorReporter,
            overridingUtil,
            true
        )
    }

    /**
     * Sends the stored analytics properties no more than once a day unless they change. First
     * comes the agent-version or consent gate, then the property preferences are read and encoded,
     * and their hash and send time are compared with the last send. If a send is due, the new hash
     * and time are recorded, and then either a log row is inserted through the content provider
     * (sender mode 3 and up) or the map goes to the cached PropertySender. Each normal return
     * closes the trace section opened at the start.
     */
    @JvmStatic
    fun sendPropertyLog(
        context: Context,
        connectBSLog: LogConfig
    ) {
        Trace.beginSection("PropertyLogSender sendLog")
        // agree is 1 or 0 so it can go straight into the row's agree column. The send goes ahead
        // when the agent version is at or above the threshold or the user agreed; only when both
        // fail is nothing done.
        val agree = if ((connectBSLog.agreement as AgreementCheck).isAgreed()) 1 else 0
        if (710000000 <= AppVersions.agentVersion(context) || agree != 0) {
            val map = context
                .getSharedPreferences(PrefUtils.prefName("SAProperties"), Context.MODE_PRIVATE)
                .all
            if (map != null) {
                // The guid entry is removed before encoding, so it is neither sent nor part of the
                // change hash.
                map.remove("guid")
            }
            if (map != null && !map.isEmpty()) {
                // The properties are encoded with delimiter set 2, and the hash of that string is
                // what gets compared with the hash of the last send.
                val encodeKvResult = encodeKeyValues(2, Logger.toStringMap(map))
                val hashedProperties = MiscUtils.hash(encodeKvResult)
                val string = PrefUtils
                    .getPreferences(context)
                    .getString("property_data", "")
                val sentDate = PrefUtils.getPreferences(context)
                    .getLong("property_sent_date", 0L)
                // Skips only when the hash matches the stored one and the last send is less than a
                // day old. With no stored date, the default 0 makes isOlderThanDays true, so a
                // first send goes ahead.
                if (string == hashedProperties && !isOlderThanDays(1, sentDate)) {
                    Logger.debug("do not send property < 1day")
                } else {
                    // The new hash and time are stored before the send is tried, so even a failed
                    // insert below counts as that day's send for the same properties.
                    PrefUtils.getPreferences(context)
                        .edit()
                        .putString("property_data", hashedProperties)
                        .apply()
                    PrefUtils.getPreferences(context)
                        .edit()
                        .putLong("property_sent_date", System.currentTimeMillis())
                        .apply()
                    Logger.info("update property, send it")
                    Logger.info("Send Property Log")
                    val mapResult = HashMap<String, String?>()
                    val tsResult = System.currentTimeMillis().toString()
                    mapResult["ts"] = tsResult
                    mapResult["t"] = "pp"
                    mapResult["cp"] = encodeKvResult
                    // Modes 3 and up write one row straight into the log provider. Lower modes go
                    // through getPropertySender, which creates its sender on the first call using
                    // the mode given then.
                    val mode = SenderMode.type
                    val result: Int
                    if (mode >= 3) {
                        // For the provider path, the body also carries the log version and the
                        // zone offset in minutes, and the whole map is encoded with set 1 into the
                        // body column.
                        mapResult["v"] = "6.05.087"
                        mapResult["tz"] = getUtcOffsetMinutes().toString()
                        val property = ContentValues()
                        property.put("tcType", 0)
                        property.put("tid", connectBSLog.trackingId as String)
                        property.put("logType", "uix")
                        property.put("timeStamp", tsResult)
                        property.put("agree", agree)
                        property.put(
                            "body",
                            encodeKeyValues(1, mapResult)
                        )
                        // Older agents get neither the common data block nor the networkType
                        // column.
                        if (!isLegacyVersion(context)) {
                            putCommonData(context, property, connectBSLog)
                        }
                        if (!isLegacyVersion(context)) {
                            property.put(
                                "networkType",
                                -1
                            )
                        }
                        var insertResult: Uri?
                        try {
                            insertResult = context
                                .contentResolver
                                .insert(
                                    LogUris.build(context, "log"),
                                    property
                                )
                        } catch (e: IllegalArgumentException) {
                            Logger.warn("failed to send properties" + e.message)
                            insertResult = null
                        }
                        // A rejected insert or a null Uri ends the send here. The trace section is
                        // closed first because this return skips the close at the end of the
                        // method.
                        if (insertResult == null) {
                            Logger.debug("Property send fail")
                            Trace.endSection()
                            return
                        }
                        // The provider's answer is read as the integer in the last path segment of
                        // the returned Uri; a non-numeric segment throws NumberFormatException.
                        result = Integer.parseInt(insertResult.lastPathSegment)
                    } else {
                        result = getPropertySender(context, mode, connectBSLog)!!.sendLog(mapResult)
                    }
                    Logger.info("Send Property Log Result = $result")
                }
            } else {
                Logger.debugWithTag("PropertyLogBuildClient", "No Property log")
            }
        } else {
            Logger.debug("user do not agree Property")
        }
        Trace.endSection()
    }

    /**
     * The getter builds a new projection through the single-argument TypeProjectionImpl
     * constructor on every access.
     */
    @JvmStatic
    val KotlinType.type: TypeProjectionImpl
        get() = TypeProjectionImpl(this)

    /**
     * Builds a key of the form internalName.jvmDescriptor. Classes that have a Java counterpart in
     * JavaToKotlinClassMap use that Java class's internal name, so a Kotlin builtin and its Java
     * class give the same key; other classes use the internal name computed from the descriptor.
     * Example: internal name a/b/C with descriptor foo()V gives a/b/C.foo()V.
     */
    @JvmStatic
    fun buildMemberKey(
        classDescriptor: ClassDescriptor,
        jvmDescriptor: String
    ): String {
        val classId: ClassId? =
            JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(DescriptorUtils.getFqName(classDescriptor))
        val internalName = if (classId != null) {
            JvmClassName.byClassId(classId).internalName
        } else {
            DescriptorBasedTypeSignatureMappingKt.computeInternalName(
                classDescriptor,
                TypeMappingConfigurationImpl.INSTANCE
            )
        }
        return internalName + "." + jvmDescriptor
    }

    /**
     * Binary search over the whole list, which must be sorted ascending by compareValues, where
     * null sorts before any value. Returns the index of a match (any one of several equal
     * elements), or -(insertion point + 1) when there is none. Example: in [1, 3, 5], key 4
     * narrows to low 2 and returns -3, and key 3 returns 1.
     */
    @JvmStatic
    fun <T : Comparable<T>> binarySearchList(list: ArrayList<T?>, key: T?): Int {
        val toIndex = list.size
        val size = list.size
        if (toIndex < 0) {
            throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($toIndex).")
        }
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
        var low = 0
        var high = toIndex - 1
        while (low <= high) {
            // ushr keeps the midpoint non-negative even if low + high overflows Int.
            val mid = (low + high).ushr(1)
            val cmp = compareValues(list[mid], key)
            if (cmp < 0) low = mid + 1
            else if (cmp > 0) high = mid - 1
            else return mid
        }
        return -(low + 1)
    }

    /**
     * Appends a LabelElement after the existing modifiers and returns the chained modifier; the
     * receiver itself is not changed.
     */
    @JvmStatic
    fun GlanceModifier.withLabel(
        id: Int,
        text: String
    ): GlanceModifier {
        return this.then(
            LabelElement(
                id,
                text
            )
        )
    }

    @JvmStatic
    fun finalizeBuilder(list: MutableList<Any?>): List<Any?> {
        // The stdlib list builder's build(): the list becomes read-only, and an empty one is
        // exchanged for the shared empty list.
        return if (list.size > 0) {
            // unmodifiableList returns a read-only view, so later changes made through list still
            // show through it.
            Collections.unmodifiableList(list)
        } else {
            emptyList()
        }
    }

    @JvmStatic
    fun throwCountOverflow(): Nothing {
        throw ArithmeticException("Count overflow has happened.")
    }

    /**
     * Undoes getScrollManager for one layout while holding ScrollManager.LOCK. It drops the
     * layout's view link and any links whose view has been collected, disposes the layout's
     * fallback manager, and disposes the view's manager once no attached layout still points at
     * that view.
     */
    @JvmStatic
    fun clearScrollManager(
        floatingLayout: FloatingGroupLayout,
        scrollableView: View?
    ) {
        synchronized(ScrollManager.LOCK) {
            val layouts = ScrollManager.LAYOUT_TO_SCROLLABLE
            layouts.remove(floatingLayout)
            val candidateIterator = layouts.entries.iterator()
            while (candidateIterator.hasNext()) {
                val entry = candidateIterator.next()
                if (entry.value.get() == null) {
                    candidateIterator.remove()
                }
            }
            // The fallback manager is disposed with this layout, unless it is also stored under a
            // view; then it is disposed with that view's entry below.
            val removeScrollManager = ScrollManager.FALLBACK_MANAGERS.remove(floatingLayout)
            if (removeScrollManager != null && !ScrollManager.MANAGERS.containsValue(removeScrollManager)) {
                removeScrollManager.dispose()
            }
            if (scrollableView != null) {
                val scrollableViewMapContent = ArrayList<Any>()
                for (item in layouts.entries) {
                    // Only layouts still attached to a window count as users of the view, so a
                    // detached layout's link does not keep the manager alive.
                    if (item.key.isAttachedToWindow && item.value.get() === scrollableView) {
                        scrollableViewMapContent.add(item)
                    }
                }
                // An empty list means no attached layout uses the view, so its manager is removed
                // and disposed; a view with no manager is left alone.
                if (scrollableViewMapContent.isEmpty()) {
                    val removedScrollManager = ScrollManager.MANAGERS.remove(scrollableView)
                    if (removedScrollManager != null) {
                        Log.i(
                            "FloatingScrollManager",
                            "clearInstance disposing manager for scrollableView=${scrollableView.hashCode()}, floatingLayout=$floatingLayout"
                        )
                    }
                    if (removedScrollManager != null) {
                        removedScrollManager.dispose()
                    }
                }
            }
        }
    }

    /**
     * On any build type other than user it throws IllegalStateException carrying the method name.
     * On user builds it only logs the name as an error and returns.
     */
    @JvmStatic
    fun assertUserBuild(methodName: String) {
        if (Build.TYPE != "user") {
            throw IllegalStateException(methodName)
        }
        Logger.error(methodName)
    }

    // The analytics sender notes each public call it serves (sendLog ...) in the debug log.
    @JvmStatic
    fun logMethod(methodName: String) {
        Logger.debug("SamsungAnalytics", methodName)
    }

    @JvmStatic
    fun throwIllegalArgument(message: String): Nothing {
        throw IllegalArgumentException(message)
    }

    /**
     * True when more than days times 86,400,000 ms have passed since the timestamp. Example with
     * days 1: a timestamp 25 hours old gives true, 23 hours gives false, and exactly one day gives
     * false because the comparison is strict. A null timestamp throws NullPointerException at !!.
     */
    @JvmStatic
    fun isOlderThanDays(
        days: Int,
        sentDateTimeStamp: Long?
    ): Boolean {
        return System.currentTimeMillis() > days * 86400000L + sentDateTimeStamp!!
    }

    @JvmStatic
    fun throwIndexOverflow(): Nothing {
        throw ArithmeticException("Index overflow has happened.")
    }

    /**
     * True when the type's constructor is the target, or when any non-star argument of it contains
     * the target, checked recursively. An argument is skipped when its declared parameter is in
     * visitedTypeParameters. Example with T's constructor as the target: List<Comparable<T>> is
     * true through Comparable<T>, while List<*> is false.
     */
    @JvmStatic
    fun isRecursivelySubtype(
        type: KotlinType,
        typeConstructor: TypeConstructor,
        visitedTypeParameters: Set<TypeParameterDescriptor>?
    ): Boolean {
        if (type.constructor == typeConstructor) {
            return true
        }
        val typeParameters = (type.constructor.declarationDescriptor as? ClassifierDescriptorWithTypeParameters)
            ?.declaredTypeParameters
        return type.arguments.withIndex().any { (index, typeProjection) ->
            val typeParameter = typeParameters?.getOrNull(index)
            if (typeParameter != null && visitedTypeParameters != null && visitedTypeParameters.contains(typeParameter) ||
                typeProjection.isStarProjection()
            ) {
                false
            } else {
                isRecursivelySubtype(typeProjection.type, typeConstructor, visitedTypeParameters)
            }
        }
    }

    /**
     * Maps an entity to the domain Person. The relationship string is used twice: upper-cased with
     * Locale.ROOT, it is matched against RelationShip constant names, and unchanged, it is matched
     * against the value of the listed RelationshipType constants. In each case no match gives
     * UNKNOWN. The three face fields travel in the bundle under upper-case keys.
     */
    @JvmStatic
    fun PersonEntity.toPerson(): Person {
        val facePersonId = this.facePersonId
        val faceEstimatedAgeRange = this.faceEstimatedAgeRange
        val faceEstimatedGender = this.faceEstimatedGender
        val id = this.id
        val contactId = this.contactId
        val faceGroupId = this.faceGroupId
        val name = this.name
        val relationshipName = this.relationship
        var ship = RelationShip.UNKNOWN
        // Locale.ROOT keeps the upper-casing independent of the device language.
        for (candidate in RelationShip.values()) {
            if (candidate.name == relationshipName.uppercase(Locale.ROOT)) {
                ship = candidate
                break
            }
        }
        val relationshipTypeName = this.relationship
        // Only the ten listed constants take part in the match; a string equal to any other
        // RelationshipType value still yields UNKNOWN.
        val relationshipType = varargsToList(
            RelationshipType.ALL,
            RelationshipType.ME,
            RelationshipType.MOTHER,
            RelationshipType.FATHER,
            RelationshipType.WIFE,
            RelationshipType.HUSBAND,
            RelationshipType.DAUGHTER,
            RelationshipType.SON,
            RelationshipType.GRAND_MOTHER,
            RelationshipType.GRAND_FATHER
        ).firstOrNull { it.value == relationshipTypeName } ?: RelationshipType.UNKNOWN
        val bundle = Bundle()
        bundle.putInt("FACE_PERSON_ID", facePersonId)
        bundle.putString("FACE_ESTIMATED_AGE_RANGE", faceEstimatedAgeRange)
        bundle.putString("FACE_ESTIMATED_GENDER", faceEstimatedGender)
        val galleryPersonUuid = this.galleryPersonUuid
        return Person(id, contactId, faceGroupId, name, ship, relationshipType, bundle, galleryPersonUuid)
    }

    @JvmStatic
    fun createBsClient(): DuoModel {
        // The Duo (Meet) model: it reads the Duo provider through the contacts resolver and the
        // video calling mode from the settings model. Duo is offered only where the CSC feature
        // supports Duo video calls.
        return DuoModel(
            ContactProviderClient(Logger.getContext().contentResolver),
            HandlerFactory.createHandler(),
            CscFeatureUtil.isDuoVideoCallSupported()
        )
    }

    // PhoneCommonModelSet, ImsManagerDependency and the video call dialog ask for the same model.
    @JvmStatic
    fun createDuoModel(): app.contract.DuoModelImpl = markers.MarkerFactories.createServiceContract() as app.contract.DuoModelImpl

    /**
     * Builds a new model through createBsClient on every call; nothing is cached.
     */
    @JvmStatic
    fun createWidgetQueryHost(): DuoModel = createBsClient()

    /**
     * Writes a presence flag: 1 followed by the parcelable's own fields, or 0 alone. The reader
     * must read the int first and read the object only when it is 1. writeToParcel receives flags
     * 0.
     */
    @JvmStatic
    fun writeNullableParcelable(
        parcel: Parcel,
        parcelable: Parcelable?
    ) {
        if (parcelable != null) {
            parcel.writeInt(1)
            parcelable.writeToParcel(parcel, 0)
            return
        }
        parcel.writeInt(0)
    }

    /**
     * Checks only the first count slots, and the first null throws NullPointerException with the
     * message "at index N". The builder capacity is 9, the length of "at index ", plus the index's
     * digit count; for example, 11 for index 12. A count above the array size throws
     * ArrayIndexOutOfBoundsException once the loop passes the end.
     */
    @JvmStatic
    fun checkArrayElementsNotNull(
        count: Int,
        array: Array<out Any?>
    ) {
        for (index in 0 until count) {
            if (array[index] == null) {
                val capacity = index.toString().length + 9
                val message = StringBuilder(capacity).append("at index ").append(index).toString()
                throw NullPointerException(message)
            }
        }
    }

    /**
     * Puts the view into its start state (visible, transparent, scaled to 0.7, blurred with radius
     * 40) and returns an unstarted set that animates all four back together; the caller must start
     * it. RenderEffect requires API 31 or later. The set's 180 ms duration is applied to every
     * child animator, replacing the 120 ms given to the scale animators.
     */
    @JvmStatic
    fun createFadeInAnimation(
        view: ViewGroup,
        interpolator: PathInterpolator
    ): AnimatorSet {
        Logger.debug("AnimationUtil", "prepare view for C-Screen anim")
        view.visibility = View.VISIBLE
        view.alpha = 0.0f
        view.scaleX = 0.7f
        view.scaleY = 0.7f
        view.setRenderEffect(RenderEffect.createBlurEffect(40.0f, 40.0f, Shader.TileMode.DECAL))
        Logger.debug("AnimationUtil", "start FadeIn anim")
        // Only the update listener receives the blur value; the ValueAnimator itself changes
        // nothing on the view.
        val blurAnimation = ValueAnimator.ofFloat(40.0f, 0.0f)
        blurAnimation.addUpdateListener(BlurUpdateListener(1, view))
        blurAnimation.duration = 180L
        // The alpha and scale animators are given only end values, so they start from the values
        // set above.
        val alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f)
        val scaleXAnimation = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f)
        scaleXAnimation.duration = 120L
        val scaleYAnimation = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f)
        scaleYAnimation.duration = 120L
        val values = arrayListOf<Animator>(blurAnimation, alphaAnimation, scaleXAnimation, scaleYAnimation)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(values)
        animatorSet.duration = 180L
        animatorSet.interpolator = interpolator
        animatorSet.addListener(FadeInEndListener(4, view))
        return animatorSet
    }

    /**
     * Works like the fade-in in reverse, but sets no start state. Alpha and scale animate from the
     * view's current values to 0 and 0.7 while the blur value runs from 0 to 40, all over 120 ms.
     * listenerFlag goes only to the end listener, and the set is returned unstarted.
     */
    @JvmStatic
    fun createFadeOutAnimation(
        view: ViewGroup,
        interpolator: PathInterpolator,
        listenerFlag: Boolean
    ): AnimatorSet {
        Logger.debug("AnimationUtil", "start FadeOut anim")
        val animationSet = AnimatorSet()
        val blurAnimation = ValueAnimator.ofFloat(0.0f, 40.0f)
        blurAnimation.addUpdateListener(BlurUpdateListener(2, view))
        val animations = arrayOf<Animator>(
            blurAnimation,
            ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f),
            ObjectAnimator.ofFloat(view, View.SCALE_X, 0.7f),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.7f)
        )
        animationSet.playTogether(*animations)
        animationSet.duration = 120L
        animationSet.interpolator = interpolator
        animationSet.addListener(FadeOutEndListener(view, 1, listenerFlag))
        return animationSet
    }

    @JvmStatic
    fun createDefaultBuffer(): MutableList<Any?> {
        // A list builder with the default capacity of 10 (the stdlib builder is internal).
        return ArrayList(10)
    }

    /**
     * Drops a variance that repeats the parameter's declared one. For a parameter declared out,
     * asking for OUT_VARIANCE gives an INVARIANT projection, so the use site carries no redundant
     * modifier. A null parameter or a different variance keeps the requested variance.
     */
    @JvmStatic
    fun createTypeProjection(
        type: KotlinType,
        variance: Variance,
        typeParameter: TypeParameterDescriptor?
    ): TypeProjectionImpl {
        return TypeProjectionImpl(
            if (typeParameter?.variance === variance) Variance.INVARIANT else variance,
            type
        )
    }

    /**
     * Renders bytes as text with C-style escapes. Quotes, backslash and the listed control bytes
     * get their two-character escapes, printable ASCII from 0x20 to 0x7e is copied as it is, and
     * every other byte becomes a backslash followed by three octal digits.
     */
    @JvmStatic
    fun escapeBytes(input: com.google.protobuf.ByteString): String {
        val builder = StringBuilder(input.size())
        for (i in 0 until input.size()) {
            val b = input.byteAt(i)
            when (b.toInt()) {
                34 -> builder.append("\\\"")
                39 -> builder.append("\\'")
                92 -> builder.append("\\\\")
                7 -> builder.append("\\a")
                8 -> builder.append("\\b")
                9 -> builder.append("\\t")
                10 -> builder.append("\\n")
                11 -> builder.append("\\v")
                12 -> builder.append("\\f")
                13 -> builder.append("\\r")
                else -> if (b >= 0x20 && b <= 0x7e) {
                    builder.append(b.toInt().toChar())
                } else {
                    // Octal escape of the byte
                    builder.append('\\')
                    builder.append(((b.toInt() ushr 6 and 3) + 48).toChar())
                    builder.append(((b.toInt() ushr 3 and 7) + 48).toChar())
                    builder.append(((b.toInt() and 7) + 48).toChar())
                }
            }
        }
        return builder.toString()
    }

    /**
     * Adds the type parameters reachable from type to typeParameterSet, in discovery order. A type
     * parameter other than the anchor's is added but not expanded, the anchor's own parameter is
     * expanded through its upper bounds, and a class type is expanded through its arguments. An
     * argument is skipped when it is a star projection, belongs to a visited declared parameter,
     * is already collected, or is the anchor itself.
     */
    @JvmStatic
    fun collectReachableTypeParams(
        type: KotlinType,
        anchor: SimpleType,
        typeParameterSet: LinkedHashSet<TypeParameterDescriptor>,
        visitedTypeParameters: Set<TypeParameterDescriptor>?
    ) {
        val classifier = type.constructor.declarationDescriptor
        if (classifier is TypeParameterDescriptor) {
            // Example with anchor T and T : Comparable<U>: walking T leads into the bound
            // Comparable<U>, and from its argument U is added.
            if (type.constructor != anchor.constructor) {
                typeParameterSet.add(classifier)
                return
            }
            for (upperBound in classifier.upperBounds) {
                collectReachableTypeParams(
                    upperBound,
                    anchor,
                    typeParameterSet,
                    visitedTypeParameters
                )
            }
        } else {
            val typeParameters = (type.constructor.declarationDescriptor as? ClassifierDescriptorWithTypeParameters)
                ?.declaredTypeParameters
            var index = 0
            for (typeProjection in type.arguments) {
                val typeParameter = typeParameters?.getOrNull(index)
                if ((typeParameter == null || visitedTypeParameters == null || !visitedTypeParameters.contains(typeParameter)) &&
                    !typeProjection.isStarProjection() &&
                    !typeParameterSet.contains(typeProjection.type.constructor.declarationDescriptor) &&
                    typeProjection.type.constructor != anchor.constructor
                ) {
                    collectReachableTypeParams(
                        typeProjection.type,
                        anchor,
                        typeParameterSet,
                        visitedTypeParameters
                    )
                }
                index++
            }
        }
    }

    /**
     * Creates the cached sender with double-checked locking on this object's class. Mode 0 creates
     * a DirectSender, and modes 2 and 3 create a ServiceSender; any other mode creates nothing and
     * returns null. Once a sender exists, the same instance is returned for any later mode,
     * context or config.
     */
    @JvmStatic
    fun getPropertySender(context: Context, mode: Int, connectBSLog: LogConfig): PropertySender? {
        if (instance == null) {
            synchronized(SupportUtils::class.java) {
                if (instance == null) {
                    if (mode != 0) {
                        if (mode == 2 || mode == 3) {
                            instance = ServiceSender(context, connectBSLog)
                        }
                    } else {
                        instance = DirectSender(context, connectBSLog)
                    }
                }
            }
        }
        return instance
    }

    /**
     * Finds the constructor parameter with this name in an annotation class. Anything other than
     * exactly one constructor gives null, and so does a name that matches no parameter. Null
     * arguments are reported as slots 19 and 20, the getAnnotationParameterByName entries of
     * throwIllegalNullArgument.
     */
    @JvmStatic
    fun findNamedMember(name: Name?, annotationClass: ClassDescriptor?): ValueParameterDescriptor? {
        if (name == null) {
            throwIllegalNullArgument(19)
        }
        if (annotationClass == null) {
            throwIllegalNullArgument(20)
        }
        val constructors = annotationClass.constructors
        if (constructors.size != 1) {
            return null
        }
        for (parameter in constructors.iterator().next().valueParameters) {
            if (parameter.name == name) {
                return parameter
            }
        }
        return null
    }

    @JvmStatic
    fun CallSignature.getEntryCount(): Int {
        return items().size
    }

    @JvmStatic
    fun KotlinType.getTypeBuiltIns(): KotlinBuiltIns {
        return constructor.builtIns
    }

    @JvmStatic
    fun loadDrawable(context: Context, resId: Int): Drawable? {
        return AppCompatResources.getDrawable(context, resId)
    }

    /**
     * Returns the String produced by a reflective member lookup on Settings.System, invoked with a
     * null receiver. When the lookup finds nothing or the call returns anything other than a
     * String, the literal pen_hovering is returned.
     */
    @JvmStatic
    fun getPenHoveringSetting(): String {
        val method: Method? = SeslBaseReflector.getDeclaredMethod(Settings.System::class.java, "hidden_SEM_PEN_HOVERING")
        var value: Any? = null
        if (method != null) {
            value = SeslBaseReflector.invoke(null, method)
        }
        if (value is String) {
            return value
        }
        return "pen_hovering"
    }

    /**
     * Adds the default zone's DST savings to its raw offset and returns the total in whole
     * minutes, whether or not daylight time is in effect at the moment. Example: a raw offset of
     * 3,600,000 ms with savings of 3,600,000 ms gives 120, while a zone without DST gives its raw
     * offset alone.
     */
    @JvmStatic
    fun getUtcOffsetMinutes(): Long {
        val offset = TimeZone.getDefault().rawOffset.toLong() + android.icu.util.TimeZone.getDefault().dstSavings
        return TimeUnit.MILLISECONDS.toMinutes(offset)
    }
}
