/*
 * Gathers unrelated helpers in one object. Some call methods by reflection on a converter class
 * found through a PathClassLoader, and several factories wrap task objects in decorators and cast
 * them to facades. Others read Kotlin metadata (property signatures, visibilities, relative
 * qualified names), complete a task from a Status, resolve theme colors and show the
 * preferred-group dialog. The maps helpers share two caches: getMapsCreator fills mapsContext
 * through getMapsRemoteContext, then builds mapsCreator and sends it a first transaction.
 */
package app.dialer.util

import android.content.pm.PackageManager
import android.os.IBinder
import android.util.Log
import checks.Require
import errors.WrappedException
import gms.AvailabilityChecker
import gms.ServicesUnavailableException
import maps.MapsCreator
import modules.ModuleLoader
import parcelio.ParcelWriter
import wrapping.ObjectHolder
import android.os.RemoteException
import adapters.AdapterTask
import android.app.Activity
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import apierrors.ApiFailure
import apierrors.ResolvableApiFailure
import bootstrap.BootstrapTask
import bridges.BridgeTask
import com.bumptech.glide.c_2
import com.google.android.gms.common.api.Status
import compat.TooltipSetter
import content.ResourceColors
import dalvik.system.PathClassLoader
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import environment.Environments
import gallery.GalleryFacade
import gateway.GatewayFacade
import groups.PreferredGroupDialog
import handlers.HandlerTask
import insights.InsightsFacade
import invocation.Invoker
import jvmnames.SignatureReader
import jvmproto.JvmPropertySignature
import jvmproto.JvmProtoExtensions
import kits.KitTask
import launcher.LauncherFacade
import mappings.SwitchMaps
import messages.MessageTask
import names.QualifiedName
import payments.PaymentsFacade
import proto.ProtoKind
import proto.ProtoProperty
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import records.RecordTask
import recorder.RecorderTask
import reflection.MethodFinder
import reminders.ReminderFacade
import resolving.NameResolver
import resources.ColorStateLists
import shared.SharedFunctions
import signatures.MemberSignature
import tasks.TaskSource
import text.StringFunctions
import types.TypeTable
import app.util.ContextUtils
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import zones.ZoneFacade
import zoom.ZoomFacade
import android.content.Context
import decorator.Decorator as Decorators
import support.CommonFunctions

// These ColorUtils functions are called by nothing here; this file stays out of the build.
internal object ColorUtilsLegacy {
    @JvmStatic
    fun convertLunarToSolar(loader: PathClassLoader, converter: Any?, year: Int, month: Int, day: Int, leapMonth: Boolean) {
        // The method is found by name and parameter types on the named class. If it cannot be
        // found the call does nothing, and the value of any call that is made is discarded.
        val constructor = MethodFinder.find(loader, "com.samsung.android.calendar.secfeature.lunarcalendar.SolarLunarConverter", "convertLunarToSolar", *arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, Integer.TYPE, java.lang.Boolean.TYPE))
        if (constructor != null) {
            Invoker.invoke(converter, constructor, year, month, day, leapMonth)
        }
    }

    @JvmStatic
    fun convertSolarToLunar(loader: PathClassLoader, converter: Any?, year: Int, month: Int, day: Int) {
        // This is the three-int form with no leap-month flag, and a lookup that finds nothing is
        // ignored in the same way.
        val constructor = MethodFinder.find(loader, "com.samsung.android.calendar.secfeature.lunarcalendar.SolarLunarConverter", "convertSolarToLunar", *arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, Integer.TYPE))
        if (constructor != null) {
            Invoker.invoke(converter, constructor, year, month, day)
        }
    }

    @JvmStatic
    fun createGalleryFacade(): GalleryFacade {
        // Each factory decorates a task that has a fixed numeric kind and casts the result. A
        // decorated object of another type fails with ClassCastException.
        return Decorators.decorate(HandlerTask(27)) as GalleryFacade
    }

    @JvmStatic
    fun createGatewayFacade(): GatewayFacade {
        return Decorators.decorate(BootstrapTask(22)) as GatewayFacade
    }

    @JvmStatic
    fun createInsightsFacade(): InsightsFacade {
        // The scope and environment are read on each call, so each facade gets the ones current
        // when it is created.
        val scope = SharedFunctions.defaultScope()
        val environment = Environments.current()
        return Decorators.decorate(AdapterTask(environment, scope, 1)) as InsightsFacade
    }

    @JvmStatic
    fun createLauncherFacade(): LauncherFacade {
        return Decorators.decorate(KitTask(3)) as LauncherFacade
    }

    @JvmStatic
    fun createPaymentsFacade(): PaymentsFacade {
        return Decorators.decorate(MessageTask(16)) as PaymentsFacade
    }

    @JvmStatic
    fun createReminderFacade(): ReminderFacade {
        return Decorators.decorate(RecorderTask(1)) as ReminderFacade
    }

    @JvmStatic
    fun createZoomFacade(): ZoomFacade {
        return Decorators.decorate(BridgeTask(4)) as ZoomFacade
    }

    @JvmStatic
    fun createZoneFacade(): ZoneFacade {
        return Decorators.decorate(RecordTask(20)) as ZoneFacade
    }

    @JvmStatic
    fun getLunarDay(loader: PathClassLoader, converter: Any?): Int {
        // getDay takes no arguments. If the method is missing or returns something other than an
        // Int (including null), the fixed fallback 19 is returned.
        val constructor = MethodFinder.find(loader, "com.samsung.android.calendar.secfeature.lunarcalendar.SolarLunarConverter", "getDay", *arrayOf<Class<*>>())
        if (constructor != null) {
            val result = Invoker.invoke(converter, constructor)
            if (result is Int) {
                return result
            }
        }
        return 19
    }

    @JvmStatic
    fun getLunarMonth(loader: PathClassLoader, converter: Any?): Int {
        // This works like getLunarDay, with 10 as the fallback.
        val constructor = MethodFinder.find(loader, "com.samsung.android.calendar.secfeature.lunarcalendar.SolarLunarConverter", "getMonth", *arrayOf<Class<*>>())
        if (constructor != null) {
            val result = Invoker.invoke(converter, constructor)
            if (result is Int) {
                return result
            }
        }
        return 10
    }

    @JvmStatic
    fun getLunarYear(loader: PathClassLoader, converter: Any?): Int {
        // This works like getLunarDay, with 2019 as the fallback.
        val constructor = MethodFinder.find(loader, "com.samsung.android.calendar.secfeature.lunarcalendar.SolarLunarConverter", "getYear", *arrayOf<Class<*>>())
        if (constructor != null) {
            val result = Invoker.invoke(converter, constructor)
            if (result is Int) {
                return result
            }
        }
        return 2019
    }

    @JvmStatic
    fun readPropertySignatureDefaults(proto: ProtoProperty, nameResolver: NameResolver, typeTable: TypeTable, field: Boolean, synthetic: Boolean, mask: Int): MemberSignature? {
        // Mask bit 8 forces field to false and bit 16 forces synthetic to false, and requireFlag
        // is always true. For example, mask 24 turns both off, so readPropertySignature can only
        // return null.
        val field2 = if ((mask and 8) != 0) false else field
        return readPropertySignature(proto, nameResolver, typeTable, field2, if ((mask and 16) != 0) false else synthetic, true)
    }

    @JvmStatic
    fun readPropertySignature(proto: ProtoProperty, nameResolver: NameResolver, typeTable: TypeTable, field: Boolean, synthetic: Boolean, requireFlag: Boolean): MemberSignature? {
        // Without the JVM property-signature extension the result is null whatever the flags are.
        val propertySignature = SharedFunctions.getExtensionOrNull(proto, JvmProtoExtensions.propertySignature) as JvmPropertySignature? ?: return null
        // field takes precedence: a missing field signature gives null and does not fall back to
        // the synthetic method.
        if (field) {
            val signature = SignatureReader.readFieldSignature(proto, nameResolver, typeTable, requireFlag) ?: return null
            return CommonFunctions.toSignature(signature)
        }
        // Bit 2 of bitField gates the synthetic method. Its signature is the resolved name joined
        // to the resolved descriptor, for example "foo" + "()V" gives "foo()V".
        if (synthetic && (propertySignature.bitField and 2) == 2) {
            val method = propertySignature.syntheticMethod
            val string: String = nameResolver.getString(method.nameIndex)
            val string2: String = nameResolver.getString(method.descIndex)
            return MemberSignature(string.plus(string2))
        }
        return null
    }

    @JvmStatic
    fun relativeFqName(name: QualifiedName, prefix: QualifiedName): QualifiedName {
        // name comes back unchanged unless its string starts with prefix's string followed by '.'.
        // With prefix a.b, the name a.bc is rejected because index 3 holds 'c', while a.b.c
        // passes. A failed startsWith short-circuits, so the index is only read after a match.
        if (name != prefix && !prefix.isRoot()) {
            val b: String = name.asString()
            val b2: String = prefix.asString()
            if (!StringFunctions.startsWith(b, b2) || b[b2.length] != '.') return name
        }
        // Every name is already relative to the root prefix.
        if (prefix.isRoot()) {
            return name
        }
        return if (name == prefix) {
            QualifiedName.ROOT
        } else {
            // The prefix and its dot are cut off, so a.b.c relative to a.b gives c.
            QualifiedName(name.asString().substring(prefix.asString().length + 1))
        }
    }

    @JvmStatic
    fun setTaskResult(status: Status, result: Any?, source: TaskSource) {
        // When m is zero or less the task completes with result. Otherwise it fails with a
        // ResolvableApiFailure if o is non-null, or with a plain ApiFailure if it is null.
        if (status.m <= 0) {
            val task = source.task
            task.setResult(result)
            return
        }
        val error: ApiFailure = if (status.o != null) ResolvableApiFailure(status) else ApiFailure(status)
        val task = source.task
        task.setException(error)
    }

    @JvmStatic
    fun setTooltipText(imageView: ImageView, charSequence: CharSequence?) {
        TooltipSetter.setTooltipText(imageView, charSequence)
    }

    @JvmStatic
    fun showPreferredGroupDialog(context: Context) {
        val dialog = PreferredGroupDialog()
        // The cast fails when the context does not lead to an AppCompatActivity. Any fragment
        // already under the tag gets M0() before the new dialog is shown under that same tag.
        val activity: Activity? = ContextUtils.findActivity(context)
        val fragmentManager = (activity as AppCompatActivity).supportFragmentManager
        val existing = fragmentManager.findFragmentByTag("PreferredGroupFragment") as PreferredGroupDialog?
        existing?.M0()
        dialog.show(fragmentManager, "PreferredGroupFragment")
    }

    @JvmStatic
    fun toProtoVisibility(kind: ProtoKind?): Int {
        // A null kind becomes -1. Mapped values 1 to 4 pass through, and any other value,
        // including -1, gives 1.
        return when (if (kind == null) -1 else SwitchMaps.protoKindMap[kind.ordinal]) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> 1
        }
    }

    @JvmStatic
    fun resolveColorStateList(context: Context, i: Int): ColorStateList? {
        // An attribute that does not resolve gives null. A resource id takes precedence over
        // inline data, and data of 0 also gives null, so a literal color value of 0 counts as no
        // color.
        val value: TypedValue = com.google.android.material.resources.MaterialAttributes.resolve(context, i) ?: return null
        val resourceId = value.resourceId
        return if (resourceId != 0) {
            ColorStateLists.get(context.getResources(), resourceId, context.getTheme())
        } else {
            val data = value.data
            if (data != 0) {
                ColorStateList.valueOf(value.data)
            } else {
                null
            }
        }
    }

    @JvmStatic
    fun resolveThemeColor(view: View, attr: Int): Int {
        val context = view.getContext()
        val context2: Context = view.getContext()
        val javaClass: Class<*> = view.javaClass
        val canonicalName: String? = javaClass.getCanonicalName()
        val value: TypedValue = c_2.M(context2, canonicalName, attr)
        // When the resolved value carries a resource id, the color is loaded from that resource;
        // otherwise the raw data is returned as the color.
        val resourceId = value.resourceId
        return if (resourceId != 0) {
            ResourceColors.getColor(context, resourceId)
        } else {
            value.data
        }
    }

    @JvmStatic
    fun toVisibility(visibility: ProtoBuf.Visibility?): DescriptorVisibility {
        // A null visibility becomes -1, and both it and any unmapped value give PRIVATE.
        return when (if (visibility == null) -1 else SwitchMaps.protoVisibilityMap[visibility.ordinal]) {
            1 -> DescriptorVisibilities.INTERNAL
            2 -> DescriptorVisibilities.PRIVATE
            3 -> DescriptorVisibilities.PRIVATE_TO_THIS
            4 -> DescriptorVisibilities.PROTECTED
            5 -> DescriptorVisibilities.PUBLIC
            6 -> DescriptorVisibilities.LOCAL
            else -> DescriptorVisibilities.PRIVATE
        }
    }

    /**
     * This cache is filled by getMapsCreator and reset to null when its first transaction fails.
     */
    @JvmField
    var mapsCreator: MapsCreator? = null
    /**
     * This cache is filled by getMapsRemoteContext the first time it gets a non-null context.
     */
    @JvmField
    var mapsContext: Context? = null

    @JvmStatic
    @Throws(ServicesUnavailableException::class)
    fun getMapsCreator(context: Context): MapsCreator? {
        Require.notNull(context)
        // A cached creator is returned without checking availability again.
        if (mapsCreator != null) {
            return mapsCreator
        } else if (AvailabilityChecker.checkAvailability(context, 13400000) != 0) {
            throw ServicesUnavailableException()
        } else {
            Log.i("C", "Making Creator dynamically")
            // The `!!` throws if neither the module nor the package context could be loaded.
            val remoteContext: Context = getMapsRemoteContext(context)!!
            val classLoader = remoteContext.getClassLoader()
            val b: IBinder? = try {
                Require.notNull(classLoader)
                // The implementation class is loaded by name from the remote class loader and
                // instantiated, and a missing class becomes an IllegalStateException.
                val newInstanceOf: Any = newInstanceOf(classLoader.loadClass("com.google.android.gms.maps.internal.CreatorImpl"))
                newInstanceOf as IBinder?
            } catch (e: ClassNotFoundException) {
                throw IllegalStateException("Unable to find dynamic class com.google.android.gms.maps.internal.CreatorImpl")
            }
            mapsCreator = if (b != null) {
                // A local interface that is already a MapsCreator is used directly; otherwise the
                // binder is wrapped in a new MapsCreator.
                val queryLocalInterface = b.queryLocalInterface("com.google.android.gms.maps.internal.ICreator")
                if (queryLocalInterface is MapsCreator) queryLocalInterface else MapsCreator(b, "com.google.android.gms.maps.internal.ICreator", 3)
            } else {
                null
            }
            try {
                // The first transaction (code 6) sends a holder for the remote resources and an
                // int. On RemoteException the cache is cleared so the next call starts over, and
                // the error is rethrown wrapped.
                val resources = getMapsRemoteContext(context)!!.getResources()
                val holder = ObjectHolder(resources)
                val parcel = mapsCreator!!.obtainData()
                ParcelWriter.writeInterface(parcel, holder)
                parcel.writeInt(12451000)
                mapsCreator!!.sendTransaction(parcel, 6)
                return mapsCreator
            } catch (e2: RemoteException) {
                mapsCreator = null
                throw WrappedException(15, e2)
            }
        }
    }

    @JvmStatic
    fun getMapsRemoteContext(context: Context): Context? {
        // Once set, the cached context is returned as is. A null result is not cached, so the next
        // call tries again.
        if (mapsContext != null) {
            return mapsContext
        }
        mapsContext = try {
            // Loading the module comes first. Any exception falls back to a package context for
            // the package named here, and if that package is missing the result is null.
            ModuleLoader.load(context, ModuleLoader.DEFAULT_POLICY).moduleContext
        } catch (e: Exception) {
            Log.e("C", "Failed to load maps module, use legacy", e)
            try {
                context.createPackageContext("com.google.android.gms", 3)
            } catch (e2: PackageManager.NameNotFoundException) {
                null
            }
        }
        return mapsContext
    }

}
