/*
 * Converts InterestDto values to and from any kotlinx.serialization format as a structure of three
 * required elements: a string topic, a double rate and a list of preferences. The descriptor fixes
 * each element's name and its index from 0 to 2, and childSerializers lists a serializer for each
 * index in the same order. deserialize reads elements in whatever order the decoder yields them
 * and records which ones arrived in a bit mask. serialize opens a structure, hands the writing to
 * InterestDto, then closes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package interest.serializer

import com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1.InterestDto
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

/**
 * The opt-in is needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are
 * internal library API; the file-level suppression lets this object reach InterestDto members not
 * visible from this package.
 */
@OptIn(InternalSerializationApi::class)
object InterestDtoSerializer : GeneratedSerializer<InterestDto> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1.InterestDto",
        this,
        3
    ).also {
        // Passing false marks each element as required; the order of these calls sets indexes 0, 1
        // and 2, which the when branches in deserialize must match.
        it.addElement("interestTopic", false)
        it.addElement("interestRate", false)
        it.addElement("interestPreferences", false)
    }

    /**
     * Index 2 takes the list serializer from InterestDto's own array, the same one deserialize
     * uses, so both agree on how preferences are encoded.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Double.serializer(),
        InterestDto.`$childSerializers`[2]
    )

    override fun deserialize(decoder: Decoder): InterestDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = InterestDto.`$childSerializers`
        // Bit 1 = topic, 2 = rate, 4 = preferences; for example, input with only topic and
        // preferences ends with mask 1 or 4 = 5.
        var bitMask = 0
        var interestTopic: String? = null
        var interestPreferences: List<InterestPreferenceDto>? = null
        var loop = true
        // Stays 0.0 if no rate element arrives, just as topic and preferences stay null when
        // theirs are absent.
        var double = 0.0
        while (loop) {
            // The decoder returns -1 once the structure has no more elements; an index outside 0
            // to 2 throws UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> loop = false
                0 -> {
                    interestTopic = compositeDecoder.decodeStringElement(descriptor, 0)
                    bitMask = bitMask or 1
                }

                1 -> {
                    double = compositeDecoder.decodeDoubleElement(descriptor, 1)
                    bitMask = bitMask or 2
                }

                2 -> {
                    // Any list already read for this element is passed in as the previous value,
                    // so a repeated element is decoded with it at hand.
                    interestPreferences = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        2,
                        serializers[2],
                        interestPreferences
                    ) as List<InterestPreferenceDto>?
                    bitMask = bitMask or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed only after the loop has consumed every element.
        compositeDecoder.endStructure(descriptor)
        // The mask goes to the constructor alongside the decoded values, with null as the final
        // argument.
        return InterestDto(bitMask, interestTopic, double, interestPreferences, null)
    }

    override fun serialize(encoder: Encoder, value: InterestDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The same descriptor is passed so the elements are written with the indexes deserialize
        // expects.
        InterestDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
