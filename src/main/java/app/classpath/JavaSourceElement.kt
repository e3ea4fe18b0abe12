package app.classpath

import app.panes.ListHolder
import descriptors.IconColorTheme

class JavaSourceElement(val element: ListHolder) : IconColorTheme {
    /**
     * The text is the class name followed by the wrapped element's own text.
     */
    override fun toString(): String = JavaSourceElement::class.java.name + ": " + element
}
