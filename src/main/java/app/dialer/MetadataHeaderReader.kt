package app.dialer

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue

/**
 * The header fields read from a class's Kotlin metadata annotation by ContextHolder's annotation
 * visitor (ContextHolder(reader) as its target): the metadata version, the facade class name of a
 * multi-file part, the data strings (also the part class names of a facade) and the string table.
 */
class MetadataHeaderReader {
    @JvmField
    var version: IntArray? = null

    @JvmField
    var multifileClassName: String? = null

    @JvmField
    var data: Array<String>? = null

    @JvmField
    var strings: Array<String>? = null

    /**
     * Collects the string elements of an array argument into the data (mode 0) or strings (mode 1)
     * of the reader that [owner] targets, once the array ends; other element kinds are ignored.
     */
    class StringArrayCollector(private val owner: ContextHolder, private val mode: Int) :
        KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor {
        private val values = ArrayList<String>()

        override fun visit(value: Any?) {
            if (value is String) {
                values.add(value)
            }
        }

        override fun visitEnum(enumClassId: ClassId, enumEntryName: Name) {}

        override fun visitClassLiteral(value: ClassLiteralValue) {}

        override fun visitAnnotation(classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? = null

        override fun visitEnd() {
            val reader = owner.target as MetadataHeaderReader
            if (mode == 0) {
                reader.data = values.toTypedArray()
            } else {
                reader.strings = values.toTypedArray()
            }
        }
    }
}
