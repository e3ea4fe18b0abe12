package app.embedding

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass.Factory

import kotlin.reflect.jvm.internal.impl.name.ClassId


import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder.Result.KotlinClass
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion

class KotlinClassFinder(val loader: ClassLoader) {

    fun loadKotlinClass(classId: ClassId, metadataVersion: MetadataVersion): KotlinClass? {
        // Dots in a nested name become '$' to form the JVM binary name, so Outer.Inner becomes
        // Outer$Inner.
        val className = classId.relativeClassName.raw.text.replace('.', '$')
        val packageFqName = classId.packageFqName
        // Classes in the root package get no package prefix.
        val fqName = if (!packageFqName.raw.isRoot()) packageFqName.toString() + "." + className else className
        val literal = this.loader.tryLoadClass(fqName)
        if (literal != null) {
            val classHeader = Factory.create(literal)
            if (classHeader != null) {
                return KotlinClass(classHeader, null)
            }
        }
        // Null when the class cannot be loaded or has no readable header.
        return null
    }
}

/** The class of that binary name through this loader, without initializing it; null when the loader has none. */
private fun ClassLoader.tryLoadClass(fqName: String): Class<*>? =
    try {
        Class.forName(fqName, false, this)
    } catch (e: ClassNotFoundException) {
        null
    }

/** The name in its unchecked form (kotlin-reflect's FqName.toUnsafe()), whose text and isRoot() the finder reads. */
private val FqName.raw: FqNameUnsafe get() = toUnsafe()

/** The dotted name as a string. */
private val FqNameUnsafe.text: String get() = asString()
