/*
 * Declares abstract hooks for subclasses plus a companion of static helpers. The helpers build a
 * Bundle from typed pairs, trim analytics dimensions, read protobuf extensions and list Kotlin
 * package fragments. They also handle single coroutine context elements, align an AnimatorSet's
 * length, warp a bitmap through a perspective mapping, describe type declarations, and run a
 * session composition from setup to teardown. approximateCapturedType recurses through type
 * arguments and passes the triples it builds to substituteTypeArguments to form its bounds. The
 * only shared state is the mutable globalHolder field.
 */
package app.util3

import decorator.Decorator
import analyticsutil.AnalyticsLog as Diagnostics
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import android.util.Size
import android.util.SizeF
import api.ApiClient
import api.ClientOptions
import api.ConnectedListener
import api.ConnectionFailureListener
import applier.RootApplier
import peldera.ApproximationBounds
import peldera.TypeProjectionTriple
import com.google.zxing.common.BitMatrix
import barcode.PerspectiveMapping
import base.ValuePair
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import app.types2.TypeRefinerSupport
import collectionutil.CollectionUtils
import compat.BinderCompat
import compat.SizeCompat
import composition.ShutdownController
import composition.UiComposition
import composition.UiCompositionImpl
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import coroutine.Coroutines
import kotlinx.coroutines.Job
import coroutine.TaskKey
import descriptors.Declaration
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderOptimized
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import dial.ClientConfig
import dialer.DialerHelperRecord
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import flow.Flows
import io.reactivex.rxjava3.functions.Action
import handlers.SessionContentBlock
import java.io.Serializable
import lambdas.Initializer
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import kotlin.reflect.jvm.internal.impl.name.FqName
import proto.Extension
import proto.ExtensibleMessage
import reflect.LazySoftValue
import render.Renderers
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import service.ServiceController
import session.ComposeBlock
import app.session.InteractiveFrameClock
import session.ReadyPredicate
import session.RecomposeBlock
import session.SessionErrorHandler
import session.SessionId
import app.session.SessionScope
import session.SessionStartBlock
import app.session.SwitchLambda
import shared.GlobalHolder
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.FlexibleTypesKt
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancementKt
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt
import com.google.zxing.NotFoundException
import widget.SessionRoot
import widget.SessionWorker

// The AppUtils members nothing here calls (library copies: protobuf extensions, kotlin-reflect types and packages, Glance
// session composition and context keys, RxJava/Play-services client hooks, bitmap warp, analytics dimensions, the
// abstract client members no class extends): moved out of app.util3.AppUtils unchanged; this file stays out of the build.
internal abstract class AppUtilsLibraryCopy {
    abstract fun wrapTransformationMethod(method: TransformationMethod): TransformationMethod
    abstract fun setFocusable(isFocusable: Boolean)
    abstract fun setCompact(compact: Boolean)
    abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>
    abstract fun onFinished()
    /**
     * Forwards every argument unchanged to buildClient, so a subclass can override either method.
     */
    open fun createClient(
        context: Context,
        looper: Looper,
        settings: ClientConfig,
        options: ClientOptions,
        callbacks: ConnectedListener,
        failureListener: ConnectionFailureListener,
    ): ApiClient = buildClient(context, looper, settings, options, callbacks, failureListener)
    open fun buildClient(
        context: Context,
        looper: Looper,
        settings: ClientConfig,
        options: ClientOptions,
        callbacks: ConnectedListener,
        failureListener: ConnectionFailureListener,
    ): ApiClient {
        // Unless overridden, both createClient and buildClient end in this
        // UnsupportedOperationException.
        throw UnsupportedOperationException("buildClient must be implemented")
    }
    abstract fun onStateChanged(record: DialerHelperRecord)
    abstract fun onNotifyStatus(first: String, second: String, third: String)
    abstract fun onError(error: Throwable)
    abstract fun isAvailable(): Boolean

    companion object {
        /**
         * One mutable static shared by every caller in the process, null until assigned and read
         * or written without any lock.
         */
        @JvmField
        var globalHolder: GlobalHolder? = null

        /**
         * Adds each pair under its key, testing the value's type in the order below, so the first
         * matching branch wins. A Bundle is stored as a bundle rather than as a Parcelable, and a
         * String goes in through putCharSequence. Typed and object arrays are matched before
         * Serializable, which every array would also satisfy. A null value becomes a null string,
         * and a repeated key keeps the last pair's value.
         */
        @JvmStatic
        fun bundleOf(vararg pairs: ValuePair): Bundle {
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                // A key that is neither a String nor null throws ClassCastException.
                val key = pair.first as String?
                val value = pair.second
                when (value) {
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        val componentType = value.javaClass.componentType!!
                        // Object arrays are routed by their declared component type, not their
                        // elements. arrayOf("a") has component String and becomes a string array;
                        // arrayOf(1) has Integer and falls to putSerializable. arrayOf<Any>(1) has
                        // Object, which is not Serializable, so it throws.
                        if (Parcelable::class.java.isAssignableFrom(componentType)) {
                            @Suppress("UNCHECKED_CAST")
                            bundle.putParcelableArray(key, value as Array<Parcelable>)
                        } else if (String::class.java.isAssignableFrom(componentType)) {
                            @Suppress("UNCHECKED_CAST")
                            bundle.putStringArray(key, value as Array<String>)
                        } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                            @Suppress("UNCHECKED_CAST")
                            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(componentType)) {
                                val canonicalName = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $canonicalName for key \"$key\""
                                )
                            }
                            // Stored as one Serializable object, since object arrays implement
                            // Serializable.
                            bundle.putSerializable(key, value as Serializable)
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> BinderCompat.putBinder(bundle, key, value)
                    is Size -> SizeCompat.putSize(bundle, key, value)
                    else -> {
                        // SizeF is the last accepted type; anything else throws with its class
                        // name and the key.
                        if (value !is SizeF) {
                            val canonicalName = value.javaClass.canonicalName
                            throw IllegalArgumentException(
                                "Illegal value type $canonicalName for key \"$key\""
                            )
                        }
                        SizeCompat.putSizeF(bundle, key, value)
                    }
                }
            }
            return bundle
        }

        /**
         * Drops entries with an empty key, cuts keys to their first 40 characters and non-null
         * values to their first 1024, and logs each case with the full text. Null values pass
         * through unchanged. Example: a 45-character key is stored under its first 40 characters,
         * and if two keys share those 40, the one iterated later overwrites the other.
         */
        @JvmStatic
        fun sanitizeCustomDimensions(sourceDimensions: Map<String, String?>): HashMap<String, String?> {
            val sanitizedMap = HashMap<String, String?>()
            for ((rawKey, rawValue) in sourceDimensions) {
                var key: String = rawKey
                var value: String? = rawValue
                if (TextUtils.isEmpty(key)) {
                    Diagnostics.debug("cd key is empty")
                } else {
                    if (key.length > 40) {
                        Diagnostics.debug("cd key length over:$key")
                        key = key.substring(0, 40)
                    }
                    if (value != null && value.length > 1024) {
                        Diagnostics.debug("cd value length over:$value")
                        value = value.substring(0, 1024)
                    }
                    sanitizedMap[key] = value
                }
            }
            return sanitizedMap
        }

        /**
         * Returns the converted element at index, or null when the extension has no value or index
         * is at or past its size; with three elements, index 1 gives the converted second element
         * and index 3 gives null. A negative index passes the size check and the list then throws
         * IndexOutOfBoundsException. A non-repeated extension throws IllegalArgumentException.
         */
        @JvmStatic
        fun getRepeatedFieldElement(
            message: ExtensibleMessage,
            extension: Extension,
            index: Int,
        ): Any? {
            message.verifyExtension(extension)
            val extensions = message.extensions
            val descriptor = extension.descriptor
            if (!descriptor.isRepeated) {
                throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
            }
            val fields = extensions.fields
            val value = fields.get(descriptor)
            val result: Any?
            if (index < (if (value == null) 0 else (value as List<*>).size)) {
                message.verifyExtension(extension)
                if (!descriptor.isRepeated) {
                    throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
                }
                val repeatedValue = fields.get(descriptor)
                    ?: throw IndexOutOfBoundsException()
                result = extension.convert((repeatedValue as List<*>).get(index))
            } else {
                result = null
            }
            return result
        }

        /**
         * Fills a new list through collectPackageFragments, so both entry points gather fragments
         * the same way.
         */
        @JvmStatic
        fun getPackageFragments(provider: PackageFragmentProvider, fqName: FqName): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            collectPackageFragments(provider, fqName, list)
            return list
        }

        /**
         * Appends rather than replaces, so entries already in list stay. An optimized provider
         * adds straight into the list; any other provider's getPackageFragments result is copied
         * in.
         */
        @JvmStatic
        fun collectPackageFragments(
            provider: PackageFragmentProvider,
            fqName: FqName,
            list: ArrayList<Any?>,
        ) {
            if (provider is PackageFragmentProviderOptimized) {
                provider.collectPackageFragments(fqName, list as MutableCollection<kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor>)
            } else {
                list.addAll(provider.getPackageFragments(fqName) as Collection<Any?>)
            }
        }

        /**
         * Same result as an element's minusKey: the empty context when the element has that key,
         * otherwise the element itself.
         */
        @JvmStatic
        fun removeKey(
            element: CoroutineContext.Element,
            key: CoroutineContext.Key<*>,
        ): CoroutineContext {
            return if (element.key == key) EmptyCoroutineContext else element
        }

        /**
         * Standard context addition, in which elements of context replace those of element that
         * have the same key.
         */
        @JvmStatic
        fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
            return element.plus(context)
        }

        /**
         * Finds the longest child span as duration plus start delay, puts an empty animator of
         * that length first in the caller's list, which is changed, and plays all together.
         * Example: A lasts 300 ms after a 100 ms delay and B lasts 250 ms with none, so the spacer
         * lasts 400 ms. With no animators the spacer lasts 0 ms.
         */
        @JvmStatic
        fun playTogetherAligned(set: AnimatorSet, animators: ArrayList<Animator>) {
            val size = animators.size
            var totalDuration = 0L
            for (i in 0 until size) {
                val animator = animators[i]
                val startDelay = animator.startDelay
                totalDuration = Math.max(totalDuration, animator.duration + startDelay)
            }
            // An empty animator spanning the longest child keeps the set's total duration.
            val spacer: Animator = ValueAnimator.ofInt(0, 0)
            spacer.duration = totalDuration
            animators.add(0, spacer)
            set.playTogether(animators)
        }

        /**
         * Builds one projection per triple from its in and out types, then replaces the type's
         * arguments by position while keeping its annotations. Example with an invariant
         * parameter: in Nothing with out String gives out String, in Int with out Any? gives in
         * Int, and equal types give the type itself.
         */
        @JvmStatic
        fun substituteTypeArguments(
            type: KotlinType,
            arguments: ArrayList<TypeProjectionTriple>,
        ): KotlinType {
            type.getArguments().size
            arguments.size
            val newArguments = ArrayList<TypeProjectionImpl>(arguments.size)
            for (triple in arguments) {
                val checker = TypeRefinerSupport.defaultRefiner
                val inType = triple.inProjection
                val outType = triple.outProjection
                checker.checkSubtype(inType, outType)
                val projection: TypeProjectionImpl =
                    if (inType == outType || triple.typeParameter.getVariance() == Variance.IN_VARIANCE) {
                        TypeProjectionImpl(inType)
                    } else if (KotlinBuiltIns.isNothing(inType) && triple.typeParameter.getVariance() != Variance.IN_VARIANCE) {
                        TypeProjectionImpl(
                            if (Variance.OUT_VARIANCE == triple.typeParameter.getVariance()) Variance.INVARIANT else Variance.OUT_VARIANCE,
                            outType
                        )
                    } else if (KotlinBuiltIns.isAnyOrNullableAny(outType) && outType.isMarkedNullable()) {
                        TypeProjectionImpl(
                            if (Variance.IN_VARIANCE == triple.typeParameter.getVariance()) Variance.INVARIANT else Variance.IN_VARIANCE,
                            inType
                        )
                    } else {
                        TypeProjectionImpl(
                            if (Variance.OUT_VARIANCE == triple.typeParameter.getVariance()) Variance.INVARIANT else Variance.OUT_VARIANCE,
                            outType
                        )
                    }
                newArguments.add(projection)
            }
            return TypeSubstitutionKt.replace(type, newArguments, type.annotations)
        }

        // Returns lower and upper bounds of the type with its captured types approximated.
        @JvmStatic
        fun approximateCapturedType(type: KotlinType): ApproximationBounds {
            // A flexible type is approximated bound by bound: the new lower bound spans the lower
            // results of both halves and the new upper bound their upper results, each keeping the
            // original type's enhancement.
            if (FlexibleTypesKt.isFlexible(type)) {
                val lowerBounds = approximateCapturedType(FlexibleTypesKt.lowerIfFlexible(type))
                val upperBounds = approximateCapturedType(FlexibleTypesKt.upperIfFlexible(type))
                val lower = TypeWithEnhancementKt.inheritEnhancement(
                    KotlinTypeFactory.flexibleType(
                        FlexibleTypesKt.lowerIfFlexible(lowerBounds.lower as KotlinType),
                        FlexibleTypesKt.upperIfFlexible(upperBounds.lower as KotlinType)
                    ),
                    type
                )
                val upper = TypeWithEnhancementKt.inheritEnhancement(
                    KotlinTypeFactory.flexibleType(
                        FlexibleTypesKt.lowerIfFlexible(lowerBounds.upper as KotlinType),
                        FlexibleTypesKt.upperIfFlexible(upperBounds.upper as KotlinType)
                    ),
                    type
                )
                return ApproximationBounds(lower, upper)
            }
            val typeConstructor: TypeConstructor = type.getConstructor()
            // A capture of in T gives T..Any? and a capture of out T gives Nothing..T, with
            // nullability following the captured type's mark; a nullable capture of in String
            // gives String?..Any?. An invariant capture throws AssertionError.
            if (type.getConstructor() is CapturedTypeConstructor) {
                val projection = (typeConstructor as CapturedTypeConstructor).getProjection()
                val projectedType = projection.getType()
                val nullableProjectedType = TypeUtils.makeNullableAsSpecified(projectedType, type.isMarkedNullable())
                return when (projection.getProjectionKind()) {
                    Variance.IN_VARIANCE -> {
                        val nullableAnyType = TypeUtilsKt.getBuiltIns(type).getNullableAnyType()
                        ApproximationBounds(nullableProjectedType, nullableAnyType)
                    }

                    Variance.OUT_VARIANCE -> {
                        val nothingType = TypeUtilsKt.getBuiltIns(type).getNothingType()
                        ApproximationBounds(
                            TypeUtils.makeNullableAsSpecified(nothingType, type.isMarkedNullable()),
                            nullableProjectedType
                        )
                    }

                    else -> throw AssertionError("Only nontrivial projections should have been captured, not: $projection")
                }
            }
            // Only types whose argument count is nonzero and equals the constructor's parameter
            // count are rebuilt; all others, such as String, come back as their own lower and
            // upper bound.
            if (!type.getArguments().isEmpty() && type.getArguments().size == typeConstructor.getParameters().size) {
                val lowerArguments = ArrayList<TypeProjectionTriple>()
                val upperArguments = ArrayList<TypeProjectionTriple>()
                val parameters = typeConstructor.getParameters()
                for (pair in CollectionUtils.zip(type.getArguments(), parameters)) {
                    val argument = pair.first as TypeProjection
                    val parameter = pair.second as TypeParameterDescriptor
                    val variance = parameter.getVariance()
                    // Star projections count as out; otherwise the parameter's and argument's
                    // variance are merged, so an invariant parameter with an out argument gives
                    // OUT.
                    val kind = if (argument.isStarProjection()) {
                        Variance.OUT_VARIANCE
                    } else {
                        TypeSubstitutor.combine(variance, argument.getProjectionKind())
                    }
                    // Each triple records the range the argument allows: INVARIANT pins both ends
                    // to the type, IN runs from it up to Any?, and OUT runs from Nothing up to it.
                    val triple = when (kind) {
                        Variance.INVARIANT -> TypeProjectionTriple(parameter, argument.getType(), argument.getType())
                        Variance.IN_VARIANCE -> TypeProjectionTriple(
                            parameter,
                            argument.getType(),
                            DescriptorUtilsKt.getBuiltIns(parameter).getNullableAnyType()
                        )
                        Variance.OUT_VARIANCE -> TypeProjectionTriple(
                            parameter,
                            DescriptorUtilsKt.getBuiltIns(parameter).getNothingType(),
                            argument.getType()
                        )
                    }
                    // Star triples go into both lists as they are, without recursing.
                    if (argument.isStarProjection()) {
                        lowerArguments.add(triple)
                        upperArguments.add(triple)
                        continue
                    }
                    val inBounds = approximateCapturedType(triple.inProjection)
                    val inLower = inBounds.lower as KotlinType
                    val inUpper = inBounds.upper as KotlinType
                    val outBounds = approximateCapturedType(triple.outProjection)
                    val outLower = outBounds.lower as KotlinType
                    val outUpper = outBounds.upper as KotlinType
                    val typeParameter = triple.typeParameter
                    // The lower result takes the narrowest range (upper of in, lower of out) and
                    // the upper result the widest (lower of in, upper of out). Example:
                    // Array<Captured(out Number)> approximates both ends of its argument to
                    // Nothing..Number. The lower triple is then in Number, out Nothing, and the
                    // upper triple is in Nothing, out Number.
                    lowerArguments.add(TypeProjectionTriple(typeParameter, inUpper, outLower))
                    upperArguments.add(TypeProjectionTriple(typeParameter, inLower, outUpper))
                }
                // If any narrow range is empty, meaning its in type is not a subtype of its out
                // type, no type fits and the lower bound becomes Nothing; the example above ends
                // as lower Nothing and upper Array<out Number>.
                val conflicting = lowerArguments.any {
                    !TypeRefinerSupport.defaultRefiner.checkSubtype(it.inProjection, it.outProjection)
                }
                val lower: KotlinType = if (conflicting) {
                    TypeUtilsKt.getBuiltIns(type).getNothingType()
                } else {
                    substituteTypeArguments(type, lowerArguments)
                }
                val upper = substituteTypeArguments(type, upperArguments)
                return ApproximationBounds(lower, upper)
            }
            return ApproximationBounds(type, type)
        }

        /**
         * Returns null for an absent extension without calling getExtension.
         */
        @JvmStatic
        fun getExtensionOrNull(message: ExtensibleMessage, extension: Extension): Any? {
            return if (message.hasExtension(extension)) message.getExtension(extension) else null
        }

        // Maps each pixel centre of the output grid through the transform and samples the source image.
        @JvmStatic
        @Throws(NotFoundException::class)
        fun warpBitmap(
            image: BitMatrix,
            width: Int,
            height: Int,
            transform: PerspectiveMapping,
        ): BitMatrix {
            // A non-positive width or height throws NotFoundException before any sampling.
            if (width <= 0 || height <= 0) {
                throw NotFoundException.getNotFoundInstance()
            }
            val result = BitMatrix(width, height)
            // Two floats per output pixel, x and y interleaved.
            val pointCount = width * 2
            val points = FloatArray(pointCount)
            for (row in 0 until height) {
                val rowCenter = row.toFloat() + 0.5f
                var i = 0
                while (i < pointCount) {
                    // Pixel centres: with width 3 and row 0 the array reads 0.5, 0.5, 1.5, 0.5,
                    // 2.5, 0.5.
                    points[i] = (i / 2).toFloat() + 0.5f
                    points[i + 1] = rowCenter
                    i += 2
                }
                val last = pointCount - 1
                var j = 0
                while (j < last) {
                    val x = points[j]
                    val y = points[j + 1]
                    // Projective mapping: x' = (m00·x + m10·y + m20) / d and y' = (m01·x + m11·y +
                    // m21) / d, where d = m02·x + m12·y + m22.
                    val denominator = transform.m12 * y + transform.m02 * x + transform.m22
                    points[j] = (transform.m10 * y + transform.m00 * x + transform.m20) / denominator
                    points[j + 1] = (transform.m11 * y + transform.m01 * x + transform.m21) / denominator
                    j += 2
                }
                // Points lying just outside the image are pulled back onto its border.
                val imageWidth = image.width
                val imageHeight = image.height
                var nudged = true
                var k = 0
                // Scans from the left and stops after the first point that needed no fix in either
                // x or y. toInt truncates toward zero, so x = -0.7 already counts as column 0 and
                // -1.5 becomes -1 and is moved to 0. With image width 100, x 100.3 becomes 99
                // while x 101.2 throws NotFoundException.
                while (k < last && nudged) {
                    val pointX: Int = points[k].toInt()
                    val pointY: Int = points[k + 1].toInt()
                    if (pointX < -1 || pointX > imageWidth || pointY < -1 || pointY > imageHeight) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (pointX == -1) {
                        points[k] = 0.0f
                        nudged = true
                    } else if (pointX == imageWidth) {
                        points[k] = (imageWidth - 1).toFloat()
                        nudged = true
                    } else {
                        nudged = false
                    }
                    if (pointY == -1) {
                        points[k + 1] = 0.0f
                        nudged = true
                    } else if (pointY == imageHeight) {
                        points[k + 1] = (imageHeight - 1).toFloat()
                        nudged = true
                    }
                    k += 2
                }
                nudged = true
                // The same check runs from the right end, so both ends of the row are pulled in
                // while inner points are left to the sampling below.
                var m = pointCount - 2
                while (m >= 0 && nudged) {
                    val pointX: Int = points[m].toInt()
                    val pointY: Int = points[m + 1].toInt()
                    if (pointX < -1 || pointX > imageWidth || pointY < -1 || pointY > imageHeight) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (pointX == -1) {
                        points[m] = 0.0f
                        nudged = true
                    } else if (pointX == imageWidth) {
                        points[m] = (imageWidth - 1).toFloat()
                        nudged = true
                    } else {
                        nudged = false
                    }
                    if (pointY == -1) {
                        points[m + 1] = 0.0f
                        nudged = true
                    } else if (pointY == imageHeight) {
                        points[m + 1] = (imageHeight - 1).toFloat()
                        nudged = true
                    }
                    m -= 2
                }
                var p = 0
                while (p < pointCount) {
                    // If get throws ArrayIndexOutOfBoundsException for a point still outside the
                    // image, it is rethrown as NotFoundException.
                    try {
                        if (image.get(points[p].toInt(), points[p + 1].toInt())) {
                            // Set bits land at column p / 2 of the current output row.
                            result.set(p / 2, row)
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    p += 2
                }
            }
            return result
        }

        /**
         * The decorated object is cast to ServiceController, so a result of any other type throws
         * ClassCastException.
         */
        @JvmStatic
        fun decorateServiceController(): ServiceController {
            return Decorator.decorate(
                DMOIntegrationHelper(21)
            ) as ServiceController
        }

        /**
         * Maps each Variance to the TypeVariance with the same direction, such as OUT_VARIANCE to
         * OUT.
         */
        @JvmStatic
        fun toProjectionKind(kind: Variance): TypeVariance {
            // There is no else branch, so a new Variance constant stops this from compiling
            // until it is mapped.
            return when (kind) {
                Variance.INVARIANT -> TypeVariance.INV
                Variance.IN_VARIANCE -> TypeVariance.IN
                Variance.OUT_VARIANCE -> TypeVariance.OUT
            }
        }

        /**
         * Writes one line each for the constructor, its hash code and its class name. It then adds
         * two lines per declaration while walking outward through getContainer until that returns
         * null. Every line, the last included, ends in a newline.
         */
        @JvmStatic
        fun describeType(typeConstructor: TypeConstructor): String {
            val builder = StringBuilder()
            appendLine("type: $typeConstructor", builder)
            appendLine("hashCode: " + typeConstructor.hashCode(), builder)
            appendLine("javaClass: " + typeConstructor.javaClass.canonicalName, builder)
            var declaration: Declaration? = typeConstructor.getDeclaration()
            while (declaration != null) {
                appendLine("fqName: " + Renderers.fqNames.render(declaration), builder)
                appendLine("javaClass: " + declaration.javaClass.canonicalName, builder)
                declaration = declaration.getContainer()
            }
            return builder.toString()
        }

        // Maps a single-bit type flag to its bit position.
        @JvmStatic
        fun log2Index(type: Int): Int {
            // Accepts only the nine powers of two from 1 to 256: 16 gives 4, while 0, 3 and 512
            // throw IllegalArgumentException.
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> throw IllegalArgumentException(
                    ("type needs to be >= FIRST and <= LAST, type=$type")
                )
            }
        }

        /**
         * An optimized provider answers directly; any other provider has all its fragments
         * collected just to test whether the list is empty.
         */
        @JvmStatic
        fun isPackageEmpty(packageFragmentProvider: PackageFragmentProvider, fqName: FqName): Boolean {
            return if (packageFragmentProvider is PackageFragmentProviderOptimized) packageFragmentProvider.isEmpty(
                fqName
            ) else getPackageFragments(packageFragmentProvider, fqName).isEmpty()
        }

        /**
         * Returns the element only when its own key matches, otherwise null; nothing beyond this
         * one element is searched.
         */
        @JvmStatic
        fun getElementForKey(
            element: CoroutineContext.Element,
            key: CoroutineContext.Key<*>,
        ): CoroutineContext.Element? {
            return if (element.key == key) element else null
        }

        // Sets up the composition for a session and releases its resources once the session ends.
        @JvmStatic
        suspend fun runSessionComposition(
            scope: SessionScope,
            context: Context,
            worker: SessionWorker,
            sessionId: SessionId,
            jobFactory: SwitchLambda,
        ) {
            Log.d(
                "GlanceSessionWorker",
                "Setting up composition for " + (null as String?)
            )
            // Setup order: the frame clock and start job come first, then the root, a readyState
            // that starts false, the error handler and the worker job.
            val frameClock = InteractiveFrameClock(scope)
            val startJob = Coroutines.launch(scope, block = SessionStartBlock(2, null))
            val root = SessionRoot(50)
            val readyState = Flows.stateOf(false)
            val errorHandler = SessionErrorHandler(scope, worker, context)
            val workerJob = jobFactory.invoke() as Job
            val parentScope = scope.parentScope
            // When the parent scope's context holds a Job, its completion is hooked to workerJob
            // through Action.
            val parentJob = parentScope.getScopeContext().get(TaskKey.instance) as Job?
            if (parentJob != null) {
                parentJob.onCompletion(Action(29, workerJob))
            }
            // Adding workerJob and errorHandler after the parent context makes them replace any
            // same-key elements there, so the composition runs under workerJob.
            val compositionContext = parentScope.getScopeContext().plus(workerJob).plus(errorHandler)
            val controller = ShutdownController(compositionContext)
            val applier = RootApplier(root)
            val composition: UiComposition = UiCompositionImpl(controller, applier)
            try {
                // The compose block is launched with frameClock; the recompose block is launched
                // with the scope alone.
                Coroutines.launch(
                    scope,
                    frameClock,
                    block = ComposeBlock(composition, worker, context, controller, scope, null)
                )
                Coroutines.launch(
                    scope,
                    block = RecomposeBlock(controller, worker, readyState, context, root, scope, sessionId, null)
                )
                // Suspends until readyState yields a value that ReadyPredicate accepts, so runWork
                // never starts before that point.
                Flows.first(readyState, ReadyPredicate(2, null))
                worker.runWork(context, SessionContentBlock(scope, sessionId, worker, frameClock))
            } finally {
                Log.i(
                    "GlanceSessionWorker",
                    "Clear " + (null as String?) + "-worker resource"
                )
                composition.dispose()
                frameClock.stop()
                startJob.cancel(null)
                controller.shutdown()
            }
        }

        @JvmStatic
        fun appendLine(s: String, sb: StringBuilder) {
            sb.append(s)
            sb.append('\n')
        }

        /**
         * Hands the initializer to LazySoftValue with null as the first argument.
         */
        @JvmStatic
        fun createLazySoft(initializer: Initializer): LazySoftValue {
            return LazySoftValue(null, initializer)
        }
    }
}
