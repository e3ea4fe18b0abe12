/*
 * Holds an underlying property name and type; a(name) tests a name against the stored property
 * name by equality, and toString prints both.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.model.RigidTypeMarker
import descriptors.U_2

class InlineClassRepresentation(
    val underlyingPropertyName: Name,
    val underlyingType: RigidTypeMarker
) : U_2() {
    override fun a(name: Name): Boolean {
        return underlyingPropertyName == name
    }

    override fun toString(): String {
        return "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, underlyingType=$underlyingType)"
    }
}
