/*
 * Converts DailyUsageDto to and from any kotlinx.serialization format. Each record holds three Int
 * calendar fields, a Long total in milliseconds, an Int count and a String-to-String map. All six
 * elements are required, and their indices tie together the descriptor, the childSerializers array
 * and the decoding branches. Each branch stores its value in a local and sets bit 1 shl index in
 * the mask passed to the constructor, while encoding runs the DTO's writer inside an open
 * structure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package moneta.session.serializers

import com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.DailyUsageDto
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

object DailyUsageSerializer : GeneratedSerializer<DailyUsageDto> {
    /**
     * The element count of 6 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.sdk.moneta.preference.session.entity.wrapper.v1.DailyUsageDto",
        this,
        6
    ).apply {
        // Every element is declared non-optional.
        addElement("dayOfWeek", false)
        addElement("weekOfYear", false)
        addElement("year", false)
        addElement("totalUsageMs", false)
        addElement("totalUsageCount", false)
        addElement("properties", false)
    }

    /**
     * Types by index are Int, Int, Int, Long, Int and the DTO's own map serializer; reordering any
     * of them breaks the pairing with the decoding branches.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
        IntSerializer,
        IntSerializer,
        LongSerializer,
        IntSerializer,
        DailyUsageDto.`$childSerializers`[5],
    )

    override fun deserialize(decoder: Decoder): DailyUsageDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val fieldSerializers = DailyUsageDto.`$childSerializers`
        // Primitive locals start at zero, so a field that was never read cannot be told apart by
        // its value; only the mask shows it.
        var dayOfWeek = 0
        var weekOfYear = 0
        var year = 0
        var totalUsageMs = 0L
        var totalUsageCount = 0
        var properties: Map<String, String>? = null
        // bit mask of the fields read, checked by the DTO's constructor
        var seenFields = 0
        var shouldDecode = true

        while (shouldDecode) {
            // Indices can come in any order and are handled until DECODE_DONE; any index past 5
            // throws UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false

                0 -> {
                    dayOfWeek = compositeDecoder.decodeIntElement(descriptor, 0)
                    seenFields = seenFields or 1
                }

                1 -> {
                    weekOfYear = compositeDecoder.decodeIntElement(descriptor, 1)
                    seenFields = seenFields or 2
                }

                2 -> {
                    year = compositeDecoder.decodeIntElement(descriptor, 2)
                    seenFields = seenFields or 4
                }

                3 -> {
                    // totalUsageMs is read as a Long, unlike the Int fields around it, to match
                    // the LongSerializer at index 3.
                    totalUsageMs = compositeDecoder.decodeLongElement(descriptor, 3)
                    seenFields = seenFields or 8
                }

                4 -> {
                    totalUsageCount = compositeDecoder.decodeIntElement(descriptor, 4)
                    // 0x10 is 16, which is 1 shl 4, the bit for index 4; each branch's bit follows
                    // the same rule.
                    seenFields = seenFields or 0x10
                }

                5 -> {
                    // The cast restores the map type, but at runtime only Map is checked, not its
                    // key and value types.
                    properties = compositeDecoder.decodeSerializableElement(
                        descriptor, 5, fieldSerializers[5], properties
                    ) as Map<String, String>?
                    seenFields = seenFields or 0x20
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)

        // Worked example: all six elements give seenFields 0x3F (63), and input missing only year
        // (bit 4) gives 59.
        return DailyUsageDto(
            seenFields,
            dayOfWeek,
            weekOfYear,
            year,
            totalUsageMs,
            totalUsageCount,
            properties,
            null,
        )
    }

    override fun serialize(encoder: Encoder, value: DailyUsageDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The writer fills the open structure, so the begin, write and end order must be kept.
        DailyUsageDto.`write$Self$pde_sdk_1_0_57_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
