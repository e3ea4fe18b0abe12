package app.classpath

import app.panes.ListHolder
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile

class JavaSourceElement(val element: ListHolder) : SourceElement {
    /** A runtime source element has no source file (as kotlin-reflect's RuntimeSourceElement). */
    override fun getContainingFile(): SourceFile = SourceFile.NO_SOURCE_FILE

    /**
     * The text is the class name followed by the wrapped element's own text.
     */
    override fun toString(): String = JavaSourceElement::class.java.name + ": " + element
}
