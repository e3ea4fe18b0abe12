/*
 * Converts ReportPreferenceDto to and from any kotlinx.serialization format. It holds three Long
 * values in milliseconds and an Int count, all of them optional. Both report serializers above
 * decode it through its nullable wrapper. Because every element is a primitive, the child
 * serializers are built-ins and the DTO's `$childSerializers` is not used. Decoding tracks which
 * elements appeared in a bit mask, so the constructor can tell absent fields from zero values, and
 * encoding delegates to the DTO's writer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.ReportPreferenceDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ReportPreferenceSerializer : GeneratedSerializer<ReportPreferenceDto> {
    /**
     * The element count of 4 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.ReportPreferenceDto",
        this,
        4
    ).apply {
        // Every element is optional, so an empty object is valid input.
        addElement("startAtMs", true)
        addElement("endAtMs", true)
        addElement("totalUsageMs", true)
        addElement("totalUsageCount", true)
    }

    /**
     * Order must match the descriptor: three Long serializers, then Int for totalUsageCount.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer,
        LongSerializer,
        LongSerializer,
        IntSerializer
    )

    override fun deserialize(decoder: Decoder): ReportPreferenceDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // An element that is absent leaves its local at zero and its bit clear; the value the DTO
        // then holds for it is settled by its constructor from the mask.
        var startAtMs = 0L
        var endAtMs = 0L
        var totalUsageMs = 0L
        var totalUsageCount = 0
        // bit mask of the fields read, checked by the DTO's constructor
        var seenFields = 0
        var shouldDecode = true

        while (shouldDecode) {
            // Indices are handled as they arrive until DECODE_DONE; any index past 3 throws
            // UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false

                0 -> {
                    startAtMs = compositeDecoder.decodeLongElement(descriptor, 0)
                    seenFields = seenFields or 1
                }

                1 -> {
                    endAtMs = compositeDecoder.decodeLongElement(descriptor, 1)
                    seenFields = seenFields or 2
                }

                2 -> {
                    totalUsageMs = compositeDecoder.decodeLongElement(descriptor, 2)
                    seenFields = seenFields or 4
                }

                3 -> {
                    totalUsageCount = compositeDecoder.decodeIntElement(descriptor, 3)
                    seenFields = seenFields or 8
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Worked example: input with only startAtMs and totalUsageCount gives seenFields 1 or 8,
        // which is 9, and an empty object gives 0.
        return ReportPreferenceDto(
            seenFields,
            startAtMs,
            endAtMs,
            totalUsageMs,
            totalUsageCount,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: ReportPreferenceDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The writer fills the open structure, so it must run between beginStructure and
        // endStructure.
        ReportPreferenceDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
