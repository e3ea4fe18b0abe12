/*
 * Gathers many unrelated roles in one class. Each constructor sets kind and fills the two untyped
 * slots, first and second, and each method casts those slots to its own role's types, so a method
 * works only on an instance built for that role. The roles include a polynomial over a
 * ModulusField stored highest degree first, a growable int array that uses -1 for empty slots and
 * keeps a list of positioned holders in step, Kotlin type-parameter erasure, and a cursor that
 * writes protobuf extension fields below a given number. The rest are observer and callback
 * forwarders, an SQL query with bind arguments, contact-tab UI callbacks, analytics log dispatch
 * and a Task continuation with a fallback. kind also selects the toString and onError branches.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util5

import android.content.Context
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.samsung.android.dialer.R
import dialpad.DialRequestSource
import app.Logger2 as DialerLog
import app.contacts.list.ContactQueryBuilder
import app.startup.ComponentCallbacksRegistrar
import java.util.Locale
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.IInterface
import android.os.RemoteException
import android.text.Spannable
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.work.multiprocess.IWorkManagerImpl
import androidx.work.multiprocess.`RemoteExecuteKt$execute$3$1`
import androidx.work.multiprocess.f_2
import analyticsutil.AnalyticsLog
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.UnsupportedApiCallException
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.load.resource.bitmap.Downsampler.DecodeCallbacks
import bounds.BoundsLambda
import app.contactlist2.SetCollector
import buttons.ButtonController
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.SingleObserver
import app.calllog4.BaseCallLog
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream
import collectionutil.CollectionUtils
import collectionutil.CollectionUtils as ListUtils
import config.LogConfig
import results.AgreementCheck as ConsentChecker
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.calls.ui.ContactListAdapter
import app.calllog5.ContactTabFragment
import contacttab.ModeProvider
import controllers.HeaderController
import controllers.ToolbarController
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import dispatch.LogDispatcher
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.TypefaceEmojiSpan
import emoji.SpanCallback
import emoji.WrappedSpannable
import kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes
import erasure.ErasureOptions
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import frames.FrameParams
import functions.ResultSupplier
import java.util.concurrent.atomic.AtomicReference
import logging.LogFormat
import misc.MiscUtils
import modulus.ModulusField
import app.pane.IntentCallbacks
import parcelable.ProgressRequest
import com.google.i18n.phonenumbers.PhoneNumberUtil as NumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import phonecache.NumberCache
import app.style.IconStyleSource as PhotoViewItemHelper
import app.viewitem.IconStyle as PhotoViewItem
import pipeline.DefaultSink
import pipeline.DefaultStage
import pipeline.PipelineSink
import pipeline.PipelineStage
import pipeline.StageLambda
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import presenter.MainPresenter
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.ExtendableMessage
import kotlin.reflect.jvm.internal.impl.descriptors.FieldDescriptor
import kotlin.reflect.jvm.internal.impl.protobuf.FieldSet
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat.FieldType
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite
import androidx.sqlite.db.SimpleSQLiteQuery
import recycler.IntArrayHolder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Continuation
import solver.GoalRow
import solver.SolverVar
import model.spam.GalsaLioModel as SpamChnModel
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.collection.MutableScatterSet
import storage.LockedStorage
import storage.MemoizedFunction
import stored.StoredResult
import com.bumptech.glide.util.ExceptionPassthroughInputStream
import app.support.SupportUtils
import tasks.BackgroundTask
import types.ErasureKey
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancementKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.types.Variance
import versions.AppVersions
import senders.SenderMode
import viewlazy.ViewLambda
import work.SetUtils
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.Data
import androidx.work.impl.utils.StopWorkRunnable
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.UUID

// The kinds of TaggedHolder that nothing in this program constructs (8, 10, 13, 14, 16, 17, 19, 22, 24, 26, 27, 29 and the interface roles), moved here unchanged; this file stays out of the build.
internal class TaggedHolderUnpostedKinds :
    f_2, SingleObserver<Any>, DecodeCallbacks, BackgroundTask, Continuation<Any?, Any?>, SpanCallback, IntentCallbacks, SupportSQLiteQuery,
    CompletableObserver, PhotoViewItemHelper {
    /**
     * Set once by each constructor, or taken from the argument in the Int constructor; toString
     * and onError branch on it.
     */
    @JvmField val kind: Int
    /**
     * Both slots are untyped and shared by every role, so a method called on an instance built for
     * another role fails at its cast.
     */
    @JvmField var second: Any? = null
    @JvmField var first: Any? = null
    /**
     * True unless both sets built by the kind 27 constructor are empty; updateSet describes what
     * each set holds.
     */
    fun hasAnyEntries(): Boolean {
        return !((this.second as MutableScatterSet<*>).isEmpty() &&
                (this.first as MutableScatterSet<*>).isEmpty())
    }
    /**
     * Evaluates at the argument by Horner's rule, using the field's add and multiply on
     * coefficients taken highest degree first. Example: [2, 3, 4] at 5 runs 2, then 2·5 + 3 = 13,
     * then 13·5 + 4 = 69, before any reduction the field applies. At 0 it returns the constant
     * term directly, and at 1 it just sums the coefficients.
     */
    fun evaluate(extensions: Int): Int {
        val extensions2 = (this.first as ModulusField)
        val coefficients = this.second as IntArray
        if (extensions == 0) {
            return coefficientAt(0)
        }
        if (extensions == 1) {
            var i = 0
            for (c in coefficients.indices) {
                i = extensions2.add(i, coefficients[c])
            }
            return i
        }
        var j = coefficients[0]
        for (k in 1 until coefficients.size) {
            j = extensions2.add(extensions2.multiply(extensions, j), coefficients[k])
        }
        return j
    }
    /**
     * A default type on the attributes wins when SupportUtils.toErasedType maps it to a non-null
     * type. Otherwise the lazy built by the kind 13 constructor is forced, and its value is
     * returned as an ErrorType.
     */
    fun resolveTypeParameter(attrs: ErasureTypeAttributes): UnwrappedType {
        attrs.defaultType?.let {
            SupportUtils.toErasedType(it)?.let { erased -> return erased }
        }
        return (first as Lazy<*>).value as ErrorType
    }
    /**
     * Counts degrees from the end of the array: for [2, 3, 4], degree 0 gives 4 and degree 2 gives
     * 2.
     */
    fun coefficientAt(a: Int): Int {
        return (this.second as IntArray).get((this.second as IntArray).size - 1 - a)
    }
    /**
     * Erases only the first element of bounds, and an empty list returns an empty frozen set. A
     * class type keeps its shape, has its arguments filtered as below, and is then substituted by
     * mapper in the out position. A type parameter already visited resolves through
     * resolveTypeParameter; an unvisited one recurses into its own upper bounds.
     */
    fun eraseTypes(mapper: TypeSubstitutor, bounds: List<KotlinType>, attrs: ErasureTypeAttributes): SetCollector {
        val result = SetCollector()
        val iterator = bounds.iterator()
        if (iterator.hasNext()) {
            val bound = iterator.next()
            val declaration = bound.constructor.declarationDescriptor
            if (declaration is ClassDescriptor) {
                val visited = attrs.visitedTypeParameters
                val unwrapped = bound.unwrap()
                val erased: UnwrappedType
                if (unwrapped is FlexibleType) {
                    val lower = unwrapped.lowerBound
                    val lowerErased: SimpleType
                    // A type with no parameters or no declaration needs no argument rewriting and
                    // is kept as it is.
                    if (lower.constructor.parameters.isEmpty() || lower.constructor.declarationDescriptor == null) {
                        lowerErased = lower
                    } else {
                        val parameters = lower.constructor.parameters
                        val arrayList = ArrayList<TypeProjection>(CollectionUtils.sizeOrDefault(parameters, 10))
                        for (parameter in parameters) {
                            val arguments: List<TypeProjection> = bound.arguments
                            val argument = ListUtils.getOrNull(parameter.index, arguments) as TypeProjection?
                            val isVisited = if (visited != null) visited.contains(parameter) else false
                            // An argument survives only when it exists, its parameter is not on
                            // the visited path and mapper's substitution has an entry for its
                            // type. Every other position becomes a star projection of the
                            // parameter.
                            arrayList.add(if (argument == null || isVisited || mapper.substitution.get(argument.getType()) == null) {
                                StarProjectionImpl(parameter)
                            } else {
                                argument
                            })
                        }
                        lowerErased = TypeSubstitutionKt.replace(lower, arrayList, lower.attributes)
                    }
                    // The upper bound gets the same argument filtering before both halves are
                    // joined back into a flexible type.
                    val upper = unwrapped.upperBound
                    val upperErased = if (upper.constructor.parameters.isEmpty() || upper.constructor.declarationDescriptor == null) {
                        upper
                    } else {
                        val arrayList2 = ArrayList<TypeProjection>(CollectionUtils.sizeOrDefault(upper.constructor.parameters, 10))
                        val parameters2 = upper.constructor.parameters
                        for (parameter in parameters2) {
                            val arguments2: List<TypeProjection> = bound.arguments
                            val argument2 = ListUtils.getOrNull(parameter.index, arguments2) as TypeProjection?
                            val isVisited2 = if (visited != null) visited.contains(parameter) else false
                            arrayList2.add(if (argument2 == null || isVisited2 || mapper.substitution.get(argument2.getType()) == null) {
                                StarProjectionImpl(parameter)
                            } else {
                                argument2
                            })
                        }
                        TypeSubstitutionKt.replace(upper, arrayList2, upper.attributes)
                    }
                    erased = KotlinTypeFactory.flexibleType(lowerErased, upperErased)
                } else if (unwrapped is SimpleType) {
                    val simple = unwrapped
                    val simpleErased: SimpleType = if (simple.constructor.parameters.isEmpty() || simple.constructor.declarationDescriptor == null) {
                        simple
                    } else {
                        val arrayList3 = ArrayList<TypeProjection>(CollectionUtils.sizeOrDefault(simple.constructor.parameters, 10))
                        val parameters3 = simple.constructor.parameters
                        for (parameter in parameters3) {
                            val arguments3: List<TypeProjection> = bound.arguments
                            val argument3 = ListUtils.getOrNull(parameter.index, arguments3) as TypeProjection?
                            val isVisited3 = if (visited != null) visited.contains(parameter) else false
                            arrayList3.add(if (argument3 == null || isVisited3 || mapper.substitution.get(argument3.getType()) == null) {
                                StarProjectionImpl(parameter)
                            } else {
                                argument3
                            })
                        }
                        TypeSubstitutionKt.replace(simple, arrayList3, simple.attributes)
                    }
                    erased = simpleErased
                } else {
                    // Only flexible and simple unwrapped types are handled; any other kind throws.
                    throw NoWhenBranchMatchedException()
                }
                // Enhancement from the original unwrapped type is carried onto the erased one
                // before substitution.
                val substituted = mapper.substitute(TypeWithEnhancementKt.inheritEnhancement(erased, unwrapped), Variance.OUT_VARIANCE)
                result.add(substituted)
            } else if (declaration is TypeParameterDescriptor) {
                val visited2 = attrs.visitedTypeParameters
                // A parameter already on the visited path is not expanded through its bounds
                // again.
                if (visited2 != null && visited2.contains(declaration)) {
                    result.add(resolveTypeParameter(attrs))
                } else {
                    val upperBounds = declaration.upperBounds
                    result.addAll(eraseTypes(mapper, upperBounds, attrs))
                }
            }
        }
        return SetUtils.freeze(result)
    }
    /**
     * Picks the region for the number's calling code. A code with a single region answers
     * directly. Otherwise, exactly one region where the number is valid gives that region, two or
     * more give the empty string, and none falls back to "ZZ". Any non-empty answer goes through
     * getRegionDisplayName with the locale.
     */
    fun guessRegion(base: Phonenumber.PhoneNumber, pattern: Locale): String {
        val util = this.second as NumberUtil
        val regionList: List<String>? = util.getRegionCodesForCountryCode(base.countryCode)
        // A null list from PhoneNumberUtil becomes an empty one, so the loop is skipped and "ZZ"
        // is used.
        val regionCodes = Collections.unmodifiableList(regionList ?: ArrayList<String>(0))
        if (regionCodes.size == 1) {
            return getRegionDisplayName(regionCodes.get(0), pattern)
        }
        var otherCountry = "ZZ"
        for (regionCode in regionCodes) {
            // The region's metadata must exist with the number's calling code, and the number must
            // have a known type there (PhoneNumberUtil.isValidNumberForRegion).
            if (util.isValidNumberForRegion(base, regionCode)) {
                // "ZZ" doubles as the marker for no match yet, so a second valid region ends the
                // search with an empty answer.
                if (otherCountry != "ZZ") {
                    return ""
                }
                otherCountry = regionCode
            }
        }
        return getRegionDisplayName(otherCountry, pattern)
    }
    /**
     * The frame parameters are not read; the result held in second is returned as is.
     */
    fun resultFor(params: FrameParams): Any? {
        return this.second as StoredResult?
    }
    /**
     * Writes all seven values into the single FrameParams held in first and passes it on, so each
     * call overwrites the previous call's values in that shared object.
     */
    fun initAndProceed(Zoomable: Float, zoomInProgress: Float, zoomInProgressState: Any?, zoomOutProgressState: Any?, ZoomableOnSurface: Float, ZoomableProgressOnSurface: Float, zoomingNone: Float): Any? {
        return resultFor((first as FrameParams).apply {
            this.startValue = Zoomable
            this.endValue = zoomInProgress
            this.startState = zoomInProgressState
            this.endState = zoomOutProgressState
            this.scale = ZoomableOnSurface
            this.offset = ZoomableProgressOnSurface
            this.progress = zoomingNone
        })
    }
    /**
     * Opens offset empty slots at index in the -1-filled array and shifts later entries up; the
     * last offset entries fall off the end. Example: size 10, index 3, offset 2 moves slots 3..7
     * to 5..9 and sets 3 and 4 to -1. Holders at or past index move up by offset. Nothing happens
     * when the array is absent or index is past its end.
     */
    fun insertGap(index: Int, compositionOffset: Int) {
        if (this.first != null && index < (this.first as IntArray).size) {
            val compositionGapEnd = index + compositionOffset
            // Grows the array when needed, so that index + offset is a valid slot before the copy.
            ensureCapacity(compositionGapEnd)
            val grown = this.first as IntArray
            System.arraycopy(grown, index, grown, compositionGapEnd, grown.size - index - compositionOffset)
            Arrays.fill(this.first as IntArray, index, compositionGapEnd, -1)
            if (this.second as ArrayList<IntArrayHolder>? != null) {
                for (composition in ((this.second as ArrayList<IntArrayHolder>).size - 1) downTo 0) {
                    val get = (this.second as ArrayList<IntArrayHolder>).get(composition)
                    if (get.position >= index) get.position += compositionOffset
                }
            }
        }
    }
    /**
     * Closes offset slots starting at index by moving later entries down and filling the freed
     * tail with -1. Example: size 10, index 3, offset 2 moves slots 5..9 to 3..7 and sets 8 and 9
     * to -1. Holders inside the removed range are dropped, and those after it move down by offset.
     */
    fun removeRange(index: Int, compositionOffset: Int) {
        if (this.first != null && index < (this.first as IntArray).size) {
            val compositionGapStart = index + compositionOffset
            ensureCapacity(compositionGapStart)
            val grown = this.first as IntArray
            System.arraycopy(grown, compositionGapStart, grown, index, grown.size - index - compositionOffset)
            val trimmed = this.first as IntArray
            Arrays.fill(trimmed, trimmed.size - compositionOffset, trimmed.size, -1)
            if (this.second as ArrayList<IntArrayHolder>? != null) {
                // Iterating from the last holder keeps the indices of unvisited holders valid
                // while removeAt shifts the list.
                for (composition in ((this.second as ArrayList<IntArrayHolder>).size - 1) downTo 0) {
                    val get = (this.second as ArrayList<IntArrayHolder>).get(composition)
                    if (get.position >= index) {
                        if (get.position < compositionGapStart) {
                            (this.second as ArrayList<IntArrayHolder>).removeAt(composition)
                        } else get.position -= compositionOffset
                    }
                }
            }
        }
    }
    /**
     * Keeps the array allocated but marks every slot -1, and drops the holder list.
     */
    fun clearArray() {
        val firstArray = this.first as IntArray?
        if (firstArray != null) {
            Arrays.fill(firstArray, -1)
        }
        this.second = null
    }
    /**
     * A missing array is created with max(capacity, 10) + 1 slots. An existing array too short to
     * hold index capacity is doubled until its length exceeds capacity: length 11 with capacity 30
     * grows 11, 22, 44. New slots are set to -1, and old entries keep their positions.
     */
    fun ensureCapacity(capacity: Int) {
        val firstArray: IntArray = this.first as IntArray? ?: run {
            val capacity: Int = Math.max(capacity, 10)
            this.first = IntArray(capacity + 1)
            Arrays.fill(this.first as IntArray, -1)
            return
        }
        if (capacity >= firstArray.size) {
            var firstArrayLength: Int = firstArray.size
            while (firstArrayLength <= capacity) {
                firstArrayLength *= 2
            }
            val firstArray2 = IntArray(firstArrayLength)
            System.arraycopy(firstArray, 0, firstArray2, 0, firstArray.size)
            this.first = firstArray2
            Arrays.fill(this.first as IntArray, firstArray.size, firstArray2.size, -1)
        }
    }
    /**
     * Adding puts the value into both sets; removing records it in second only when first never
     * received it. Example: add x then remove x leaves x in both sets, while removing y alone puts
     * y in second only.
     */
    fun updateSet(xVar: Any, add: Boolean) {
        val secondSet = this.second as MutableScatterSet<Any>
        val firstSet = this.first as MutableScatterSet<Any>
        if (add) {
            firstSet.add(xVar)
            secondSet.add(xVar)
        } else if (!firstSet.contains(xVar)) {
            secondSet.add(xVar)
        }
    }
    /**
     * Writes extension entries, starting from the one held in second, while their field number is
     * below total, and advances the iterator in first after each. It stops at the first entry
     * numbered total or higher and keeps that entry in second, so a later call with a larger limit
     * resumes there. An entry with a lower number that comes after it waits for that later call.
     */
    fun writeFieldsBefore(total: Int, jVar: CodedOutputStream) {
        val it = this.first as Iterator<Map.Entry<*, *>>
        while (true) {
            val current = this.second as Map.Entry<*, *>?
            if (current == null || (current.key as FieldDescriptor).number >= total) {
                return
            }
            val key = (this.second as Map.Entry<*, *>).key as FieldDescriptor
            val value = (this.second as Map.Entry<*, *>).value
            val defaultSet = FieldSet.DEFAULT_INSTANCE
            val type = key.type
            val number = key.number
            if (key.isRepeated) {
                for (element in value as List<*>) {
                    // A group is framed by protobuf's start-group (wire type 3) and end-group
                    // (wire type 4) tags around the message body; for a repeated field, a tag is
                    // written before each element.
                    if (type == FieldType.GROUP) {
                        val message = element as MessageLite
                        jVar.writeTag(number, 3)
                        message.writeTo(jVar)
                        jVar.writeTag(number, 4)
                        continue
                    }
                    jVar.writeTag(number, type.wireType)
                    FieldSet.writeElement(jVar, type, element)
                }
            } else if (type == FieldType.GROUP) {
                val message = value as MessageLite
                jVar.writeTag(number, 3)
                message.writeTo(jVar)
                jVar.writeTag(number, 4)
            } else {
                jVar.writeTag(number, type.wireType)
                FieldSet.writeElement(jVar, type, value)
            }
            // second becomes null once the iterator is exhausted, which ends this call and every
            // later call at the null check.
            if (it.hasNext()) {
                this.second = it.next()
            } else {
                this.second = null
            }
        }
    }
    /**
     * Looks up the erasure result through the function built by the kind 13 constructor, keyed by
     * an ErasureKey of both arguments.
     */
    fun getDefaultType(typeParameter: TypeParameterDescriptor, typeAttr: ErasureTypeAttributes): KotlinType {
        return (this.second as MemoizedFunction).invoke(ErasureKey(typeParameter, typeAttr)) as KotlinType
    }
    /**
     * The zero polynomial {0} has degree 0.
     */
    fun getDegree(): Int {
        return (this.second as IntArray).size - 1
    }
    fun isZero(): Boolean {
        return (this.second as IntArray)[0] == 0
    }
    /**
     * Posts a StopWorkRunnable for the token to the task thread instead of stopping the work on
     * the caller's thread; the false flag and the reason are passed through.
     */
    fun stopWork(workSpecId: StartStopToken, reason: Int) {
        (this.second as TaskExecutor).executeOnTaskThread(StopWorkRunnable(this.first as Processor, workSpecId, false, reason))
    }
    /**
     * DisposableHelper.setOnce accepts only the first disposable; a later one is disposed.
     */
    override fun onSubscribe(cancellable: Disposable) {
        DisposableHelper.setOnce(this.first as AtomicReference<Disposable>, cancellable)
    }

    override fun onSuccess(result: Any) {
        (this.second as SingleObserver<Any>).onSuccess(result)
    }

    /**
     * Packs the UUID in first and the Data in second into a ProgressRequest, marshals it and sends
     * it through the remote setProgress with the given callback.
     */
    @Throws(RemoteException::class)
    override fun c(progressUpdater: IInterface, callback: `RemoteExecuteKt$execute$3$1`) {
        (progressUpdater as IWorkManagerImpl).setProgress(MiscUtils.marshall(ProgressRequest(this.first as UUID, this.second as Data)), callback)
    }

    /**
     * Always 0, whatever the kind.
     */
    override fun getStatus(): Int {
        return 0
    }

    /**
     * Characters that the rasterizer prefers to render with the system font get no span. Otherwise
     * the text is wrapped once, on the first call: it is reused when already Spannable and copied
     * into a SpannableString when not. Later calls add spans to that same wrapper, and the method
     * returns true in both cases.
     */
    override fun applySpan(text: CharSequence, start: Int, end: Int, u: TypefaceEmojiRasterizer): Boolean {
        if (u.isPreferredSystemRender) return true
        if (this.first == null) {
            this.first = WrappedSpannable(
                if (text is Spannable) text
                else SpannableString.valueOf(text)
            )
        }
        (this.first as WrappedSpannable).setSpan(TypefaceEmojiSpan(u), start, end, 33)
        return true
    }

    /**
     * Acts only when a detail fragment is showing: it removes the fragment, clears the stored
     * intent, shows the empty detail view and resets the header. In mode 2, the toolbar and fab
     * controllers are refreshed as well.
     */
    override fun onResume() {
        val tab = this.second as ContactTabFragment
        val detailFragment = tab.detailFragment
        if (detailFragment != null) {
            tab.activity.removeFragment(detailFragment, true)
            tab.detailFragment = null
            tab.contactDetailIntent = null
            tab.updateEmptyDetailText()
            tab.setDetailEmptyViewVisible(true)
            val presenter = this.first as MainPresenter
            (presenter.headerController as HeaderController).reset()
            if ((presenter.modeProvider as ModeProvider).getMode() == 2) {
                (presenter.toolbarController as ToolbarController).update()
                (presenter.fabController as ButtonController).refresh()
                return
            }
        }
    }

    /**
     * Null until applySpan has wrapped some text.
     */
    override fun getResult(): Any? {
        return this.first as WrappedSpannable?
    }

    override fun createIconStyle(): PhotoViewItem =
        run {
            val spamLabel = (this.first as BaseCallLog).galsaLio
            LogFormat.logValue("spamLabel:", spamLabel, "ChnSpamPhotoViewItemHelper")
            var icon: Int? = null
            var backgroundResId = 0
            // Tag types 50 through 56 get the spam icon and the call-history background; any other
            // type leaves both resource ids at 0.
            when (SpamChnModel.getRealTagType(spamLabel)) {
                50, 51, 52, 53, 54, 55, 56 -> {
                    icon = R.drawable.phone_rallator_detail_ic_unsaved_spam_lv2_wrapper
                    backgroundResId = R.drawable.call_history_smart_call_bg
                }
                else -> {}
            }

            val responsibility = PhotoViewItem()
            responsibility.iconResId = icon ?: 0
            responsibility.backgroundResId = backgroundResId
            responsibility
        }

    /** Glide's decode callback: once the bounds are read, the buffered stream's mark covers its buffer. */
    override fun onObtainBounds() {
        val stream = this.first as RecyclableBufferedInputStream
        // fixMarkLimit runs while holding the stream's monitor.
        synchronized(stream) {
            stream.fixMarkLimit()
        }
    }

    /**
     * When the passthrough stream caught an exception during decoding, any decoded bitmap goes
     * back to the pool before the exception is rethrown; otherwise nothing happens.
     */
    @Throws(IOException::class)
    override fun onDecodeComplete(saved: BitmapPool, zoomableImageViewState: Bitmap?) {
        val exception = (this.second as ExceptionPassthroughInputStream).exception
        if (exception != null) {
            if (zoomableImageViewState != null) {
                saved.put(zoomableImageViewState)
            }
            throw exception
        }
    }

    /** The query's SQL text (first) and its bind arguments (second). */
    override val sql: String
        get() = this.first as String

    /**
     * A null argument array counts as zero arguments.
     */
    override val argCount: Int
        get() = (this.second as Array<Any?>?)?.size ?: 0

    /**
     * Passes the possibly null array to SimpleSQLiteQuery.bind, which binds the arguments by
     * position.
     */
    override fun bindTo(statement: SupportSQLiteProgram) {
        SimpleSQLiteQuery.bind(statement, second as Array<Any?>?)
    }

    override fun onComplete() {
        (this.second as CompletableObserver).onComplete()
    }

    /**
     * Kind 2 reports the error to a SingleObserver; every other kind treats `second` as a
     * CompletableObserver.
     */
    override fun onError(workTaskExecutor: Throwable) {
        when (this.kind) {
            2 -> {
                (this.second as SingleObserver<*>).onError(workTaskExecutor)
                return
            }
            else -> (
                    this.second as CompletableObserver)
                        .onError(workTaskExecutor)
        }
    }

    /**
     * Refreshes the empty-detail text and focuses the created contact before createdContactId is
     * reset to -9L and the options menu is rebuilt.
     */
    override fun onDataLoadingComplete() {
        DialerLog.info("ContactTab", "onDataLoadingComplete")
        val tab = second as ContactTabFragment
        tab.updateEmptyDetailText()
        tab.focusCreatedContact()
        tab.createdContactId = -9L
        tab.activity.invalidateOptionsMenu()
    }

    /**
     * Stores the intent with the contact-filter extra, makes sure a detail fragment is added and
     * visible, and loads the intent into it. The detail view is refreshed only when the list's
     * selected contact id equals the second argument. The presenter is then told about the new
     * selection, and a callback is installed on the detail controller's slot when the slot exists.
     */
    override fun startActivityDelayed(intent: Intent, delay: Long) {
        val tab = second as ContactTabFragment
        tab.contactDetailIntent = intent
        intent.putExtra("caller_is_using_contact_filter", true)
        val current = tab.detailFragment
        // A missing fragment is added under the tag "contact_detail", and a hidden one is shown
        // again.
        if (current == null) {
            tab.activity.addFragment(R.id.detail_container, ContactDetailFragment(), "contact_detail")
        } else if (current.isHidden()) {
            tab.activity.showFragment(tab.detailFragment)
        }
        val detail = tab.detailFragment
        if (detail != null) {
            // Adds a fresh fragment when the one held by the tab is not attached.
            if (!detail.isAdded()) {
                tab.activity.addFragment(R.id.detail_container, ContactDetailFragment(), "contact_detail")
            }
            val detailFragment = tab.detailFragment!!
            detailFragment.loadIntent(intent)
            val adapter = tab.contactListFragment?.adapter
            if (adapter != null && (adapter as ContactListAdapter).selection.contactId == delay) {
                tab.detailFragment!!.detailView?.refresh()
            }
            tab.setDetailEmptyViewVisible(false)
            (first as MainPresenter).onSelectionChanged(tab.getSelectedContactIds(), true)
            val shown = tab.detailFragment
            if (shown != null) {
                val slot = shown.getController().callbackSlot
                if (slot != null) {
                    slot.callback = androidx.work.multiprocess.i(18, this, tab)
                }
            }
        }
    }

    /**
     * Sends one analytics log map, and does nothing until the dispatcher is ready. A map of type
     * "pp" is stored as properties, where an empty value deletes its key, and a property log is
     * sent instead of the map. A map of type "ev" with et 10 or 11 gets the stored guid merged
     * into its cd field. An empty or null map only logs "No data".
     */
    override fun run() {
        val mEncodedSaModelKey = this.first as MutableMap<String, String?>?
        val isValidModel = this.second as LogDispatcher
        val ready = LogDispatcher.isReady(isValidModel)
        val config = isValidModel.config as LogConfig
        val savedContext = isValidModel.context as Context
        if (!ready) {
            return
        }
        // Older service versions need the user's consent and must not receive "pd"/"ps".
        if (710000000 > AppVersions.agentVersion(savedContext)) {
            if (!(config.consent as ConsentChecker).isAgreed()) {
                AnalyticsLog.debug("user do not agree")
                return
            }
            mEncodedSaModelKey?.remove("pd")
            mEncodedSaModelKey?.remove("ps")
        }
        if (mEncodedSaModelKey != null && !mEncodedSaModelKey.isEmpty()) {
            if (SenderMode.type < 2) {
                if (TextUtils.isEmpty(null)) {
                    AnalyticsLog.debug("did is empty")
                    return
                }
            }
            if ("pp" == mEncodedSaModelKey.get("t")) {
                mEncodedSaModelKey.remove("t")
                val saproperties = savedContext.getSharedPreferences(MiscUtils.prefsName("SAProperties"), 0)
                for (param in mEncodedSaModelKey.entries) {
                    if (TextUtils.isEmpty(param.value)) {
                        saproperties.edit().remove(param.key).apply()
                        continue
                    }
                    saproperties.edit().putString(param.key, param.value).apply()
                }
                SupportUtils.sendPropertyLog(savedContext, config)
                return
            }
            if ("ev" == mEncodedSaModelKey.get("t")) {
                val et = mEncodedSaModelKey.get("et")
                if (et != null && (et == 10.toString() || et == 11.toString())) {
                    val guid = savedContext.getSharedPreferences(MiscUtils.prefsName("SAProperties"), 0).getString("guid", "")
                    if (!TextUtils.isEmpty(guid)) {
                        val cd = mEncodedSaModelKey.get("cd")
                        val cdMap: MutableMap<String, String?>
                        if (TextUtils.isEmpty(cd)) {
                            cdMap = hashMapOf()
                        } else {
                            cdMap = hashMapOf()
                            // Trailing empty parts are dropped, as String.split does.
                            for (s in cd!!.split("\u0004").dropLastWhile { it.isEmpty() }) {
                                val kv = s.split("\u0005").dropLastWhile { it.isEmpty() }
                                if (kv.size > 1) cdMap.put(kv.get(0), kv.get(1))
                            }
                        }
                        // guid is put in after parsing, so it replaces any guid already in cd; the
                        // map is then encoded back into cd.
                        cdMap.put("guid", guid)
                        mEncodedSaModelKey.put("cd", SupportUtils.encodeKeyValues(2, cdMap))
                    }
                }
            }
            // Reached by every non-empty map that is not "pp", whether or not the "ev" rewrite
            // applied.
            SupportUtils.getPropertySender(isValidModel.application as Application, SenderMode.type, config)!!.sendLog(mEncodedSaModelKey)
            return
        }
        AnalyticsLog.debug("Failure to send Logs : No data")
    }

    /**
     * A failure counts as the module missing when it has status code 17 or is an UnsupportedApiCallException.
     * In that case the result is recorded on the parent and the fallback's value is returned. Any
     * other outcome falls through to getResult.
     */
    override fun then(clientResult: Task<Any?>): Any? {
        val parent = this.first as com.google.android.gms.internal.kids.d_2
        val fallback = this.second as ResultSupplier
        val resultEvent = clientResult.getException()
        val apiError = resultEvent as? ApiException
        val TAG = com.google.android.gms.internal.kids.d_2.o
        val isKidsModuleMissing = apiError != null && apiError.status.statusCode == 17
                || clientResult.getException() is UnsupportedApiCallException
        if (isKidsModuleMissing) {
            val eventStack = clientResult.getException()
            if (Log.isLoggable(TAG.a as String, 4)) {
                Log.i("ParentalControlsClient", "failedToCall: Has failed to connect .", eventStack)
            }
            val failedToCallDetails = clientResult.getException() as? ApiException
            val noKidsModule = failedToCallDetails != null && failedToCallDetails.status.statusCode == 17
            // Set to true only for the status-code case, not for UnsupportedApiCallException.
            parent.l = noKidsModule
            // Capacity hint: 46 is the length of the literal prefix, and the length of the
            // boolean's text is added to it.
            val failedToCall2 = noKidsModule.toString().length
            TAG.c(StringBuilder(failedToCall2 + 46).append("withKidsModule: failed to call, noKidsModule: ")
                .append(noKidsModule).toString())
            return fallback.invoke()
        }
        TAG.c("withKidsModule: present")
        // When neither failure case matched, the task's own result is returned.
        return clientResult.getResult()
    }

    // toString branches of the moved kinds
    override fun toString(): String { when (this.kind) {
            // Prints the first nine strengths, space-separated inside brackets, then the variable;
            // a null variable gives "[ ] null".
            24 -> {
                val variable = this.first as SolverVar?
                var s = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        s = StringBuilder(s).append((this.first as SolverVar).strengths[i]).append(" ").toString()
                    }
                }
                return StringBuilder(s).append("] ").append(this.first as SolverVar?).toString()
            }
            26 -> {
                // Renders from the highest degree down, skips zero terms and writes a coefficient
                // of 1 only for the constant. Example: [1, 0, 3, 2] gives "x^3 + 3x + 2". A
                // negative coefficient is written as " - " followed by its absolute value.
                val builder = StringBuilder(getDegree() * 8)
                for (degree in getDegree() downTo 0) {
                    var coefficient = coefficientAt(degree)
                    if (coefficient != 0) {
                        if (coefficient < 0) {
                            builder.append(" - ")
                            coefficient = -coefficient
                        } else if (builder.length > 0) {
                            builder.append(" + ")
                        }
                        if (degree == 0 || coefficient != 1) {
                            builder.append(coefficient)
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                builder.append('x')
                            } else {
                                builder.append("x^")
                                builder.append(degree)
                            }
                        }
                    }
                }
                return builder.toString()
            }
    else -> return super.toString() } }
    /**
     * The last path segment must parse as a long; it becomes the selected contact id, and the
     * adapter is notified. A missing or non-numeric segment throws.
     */
    override fun openUri(uri: Uri) {
        DialerLog.info("ContactTab", "onDetailChanged ")
        val lastPathSegment = uri.lastPathSegment
        val SourceId = java.lang.Long.parseLong(lastPathSegment!!)
        val viewPagerAdapter = (second as ContactTabFragment).contactListFragment?.adapter
        viewPagerAdapter?.let {
            val totalCount = it as ContactListAdapter
            totalCount.selection.contactId = SourceId
            totalCount.notifier.notifyChanged()
        }
    }

    /**
     * Only stores the intent; nothing is launched here.
     */
    override fun launchIntent(intent: Intent) {
        (second as ContactTabFragment).contactDetailIntent = intent
    }

    override fun onStop() {
        (second as ContactTabFragment).detailFragment?.handleStop()
    }
    /**
     * Kind 29: createIconStyle reads the call log held in first.
     */
    constructor(callLog: BaseCallLog, spamChnModel: SpamChnModel) {
        this.kind = 29
        this.first = callLog
        this.second = spamChnModel
    }
    /**
     * Kind 13: first lazily builds the fallback used by resolveTypeParameter, and second is the
     * memoized lookup behind getDefaultType, held in storage labelled for upper bound erasure.
     */
    constructor(options: ErasureOptions) {
        this.kind = 13
        val storage = LockedStorage("Type parameter upper bound erasure results")
        this.first = lazy(BoundsLambda(17, this))
        this.second = storage.memoize(StageLambda(14, this))
    }
    /**
     * Kind 19: a fresh FrameParams that initAndProceed fills on each call, and the result it
     * returns.
     */
    constructor(result: StoredResult) {
        this.kind = 19
        this.first = FrameParams(0)
        this.second = result
    }
    /**
     * Kind 24: only second is set, and first stays null.
     */
    constructor(row: GoalRow) {
        this.kind = 24
        this.second = row
    }
    // constructor(key: Int) branches of the moved kinds
    constructor(key: Int) { this.kind = key; when (key) {
            // Keys 17, 19 and 27 get their own slots; any other key gets the PhoneNumberUtil
            // instance and a NumberCache, which is the layout guessRegion expects.
            17 -> {
                this.first = Rect()
                this.second = Rect()
            }
            19 -> {
                this.first = FrameParams(0)
                this.second = null
            }
            27 -> {
                this.first = MutableScatterSet<Any>()
                this.second = MutableScatterSet<Any>()
            }
            else -> {
                this.second = NumberUtil.getInstance()
                this.first = NumberCache()
            }
    } }
    /**
     * Kind 16: the Processor and TaskExecutor that stopWork uses.
     */
    constructor(processor: Processor, workTaskExecutor: TaskExecutor) {
        this.kind = 16
        this.first = processor
        this.second = workTaskExecutor
    }
    /**
     * Kind 14: the lazy uses LazyThreadSafetyMode.NONE, so it must be read from only one thread at
     * a time.
     */
    constructor(view: View) {
        this.kind = 14
        this.first = view
        this.second = lazy(LazyThreadSafetyMode.NONE, ViewLambda(4, this))
    }
    constructor(stage: PipelineStage, sink: PipelineSink) {
        this.kind = 10
        val defaultStage = DefaultStage.INSTANCE
        val defaultSink = DefaultSink.INSTANCE
        this.first = stage
        this.second = sink
    }

    /**
     * Kind 8: copies both lists into parallel primitive arrays; zoomProgresses needs at least as
     * many elements as zoomables, or the copy throws IndexOutOfBoundsException.
     */
    constructor(zoomables: ArrayList<Int>, zoomProgresses: ArrayList<Float>) {
        this.kind = 8
        val size = zoomables.size
        this.first = IntArray(size)
        this.second = FloatArray(size)
        for (i in 0 until size) {
            (this.first as IntArray)[i] = zoomables.get(i)
            (this.second as FloatArray)[i] = zoomProgresses.get(i)
        }
    }

    /**
     * Pairs the two ints with 0f and 1f.
     */
    constructor(Zoomable: Int, zoomInProgress: Int) {
        this.kind = 8
        this.first = intArrayOf(Zoomable, zoomInProgress)
        this.second = floatArrayOf(0f, 1f)
    }

    /**
     * Pairs the three ints with 0f, 0.5f and 1f.
     */
    constructor(Zoomable: Int, zoomOutProgress: Int, zoomingNone: Int) {
        this.kind = 8
        this.first = intArrayOf(Zoomable, zoomOutProgress, zoomingNone)
        this.second = floatArrayOf(0f, 0.5f, 1f)
    }

    /**
     * Kind 22: primes second with the first extension entry; with no extensions, second stays null
     * and writeFieldsBefore returns at once.
     */
    constructor(message: ExtendableMessage) {
        this.kind = 22
        val iterator = message.extensions.fields.entries.iterator()
        this.first = iterator
        if (iterator.hasNext()) {
            this.second = iterator.next()
        }
    }
}
