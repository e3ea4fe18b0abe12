/*
 * Combines several DeclarationExtension implementations behind one. The collect methods let each
 * extension append to the list the caller passes in, the get methods concatenate each extension's
 * names into a new list, and resolveProperty threads the property descriptor through the
 * extensions in turn. Over an empty list the get methods return new empty lists and
 * resolveProperty returns its argument.
 */
package declarations

import app.calllog.ui.CallMessageHolder
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name

// The list of extensions is empty, so every delegating call below has no effect.
class CompositeDeclarationExtension : DeclarationExtension {
    /**
     * Works by mutating names in place and returns nothing, so the caller keeps ownership of the
     * list and sees whatever the extensions add.
     */
    override fun collectClassNames(
        thisDescriptor: ClassDescriptor,
        names: ArrayList<Name>,
        c: CallMessageHolder,
    ) {
        for (extension in emptyList<DeclarationExtension>()) {
            extension.collectClassNames(thisDescriptor, names, c)
        }
    }

    override fun collectFunctions(
        thisDescriptor: ClassDescriptor,
        name: Name,
        declarations: ArrayList<Any>,
        c: CallMessageHolder,
    ) {
        for (extension in emptyList<DeclarationExtension>()) {
            extension.collectFunctions(thisDescriptor, name, declarations, c)
        }
    }

    override fun collectFields(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableList<ClassDescriptor>,
        c: CallMessageHolder,
    ) {
        for (extension in emptyList<DeclarationExtension>()) {
            extension.collectFields(thisDescriptor, name, result, c)
        }
    }

    override fun collectCompanionFunctions(
        thisDescriptor: ClassDescriptor,
        name: Name,
        declarations: ArrayList<Any>,
        c: CallMessageHolder,
    ) {
        for (extension in emptyList<DeclarationExtension>()) {
            extension.collectCompanionFunctions(thisDescriptor, name, declarations, c)
        }
    }

    override fun getNestedClassNames(
        thisDescriptor: ClassDescriptor,
        c: CallMessageHolder,
    ): ArrayList<Name?> {
        // A fresh list is built for each call, so the caller may change it freely; names from
        // several extensions would appear in iteration order.
        val result = ArrayList<Name?>()

        for (extension in emptyList<DeclarationExtension>()) {
            result.addAll(extension.getNestedClassNames(thisDescriptor, c))
        }

        return result
    }

    override fun getFunctionNames(
        thisDescriptor: ClassDescriptor,
        c: CallMessageHolder,
    ): ArrayList<Name?> {
        val result = ArrayList<Name?>()

        for (extension in emptyList<DeclarationExtension>()) {
            result.addAll(extension.getFunctionNames(thisDescriptor, c))
        }

        return result
    }

    override fun getCompanionNames(
        thisDescriptor: ClassDescriptor,
        c: CallMessageHolder,
    ): ArrayList<Name> {
        // Unlike the other two name getters, this list's elements are non-null.
        val result = ArrayList<Name>()

        for (extension in emptyList<DeclarationExtension>()) {
            result.addAll(extension.getCompanionNames(thisDescriptor, c))
        }

        return result
    }

    override fun resolveProperty(
        thisDescriptor: ClassDescriptor,
        propertyDescriptor: app.descriptors.I_2,
        c: CallMessageHolder,
    ): app.descriptors.I_2 {
        // Each extension receives the previous extension's result, so order matters; with no
        // extensions the passed descriptor itself comes back.
        var result = propertyDescriptor

        for (extension in emptyList<DeclarationExtension>()) {
            result = extension.resolveProperty(thisDescriptor, result, c)
        }

        return result
    }
}
