/*
 * Packs eleven unrelated one-argument callbacks into one function class. lambdaIndex picks a
 * branch of invoke, and that branch casts both captures and the argument to the types it needs, so
 * a wrong capture fails with ClassCastException only when the function is invoked. Branches 0 and
 * 1 unbind an Android service after a cancelled bind. Branches 2 to 7 and 9 are Kotlin reflection
 * resolution steps: nested, package-level and enum-entry class lookup, accessor candidates,
 * type-use annotations, type qualifiers and inheritance conflicts. Branch 8 removes a Continuation
 * from a locked list, and any other index builds a Compose MutableSnapshot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.samsung.android.sdk.moneta.basicdomain.service

import android.content.Context
import android.content.ServiceConnection
import android.util.Log

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager.LockBasedNotNullLazyValue as i

import kotlin.reflect.jvm.internal.impl.types.KotlinType as w

import profile.MyProfileServiceImpl

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.EnumEntrySyntheticClassDescriptor

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaField
// The obfuscated kotlin-reflect names the body used (s80.*, t70.*, f80.a_2, v7.o_2, y70.*, l8.c_2, e7.b_2), by their real classes:
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectJavaClassFinder
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectJavaClassFinderKt
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotationsKt
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureParts
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.resolve.OverridingStrategy
import kotlin.reflect.jvm.internal.impl.resolve.jvm.SyntheticJavaPartsProvider
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationContext
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedAnnotations
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.coroutines.Continuation
import androidx.compose.runtime.snapshots.MutableSnapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.lock as snapshotLock

/**
 * One function object for several lambda bodies; [lambdaIndex] picks the body that runs
 * over the two captured values.
 */
class SwitchFunction1(
    @JvmField val lambdaIndex: Int,
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?
) : (Any?) -> Any? {

    /**
     * Nothing is stored between calls, and what the argument must be and what comes back depend on
     * the branch. Index 7 needs a Number and returns JavaTypeQualifiers, and index 6 returns a
     * Boolean. Indexes 0, 1, 8 and 9 return Unit, and the lookups in 2, 4 and 5 return null when
     * nothing matches. An index outside 0..9, such as -1 or 12, runs the snapshot branch instead
     * of failing.
     */
    override fun invoke(argument: Any?): Any? {
        return when (lambdaIndex) {
            0 -> {
                // Branch 0 requires secondCapture to be a MyProfileServiceConnection, while branch
                // 1 accepts any ServiceConnection. Android's unbindService throws
                // IllegalArgumentException if that connection is not currently bound.
                Log.i("Moneta:sdk:[1.0.57]@" + "BasicDomain-MyProfileServiceImpl",
                        "[bindService] cancelled - unbinding service")
                ((firstCapture as MyProfileServiceImpl).context as Context)
                        .unbindService(secondCapture as MyProfileServiceConnection)
                Unit
            }
            1 -> {
                Log.i("Moneta:sdk:[1.0.57]@" + "BasicDomain-MyProfileServiceImpl",
                        "[getMyFamilyUsingService] cancelled - unbinding service")
                ((firstCapture as MyProfileServiceImpl).context as Context)
                        .unbindService(secondCapture as ServiceConnection)
                Unit
            }
            2 -> {
                // Resolves a nested class of a Java class by name, trying three sources in order:
                // the name set from r, then the set from s, then the field map from t. A name
                // matched by an earlier source is never checked against a later one, and no match
                // leaves the result null.
                val memberScope = firstCapture as LazyJavaClassMemberScope
                val context = secondCapture as LazyJavaResolverContext
                val name = argument as Name
                val nestedClassIndex: i<*> = memberScope.r
                val ownerDescriptor: ClassDescriptor = memberScope.n
                var result: ClassDescriptor? = null
                if ((nestedClassIndex.invoke() as Set<*>).contains(name)) {
                    val finder: ReflectJavaClassFinder = context.components.finder
                    // The !! throws NullPointerException when the owner descriptor has no ClassId.
                    val classId: ClassId = DescriptorUtilsKt.getClassId(ownerDescriptor)!!.createNestedClassId(name)
                    val packageFqName: FqName = classId.packageFqName
                    // Nested classes load by binary name: package a.b with relative name
                    // Outer.Inner gives a.b.Outer$Inner, and in the root package just Outer$Inner.
                    val relativeName = classId.relativeClassName.asString().replace('.', '$')
                    val className = if (!packageFqName.isRoot()) packageFqName.asString() + "." + relativeName else relativeName
                    // A class the loader cannot find yields null and leaves result null, with no
                    // fallback to s or t.
                    val loadedClass: Class<*>? = ReflectJavaClassFinderKt.tryLoadClass(finder.a as ClassLoader, className)
                    val javaClass: ReflectJavaClass? = if (loadedClass != null) ReflectJavaClass(loadedClass) else null
                    if (javaClass != null) {
                        result = LazyJavaClassDescriptor(context, ownerDescriptor, javaClass, null)
                    }
                } else if ((memberScope.s.invoke() as Set<*>).contains(name)) {
                    // generateNestedClass fills this list. An empty list leaves result null, one
                    // entry becomes the result, and two or more throw IllegalStateException naming
                    // them.
                    val generated: MutableList<ClassDescriptor> = ArrayList()
                    (context.components.syntheticPartsProvider as SyntheticJavaPartsProvider).generateNestedClass(ownerDescriptor, name, generated, context)
                    val generatedClasses: List<ClassDescriptor> = generated
                    val count = generatedClasses.size
                    if (count != 0) {
                        if (count != 1) {
                            throw IllegalStateException(("Multiple classes with same name are generated: " + generatedClasses)
                                    .toString())
                        }
                        result = generatedClasses.single()
                    }
                } else {
                    // A name with no ReflectJavaField in the map gives null and ends the branch
                    // with a null result.
                    val enumField = (memberScope.t.invoke() as Map<*, *>)[name] as ReflectJavaField?
                    if (enumField != null) {
                        val components = context.components
                        val storageManager: StorageManager = components.storageManager
                        // Nothing is computed here. The lambda runs when the lock-based lazy value
                        // built from it is first read, and then yields the scope's function names
                        // plus its variable names.
                        val memberNamesComputer = { memberScope.getFunctionNames() + memberScope.getVariableNames() }
                        val lockBasedStorageManager = storageManager as LockBasedStorageManager
                        val enumMemberNames = i(lockBasedStorageManager, memberNamesComputer)
                        result = EnumEntrySyntheticClassDescriptor.create(components.storageManager, ownerDescriptor, name, enumMemberNames,
                                LazyJavaAnnotationsKt.resolveAnnotations(context, enumField), components.sourceElementFactory.source(enumField))
                    }
                }
                result
            }
            3 -> {
                // Collects candidates for an accessor name. If the captured function already has
                // that name, it is the only candidate; otherwise the results of O(name) come
                // first, followed by those of N(name).
                val function: FunctionDescriptor = firstCapture as SimpleFunctionDescriptor
                val memberScope = secondCapture as LazyJavaClassMemberScope
                val accessorName = argument as Name
                val collection: Collection<*>
                if (function.name == accessorName) {
                    collection = listOf(function)
                } else {
                    val list = memberScope.N(accessorName)
                    collection = memberScope.O(accessorName) + list
                }
                collection
            }
            4 -> {
                // Finds a package-level class for a FindClassRequest. It first looks for a Kotlin
                // binary class, through the request's Java class or, when there is none, by
                // ClassId through the Kotlin class finder. It then deserializes a descriptor from
                // Kotlin metadata and otherwise falls back to a Java class descriptor. For package
                // a.b and name C the ClassId is a.b/C.
                val memberScope = firstCapture as LazyJavaPackageScope
                val ownerContext: LazyJavaResolverContext = memberScope.b
                val context = secondCapture as LazyJavaResolverContext
                val components = context.components
                val request = argument as LazyJavaPackageScope.FindClassRequest
                val jPackage: JavaPackage = memberScope.o
                val classId = ClassId(jPackage.fqName, request.name)
                var javaClass: ReflectJavaClass? = request.javaClass as ReflectJavaClass?
                var kotlinClassResult: KotlinClassFinder.Result.KotlinClass? = null
                if (javaClass != null) {
                    val kotlinClassFinder: ReflectKotlinClassFinder = components.kotlinClassFinder
                    ownerContext.components.deserializedDescriptorResolver.c().c
                    val fqName: FqName? = javaClass.fqName
                    if (fqName != null) {
                        val binaryName: String? = fqName.asString()
                        if (binaryName != null) {
                            // The class is loaded by the Java class's fqName string through
                            // kotlinClassFinder.a. A missing class, or one that
                            // ReflectKotlinClass.Factory rejects, leaves kotlinClassResult null.
                            val loadedClass: Class<*>? = ReflectJavaClassFinderKt.tryLoadClass(kotlinClassFinder.a, binaryName)
                            if (loadedClass != null) {
                                val kotlinClass: ReflectKotlinClass? = ReflectKotlinClass.Factory.create(loadedClass)
                                if (kotlinClass != null) {
                                    kotlinClassResult = KotlinClassFinder.Result.KotlinClass(kotlinClass)
                                }
                            }
                        }
                    }
                } else {
                    val kotlinClassFinder: ReflectKotlinClassFinder = components.kotlinClassFinder
                    ownerContext.components.deserializedDescriptorResolver.c().c
                    // The safe cast turns any result that is not a KotlinClass, including null,
                    // into null.
                    kotlinClassResult = kotlinClassFinder.findKotlinClassOrContent(classId, MetadataVersion.INSTANCE) as? KotlinClassFinder.Result.KotlinClass
                }
                val kotlinClass: ReflectKotlinClass? = if (kotlinClassResult != null) kotlinClassResult.kotlinJvmBinaryClass as ReflectKotlinClass else null
                val kotlinClassId: ClassId? = if (kotlinClass != null) kotlinClass.classId else null
                var result: ClassDescriptor? = null
                // Continues only when no Kotlin class was found or its ClassId is top-level and
                // not local; a nested or local Kotlin class ends with a null result.
                if (kotlinClassId == null || !kotlinClassId.isNestedClass && !kotlinClassId.isLocal) {
                    // Stays NotFound when there is no Kotlin class or deserialization produces no
                    // descriptor, and NotFound leads to the Java fallback below.
                    var lookupResult: LazyJavaPackageScope.KotlinClassLookupResult = LazyJavaPackageScope.KotlinClassLookupResult.NotFound.INSTANCE
                    if (kotlinClass != null) {
                        // Only CLASS-kind metadata is deserialized into a descriptor. Any other
                        // kind gives LazyJavaPackageScope.KotlinClassLookupResult.SyntheticClass.h, which ends with a null result.
                        if (kotlinClass.classHeader.kind == KotlinClassHeader.Kind.CLASS) {
                            val deserializedResolver: DeserializedDescriptorResolver = ownerContext.components.deserializedDescriptorResolver
                            val classData: ClassData? = deserializedResolver.`readClassData$descriptors_jvm`(kotlinClass)
                            val descriptor: ClassDescriptor? = if (classData == null) {
                                null
                            } else {
                                deserializedResolver.components.classDeserializer.deserializeClass(kotlinClass.classId, classData)
                            }
                            if (descriptor != null) {
                                lookupResult = LazyJavaPackageScope.KotlinClassLookupResult.Found(descriptor)
                            }
                        } else {
                            lookupResult = LazyJavaPackageScope.KotlinClassLookupResult.SyntheticClass.INSTANCE
                        }
                    }
                    // LazyJavaPackageScope.KotlinClassLookupResult.Found carries the descriptor and LazyJavaPackageScope.KotlinClassLookupResult.SyntheticClass stops with null. ReflectJavaField falls back to the
                    // Java class, and any other value throws.
                    if (lookupResult is LazyJavaPackageScope.KotlinClassLookupResult.Found) {
                        result = lookupResult.descriptor
                    } else if (lookupResult !is LazyJavaPackageScope.KotlinClassLookupResult.SyntheticClass) {
                        if (lookupResult !is LazyJavaPackageScope.KotlinClassLookupResult.NotFound) {
                            throw androidx.room.c_2(9)
                        }
                        // Without a Java class from the request, one is loaded by binary name,
                        // using the same $-joined scheme as branch 2.
                        if (javaClass == null) {
                            val finder: ReflectJavaClassFinder = components.finder
                            val packageFqName: FqName = classId.packageFqName
                            val relativeName = classId.relativeClassName.asString().replace('.', '$')
                            val className = if (!packageFqName.isRoot()) packageFqName.asString() + "." + relativeName else relativeName
                            val loadedClass: Class<*>? = ReflectJavaClassFinderKt.tryLoadClass(finder.a as ClassLoader, className)
                            javaClass = if (loadedClass != null) ReflectJavaClass(loadedClass) else null
                        }
                        val fqName: FqName? = if (javaClass != null) javaClass.fqName else null
                        // Only a class whose parent fqName equals the package's is accepted, and a
                        // root fqName is rejected. In package a.b, a.b.C passes, while a.b.C.D
                        // (parent a.b.C) does not.
                        if (fqName != null && !fqName.isRoot && fqName.parent() == jPackage.fqName) {
                            result = LazyJavaClassDescriptor(context, memberScope.ownerDescriptor, javaClass!!, null)
                        }
                    }
                }
                result
            }
            5 -> {
                // Builds an enum-entry descriptor from deserialized metadata. A name with no
                // ProtoBuf.EnumEntry in map b gives null. The entry's annotations are wrapped
                // lazily in DeserializedAnnotations, and it has no source element.
                val enumEntries = firstCapture as DeserializedClassDescriptor.EnumEntryClassDescriptors
                val classDescriptor = secondCapture as DeserializedClassDescriptor
                val deserializationContext: DeserializationContext = classDescriptor.c
                val name = argument as Name
                val entryProto = (enumEntries.b as LinkedHashMap<*, *>)[name] as ProtoBuf.EnumEntry?
                if (entryProto != null) {
                    EnumEntrySyntheticClassDescriptor.create(deserializationContext.storageManager, classDescriptor, name, enumEntries.d as i<Set<Name>>,
                            DeserializedAnnotations(deserializationContext.storageManager,
                                    com.google.android.gms.internal.kids.c_2(9, classDescriptor, entryProto)),
                            SourceElement.NO_SOURCE)
                } else {
                    null
                }
            }
            6 -> {
                // Decides whether an annotation counts as type-use. It is true for a
                // LazyJavaAnnotationDescriptor that is freshly supported type-use, or when the
                // container applies to type parameter bounds. Otherwise the qualifier resolver is
                // asked only when the type's classifier is a primitive array such as IntArray. A
                // null type and every other case give false.
                val enhancement = firstCapture as SignatureParts
                val typeAndQualifiers = secondCapture as AbstractSignatureParts.TypeAndDefaultQualifiers
                val type: KotlinTypeMarker? = typeAndQualifiers.type
                val annotated = argument as AnnotationDescriptor
                if (annotated is LazyJavaAnnotationDescriptor) {
                    if (annotated.isFreshlySupportedTypeUseAnnotation || enhancement.containerApplicabilityType == AnnotationQualifierApplicabilityType.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                if (type != null) {
                    val classifier: ClassifierDescriptor? = (type as w).constructor.declarationDescriptor
                    if (classifier != null && KotlinBuiltIns.getPrimitiveArrayType(classifier) != null) {
                        // AbstractAnnotationTypeQualifierResolver.isTypeUseAnnotation: true when the annotation's @Target names TYPE.
                        return enhancement.annotationTypeQualifierResolver.isTypeUseAnnotation(annotated)
                    }
                }
                false
            }
            7 -> {
                // Picks qualifiers for a type position: an entry in the enhancement map wins, then
                // the default array if the index is in range, else NONE. With map {0: Q} and two
                // defaults, index 0 gives Q, index 1 gives defaults[1], and indexes 5 and -1 give
                // NONE.
                val qualifiersByIndex = firstCapture as TypeEnhancementInfo?
                val defaultQualifiers = secondCapture as Array<JavaTypeQualifiers>
                val index = (argument as Number).toInt()
                if (qualifiersByIndex != null) {
                    val qualifiers = qualifiersByIndex.map[index]
                    if (qualifiers != null) {
                        return qualifiers
                    }
                }
                if (index >= 0 && index < defaultQualifiers.size) defaultQualifiers[index] else JavaTypeQualifiers.NONE
            }
            8 -> {
                // Removes the captured Continuation from list d while holding lock c, so code that
                // synchronizes on c never sees the list mid-change. ArrayList.remove drops only
                // the first equal element and leaves the list unchanged when it is absent.
                val setting = firstCapture as com.samsung.android.scloud.lib.setting.f_2
                val lock = setting.c
                val listener = secondCapture as Continuation<*>
                synchronized(lock) {
                    (setting.d as ArrayList<Any?>).remove(listener)
                }
                Unit
            }
            9 -> {
                // The captured descriptor goes first and the call argument second, so the
                // parameter order of inheritanceConflict is fixed by how this function was built.
                val secondDescriptor = argument as CallableMemberDescriptor
                val strategy = firstCapture as OverridingStrategy
                val firstDescriptor = secondCapture as CallableMemberDescriptor
                strategy.inheritanceConflict(firstDescriptor, secondDescriptor)
                Unit
            }
            else -> {
                // The argument becomes the snapshot's invalid set, and the two captures become its
                // read and write observers; either observer may be null.
                val invalid = argument as SnapshotIdSet
                // takes the next snapshot id under the global lock
                val id = synchronized(snapshotLock) {
                    // Read and increment happen together under the lock, so concurrent calls get
                    // distinct ids: a counter of 7 gives this snapshot 7 and leaves 8.
                    val current = y0.m_2.e
                    y0.m_2.e = 1 + current
                    current
                }
                MutableSnapshot(id, invalid, firstCapture as ((Any) -> Unit)?, secondCapture as ((Any) -> Unit)?)
            }
        }
    }
}
