/*
 * Fills descriptor elements for a sealed serializer, acting as the builder passed to
 * buildSerialDescriptor. Kind 0 adds the required type and value elements and builds the value's
 * contextual descriptor with a kind 1 builder for the same owner. Any other kind adds one element
 * per owner subclass entry, named by its key and described by its serializer.
 */
package serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

@OptIn(InternalSerializationApi::class)
class SealedDescriptorBuilder(
    private val owner: SealedClassSerializer<*>, private val kind: Int
) : Function1<ClassSerialDescriptorBuilder, Unit> {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        when (kind) {
            0 -> {
                builder.element(
                    "type", String.serializer().descriptor,
                    isOptional = false, annotations = emptyList()
                )
                builder.element(
                    "value", buildSerialDescriptor(
                        "kotlinx.serialization.Sealed<${owner.baseClass.simpleName}>",
                        SerialKind.CONTEXTUAL,
                        builder = SealedDescriptorBuilder(owner, 1)
                    ), isOptional = false, annotations = emptyList()
                )
            }
            else -> owner.subclasses.forEach { builder.element(it.key, it.value.descriptor) }
        }
    }
}
