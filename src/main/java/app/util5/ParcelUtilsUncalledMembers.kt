/*
 * Gathers unrelated static helpers that share no state except what `initialize` publishes.
 * `initialize` runs once under a lock: it obtains a MapsCreator, stores a camera update delegate
 * and a descriptor factory delegate in static fields, and only then marks itself done.
 * `mapTypeToDescriptor` turns a kotlin-reflect `KotlinType` into a JVM type. It calls itself again
 * for suspend functions, intersections, array elements, inline classes, type parameters and
 * aliases, uses `getJvmInternalName` for ordinary classes, and reports most results to the given
 * `GenericTypeWriter`. The duration helpers pack a value as nanoseconds shifted left by one;
 * `durationOfInt` hands units coarser than seconds to `durationOfLong`.
 */
package app.util5

import aliases.TypeAliasDescriptorImpl
import android.content.res.Resources
import android.os.RemoteException
import android.widget.ImageView
import resutil.ResourceUtils
import app.contacts5.ServicesUnavailableException
import boxing.TypeBoxing
import bridge.CameraUpdateDelegate
import bridge.MapsCreator
import kotlin.time.toTimeUnit
import builders.BuilderSet
import builtins.BuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.builtins.SuspendFunctionTypesKt
import callbacks.GenericTypeWriter
import client.Checks
import components.ComponentSupplier
import creators.InstanceSupplier
import data.DataFacade
import delegates.DescriptorFactoryDelegate
import kotlin.reflect.jvm.internal.impl.descriptors.impl.FunctionDescriptorImpl
import descriptorimpl.NamedDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import drawables.ResourceDrawable
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import imaging.PhotoOptions
import java.io.DataInputStream
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import jvmnames.JvmClassNames
import jvmnames.JvmPrimitiveKind
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import jvmtypes.JvmTypeMapping
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode
import loader.Loaders
import manager.ManagerFacade
import messages.MessageFormats
import model.ModelFacade
import modules.ModuleSupplier
import kotlin.reflect.jvm.internal.impl.name.SpecialNames
import overlay.ColorOverlay
import platform.ClassMappings
import platform.MutabilityMapping
import provider.ProviderFacade
import repository.RepositoryFacade
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import runtime.RuntimeHelpers
import scaling.ScalableDrawable
import service.ServiceFacade
import shared.CameraDelegates
import kotlin.reflect.jvm.internal.impl.builtins.FunctionTypesKt
import store.StoreFacade
import app.connection.ModelSupplier
import kotlin.time.DurationUnit
import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.ExpandedTypeUtilsKt
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import versions.VersionArray
import writers.GenericTypeWriters
import android.content.Context
import app.Logger2
import decorator.Decorator as Decorators
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PackageFragmentDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import java.util.Arrays
import java.util.concurrent.atomic.AtomicLong
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.StandardClassIds
import app.places.factory.ServiceSupplier as ProviderSupplier

// The companion members of ParcelUtils that nothing in this program calls (the Maps initializer, the kotlin-reflect type mapping and
// class ids, the facade getters, the photo options and duration helpers), moved here unchanged; this file stays out of the build.
internal object ParcelUtilsUncalledMembers {
        /**
         * The lock keeps two threads from both passing the `initialized` check and installing
         * delegates twice. The flag is set only after both delegates are stored, so any earlier
         * return or throw leaves it false and a later call tries again.
         */
        @Synchronized
        @JvmStatic
        fun initialize(context: Context) {
            Checks.checkNotNull(context, "Context is null")
            if (!initialized) {
                val creator: MapsCreator
                try {
                    // Obtaining the creator can fail with ServicesUnavailableException when
                    // services are not available.
                    creator = Loaders.getCreator(context)
                } catch (e: ServicesUnavailableException) {
                    // This returns quietly with `initialized` still false, so the caller is not
                    // told and the next call retries.
                    return
                }
                try {
                    // Each delegate is checked for null before it is published to a static field.
                    val cameraDelegate: CameraUpdateDelegate = creator.newCameraUpdateDelegate()
                    Checks.checkNotNull(cameraDelegate)
                    CameraDelegates.delegate = cameraDelegate
                    val factoryDelegate: DescriptorFactoryDelegate = creator.newDescriptorFactoryDelegate()
                    // The factory delegate is stored only while the field is still empty, so a
                    // value already placed there is kept.
                    if (android.support.v4.media.session.a_2.m == null) {
                        Checks.checkNotNull(factoryDelegate, "delegate must not be null")
                        android.support.v4.media.session.a_2.m = factoryDelegate
                    }
                } catch (e: RemoteException) {
                    // A RemoteException from either creator call is rethrown as a ParseException
                    // with code 15, and `initialized` stays false.
                    throw SafeParcelReader.ParseException(15, e)
                }
                initialized = true
            }
        }

        /**
         * Builds a class id in the package of `StandardClassIds.ARRAY` whose short name is the
         * element name followed by the array's short name. For example, an element name "Int" plus
         * "Array" gives kotlin.IntArray.
         */
        @JvmStatic
        fun getDerivedClassId(elementId: Name): ClassId {
            val arrayClassId = StandardClassIds.ARRAY
            val outerClassId = arrayClassId.packageFqName
            val innerClassName = elementId.getIdentifier() + arrayClassId.getShortClassName().getIdentifier()
            val innerClassId = Name.identifier(innerClassName)
            return ClassId(outerClassId, innerClassId)
        }

        /**
         * Reads a big-endian int count, then that many ints. The bytes 00000002 00000001 00000004
         * give the versions [1, 4]. A count of zero or less makes the range empty and yields an
         * empty array. A stream that ends early throws from DataInputStream.
         */
        @JvmStatic
        fun readVersionArray(inputStream: InputStream): VersionArray {
            val dataInputStream = DataInputStream(inputStream)
            val numbers = (1..dataInputStream.readInt()).map { dataInputStream.readInt() }
            return VersionArray(*numbers.toIntArray())
        }

        /**
         * Walks up the containing declarations. Class Inner inside Outer in package a.b becomes
         * "a/b/Outer$Inner". A class in the root package becomes just its identifier. A missing or
         * special name is replaced by SAFE_IDENTIFIER_FOR_NO_NAME.
         */
        @JvmStatic
        fun getJvmInternalName(klass: ClassDescriptor, typeMappingConfiguration: JvmTypeMapping): String {
            val container = klass.getContainingDeclaration()
            var name = klass.getName()
            if (name == null || name.isSpecial) {
                name = SpecialNames.SAFE_IDENTIFIER_FOR_NO_NAME
            }
            val identifier = name.getIdentifier()
            if (container is PackageFragmentDescriptor) {
                // The package container is cast to PackageFragmentDescriptorImpl, so other
                // PackageFragmentDescriptor implementations are not accepted here.
                val fqName = (container as PackageFragmentDescriptorImpl).fqName
                if (!fqName.isRoot())
                    return fqName.asString().replace('.', '/') + "/" + identifier
                return identifier
            }

            // Only a package or a class may contain the class; any other container, such as a
            // function holding a local class, throws IllegalArgumentException.
            val containingClass = container as? ClassDescriptor
                ?: throw IllegalArgumentException("Unexpected container: $container for $klass")
            return getJvmInternalName(containingClass, typeMappingConfiguration) + "$" + identifier
        }

        /**
         * Each facade getter passes a supplier built with a fixed number to `Decorators.decorate`
         * and casts the result. This getter casts to a nullable type and so tolerates null.
         */
        @JvmStatic
        fun getModelFacade(): ModelFacade? {
            return Decorators.decorate(ModelSupplier(18)) as ModelFacade?
        }

        /**
         * This cast is to a non-null type, so a null or mismatched result from `decorate` throws
         * instead of being returned.
         */
        @JvmStatic
        fun getDataFacade(): DataFacade {
            return Decorators.decorate(ModelSupplier(21)) as DataFacade
        }

        @JvmStatic
        fun getServiceFacade(): ServiceFacade {
            return Decorators.decorate(ProviderSupplier(29)) as ServiceFacade
        }

        @JvmStatic
        fun getRepositoryFacade(): RepositoryFacade {
            return Decorators.decorate(InstanceSupplier(26)) as RepositoryFacade
        }

        @JvmStatic
        fun getProviderFacade(): ProviderFacade {
            return Decorators.decorate(ModuleSupplier(17)) as ProviderFacade
        }

        @JvmStatic
        fun getManagerFacade(): ManagerFacade {
            return Decorators.decorate(ModuleSupplier(24)) as ManagerFacade
        }

        @JvmStatic
        fun getStoreFacade(): StoreFacade {
            return Decorators.decorate(ComponentSupplier(2)) as StoreFacade
        }

        /**
         * The overlay colour is read through the app context's resources; the `resources` argument
         * is used only to build `spec`.
         */
        @JvmStatic
        fun createPhotoOptions(resources: Resources, type: Int): PhotoOptions {
            val scaleType = ImageView.ScaleType.FIT_XY
            val options = PhotoOptions()
            val overlay = ColorOverlay()
            overlay.color = Logger2.getAppContext().resources.getColor(2131101341, null)
            options.overlay = overlay
            // Type 2 and type 3 each select their own placeholder drawable; every other type,
            // including 0 and negative values, gets the third one.
            val placeholderRes = if (type != 2) {
                if (type != 3) 2131231762 else 2131231766
            } else {
                2131231764
            }
            options.placeholder = ResourceDrawable(placeholderRes)
            options.spec = ResourceUtils.createSpec(resources, false)
            (options.placeholder as ScalableDrawable).setScaleType(scaleType)
            options.scaleType = scaleType
            return options
        }

        /**
         * For units up to SECONDS, any Int fits in Long nanoseconds, so the range check of
         * `durationOfLong` is skipped. For example, 3 milliseconds becomes 3,000,000 ns, which is
         * shifted to 6,000,000, leaving the low bit 0. Coarser units go through `durationOfLong`.
         */
        @JvmStatic
        fun durationOfInt(i: Int, unit: DurationUnit): Long {
            return if (unit <= DurationUnit.SECONDS) {
                DurationUnit.NANOSECONDS.toTimeUnit().convert(i.toLong(), unit.toTimeUnit()) shl 1
            } else {
                durationOfLong(i.toLong(), unit)
            }
        }

        /**
         * Returns a JvmType as `Any`. Built-in and class types are passed to `writeGenericType`
         * along with the chosen JVM type.
         */
        @JvmStatic
        fun mapTypeToDescriptor(
            kotlinType: KotlinType, mode: TypeMappingMode,
            writeGenericType: GenericTypeWriter,
        ): Any {
            val typeMappingConfiguration = JvmTypeMapping.INSTANCE
            // A suspend function type is rewritten as its runtime function type, and that type is
            // mapped instead.
            if (FunctionTypesKt.isSuspendFunctionType(kotlinType)) {
                val functionType = SuspendFunctionTypesKt.transformSuspendFunctionToRuntimeFunctionType(kotlinType)
                return mapTypeToDescriptor(functionType, mode, writeGenericType)
            }

            // A flexible type is represented by its lower bound.
            val simpleType = SimpleClassicTypeSystemContext.INSTANCE.asSimpleType(kotlinType)
                ?: SimpleClassicTypeSystemContext.INSTANCE.asFlexibleType(kotlinType)?.let { SimpleClassicTypeSystemContext.INSTANCE.lowerBound(it) }
                ?: SimpleClassicTypeSystemContext.INSTANCE.asSimpleType(kotlinType)!!
            val typeConstructor = SimpleClassicTypeSystemContext.INSTANCE.typeConstructor(simpleType)
            var builtInType: Any? = null
            if (SimpleClassicTypeSystemContext.INSTANCE.isClassTypeConstructor(typeConstructor)) {
                val primitiveType = SimpleClassicTypeSystemContext.INSTANCE.getPrimitiveType(typeConstructor)
                if (primitiveType != null) {
                    // This relies on the ordinal order BOOLEAN, CHAR, BYTE, SHORT, INT, FLOAT,
                    // LONG, DOUBLE; any other ordinal throws ParseException.
                    val jvmPrimitive = when (primitiveType.ordinal) {
                        0 -> JvmType.Primitive(JvmPrimitiveType.BOOLEAN)
                        1 -> JvmType.Primitive(JvmPrimitiveType.CHAR)
                        2 -> JvmType.Primitive(JvmPrimitiveType.BYTE)
                        3 -> JvmType.Primitive(JvmPrimitiveType.SHORT)
                        4 -> JvmType.Primitive(JvmPrimitiveType.INT)
                        5 -> JvmType.Primitive(JvmPrimitiveType.FLOAT)
                        6 -> JvmType.Primitive(JvmPrimitiveType.LONG)
                        7 -> JvmType.Primitive(JvmPrimitiveType.DOUBLE)
                        else -> throw SafeParcelReader.ParseException(6)
                    }
                    // A nullable primitive, or one with enhanced-nullability annotations, is
                    // boxed; for example Int? becomes java/lang/Integer, while Int stays I.
                    val isNullable = SimpleClassicTypeSystemContext.INSTANCE.isNullableType(kotlinType) ||
                            SimpleClassicTypeSystemContext.INSTANCE.hasAnnotation(kotlinType, JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)
                    builtInType = TypeBoxing.boxTypeIfNeeded(jvmPrimitive, isNullable)
                } else {
                    val primitiveArrayType = SimpleClassicTypeSystemContext.INSTANCE.getPrimitiveArrayType(typeConstructor)
                    if (primitiveArrayType != null) {
                        // A primitive array type with no JvmPrimitiveKind entry is reported and
                        // then throws NullPointerException.
                        val primitiveKind = JvmPrimitiveKind.TYPE_BY_PRIMITIVE.get(primitiveArrayType) as JvmPrimitiveKind?
                        if (primitiveKind == null) {
                            JvmPrimitiveKind.reportNull(6)
                            throw NullPointerException()
                        }
                        // The primitive's descriptor gets a "[" prefix, so IntArray maps to "[I".
                        builtInType = JvmTypeMapping.createFromString("[" + primitiveKind.getDesc())
                    } else if (SimpleClassicTypeSystemContext.INSTANCE.isUnderKotlinPackage(typeConstructor)) {
                        // Classes under the kotlin package are mapped to their Java counterparts,
                        // for example kotlin.String to java/lang/String. If there is no Java
                        // counterpart, `builtInType` stays null and the generic class path below
                        // handles the type.
                        val classFqName = SimpleClassicTypeSystemContext.INSTANCE.getClassFqNameUnsafe(typeConstructor)
                        val javaClassId = ClassMappings.mapKotlinToJava(classFqName)
                        if (javaClassId != null) {
                            // Mutable collection types are left to the generic mapping unless collections are converted
                            val isMutabilityMapped = !mode.kotlinCollectionsToJavaCollections &&
                                    (ClassMappings.MUTABILITY_MAPPINGS as Iterable<MutabilityMapping>)
                                        .any { it.javaClassId == javaClassId }
                            if (!isMutabilityMapped) {
                                builtInType = JvmTypeMapping.createObjectType(JvmClassNames.internalNameOf(javaClassId))
                            }
                        }
                    }
                }
            }
            if (builtInType != null) {
                // Every built-in result is boxed again according to `mode.needPrimitive` before it
                // is written and returned.
                val boxedType = TypeBoxing.boxTypeIfNeeded(builtInType, mode.needPrimitive)
                writeGenericType.write(kotlinType, boxedType, mode)
                return boxedType
            }

            val constructor = kotlinType.getConstructor()
            // An intersection type can be mapped only through its alternative type, with its
            // arguments replaced by star projections.
            if (constructor is IntersectionTypeConstructor) {
                val intersectionType = constructor.alternativeType
                    ?: throw AssertionError(
                        "There should be no intersection type in existing descriptors, but found: "
                                + constructor.intersectedTypes.joinToString()
                    )
                return mapTypeToDescriptor(TypeUtils.replaceArgumentsWithStarProjections(intersectionType), mode, writeGenericType)
            }

            val descriptor = constructor.getDeclarationDescriptor()
                ?: throw UnsupportedOperationException("no descriptor for type constructor of $kotlinType")

            // An error class maps to "error/NonExistentClass" and is returned without calling the
            // writer.
            if (ErrorUtils.isError(descriptor)) {
                val errorType = JvmTypeMapping.createObjectType("error/NonExistentClass")
                descriptor as ClassDescriptor
                return errorType
            }

            val isClass = descriptor is ClassDescriptor
            val isForAnnotationParameter = mode.isForAnnotationParameter
            // An array needs exactly one type argument. An in-projected element becomes
            // java/lang/Object; any other element is mapped in generic-argument mode for its
            // variance. The result is "[" followed by the element descriptor, so Array<String>
            // gives "[Ljava/lang/String;".
            if (isClass && BuiltIns.isArray(kotlinType)) {
                if (kotlinType.getArguments().size != 1) {
                    throw UnsupportedOperationException("arrays must have one type argument")
                }
                val memberProjection = kotlinType.getArguments()[0]
                val memberType = memberProjection.getType()
                val elementType = if (memberProjection.getProjectionKind() == Variance.IN_VARIANCE) {
                    JvmTypeMapping.createObjectType("java/lang/Object")
                } else {
                    val variance = memberProjection.getProjectionKind()
                    val argumentMode = mode.toGenericArgumentMode(variance, false)
                    mapTypeToDescriptor(memberType, argumentMode, writeGenericType)
                }
                return JvmTypeMapping.createFromString("[" + JvmTypeMapping.toDescriptorString(elementType as JvmType))
            }

            if (isClass) {
                // Unless the mode asks for wrapping, an inline class is mapped as its expanded
                // underlying type under `wrapInlineClassesMode()`. If no underlying type is found,
                // it falls through and is mapped as a class.
                if (InlineClassesUtilsKt.isInlineClass(descriptor) && !mode.needInlineClassWrapping) {
                    val underlyingType = ExpandedTypeUtilsKt.computeExpandedTypeForInlineClass(SimpleClassicTypeSystemContext.INSTANCE, kotlinType) as KotlinType?
                    if (underlyingType != null) {
                        val wrappingMode = mode.wrapInlineClassesMode()
                        return mapTypeToDescriptor(underlyingType, wrappingMode, writeGenericType)
                    }
                }

                // In annotation parameters a KClass is written as java/lang/Class.
                if (isForAnnotationParameter) {
                    if (BuiltIns.isConstructedFromGivenClass(descriptor as ClassDescriptor, StandardNames.KCLASS_FQ_NAME)) {
                        val javaLangClass = JvmTypeMapping.createObjectType("java/lang/Class")
                        writeGenericType.write(kotlinType, javaLangClass, mode)
                        return javaLangClass
                    }
                }
                var classDescriptor = descriptor as ClassDescriptor
                classDescriptor.getOriginal()
                // An enum entry is mapped to the type of its enum class.
                if (classDescriptor.getKind() == ClassKind.ENUM_ENTRY) {
                    classDescriptor = classDescriptor.getContainingDeclaration() as ClassDescriptor
                }
                val original = classDescriptor.getOriginal()
                val objectType = JvmTypeMapping.createObjectType(getJvmInternalName(original, typeMappingConfiguration))
                writeGenericType.write(kotlinType, objectType, mode)
                return objectType
            }

            // A type parameter maps to its representative upper bound and keeps the `?` marker.
            // GenericTypeWriters.NONE is used so the bound is not written in place of the
            // parameter.
            if (descriptor is TypeParameterDescriptor) {
                val upperBound = TypeUtils.getRepresentativeUpperBound(descriptor)
                val type2 = if (kotlinType.isMarkedNullable()) {
                    TypeUtils.makeNullableAsSpecified(upperBound, true)
                } else {
                    upperBound
                }
                return mapTypeToDescriptor(type2, mode, GenericTypeWriters.NONE)
            }

            // A type alias is expanded only when `mode.mapTypeAliases` is set; every other
            // unmatched descriptor throws.
            if (descriptor !is TypeAliasDescriptor || !mode.mapTypeAliases) {
                throw UnsupportedOperationException("Unknown type $kotlinType")
            }
            return mapTypeToDescriptor((descriptor as TypeAliasDescriptorImpl).getExpandedType(), mode, writeGenericType)
        }

        /**
         * Only an annotation class with exactly one constructor is searched; zero or several
         * constructors give null. The first constructor parameter whose name equals `name` is
         * returned, or null if none matches.
         */
        @JvmStatic
        fun findPropertyByName(name: Name, annotationClass: ClassDescriptor): ValueParameterDescriptor? {
            val constructors = annotationClass.getConstructors()
            if (constructors.size != 1) {
                return null
            }
            val constructor = constructors.iterator().next() as FunctionDescriptorImpl
            for (parameter in constructor.getValueParameters()) {
                if ((parameter as NamedDescriptorImpl).getName() == name) {
                    return parameter
                }
            }
            return null
        }

        /**
         * `build()` runs before `length` is read. A layout whose built backing has length zero or
         * less is replaced by the shared `BuilderSet.EMPTY`.
         */
        @JvmStatic
        fun normalizeEmptyLayout(layout: BuilderSet): BuilderSet {
            val backing = layout.backing
            backing.build()
            return if (backing.length <= 0) BuilderSet.EMPTY else layout
        }

        @JvmStatic
        fun durationOfLong(l: Long, unit: DurationUnit): Long {
            // Fast path: duration is in the range (-MAX_NANOS, MAX_NANOS).
            val maxNanosInUnit = unit.toTimeUnit().convert(4611686018426999999L, DurationUnit.NANOSECONDS.toTimeUnit())
            // Both range bounds are inclusive, and the limit is expressed in `unit`, so the
            // nanosecond conversion that follows stays within that limit.
            if (-maxNanosInUnit <= l && l <= maxNanosInUnit) {
                // shifting left by one is equivalent to multiplying by 2
                // but preserves the sign of the number
                return DurationUnit.NANOSECONDS.toTimeUnit().convert(l, unit.toTimeUnit()) shl 1
            }

            // Slow path: duration is outside of (-MAX_NANOS, MAX_NANOS) range anyway.
            val millis = DurationUnit.MILLISECONDS.toTimeUnit().convert(l, unit.toTimeUnit())
            // Larger values lose precision below milliseconds; the millisecond count is coerced by
            // `RuntimeHelpers.coerceMillis` before packing.
            return packDuration(RuntimeHelpers.coerceMillis(millis))
        }

        /**
         * Subtracts `n` from the outstanding request count with a compare-and-set loop, so
         * concurrent callers never lose an update.
         */
        @JvmStatic
        fun decrementRequested(requested: AtomicLong, n: Long) {
            while (true) {
                val r = requested.get()
                // Long.MAX_VALUE counts as unbounded and is never decremented.
                if (r == Long.MAX_VALUE) return
                var u = r - n
                // With r = 2 and n = 3, u is -1. The error is reported through `onError`, and 0 is
                // stored instead of a negative count.
                if (u < 0) {
                    RuntimeHelpers.onError(IllegalStateException(MessageFormats.withLong(u, "More produced than requested: ")))
                    u = 0
                }
                // If another thread changed the value since it was read, the CAS fails and the
                // loop rereads and retries.
                if (requested.compareAndSet(r, u))
                    return
            }
        }
}
