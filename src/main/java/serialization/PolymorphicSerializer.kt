/*
 * Serializes values of an open polymorphic base class. Its descriptor is a pair of a required type
 * string and a required contextual value, both named after the base class's simple name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package serialization

import kotlin.LazyThreadSafetyMode.PUBLICATION
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.AbstractPolymorphicSerializer

/**
 * An implementation of a [AbstractPolymorphicSerializer] for polymorphic values of [baseClass].
 */
@InternalSerializationApi
public class PolymorphicSerializer<T : Any>(
    public override val baseClass: KClass<T>
) : AbstractPolymorphicSerializer<T>() {
    /**
     * With PUBLICATION, concurrent first reads may each build a descriptor, but every reader then
     * gets the one value stored first.
     */
    override val descriptor: SerialDescriptor by lazy(PUBLICATION) {
        buildSerialDescriptor(
            "kotlinx.serialization.Polymorphic<${baseClass.simpleName}>",
            PolymorphicKind.OPEN
        ) {
            element(
                "type", String.serializer().descriptor,
                isOptional = false, annotations = emptyList()
            )
            // The value slot is contextual, so this descriptor names no subclass; the concrete one
            // is picked at run time.
            element("value", buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic<${baseClass.simpleName}>",
                SerialKind.CONTEXTUAL
            ), isOptional = false, annotations = emptyList())
        }
    }
    override fun toString() = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
