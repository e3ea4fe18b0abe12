/*
 * Groups companion helpers that build objects on demand: a scoped run that absorbs only its own
 * owner's abort, a worker pool sized from the processor count, models made by decorating numbered
 * factories, an action chosen by sales code, operator variation and type, a built-ins fragment
 * read from a stream, and a grid decoration chosen from resources. obtainSender keeps sender and
 * senderListener as a cache guarded by a lock on SharedUtils' class. getItemDecoration reads the
 * resource layout type on its first call and keeps it in layoutType. The Method.signature property
 * joins a method's name with its parameter and return type descriptors.
 */
package app.common.util

import action.ActionScope
import action.BaseAction
import actionhost.ActionHost
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import app.util3.AppUtils
import builderfactories.BuilderModelFactory
import builders.BuilderModel
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInsPackageFragmentImpl
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import com.samsung.android.dialtacts.util.CscFeatureUtil
import core.Services
import app.coroutine.CoroutineUtils
import decorator.Decorator
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import descriptors.CapturedTypeParameter
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import directsend.DirectSender
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import app.contacts.sync.CmcSetting as FeatureModel
import filepath.PathComponents
import flowscope.AbortException
import flowscope.ScopeOwner
import flowscope.ScopedBlock
import grid.BoxDecoration
import grid.GridDecoration
import grid.PlainDecoration
import grid.StrokeDecoration
import androidx.appcompat.app.AppCompatActivity
import app.avatar.IconTable
import app.calendar.BitmapUtils
import app.calendar.CalendarLayoutUtils
import app.calendar.FontUtils
import kotlin.reflect.jvm.internal.impl.descriptors.PossiblyInnerType
import java.io.File
import java.io.InputStream
import java.lang.Boolean as JavaBoolean
import java.lang.Byte
import java.lang.Character
import java.lang.Double
import java.lang.Float
import java.lang.Integer
import java.lang.Long
import java.lang.Short
import java.lang.Void
import java.lang.annotation.Annotation
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass
import app.Logger2
import messaging.SenderListener
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import modelfactories.ServiceModelFactory
import models.ServiceModel
import kotlin.reflect.jvm.internal.impl.name.FqName
import androidx.core.graphics.PathParser
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite
import androidx.recyclerview.widget.RecyclerView
import app.callmessage4.CallMessageUtils as ReflectionUtils
import registries.RegistryModel
import registryfactories.RegistryModelFactory
import render.ShapePath
import com.samsung.android.dialtacts.util.CscFeatureUtil as SalesCode
import scope.ScopeBuilders
import servicesend.ServiceSender
import settings.SettingsProvider
import signature.ClassDescriptors
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import app.text.DebugLog as Texts
import device.config.DeviceConfigurationModel as ThemeModel
import flags.FeatureFlags as DeviceConfigurations
import app.renvilin.WorkThreadFactory as WorkerThreadFactory
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import variants.ActionCallback
import variants.CarrierAction
import variants.OperatorAction
import variants.RegionalAction
import variants.VariationAction
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion

// Members of SharedUtils' companion that nothing in this program calls (runWithRetry, createThreadPool,
// createServiceModel, createAction, createBuilderModel, readBuiltInsFragment, createRegistryModel, obtainSender),
// moved here unchanged; this file stays out of the build.
internal object SharedUtilsUncalledMembers {
        /**
         * Runs the scoped block for [owner]; an abort raised for this owner ends it with null.
         */
        suspend fun ActionScope.runWithRetry(owner: ScopeOwner): Any? {
            return try {
                ScopeBuilders.runScoped(ScopedBlock(owner, this, null))
            } catch (e: AbortException) {
                // Aborts carry the hash of the owner that raised them. One from another owner
                // belongs to an outer scope and keeps propagating, so only this owner's abort
                // turns into a null result.
                if (e.ownerHash != owner.hashCode()) {
                    throw e
                }
                null
            }
        }

        /**
         * Creates a fixed pool of 2 to 4 threads, depending on the available processors.
         */
        fun createThreadPool(isExpedited: Boolean): ExecutorService {
            // With 8 processors, min(7, 4) = 4 and max(2, 4) = 4 threads. With 2 processors,
            // min(1, 4) = 1 is raised to 2, and a single processor also gets 2.
            return Executors.newFixedThreadPool(
                Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
                WorkerThreadFactory(isExpedited)
            )
        }

        /**
         * The cast assumes the decorated factory of kind 16 yields a ServiceModel; anything else
         * throws ClassCastException here.
         */
        fun createServiceModel(): ServiceModel = Decorator.decorate(ServiceModelFactory(16)) as ServiceModel

        /**
         * The checks run in a fixed order: the DSH sales code wins over the XAA variation, which
         * wins over type, so a DSH device gets CarrierAction(1) whatever type is passed.
         */
        fun createAction(type: Int, host: ActionHost, callback: ActionCallback, context: Context): BaseAction {
            // Fails when the host does not carry a feature model
            host.featureModel() as FeatureModel
            // uppercase(Locale.US) lets a lowercase sales code such as dsh match, whatever the
            // device locale is.
            if ("DSH" == SalesCode.getSalesCode().uppercase(Locale.US)) {
                return CarrierAction(1, host, callback, context)
            }
            if ("XAA" == CscFeatureUtil.getOpStyleVariation()) {
                Logger2.logDebug("ActionFactory", "Variation XAA")
                return VariationAction(context, callback, host)
            }
            Texts.logValue(type, "Variation type : ", "ActionFactory")
            // Types 10 and 11 share OperatorAction(1), and type 14 gets the same CarrierAction(1)
            // as a DSH device. Any type not listed, such as 20, falls back to BaseAction.
            return when (type) {
                30 -> OperatorAction(0, host, callback, context)
                31 -> RegionalAction(context, callback, host)
                10, 11 -> OperatorAction(1, host, callback, context)
                12 -> CarrierAction(0, host, callback, context)
                13 -> CarrierAction(2, host, callback, context)
                14 -> CarrierAction(1, host, callback, context)
                else -> BaseAction(context, callback, host)
            }
        }

        /**
         * Same pattern as createServiceModel, with factory kind 11 and a cast to BuilderModel.
         */
        fun createBuilderModel(): BuilderModel = Decorator.decorate(BuilderModelFactory(11)) as BuilderModel

        /**
         * Reads a built-ins package fragment from [stream], which is closed afterwards.
         */
        fun readBuiltInsFragment(
            fqName: FqName,
            storageManager: StorageManager,
            module: ModuleDescriptor,
            stream: InputStream
        ): BuiltInsPackageFragmentImpl {
            // The fragment's constructor is private to kotlin-reflect; its factory reads the binary
            // version header (major 0: minors must match; otherwise same major and a minor not newer
            // than ours, else UnsupportedOperationException), parses the package fragment proto
            // with the built-ins extensions and closes the stream.
            return BuiltInsPackageFragmentImpl.Companion.create(fqName, storageManager, module, stream, false)
        }

        /**
         * Factory kind 2, cast to RegistryModel.
         */
        fun createRegistryModel(): RegistryModel = Decorator.decorate(RegistryModelFactory(2)) as RegistryModel

        /**
         * Returns the shared sender, creating it for [type] when none is cached.
         */
        fun Context.obtainSender(
            type: Int,
            listener: SenderListener?
        ): Sender? {
            // This fast path takes no lock. A cached sender is returned as it is once the context
            // is ready or a listener is registered; otherwise the cache may need resetting, which
            // is done under the lock.
            if (sender != null) {
                val currentListener = senderListener
                if (CoroutineUtils.isContextReady(this) || currentListener != null) {
                    return sender
                }
            }
            // Locking on SharedUtils' class serializes callers. senderListener is read again
            // inside because another thread may have changed it after the fast-path check.
            synchronized(SharedUtils::class.java) {
                val currentListener = senderListener
                // With the context not ready and no listener registered, the cache is reset. A
                // caller with a listener picks up AppUtils.cachedSender; a caller without one
                // clears the sender so that a new one is built below.
                if (!CoroutineUtils.isContextReady(this) && currentListener == null) {
                    sender = if (listener == null) null else AppUtils.cachedSender
                    senderListener = listener
                }
                if (sender == null) {
                    // Type 0 builds a DirectSender, and types 2 and 3 build a ServiceSender. Any
                    // other type, e.g. 1, is reported and leaves sender null, so the method
                    // returns null.
                    if (type != 0) {
                        if (type != 2 && type != 3) {
                            Services.reportError("Sender type is invalid : $type")
                        } else {
                            sender = ServiceSender(this, listener)
                        }
                    } else {
                        sender = DirectSender(this, listener)
                    }
                    val created = sender
                    // Only a sender built for a listener is stored in AppUtils.cachedSender, where
                    // a later reset with a listener finds it.
                    if (listener != null) {
                        AppUtils.cachedSender = created
                    }
                    senderListener = listener
                }
            }
            return sender
        }

    // Companion state only the members above read, and the Method signature helper nothing reads.
        var sender: Sender? = null
        /**
         * Null means no listener is registered. Together with a context that is not ready, this
         * makes obtainSender reset the cached sender.
         */
        var senderListener: SenderListener? = null
        var settingsProvider: SettingsProvider? = null

        /**
         * Builds the name, then each parameter type's descriptor in order with no separator,
         * inside parentheses, then the return type's descriptor. A method with no parameters gets
         * "()" right after its name.
         */
        val Method.signature: String
            get() {
                var params = parameterTypes.joinToString(separator = "", prefix = "(", postfix = ")") {
                    ClassDescriptors.descriptorOf(it)
                }
                params += ClassDescriptors.descriptorOf(returnType)
                return name + params
            }

        // getItemDecoration: called by nothing (PlacesFilterView calls its adapter's own getItemDecoration()),
        // with the state only it reads; app.calendar.CalendarLayoutUtils has no isSupported().
        var layoutType = -1

        /**
         * The verify screen and the unsupported case are checked first, so they get a plain
         * decoration without the layout type being read or cached.
         */
        fun getItemDecoration(r: Resources, inVerifyScreen: Boolean): GridDecoration {
            if (!CalendarLayoutUtils.isSupported() || inVerifyScreen) {
                return PlainDecoration()
            }
            // -1 marks the layout type as not read yet. The resource is read on the first call and
            // reused afterwards, since layoutType lives on the shared object.
            if (layoutType == -1) {
                layoutType = r.getInteger(2131427518)
            }

            // Layout type 2 gives a plain decoration, and 3 gives a box whose stroke color and
            // width come from resources. Any other value gives a stroke decoration.
            return when (layoutType) {
                2 -> PlainDecoration()
                3 -> {
                    // A null theme means the color is resolved without theme attributes.
                    val drawColor = r.getColor(2131101379, null)
                    val strokeWidth = r.getInteger(2131427351)
                    val outBox = BoxDecoration()
                    outBox.setStroke(drawColor, strokeWidth)
                    outBox
                }
                else -> createStrokeDecoration(r)
            }
        }
}
