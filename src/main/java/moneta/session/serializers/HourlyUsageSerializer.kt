/*
 * Converts HourlyUsageDto to and from any kotlinx.serialization format. Each record holds eight
 * required elements: Int day and hour fields, three Long millisecond figures, an Int count, a
 * Float average count and a String-to-String map. The descriptor, the childSerializers types and
 * the decoding branches all use the same index order. Each decoded element sets bit 1 shl index in
 * the mask given to the constructor, and encoding uses the DTO's writer inside an open structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.HourlyUsageDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object HourlyUsageSerializer : GeneratedSerializer<HourlyUsageDto> {
    /**
     * The element count of 8 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.HourlyUsageDto",
        this,
        8
    ).apply {
        // Every element is declared non-optional.
        addElement("dayOfWeek", false)
        addElement("hour", false)
        addElement("usageMs", false)
        addElement("totalUsageMs", false)
        addElement("avgUsageMs", false)
        addElement("totalUsageCount", false)
        addElement("avgUsageCount", false)
        addElement("properties", false)
    }

    /**
     * Types by index are Int, Int, Long, Long, Long, Int, Float and the DTO's map serializer; the
     * decoding branches read each index with the matching primitive call.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
        IntSerializer,
        LongSerializer,
        LongSerializer,
        LongSerializer,
        IntSerializer,
        FloatSerializer,
        HourlyUsageDto.`$childSerializers`[7],
    )

    override fun deserialize(decoder: Decoder): HourlyUsageDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val fieldSerializers = HourlyUsageDto.`$childSerializers`
        var dayOfWeek = 0
        var hour = 0
        var usageMs = 0L
        var totalUsageMs = 0L
        var avgUsageMs = 0L
        var totalUsageCount = 0
        // avgUsageCount is a Float, unlike totalUsageCount, which is an Int, so index 6 is read
        // with decodeFloatElement.
        var avgUsageCount = 0f
        var properties: Map<String, String>? = null
        // bit mask of the fields read, checked by the DTO's constructor
        var seenFields = 0
        var shouldDecode = true

        while(shouldDecode) {
            // Indices are dispatched in arrival order until DECODE_DONE; any index past 7 throws
            // UnknownFieldException.
            when(val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                0 -> { dayOfWeek = compositeDecoder.decodeIntElement(descriptor, 0); seenFields = seenFields or 1 }
                1 -> { hour = compositeDecoder.decodeIntElement(descriptor, 1); seenFields = seenFields or 2 }

                2 -> { usageMs = compositeDecoder.decodeLongElement(descriptor, 2); seenFields = seenFields or 4 }
                3 -> { totalUsageMs = compositeDecoder.decodeLongElement(descriptor, 3); seenFields = seenFields or 8 }
                // avgUsageMs is stored as a Long, so it carries no fractional milliseconds.
                4 -> { avgUsageMs = compositeDecoder.decodeLongElement(descriptor, 4); seenFields = seenFields or 0x10 }

                5 -> { totalUsageCount = compositeDecoder.decodeIntElement(descriptor, 5); seenFields = seenFields or 0x20 }
                6 -> { avgUsageCount = compositeDecoder.decodeFloatElement(descriptor, 6); seenFields = seenFields or 0x40 }

                7 -> {
                    // The cast restores the map type, but at runtime only Map is checked, not its
                    // key and value types.
                    properties = compositeDecoder.decodeSerializableElement(
                        descriptor, 7, fieldSerializers[7], properties) as Map<String, String>?
                    seenFields = seenFields or 0x80
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Worked example: all eight elements give seenFields 0xFF (255), and input missing only
        // hour (bit 2) gives 253.
        return HourlyUsageDto(
            seenFields,
            dayOfWeek,
            hour,
            usageMs,
            totalUsageMs,
            avgUsageMs,
            totalUsageCount,
            avgUsageCount,
            properties,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: HourlyUsageDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The writer fills the structure opened just above, and endStructure must follow it.
        HourlyUsageDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
