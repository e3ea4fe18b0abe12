package app.embedding

import classheaders.ClassHeaderReader

import kotlin.reflect.jvm.internal.impl.name.ClassId


import app.media.CompositeHandler

import metadata.JvmMetadataVersion

class KotlinClassFinder(val loader: ClassLoader) {

    fun loadKotlinClass(classId: ClassId, metadataVersion: JvmMetadataVersion): CompositeHandler? {
        // Dots in a nested name become '$' to form the JVM binary name, so Outer.Inner becomes
        // Outer$Inner.
        val className = classId.relativeClassName.raw.text.replace('.', '$')
        val packageFqName = classId.packageFqName
        // Classes in the root package get no package prefix.
        val fqName = if (!packageFqName.raw.isRoot()) packageFqName.toString() + "." + className else className
        val literal = this.loader.tryLoadClass(fqName)
        if (literal != null) {
            val classHeader = ClassHeaderReader.create(literal)
            if (classHeader != null) {
                return CompositeHandler(classHeader)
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
