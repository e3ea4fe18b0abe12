/*
 * Maps between Kotlin's mutable and read-only built-in collection classes using
 * JavaToKotlinClassMap. It also serves as a DFS neighbor function that walks from a callable
 * member to the members it overrides.
 */
package app.mapping2

import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

object KotlinBuiltInsMapper : DFS.Neighbors<Any> {

    /**
     * The cast fails for anything that is not a CallableMemberDescriptor. Going through original
     * means the overridden members are read from the declared form.
     */
    override fun getNeighbors(descriptor: Any): Iterable<Any> {
        return (descriptor as CallableMemberDescriptor).original.overriddenDescriptors
    }

    @JvmStatic
    fun toReadOnlyClass(classDescriptor: ClassDescriptor): ClassDescriptor? {
        // Uses mutableToReadOnly, so a class such as MutableList maps to List. A class with no
        // pairing throws IllegalArgumentException, so callers must pass a class that is in the
        // map.
        val g2 = DescriptorUtils.getFqName(classDescriptor)
        val readOnlyViaMutability = JavaToKotlinClassMap.INSTANCE.mutableToReadOnly(g2)
        return if (readOnlyViaMutability == null) {
            throw IllegalArgumentException("Given class " + classDescriptor + " is not a read-only collection")
        } else {
            DescriptorUtilsKt.getBuiltIns(classDescriptor).getBuiltInClassByFqName(readOnlyViaMutability)
        }
    }

    @JvmStatic
    fun toMutableClass(readOnlyCollectionClassId: FqName, builtIns: KotlinBuiltIns): ClassDescriptor? {
        // The unsafe form of the name is what readOnlyToMutable expects. Unlike toReadOnlyClass,
        // an unmapped name gives null instead of throwing.
        val mutableViaMutability = JavaToKotlinClassMap.INSTANCE.readOnlyToMutable(readOnlyCollectionClassId.toUnsafe())
        return if (mutableViaMutability != null) {
            builtIns.getBuiltInClassByFqName(mutableViaMutability)
        } else {
            null
        }
    }
}
