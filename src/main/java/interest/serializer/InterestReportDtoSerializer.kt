/*
 * Converts InterestReportDto values to and from kotlinx.serialization formats as a structure of
 * two long timestamps and a list of InterestDto entries. Element names and indexes are fixed by
 * the descriptor, and childSerializers gives two long serializers followed by the list serializer
 * held by InterestReportDto. deserialize reads elements in decoder order, keeps a bit mask of
 * those seen and builds the report once the decoder signals the end. Each nested InterestDto is
 * handled by whatever serializer that list entry uses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package interest.serializer

import com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1.InterestDto
import com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1.InterestReportDto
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
 * Opting in covers the internal GeneratedSerializer and PluginGeneratedSerialDescriptor types used
 * here.
 */
@OptIn(InternalSerializationApi::class)
object InterestReportDtoSerializer : GeneratedSerializer<InterestReportDto> {

    /**
     * Three required elements: startTimestamp is 0, endTimestamp 1, interests 2, matching the when
     * branches and the childSerializers order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.interest.entity.wrapper.v1.InterestReportDto",
        this,
        3
    ).also {
        it.addElement("startTimestamp", false)
        it.addElement("endTimestamp", false)
        it.addElement("interests", false)
    }

    /**
     * Both timestamps use the built-in long serializer; index 2 reuses InterestReportDto's list
     * serializer, which deserialize also reads with.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
        Long.serializer(),
        InterestReportDto.`$childSerializers`[2]
    )

    override fun deserialize(decoder: Decoder): InterestReportDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = InterestReportDto.`$childSerializers`
        // Bits 1, 2 and 4 stand for start, end and interests; a report with both timestamps but no
        // list ends with mask 1 or 2 = 3.
        var bitMask = 0
        // Timestamps default to 0L, so an absent one is visible only through its missing bit, not
        // its value.
        var startTimestamp = 0L
        var endTimestamp = 0L
        var interests: List<InterestDto>? = null
        var loop = true
        while (loop) {
            // -1 means no elements remain; any index above 2 throws UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> loop = false
                0 -> {
                    startTimestamp = compositeDecoder.decodeLongElement(descriptor, 0)
                    bitMask = bitMask or 1
                }

                1 -> {
                    endTimestamp = compositeDecoder.decodeLongElement(descriptor, 1)
                    bitMask = bitMask or 2
                }

                2 -> {
                    // A previously decoded list, if any, is passed as the previous value for a
                    // repeated interests element.
                    interests = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        2,
                        serializers[2],
                        interests
                    ) as List<InterestDto>?
                    bitMask = bitMask or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // Closed after the loop so the decoder sees the whole structure consumed.
        compositeDecoder.endStructure(descriptor)
        // The mask travels with the values so the constructor gets both the data and which
        // elements were present; null is the last argument.
        return InterestReportDto(bitMask, startTimestamp, endTimestamp, interests, null)
    }

    override fun serialize(encoder: Encoder, value: InterestReportDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The same descriptor is passed, keeping the written indexes in line with the read side.
        InterestReportDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * No type-argument serializers are needed, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
