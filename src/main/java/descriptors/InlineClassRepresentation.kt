package descriptors

import kotlin.reflect.jvm.internal.impl.name.Name as f_2
import kotlin.reflect.jvm.internal.impl.types.model.RigidTypeMarker as e_2
import descriptors.U_2

class InlineClassRepresentation(
    val underlyingPropertyName: f_2,
    val underlyingType: e_2
) : U_2() {
    /**
     * True only when the name equals the underlying property name.
     */
    override fun a(name: f_2): Boolean {
        return underlyingPropertyName == name
    }

    override fun toString(): String {
        return "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, underlyingType=$underlyingType)"
    }
}
