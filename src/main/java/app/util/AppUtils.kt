/*
 * Static helpers grouped in the companion of an abstract class whose only instance member is read.
 * They cover RxJava-style routing of errors no subscriber takes and creation of a Scheduler from a
 * Callable, reflective calls to hidden TextView setters, a gradient stroke foreground, theme color
 * resolution and blending, drawable-to-bitmap conversion, nullable Parcel encoding, and building
 * Kotlin reflection types (function types, type-parameter substitution, parameter names), plus
 * dialog and factory creation. The only shared state is the volatile errorHandler, which onError
 * reads on each call. No call order is needed, except that writeNullableParcelable and
 * readNullableParcelable must be paired at the same position of a parcel.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.oneui.graphics.drawable.SeslStrokeDrawable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface

import app.common.util.DataUsageUtils
import app.dialogs2.SimSelectionDialogFragment
import calllog.action.CallLogController
import app.ims.model.ImsClickVtButtonData
import model2.PackageModel
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import com.google.android.material.resources.MaterialAttributes
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import app.common2.ImmutableCollection
import androidx.core.graphics.ColorUtils
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue
import decorator.Decorator
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import app.ui2.DisplayUtils
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.MissingBackpressureException
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import app.dispatch.DependencyFactory
import app.factory4.DecorationFlags
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import app.dialer.ActionMode2
import kotlin.reflect.jvm.internal.impl.name.Name
import io.reactivex.rxjava3.functions.Consumer
import profilecard.ProfileCardContactStore
import app.callmessage4.CallMessageUtils as ReflectionUtils
import androidx.core.content.res.ResourcesCompat
import io.reactivex.rxjava3.internal.util.ExceptionHelper
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Scheduler
import app.factory2.ServiceProvider
import ims.videocall.VideoCallIconProvider
import app.contacts.sync.ManagedSource
import androidx.sqlite.db.SupportSQLiteDatabase
import app.support.SupportUtils
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeAttributesKt
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import collectionutil.CollectionUtils as ListUtils
import videocall.VideoCallUiCommon
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Objects
import java.util.concurrent.Callable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

abstract class AppUtils(
) {
    /**
     * The only instance member; subclasses supply it, and nothing in this class calls it.
     */
    abstract fun read(bytes: ByteArray, offset: Int, length: Int)

    companion object {
        /**
         * Call records as the record viewer's "recordingPath" extra takes them (app.calls.PhoneUtils sends the
         * result's text): their JSON array, RecordData being @Serializable (path, extras, isDeleted).
         */
        @JvmStatic
        fun toParcelable(records: List<app.calllog4.RecordData>): kotlinx.serialization.json.JsonElement =
            kotlinx.serialization.json.Json.encodeToJsonElement(
                kotlinx.serialization.builtins.ListSerializer(app.calllog4.RecordData.serializer()), records)

        // Global sink for errors routed through onError; @Volatile makes a handler set on one
        // thread visible to onError on any other. Null means no handler, and errors then go
        // straight to the current thread's uncaught exception handler.
        @JvmField
        @Volatile
        var errorHandler: Consumer<in Throwable>? = null

        // Normalizes the error first, then hands it to errorHandler; with no handler, or when the
        // handler itself throws, the error is printed and passed to the current thread's uncaught
        // exception handler.
        @JvmStatic
        fun onError(error: Throwable?) {
            // Read once into a local so a handler swapped on another thread cannot change between
            // the null check and accept.
            val handler = errorHandler
            // Null becomes a NullPointerException; the six listed types, which signal a bug in
            // operator or subscriber code, pass through unchanged; anything else, for example an
            // IOException, is wrapped in UndeliverableException.
            val throwable: Throwable = if (error == null) {
                NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
            } else if (error !is OnErrorNotImplementedException && error !is MissingBackpressureException
                && error !is IllegalStateException && error !is NullPointerException
                && error !is IllegalArgumentException && error !is CompositeException
            ) {
                // RxJava's own constructor builds the message: "The exception could not be
                // delivered to the consumer because it has already canceled/disposed the flow or
                // the exception has nowhere to go to begin with. Further reading: ... | " + error.
                UndeliverableException(
                    error
                )
            } else {
                error
            }
            if (handler != null) {
                try {
                    handler.accept(throwable)
                    // A handler that returns normally owns the error, so nothing is printed or
                    // passed on.
                    return
                } catch (e: Throwable) {
                    // A throwing handler has its own exception reported first; control then falls
                    // out of the catch so the original throwable is reported too, which gives two
                    // calls to the uncaught handler.
                    e.printStackTrace()
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(thread, e)
                }
            }
            // Reached when there is no handler or after a handler failed.
            throwable.printStackTrace()
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, throwable)
        }


        // Calls the TextView method hidden_semSetButtonShapeEnabled(boolean) by reflection; where
        // no such method exists the lookup yields null and the call does nothing.
        @JvmStatic
        fun TextView.setButtonShapeEnabled(enabled: Boolean) {
            val parameterTypes = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            val method = ReflectionUtils.findDeclaredMethod(TextView::class.java, "hidden_semSetButtonShapeEnabled", *parameterTypes)
            if (method != null) {
                ReflectionUtils.invokeMethod(this, method, enabled)
            }
        }

        // Puts a gradient stroke drawable on the view's foreground. It returns early, leaving the
        // foreground as it was, when innerStrokeWidth is zero or negative, or when the system
        // setting current_sec_active_themepackage holds any value, so the stroke appears only
        // while that setting is null or empty.
        @JvmStatic
        fun View.applyStrokeForeground(context: Context, innerStrokeWidth: Float, stMode: Boolean
        ) {
            if (innerStrokeWidth <= 0) return
            val themePackage = Settings.System.getString(context.contentResolver, "current_sec_active_themepackage")
            if (!themePackage.isNullOrEmpty()) return

            val drawable = SeslStrokeDrawable(context, null)
            val resources = context.resources
            drawable.o(resources.getDimension(R.dimen.sesl_stroke_inner_width))

            // Two-color gradient: the start color follows stMode (the light one when true, the
            // dark one when false), while the end color is the same in both modes.
            val colors = intArrayOf(context.getColor(if (stMode) R.color.sesl_stroke_inner_start_color_light else R.color.sesl_stroke_inner_start_color_dark), context.getColor(R.color.sesl_stroke_inner_end_color)
            )

            // The typed array is recycled in finally, so it goes back to the pool even if reading
            // a stop throws; an entry with no float value reads as 0f.
            val array = resources.obtainTypedArray(R.array.sesl_stroke_inner_gradient_stops)
            val stops: FloatArray
            try {
                stops = FloatArray(array.length()) { i -> array.getFloat(i, 0f)
                }
            } finally {
                array.recycle()
            }

            SeslStrokeDrawable.A(stops, colors)
            // clone() hands the drawable copies, so the local colors and stops arrays stay
            // separate from what the drawable keeps.
            drawable.x.q = colors.clone()
            drawable.x.r = stops.clone()
            drawable.x.s = 270
            drawable.r = null
            drawable.s = null
            drawable.invalidateSelf()
            drawable.r(innerStrokeWidth)
            // Replaces any foreground the view already had.
            this.foreground = drawable
        }

        @JvmStatic
        fun Activity.getScreenWidth(): Int {
            return resources.displayMetrics.widthPixels
        }

        // Copies the collection into a LongArray in its iteration order, narrowing each Number
        // with toLong(): a Double 2.9 becomes 2, and an empty collection gives an empty array.
        @JvmStatic
        fun toLongArray(collection: Collection<Number>): LongArray {
            if (collection is ImmutableCollection) {
                throw ClassCastException()
            } else {
                // toTypedArray takes a snapshot, so the loop indexes a fixed array rather than
                // iterating the live collection.
                val values = collection.toTypedArray()
                val length = values.size
                val result = LongArray(length)
                var index = 0
                while (index < length) {
                    val value = values[index]
                    result[index] = value.toLong()
                    ++index
                }
                return result
            }
        }

        // Same reflective call as setButtonShapeEnabled, but for the (boolean, int) overload; each
        // overload is looked up by its own parameter types, so either may exist without the other.
        @JvmStatic
        fun TextView.setButtonShapeEnabledWithMode(enabled: Boolean, mode: Int) {
            val parameterTypes = arrayOf<Class<*>>(java.lang.Boolean.TYPE, java.lang.Integer.TYPE)
            val method = ReflectionUtils.findDeclaredMethod(TextView::class.java, "hidden_semSetButtonShapeEnabled", *parameterTypes)
            if (method != null) {
                ReflectionUtils.invokeMethod(this, method, enabled, mode)
            }
        }

        // Builds the SIM selection dialog for a video call button press and shows it on the
        // activity carried in data. The serializable data and both sim-mobility flags travel in
        // the arguments bundle, while the two video call items, the adapter and the IMS model are
        // set directly on fields of the fragment instance.
        @JvmStatic
        fun showSimSelectionDialog(
            data: ImsClickVtButtonData,
            sim1ImsUiVideoCall: VideoCallUiCommon,
            sim2ImsUiVideoCall: VideoCallUiCommon,
            simMobilityInterface: VideoCallIconProvider,
            sim1SimMobility: Boolean,
            sim2SimMobility: Boolean,
            imsModel: ImsModelInterface
        ): SimSelectionDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            bundle.putBoolean("sim1_sim_mobility", sim1SimMobility)
            bundle.putBoolean("sim2_sim_mobility", sim2SimMobility)
            val dialog = SimSelectionDialogFragment()
            try {
                // setArguments throws IllegalStateException once a fragment's state is saved, so
                // the arguments are set on the fresh instance before it is shown.
                dialog.arguments = bundle
                dialog.sim1Item = sim1ImsUiVideoCall
                dialog.sim2Item = sim2ImsUiVideoCall
                dialog.simDialogAdapter = simMobilityInterface
                dialog.imsModel = imsModel
                val fragmentManager = (data.activity as AppCompatActivity).supportFragmentManager
                // Dismiss a dialog that is still showing before showing a new one
                val existing = fragmentManager.findFragmentByTag("RCS-SimSelectionDialog")
                if (existing != null) {
                    (existing as DialogFragment).dismiss()
                }
                // Lookup and show use the same tag, so the next call finds this dialog and
                // dismisses it.
                dialog.show(fragmentManager, "RCS-SimSelectionDialog")
                return dialog
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            return dialog
        }

        /**
         * Shows the call-log delete dialog for [ids] with the defaults a restored list uses: no
         * numbers to block, the scam and recording checks off, [files] as the recordings that go
         * with the logs, for the controller's own filter. The dialog is the fragment's, so one
         * already showing is replaced (CallLogBaseFragment.showDeleteCallLogDialog).
         */
        @JvmStatic
        fun showWithDefaults(host: app.factory3.CallLogController, ids: Set<Long>, files: List<String>, view: View?) {
            val scope = host.dependencies
            scope.view.showDeleteCallLogDialog(ids, emptySet(), files, view, false, false, scope.filterType)
        }

        // Builds a substitutor that replaces each declared type parameter of from with the default
        // type of the parameter at the same position in to. For class A<T, U> and class B<X, Y>, T
        // maps to X and U to Y; zip stops at the shorter list, so extra parameters on either side
        // stay unmapped.
        @JvmStatic
        fun createTypeParameterSubstitutor(from: ClassDescriptor, to: ClassDescriptor): TypeSubstitutor {
            from.declaredTypeParameters.size
            to.declaredTypeParameters.size
            val fromParams = from.declaredTypeParameters

            val fromTypes = fromParams.map { param ->
                param.typeConstructor
            }

            val toParams = to.declaredTypeParameters
            val toTypes = toParams.map { TypeUtilsKt.asTypeProjection(it.defaultType) }

            val map = fromTypes.zip(toTypes).toMap()

            return TypeSubstitutor.create(object : TypeConstructorSubstitution() {
                // A constructor missing from the map yields null, which the substitution treats as
                // leaving that type unchanged.
                override fun get(key: TypeConstructor): TypeProjection? = map[key]
            })
        }



        @JvmStatic
        fun createDecoratedImpl(): PackageModel? {
            return managers.ManagerFactories.createPackageModel()
        }

        @JvmStatic
        fun createDecoratedProvider(): ManagedSource? {
            // The cast target is nullable, so a null result is returned as it is; a result of
            // another type throws ClassCastException.
            return Decorator.decorate(DecorationFlags(17)) as ManagedSource?
        }

        @JvmStatic
        fun createDecoratedService(): ProfileCardContactStore {
            // Unlike createDecoratedProvider, the cast here is to a non-null type, so the result
            // must be a ProfileCardContactStore.
            val decorated: Any = Decorator.decorate(ServiceProvider(26))
            return decorated as ProfileCardContactStore
        }

        // Resolves a theme attribute to a ColorStateList: a resource reference wins and is loaded
        // against the context's theme, so selector states are kept; otherwise a raw color value
        // becomes a single-color list. Null comes back when the attribute does not resolve or its
        // data is 0, so a literal fully transparent black (0x00000000) also yields null.
        @JvmStatic
        fun createColorStateList(context: Context, themeAttr: Int): ColorStateList? {
            val typedValue = MaterialAttributes.resolve(context, themeAttr)
            if (typedValue != null) {
                if (typedValue.resourceId != 0) {
                    return ResourcesCompat.getColorStateList(context.resources, typedValue.resourceId, context.theme)
                }
                if (typedValue.data != 0) {
                    return ColorStateList.valueOf(typedValue.data)
                }
            }
            return null
        }

        // Builds the Kotlin type of a function such as Ctx.(A, B) -> R, suspend or not. Type
        // arguments are laid out as context receivers, then the extension receiver, then value
        // parameters, and last the return type; the arity leaves out the return type. With one
        // context receiver, a receiver and two parameters, arity is 4, the class is Function4 or
        // SuspendFunction4, and five projections are passed.
        @JvmStatic
        fun createFunctionDescriptor(module: KotlinBuiltIns, annotations: Annotations, extensionReceiverType: KotlinType?, contextReceivers: List<KotlinType>, valueParameters: ArrayList<KotlinType>, returnType: KotlinType, isSuspend: Boolean  ): SimpleType {
            val contextCount = contextReceivers.size
            val valueCount = valueParameters.size
            val totalParams = contextCount + valueCount + (if (extensionReceiverType != null) 1 else 0)

            // Capacity covers every parameter plus one slot for the return type, which is always
            // added last.
            val typeProjections = ArrayList<TypeProjection>(totalParams + 1).apply {
                addAll(contextReceivers.map { TypeUtilsKt.asTypeProjection(it) })
                ListUtils.addIfNotNull(this, extensionReceiverType?.let { TypeUtilsKt.asTypeProjection(it) })
                valueParameters.forEachIndexed { _, parameter -> add(TypeUtilsKt.asTypeProjection(parameter)) }
                add(TypeUtilsKt.asTypeProjection(returnType))
            }

            val functionArity = valueParameters.size + contextReceivers.size + (if (extensionReceiverType != null) 1 else 0)
            val classDescriptor = if (isSuspend) {
                module.getSuspendFunction(functionArity)
            } else {
                StandardNames.BUILT_INS_PACKAGE_NAME
                module.getFunction(functionArity)
            }

            val emptyAnnotations: Annotations = AnnotationsImpl(emptyList())
            var funcAnnotations = annotations
            // A receiver is marked by the ExtensionFunctionType annotation, not by the shape of
            // the arguments, so the annotation is added when absent; one already present is kept
            // and not added twice.
            if (extensionReceiverType != null) {
                val extensionAnno = StandardNames.FqNames.extensionFunctionType
                if (!funcAnnotations.hasAnnotation(extensionAnno)) {
                    val filtered = funcAnnotations + BuiltInAnnotationDescriptor(module, extensionAnno, emptyMap(), false)
                    funcAnnotations = if (filtered.isNotEmpty()) {
                        AnnotationsImpl(filtered)
                    } else {
                        emptyAnnotations
                    }
                }
            }

            // In the same way, the number of leading context-receiver arguments is stored in a
            // ContextFunctionTypeParams annotation, for example a count of 1 for one receiver, so
            // readers can split those arguments from the value parameters; an existing annotation
            // is left unchanged.
            if (contextReceivers.isNotEmpty()) {
                val contextReceiverCount = contextReceivers.size
                val countAnno = StandardNames.FqNames.contextFunctionTypeParams
                if (!funcAnnotations.hasAnnotation(countAnno)) {
                    val countName = StandardNames.CONTEXT_FUNCTION_TYPE_PARAMETER_COUNT_NAME
                    val contextCountValue = IntValue(contextReceiverCount)
                    val annotationMap = mapOf(countName to contextCountValue)
                    val filtered = funcAnnotations + BuiltInAnnotationDescriptor(module, countAnno, annotationMap, false)
                    funcAnnotations = if (filtered.isNotEmpty()) {
                        AnnotationsImpl(filtered)
                    } else {
                        emptyAnnotations
                    }
                }
            }

            val attributes = TypeAttributesKt.toDefaultAttributes(funcAnnotations)
            // The result is never nullable; a nullable function type has to be derived from it
            // afterwards.
            return KotlinTypeFactory.simpleNotNullType(attributes, classDescriptor, typeProjections)
        }

        // Reads a name from a ParameterName annotation on the type. For @ParameterName("count") it
        // returns the identifier count; it returns null when the annotation is missing, when it
        // has anything but exactly one argument, when that argument is not a string, or when the
        // string is not a valid identifier, for example one containing a dot or slash.
        @JvmStatic
        fun KotlinType.getMethodDescriptor(): Name? {
            val jvmName = this.annotations.findAnnotation(StandardNames.FqNames.parameterName)
            if (jvmName != null) {
                val stringValue = jvmName.allValueArguments.values.singleOrNull() as? StringValue
                if (stringValue != null) {
                    var name = stringValue.value
                    if (name != null) {
                        if (!Name.isValidIdentifier(name)) name = null
                        if (name != null) {
                            return Name.identifier(name)
                        }
                    }
                }
            }
            return null
        }

        /** Hilt's view model factory of the activity, over the activity's default factory. */
        @JvmStatic
        fun createPresenter(activity: AppCompatActivity, delegateFactory: ViewModelProvider.Factory): ViewModelProvider.Factory {
            return DefaultViewModelFactories.getActivityFactory(activity, Objects.requireNonNull(delegateFactory))
        }

        /** Hilt's view model factory of the fragment, over the fragment's default factory. */
        @JvmStatic
        fun createPresenterForFragment(fragment: Fragment, delegateFactory: ViewModelProvider.Factory): ViewModelProvider.Factory {
            return DefaultViewModelFactories.getFragmentFactory(fragment, Objects.requireNonNull(delegateFactory))
        }

        // Picks 3 to 7 columns from a width in pixels, with thresholds at 420, 480, 700 and 960 dp
        // converted through DisplayUtils.dpToPx. Each bound is exclusive: a width of exactly
        // dpToPx(480) gives 5, and any width from dpToPx(960) up gives 7.
        @JvmStatic
        fun getGridColumnCount(width: Int): Int {
            return when {
                width < DisplayUtils.dpToPx(420) -> 3
                width < DisplayUtils.dpToPx(480) -> 4
                width < DisplayUtils.dpToPx(700) -> 5
                width < DisplayUtils.dpToPx(960) -> 6
                else -> 7
            }
        }


        // A null result is rejected. Any failure, including a result that is not a
        // Scheduler, goes through wrapOrThrow.
        @JvmStatic
        fun <T> fromCallable(callable: Callable<out T>): Scheduler {
            try {
                val result = callable.call()
                java.util.Objects.requireNonNull(result, "Scheduler Callable result can't be null")
                return result as Scheduler
            } catch (error: Throwable) {
                // wrapOrThrow throws an Error itself, returns a RuntimeException unchanged so it
                // is rethrown here, and wraps a checked exception from call() in a
                // RuntimeException.
                throw ExceptionHelper.wrapOrThrow(error)
            }
        }

        // Attaches suppressed to target unless both are the same object, which
        // Throwable.addSuppressed rejects with IllegalArgumentException.
        @JvmStatic
        fun addSuppressedSafely(target: Throwable, suppressed: Throwable) {
            if (target !== suppressed) {
                val sdkVersion: Int? = android.os.Build.VERSION.SDK_INT
                if (sdkVersion == null || sdkVersion >= 19) {
                    target.addSuppressed(suppressed)
                    return
                }
                // Below API 19 the method is looked up by name among the public methods; when none
                // is found, nothing is attached.
                val method = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }
                method?.invoke(target, suppressed)
            }
        }

        // Captures the full printStackTrace output, causes and suppressed exceptions included, as
        // a string; flush runs before reading so nothing stays buffered in the PrintWriter.
        @JvmStatic
        fun stackTraceToString(throwable: Throwable): String {
            return StringWriter().let {
                val printWriter = PrintWriter(it)
                throwable.printStackTrace(printWriter)
                printWriter.flush()
                it.toString()
            }
        }

        // A single-color, strict counterpart of createColorStateList: an unset attribute throws
        // IllegalArgumentException naming the view class and the attribute resource, so a missing
        // theme entry fails at once. A resource reference is loaded with getColor, which gives a
        // selector's default color; otherwise the raw data is the color.
        @JvmStatic
        fun resolveThemeColor(view: View, attrResId: Int): Int {
            val context = view.context
            val typedValue = MaterialAttributes.resolve(context, attrResId)
                ?: throw IllegalArgumentException(
                    "${view.javaClass.canonicalName} requires a value for the " +
                        "${context.resources.getResourceName(attrResId)} attribute to be set in your app theme."
                )

            if (typedValue.resourceId != 0) {
                return context.getColor(typedValue.resourceId)
            }
            return typedValue.data
        }

        // Scales baseColor's alpha by overlayRatio and draws the result over overlayColor. For a
        // fully opaque base and a ratio of 0.5, alpha becomes round(127.5) = 128, giving roughly
        // half base and half overlayColor; a ratio of 0 leaves overlayColor as it is, and a ratio
        // of 1 puts the base, with its own alpha, on top.
        @JvmStatic
        fun blendColors(overlayColor: Int, overlayRatio: Float, baseColor: Int): Int {
            val scaledOpacity = Math.round(overlayRatio * Color.alpha(baseColor))
            val scaledColor = ColorUtils.setAlphaComponent(baseColor, scaledOpacity)

            return ColorUtils.compositeColors(scaledColor, overlayColor)
        }

        @JvmStatic
        fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
            if (drawable is BitmapDrawable) {
                // A BitmapDrawable of the requested size returns its own bitmap, not a copy, so
                // recycling or changing the result also affects the drawable; any other size gets
                // a filtered, scaled copy.
                if (drawable.bitmap == null) {
                    throw IllegalArgumentException("bitmap is null")
                } else if (width == drawable.bitmap.width && height == drawable.bitmap.height) {
                    return drawable.bitmap
                } else {
                    return Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
                }
            } else {
                // getBounds can return the drawable's own Rect, which setBounds below overwrites,
                // so the four edges are copied out first and restored after drawing. A width or
                // height of zero or less makes createBitmap throw IllegalArgumentException.
                val originalBounds = drawable.bounds
                val originalLeft = originalBounds.left
                val originalTop = originalBounds.top
                val originalRight = originalBounds.right
                val originalBottom = originalBounds.bottom

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                drawable.setBounds(0, 0, width, height)
                drawable.draw(Canvas(bitmap))
                drawable.setBounds(originalLeft, originalTop, originalRight, originalBottom)
                return bitmap
            }
        }

        @JvmStatic
        fun drawableToBitmapIntrinsic(drawable: Drawable): Bitmap {
            // A drawable with no intrinsic size reports -1, and createBitmap then throws.
            return drawableToBitmap(drawable, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }

        // Returns null only for a BitmapDrawable with no bitmap, where drawableToBitmap would
        // throw; in every other case it behaves like drawableToBitmapIntrinsic, including throwing
        // when there is no intrinsic size.
        @JvmStatic
        fun drawableToBitmapSafe(drawable: Drawable): Bitmap? {
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight

            if (drawable is BitmapDrawable && drawable.bitmap == null) {
                return null
            }

            return drawableToBitmap(drawable, width, height)
        }


        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, item: Parcelable?) {
            if (item != null) {
                parcel.writeInt(1)
                item.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // Any nonzero flag means an item is present, and the creator reads the payload that
            // writeToParcel wrote with flags 0.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        @JvmStatic
        fun checkState(expression: Boolean, message: String, vararg args: Any?) {
            if (!expression) {
                throw IllegalStateException(String.format(message, *args))
            }
        }

        @JvmStatic
        fun getScreenHeight(activity: Activity): Int {
            return activity.resources.displayMetrics.heightPixels
        }
    }
}
