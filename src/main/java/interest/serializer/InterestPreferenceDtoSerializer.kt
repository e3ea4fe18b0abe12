/*
 * Converts InterestPreferenceDto values to and from kotlinx.serialization formats as a two-element
 * structure: a string key at index 0 and a list of strings at index 1. The descriptor and
 * childSerializers agree on that order, and deserialize fills local variables as elements arrive,
 * noting each in a bit mask before building the object. Writing is handed to InterestPreferenceDto
 * between beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package interest.serializer

import com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1.InterestPreferenceDto
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object InterestPreferenceDtoSerializer : GeneratedSerializer<InterestPreferenceDto> {

    /**
     * Both elements are added as non-optional, and the call order fixes key at index 0 and value
     * at index 1.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1.InterestPreferenceDto",
        this,
        2
    ).also {
        it.addElement("preferenceKey", false)
        it.addElement("preferenceValue", false)
    }

    /**
     * The list serializer at index 1 is the same entry from InterestPreferenceDto's array that
     * deserialize reads with.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        InterestPreferenceDto.`$childSerializers`[1]
    )

    override fun deserialize(decoder: Decoder): InterestPreferenceDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = InterestPreferenceDto.`$childSerializers`
        // Bit 1 marks the key and bit 2 the value list; input holding only the key yields mask 1,
        // with preferenceValue left null.
        var bitMask = 0
        var preferenceKey: String? = null
        var preferenceValue: List<String>? = null
        var loop = true
        while (loop) {
            // A result of -1 ends the loop; indexes other than 0 or 1 throw UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> loop = false
                0 -> {
                    preferenceKey = compositeDecoder.decodeStringElement(descriptor, 0)
                    bitMask = bitMask or 1
                }

                1 -> {
                    // The list read so far, or null, is passed as the previous value, so a second
                    // occurrence of this element is decoded with the first at hand.
                    preferenceValue = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        1,
                        serializers[1],
                        preferenceValue
                    ) as List<String>?
                    bitMask = bitMask or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // The loop must finish before the structure is closed.
        compositeDecoder.endStructure(descriptor)
        // Key and value may still be null here if their elements never arrived; the mask records
        // which did.
        return InterestPreferenceDto(bitMask, preferenceKey, preferenceValue, null)
    }

    override fun serialize(encoder: Encoder, value: InterestPreferenceDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The shared descriptor keeps the write indexes the same as those read above.
        InterestPreferenceDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Empty because this serializer takes no serializers for type arguments.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()

}
